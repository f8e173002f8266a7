/*
 * Stand-in for the TV platform's pay server (com.evdavan.paytv.net.PayDownloaderManager, setting
 * evdavan.pay.host: /pay/createOrder, /pay/records, /pay/orderState). Orders live in memory; they
 * are made only for a user whose id and token the user stand-in knows (code 10004 otherwise) and
 * stay unpaid until a test marks one paid. Not part of the app.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class EvdavanPayServer extends HttpStandIn {

    private static final class PayOrder {
        long id;
        int userId;
        Map<String, String> params;
        long time;
        int payStatus;
        int chargeStatus;
    }

    private final EvdavanUserServer users;
    private final Map<Long, PayOrder> orders = new LinkedHashMap<>();
    private long nextId = 20001;

    public EvdavanPayServer(EvdavanUserServer users) {
        this.users = users;
    }

    /** Marks the order paid and charged; false while the server holds no such order. */
    public synchronized boolean markPaid(long orderId) {
        PayOrder order = orders.get(orderId);
        if (order == null) {
            return false;
        }
        order.payStatus = 2;
        order.chargeStatus = 1;
        return true;
    }

    @Override
    protected synchronized void handle(HttpExchange exchange, String path, Map<String, String> p) throws IOException {
        EvdavanUserServer.User user = users.auth(p);
        if (user == null) {
            answer(exchange, 10004, "token失效", null);
            return;
        }
        switch (path) {
            case "/pay/createOrder":
                PayOrder order = new PayOrder();
                order.id = nextId++;
                order.userId = user.id;
                order.params = p;
                order.time = System.currentTimeMillis();
                orders.put(order.id, order);
                answer(exchange, 0, "", "{\"orderId\":" + order.id + "}");
                break;
            case "/pay/records":
                StringBuilder list = new StringBuilder("[");
                for (PayOrder each : orders.values()) {
                    if (each.userId == user.id) {
                        list.append(list.length() > 1 ? "," : "").append(record(each));
                    }
                }
                answer(exchange, 0, "", list.append(']').toString());
                break;
            case "/pay/orderState":
                PayOrder asked = orders.get(Long.valueOf(p.get("orderId")));
                if (asked == null || asked.userId != user.id) {
                    answer(exchange, 1, "订单不存在", null);
                } else {
                    answer(exchange, 0, "", "{\"payStatus\":" + asked.payStatus + "}");
                }
                break;
            default:
                reply(exchange, 404, "text/plain", new byte[0]);
                break;
        }
    }

    private static String record(PayOrder order) {
        return "{\"orderNo\":" + JSONObject.quote(order.params.get("orderNo")) + ",\"makeOrderTime\":" + order.time
                + ",\"gameName\":" + JSONObject.quote("游戏" + order.params.get("appId")) + ",\"price\":"
                + order.params.get("price") + ",\"payTypeName\":\"\",\"payStatus\":" + order.payStatus
                + ",\"chargeStatus\":" + order.chargeStatus + "}";
    }

    private static void answer(HttpExchange exchange, int code, String message, String result) throws IOException {
        replyJson(exchange, "{\"code\":" + code + ",\"message\":" + JSONObject.quote(message)
                + (result == null ? "" : ",\"result\":" + result) + "}");
    }
}
