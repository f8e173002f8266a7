/*
 * A background thread that polls the order status every five seconds until
 * OrderProcessor.pollStatus returns a non-null order or the thread is interrupted. On success, a
 * non-null callback is given code 1 and the attempt count; with no callback, the success screen
 * opens from QrPayManager's activity. After either path it sends Success and the returned result
 * data to QrPayManager's listener. Interruption ends polling without notifying the callback or the
 * listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.galtedex.sdk.activity.QRSuccessAcitivity;
import com.galtedex.sdk.listener.OnPayProcessListener;

/*订单状态轮询服务 线程*/
public class PollingThread extends Thread {
    private String tag = "PollingThread";
    private OrderData order;
    private OrderProcessor poller;
    /**
     * May be null. setCallback can replace it, and run reads it only at the moment of success.
     */
    private PollCallback callback;

    private PollingThread(PollCallback callback, OrderData order) {
        this.callback = callback;
        this.order = order;
        poller = new OrderProcessor();
    }

    public static PollingThread createPoller(PollCallback callback, OrderData order) {
        return new PollingThread(callback, order);
    }

    private void startSuccessActivity(Activity activity, OrderData order) {
        Intent intent = new Intent(activity, QRSuccessAcitivity.class);
        intent.putExtra("order", order);
        activity.startActivity(intent);
    }

    private void notifyPayResult(OnPayProcessListener l, String code, String msg, String payResultData) {
        l.onFinishPayListener(code, msg, payResultData);
        PayLog.logResponse(code, msg, payResultData);
    }

    public void setCallback(PollCallback callback) {
        this.callback = callback;
    }

    // 轮询服务获取订单状态
    @Override
    public void run() {
        // 轮询服务返回正确的订单状态就跳出循环,否则一直轮询,线程被中断时停止
        OrderData tempOrder;
        int count = 0;
        // The outer loop makes one pass. It exits through the break after the inner loop or
        // through the break in the catch.
        while (true) {
            try {
                while (true) {
                    // A null result means the order is not confirmed yet. count includes this
                    // attempt, so success on the first try reports 1.
                    tempOrder = poller.pollStatus(order);
                    count++;
                    if (tempOrder != null){
                        if (callback != null){
                            callback.onPollResult(1, count);
                        }else {
                            // The success screen gets the original order, not tempOrder.
                            startSuccessActivity(QrPayManager.getInstance().getActivity(), order);
                        }
                        PayLog.logInfo(tag, "[" + order.getOrderId() + "]轮询成功");
                        // The listener is called on this worker thread, not on the thread that
                        // started polling.
                        notifyPayResult(QrPayManager.getInstance().getListener(), OnPayProcessListener.Success, "轮询支付成功", tempOrder.getResultData());
                        break;
                    }else {
                        PayLog.logInfo(tag, "[" + order.getOrderId() + "]轮询失败" + count + "次");
                    }
                    // An interrupt that arrives during pollStatus is caught here, because sleep
                    // throws at once when the interrupt flag is already set.
                    sleep(5000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            break;
        }
        // No Runnable was given to this Thread, so Thread.run does nothing here.
        super.run();
    }
}
