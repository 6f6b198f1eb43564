/*
 * Shows an image message as a picture sized to the image's own proportions, after the shared
 * bubble binding in BaseMessageRenderer. A tap opens a full preview that receives every source the
 * attachment has.
 */
package com.meltavex.android.chimesite.ui.chat.renderer;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.ui.chat.MessagesAdapter;
import com.meltavex.android.chimesite.ui.chat.message.NimMessageItem;
import com.meltavex.android.chimesite.widget.PicturePreviewActivity;

import java.io.File;

public class ImageMessageRenderer extends BaseMessageRenderer {

    public ImageMessageRenderer(Context context) {
        super(context);
    }

    @Override
    public void render(boolean showTime, BaseViewHolder holder, NimMessageItem item, String inAvatarUrl, String outAvatarUrl, MessagesAdapter adapter) {
        super.render(showTime, holder, item, inAvatarUrl, outAvatarUrl, adapter);

        ImageAttachment attachment = (ImageAttachment) item.getMessage().getAttachment();
        SimpleDraweeView imageView = holder.getView(R.id.iv_image);
        // Multiplying by 1f forces floating-point division. For example, 800 by 600 gives 1.333,
        // where integer division would give 1 and distort the picture.
        imageView.setAspectRatio(1f * attachment.getWidth() / attachment.getHeight());
        // A local file path is used first, then the thumbnail URL, then the full URL.
        if (attachment.getPath() != null) {
            imageView.setImageURI(Uri.fromFile(new File(attachment.getPath())));
        } else if (attachment.getThumbUrl() != null) {
            imageView.setImageURI(attachment.getThumbUrl());
        } else {
            imageView.setImageURI(attachment.getUrl());
        }

        imageView.setOnClickListener(view -> openPreview(attachment, view));
    }

    /**
     * The url, thumbnail url and path are all passed on, so the preview screen chooses which
     * source to load.
     */
    private void openPreview(ImageAttachment attachment, View view) {
        PicturePreviewActivity.start(getContext(), attachment.getUrl(), attachment.getThumbUrl(), attachment.getPath());
    }
}
