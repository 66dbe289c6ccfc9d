/* Stand-in for Fabric (crash-report service, not to be had here): with() only keeps the kits. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Kit[] kits = new Kit[0];

    public static void with(Context context, Kit... kits) {
        Fabric.kits = kits;
    }
}
