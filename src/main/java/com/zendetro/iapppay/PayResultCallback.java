/*
 * Receives the IAppPay result and reports it to Unity as {"result":"0"} or {"result":"-1"},
 * showing a toast in both cases.
 */
package com.zendetro.iapppay;

import android.util.Log;
import android.widget.Toast;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPayOrderUtils;
import com.unity3d.player.UnityPlayer;
import com.raldero.android.api.YX_Config;

class PayResultCallback implements IPayResultCallback {
    final IAppPayControl control;

    PayResultCallback(IAppPayControl control) {
        this.control = control;
    }

    @Override
    public void onPayResult(int resultCode, String signvalue, String resultInfo) {
        Log.d(IAppPayControl.TAG, "iPayResultCallback " + resultCode + " resultInfo " + resultInfo);
        switch (resultCode) {

            // Code 0 counts as success only after the signature verifies against
            // IAPPPAY_PUBLICKEY; if the check fails, no toast is shown and nothing is sent to
            // Unity.
            case 0:
                // 客户端验签
                boolean payState = IAppPayOrderUtils.checkPayResult(signvalue, YX_Config.IAPPPAY_PUBLICKEY);
                if (payState) {
                    //验签成功！
                    Toast.makeText(control.getContext(), "支付成功", Toast.LENGTH_LONG).show();
                    UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_onIAppPayCallBack, "{\"result\":\"0\"}");
                }
                break;
            // Any nonzero code shows the SDK's message and reports -1, so a code of 4, for
            // example, reaches Unity the same way as any other failure.
            default:
                Toast.makeText(control.getContext(), resultInfo, Toast.LENGTH_LONG).show();
                UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_onIAppPayCallBack, "{\"result\":\"-1\"}");
                break;

        }
        Log.d(IAppPayControl.TAG, "resultCode:" + resultCode + ",signvalue:" + signvalue + ",resultInfo:" + resultInfo);
    }
}
