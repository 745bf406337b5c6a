/*
 * Reuses WXEntryActivity's onCreate, so the intent still arrives through handleIntent; only onResp
 * differs, passing the error code and errStr to the pay callback.
 */
package com.youxia.shisanshui.chess.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zendetro.wechat.WeChatControlor;

/**
 * WeChat answers a payment here. The answer goes on to WeChatControlor and the activity ends.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        WeChatControlor.getInstance(this).wxPayCallback(resp.errCode, resp.errStr);
        finish();
    }
}
