/*
 * Loads an image from a URI string into a Fresco SimpleDraweeView with progressive rendering on,
 * and does nothing for a null or empty string.
 */
package com.base.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoader {
    public static void loadImage(SimpleDraweeView imageView, String imageUri) {
        if (TextUtils.isEmpty(imageUri)) {
            // Returning early leaves whatever controller and image the view already had.
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUri))
                .setProgressiveRenderingEnabled(true)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(imageView.getController())
                .build();
        imageView.setController(controller);
    }
}
