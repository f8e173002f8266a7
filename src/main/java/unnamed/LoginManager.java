/*
 * Process-wide singleton that forwards each login request, with the caller's activity and listener
 * unchanged, to the PayController singleton.
 */
package unnamed;

import android.app.Activity;

import com.galtedex.sdk.listener.OnLoginProcessListener;

public class LoginManager {

	private static final LoginManager instance = new LoginManager();

	public static synchronized LoginManager getInstance(){
		return instance;
	}

	public void startLogin(Activity activity, OnLoginProcessListener listener) {
		PayController.getInstance().startLogin(activity, listener);
	}
}
