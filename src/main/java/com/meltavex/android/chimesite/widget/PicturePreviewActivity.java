/*
 * Shows one picture in a zoomable PhotoDraweeView. start packs a full URL, a thumbnail URL and a
 * local path into Intent extras, and onInit reads them back under the same keys. The source is
 * chosen in order of priority. A non-empty local file is shown first. Next, a thumbnail is loaded
 * through a Fresco controller that shows the thumbnail while the full URL loads. Otherwise the
 * full URL alone is used.
 */
package com.meltavex.android.chimesite.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseActivity;
import com.meltavex.android.chimesite.utils.StringUtils;

import java.io.File;

import me.relex.photodraweeview.PhotoDraweeView;

public class PicturePreviewActivity extends BaseActivity {
    @BindView(R.id.iv_photo)
    PhotoDraweeView ivPhoto;

    /**
     * Any of the three values may be null; onInit skips null or empty ones.
     */
    public static void start(Context context, String url, String thumbnailUrl, String localPath) {
        Intent starter = new Intent(context, PicturePreviewActivity.class);
        starter.putExtra("url", url);
        starter.putExtra("thumbnailUrl", thumbnailUrl);
        starter.putExtra("localPath", localPath);
        context.startActivity(starter);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Pinch zoom is limited to between half size and three times size.
        ivPhoto.setMaximumScale(3);
        ivPhoto.setMinimumScale(0.5f);

        String localPath = getIntent().getStringExtra("localPath");
        String thumbnailUrl = getIntent().getStringExtra("thumbnailUrl");
        String url = getIntent().getStringExtra("url");
        // A local file wins even when both URLs are also supplied.
        if (!StringUtils.isNullOrEmpty(localPath)) {//本地路径
            ivPhoto.setPhotoUri(Uri.fromFile(new File(localPath)));
        } else if (!StringUtils.isNullOrEmpty(thumbnailUrl)) {
            // The thumbnail is requested as the low-resolution image and the full URL as the final
            // one. Passing the old controller lets Fresco reuse it instead of building a new one
            // from scratch.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setLowResImageRequest(ImageRequest.fromUri(thumbnailUrl))
                    .setImageRequest(ImageRequest.fromUri(url))
                    .setOldController(ivPhoto.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            if (imageInfo == null || ivPhoto == null) {
                                return;
                            }
                            // The final decoded size is handed to the photo view so its zoom and
                            // fit calculations match the real image.
                            ivPhoto.update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    })
                    .build();
            ivPhoto.setController(controller);
        } else if (!StringUtils.isNullOrEmpty(url)) {
            // Reached only when both localPath and thumbnailUrl are null or empty; with no URL
            // either, nothing is shown.
            ivPhoto.setPhotoUri(Uri.parse(url));
        }

    }

    @Override
    protected int getLayoutId() {
        // The base class uses this layout resource for the screen's content view.
        return R.layout.activity_picture_preview;
    }
}
