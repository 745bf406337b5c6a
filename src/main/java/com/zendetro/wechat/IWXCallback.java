/*
 * A successful login arrives as error_code 0, with obj holding the auth code string, as WeChatTest
 * verifies.
 */
package com.zendetro.wechat;

/**
 * WeChat's answers to login, share and pay, as WXEntryActivity and WXPayEntryActivity hand them on.
 */
public interface IWXCallback {
    void wxLoginCallback(int error_code, Object obj);

    void wxShareCallback(int error_code);

    void wxPayCallback(int result, String info);
}
