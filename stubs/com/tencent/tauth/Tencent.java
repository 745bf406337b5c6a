/*
 * Stand-in for QQ's SDK (served by no registry here; QQ is a sign-in and share service and is not
 * rebuilt). Login and the shares start QQ's activity for a result with what they were given, and
 * onActivityResultData turns QQ's answer into the listener's onComplete, onCancel or onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final int REQUEST_LOGIN = 11101;
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;
    private static JSONObject sSession;

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        start(activity, "LOGIN", new Intent().putExtra("scope", scope), REQUEST_LOGIN);
        return 0;
    }

    public void logout(Context context) {
        sSession = null;
    }

    /**
     * Any stored login response counts as valid here, unlike QQ's SDK, which also checks for an
     * access token that has not expired.
     */
    public boolean isSessionValid() {
        return sSession != null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        start(activity, "SHARE_TO_QQ", new Intent().putExtras(params), REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        start(activity, "SHARE_TO_QZONE", new Intent().putExtras(params), REQUEST_QZONE_SHARE);
    }

    /**
     * This always targets the QQ app, unlike QQ's SDK, which can fall back to a web page when QQ
     * is not installed.
     */
    private void start(Activity activity, String action, Intent intent, int requestCode) {
        intent.setAction("com.tencent.mobileqq." + action).setPackage("com.tencent.mobileqq").putExtra("appid", mAppId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * QQ answers with key_response (JSON), or key_error_code, key_error_msg and key_error_detail.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE)
            return false;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.getIntExtra("key_error_code", 0) != 0) {
            listener.onError(new UiError(data.getIntExtra("key_error_code", 0), data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
        } else {
            try {
                JSONObject response = new JSONObject(String.valueOf(data.getStringExtra("key_response")));
                if (requestCode == REQUEST_LOGIN)
                    sSession = response;
                listener.onComplete(response);
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "bad response", data.getStringExtra("key_response")));
            }
        }
        return true;
    }
}
