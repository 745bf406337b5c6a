/*
 * Entry activity that WeChat starts with its answer. onCreate hands the launching intent to
 * WeChatControlor, with this activity as the handler, which leads to onReq or onResp. Each of
 * those finishes the activity.
 */
package com.youxia.shisanshui.chess.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zendetro.wechat.WeChatControlor;

/**
 * WeChat answers login and share here. The answer goes on to WeChatControlor and the activity ends.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatControlor.getInstance(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A login answer is told apart by its type and carries the auth code; every other answer
        // is treated as a share result.
        if (resp instanceof SendAuth.Resp)
            WeChatControlor.getInstance(this).wxLoginCallback(resp.errCode, ((SendAuth.Resp) resp).code);
        else
            WeChatControlor.getInstance(this).wxShareCallback(resp.errCode);
        finish();
    }
}
