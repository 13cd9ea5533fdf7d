/*
 * Converts dp to px with the display density and reports the full physical screen size.
 */
package com.norlara.fresh.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 尺寸工具
 */
public class UIUtils {

    /**
     * dp → px, rounded; negative values keep their sign.
     */
    public static int dp2px(Context context, float dp) {
        // Example: 10dp at density 2.75 is 27.5, which Math.round makes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Full physical screen size in px, system bars included.
     */
    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Real metrics count the status and navigation bars; each getter queries the display
        // again, so a rotation is reflected.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getScreenRealHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    public static int getScreenRealWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }
}
