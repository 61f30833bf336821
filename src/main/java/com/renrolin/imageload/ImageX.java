/*
 * Sets up Fresco once and keeps process-wide image settings in static fields. initialize must run
 * before any load or getCachedImageOnDisk, since both use the pipeline it builds. The static
 * fields are shared by every view and have no synchronization. The size overlay stays off until
 * setDrawBitmapSize is given a non-null value.
 */
package com.renrolin.imageload;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.request.ImageRequest;
import com.renrolin.imageload.tool.DrawBitmapSize;

import java.io.File;

/**
 * The image loading setup (Fresco) and its global settings: a URI interceptor for every load and
 * wifi-only mode (the loads read both; nothing sets them, so none and off), the debug size
 * overlay, and the size presets views ask for.
 */
public class ImageX {

    /** A suggested decode size, in px. */
    public static class Resize {
        public final int WIDTH;
        public final int HEIGHT;

        public Resize(int width, int height) {
            this.WIDTH = width;
            this.HEIGHT = height;
        }
    }

    /** One image in a list or card. */
    public static final Resize ONE_NOTE = new Resize(720, 720);
    /** A full-screen image that may be zoomed. */
    public static final Resize SUPER_SUPER_HD = new Resize(2048, 2048);

    private static UriInterceptor sGlobalUriInterceptor;
    private static boolean sWifiOnly;
    private static DrawBitmapSize sDrawBitmapSize;

    /**
     * Starts Fresco with Java-heap memory chunks and the Java transcoder, so no native
     * image-pipeline library is needed.
     */
    public static void initialize(Context context) {
        // Uses the application context, so the pipeline does not keep an activity alive.
        Context app = context.getApplicationContext();
        // BUFFER_MEMORY keeps memory chunks on the Java heap rather than in native memory.
        // Downsampling lets a decode shrink to the requested size instead of decoding in full
        // first.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(app)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(app, config);
    }

    public static UriInterceptor getGlobalUriInterceptor() {
        return sGlobalUriInterceptor;
    }

    /** When on, loads on a mobile network read the disk cache only. */
    public static boolean isWifiOnly() {
        return sWifiOnly;
    }

    public static DrawBitmapSize getDrawBitmapSize() {
        return sDrawBitmapSize;
    }

    public static void setDrawBitmapSize(DrawBitmapSize drawBitmapSize) {
        sDrawBitmapSize = drawBitmapSize;
    }

    /** The file of an image in Fresco's disk cache (main, then small), or null. */
    public static File getCachedImageOnDisk(String uri) {
        // A null or empty uri gives null without touching the pipeline.
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        // Builds the key Fresco uses for the encoded image of this uri, with no caller context. A
        // file is found only if it was stored under this same uri.
        CacheKey key = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(uri)), null);
        ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
        // Checks the main cache first, then the small-image cache used by requests that chose it.
        BinaryResource resource = factory.getMainFileCache().getResource(key);
        if (resource == null) {
            resource = factory.getSmallImageFileCache().getResource(key);
        }
        // Other resource types have no backing file, so they give null.
        if (resource instanceof FileBinaryResource) {
            return ((FileBinaryResource) resource).getFile();
        }
        return null;
    }
}
