package com.altenex.youchangsdk;

import com.altenex.youchangsdk.handle.InitHandle;

 /**
 * Used to init the operator's service.
 * @see void{@link #init(InitHandle initHandle)}
 */
public abstract class Initialize {
	/**
	 * Init game prop.
	 * @param initHandle {@link InitHandle} the result handler implemented by game.
	 * @code 
	 * alteNexSDK.initService(initHandle);
	 * @endcode
	 */
	public abstract void init(InitHandle initHandle);
}
