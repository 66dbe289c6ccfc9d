/* Stand-in for Crashlytics (crash-report service, not to be had here): it reports nothing. */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
