/*
 * Stand-in for the TV platform's statistics log server (com.evdavan.sdktv.net.DownloadParams
 * STATISTICS_HOST: /a SDK start, /start operator actions, /error crash reports). Keeps every
 * report and prints one line per report. Not part of the app.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EvdavanLogServer extends HttpStandIn {

    private final List<Map<String, String>> reports = new ArrayList<>();

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        Map<String, String> report = new LinkedHashMap<>();
        report.put("path", path);
        report.putAll(params);
        synchronized (this) {
            reports.add(report);
        }
        String error = params.get("error");
        System.out.println("[evdavan log] " + path + " action=" + params.get("action") + " appId=" + params.get("appId")
                + " channelId=" + params.get("channelId") + " userId=" + params.get("userId")
                + (error == null ? "" : " error=" + error.length() + " chars"));
        replyJson(exchange, "{\"code\":0,\"message\":\"\"}");
    }

    /** The reports received so far, each with its "path". */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }
}
