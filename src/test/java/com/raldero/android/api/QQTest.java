/*
 * Tests QQ login, logout and sharing through the plug-in API without the QQ app. Each request ends
 * with the QQ SDK starting an activity for result. answer pops that intent and feeds a result back
 * through the activity, which reaches the UnityListener via onActivityResult. The assertions check
 * both what went into the request intent and the JSON Unity receives for success, cancel and
 * error.
 */
package com.raldero.android.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;

/** QQ isn't installed here: each test answers the request that QQ's stand-in started. */
public class QQTest extends PluginTestBase {

    @Before
    public void initPlugin() {
        init();
    }

    @Test
    public void loginAsksForUserInfoAndTellsUnityEachOutcome() {
        api.YX_QQlogin();
        // The request intent carries the scope; key_response in the result becomes the data of
        // result 0.
        assertEquals("get_user_info", answer(Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"openid\":\"O1\"}")).getStringExtra("scope"));
        assertEquals("GameRoot.onQQLoginCallBack {\"result\":\"0\",\"data\":{\"openid\":\"O1\"}}", lastUnity());
        api.YX_QQlogin();
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("GameRoot.onQQLoginCallBack {\"result\":\"-2\"}", lastUnity());
        api.YX_QQlogin();
        // An answer with key_error_code and key_error_msg is reported as result -1, with the code
        // quoted as a string.
        answer(Activity.RESULT_OK, new Intent().putExtra("key_error_code", 100044).putExtra("key_error_msg", "bad sign"));
        assertEquals("GameRoot.onQQLoginCallBack {\"result\":\"-1\",\"code\":\"100044\",\"msg\":\"bad sign\"}", lastUnity());
    }

    @Test
    public void logoutForgetsTheSession() {
        api.YX_QQlogin();
        answer(Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"openid\":\"O1\"}"));
        // Relies on createInstance with the same app id giving the instance QQControl uses, so its
        // session reflects login and logout.
        Tencent tencent = Tencent.createInstance(YX_Config.QQ_APPID, activity);
        assertTrue(tencent.isSessionValid());
        api.YX_QQLogout();
        assertFalse(tencent.isSessionValid());
    }

    @Test
    public void sharesCarryWhatWasGivenAndReportToUnity() {
        api.YX_QQShareRichTxt("Win", "13 cards", "https://example.org/r", "/sdcard/a.png");
        Intent rich = answer(Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));
        assertEquals("Win|13 cards|https://example.org/r|/sdcard/a.png", String.join("|", rich.getStringExtra("title"),
                rich.getStringExtra("summary"), rich.getStringExtra("targetUrl"), rich.getStringExtra("imageUrl")));
        assertEquals("GameRoot.onSharToFirends {\"result\":\"0\",\"data\":{\"ret\":0}}", lastUnity());

        api.XY_QQShareImg("/sdcard/b.png", "shisanshui");
        // A cancel needs no result intent; Unity still receives result -2 under the share method.
        Intent img = answer(Activity.RESULT_CANCELED, null);
        assertEquals("/sdcard/b.png|shisanshui", img.getStringExtra("imageLocalUrl") + "|" + img.getStringExtra("appName"));
        assertEquals("GameRoot.onSharToFirends {\"result\":\"-2\"}", lastUnity());

        // The Qzone images travel as a string list and are compared as a whole list.
        ArrayList<String> images = new ArrayList<>(Arrays.asList("/sdcard/c.png", "/sdcard/d.png"));
        api.YX_QQShareToQQZone("Zone", "sum", "https://example.org/z", images);
        Intent zone = answer(Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));
        assertEquals("Zone|sum|https://example.org/z", String.join("|", zone.getStringExtra("title"),
                zone.getStringExtra("summary"), zone.getStringExtra("targetUrl")));
        assertEquals(images, zone.getStringArrayListExtra("imageUrl"));
        assertEquals("GameRoot.onSharToFirends {\"result\":\"0\",\"data\":{\"ret\":0}}", lastUnity());
    }

    /** QQ answers the request that was started; returns that request. */
    private Intent answer(int resultCode, Intent result) {
        // Throws a NullPointerException if nothing was started for result, so each answer must
        // follow the request it answers.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Delivers the result to the activity's onActivityResult as if QQ had returned it.
        shadowOf(activity).receiveResult(started.intent, resultCode, result);
        return started.intent;
    }
}
