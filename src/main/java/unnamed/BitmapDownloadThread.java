/*
 * A worker thread that fetches one image with HTTP GET and hands it to a handler. Only a 200
 * response is decoded. Any other status, a caught network error or undecodable data leaves the
 * bitmap null. The result, null or not, is sent as message 3 with the bitmap in obj, which
 * QrDisplayHandler passes to the activity as the downloaded QR image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class BitmapDownloadThread extends Thread {
    final BitmapDownloader owner;
    private String url;
    private Handler handler;
    public BitmapDownloadThread(BitmapDownloader owner, String url, Handler handler) {
        this.owner = owner;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        HttpClient client = new DefaultHttpClient();

        HttpGet httpGet = new HttpGet(url);
        Bitmap bitmap = null;
        try {
            HttpResponse response = client.execute(httpGet);
            if (response.getStatusLine().getStatusCode() == 200) {
                bitmap = BitmapFactory.decodeStream(response.getEntity()
                        .getContent());
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This runs after decoding has consumed the content stream, so shutting down here does
            // not cut off the decode.
            client.getConnectionManager().shutdown();// 释放连接及响应流
        }
        if (bitmap == null) {
            PayLog.logInfo(owner.tag, "下载二维码失败");
        } else {
            PayLog.logInfo(owner.tag, "下载二维码成功");
        }
        // 3：二维码图片下载完成
        handler.obtainMessage(3, bitmap)
                .sendToTarget();
    }
}
