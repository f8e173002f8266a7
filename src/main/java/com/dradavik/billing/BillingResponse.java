/*
 * Parses the bundles returned by the billing service into typed results that BillingManagerImpl
 * broadcasts to observers. Each inner subclass takes a connected flag, a request ID and the raw
 * Bundle. It maps the service's own RESPONSE_CODE values onto the BILLING_RESPONSE_RESULT
 * constants: a false flag gives NOT_PREPARED, a null bundle gives FAIL, and a missing code is read
 * as 4. The subclasses are inner classes, so each instance is created through an outer
 * BillingResponse, as in response.new PurchaseProductResponse(...).
 */
package com.dradavik.billing;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BillingResponse
{
	// 计费响应结果
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_PRODUCT_ALREADY_OWNED = 1;
	public static final int BILLING_RESPONSE_RESULT_PRODUCT_NOT_OWNED = 2;
	public static final int BILLING_RESPONSE_RESULT_INVALID_PRODUCT = 3;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 4;
	public static final int BILLING_RESPONSE_RESULT_NOT_PREPARED = 5;
	public static final int BILLING_RESPONSE_RESULT_FAIL = 6;
	
	/**
	 * Starts as FAIL, and each subclass constructor overwrites it. The request ID keeps its empty
	 * default unless a subclass passes it to super or sets it.
	 */
	int mResponseCode = BILLING_RESPONSE_RESULT_FAIL;	// 结果
	String mRequestId = "";
	
	// 构造函数
	public BillingResponse()
	{
		
	}
	
	public BillingResponse(String requestId)
	{
		mRequestId = requestId;
	}
	
	// 获取请求ID
	public final String getRequestId()
	{
		return mRequestId;		
	}

	// 获取响应码
	public final int getResponseCode()
	{
		return mResponseCode;
	}	
	
	// 设置请求ID
	public void setRequestId(String requestId)
	{
		this.mRequestId = requestId;		
	}
	
	// 设置响应码
	public void setResponseCode(int responseCode)
	{
		this.mResponseCode = responseCode;
	}
	
	/// 是否支持计费
	public class IsBillingSupportedResponse extends BillingResponse
	{
		/**
		 * The getters return these Boolean objects directly. Any flag not assigned before a
		 * JSONException stays null.
		 */
		private Boolean mIsBillingSupported;
		private Boolean mNonConsumableBillingSupported;
		private Boolean mConsumableBillingSupported;
		private Boolean mSubscriptionBillingSupported;
		
		public IsBillingSupportedResponse(Boolean bResult, String requestId, Bundle supportData)
		{
			int nResponseCode = BILLING_RESPONSE_RESULT_FAIL;
			
			Boolean bSupported = false;
			
			do
			{
				if(!bResult)
				{
					nResponseCode = BILLING_RESPONSE_RESULT_NOT_PREPARED;
					break;
				}
				
				if(supportData == null)
				{
					nResponseCode = BILLING_RESPONSE_RESULT_FAIL;
					break;
				}
				
				int responseCode = supportData.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED);
				
				// Service code 1 still counts as OK but leaves billing marked unsupported, and
				// only code 0 reads SUPPORT_TYPE. For example, code 1 gives getResponseCode()
				// equal to OK while isBillingSupported() is false.
				if(responseCode == 0 || responseCode == 1)
				{
					nResponseCode = BILLING_RESPONSE_RESULT_OK;
				}
				
				if(responseCode == 0)
				{
					bSupported = true;
				}
				
				
			} while (false);

			setResponseCode(nResponseCode);
			
			if(bSupported)
			{
				mIsBillingSupported = true;
				do
				{
					String supportType = supportData.getString("SUPPORT_TYPE");
				    JSONObject root;
					try
					{
						// SUPPORT_TYPE holds a JSON object whose nonconsumable, consumable and
						// subscription fields count as supported when equal to 1.
						root = (JSONObject) new JSONTokener(supportType).nextValue();
						
						if(root != null)
						{
							mNonConsumableBillingSupported = root.getInt("nonconsumable") == 1;
							mConsumableBillingSupported = root.getInt("consumable") == 1;
							mSubscriptionBillingSupported = root.getInt("subscription") == 1;
						}
						else
						{
							mNonConsumableBillingSupported = false;
							mConsumableBillingSupported = false;
							mSubscriptionBillingSupported = false;
							break;
						}						
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}				             	
				}while(false);
			}
			else
			{
				mIsBillingSupported = false;
				mNonConsumableBillingSupported = false;
				mConsumableBillingSupported = false;
				mSubscriptionBillingSupported = false;
			}
		}
			
		/// 获取结果
		public Boolean isBillingSupported()
		{
			return this.mIsBillingSupported;
		}
		
		public Boolean isSubscriptionBillingSupported()
		{
			return this.mSubscriptionBillingSupported;
		}
		
		public  Boolean isConsumableBillingSupported()
		{
			return this.mConsumableBillingSupported;
		}
		
		public Boolean isNonConsumableBillingSupported()
		{
			return this.mNonConsumableBillingSupported;
		}
	}
	
	public class GetPurchasesResponse extends BillingResponse
	{
		private Vector<Receipt> mReceipts;
		int mTotalCount;
		int mPageSize;
		int mPageIndex;
		
		public GetPurchasesResponse(Boolean bResult, String requestId, Bundle receiptData)
		{
			mReceipts = new Vector<Receipt>();
			mTotalCount = 0;
			mPageSize = 0;
			mPageIndex = 0;

			
			int nResponseCode = BILLING_RESPONSE_RESULT_FAIL;
			do
			{
				if(!bResult)
				{
					nResponseCode = BILLING_RESPONSE_RESULT_NOT_PREPARED;
					break;
				}

				if (receiptData == null)
				{
					nResponseCode = BILLING_RESPONSE_RESULT_FAIL;
					break;
				}
				
				// Any service code other than 0 is a plain FAIL; this response does not separate
				// cancellation or ownership cases.
				int responseCode = receiptData.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED);
				if (responseCode != 0)
				{
					nResponseCode = BILLING_RESPONSE_RESULT_FAIL;
					break;
				}
				nResponseCode = BILLING_RESPONSE_RESULT_OK;
				
				mTotalCount = receiptData.getInt("TOTAL_COUNT", 0);
				mPageSize = receiptData.getInt("PAGE_SIZE", 0);
				mPageIndex = receiptData.getInt("PAGE_INDEX", 0);

				String[] id_list = receiptData.getStringArray("PURCHASE_ITEM_LIST");
				String[] data_list = receiptData.getStringArray("PURCHASE_DATA_LIST");
				String[] signature_list = receiptData.getStringArray("SIGNATURE_LIST");

				// The three arrays are parallel and indexed by position in PURCHASE_ITEM_LIST. A
				// receipt that Receipt.build rejects is skipped, so getReceipts can hold fewer
				// entries than the page.
				for (int i= 0; i < id_list.length; i++)
				{
					Receipt receipt = new Receipt();
					if (Receipt.build(data_list[i],signature_list[i], receipt) )
					{
						mReceipts.add(receipt);
					}
				}				
			}
			while(false);

			setResponseCode(nResponseCode);
		}
		
		/**
		 * With page size 10 and total 25: index 0 gives 10 < 25, which is true, and index 2 gives
		 * 30 < 25, which is false.
		 */
		public boolean isMore()
		{
			return mPageSize*(mPageIndex+1) < mTotalCount ;
		}

		public Vector<Receipt> getReceipts()
		{
			return mReceipts;
		}

		public final int getPageSize()
		{
			return mPageSize;
		}
		
		public final int getPageIndex()
		{
			return mPageIndex;
		}
		
		public final int getTotalProductsCount()
		{
			return mTotalCount;
		}
	}
	
	
	public class PurchaseProductResponse extends BillingResponse
	{
		private Receipt mpReceipt = null;
		
		public PurchaseProductResponse(Boolean bResult, String requestId, Bundle purchaseData)
		{
			super(requestId);
			
			int nResponseCode = BILLING_RESPONSE_RESULT_FAIL;
		    do
		    {
		        if (!bResult)
		        {
					nResponseCode = BILLING_RESPONSE_RESULT_NOT_PREPARED;
		            break;
		        }
		        
		        if (purchaseData == null)
		        {
		            nResponseCode = BILLING_RESPONSE_RESULT_FAIL;
		            break;
		        }
		        
		        // The service's codes differ from this class's constants: 0 becomes OK, 5 becomes
		        // PRODUCT_ALREADY_OWNED, 2 becomes INVALID_PRODUCT, 11 becomes USER_CANCELED, and
		        // all others become FAIL. For 0 and 5 the receipt must also build; otherwise the
		        // code stays FAIL and getReceipt returns null.
		        int responseCode = purchaseData.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED);
		        if (responseCode == 0)
		        {
			        String purchaseData2 = purchaseData.getString("PURCHASE_DATA");
			        String signature = purchaseData.getString("SIGNATURE");			        
			        mpReceipt = new Receipt();
			        if (Receipt.build(purchaseData2,signature, mpReceipt))
                    {
		            	nResponseCode = BILLING_RESPONSE_RESULT_OK;
		            }
			        else
			        {
			        	mpReceipt = null;
			        }
		        }
		        else if (responseCode == 5)
		        {
			        String purchaseData2 = purchaseData.getString("PURCHASE_DATA");
			        String signature = purchaseData.getString("SIGNATURE");			        
			        mpReceipt = new Receipt();
			        if (Receipt.build(purchaseData2,signature, mpReceipt))
			        {
			        	nResponseCode = BILLING_RESPONSE_RESULT_PRODUCT_ALREADY_OWNED;
		            }
			        else
			        {
			        	mpReceipt = null;
			        }
		        }
		        else if (responseCode == 2)
		        {
		            nResponseCode = BILLING_RESPONSE_RESULT_INVALID_PRODUCT;
		        }
		        else if (responseCode == 11)
		        {
		            nResponseCode = BILLING_RESPONSE_RESULT_USER_CANCELED;
		        }
		    }
		    while (false);
		    
		    setResponseCode(nResponseCode);
		}
		
		public final Receipt getReceipt()
		{
		    return mpReceipt;
		}
	}
	
	// 获取产品详情时，返回的数据。包括可用的产品列表，及不可用的产品
	public class GetProductsDetailsResponse extends BillingResponse
	{
		/**
		 * Available products keyed by product ID, so a repeated ID keeps the last detail parsed.
		 */
		HashMap<String, Product> mProducts = new HashMap<String, Product>();
		Vector<String> mUnavailableProducts = new Vector<String>();
		
		public GetProductsDetailsResponse(Boolean bResult, String requestId, Bundle productsData)
		{
			int nResponseCode = BILLING_RESPONSE_RESULT_FAIL;
			
			do
			{
		        if (!bResult)
		        {
		            nResponseCode = BILLING_RESPONSE_RESULT_NOT_PREPARED;
		            break;
		        }
		        
		        // A null bundle or any service code other than 0 gives FAIL, with both collections
		        // left empty.
		        if (productsData == null || productsData.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED) != 0)
		        {
		            nResponseCode = BILLING_RESPONSE_RESULT_FAIL;
		            break;
		        }
		        
		        String[] detail_list = productsData.getStringArray("DETAIL_LIST");
		        for (int i = 0; i < detail_list.length; i++)
		        {
		            Product product = new Product();
		            if (Product.build(detail_list[i], product))
		            {
		            	mProducts.put(product.getProductId(), product);
		            }
		            else
		            {
		            	// A failed build may still have filled in the product ID; such entries are
		            	// listed as unavailable.
		            	String sProductId = product.getProductId();

		            	if(sProductId != "")		// 产品ID可解析，则属于不可用产品
		            	{
		            		mUnavailableProducts.add(sProductId);
		            	}
		            }
		        }
		        
		        nResponseCode = BILLING_RESPONSE_RESULT_OK;
			}
			while(false);

		    setResponseCode(nResponseCode);
		}

	    public Map<String, Product> getProducts()
	    {
	        return this.mProducts;
	    }

	    public Vector<String> getUnavailableProducts()
	    {
	        return mUnavailableProducts;
	    }
	    public Boolean hasUnavailableProduct()
	    {
	        return mUnavailableProducts.size() > 0;
	    }		

	}
	
	public class ConsumePurchaseResponse extends BillingResponse{
		public ConsumePurchaseResponse(Boolean bResult, String requestId, Bundle purchaseData)
		{
			int nResponseCode = BILLING_RESPONSE_RESULT_FAIL;

			do
			{
				if (!bResult)
				{
					nResponseCode = BILLING_RESPONSE_RESULT_NOT_PREPARED;
					break;
				}

				if (purchaseData == null)
				{
					nResponseCode = BILLING_RESPONSE_RESULT_FAIL;
					break;
				}

				// Service code 0 gives OK and 6 gives PRODUCT_NOT_OWNED; any other code, including
				// a missing one read as 4, stays FAIL.
				int responseCode = purchaseData.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED);
				if (responseCode == 0)
				{
					nResponseCode = BILLING_RESPONSE_RESULT_OK;
				}
				else if (responseCode == 6)
                {
                    nResponseCode = BILLING_RESPONSE_RESULT_PRODUCT_NOT_OWNED;
                }

			}
			while (false);

			setResponseCode(nResponseCode);
			// The request ID is set on every path, after the response code.
			setRequestId(requestId);
		}
	}

}
