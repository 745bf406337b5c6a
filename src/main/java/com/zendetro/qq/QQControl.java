/*
 * Drives the QQ SDK for login, logout and three kinds of share, and reports every outcome to Unity
 * as JSON. Each request method first stores a fresh UnityListener in mListener, naming the Unity
 * method to call, and then starts the SDK call. QQ's reply arrives later through the activity's
 * onActivityResult, which has to be forwarded to this class's onActivityResult to reach that
 * listener. Only one request is tracked at a time: a new request replaces the listener of the
 * previous one.
 */
package com.zendetro.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raldero.android.api.YX_Config;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Wraps the QQ SDK for login and sharing. There is one instance per process, built from the first
 * context passed in, which must be the game's activity.
 */
public class QQControl {
    public static final String TAG = QQControl.class.getSimpleName();
    /**
     * Built lazily by getInstance and never cleared in this class; PluginTestBase resets it by
     * reflection between tests.
     */
    private static QQControl mControl = null;

    private Context mContext = null;
    private Tencent mTencent = null;
    // The listener of the last request, which QQ's answer in onActivityResult goes to.
    private IUiListener mListener = null;

    private QQControl(Context context) {
        mContext = context;
        // One Tencent instance per control, created with the app id from YX_Config; login, logout
        // and every share go through it.
        mTencent = Tencent.createInstance(YX_Config.QQ_APPID, context);
    }

    /**
     * Only the first context is kept. Later arguments are ignored.
     */
    public static QQControl getInstance(Context context) {
        if(mControl == null) {
            mControl = new QQControl(context);
        }
        return mControl;
    }

    /**
     * scope goes straight to QQ; QQTest expects the plug-in to pass get_user_info.
     */
    public void login(String scope) {
        mListener = new UnityListener(YX_Config.Resp_method_QQLoginCallBack);
        // The cast requires the kept context to be an Activity, because the SDK starts QQ's screen
        // from it and the answer comes back through onActivityResult.
        mTencent.login((Activity) mContext, scope, mListener);
    }

    public void logout() {
        mTencent.logout(mContext);
    }

    public void shareRichTxt(String title, String summary, String targetUrl, String imgPath) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgPath);
        mListener = new UnityListener(YX_Config.Resp_method_ShareToFirends);
        mTencent.shareToQQ((Activity) mContext, params, mListener);
    }

    public void shareImg(String imgPath, String appName) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        // An image-only share takes a local file path under its own key, unlike the rich share's
        // image URL.
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imgPath);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
        mListener = new UnityListener(YX_Config.Resp_method_ShareToFirends);
        mTencent.shareToQQ((Activity) mContext, params, mListener);
    }

    public void shareToQQZone(String title, String summary, String targetUrl, ArrayList<String> imgPaths) {
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        // Qzone takes a list of image paths rather than a single one.
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imgPaths);
        mListener = new UnityListener(YX_Config.Resp_method_ShareToFirends);
        mTencent.shareToQzone((Activity) mContext, params, mListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes the result to whichever listener the last request left in mListener; before any
        // request that field is null.
        Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
    }

    /**
     * Sends QQ's answer to Unity: result 0 with QQ's response, -1 with the error, -2 when cancelled.
     */
    private static class UnityListener implements IUiListener {
        private final String method;

        UnityListener(String method) {
            this.method = method;
        }

        @Override
        public void onComplete(Object response) {
            // response is inserted as is, so its string form must already be JSON: an answer of
            // {"openid":"O1"} becomes {"result":"0","data":{"openid":"O1"}}.
            send("{\"result\":\"0\",\"data\":" + response + "}");
        }

        @Override
        public void onError(UiError e) {
            // JSONObject.quote escapes quotes and backslashes in the message so the JSON stays
            // valid, while the numeric code is just wrapped in quotes: code 100044 with "bad sign"
            // gives "code":"100044","msg":"bad sign".
            send("{\"result\":\"-1\",\"code\":\"" + e.errorCode + "\",\"msg\":" + JSONObject.quote(e.errorMessage) + "}");
        }

        @Override
        public void onCancel() {
            send("{\"result\":\"-2\"}");
        }

        private void send(String message) {
            UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, method, message);
        }
    }
}
