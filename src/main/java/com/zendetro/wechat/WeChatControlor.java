/*
 * Wraps the WeChat OpenSDK for login, sharing and payment, using a single instance registered
 * under YX_Config.WX_APPID. share chooses one of five builders by content type. Each builder wraps
 * its content in a WXMediaMessage with a random transaction id, chooses the chat or the timeline
 * scene, and sends the request. Replies arrive through the IWXCallback methods, fed from intents
 * passed to handleIntent. Each reply is sent on to Unity as a JSON string and then, if one is set,
 * to an optional listener.
 */
package com.zendetro.wechat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.zendetro.wechat.utils.Util;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.raldero.android.api.YX_Config;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

/**
 * Implements IWXCallback so that WeChat replies can be relayed to Unity and then to the listener.
 */
public class WeChatControlor implements IWXCallback {
    public static final String TAG = WeChatControlor.class.getSimpleName();
    public static final int    WX_SHARE_TYPE_OF_TEXT = 1; // 微信分享类型-文本
    public static final int    WX_SHARE_TYPE_OF_IMG = 2; // 微信分享类型-图片
    public static final int    WX_SHARE_TYPE_OF_AUDIO = 3;  // 微信分享类型-音频
    public static final int    WX_SHARE_TYPE_OF_VIDEO = 4;  // 微信分享类型-视频
    public static final int    WX_SHARE_TYPE_OF_WEBPAGE = 5; // 微信分享类型-网页链接

    /**
     * Shared instance; the context and API object of the first getInstance call are used for its
     * whole lifetime.
     */
    private static WeChatControlor mControl = null;

    private Context mContext = null;
    private IWXAPI mIwxapi = null;

    /**
     * Optional extra listener, called after Unity has been sent its message.
     */
    private IWXCallback mCallback = null;
    private Integer shareIcon = null;

    private WeChatControlor(Context context) {
        mContext = context;
        mIwxapi = WXAPIFactory.createWXAPI(context, YX_Config.WX_APPID,true);
        //将该app注册到微信
        mIwxapi.registerApp(YX_Config.WX_APPID);
    }

    public void setShareIcon(int icon) {
        shareIcon = icon;
    }

    public void setCallback(IWXCallback callback) {
        mCallback = callback;
    }

    public IWXCallback getCallback() {
        return mCallback;
    }

    public static WeChatControlor getInstance(Context context) {
        if(mControl == null) {
            mControl = new WeChatControlor(context);
        }
        return mControl;
    }

    /**
     * The SDK reads the WeChat request or response carried in the intent and dispatches it to the
     * given handler.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        mIwxapi.handleIntent(intent,iwxapiEventHandler);
    }

    public boolean checkInstall() {
        // WeChat counts as installed only when its supported API level is at least the SDK's own
        // Build.SDK_INT.
        return mIwxapi.getWXAppSupportAPI() >= Build.SDK_INT;
    }


    /**
     * Requests the snsapi_userinfo scope with a fresh random state on each login.
     */
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = UUID.randomUUID().toString();
        mIwxapi.sendReq(req);
    }

    /**
     * @param shareType 0-好友 其他-朋友圈
     * @param type
     * @param title
     * @param filePath
     * @param url
     * @param description
     */
    public void share(int shareType, int type, String title, String filePath, String url, String description) {
        // A type outside 1 to 5 sends nothing, and no share callback follows.
        switch (type){
            case WX_SHARE_TYPE_OF_TEXT:
                shareText(shareType, title);
                break;
            case WX_SHARE_TYPE_OF_IMG: shareImg(shareType, filePath);
                break;
            case WX_SHARE_TYPE_OF_AUDIO: shareAudio(shareType, url, title, description, filePath);
                break;
            case WX_SHARE_TYPE_OF_VIDEO: shareVideo(shareType, url, title, description, filePath);
                break;
            case WX_SHARE_TYPE_OF_WEBPAGE: shareWebPage(shareType, url, title, description, filePath);
                break;
        }
    }

    /**
     * @param data the order from the game's server: a JSON object of WeChat's app-pay fields
     */
    public void pay(String data) {
        // Invalid JSON is logged and abandoned: no request is sent and Unity receives no pay
        // callback.
        JSONObject order;
        try {
            order = new JSONObject(data);
        } catch (JSONException e) {
            Log.e(TAG, "pay data is not JSON: " + data, e);
            return;
        }
        PayReq req = new PayReq();
        // optString yields an empty string for any missing key, so an order without "sign" still
        // goes out with an empty sign.
        req.appId			= order.optString("appid");
        req.partnerId		= order.optString("partnerid");
        req.prepayId		= order.optString("prepayid");
        req.packageValue	= order.optString("package");
        req.nonceStr		= order.optString("noncestr");
        req.timeStamp		= order.optString("timestamp");
        req.sign			= order.optString("sign");
        mIwxapi.sendReq(req);
    }

    private void shareText(int shareType, String text) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = UUID.randomUUID().toString();
        req.message = msg;

        // Only 0 selects a chat session; any other value, such as 1 or 2, selects the timeline.
        if(shareType == 0)
            req.scene = SendMessageToWX.Req.WXSceneSession;
        else
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

        mIwxapi.sendReq(req);
    }

    private void shareImg(int shareType, String filePath) {
        Log.d(TAG, "shareImg enter------");
        // A missing file ends the share silently, with no callback to Unity.
        File file = new File(filePath);
        if(!file.exists()){
            Log.v("share","file not exists!");
            return;
        }
        Bitmap bmp = BitmapFactory.decodeFile(filePath);
        System.out.println("bmp size"+bmp.getByteCount());
        //初始化WXImageObject和WXMediaMessage对象
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth()/20, bmp.getHeight()/20, true);
        System.out.println("bmp size"+thumbBmp.getByteCount());
        // The full bitmap is recycled only after both the image object and the thumbnail have been
        // built from it.
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = UUID.randomUUID().toString();
        req.message = msg;

        if(shareType == 0)
            req.scene = SendMessageToWX.Req.WXSceneSession;
        else
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

        // The result only shows whether the request was handed to WeChat; the share outcome
        // arrives later through wxShareCallback.
        boolean result = mIwxapi.sendReq(req);
        Log.d(TAG, "shareImg result------" + result);
    }

    private void shareAudio(int shareType, String url, String title, String description, String filePath) {
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = url;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = title;
        msg.description = description;

        // Here filePath is only the thumbnail source. The music itself is referenced by url.
        // Without a readable thumbnail the music is shared with none.
        Bitmap bmp = BitmapFactory.decodeFile(filePath);
        if (bmp != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth()/20, bmp.getHeight()/20, true);
            bmp.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = UUID.randomUUID().toString();
        req.message = msg;
        if(shareType == 0)
            req.scene = SendMessageToWX.Req.WXSceneSession;
        else
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

        mIwxapi.sendReq(req);
    }

    private void shareVideo(int shareType, String url, String title, String description, String filePath) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = title;
        msg.description = description;

        Bitmap bmp = BitmapFactory.decodeFile(filePath);
        // Without a readable thumbnail the video is shared with none.
        if (bmp != null) {
            // Video thumbnails are forced to 150x150 whatever the source aspect ratio.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = UUID.randomUUID().toString();
        req.message = msg;
        if(shareType == 0)
            req.scene = SendMessageToWX.Req.WXSceneSession;
        else
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

        mIwxapi.sendReq(req);
    }

    private void shareWebPage(int shareType, String url, String title, String description, String filePath) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // The thumbnail is the app's own launcher icon scaled to 72x72, so filePath does not
        // affect this message. If the package lookup fails, the page is shared without a
        // thumbnail.
        PackageManager pm = mContext.getPackageManager();
        try {
            ApplicationInfo appIf= pm.getApplicationInfo(mContext.getPackageName(), 0);
            Bitmap bmp = Util.drawableToBitmap(appIf.loadIcon(pm));
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 72, 72, true);
            bmp.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(!TextUtils.isEmpty(filePath)) {
        } else {
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = UUID.randomUUID().toString();
        req.message = msg;

        if(shareType == 0)
            req.scene = SendMessageToWX.Req.WXSceneSession;
        else
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

        mIwxapi.sendReq(req);
    }

    @Override
    public void wxLoginCallback(int error_code, Object obj) {
        // For error_code 0 and obj "abc" this sends {"result":"0","code":"abc"}; a null obj
        // becomes the string "null", and quote escapes any quotes inside it.
        UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_WeiXinLoginCallBack,
                "{\"result\":\"" + error_code + "\",\"code\":" + JSONObject.quote(String.valueOf(obj)) + "}");
        if(mCallback != null)
            mCallback.wxLoginCallback(error_code, obj);
    }

    @Override
    public void wxShareCallback(int error_code) {
        // The error code is sent as a quoted string, so code -2 becomes {"result":"-2"}.
        UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_WeiXinShareCallBack, "{\"result\":\"" + error_code + "\"}");
        if(mCallback != null)
            mCallback.wxShareCallback(error_code);
    }

    @Override
    public void wxPayCallback(int result, String info) {
        // The info text is quoted and escaped, for example {"result":"0","info":"ok"}.
        UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_WeiXinPayCallBack,
                "{\"result\":\"" + result + "\",\"info\":" + JSONObject.quote(info) + "}");
        if(mCallback != null)
            mCallback.wxPayCallback(result, info);
    }
}
