/*
 * Starts order creation (action 0) on a background thread through its own OrderProcessor.
 */
package unnamed;

public class OrderController {

	private OrderProcessor processor = new OrderProcessor();

	public void createOrder(OrderData data, OrderCallback callback) {
		this.processor.startTask((byte) 0, data, callback);
	}

}
