/*
 * Receives an order outcome: the updated order, result code, message and raw JSON.
 */
package unnamed;

public interface OrderCallback {
    public abstract void onResult(OrderData data, String code, String msg, String json);
}
