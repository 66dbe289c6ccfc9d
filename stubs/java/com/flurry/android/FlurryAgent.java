/* Stand-in for Flurry analytics (the served versions lack init): it sends nothing. */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

    public static void init(Context context, String apiKey) {
    }
}
