// Stand-in for Fresco's ImageRequest: the source URI of an image and how to render it.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequest {
    private final Uri sourceUri;
    private final boolean progressiveRenderingEnabled;

    ImageRequest(ImageRequestBuilder builder) {
        sourceUri = builder.getSourceUri();
        progressiveRenderingEnabled = builder.isProgressiveRenderingEnabled();
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public boolean getProgressiveRenderingEnabled() {
        return progressiveRenderingEnabled;
    }
}
