/*
 * Binds a third-party platform to the current account through a web page and reads the result from
 * the page's redirect. The page URL is chosen by platform code from a WebViewUrl set that is
 * cached in preferences or, when nothing is cached, fetched from the server, saved and then
 * loaded. When the page navigates to a URL containing "/m/home", its query string is parsed into a
 * code, a message and other fields. The local account is then updated, and the fragment either
 * opens the user centre or returns to the root fragment.
 */
package com.evdavan.sdktv.ui.person;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.SharePreference.PreferencesManager;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.bean.WebViewUrl;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.login.FragmentBaseWebView;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;

import java.net.URLDecoder;

public class FragmentBindThirdAccount extends FragmentBaseWebView implements INetworkStatus{
	
	/**
	 * The platform code from the arguments: 1, 2 and 3 select a set-account URL, and -1 is used
	 * when the argument is missing.
	 */
	private short mPlatform;

	private static final int NETRESPONSE_GET_WEBVIEW_URL = 0;
	
	private static Log mLog=Log.getLog(FragmentBindThirdAccount.class.getCanonicalName());
	
	/**
	 * Holds the code and message parsed from the last result URL.
	 */
	private BaseResult mResult=new BaseResult();

	@Override
	protected void onArgumentsInit() {
		super.onArgumentsInit();
		mPlatform=getArguments().getShort("EXTRA_PLATEFORM", (short) -1);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mWebView.requestFocus();
	    // JavaScript is enabled before any page is loaded.
	    mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new BindThirdPlatformWebViewClient());
		WebViewUrl webViewUrl=PreferencesManager.getInstance().getWebViewUrl(getActivity());
		// With nothing cached, the page is loaded later in onSuccessResponse.
		if(webViewUrl==null){
			DownloadManager.getInstance(getActivity()).getWebViewUrl(this, NETRESPONSE_GET_WEBVIEW_URL);
		}else{
			mWebView.loadUrl(getRequestUrl(webViewUrl));
		}
	}
	
	private String getRequestUrl(WebViewUrl webViewUrl) {
		String url = null;
		// Any other platform code returns null.
		switch (mPlatform) {
		case 1:
			url = webViewUrl.getQQSetAccountUrl(getActivity());
			break;
		case 2:
			url = webViewUrl.getSinaSetAccountUrl(getActivity());
			break;
		case 3:
			url = webViewUrl.getPwrdSetAccountUrl(getActivity());
			break;
		default:
			break;
		}
		return url;
	}

	@Override
	public void onSuccessResponse(int flag, Object content) {
		switch (flag) {
		case NETRESPONSE_GET_WEBVIEW_URL:
			// Saving the set lets later openings skip the request.
			PreferencesManager.getInstance().saveWebViewUrl(getActivity(), (WebViewUrl)content);
			mWebView.loadUrl(getRequestUrl((WebViewUrl)content));
			mLog.d("onSuccessResponse.NETRESPONSE_GET_WEBVIEW_URL");
			break;
		default:
			break;
		}
	}

	@Override
	public void onErrorResponse(int flag, BaseResult content) {
		if(!TextUtils.isEmpty(content.getMessage())){
			ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_webview_login_fail")+content.getMessage());
		}
		// Both error callbacks leave through finishWebView, so a failed URL request returns to the
		// root fragment.
		finishWebView();
	}

	@Override
	public void onErrorResponse(int flag, VolleyError error) {
		ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
		finishWebView();
	}
	
	private class BindThirdPlatformWebViewClient extends CustomWebView{

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
			// After the base handling, the load is cancelled, so a page with a certificate error
			// is not shown.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			mLog.d("shouldOverrideUrlLoading.URL = " + url);
			// Returning true keeps the WebView from loading the result URL itself.
			return adjustUrl(url);
		}
		
		private boolean adjustUrl(String url){
			// Example: ".../m/home?code=0&message=ok&nickname=Tom" is decoded, cut after '?' and
			// split on '&' into "code=0", "message=ok" and "nickname=Tom".
			if(url.contains("/m/home")){
				try {
					url=URLDecoder.decode(url);
					String segmentString=url.substring(url.indexOf("?")+1);
					String[] segments=segmentString.split("&");
					if(segments!=null && segments.length>0)
						completeAccount(segments);
					// Reached only without an exception; any parsing failure, here or in
					// completeAccount, is printed and false is returned, so the WebView loads the
					// URL normally.
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return false;
		}
	}
	
	private void completeAccount(String[] segments){
		Account account=CoreTVPlatform.getInstance().getCurrentAccount(getActivity());
		// Expects the code first and the message second, each taking the text after its first '=';
		// a non-numeric code throws, and adjustUrl catches it.
		mResult.setCode(Integer.parseInt(segments[0].substring(segments[0].indexOf("=")+1)));
		mResult.setMessage(segments[1].substring(segments[1].indexOf("=")+1));
		// Code 0 copies any nickname, sets the platform to mPlatform, saves the account and opens
		// the user centre.
		if(mResult.getCode()==0){
			mLog.v("bind success");
			for(String item:segments){
				if(item.contains("nickname=")){
					account.setUserNickname(item.substring(item.indexOf("=")+1));
				}
			}
			account.setUserPlatform(mPlatform);
			AccountManager.getInstance().updateLoginAccount(getActivity(), account);
			mWebView.stopLoading();
			addFragmentToActivity(FragmentUserCenter.class);
		}else if(mResult.getCode()==1){
			mLog.v("bind failure "+segments[0]+" "+segments[1]);
			if(!TextUtils.isEmpty(mResult.getMessage())){
				ToastManager.makeToast(getActivity(), mResult.getMessage());
			}
			finishWebView();
		}else if(mResult.getCode()==10010){
			mLog.v("bind failure "+segments[0]+" "+segments[1]);
			for(String item:segments){
				if(item.contains("nickname=")){
					account.setUserNickname(item.substring(item.indexOf("=")+1));
				}else if(item.contains("flag=")){
					account.setUserPlatform(Short.parseShort(item.substring(item.indexOf("=")+1)));
				}
			}
			AccountManager.getInstance().updateLoginAccount(getActivity(), account);
			finishWebView();
		}
	}
	
	private void finishWebView() {
		// Stops any load in progress before the fragment switch.
		mWebView.stopLoading();
		showActivityRootFragment();
	}
}
