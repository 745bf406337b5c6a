/*
 * Mutable static settings shared by the whole plugin: the app ids and keys read by the WeChat and
 * payment controllers, the names of the Unity objects that receive callbacks, and the Unity method
 * names passed to UnitySendMessage.
 */
package com.raldero.android.api;

public class YX_Config {	 
	/**
	 * @param   微信AppKey
	 * @param   QQ appKey
	 */
	public static String WX_APPID="YOUR_WX_APPID";
	/**
	 * Read when the WeChat API is created and registered, together with the WeChat app id above.
	 */
	public static String QQ_APPID="YOUR_QQ_APPID";
	public static String WeiXinScrKey ="YOUR_WX_SECRET_KEY";	
	
	/**
	 * @param   平板收银相关
	 */
	public static String IAPPPAY_APPID = "YOUR_IAPPPAY_APPID";	
	/**
	 * Public key that PayResultCallback uses to verify the signature of a successful payment.
	 */
	public static String IAPPPAY_PUBLICKEY = "YOUR_IAPPPAY_PUBLICKEY"; 

	/**
	 * @param   MobLink AppKey
	 */
	public static String MOBLINK_APPKEY = "YOUR_MOBLINK_APPKEY";

	/**
	 * @param   设置游戏回调的游戏对象
	 */
	public static String CALLBACK_GAMEOBJNAME="";
	/**
	 * Default network callback object, which YX_SetCallBackNetworkMsgName can replace.
	 */
	public static String CALLBACK_NETWORKOBJ="(singleton)Network.NetChnl";

	/**
	 * @param   初始响应回调函数
	 */
	public static String Resp_Method_InitFinsh="onPluginsInitFinsh";	//初始化完成
	public static String Resp_method_WeiXinLoginCallBack="onWeiXinLoginCallBack"; //微信登录回调
	public static String Resp_method_WeiXinShareCallBack="onWeiXinShareCallBack";	//微信分享回调
	public static String Resp_method_WeiXinPayCallBack="onWeiXinPayCallBack";	//微信支付回调
	public static String Resp_method_QQLoginCallBack="onQQLoginCallBack";		//QQ登录回调
	public static String Resp_method_ShareToFirends="onSharToFirends";			//分享好友回调	
	public static String Resp_method_Battery="onPhoneBattery";			//电量
	public static String Resp_method_PhoneSignal="onPhoneSignal";  		//信号强度
	public static String Resp_method_onStop="applicationOnStop";
	public static String Resp_method_onPause="applicationOnPause";
	public static String Resp_method_onResume="applicationOnResume";
	public static String Resp_method_onRestart="applicationOnRestart";
	public static String Resp_method_onIAppPayCallBack="onIAppPayCallBack";				//平板支付回调
	public static String Resp_method_onCopy="onCopyCallBack";				//复制回调
	/**
	 * @param   初始响应回调函数
	 */
	public static String Resp_method_onCheckWXInstall="onCheckWXInstallCallBack";				//微信是否安装
	

}
