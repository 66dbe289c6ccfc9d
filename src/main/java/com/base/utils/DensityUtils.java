/*
 * Scales dp by the system display density and rounds: 10dp at density 1.5 gives 15px.
 */
package com.base.utils;

import android.content.res.Resources;

public class DensityUtils {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
