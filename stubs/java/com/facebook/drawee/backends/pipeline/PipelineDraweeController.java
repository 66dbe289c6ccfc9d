// Stand-in for Fresco's PipelineDraweeController: a controller that shows one ImageRequest.
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeController implements DraweeController {
    private final ImageRequest imageRequest;

    PipelineDraweeController(ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
    }

    /** The request whose source URI the view shows (null: the view shows nothing). */
    public ImageRequest getImageRequest() {
        return imageRequest;
    }
}
