/*
 * Bitmap helpers for WeChat message thumbnails: drawableToBitmap renders a drawable into a new
 * ARGB_8888 bitmap, and bmpToByteArray encodes a bitmap into the bytes a message carries.
 */
package com.zendetro.wechat.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public class Util {

    /**
     * The bitmap as JPEG bytes, for a message's thumbData: a PNG of a 150x150 photo can pass the
     * 64 KB that WeChat's checkArgs allows. The bitmap is recycled when asked.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality 85 trades some detail for size; any transparency is lost because JPEG has no
        // alpha channel.
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
        if (needRecycle)
            bmp.recycle();
        return output.toByteArray();
    }

    /**
     * Draws the drawable at its own size onto a new bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable needs a positive intrinsic size, because createBitmap throws for a width or
        // height of 0 or less, and some drawables report -1.
        Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // Bounds start empty, so without this step draw would paint nothing onto the canvas.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }
}
