/*
 * Base class for the plug-in's Robolectric tests. Before each test it clears the plug-in
 * singletons by reflection and builds a fresh QQEntryActivity. It also offers helpers that run the
 * plug-in's init, drain the main looper, and read what Unity received from log entries under the
 * UnityPlayer tag.
 */
package com.raldero.android.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.youxia.shisanshui.chess.wxapi.QQEntryActivity;
import com.zendetro.iapppay.IAppPayControl;
import com.zendetro.qq.QQControl;
import com.zendetro.wechat.WeChatControlor;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Starts the game's main activity as Unity would, and reads what Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    protected QQEntryActivity activity;
    protected YX_APIManage api;

    @Before
    public void startGame() throws Exception {
        // The singletons keep the first activity that they see: each test starts a new game.
        setField(null, YX_APIManage.class, "instance", null);
        // Each control keeps its singleton in a static field named mControl; the names are looked
        // up as strings, so renaming those fields breaks every test.
        for (Class<?> control : new Class<?>[] {WeChatControlor.class, QQControl.class, IAppPayControl.class})
            setField(null, control, "mControl", null);
        // A static field of YX_APIManage; clearing it keeps copied text from carrying over into
        // the next test, so getTextFromClipboard starts empty.
        YX_APIManage.clipboard = null;
        // setup() runs the activity's lifecycle through resume, so the splash view is already in
        // the content view.
        activity = Robolectric.buildActivity(QQEntryActivity.class).setup().get();
        api = YX_APIManage.Instance();
    }

    protected void init() {
        api.YXAndroidPluginsInit(false, "GameRoot");
        // The looper is idled so that anything init posted to the main looper has run before a
        // test asserts.
        idle();
    }

    protected static void idle() {
        // Robolectric's paused main looper runs posted tasks only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message that Unity received, as "object.method message". */
    protected static String lastUnity() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnityPlayer");
        // null until Unity has received something.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    protected static int unityCount() {
        return ShadowLog.getLogsForTag("UnityPlayer").size();
    }

    /**
     * owner is null for static fields.
     */
    protected static void setField(Object owner, Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
