/*
 * Stand-in for the QR pay SDK's pay-order server (com.galtedex.sdk / unnamed, UrlConfig's host) and the host of
 * its QR images. Orders are kept in memory by appOrderId: create answers a new order id and the URL of a plain
 * placeholder QR PNG that this server also serves; an appOrderId used twice gets errorCode 3003; check answers
 * unpaid (status "0") until a test marks the order paid. Not part of the app.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class GaltedexPayServer extends HttpStandIn {
    private final Map<String, String> orderIds = new ConcurrentHashMap<>(); // appOrderId -> orderId
    private final Map<String, String> payedTimes = new ConcurrentHashMap<>(); // appOrderId -> payedTime
    private final AtomicInteger nextOrderId = new AtomicInteger(10001);

    /** Marks the order paid; false while the server holds no order with this appOrderId. */
    public boolean markPaid(String appOrderId) {
        if (!orderIds.containsKey(appOrderId)) {
            return false;
        }
        payedTimes.put(appOrderId, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return true;
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        String appOrderId = params.get("appOrderId");
        if (path.endsWith("/appStore!create.action")) {
            String orderId = String.valueOf(nextOrderId.getAndIncrement());
            if (orderIds.putIfAbsent(appOrderId, orderId) != null) {
                replyJson(exchange, json("errorCode", "3003", "errorMsg", "appOrderId " + appOrderId + " already used"));
            } else {
                replyJson(exchange, json("orderId", orderId, "ability", "http://" + address() + "/qr/" + orderId + ".png"));
            }
        } else if (path.endsWith("/appStore!check.action") && orderIds.containsKey(appOrderId)) {
            String payedTime = payedTimes.get(appOrderId);
            replyJson(exchange, json("orderId", orderIds.get(appOrderId), "payedTime", payedTime == null ? "" : payedTime,
                    "status", payedTime == null ? "0" : "1"));
        } else if (path.startsWith("/qr/") && orderIds.containsValue(path.substring(4).replace(".png", ""))) {
            reply(exchange, 200, "image/png", qrImage());
        } else {
            reply(exchange, 404, "text/plain", ("no such order: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String json(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(JSONObject.quote(keysAndValues[i])).append(':')
                    .append(JSONObject.quote(keysAndValues[i + 1]));
        }
        return json.append('}').toString();
    }

    /** The placeholder QR code: a plain black square. */
    private static byte[] qrImage() throws IOException {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
