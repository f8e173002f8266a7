/*
 * Destroy for this channel does nothing.
 */
package com.altenex.youchangsdk.thirdparty.wanmei;

import com.altenex.youchangsdk.Destroy;

public class WanMeiDestroy extends Destroy {
    @Override
    public void destroy() {
    }
}
