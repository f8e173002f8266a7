/*
 * Unregisters the shared user observer and clears both references. A call when no manager is set
 * does nothing, which lets OCNGetUser call it before each login.
 */
package com.altenex.youchangsdk.thirdparty.ocn;

import com.altenex.youchangsdk.Destroy;

public class OCNDestroy extends Destroy {
    @Override
    public void destroy() {
        // 释放获取用户时绑定的用户服务
        if (OCNConstant.getInstance().getUserManager() != null) {
            OCNConstant.getInstance().getUserManager().unregisterObserver(OCNConstant.getInstance().getUserObserver());
            OCNConstant.getInstance().setUserManager(null);
            OCNConstant.getInstance().setUserObserver(null);
        }
    }
}
