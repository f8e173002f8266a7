/*
 * A singleton entry point for login and payment. startPay stores the OrderInfo first. If no ticket
 * is stored, it hands off to the login or user-center flow. Otherwise it validates the order,
 * builds an OrderData that carries the ticket, and opens the QR display activity with it.
 * Validation failures go to the caller's listener with a specific code; the checks run in a fixed
 * order, so only the first failing field is reported. A null OrderInfo makes startPay return
 * without calling the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.galtedex.sdk.activity.DisplayQRActivity;
import com.galtedex.sdk.bean.OrderInfo;
import com.galtedex.sdk.bean.UserInfo;
import com.galtedex.sdk.listener.OnLoginProcessListener;
import com.galtedex.sdk.listener.OnPayProcessListener;

public class PayController {
    private static final PayController instance = new PayController();

    public static synchronized PayController getInstance() {
        return instance;
    }
    /**
     * Holds the last order passed to startPay, kept even when validation fails or the ticket flow
     * is taken.
     */
    private OrderInfo orderInfo;

    /**
     * 通知应用支付结果
     *
     * @param listener OnPayProcessListener
     * @param errCode 返回码
     * @param errMsg  返回信息
     */
    private void notifyPayResult(OnPayProcessListener listener, String errCode,
                                 String errMsg, String payResultData) {
        // The response is logged before the listener runs.
        PayLog.logResponse(errCode, errMsg, payResultData);
        listener.onFinishPayListener(errCode, errMsg, payResultData);
    }

    /**
     * 判断字符串是否为空
     *
     * @param data
     * @return 空 true / 非空 false
     */
    private boolean isEmpty(String data) {
        // Only null and "" count as empty, so a string of spaces passes.
        if (data == null || data.equals("")) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 判断支付金额是否非法
     *
     * @param data
     * @return true/false
     */
    private boolean isInvalidAmount(String data) {
        // Accepts what Integer.parseInt parses with a value of 0 or more. "0" and "100" pass.
        // "-1", "1.5", "", null and anything above 2147483647 are invalid, because parse failures
        // are caught.
        boolean isInvalid = false;
        try {
            int amount = Integer.parseInt(data);
            if (amount < 0) {
                isInvalid = true;
            }
        } catch (Exception e) {
            isInvalid = true;
        }
        return isInvalid;
    }

    public void startLogin(Activity activity, OnLoginProcessListener listener) {
        // Loads the stored user name first. If there is none, it starts the login flow; otherwise
        // it reports success at once with the shared UserInfo.
        if (PayFlowHelper.hasNoUserName(activity)) {
            PayFlowHelper.startLogin(activity, listener);
        } else {
            listener.onFinishLoginListener(OnLoginProcessListener.LoginCode_Success, UserInfo.getInstance());
        }
    }
    /*activity:调用此方法的activity；listener：必要的监听器；orderInfo：订单数据*/
    public void startPay(Activity activity, OnPayProcessListener listener, OrderInfo orderInfo) {
        // 把支付对象存入支付参数
        if (orderInfo != null) {
            setOrderInfo(orderInfo);
            // 验证支付票据是否可用
            if (PayFlowHelper.hasNoTicket(activity)) {
                PayFlowHelper.startPay(activity, listener);
            }
            // 参数非空验证
            else if (isEmpty(orderInfo.getAppOrderId())) {
                notifyPayResult(listener, OnPayProcessListener.GameOrderId_Null,
                        "游戏订单号不能为空", null);
            } else if (isEmpty(orderInfo.getPayMoney())) {
                // The empty check comes before isInvalidAmount, so an empty amount reports
                // PayMoney_Null rather than PayMoney_Error.
                notifyPayResult(listener, OnPayProcessListener.PayMoney_Null,
                        "支付金额不能为空 ", null);
            } else if (isInvalidAmount(orderInfo.getPayMoney())) {
                notifyPayResult(listener, OnPayProcessListener.PayMoney_Error, "支付金额非法", null);
            } else if (isEmpty(orderInfo.getAppOrderTitle())) {
                notifyPayResult(listener, OnPayProcessListener.AppOrderTitle_Null,
                        "订单标题不能为空 ", null);
            } else if (isEmpty(orderInfo.getSignature())) {
                notifyPayResult(listener, OnPayProcessListener.Signature_Null,
                        "签名串不能为空 ", null);
            } else {

                // 生成支付订单
                OrderData order = new OrderData();
                order.setTicket(TicketManager.getInstance().getTicket());
                order.fillFromOrder(orderInfo);//直接将有关信息全部放到了order中去
                // 打开二维码显示界面
                Intent intent = new Intent(activity, DisplayQRActivity.class);
                intent.putExtra("order", order);
                activity.startActivity(intent);
            }
        }
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;

    }
}
