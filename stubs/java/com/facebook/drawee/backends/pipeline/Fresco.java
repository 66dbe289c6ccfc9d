// Stand-in for Fresco's entry point (com.facebook.drawee.backends.pipeline.Fresco).
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    private static Context applicationContext;

    /** Nothing to set up in this stand-in; it only keeps the application context. */
    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
