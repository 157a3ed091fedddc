/*
 * Holds one mutable static int, starting at 0, that code can share.
 */
package com.alsaria.android.foundation.business.constant;

/**
 * Description: 用于存放共享的值
 * 
 */
public class SharedIntConstants {
	
	public static int sharedValue = 0;

}
