/*
 * Configures Fresco once, during the synchronous start step. Fresco must be initialized before any
 * Drawee view is inflated, which running it in initialize makes sure of.
 */
package com.meltavex.android.chimesite.plugin;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Starts Fresco, which loads every image of the app, with its Java-only memory and transcoder.
 */
public class FrescoPlugin implements Plugin {
    @Override
    public void initialize(Context context, boolean debug) {
        // BUFFER_MEMORY keeps pooled image memory in Java buffers, and JAVA_TRANSCODER selects the
        // Java transcoder over the native one.
        Fresco.initialize(context,
                ImagePipelineConfig.newBuilder(context)
                        .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                        .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                        .build(),
                null, false);
    }
}
