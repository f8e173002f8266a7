/*
 * Holds one product's details, filled from a JSON string by the package-private build method,
 * which writes into an existing Product and returns whether parsing succeeded. Prices arrive as
 * integers in hundredths and are stored as floats divided by 100. Subscription products also fill
 * a Subscription that holds a free-trial value, the parent product id and a list of
 * SubscriptionItem entries, one per subscription option. The public getters only read fields. The
 * inner classes are non-static, so each item is created through, and tied to, its Product.
 */
package com.dradavik.billing;

import android.util.Log;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 商品信息类
 * <p>详细描述:商品信息以及订阅商品的子项信息</p>
 * 
 */
public class Product {
	/**
	 * Returns false for a null product, a non-positive state, or any JSONException. On a
	 * JSONException the product keeps whatever fields were set before the failing key.
	 */
	static Boolean build(String jsons, Product product) {
		if (product == null)
			return false;

		Log.e("", "product build jsons = " + jsons);
		try {
			JSONTokener mTokener = new JSONTokener(jsons);
			JSONObject mJSONObject = (JSONObject) mTokener.nextValue();
			int state = mJSONObject.getInt("state");
			product.mProductId = mJSONObject.getString("productId");
			// The product id is read before the state check and then cleared, so a rejected
			// product ends with an empty id.
			if (state <= 0) {
				product.mProductId = "";
				return false;
			}
			product.mType = mJSONObject.getInt("type");
			Long priceInFen = mJSONObject.getLong("price");
			// Example: a price of 1999 becomes 19.99f, within float precision.
			product.mPrice = ((float) priceInFen) / 100f;

			product.mCurrency = mJSONObject.getString("currency");
			product.mTitle = mJSONObject.getString("title");
			product.mDescription = mJSONObject.getString("description");

			JSONObject mJSONObjectSub = null;
			boolean hasSub = mJSONObject.has("subscription");
			if (hasSub) {
				mJSONObjectSub = mJSONObject.getJSONObject("subscription");
			}

			// 解析订阅商品子项
			String mSubId = "";
			int mPeriod = 0;

			// 商品类型为订阅类型
			if (PRODUCT_TYPE_SUBSCRIPTION == product.mType && mJSONObjectSub != null) {
				product.mSubscription.mFreeTrial = mJSONObjectSub.getInt("freeTrial");
				product.mSubscription.mParentId = product.mProductId;

				JSONArray mJSONArraySubList = mJSONObjectSub.getJSONArray("subList");
				int subCount = mJSONArraySubList.length();
				for (int i = 0; i < subCount; i++) {
					SubscriptionItem subItem = product.new SubscriptionItem();

					JSONObject mJSONObjectSubItem = (JSONObject) mJSONArraySubList.get(i);
					mSubId = mJSONObjectSubItem.getString("subId");
					mPeriod = mJSONObjectSubItem.getInt("period");

					int subPriceInFen = mJSONObjectSubItem.getInt("price");
					float mPrice = ((float) subPriceInFen) / 100f;

					subItem.mSubId = mSubId;
					subItem.mPeriod = mPeriod;
					subItem.mPrice = mPrice;

					// Items are appended, so a Product built more than once also keeps the items
					// from earlier builds.
					product.mSubscription.mSubList.add(subItem);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public final String getDescription() {
		return mDescription;
	}

	public class Subscription {
		private int mFreeTrial = 0;
		private String mParentId;
		public Vector<SubscriptionItem> mSubList = new Vector<SubscriptionItem>();

		public int getFreeTrial() {
			return mFreeTrial;
		}

		public String getParentId() {
			return mParentId;
		}

		public int getSubCount() {
			return mSubList.size();
		}

		public Vector<SubscriptionItem> getSubList() {
			return mSubList;
		}
	}

	public class SubscriptionItem {
		private String mSubId = "";
		private int mPeriod = 0;
		private float mPrice = 0;

		public int getPeriod() {
			return mPeriod;
		}

		public float getPrice() {
			return mPrice;
		}

		public String getSubId() {
			return mSubId;
		}
	}

	public final float getPrice() {
		return mPrice;
	}

	public final String getPriceCurrency() {
		return mCurrency;
	}

	public String getProductId() {
		return mProductId;
	}

	public final int getProductType() {
		return mType;
	}

	public Subscription getSubscription() {
		return mSubscription;
	}

	public final String getTitle() {
		return mTitle;
	}

	public static final int PRODUCT_TYPE_CONSUMABLE = 2;
	public static final int PRODUCT_TYPE_NONCONSUMABLE = 1;
	public static final int PRODUCT_TYPE_SUBSCRIPTION = 3;

	/**
	 * Numeric period codes ordered from 0 for weekly up to 6 for annually.
	 */
	public static final int SUBSCRIPTION_PERIOD_BIMONTHLY = 3;
	public static final int SUBSCRIPTION_PERIOD_ANNUALLY = 6;
	public static final int SUBSCRIPTION_PERIOD_BIWEEKLY = 1;
	public static final int SUBSCRIPTION_PERIOD_MONTHLY = 2;
	public static final int SUBSCRIPTION_PERIOD_QUARTERLY = 4;
	public static final int SUBSCRIPTION_PERIOD_SEMIANNUALLY = 5;
	public static final int SUBSCRIPTION_PERIOD_WEEKLY = 0;

	/**
	 * Defaults that stay in place until build overwrites them: non-consumable type, price 0,
	 * currency "RMB" and empty strings.
	 */
	int mType = PRODUCT_TYPE_NONCONSUMABLE;
	Subscription mSubscription = new Subscription();
	String mProductId = "";
	float mPrice = 0;
	String mCurrency = "RMB";
	String mTitle = "";
	String mDescription = "";
}
