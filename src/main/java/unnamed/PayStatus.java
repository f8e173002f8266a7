package unnamed;

/*订单支付状态*/
public class PayStatus {
    // 游戏二维码支付
    public static final int QR = 0;
}
