/*
 * Static helpers for screens: coloured multi-part text, joined route ends, soft keyboard show and
 * hide, a round picture with centred text, and a centred toast. buildColoredText works in two
 * passes, first joining the kept pieces while noting where each begins, then laying a colour span
 * over each noted range. The keyboard helpers go through the InputMethodManager of the view's
 * context.
 */
package com.solnorix.phantom.plugin.consignor.freight.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.List;

/**
 * Text and view helpers shared by the screens.
 */
public class ViewUtils {

    /**
     * A piece of text in its own colour.
     */
    public static class ColoredText {
        /**
         * Read directly by buildColoredText; a null or empty text makes the piece drop out.
         */
        private final String text;
        private final int color;

        public ColoredText(String text, int color) {
            this.text = text;
            this.color = color;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * The pieces joined by the separator, each in its colour; empty pieces are left out.
     */
    public static SpannableString buildColoredText(List<ColoredText> pieces, String separator) {
        StringBuilder text = new StringBuilder();
        // starts[i] is where piece i begins in the joined text, or -1 when it is left out.
        int[] starts = new int[pieces.size()];
        for (int i = 0; i < pieces.size(); i++) {
            String piece = pieces.get(i).text;
            starts[i] = -1;
            if (!TextUtils.isEmpty(piece)) {
                // The separator goes only between kept pieces, never before the first or after the
                // last.
                if (text.length() > 0) {
                    text.append(separator);
                }
                // Noted after the separator so that the colour covers the piece alone: "A", "",
                // "BC" with " | " give "A | BC" and starts 0, -1, 4, so the "BC" span runs from 4
                // to 6.
                starts[i] = text.length();
                text.append(piece);
            }
        }
        SpannableString result = new SpannableString(text);
        for (int i = 0; i < pieces.size(); i++) {
            if (starts[i] >= 0) {
                result.setSpan(new ForegroundColorSpan(pieces.get(i).color), starts[i],
                        starts[i] + pieces.get(i).text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    /**
     * "departure - destination"; a blank side is left out with its dash.
     */
    public static String formatDepartAndDestination(String departure, String destination) {
        // A null destination becomes "", so the result is never null; two blank ends give "".
        if (TextUtils.isEmpty(departure)) {
            return destination == null ? "" : destination;
        }
        return TextUtils.isEmpty(destination) ? departure : departure + " - " + destination;
    }

    public static void showKeyboard(View view) {
        // Focus comes first because showSoftInput acts on the focused view.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideActivityKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            hideKeyboard(focused);
        }
    }

    /**
     * A round picture of the given size showing the text centred, e.g. a name's first letter.
     */
    public static Bitmap createTextBitmap(Context context, int width, int height, String text,
                                          int textSizeSp, int textColor, int backgroundColor) {
        // Each side is at least 1 because Bitmap.createBitmap rejects a size of 0; the new bitmap
        // starts transparent, so only the circle is filled.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(backgroundColor);
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f, paint);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.getResources().getDisplayMetrics()));
        // Centres the text vertically: ascent is negative and descent positive, so with ascent -30
        // and descent 10 the baseline lands 10 px below the middle.
        float baseline = bitmap.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, bitmap.getWidth() / 2f, baseline, paint);
        return bitmap;
    }

    public static void showCenterToast(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
