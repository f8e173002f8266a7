/*
 * Runs a third-party login inside a WebView and turns its final redirect into a logged-in account.
 * onViewCreated loads the login page for the platform code given in the arguments, using the
 * cached WebViewUrl or fetching it first. ThirdLoginWebViewClient catches the redirect to a
 * "/m/home" URL and passes its query pairs to loginResult. loginResult builds mCurrentAccount and
 * asks the server to validate the token. A successful check then fetches the user info, stores the
 * account, reports login success and closes the activity. mCurrentAccount is the state shared
 * across this chain, and any BaseResult error ends it with a toast and the activity closing.
 */
package com.evdavan.sdktv.ui.login;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.SharePreference.PreferencesManager;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.bean.WebViewUrl;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.evdavan.GameCommonI;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;

import java.net.URLDecoder;
import java.util.List;

/**
 * 第三方登录
 *
 */
public class FragmentThirdLogin extends FragmentBaseWebView implements INetworkStatus {
	
	private static Log mLog = Log.getLog(FragmentThirdLogin.class.getCanonicalName());
	
	private final static int NETRESPONSE_GET_WEBVIEW_URL = 0;
	private final static int NETRESPONSE_VALIDATE = 1;
	private final static int NETRESPONSE_USERINFO = 2;

	private short mPlatform;
	private Account mCurrentAccount;
	
	@Override
	protected void onArgumentsInit() {
		super.onArgumentsInit();
		// Missing argument gives -1, and getRequestUrl only maps 1, 2 and 3, so any other value
		// loads a null URL.
		mPlatform = getArguments().getShort("EXTRA_PLATEFORM", (short)-1);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new ThirdLoginWebViewClient());
		
		// With no cached URL set, the page is loaded later from onSuccessResponse, which also
		// caches the fetched set.
		WebViewUrl url = PreferencesManager.getInstance().getWebViewUrl(getActivity());
		
		if (url == null) {
			DownloadManager.getInstance(getActivity()).getWebViewUrl(this, NETRESPONSE_GET_WEBVIEW_URL);
		} else {
			mWebView.loadUrl(getRequestUrl(url));
		}
	}
	/**
	 * 跳到登录界面，
	 */
	@Override
	protected void onBackPressed() {
		// Returns to quick login when no accounts are stored, otherwise to the account selector;
		// CLEAR_TOP removes the activities above the target if it is already in the task.
		Intent intent;
		List<Account> accountList = DatabaseManager.getInstance(getActivity()).getAccountList();
		if (accountList == null || accountList.isEmpty()) {
			intent = ActivityLoginQuick.getIntent(getActivity());
		} else {
			intent = ActivityLoginSelector.getIntent(getActivity());
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(intent);
	}
	
	private String getRequestUrl(WebViewUrl url) {
		String requestUrl = null;
		// 1, 2 and 3 select the platform login URL; any other code falls through and returns null.
		switch (mPlatform) {
		case 1:
			requestUrl = url.getQQLoginUrl(getActivity());
			break;

		case 2:
			requestUrl = url.getSinaLoginUrl(getActivity());
			break;

		case 3:
			requestUrl = url.getPwrdLoginUrl(getActivity());
			break;

		default:
			break;
		}

		return requestUrl;
	}
	
	private void finishWebView() {
		// Stops the page before the activity finishes, so no further navigation from it is
		// handled.
		mWebView.stopLoading();
		getActivity().finish();
	}
	
	@Override
	public void onSuccessResponse(int taskId, Object content) {
		switch (taskId) {
		case NETRESPONSE_GET_WEBVIEW_URL:
			PreferencesManager.getInstance().saveWebViewUrl(getActivity(), (WebViewUrl) content);
			// Loads the page only after the URL set is cached, so the next open skips this
			// request.
			mWebView.loadUrl(getRequestUrl((WebViewUrl) content));
			mLog.d("onSuccessResponse.NETRESPONSE_GET_WEBVIEW_URL");
			break;
			
		case NETRESPONSE_VALIDATE:
			mLog.d("onSuccessResponse.NETRESPONSE_VALIDATE");
			// Second step of the chain: the token check passed, so the profile is requested for
			// the account parsed in loginResult; this step needs loginResult to have run first.
			DownloadManager.getInstance(getActivity()).getUserInfo(this, NETRESPONSE_USERINFO, mCurrentAccount);
			break;
			
		case NETRESPONSE_USERINFO:
			mLog.d("onSuccessResponse.NETRESPONSE_USERINFO");
			// The profile response replaces the stored login account, and only then is success
			// reported and the activity closed.
			AccountManager.getInstance().updateLoginAccount(getActivity(), (Account) content);
			GameCommonI.getInstance().onFinishLoginProgress(EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_SUCCESS);
			finishWebView();
			break;

		default:
			break;
		}
	}

	@Override
	public void onErrorResponse(int taskId, BaseResult errorResult) {
		switch (taskId) {
		case NETRESPONSE_GET_WEBVIEW_URL:
			mLog.d("onErrorResponse.NETRESPONSE_GET_WEBVIEW_URL");
			break;

		case NETRESPONSE_VALIDATE:
			mLog.d("onErrorResponse.NETRESPONSE_VALIDATE=");
			break;
			
		case NETRESPONSE_USERINFO:
			mLog.d("onErrorResponse.NETRESPONSE_USERINFO");
			break;
			
		default:
			break;
		}
		// Whatever step failed, this overload always closes the activity; the server message is
		// added after the failure prefix only when it is not empty.
		mLog.d(errorResult.toString());
		if (!TextUtils.isEmpty(errorResult.getMessage()))
			ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_webview_login_fail") + errorResult.getMessage());
		finishWebView();
	}

	@Override
	public void onErrorResponse(int taskId, VolleyError volleyError) {
		// A transport failure only shows a toast and leaves the page open, unlike the BaseResult
		// overload.
		ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
	}
	
	/**
	 * Each entry is expected as key=value, and the value is the text after the first '='. Keys are
	 * matched by substring in the order shown, and the first match wins. For example "userId=42"
	 * gives id 42 and "isActive=true" gives active state true. A non-numeric userId or flag
	 * throws, and adjustUrl catches that.
	 */
	private void loginResult(String[] result) {
		mCurrentAccount = new Account();
		for (String pair : result) {
			if (pair.contains("userId=")) {
				String value = pair.substring(pair.indexOf("=") + 1);
				mCurrentAccount.setUserId(Integer.parseInt(value));
			} else if (pair.contains("username=")) {
				String value = pair.substring(pair.indexOf("=") + 1);
				mCurrentAccount.setUserAccount(value);
			} else if (pair.contains("nickname=")) {
				String value = pair.substring(pair.indexOf("=") + 1);
				mCurrentAccount.setUserNickname(value);
			} else if (pair.contains("token=")) {
				String value = pair.substring(pair.indexOf("=") + 1);
				mCurrentAccount.setUserToken(value);
			} else if (pair.contains("flag=")) {
				String value = pair.substring(pair.indexOf("=") + 1);
				mCurrentAccount.setUserPlatform(Short.parseShort(value));
			} else if (pair.contains("isActive")) {
				String value = pair.substring(pair.indexOf("=") + 1);
				mCurrentAccount.setUserActiveState(Boolean.parseBoolean(value));
			}
		}

		// An id above zero counts as a successful login; a missing userId pair leaves the
		// account's own default id.
		if (mCurrentAccount.getUserId() > 0) {
			// Any parsed flag value is overwritten with the platform this fragment was opened for.
			mCurrentAccount.setUserPlatform(mPlatform);
			AccountManager.getInstance().setCurrentAccount(mCurrentAccount);
			mLog.d(mCurrentAccount.toString());
			// The account is made current before validation, and the reply continues in
			// onSuccessResponse or onErrorResponse.
			DownloadManager.getInstance(getActivity()).validateToken(this, NETRESPONSE_VALIDATE, mCurrentAccount);
		} else {
			ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_webview_login_fail"));
			finishWebView();
		}
	}
	
	private class ThirdLoginWebViewClient extends CustomWebView{
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Runs the parent handling, then cancels the load, so a page with an SSL error is
			// never shown.
			super.onReceivedSslError(view, handler, error);
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			mLog.d("shouldOverrideUrlLoading.URL = " + url);
			// Returning true stops the WebView from loading the URL; false lets it load normally.
			return adjustUrl(url);
		}

		private boolean adjustUrl(String url) {
			if (url.contains("/m/home")) {
				try {
					String decodeUrl = URLDecoder.decode(url);
					int pos = decodeUrl.indexOf("?");
					String result = decodeUrl.substring(pos + 1);
					String[] results = result.split("&");
					if (results != null && results.length > 0) {
						loginResult(results);
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				return true;
			}
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Gives the loaded page focus so it receives key input.
			view.requestFocus();
		}
	}

}
