/*
 * A Serializable order record that PayController and PollingThread pass to screens as the Intent
 * extra "order". fillFromOrder copies the app-supplied fields from an OrderInfo and marks the
 * record as a QR payment. Other setters hold the ticket, order id, status, result data, QR image
 * address and paid time. getDeviceMac is not backed by a field; it reads the hardware address each
 * time it is called.
 */
package unnamed;

import com.galtedex.sdk.bean.OrderInfo;

import java.io.Serializable;

public class OrderData implements Serializable {

    private String appId;
    private String payResultNotifyUrl;
    private String retInfo;
    private String signature;
    /**
     * A string status kept apart from payState, which is an int code such as PayStatus.QR.
     */
    private String status;// 支付状态
    private String resultData;// 支付订单信息

    private String appOrderId; // 应用订单号
    private int payState;// 订单状态
    private String payMode;// 支付方式(qr等)
    /**
     * Kept as a string. PayController has already checked that it parses as a non-negative int
     * before copying it here.
     */
    private String payMoney;// 支付金额
    /**
     * fillFromOrder does not fill this. PollingThread logs it, so until it is set those log lines
     * show null.
     */
    private String orderId;// 支付订单号

    // 支付票据
    private String ticket;
    private String appOrderTitle;// 订单标题
    private String appOrderDesc;// 订单描述
    private String remark;
    private String payedTime; // 支付时间
    private String qrUrl;// 二维码图片地址

    public String getTicket() {
        return ticket;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    /**
     * Does not copy ticket, orderId, remark or qrUrl. It overwrites payState and payMode, so
     * calling it after setting those resets them to the QR values.
     */
    public void fillFromOrder(OrderInfo order) {
        setAppId(order.getAppId());
        setAppOrderId(order.getAppOrderId());
        setAppOrderTitle(order.getAppOrderTitle());
        setAppOrderDesc(order.getAppOrderDesc());
        setPayMoney(order.getPayMoney());
        setPayResultNotifyUrl(order.getPayResultNotifyUrl());
        setRetInfo(order.getRetInfo());
        setSignature(order.getSignature());
        setPayState(PayStatus.QR);
        setPayMode("qr");
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public int getPayState() {
        return payState;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    public String getAppOrderId() {
        return appOrderId;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setPayResultNotifyUrl(String payResultNotifyUrl) {
        this.payResultNotifyUrl = payResultNotifyUrl;
    }

    public String getPayResultNotifyUrl() {
        return payResultNotifyUrl;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPayedTime() {
        return payedTime;
    }

    public void setPayedTime(String payedTime) {
        this.payedTime = payedTime;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public String getAppOrderTitle() {
        return appOrderTitle;
    }

    public void setAppOrderTitle(String appOrderTitle) {
        this.appOrderTitle = appOrderTitle;
    }

    public String getAppOrderDesc() {
        return appOrderDesc;
    }

    public void setAppOrderDesc(String appOrderDesc) {
        this.appOrderDesc = appOrderDesc;
    }

    /**
     * Reads sysfs on every call through DeviceMacReader, so it can return null. The value is not
     * stored in the record.
     */
    public String getDeviceMac() {
        return DeviceMacReader.getDeviceMac();
    }
}
