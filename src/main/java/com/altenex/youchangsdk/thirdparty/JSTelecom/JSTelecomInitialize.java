/*
 * Sets up this channel. It creates three ServiceConnections that store or clear the market service
 * interfaces in the shared JSTelecomConstant, registers the billing-result receiver on the game
 * activity and requests a bind to each service. Binding is asynchronous, so init reports success
 * right after asking to bind, before any service is connected; login or payment run too early find
 * null services.
 */
package com.altenex.youchangsdk.thirdparty.JSTelecom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.sylavia.android.market2.aidl.InAppOrderAidl;
import com.sylavia.android.market2.aidl.InAppQueryAidl;
import com.sylavia.android.market2.aidl.ServiceGetInfoAidl;
import com.altenex.youchangsdk.Initialize;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.InitHandle;

public class JSTelecomInitialize extends Initialize {

	@Override
	public void init(InitHandle _initHandle) {
		// 用于购买道具
		JSTelecomConstant.getInstance().setBuyInAppConn(new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name,
					IBinder service) {
				JSTelecomConstant.getInstance().setBuyInAppService(InAppOrderAidl.Stub.asInterface(service));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				JSTelecomConstant.getInstance().setBuyInAppService(null);
			}
		});

		JSTelecomConstant.getInstance().setQueryInAppConn(new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				JSTelecomConstant.getInstance().setQueryInAppService(InAppQueryAidl.Stub.asInterface(service));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				JSTelecomConstant.getInstance().setQueryInAppService(null);
			}
		});

		JSTelecomConstant.getInstance().setGetInfoConn(new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				JSTelecomConstant.getInstance().setGetInfoService(ServiceGetInfoAidl.Stub.asInterface(service));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				JSTelecomConstant.getInstance().setGetInfoService(null);
			}
		});
		
		// The receiver is created and stored before it is registered, so payment can later set its
		// handle, payment data and order number on the very instance that gets the broadcasts.
		BillingResultReceiver billingResultReceiver = new BillingResultReceiver();
		JSTelecomConstant.getInstance().setBillingReceiver(billingResultReceiver);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BillingResultReceiver.INAPP_BILLING);
		AlteNexSDK.getGameActivity().registerReceiver(JSTelecomConstant.getInstance().getBillingReceiver(), intentFilter);
		
		bindMarketService(InAppOrderAidl.class.getName(), JSTelecomConstant.getInstance().getBuyInAppConn());
		bindMarketService(InAppQueryAidl.class.getName(), JSTelecomConstant.getInstance().getQueryInAppConn());
		bindMarketService(ServiceGetInfoAidl.class.getName(), JSTelecomConstant.getInstance().getGetInfoConn());
		
		// Success is reported whether or not any service was found or bound.
		_initHandle.onHandle(ResultTag.SUCCESS, "success");
	}
	
	// 按action找到应答的电信市场服务，用显式Intent绑定；没有服务应答时不绑定
	private void bindMarketService(String action, ServiceConnection conn) {
		// The action is the AIDL interface's fully qualified class name, so a service is found
		// only if it declares that name as an action in its intent filter.
		Intent intent = new Intent(action);
		ResolveInfo info = AlteNexSDK.getGameActivity().getPackageManager().resolveService(intent, 0);
		if (info != null) {
			intent.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
			AlteNexSDK.getGameActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}
	}
}
