// Stand-in for Fresco's ImageRequestBuilder: builds an ImageRequest for a URI.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequestBuilder {
    private Uri sourceUri;
    private boolean progressiveRenderingEnabled;

    private ImageRequestBuilder() {
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        ImageRequestBuilder builder = new ImageRequestBuilder();
        builder.sourceUri = uri;
        return builder;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    /** Kept on the request; this stand-in always shows the whole image once it has arrived. */
    public ImageRequestBuilder setProgressiveRenderingEnabled(boolean enabled) {
        progressiveRenderingEnabled = enabled;
        return this;
    }

    public boolean isProgressiveRenderingEnabled() {
        return progressiveRenderingEnabled;
    }

    public ImageRequest build() {
        if (sourceUri == null) {
            throw new IllegalArgumentException("Source must be set!");
        }
        return new ImageRequest(this);
    }
}
