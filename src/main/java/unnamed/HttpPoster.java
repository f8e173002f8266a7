/*
 * Sends a form-encoded POST and returns the response body as a UTF-8 string, whatever the status
 * code. It returns null when the client throws or returns no response. Before sending, it writes
 * the URL and every parameter to the sensitive log, along with a GET-style rendering of the full
 * request.
 */
package unnamed;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpPoster {

    /**
     * Http Post 请求.
     *
     * @param url  URL地址
     * @param params 请求参数
     * @return String
     */
    public static String postForm(String url, List<BasicNameValuePair> params) {
        String detailUrl;
        HttpPost post = new HttpPost(url);
        PayLog.logSensitive("[Http-Post请求地址]：\n" + url);
        // 请求参数写入Log，地址也写入Log
        if (params.size() > 0) {
            String detail = "";
            // With base U and pairs a=1 and b=2, the detail URL becomes "U?a=1&b=2", because & is
            // added only between pairs.
            detailUrl = url + "?";
            for (int i = 0; i < params.size(); i++) {
                detail += params.get(i).getName() + " : "
                        + params.get(i).getValue() + "\n";
                detailUrl += params.get(i).getName() + "="
                        + params.get(i).getValue();
                if (i < params.size() - 1)
                    detailUrl += "&";
            }
            PayLog.logSensitive("[Http-Post请求参数]：\n" + detail);
            PayLog.logSensitive("[Http-Post请求详细地址]：\n" + detailUrl);
        }
        try {
            HttpClient client = HttpClientFactory.createClient();
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
                    "UTF-8");
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            if (response != null) {
                return EntityUtils.toString(
                        response.getEntity(), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Aborting releases the request after any failure during entity creation, execution or
            // body reading.
            post.abort();
        }
        return null;
    }
}
