package com.altenex.youchangsdk.thirdparty.ocn;

public class OCNConstant {

     private static OCNConstant instance = null;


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

}
