/*
 * Stand-in for iAppPay's SDK (served by no registry here): the callback that gets a payment's result.
 */
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
