/*
 * Shared string constants: demo payment values, where the not-fixed amount "0" is what QihooGame
 * sends for a payment that is not fixed-price, plus the key is_landscape.
 */
package com.elravo.platforms.qihoo;

public interface Constants {
	/*提交支付信息DEMO时默认的支付宝商品定价为固定金额*/
	public static final String DEMO_FIXED_PAY_MONEY_AMOUNT = "100"; 

	/*提交支付信息DEMO时默认的支付宝商品定价为不固定金额*/
	public static final String DEMO_NOT_FIXED_PAY_MONEY_AMOUNT = "0"; 

	/*提交支付信息DEMO时默认的支付商品标识*/
	public static final String DEMO_PAY_PRODUCT_ID = "100"; 

	/*提交支付信息DEMO时默认的支付游戏用户标识*/
	public static final String DEMO_PAY_APP_USER_ID = "1888"; 

	public static final String IS_LANDSCAPE = "is_landscape";	//是否是横屏
}
