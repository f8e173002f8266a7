/*
 * Stand-in for the aggregator's backend (HttpConstant.IPCONFIG, setting altenex.server): receives
 * the init, login and recharge reports of the operators, keeps each with its parameters and
 * prints one line per report. Not part of the app.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AltenexBackend extends HttpStandIn {
    private final List<Map<String, String>> reports = new ArrayList<>();

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        String report = path.substring(path.lastIndexOf('/') + 1);
        if (!report.equals("init") && !report.equals("login") && !report.equals("recharge")) {
            reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> kept = new LinkedHashMap<>();
        kept.put("report", report);
        kept.putAll(params);
        synchronized (this) {
            reports.add(kept);
        }
        System.out.println("altenex backend: " + report + " " + params);
        reply(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }

    /** The reports received so far, oldest first; each holds "report" (init, login, recharge) and its parameters. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }
}
