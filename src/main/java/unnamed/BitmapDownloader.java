/*
 * A singleton that starts a new BitmapDownloadThread for each download call. Several calls
 * therefore run in parallel, and each result reaches its own handler as message 3.
 */
package unnamed;

import android.os.Handler;

/*二维码图片下载类*/
public class BitmapDownloader {
    private static final BitmapDownloader instance = new BitmapDownloader();

    public static BitmapDownloader getInstance() {
        return instance;
    }

    /**
     * Log tag that BitmapDownloadThread uses for its success and failure lines.
     */
    String tag = "DownloadBmp";
    /**
     * 根据链接地址下载二维码图片
     */
    public void download(String url, Handler handler) {
        new BitmapDownloadThread(this, url, handler).start();
    }
}
