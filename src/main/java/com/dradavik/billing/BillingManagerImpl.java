/*
 * Wraps a remote billing service behind an observer model. registerObserver stores the observer
 * and binds to whichever service answers the bind action, and the connection callback stores the
 * service interface in mpService and reports readiness. Each request method returns a 32-character
 * random request ID at once and hands the remote call to a WorkThread. That thread builds a
 * BillingResponse and starts a second WorkThread, which broadcasts the response to every
 * registered observer. Purchases differ: the remote call runs on the caller's thread, and when the
 * service returns an intent the outcome arrives later through handlePageResult. Requests made
 * while mpService is null produce not-prepared responses.
 */
package com.dradavik.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

public class BillingManagerImpl 
{
	// 维护观察者列表
	private Vector <BillingObserver> mObservers = new Vector <BillingObserver>();
	/**
	 * Zero-length array used only as the monitor that guards mObservers in hasOberver,
	 * registerObserver, unregisterObserver and notifyResponse.
	 */
	private byte[] mLock = new byte[0];
	
	// 用于计费服务绑定
	private HashMap<Context, BillingServiceBinder> mConnectionMap = new HashMap<Context, BillingServiceBinder>();
	// 计费服务
	private IBillingService mpService;
	/**
	 * Taken from the most recently registered observer's context and sent with every service call.
	 */
	private String mPackageName;
	
	// 生成随机串
	private Random mRandom = new SecureRandom();
	
	/**
	 * Work-type tags that WorkThread.run compares against its mWorkType to choose which method to
	 * run; each tag has the same name as the method it selects.
	 */
	private int BillingPrepareWork = 0;
	private int BillingSupportedWork = 1;
	private int PurchasesRequestWork = 2;
	private int ProductsDetailsRequestWork = 3;
	private int BillingResponseWork = 4;
	private int ConsumePurchaseRequestWork  = 5;
	
	/**
	 * Set to 10101 only when a purchase launches the service's activity, and 0 before that.
	 * handlePageResult ignores results that carry any other request code.
	 */
	int mRequestCode;
	
	// 请求内容类型
	private final int BILLING_REQUEST_TYPE_SUPPORTED = 0;
	/**
	 * These request-type values travel from the request workers through BillingResponseWork to
	 * notifyResponse, which uses them to cast the response to the matching subclass.
	 */
	private final int BILLING_REQUEST_TYPE_GET_PURCHASES = 1;
	private final int BILLING_REQUEST_TYPE_GET_DETAILS = 2;
	private final int BILLING_REQUEST_TYPE_PURCHASE = 3;
	private final int BILLING_REQUEST_TYPE_CONSUME = 4;
	/// 计费服务绑定器定义	
	class BillingServiceBinder  implements ServiceConnection
	{	
		/**
		 * The observer whose registration caused this binding; only it is told about the
		 * connection.
		 */
		private BillingObserver mObserver;

		public BillingServiceBinder(BillingObserver observer)
		{		
			mObserver = observer;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) 
		{
			Log.e("onServiceConnected",name+"");
			// asInterface turns the raw binder into the service interface. The reference is one
			// shared field used by every request method, so the latest connection overwrites any
			// earlier one.
			mpService = IBillingService.Stub.asInterface(service);
			Log.e("servcieconnect",mpService+"");
			
			// The observer may have unregistered while the bind was pending, so it is notified
			// only if it is still in the list.
			if(mObserver != null && hasOberver(mObserver))
			{
				mObserver.onBillingPrepared(true);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) 
		{
			// After a disconnect every request reports not prepared until the service connects
			// again.
			mpService = null;
			Log.e("onServiceDisconnected",name+"");
		}		
	};
	
	/**
	 * Returns true when the observer's context is already bound or a new bind succeeds. Returns
	 * false for a null observer or context, when no service resolves the action, or when
	 * bindService refuses.
	 */
	private Boolean bindToService(BillingObserver observer)
	{
		Boolean bResult = false;
		
		do
		{
			if(observer == null)
			{
				break;
			}
			
			Context context = observer.getContext();
			if(context == null) 
			{
				break;
			}
			
			if( mConnectionMap.get(context) != null ) 
			{
				bResult = true;
				break;
			}
	
			// The implicit action is resolved to an explicit package and class name before the
			// service is started and bound.
			Intent intent = new Intent("gaia.billing.InAppBillingService.BIND");
			ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
			if(service == null) break;	// 没有服务响应该动作
			intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
			context.startService( intent );
			BillingServiceBinder binder = new BillingServiceBinder(observer);
			if( context.bindService(intent,binder, Context.BIND_AUTO_CREATE) ) 
			{
				// Only a successful bind is recorded, so after a failure a later registration from
				// the same context tries again.
				mConnectionMap.put(context, binder);
				bResult = true;
			}
		}
		while(false);
		
		return bResult;
	}

	/**
	 * Negative values map to 0, values 1 to 3 pass through unchanged, and 0 or anything above 3
	 * maps to 4. For example, -2 gives 0, 2 gives 2, 0 gives 4 and 7 gives 4.
	 */
	static int mapClientTypeToServiceType(int modeClientType) 
	{
        if (modeClientType < 0)
        {
            return 0;
        }
        else if (modeClientType == 1)
        {
            return 1;
        }
        else if (modeClientType == 2)
        {
            return 2;
        }
        else if (modeClientType == 3)
        {
            return 3;
        }

        return 4;
    }

	/**
	 * Skips the unbind when either argument is null, as happens when the context was never bound.
	 */
	private void unbindAndRelease(Context context, ServiceConnection binder) 
	{
		if(binder != null && context != null) 
		{
			context.unbindService( binder );
		}
   }

	/**
	 * Returns false only for a null observer or context. Otherwise it unbinds whatever binder the
	 * context has and returns true, even when no binder was found.
	 */
	private Boolean unbindFromService(BillingObserver observer)
	{	
		Boolean bResult = false;
		
		Log.e("unbindFromService",observer+"");
		do
		{
			if(observer == null)
			{
				break;
			}
			
			Context context = observer.getContext();
			if(context == null) 
			{
				break;
			}
			
			// 解除绑定
			BillingServiceBinder binder = mConnectionMap.get(context);
			if(binder != null) 
			{
				mConnectionMap.remove(context);
			}
			// 释放
			unbindAndRelease(context, binder);

			// The service reference is dropped only after the last context unbinds, because every
			// bound context shares it.
			if(mConnectionMap.size() == 0)
			{
				mpService = null;
			}
			
			bResult = true;		
		}
		while(false);
		
		return bResult;
	}
	
	public BillingManagerImpl()
	{
	}
	
	// 判断是否已经注册为观察者
	Boolean hasOberver(BillingObserver observer)
	{
		Boolean bRet = false;
		
		do
		{
			if(observer == null)
			{
				break;
			}

			// 同步方式检查观察者
			synchronized(mLock)
			{
				// 是否已经注册过
				if(mObservers.contains(observer))
				{
					bRet = true;
					break;
				}					
			}
		}
		while(false);		
		
		return bRet;
	}
	
	// 注册为观察者
	Boolean registerObserver(BillingObserver observer)
	{
		// Returns true only when the observer is newly added. A repeat registration still rebinds
		// if needed but returns false, and a null observer or one without a context is refused
		// with false and nothing posted.
		Boolean bRet = false;
		
		do
		{
			if(observer == null)
			{
				break;
			}
			
			if(observer.getContext() == null)	// 缺少Context
			{
				break;
			}
			
			// 获取当前APP信息
			if(observer  != null && observer.getContext() != null)
			{
				// Each registration overwrites the shared package name that every later service
				// call sends.
				mPackageName = observer.getContext().getPackageName();
			}
			
			// 同步方式注册观察者
			Boolean bHasExist = false;
			synchronized(mLock)
			{
				// 是否已经注册过
				bHasExist = false;
				// This loop compares by reference, while the contains checks in hasOberver and
				// unregisterObserver use equals.
				for(int i = 0; i < mObservers.size(); i++)
				{
					if(mObservers.elementAt(i) != observer)
					{
						continue;
					}
					else
					{
						bHasExist= true;
						break;
					}
				}
					
				Boolean bRetBind = false;
				// 如果未注册过，添加到观察者列表
				if(!bHasExist)
				{
					// 添加到观察者列表中
					mObservers.add(observer);
					
					// 绑定服务
					bRetBind = bindToService(observer);
				}
				else
				{
					// An already registered observer still goes through bindToService, which
					// returns true at once if its context is bound.
					bRetBind = bindToService(observer);
				}
				// 如果绑定失败，给用户返回结果
				if(!bRetBind)
				{
					(new WorkThread(BillingPrepareWork, observer, false)).start();
				}			
			}			
			
			// The bind outcome does not change the return value. A failure reaches the observer as
			// onBillingPrepared(false) on a separate thread, and a new successful bind reports
			// through onServiceConnected.
			bRet = !bHasExist;
		}
		while(false);		
		
		return bRet;
	}
	
	// 取消观察者
	Boolean unregisterObserver(BillingObserver observer)
	{
		// Returns true only if the observer was in the list. Unbinding from its context happens
		// while mLock is still held.
		Boolean bRet = false;
		
		do
		{
			if(observer == null)
			{
				break;
			}
			
			// 同步方式取消观察者
			synchronized(mLock)
			{
				// 是否已经注册过
				if(mObservers.contains(observer))
				{
					// 从观察者列表中删除
					mObservers.remove(observer);
					bRet = true;
				}
				else 
				{
					break;
				}
				// 解除服务绑定
				unbindFromService(observer);
			}			
		}
		while(false);		
		
		return bRet;
	}
	
	/// 服务相关
	void BillingPrepareWork(BillingObserver observer, Boolean bResult)
	{
		// Drops the result if the observer unregistered before this thread ran.
		if(observer != null && hasOberver(observer))
		{
			observer.onBillingPrepared(bResult);
		}
	}
	
	/**
	 * Builds the ID one hex digit at a time: each random int is made non-negative, reduced modulo
	 * 16 and written in uppercase hex. Every pass adds exactly one character, so the result is
	 * always 32 characters drawn from 0-9 and A-F.
	 */
	String getRandomString()
	{		
		String s = "";
		String single;
		
		// 32位随机串
		for(int i = 0; i < 32; i++)
		{
			single = Integer.toHexString(Math.abs(mRandom.nextInt())%16).toUpperCase(Locale.CANADA);
			s += single;		
		}
		
		return s;
	}
	
	/**
	 * Runs the remote getBuyDemand call on the caller's thread and returns the new request ID.
	 * With no service it posts a not-prepared response, and after a RemoteException or a null
	 * bundle it posts a fail response. When the service answers code 0 with a BUY_DEMAND intent,
	 * it launches that intent for result and posts nothing now. Any other answer is posted at once
	 * and parsed by PurchaseProductResponse.
	 */
	String purchaseProduct(Activity activity, String sProductId, String extraParams, int nModeClientType, String extraInfo)
	{
		String s = getRandomString();
		
		BillingResponse response = new BillingResponse();
		BillingResponse.PurchaseProductResponse finalResponse = null;
		
	    if (mpService != null)
	    {
	        Bundle bundle = null;
	        try
	        {
	            bundle = mpService.getBuyDemand(1, mPackageName, sProductId, extraParams, mapClientTypeToServiceType(nModeClientType), extraInfo);
	        }
	        catch (RemoteException err)
	        {
	            err.printStackTrace();
	            bundle = null;
	        }
	        
	        if (bundle != null)
	        {
	            // A missing code defaults to 4, which is not 0, so no activity is launched.
	            final int responseCode = bundle.getInt("RESPONSE_CODE", 4);
				Object object = null;
	            Boolean bPurchaseLayerMMSDK = false;
	            if (responseCode == 0)
	            {
	                Intent intent = new Intent();
	                intent = (Intent) bundle.getParcelable("BUY_DEMAND");
	                if (intent != null)
	            	{
	                	Log.e("get demand info: ", intent.getComponent().getPackageName()+":" +intent.getComponent().getClassName());

	                	mRequestCode = 10101;
	            		// The request ID rides on the intent; handlePageResult reads REQUESTID
	            		// back from the returned data.
	            		intent.putExtra("REQUESTID", s);
	            		activity.startActivityForResult(intent, mRequestCode);
	            		bPurchaseLayerMMSDK = true;
	            	}
	                else
	                {
	                	Log.e("purchase product null intent ", "");
	                }
	            }
	            
	            if (!bPurchaseLayerMMSDK)
	            {
	                object = response.new PurchaseProductResponse(true, s, bundle);
	            }
	            // object is still null when the activity was launched, so the check below posts
	            // nothing in that case.
	            finalResponse = (BillingResponse.PurchaseProductResponse) object;
	        }
	        else
	        {
	            finalResponse = response.new PurchaseProductResponse(true, s, null);
	        }
	    }
	    else
	    {	        
	        finalResponse = response.new PurchaseProductResponse(false, s, null);
	    }

	    if (finalResponse != null)
	    {
	        (new WorkThread(BillingResponseWork, finalResponse, BILLING_REQUEST_TYPE_PURCHASE)).start();
	    }
	    
		return s;
	}

	/**
	 * Returns the request ID at once. The support check runs on one WorkThread, and its result
	 * reaches observers on another.
	 */
	String isBillingSupported()
	{
		// 请求ID
		String sRequestID = getRandomString();
		(new WorkThread(BillingSupportedWork, sRequestID)).start();
		
		return sRequestID;
	}
	/**
	 * A RemoteException leaves bundle null, which IsBillingSupportedResponse turns into FAIL; a
	 * null service gives NOT_PREPARED instead.
	 */
	void BillingSupportedWork(String sRequestId)
	{
		BillingResponse response = null;
		
		if(mpService != null)
		{
			Bundle bundle = null;
			
			try
			{
				bundle = mpService.isBillingSupported(1, mPackageName);
			}
			catch (RemoteException err)
			{
				err.printStackTrace();
			}
			
			response = new BillingResponse().new IsBillingSupportedResponse(true, sRequestId, bundle);
		}
		else
		{
			response = new BillingResponse().new IsBillingSupportedResponse(false, sRequestId, null);
		}

		if(response != null)
		{
			(new WorkThread(BillingResponseWork, response, BILLING_REQUEST_TYPE_SUPPORTED)).start();
		}
	}

	/**
	 * Runs on its own WorkThread and forwards the response to notifyResponse for the five known
	 * types. A null response or an unknown type is dropped.
	 */
	void BillingResponseWork(BillingResponse response, int nResponseType)
	{
		
		do
		{
			if(response == null)
			{
				break;
			}
			
			switch (nResponseType)
			{
				case	BILLING_REQUEST_TYPE_SUPPORTED:
					{
						notifyResponse(BILLING_REQUEST_TYPE_SUPPORTED, response);
					}
					break;
					
				case	BILLING_REQUEST_TYPE_GET_PURCHASES:
					{
						notifyResponse(BILLING_REQUEST_TYPE_GET_PURCHASES, response);
					}
					break;
					
				case	BILLING_REQUEST_TYPE_GET_DETAILS:
					{
						notifyResponse(BILLING_REQUEST_TYPE_GET_DETAILS, response);
					}
					break;
					
				case	BILLING_REQUEST_TYPE_PURCHASE:
					{
						notifyResponse(BILLING_REQUEST_TYPE_PURCHASE, response);
					}
					break;
					
				case	BILLING_REQUEST_TYPE_CONSUME:
					{
						notifyResponse(BILLING_REQUEST_TYPE_CONSUME, response);
					}
				default:
					break;
			}
		}
		while(false);
	}
	
	/**
	 * Returns a new ID at once and fetches one page of purchases on a WorkThread.
	 */
	String getPurchases(int nModeClientType, int nPageIndex, int nPageSize)
	{
		String s = getRandomString();
	    (new WorkThread(PurchasesRequestWork, nModeClientType, nPageIndex, nPageSize)).start();
	    
		return s;
	}
	/**
	 * The client type is mapped with mapClientTypeToServiceType before the call, while the page
	 * index and page size are passed unchanged.
	 */
	void PurchasesRequestWork(String sRequestId, int nModeClientType, int nPageIndex, int nPageSize)
	{
		BillingResponse finalResponse = null;
		
	    if (mpService != null)
	    {	        
	        // 根据参数获取搜索下一页
	        Bundle bundle = null;
	        try
	        {
	            bundle = mpService.getPurchases(
	                	1, 
	                    mPackageName, 
	                    mapClientTypeToServiceType(nModeClientType), 
	                    nPageIndex, 
	                    nPageSize);
	        }
	        catch (RemoteException err)
	        {
				err.printStackTrace();
	            bundle = null;
	        }
	        finalResponse = new BillingResponse().new GetPurchasesResponse(true, sRequestId, bundle);
	    }
	    else
	    {
	    	finalResponse = new BillingResponse().new GetPurchasesResponse(false, sRequestId, null);
	    }

	    if (finalResponse != null)
	    {
	        (new WorkThread(BillingResponseWork, finalResponse, BILLING_REQUEST_TYPE_GET_PURCHASES)).start();
	    }
	}

	String getProductsDetails(String[] sProductsIds)
	{
		// 开启异步线程
		String requestId = getRandomString();
		(new WorkThread(ProductsDetailsRequestWork, requestId, sProductsIds)).start();
		return requestId;
	}	
	
	/**
	 * The product IDs go to the service in a Bundle under PRODUCT_ID_LIST, and the service's reply
	 * replaces that bundle. A RemoteException leaves it null, which yields a fail response.
	 */
	void ProductsDetailsRequestWork(String sRequestId, String[] sProductsIds)
	{
		BillingResponse finalResponse = null;
		if (mpService != null)
	    {
	        Bundle bundle = new Bundle();
	        bundle.putStringArray("PRODUCT_ID_LIST", sProductsIds);
	        
	        try
	        {
	            bundle = mpService.getProductsDetails(1, mPackageName, bundle);
	        }
	        catch (RemoteException err)
	        {
				err.printStackTrace();
	            bundle = null;
	        }
	        finalResponse = new BillingResponse().new GetProductsDetailsResponse(true, sRequestId, bundle);
	    }
	    else
	    {
	        finalResponse = new BillingResponse().new GetProductsDetailsResponse(false, sRequestId, null);
	    }
	    
	    if (finalResponse != null)
	    {
	    	(new WorkThread(BillingResponseWork, finalResponse, BILLING_REQUEST_TYPE_GET_DETAILS)).start();
	    }
	}
	
	/**
	 * Returns false for any request code except the one purchaseProduct used, so the caller can
	 * route that result elsewhere; otherwise it returns true. A null data intent is accepted
	 * without notifying anyone, and the result code is never read. The extras are copied into a
	 * Bundle shaped like the service's reply, so PurchaseProductResponse parses both paths the
	 * same way.
	 */
	Boolean handlePageResult(int nRequestCode, int nResultCode, Intent data)
	{		
		BillingResponse.PurchaseProductResponse finalResponse = null;

	    if (nRequestCode != mRequestCode)
	    {
	        return false;
	    }

	    if (data != null)
	    {
	        final String sRequestId = data.getStringExtra("REQUESTID");
	        Bundle bundle = new Bundle();
	        // A missing RESPONSE_CODE extra becomes 4, which PurchaseProductResponse maps to FAIL.
	        bundle.putInt("RESPONSE_CODE", data.getIntExtra("RESPONSE_CODE", 4));
	        bundle.putString("PURCHASE_DATA", data.getStringExtra("PURCHASE_DATA"));
	        bundle.putString("SIGNATURE", data.getStringExtra("SIGNATURE"));
	        finalResponse = new BillingResponse().new PurchaseProductResponse(true, sRequestId, bundle);	        
	    }

	    if (finalResponse != null)
	    {
	    	(new WorkThread(BillingResponseWork, finalResponse, BILLING_REQUEST_TYPE_PURCHASE)).start();
	    }

	    return true;
	}
	
	String consumePurchase(String purchaseToken)
	{
		String requestId = getRandomString();
		(new WorkThread(ConsumePurchaseRequestWork, requestId, purchaseToken)).start();
		return requestId;
	}
	
	/**
	 * How the service's codes are read is left to ConsumePurchaseResponse. Here a null service
	 * gives NOT_PREPARED and a RemoteException gives FAIL.
	 */
	void ConsumePurchaseRequestWork(String requestId, String purchaseToken)
	{
		BillingResponse finalResponse = null;
		if(mpService != null)
		{
			Bundle bundle = null;
			try
			{
				bundle = mpService.consumePurchase(1, mPackageName, purchaseToken);
			}
			catch (RemoteException err)
			{
				err.printStackTrace();
				bundle = null;
			}
			
			finalResponse = new BillingResponse().new ConsumePurchaseResponse(true, requestId, bundle);
		}
		else
		{
			finalResponse = new BillingResponse().new ConsumePurchaseResponse(false, requestId, null);
		}
		
		if(finalResponse != null)
		{
			(new WorkThread(BillingResponseWork, finalResponse, BILLING_REQUEST_TYPE_CONSUME)).start();
		}	    
	    return;
	}

	
	/**
	 * Calls every non-null observer in list order while holding mLock. Callbacks therefore run on
	 * this worker thread and block register and unregister until they return. Each cast is correct
	 * only when nResponseType matches the subclass that was actually built.
	 */
	void notifyResponse(int nResponseType, BillingResponse response)
	{
		do
		{
			if(response == null)
			{
				break;
			}
			
			// 同步方式读取观察者列表
			synchronized(mLock)
			{
				if(mObservers.size() > 0)
				{
					int nLength = mObservers.size();
					BillingObserver observer = null;
					for(int i = 0; i < nLength; i++)
					{
						observer = mObservers.get(i);
						
						if(observer == null)
						{
							continue;
						}
						
						switch(nResponseType)
						{
						case BILLING_REQUEST_TYPE_SUPPORTED:
							{
								observer.onIsBillingSupportedResponse((BillingResponse.IsBillingSupportedResponse)response);
							}
							break;
							
						case BILLING_REQUEST_TYPE_GET_PURCHASES:
							{
								observer.onGetPurchasesResponse((BillingResponse.GetPurchasesResponse)response);
							}
							break;
							
						case BILLING_REQUEST_TYPE_GET_DETAILS:
							{
								observer.onGetProductsDetailsResponse((BillingResponse.GetProductsDetailsResponse)response);
							}
							break;
							
						case BILLING_REQUEST_TYPE_PURCHASE:
							{
								observer.onPurchaseProductResponse((BillingResponse.PurchaseProductResponse)response);
							}
							break;

						case BILLING_REQUEST_TYPE_CONSUME:
						{
							observer.onConsumePurchaseResponse((BillingResponse.ConsumePurchaseResponse) response);
						}

						default:
							break;
						}										
					}
				}
			}
		}
		while(false);
		
	}
	
	// 工作线程
	class WorkThread extends Thread
	{
		/**
		 * Selects the method that run calls. Each constructor fills only the fields that method
		 * reads and leaves the rest at their defaults.
		 */
		private int mWorkType = 0;
		private BillingObserver mObserver;
		private Boolean mResult;
		private String mRequestId;
		BillingResponse mResponse;
		int mRequestType;
		String[] mProductIdList;
		int mPurType;
		int mPageSize;
		int mPageIndex;
		String PurchToken;


		/**
		 * Fields for PurchasesRequestWork: client type, page index and page size.
		 */
		public WorkThread(int workType, int purchaseType, int pageIndex, int pageSize)
		{
			mWorkType = workType;
			this.mPurType = purchaseType;
			this.mPageIndex = pageIndex;
			this.mPageSize = pageSize;
		}
		
		public WorkThread(int workType,BillingObserver observer, Boolean bResult)
		{
			mWorkType = workType;
			mObserver = observer;
			mResult = bResult;
		}
		
		public WorkThread(int workType, BillingResponse response, int requestType)
		{
			mWorkType = workType;
			mResponse = response;
			mRequestType = requestType;
		}


		public WorkThread(int workType, String requestId)
		{
			mWorkType = workType;
			mRequestId = requestId;
		}


		public WorkThread(int workType, String requestId, String purchToken)
		{
			mWorkType = workType;
			mRequestId = requestId;
			PurchToken = purchToken;
		}

		public WorkThread(int workType, String requestId, String[] productIdList)
		{
			mWorkType = workType;
			mRequestId = requestId;
			mProductIdList = productIdList;
		}
		
		/**
		 * Compares mWorkType against the tags in turn; a value that matches none of them does
		 * nothing.
		 */
		@Override
		public void run()
		{
			// 根据线程任务调用相应的方法
			if(BillingPrepareWork == mWorkType)
			{
				BillingPrepareWork(mObserver, mResult);
			}
			
			else if(BillingSupportedWork == mWorkType)
			{
				BillingSupportedWork(mRequestId);
			}
			
			else if(PurchasesRequestWork == mWorkType)
			{
				PurchasesRequestWork(mRequestId, mPurType, mPageIndex, mPageSize);
			}
			
			else if(ProductsDetailsRequestWork == mWorkType)
			{
				ProductsDetailsRequestWork(mRequestId, mProductIdList);
			}

			else if(BillingResponseWork == mWorkType)
			{
				BillingResponseWork(mResponse, mRequestType);
			}

			else if(ConsumePurchaseRequestWork == mWorkType)
			{
				ConsumePurchaseRequestWork(mRequestId, PurchToken);
			}
		}
	}
}
