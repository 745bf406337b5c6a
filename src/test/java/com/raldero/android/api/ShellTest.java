/*
 * Tests the features that need no third-party app: splash removal on init, the battery percent
 * while reports are enabled, routing of the signal level to the network object, and the clipboard.
 * Each test builds its Android input with Robolectric and checks the last message Unity received,
 * or that no new message arrived.
 */
package com.raldero.android.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Collections;

public class ShellTest extends PluginTestBase {

    @Test
    public void initHidesTheSplashAndTellsUnity() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the splash is in the content view at first, and init must remove it.
        assertEquals(1, content.getChildCount());
        init();
        assertEquals(0, content.getChildCount());
        assertEquals("GameRoot.onPluginsInitFinsh {result:0}", lastUnity());
    }

    @Test
    public void batteryIsReportedInPercentOnlyWhileEnabled() {
        init();
        api.YX_IsEnableBattery(true);
        activity.sendBroadcast(battery(50, 200));
        idle();
        // 50 * 100 / 200 = 25.
        assertEquals("GameRoot.onPhoneBattery 25", lastUnity());
        int count = unityCount();
        api.YX_IsEnableBattery(false);
        activity.sendBroadcast(battery(60, 100));
        idle();
        // Disabling unregistered the receiver, so the broadcast with level 60 produces no new
        // message.
        assertEquals(count, unityCount());
    }

    @Test
    public void phoneSignalGoesToTheNetworkObject() {
        init();
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-60).build())).build());
        api.YX_GetPhoneStreng();
        // Until a network object name is set, the default object name from YX_Config receives the
        // message; YX_SetCallBackNetworkMsgName redirects later reports.
        assertEquals("(singleton)Network.NetChnl.onPhoneSignal 4", lastUnity());
        api.YX_SetCallBackNetworkMsgName("Net2");
        api.YX_GetPhoneStreng();
        assertEquals("Net2.onPhoneSignal 4", lastUnity());
    }

    @Test
    public void copiedTextIsReadBack() throws Exception {
        init();
        // Before anything is copied, the text read back is the string "null", not a null
        // reference.
        assertEquals("null", api.getTextFromClipboard());
        api.copyTextToClipboard(activity, "room 8812");
        assertEquals("room 8812", api.getTextFromClipboard());
        assertEquals("GameRoot.onCopyCallBack {result:0}", lastUnity());
    }

    @Test
    public void clipboardTaskCopiesUnderPlayerId() {
        init();
        api.YX_CopyToClipboard("player-42");
        idle();
        ClipData clip = activity.getSystemService(ClipboardManager.class).getPrimaryClip();
        // The clip is labelled playerId; the idle before reading lets the posted copy run.
        assertEquals("playerId", clip.getDescription().getLabel());
        assertEquals("player-42", clip.getItemAt(0).getText());
    }

    private static Intent battery(int level, int scale) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale);
    }
}
