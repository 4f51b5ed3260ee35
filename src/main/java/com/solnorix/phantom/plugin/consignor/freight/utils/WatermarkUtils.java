package com.solnorix.phantom.plugin.consignor.freight.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Stamps a text across a picture.
 */
public class WatermarkUtils {

    /**
     * A copy of the picture with the text drawn diagonally across its middle; null without a
     * picture.
     */
    public static Bitmap addWatermark(Context context, Bitmap source, String text) {
        if (source == null) {
            return null;
        }
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(0x80, 0xff, 0x30, 0x30));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(result.getWidth() / 15f, 12 * context.getResources().getDisplayMetrics().density));
        canvas.rotate(-30, result.getWidth() / 2f, result.getHeight() / 2f);
        canvas.drawText(text == null ? "" : text, result.getWidth() / 2f, result.getHeight() / 2f, paint);
        return result;
    }
}
