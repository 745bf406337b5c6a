/*
 * Tests YX_StartIAppPay, with each payment's result preset by IAppPay.setNextResult. The unpaid
 * case expects the SDK's info text as a toast and result -1 for Unity. The paid case signs
 * transdata with a freshly generated RSA key and expects result 0 only while the signature
 * verifies against YX_Config.IAPPPAY_PUBLICKEY.
 */
package com.raldero.android.api;

import static org.junit.Assert.assertEquals;

import com.iapppay.sdk.main.IAppPay;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

public class IAppPayTest extends PluginTestBase {

    @Before
    public void initPlugin() {
        init();
    }

    @Test
    public void unpaidShowsTheSdkMessage() {
        api.YX_StartIAppPay("T1");
        assertEquals("unpaid: iAppPay stand-in", ShadowToast.getTextOfLatestToast());
        assertEquals("GameRoot.onIAppPayCallBack {\"result\":\"-1\"}", lastUnity());
    }

    @Test
    public void paidCountsOnlyWithAVerifiedSignature() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The plug-in verifies against this key, so the pair's Base64 X.509 public key must be set
        // before paying.
        YX_Config.IAPPPAY_PUBLICKEY = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        String transdata = "{\"transid\":\"T2\",\"result\":0}";
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(transdata.getBytes(StandardCharsets.UTF_8));
        // Shaped like a query string, with transdata and the Base64 signature each URL-encoded.
        String signvalue = "transdata=" + URLEncoder.encode(transdata, "UTF-8") + "&sign="
                + URLEncoder.encode(Base64.getEncoder().encodeToString(signer.sign()), "UTF-8") + "&signtype=RSA";

        IAppPay.setNextResult(0, signvalue, "ok");
        api.YX_StartIAppPay("T2");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("GameRoot.onIAppPayCallBack {\"result\":\"0\"}", lastUnity());

        int count = unityCount();
        // Replacing T2 with T3 changes transdata after signing, so verification fails and Unity
        // receives no message at all, not even a failure.
        IAppPay.setNextResult(0, signvalue.replace("T2", "T3"), "ok");
        api.YX_StartIAppPay("T3");
        assertEquals(count, unityCount());
    }
}
