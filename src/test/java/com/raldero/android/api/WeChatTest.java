/*
 * Tests WeChat's install check, login, share and pay through the plug-in, with a Mockito IWXAPI
 * put into WeChatControlor's mIwxapi field after init. Outgoing requests are captured from
 * sendReq. Answers are simulated by starting the real entry activity while the mock's handleIntent
 * calls that activity's onResp, which covers the whole path from entry activity to Unity message.
 */
package com.raldero.android.api;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.youxia.shisanshui.chess.wxapi.WXEntryActivity;
import com.youxia.shisanshui.chess.wxapi.WXPayEntryActivity;
import com.zendetro.wechat.IWXCallback;
import com.zendetro.wechat.WeChatControlor;

import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/** WeChat isn't installed here: a mock IWXAPI stands in for it. */
public class WeChatTest extends PluginTestBase {
    private final IWXAPI wx = mock(IWXAPI.class);

    @Before
    public void useMockWeChat() throws Exception {
        init();
        // Set after init so that the plug-in's own setup has already run; later calls then reach
        // the mock through the field named mIwxapi.
        setField(WeChatControlor.getInstance(activity), WeChatControlor.class, "mIwxapi", wx);
    }

    @Test
    public void installCheckComparesTheSupportedApiLevel() {
        // The check reports installed only when WeChat's supported API level is at least
        // Build.SDK_INT: an equal level gives 1, one below gives 0.
        when(wx.getWXAppSupportAPI()).thenReturn(Build.SDK_INT);
        api.YX_CheckWXInstall();
        assertEquals("GameRoot.onCheckWXInstallCallBack 1", lastUnity());
        when(wx.getWXAppSupportAPI()).thenReturn(Build.SDK_INT - 1);
        api.YX_CheckWXInstall();
        assertEquals("GameRoot.onCheckWXInstallCallBack 0", lastUnity());
    }

    @Test
    public void loginAsksForUserInfoAndReturnsTheCode() {
        IWXCallback callback = mock(IWXCallback.class);
        // A callback set on the controller is called in addition to the Unity message.
        WeChatControlor.getInstance(activity).setCallback(callback);
        api.YX_WeiXinLogin();
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent()).scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "AUTH1";
        // The entry activity must finish itself after handing on the answer.
        assertTrue(answer(WXEntryActivity.class, resp).isFinishing());
        assertEquals("GameRoot.onWeiXinLoginCallBack {\"result\":\"0\",\"code\":\"AUTH1\"}", lastUnity());
        verify(callback).wxLoginCallback(0, "AUTH1");
    }

    @Test
    public void eachShareTypeSendsItsObject() throws Exception {
        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Noise, so that a thumbnail's size is as large as a photo's can be.
            int[] pixels = new Random(7).ints(400 * 300).toArray();
            Bitmap.createBitmap(pixels, 400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int type = 1; type <= 5; type++) {
            // type % 2 picks the scene: even types go to a chat session and odd ones to the
            // timeline; types 1 to 5 are text, image, music, video and webpage.
            api.YX_WeiXinShare(type % 2, type, "title", png.getPath(), "https://example.org/" + type, "desc");
            SendMessageToWX.Req req = (SendMessageToWX.Req) sent();
            // checkArgs is the SDK's own validation, so a thumbnail grown too large from the noisy
            // image would fail here.
            assertTrue(req.checkArgs());
            assertEquals(type % 2 == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, req.scene);
            WXMediaMessage.IMediaObject media = req.message.mediaObject;
            String url = "https://example.org/" + type;
            switch (type) {
                case 1: assertEquals("title", ((WXTextObject) media).text); break;
                case 2: assertTrue(((WXImageObject) media).imageData.length > 0); break;
                case 3: assertEquals(url, ((WXMusicObject) media).musicUrl); break;
                case 4: assertEquals(url, ((WXVideoObject) media).videoUrl); break;
                case 5: assertEquals(url, ((WXWebpageObject) media).webpageUrl); break;
            }
            // Text shares carry no thumbnail; every other type must have one made from the image.
            assertTrue(type == 1 || req.message.thumbData.length > 0);
            // Clears recorded calls, so that sent() sees only the next request.
            reset(wx);
        }
        for (int type = 3; type <= 4; type++) {
            // No thumbnail: the music or video goes without one.
            api.YX_WeiXinShare(0, type, "title", "", "https://example.org/", "desc");
            SendMessageToWX.Req req = (SendMessageToWX.Req) sent();
            assertTrue(req.checkArgs() && req.message.thumbData == null);
            reset(wx);
        }
        // An image share whose file doesn't exist sends nothing at all.
        api.YX_WeiXinShare(0, 2, "title", "/no/such.png", "", "");
        verify(wx, never()).sendReq(any());
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A user cancel on a share reaches Unity as result -2.
        answer(WXEntryActivity.class, resp);
        assertEquals("GameRoot.onWeiXinShareCallBack {\"result\":\"-2\"}", lastUnity());
    }

    @Test
    public void payFillsThePayReqFromTheOrder() {
        // Each key of the order JSON fills one PayReq field; package goes into packageValue.
        api.YX_WeiXinPay("{\"appid\":\"wxa\",\"partnerid\":\"p1\",\"prepayid\":\"pre1\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}");
        PayReq req = (PayReq) sent();
        assertEquals("wxa|p1|pre1|Sign=WXPay|n1|1700000000|s1", String.join("|", req.appId, req.partnerId,
                req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign));
        reset(wx);
        // Order text that can't be parsed sends no request.
        api.YX_WeiXinPay("not an order");
        verify(wx, never()).sendReq(any());
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        resp.errStr = "failed";
        // Pay answers come through WXPayEntryActivity; ERR_COMM with its errStr gives result -1
        // and the info text.
        answer(WXPayEntryActivity.class, resp);
        assertEquals("GameRoot.onWeiXinPayCallBack {\"result\":\"-1\",\"info\":\"failed\"}", lastUnity());
    }

    private BaseReq sent() {
        ArgumentCaptor<BaseReq> req = ArgumentCaptor.forClass(BaseReq.class);
        // verify also requires exactly one sendReq since the last reset.
        verify(wx).sendReq(req.capture());
        return req.getValue();
    }

    /** WeChat opens the entry activity, whose intent the mock answers with resp. */
    private WXEntryActivity answer(Class<? extends WXEntryActivity> entry, BaseResp resp) {
        // Must be set before the activity is built, because onCreate calls handleIntent straight
        // away; argument 1 is the activity itself, acting as handler.
        when(wx.handleIntent(any(), any())).thenAnswer(call -> {
            call.<IWXAPIEventHandler>getArgument(1).onResp(resp);
            return true;
        });
        // setup() runs onCreate, so the answer is delivered and finish is called before this
        // returns.
        return Robolectric.buildActivity(entry).setup().get();
    }
}
