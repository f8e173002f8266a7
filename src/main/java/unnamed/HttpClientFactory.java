/*
 * Returns a new DefaultHttpClient with default settings on each call, visible only inside the
 * package.
 */
package unnamed;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/*创建提交订单请求用的HttpClient*/
class HttpClientFactory {

    static HttpClient createClient() {
        return new DefaultHttpClient();
    }
}
