package com.dallavan.batteryinfo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

    /** Draws the drawable at the bounds its caller set onto a new width x height bitmap. */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // Bounds are left as the caller set them; anything drawn outside width x height is
        // clipped.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
