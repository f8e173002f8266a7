package unnamed;

import com.galtedex.sdk.bean.OrderInfo;

import java.io.Serializable;

public class OrderData implements Serializable {

    private String appId;
    private String payResultNotifyUrl;
    private String retInfo;
    private String signature;
    private String extraData;
    private String resultData;// 支付订单信息

    private String appOrderId; // 应用订单号
    private int payState_;// 订单状态
    private String payMode;// 支付方式(qr等)
    private String payMoney;// 支付金额
    private String payChannel;// 支付渠道

    // 支付订单号
    private String orderSerial;
    private String appOrderTitle;// 订单标题
    private String appOrderDesc;// 订单描述
    private String remark;
    private String terminalId; // 机顶盒硬件终端ID
    private String extraInfo;// 额外信息

    public String getOrderSerial() {
        return orderSerial;
    }

    public void setPayState(int payState) {
        this.payState_ = payState;
    }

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

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }

    public int getPayState() {
        return payState_;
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

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getExtraData() {
        return extraData;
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

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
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

    public String getDeviceMac() {
        return DeviceMacReader.getDeviceMac();
    }
}
