/*
 * Stand-in for the Huan pay SDK's result callback (tv.huan.sdk.pay2.jar), a host SDK not in the
 * tree: state 1 = paid, 2 = not paid, with a log text. Not part of the app.
 */
package tv.huan.sdk.pay2.jar;

public interface HuanCallback {
	void callback(int state, String log);
}
