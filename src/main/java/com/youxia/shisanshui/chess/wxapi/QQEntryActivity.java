/*
 * Adds the Android side of a Unity game to Unity's player activity. onCreate lays a plain
 * full-screen view over Unity's content. The public methods, called from Unity or the plug-in,
 * remove that view and push battery and signal readings to Unity through UnitySendMessage. Battery
 * reports come from a receiver that setEnableBattery registers and unregisters, and a boolean flag
 * tracks that registration.
 */
package com.youxia.shisanshui.chess.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.raldero.android.api.YX_APIManage;
import com.raldero.android.api.YX_Config;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's main activity. It shows a splash until the plug-in is ready, reports the phone's
 * battery and signal to Unity, and hands activity results on to the plug-in for QQ.
 */
public class QQEntryActivity extends UnityPlayerActivity {
    private View mSplash;
    private boolean isEnableBattery;

    /**
     * Registered only while battery reports are enabled. ACTION_BATTERY_CHANGED is sticky, so
     * Android delivers the current state as soon as the receiver is registered, and Unity gets a
     * reading at once.
     */
    private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Multiplying before dividing keeps the integer percent from truncating to 0: level 50
            // of scale 200 gives 5000 / 200 = 25. If the scale extra is missing it defaults to
            // 100, so the level is taken as a percent.
            UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_Battery, String.valueOf(level * 100 / scale));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSplash = new View(this);
        mSplash.setBackgroundColor(Color.rgb(0, 100, 0));
        // addContentView puts the view above Unity's view inside android.R.id.content, and
        // HideSplash removes it from that same group.
        addContentView(mSplash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void HideSplash() {
        // View changes must happen on the UI thread, and callers may be on another thread, so the
        // removal is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) findViewById(android.R.id.content)).removeView(mSplash);
            }
        });
    }

    /**
     * While enabled, every battery change sends the level in percent to Unity.
     */
    public void setEnableBattery(boolean isEnable) {
        // A call with the current value returns early, so every registerReceiver is matched by
        // exactly one unregisterReceiver.
        if (isEnable == isEnableBattery)
            return;
        isEnableBattery = isEnable;
        if (isEnable)
            registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        else
            unregisterReceiver(mBatteryReceiver);
    }

    /**
     * Sends the signal level (0 none to 4 great) to the network callback object.
     */
    public void phoneSignalStreng() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        SignalStrength signal = tm.getSignalStrength();
        // The telephony service may return no reading at all; that case is reported as level 0
        // rather than dereferenced.
        int level = signal == null ? 0 : signal.getLevel();
        UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_NETWORKOBJ, YX_Config.Resp_method_PhoneSignal, String.valueOf(level));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, so the Unity activity handles the result before the plug-in manager
        // receives it.
        YX_APIManage.Instance().YC_QQOnActivityResult(requestCode, resultCode, data);
    }
}
