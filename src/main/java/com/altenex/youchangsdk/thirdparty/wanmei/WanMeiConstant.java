/*
 * Keeps the WanMei platform app id and key, and the account saved after login, in a lazily created
 * shared instance.
 */
package com.altenex.youchangsdk.thirdparty.wanmei;

import com.evdavan.sdktv.bean.Account;

public class WanMeiConstant {
   private static WanMeiConstant instance = null;
   private final int PWRD_APPID = 0;
   private final String PWRD_APPKEY = "YOUR_PWRD_APPKEY";


   public static WanMeiConstant getInstance() {
      if (instance == null)
         instance = new WanMeiConstant();
      return instance;
   }

   public WanMeiConstant() {
   }

   public int getPWRD_APPID() {
      return PWRD_APPID;
   }

   public String getPWRD_APPKEY() {
      return PWRD_APPKEY;
   }

   /**
    * Null until a successful login stores it; WanMeiGetUser and WanMeiPayMent read it without a
    * null check, so they need that login first.
    */
   private Account account;

   public Account getAccount() {
      return account;
   }

   public void setAccount(Account account) {
      this.account = account;
   }

}
