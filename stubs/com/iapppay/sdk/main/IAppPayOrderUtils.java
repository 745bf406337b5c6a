/*
 * Stand-in for iAppPay's SDK (served by no registry here): checks a payment result's signature.
 * signvalue is transdata=...&sign=... (URL-encoded); sign is the Base64 SHA256withRSA signature of
 * transdata, and publicKey the Base64 X.509 form of the RSA public key.
 */
package com.iapppay.sdk.main;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class IAppPayOrderUtils {

    public static boolean checkPayResult(String signvalue, String publicKey) {
        try {
            Uri result = Uri.parse("?" + signvalue);
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            verifier.update(result.getQueryParameter("transdata").getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(result.getQueryParameter("sign")));
        } catch (Exception e) {
            return false;
        }
    }
}
