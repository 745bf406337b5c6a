/*
 * Single entry point that the Unity game calls to reach the WeChat, QQ and tablet-payment helpers
 * and a few device features. YXAndroidPluginsInit must run first: it records the callback object
 * name in YX_Config and creates the three controller singletons, and every controller-backed
 * method silently does nothing while its field is still null. Results reach the game
 * asynchronously through UnityPlayer.UnitySendMessage, addressed to YX_Config.CALLBACK_GAMEOBJNAME
 * and to a method name also held in YX_Config. Battery and signal requests go straight to the
 * current activity, which is cast to QQEntryActivity. The static clipboard field is set only by
 * copyTextToClipboard and is read by getTextFromClipboard.
 */
package com.raldero.android.api;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zendetro.iapppay.IAppPayControl;
import com.zendetro.qq.QQControl;
import com.zendetro.wechat.WeChatControlor;
import com.unity3d.player.UnityPlayer;
import com.youxia.shisanshui.chess.wxapi.QQEntryActivity;

import java.util.ArrayList;

public class YX_APIManage {

	private static String TAG = "YX_AndroidPlugins";
	private static YX_APIManage instance;
	//微信分享管理
	private WeChatControlor weChatControl; 
	//QQ登录分享管理
	private QQControl qqControl;
	//平板收银管理
	private IAppPayControl iAppPayControl;
	//是否是测试
	private boolean isTest;
	private boolean isEnableGetBattery;

	/**
	 * Lazily creates the single shared manager on first call and returns that same object
	 * afterwards.
	 */
	public static YX_APIManage Instance()
	{
		if(instance == null)
		{
			instance = new YX_APIManage();
		}
		return instance;
	}
	
	/**
	 * The callback name must be stored before anything can reply to Unity, including the
	 * init-finished message sent at the end of this method.
	 */
	public void YXAndroidPluginsInit(boolean isTest,String callBackGameObjName)
	{
		this.isTest = isTest;
		YX_Config.CALLBACK_GAMEOBJNAME = callBackGameObjName;	
		Log.d(TAG, "YXAndroidPluginsInit success"+UnityPlayer.currentActivity);	
		//初始微信
		weChatControl = WeChatControlor.getInstance(UnityPlayer.currentActivity);
		//初始化QQ
		qqControl = QQControl.getInstance(UnityPlayer.currentActivity);
		//初始化平板收银
		iAppPayControl = IAppPayControl.getInstance(UnityPlayer.currentActivity);
		// The current activity must be a QQEntryActivity, otherwise the cast throws before the
		// splash is hidden and before Unity is told that init finished.
		QQEntryActivity activity = (QQEntryActivity)UnityPlayer.currentActivity;
		//隐藏启动画面并回调初始化完成
		activity.HideSplash();
		UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_Method_InitFinsh, "{result:0}");
	}

	//检测微信安装
	public void YX_CheckWXInstall()
	{
		if(weChatControl !=null)
		{
			String retStr="";
			boolean isInstall = weChatControl.checkInstall();
			// Replies "1" when WeChat reports a supported API level at least that of the SDK, and
			// "0" otherwise.
			if(isInstall)
			{
				retStr="1";
			}else{
				retStr="0";
			}

			if(retStr!="")
				UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_onCheckWXInstall, retStr);
		}
	}

	/**********************************平板支付*********************************/
	public void YX_StartIAppPay(String data)
	{
		Log.d(TAG, "YX_StartIAppPay------enter");
		// Before init this returns without starting a payment or sending any reply to Unity.
		if(iAppPayControl !=null)
			iAppPayControl.startPay(data);
	}


	/**********************************微信登录、分享相关*********************************/

	//微信登录
	public void YX_WeiXinLogin()
	{
		if(weChatControl !=null)
			weChatControl.login();
	}
	//微信分享 shareType:分享类型(0好友、其他朋友圈)  type:文件类型 （1文本、2图片、3音频、4视频、5网页链接）  title：标题  filePath:图片本地路径 url 链接  description:描述
	public void YX_WeiXinShare(int shareType,int type, String title,String filePath,String url, String description)
	{
		Log.d(TAG, "YX_WeiXinShare------enter ");
		Log.d(TAG, "YX_WeiXinShare------shareType "+shareType);
		Log.d(TAG, "YX_WeiXinShare------type "+type);
		Log.d(TAG, "YX_WeiXinShare------title "+title);
		Log.d(TAG, "YX_WeiXinShare------filePath "+filePath);
		Log.d(TAG, "YX_WeiXinShare------url "+url);
		Log.d(TAG, "YX_WeiXinShare------description "+description);
		if(weChatControl !=null)
			weChatControl.share(shareType,type,title,filePath,url,description);
	}
	//微信支付
	public void YX_WeiXinPay(String data)
	{
		if(weChatControl !=null)
			weChatControl.pay(data);
	}
	/**********************************QQ登录、分享相关*********************************/

	//QQ登录
	public void YX_QQlogin()
	{
		// Asks QQ for the get_user_info permission scope.
		if(qqControl!=null)
			qqControl.login("get_user_info");
	}

	//QQ登出

	public void YX_QQLogout()
	{
		if(qqControl!=null)
			qqControl.logout();  
	}
	//QQ分享好友 title：标题  summary 摘要 targetUrl: 目标url imgPath：图片路径
	public void YX_QQShareRichTxt(String title,String summary,String targetUrl,String imgPath)
    {
		if(qqControl!=null)
			qqControl.shareRichTxt(title, summary, targetUrl, imgPath);
    }
	
	//QQ分享图片  imgPath：图片路径  appName：应用名
		public void XY_QQShareImg(String imgPath, String appName)
	    {
			if(qqControl!=null)
				qqControl.shareImg(imgPath, appName);
	    }
		
		//分享到QQ空间  title：标题  summary 摘要 targetUrl: 目标url imgPaths：图片路径
		public void YX_QQShareToQQZone(String title,String summary,String targetUrl,ArrayList<String>imgPaths)
	    {
			if(qqControl!=null)
				qqControl.shareToQQZone(title, summary, targetUrl, imgPaths);
	    }
	
	//onActivtyResult
	public void YC_QQOnActivityResult(int requestCode,int resultCode,Intent data)
	{
	   // Forwards the activity result so QQControl can complete its login or share flow.
	   if(qqControl!=null)
		qqControl.onActivityResult(requestCode, resultCode, data);
	}
	/**********************************通用、其他功能*********************************/
	/*
	 * 启动拉取电池电量
	 */
	public void YX_IsEnableBattery(boolean isEnable)
	{
		// Works without init, because it talks to the activity directly rather than to a
		// controller.
		QQEntryActivity activity = (QQEntryActivity)UnityPlayer.currentActivity;
		activity.setEnableBattery(isEnable);
	}

	/*
	 * 获取信号
	 */
	public void YX_GetPhoneStreng()
	{
		QQEntryActivity activity = (QQEntryActivity)UnityPlayer.currentActivity;
		activity.phoneSignalStreng();
	}
	
	
	/*
	 * 设置网络状态回调
	 */
	public void YX_SetCallBackNetworkMsgName(String name)
	{
		// Replaces the default network callback object name held in YX_Config.
		YX_Config.CALLBACK_NETWORKOBJ = name;
	}
	
	/**********************************复制相关功能*********************************/
	   public static ClipboardManager clipboard =null;
		/**
		 * Stores the clipboard manager in the static field, so getTextFromClipboard can read the
		 * clipboard only after this method has run once.
		 */
		public void copyTextToClipboard(Context context,final String str) throws Exception {
			clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData textCd = ClipData.newPlainText("data",str);  
			clipboard.setPrimaryClip(textCd);
	          // Reports success to Unity as soon as the clip is set; a failure throws before this
	          // line and sends nothing.
	          UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_onCopy, "{result:0}");
		}
		
		// Copies the text to the clipboard under the label playerId, on the UI thread.
		public void YX_CopyToClipboard(String text)
		{
			UnityPlayer.currentActivity.runOnUiThread(new ClipboardTask(this, text));
		}

		 /**
		  * Returns the text of the first clip item when the clip is plain text, and otherwise the
		  * literal string "null". That includes the case where copyTextToClipboard has never run,
		  * because YX_CopyToClipboard does not set the field.
		  */
		 public String getTextFromClipboard(){
				if (clipboard != null && clipboard.hasPrimaryClip() 
						&& (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
			        ClipData cdText = clipboard.getPrimaryClip();
			        ClipData.Item item = cdText.getItemAt(0);
			        return item.getText().toString();
			      }
				return "null";
	        }
}
