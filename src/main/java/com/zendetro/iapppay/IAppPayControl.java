/*
 * Starts tablet-checkout payments through the IAppPay SDK. A single instance keeps the context it
 * was first created with. startPay builds the query string and hands it to the SDK, which later
 * reports the outcome to a PayResultCallback bound to this control.
 */
package com.zendetro.iapppay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.iapppay.sdk.main.IAppPay;
import com.raldero.android.api.YX_Config;

public class IAppPayControl {
    public static final String TAG = IAppPayControl.class.getSimpleName();
    private static IAppPayControl mControl = null;

    private Context  context;

    private IAppPayControl(Context context) {
        this.context = context;
    }


    public static IAppPayControl getInstance(Context context) {
        if(mControl == null) {
            // Only the first context is kept; contexts passed on later calls are ignored.
            mControl = new IAppPayControl(context);
        }
        return mControl;
    }

    /**
     * Used by PayResultCallback to show its toasts.
     */
    Context getContext() {
        return context;
    }

    /**
     *pay StartPay
     * @param transdata 交易数据
     */
    public void startPay(String transdata) {
        Log.d(TAG, "startPay---------");
        // For example, transdata "T1" becomes "transid=T1&appid=" followed by IAPPPAY_APPID.
        String params = "transid="+transdata+"&appid="+YX_Config.IAPPPAY_APPID;
        Log.d(TAG, params);
        // The stored context must be an Activity, or this cast throws.
        IAppPay.startPay((Activity) context, params, new PayResultCallback(this));
    }


}
