/*
 * Builds one shared LogParams snapshot of the device, app, network and storage, and sends it with
 * operator actions, SDK start events and error reports through DownloadManager. Identity fields
 * such as device ids, model, OS release and screen size are filled once. Network, memory, disk,
 * Wi-Fi and SDK-version fields are read again on every getLogInfo call. initLoginInfo must run
 * before any upload, because getLogInfo builds or refreshes the snapshot from the Context it
 * stored. The INetworkStatus callbacks are empty, so upload results are never acted on.
 */
package com.evdavan.sdktv.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.bean.LogParams;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.util.DeviceUtil;
import com.evdavan.paytv.util.NetworkUtil;
import com.evdavan.sdktv.util.ResourceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class PlatformLog implements INetworkStatus{
	
	private static final PlatformLog INSTANCE = new PlatformLog();
	
	/**
	 * Request codes handed to DownloadManager with each upload; the empty callbacks below never
	 * read them.
	 */
	private final static int UPLOAD_OPERATOR_LOG = 0;
	private final static int UPLOAD_SDKINIT_LOG = 1;
	private final static int UPLOAD_ERROR_LOG = 2;
	public final static String ACTION_START = "start";
	public final static String ACTION_LOGIN = "login";
	public final static String ACTION_REG = "reg";
	public final static String ACTION_EXIT = "exit";
	private LogParams mLogInfo;
	private Context mContext;
	private PlatformLog() {
	}
	
	public static PlatformLog getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Stores the context on every call but builds the snapshot only on the first one; later calls
	 * swap the context without refreshing any field.
	 */
	public void initLoginInfo(Context context) {
		mContext = context;
		if (mLogInfo == null) {
			initLogInfo(mContext);
		}
		

	}
	
	/**
	 * Fills the fields that stay fixed for the process, then calls setLogInfo so the changing
	 * fields are present before the first upload.
	 */
	private void initLogInfo(Context context) {
		mLogInfo = new LogParams();
		mLogInfo.setUniqueId(DeviceUtil.getUniqueId(context));
		mLogInfo.setAppVersion(getAppVersion(context));
		mLogInfo.setDeviceId(DeviceUtil.getDeviceId(context));
		mLogInfo.setSubscriberId(DeviceUtil.getSubscriberId(context));
		mLogInfo.setMac(DeviceUtil.getMac(context));
		mLogInfo.setExtid(DeviceUtil.getAndroidId(context));

		mLogInfo.setDeviceModel(Build.MODEL);
		mLogInfo.setDeviceSys(Build.VERSION.RELEASE);
		mLogInfo.setBreakout(0);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Despite the setter's name, this stores the pixel size as text, e.g. a 1920 by 1080
		// screen gives "1920X1080", not a density.
		mLogInfo.setPPI(dm.widthPixels + "X" + dm.heightPixels);
		setLogInfo(context);
	}
	
	/**
	 * When the network type is neither Wi-Fi nor mobile, only the network label changes to "other"
	 * and the IP from an earlier refresh is left in place.
	 */
	private void setLogInfo(Context context) {
		// network type 1: wifi, 0: mobile
		if (NetworkUtil.getInstance(context).getNetworkType() == ConnectivityManager.TYPE_WIFI) {
			mLogInfo.setIp(NetworkUtil.getWifiIp(context));
			mLogInfo.setNetwork("wifi");
		} else if (NetworkUtil.getInstance(context).getNetworkType() == ConnectivityManager.TYPE_MOBILE) {
			mLogInfo.setIp(NetworkUtil.getLocalIpAddress());
			mLogInfo.setNetwork("cell");
		} else {
			mLogInfo.setNetwork("other");
		}

		mLogInfo.setDeviceCarrier(DeviceUtil.getDeviceCarrier(context));
			
		// A null phone number keeps whatever value an earlier refresh stored instead of clearing
		// it.
		String phoneNum = DeviceUtil.getPhoneNum(context);
		if (phoneNum != null) {
			mLogInfo.setPhoneNum(phoneNum);
		}
		
		mLogInfo.setFreeMemory(DeviceUtil.getSystemAvailableMemory(context));
		mLogInfo.setTotalMemory(DeviceUtil.getSystemTotalMemory(context));
		mLogInfo.setFreeDisk(DeviceUtil.getFreeAppDataStorage());
		mLogInfo.setTotalDisk(DeviceUtil.getTotalAppDataStorage());
		
	    DeviceUtil.WiFiProperty wifiProperty =  DeviceUtil.getWiFiProperty(context);
		mLogInfo.setSSID(wifiProperty.ssid);
		mLogInfo.setBSSID(wifiProperty.bssid);
		mLogInfo.setDeviceName(DeviceUtil.getDeviceName());
		mLogInfo.setSdkVersion(ResourceUtil.getResString("lib_laohusdk_version"));
		
	}
	
	/**
	 * Builds the snapshot with mContext on first use and refreshes it on later calls, so the
	 * returned object is the same shared instance each time and is changed in place.
	 */
	public LogParams getLogInfo()
	{
		if (mLogInfo == null) {
			initLogInfo(mContext);
		} else {
			setLogInfo(mContext);
		}
		return mLogInfo;
	}
	
	
	/**
	 * Returns "" when the package cannot be found; otherwise it returns the manifest versionName
	 * as is.
	 */
	private String getAppVersion(Context context)
	{
        String curVersionName = "";
        try
        {
            PackageManager pManager = context.getPackageManager();
            PackageInfo pInfo = pManager.getPackageInfo(context.getPackageName(), 0);
            curVersionName = pInfo.versionName;
        }
        catch(PackageManager.NameNotFoundException e)
        {
        	
        }
        return curVersionName;
	}

	/**
	 * Each operator upload calls getLogInfo, so the network and storage fields are current at send
	 * time; account may be null, as the two-argument overload passes.
	 */
	public void uploadOperatorLog(Context context, String action,Account account) {
		DownloadManager.getInstance(context).uploadOperatorAction(this, UPLOAD_OPERATOR_LOG, getLogInfo(), action,account);
	}

	public void uploadOperatorLog(Context context, String action) {
		uploadOperatorLog(context,action, null);
	}
	
	/**
	 * The start log is sent without the LogParams snapshot and does not trigger a refresh.
	 */
	public void uploadSdkStartLog(Context context) {
		DownloadManager.getInstance(context).uploadSdkInitLog(this, UPLOAD_SDKINIT_LOG);
	}
	
	public void uploadErrorLog(Context context, String errorMsg) {
		uploadErrorLog(context, errorMsg, null);
	}


	public void uploadErrorLog(Context context, String errorMsg,Account account) {
		DownloadManager downloadManager = DownloadManager.getInstance(context);
		// The message is gzip-compressed first and then Base64-encoded, so the server must decode
		// Base64 before gunzipping.
		String errorMessage = base64AndGzipStr(errorMsg);
		downloadManager.uploadErrorLog(this, UPLOAD_ERROR_LOG, getLogInfo(), errorMessage,account);
	}

	/**
	 * A null or empty message yields zero bytes and so an empty string; Base64.DEFAULT also
	 * inserts line breaks into long output.
	 */
	private String base64AndGzipStr(String textStr){

		byte[] data = compressToByte(textStr);
		byte[] encode = Base64.encode(data, Base64.DEFAULT);
		return new String(encode);
	}

	/**
	 * Returns an empty array for null or empty input and also when compression throws. The stream
	 * must be closed before toByteArray, because closing writes the gzip trailer and leaves a
	 * complete archive.
	 */
	private byte[] compressToByte(String str) {
		byte[] bytes = new byte[0];
		if (!TextUtils.isEmpty(str)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				GZIPOutputStream gz = new GZIPOutputStream(out);
				gz.write(str.getBytes("utf-8"));
				gz.close();
				bytes = out.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}

	@Override
	public void onSuccessResponse(int requestCode, Object response) {

	}

	@Override
	public void onErrorResponse(int requestCode, BaseResult result) {

	}

	@Override
	public void onErrorResponse(int requestCode,
			VolleyError error) {

	}

}
