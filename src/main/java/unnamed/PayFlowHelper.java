/*
 * Static helpers that make login and payment depend on a separate user-center package being
 * installed. When it is missing, the pending operation is recorded on the shared
 * LoginBroadCastReceiver and an install dialog is shown. The record holds payMode 0 for login or 1
 * for pay, plus the activity and the listener. When the package is present, the receiver starts
 * the operation directly.
 */
package unnamed;

import android.app.Activity;

import com.galtedex.sdk.bean.UserInfo;
import com.galtedex.sdk.listener.OnLoginProcessListener;
import com.galtedex.sdk.listener.OnPayProcessListener;
import com.galtedex.sdk.receiver.LoginBroadCastReceiver;

public class PayFlowHelper {
    public static void startLogin(Activity activity, OnLoginProcessListener listener) {
        if (!isUserCenterInstalled(activity)) {
            // 记录登录操作，再打开登录页面
            LoginBroadCastReceiver.getInstance().payMode = 0;
            LoginBroadCastReceiver.getInstance().setActivity(activity);
            LoginBroadCastReceiver.getInstance().setLoginListener(listener);
            offerUserCenterInstall(activity);
        } else {
            LoginBroadCastReceiver.getInstance().startLogin(activity, listener);
        }
    }

    public static void startPay(Activity activity, OnPayProcessListener listener) {
        if (!isUserCenterInstalled(activity)) {
            // 记录支付操作，再打开登录页面
            LoginBroadCastReceiver.getInstance().payMode = 1;
            LoginBroadCastReceiver.getInstance().setActivity(activity);
            LoginBroadCastReceiver.getInstance().setPayListener(listener);
            offerUserCenterInstall(activity);
        } else {
            LoginBroadCastReceiver.getInstance().startPay(activity, listener);
        }
    }

    /**
     * The package name to check comes from PluginInstaller.
     */
    public static boolean isUserCenterInstalled(Activity activity) {
        return PluginInstaller.isPluginInstalled(activity,
                PluginInstaller.getUserCenterPackage());
    }

    public static void offerUserCenterInstall(Activity activity) {
        PluginInstaller.showInstallDialog(activity, PluginInstaller.getLoginApkName());
    }

    /**
     * Loads the stored ticket into TicketManager before checking it for null. Callers can then
     * read it with getTicket without loading again.
     */
    public static boolean hasNoTicket(Activity activity) {
        TicketManager.getInstance().loadTicket(activity);
        return TicketManager.getInstance().getTicket() == null;
    }

    /**
     * Loads the user name into the UserInfo singleton before checking it for null.
     */
    public static boolean hasNoUserName(Activity activity) {
        UserInfo.getInstance().readUserName(activity);
        return UserInfo.getInstance().getUserName() == null;
    }
}
