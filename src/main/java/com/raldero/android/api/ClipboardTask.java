/*
 * Runnable that writes the given text to the system clipboard as a plain-text clip labelled
 * playerId, reaching the clipboard service through the Unity player's current activity;
 * YX_APIManage.YX_CopyToClipboard posts it to the UI thread.
 */
package com.raldero.android.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

class ClipboardTask implements Runnable {
    final YX_APIManage owner;
    private final String text;

    ClipboardTask(YX_APIManage manage, String s) {
        owner = manage;
        text = s;
    }

    @Override
    public void run() {
        ClipboardManager clipboard =  (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("playerId", text);
        clipboard.setPrimaryClip(clip);
    }
}
