/*
 * Runs a sample sequence of plug-in calls, idles the main looper so that posted work completes,
 * then prints every message logged under the UnityPlayer tag.
 */
package com.raldero.android.api;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: does Unity's part under Robolectric (starts the game's activity, then calls the
 * plug-in as Unity's C# would) and prints what Unity receives.
 * mvn -q test -Dtest=PluginExample -Dsurefire.failIfNoSpecifiedTests=false
 */
public class PluginExample extends PluginTestBase {

    @Test
    public void run() throws Exception {
        api.YXAndroidPluginsInit(false, "GameRoot");
        api.YX_CheckWXInstall();
        api.copyTextToClipboard(activity, "room 8812");
        api.YX_GetPhoneStreng();
        api.YX_StartIAppPay("order-1");
        // Some calls post their work to the main looper; their messages appear only after this
        // idle.
        idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer"))
            System.out.println("Unity receives: " + item.msg);
    }
}
