/*
 * Holds one lazily created shared instance that carries the OCN pay manager and the user manager
 * and observer between callers that have no other link. Each getter returns null until its setter
 * has run, and each setter replaces the earlier value.
 */
package com.altenex.youchangsdk.thirdparty.ocn;

import com.dradavik.user.UserManager;
import com.dradavik.user.UserObserver;

public class OCNConstant {

     private static OCNConstant instance = null;


     /**
      * Creates the instance on the first call; later calls return that same object.
      */
     public static OCNConstant getInstance() {
          if(instance == null){
               instance = new OCNConstant();
          }
          return instance;
     }


     private OCNPayManager payManager;


     public OCNPayManager getPayManager() {
          return payManager;
     }

     public void setPayManager(OCNPayManager payManager) {
          this.payManager = payManager;
     }


     private UserManager userManager;
     private UserObserver userObserver;


     public UserManager getUserManager() {
          return userManager;
     }

     public void setUserManager(UserManager userManager) {
          this.userManager = userManager;
     }

     public UserObserver getUserObserver() {
          return userObserver;
     }

     public void setUserObserver(UserObserver userObserver) {
          this.userObserver = userObserver;
     }

}
