/*
 * Image request for one ImageView. execute first checks a shared in-memory cache. On a hit, it
 * sets the picture and calls the callback at once on the calling thread, skipping the loading
 * image and the download. On a miss, it shows the loading image and downloads through the base
 * class. convert then decodes and caches the bitmap on the worker, and onResult shows either the
 * bitmap or the retry image.
 */
package com.quamedor.easyapp.requests.executors;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.requests.IRequestCallback;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads an image URL into an ImageView: the loading image first, then the picture, or the retry
 * image when it fails. Pictures are kept in memory by URL, and a new load into the same view
 * cancels the one before it.
 */
public class ImageExecutor extends HttpExecutor<Bitmap> {
    /**
     * LruCache's default sizing counts each bitmap as 1, so the cache holds at most 64 pictures
     * whatever their size.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<>(64);
    /**
     * Maps each view to its latest executor. execute replaces the entry and onResult removes it.
     */
    private static final Map<ImageView, ImageExecutor> loads = new WeakHashMap<>();
    private ImageView imageView = null;
    private int loadingImageId = 0;
    private int retryImageId = 0;

    public ImageExecutor request(String url) {
        this.url = url;

        return this;
    }

    public ImageExecutor imageView(ImageView imageView) {
        this.imageView = imageView;

        return this;
    }

    public ImageExecutor loadingImageId(int loadingImageId) {
        this.loadingImageId = loadingImageId;

        return this;
    }

    public ImageExecutor retryImageId(int retryImageId) {
        this.retryImageId = retryImageId;

        return this;
    }

    @Override
    public void execute(IFramework framework, IRequestCallback<Bitmap> callback) {
        Bitmap cached = url != null ? cache.get(url) : null;

        if (imageView != null) {
            // Even a cache hit cancels an older, slower load for this view, which could otherwise
            // overwrite the picture later.
            ImageExecutor last = loads.put(imageView, this);

            if (last != null) {
                last.cancel();
            }
        }
        if (cached != null) {
            onResult(cached);
            if (callback != null) {
                callback.onSuccess(this, url, cached);
            }
        } else {
            if (imageView != null && loadingImageId != 0) {
                imageView.setImageResource(loadingImageId);
            }
            super.execute(framework, callback);
        }
    }

    @Override
    Bitmap convert(byte[] body) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);

        if (bitmap == null) {
            // Bytes that do not decode become a failure, which shows the retry image.
            throw new IOException("not an image");
        }
        cache.put(url, bitmap);

        return bitmap;
    }

    @Override
    void onResult(Bitmap bitmap) {
        if (imageView != null) {
            // Only the view's current load clears the entry, so a newer load's registration
            // survives.
            if (loads.get(imageView) == this) {
                loads.remove(imageView);
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if (retryImageId != 0) {
                imageView.setImageResource(retryImageId);
            }
        }
    }
}
