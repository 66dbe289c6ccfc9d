/*
 * Reads a color resource as an ARGB int through ContextCompat on any supported API level.
 */
package com.base.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ResourceUtils {

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
