/*
 * Stand-in for iAppPay's SDK (served by no registry here; a billing service is not rebuilt). Every
 * payment is answered unpaid, unless a test's own call to setNextResult sets the next answer.
 */
package com.iapppay.sdk.main;

import android.app.Activity;
import android.util.Log;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {
    private static int sCode;
    private static String sSignvalue;
    private static String sInfo;

    static {
        setNextResult(-1, null, "unpaid: iAppPay stand-in");
    }

    public static void startPay(Activity activity, String params, IPayResultCallback callback) {
        Log.d("IAppPay", "startPay " + params);
        int code = sCode;
        String signvalue = sSignvalue;
        String info = sInfo;
        setNextResult(-1, null, "unpaid: iAppPay stand-in");
        callback.onPayResult(code, signvalue, info);
    }

    /**
     * For tests only: the answer that the next payment gets.
     */
    public static void setNextResult(int code, String signvalue, String info) {
        sCode = code;
        sSignvalue = signvalue;
        sInfo = info;
    }
}
