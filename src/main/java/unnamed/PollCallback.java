package unnamed;

/*订单状态轮询结果回调*/
public interface PollCallback {
    // errcode: 1 支付成功；pollCount: 轮询次数
    void onPollResult(int errcode, int pollCount);
}
