// Stand-in for Fresco's SimpleDraweeView: an ImageView that shows the image its URI names.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.interfaces.DraweeController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * "res:///<id>" shows that resource at once; an http(s) URI is fetched on a background thread,
 * decoded with BitmapFactory and shown on the main thread (decoded images are kept in a small
 * memory cache). Any other URI, or a failed fetch, leaves the view empty.
 */
public class SimpleDraweeView extends ImageView {
    private static final String TAG = "SimpleDraweeView";
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(32);
    private static final ExecutorService FETCHER = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "drawee-fetch");
            thread.setDaemon(true);
            return thread;
        }
    });

    private DraweeController controller;
    private Uri uri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fresco's setImageURI builds a controller and sets it, so getController then returns one;
     * this stub sets the controller to null instead.
     */
    public void setImageURI(Uri uri) {
        controller = null;
        show(uri);
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString != null ? Uri.parse(uriString) : null);
    }

    public DraweeController getController() {
        return controller;
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        // A controller that is not a PipelineDraweeController shows nothing in this stub, unlike
        // Fresco, which shows what any controller supplies.
        PipelineDraweeController pipeline = controller instanceof PipelineDraweeController
                ? (PipelineDraweeController) controller : null;
        show(pipeline != null && pipeline.getImageRequest() != null
                ? pipeline.getImageRequest().getSourceUri() : null);
    }

    private void show(final Uri uri) {
        this.uri = uri;
        setImageDrawable(null);
        if (uri == null) {
            return;
        }
        // Fresco also loads file, content and asset URIs; in this stub they, like any other
        // scheme, leave the view empty.
        String scheme = uri.getScheme();
        if ("res".equals(scheme)) {
            try {
                setImageResource(Integer.parseInt(uri.getPath().replace("/", "")));
            } catch (RuntimeException e) {
                Log.w(TAG, "no resource for " + uri);
                setImageDrawable(null);
            }
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            final String key = uri.toString();
            Bitmap cached = CACHE.get(key);
            if (cached != null) {
                setImageBitmap(cached);
                return;
            }
            FETCHER.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = fetch(key);
                    if (bitmap == null) {
                        return;
                    }
                    CACHE.put(key, bitmap);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // a view recycled for another URI meanwhile keeps its new image
                            if (uri.equals(SimpleDraweeView.this.uri)) {
                                setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setInstanceFollowRedirects(true);
            if (connection.getResponseCode() / 100 != 2) {
                Log.w(TAG, "HTTP " + connection.getResponseCode() + " for " + url);
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "could not fetch " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
