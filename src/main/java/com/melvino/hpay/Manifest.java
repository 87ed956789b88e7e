/*
 * Holds one constant, the name of the app's custom permission for push messages.
 */
package com.melvino.hpay;

/** 
 * @ClassName: Manifest 
 * @Description: 配置
 */
public final class Manifest {

	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.melvino.hpay.permission.JPUSH_MESSAGE";
	}

}
