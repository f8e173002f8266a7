package com.altenex.youchangsdk;

/**
 * Used to destroy game prop.
 * @see void{@link #destroy()}
 */
public abstract class Destroy {
	/**
	 * Called when game want to exist the game prop.
	 * @code
	 * alteNexSDK.destroy();
	 * @endcode
	 */
	public abstract void destroy();

}
