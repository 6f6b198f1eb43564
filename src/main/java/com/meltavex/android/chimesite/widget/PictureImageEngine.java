/*
 * Decodes each image itself on the calling thread, in two passes over the same Uri. The first pass
 * reads only the bounds. Those bounds pick a power-of-two sample size, and the second pass decodes
 * the scaled bitmap into the ImageView. The full view uses 1440, the grid 320 and folder covers
 * 160. The instance keeps no state, so one shared INSTANCE serves every caller.
 */
package com.meltavex.android.chimesite.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the picture picker's images (PictureSelector 2.7 needs an engine to open). Each image is
 * decoded scaled down to about the given side.
 */
public final class PictureImageEngine implements ImageEngine {
    private static final PictureImageEngine INSTANCE = new PictureImageEngine();

    public static PictureImageEngine getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        show(context, url, imageView, 1440);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        show(context, url, imageView, 1440);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        show(context, url, imageView, 160);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        show(context, url, imageView, 320);
    }

    private static void show(Context context, String url, ImageView imageView, int maxSide) {
        // A string containing "://", such as a content Uri, is parsed as a Uri, and anything else
        // is treated as a file path.
        Uri uri = url.contains("://") ? Uri.parse(url) : Uri.fromFile(new File(url));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        options.inSampleSize = 1;
        // Doubles the sample while the halved longest side stays at or above maxSide. A 4000×3000
        // image with maxSide 1440 stops at 2, decoding 2000×1500; with 320 it stops at 8, decoding
        // 500×375. When the bounds pass fails, outWidth and outHeight are -1, so the loop never
        // runs.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // A failed decode yields null, which clears the ImageView rather than throwing.
        imageView.setImageBitmap(decode(context, uri, options));
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        // Each call opens a fresh stream, because the bounds pass has already consumed the first
        // one; try-with-resources closes it either way.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
