/*
 * Stand-in for the box's billing service app ("gaia.billing", bound by action
 * gaia.billing.InAppBillingService.BIND) and its purchase page: the service's binder that
 * com.dradavik.billing talks to. A product id is its price in yuan ("00000006" costs 6 yuan);
 * any other id is an unknown product. The page answers unpaid unless a test's own call
 * (markPaid) marked the product paid; a paid purchase gets a token that consume accepts once.
 * Not part of the app.
 */
package standin;

import android.content.Intent;
import android.os.Bundle;

import com.dradavik.billing.IBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GaiaBillingService extends IBillingService.Stub {
    public static final String PACKAGE = "gaia.billing";
    public static final String SERVICE = PACKAGE + ".InAppBillingService";
    public static final String PAGE = PACKAGE + ".PurchaseActivity";

    private final Set<String> paid = new HashSet<>();
    /** Paid purchases not consumed yet: token -> {productId, purchase data, signature}. */
    private final Map<String, String[]> purchases = new LinkedHashMap<>();

    /** A test's own call: the purchase page answers paid for this product from now on. */
    public synchronized void markPaid(String productId) {
        paid.add(productId);
    }

    /** Price in fen, 0 for an unknown product. */
    private static long price(String productId) {
        return productId != null && productId.matches("\\d{1,9}") ? Long.parseLong(productId) * 100 : 0;
    }

    private static Bundle reply(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    private static String json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object.toString();
    }

    @Override
    public Bundle isBillingSupported(int apiVersion, String packageName) {
        Bundle bundle = reply(0);
        bundle.putString("SUPPORT_TYPE", json("nonconsumable", 1, "consumable", 1, "subscription", 0));
        return bundle;
    }

    @Override
    public Bundle getProductsDetails(int apiVersion, String packageName, Bundle productIds) {
        String[] ids = productIds.getStringArray("PRODUCT_ID_LIST");
        String[] details = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            long price = price(ids[i]);
            details[i] = price == 0 ? json("state", 0, "productId", ids[i])
                    : json("state", 1, "productId", ids[i], "type", 2, "price", price, "currency", "RMB",
                            "title", price / 100 + " yuan", "description", ids[i]);
        }
        Bundle bundle = reply(0);
        bundle.putStringArray("DETAIL_LIST", details);
        return bundle;
    }

    /** A known product gets the purchase page to start; an unknown one the service's code 2. */
    @Override
    public Bundle getBuyDemand(int apiVersion, String packageName, String productId, String extraParams, int type,
            String extraInfo) {
        if (price(productId) == 0) {
            return reply(2);
        }
        Bundle bundle = reply(0);
        bundle.putParcelable("BUY_DEMAND", new Intent().setClassName(PACKAGE, PAGE)
                .putExtra("productId", productId).putExtra("packageName", packageName));
        return bundle;
    }

    /** What the purchase page started with a BUY_DEMAND Intent hands back as its result. */
    public synchronized Intent purchasePage(Intent demand) {
        Intent result = new Intent().putExtra("REQUESTID", demand.getStringExtra("REQUESTID"));
        String productId = demand.getStringExtra("productId");
        if (!paid.contains(productId)) {
            return result.putExtra("RESPONSE_CODE", 11);    // left the page without paying
        }
        String token = UUID.randomUUID().toString();
        String data = json("packageName", demand.getStringExtra("packageName"), "productId", productId,
                "purchaseToken", token, "purchaseTime", System.currentTimeMillis());
        String signature = UUID.nameUUIDFromBytes((PACKAGE + data).getBytes(StandardCharsets.UTF_8)).toString();
        purchases.put(token, new String[] {productId, data, signature});
        return result.putExtra("RESPONSE_CODE", 0).putExtra("PURCHASE_DATA", data).putExtra("SIGNATURE", signature);
    }

    @Override
    public synchronized Bundle consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return reply(purchases.remove(purchaseToken) != null ? 0 : 6);
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, int type, int pageIndex,
            int pageSize) {
        List<String[]> all = new ArrayList<>(purchases.values());
        int from = Math.min(pageIndex * pageSize, all.size());
        List<String[]> page = all.subList(from, Math.min(from + pageSize, all.size()));
        String[][] lists = new String[3][page.size()];
        for (int i = 0; i < page.size(); i++) {
            for (int j = 0; j < 3; j++) {
                lists[j][i] = page.get(i)[j];
            }
        }
        Bundle bundle = reply(0);
        bundle.putInt("TOTAL_COUNT", all.size());
        bundle.putInt("PAGE_SIZE", pageSize);
        bundle.putInt("PAGE_INDEX", pageIndex);
        bundle.putStringArray("PURCHASE_ITEM_LIST", lists[0]);
        bundle.putStringArray("PURCHASE_DATA_LIST", lists[1]);
        bundle.putStringArray("SIGNATURE_LIST", lists[2]);
        return bundle;
    }
}
