/*
 * Shows a plain text message inside a chat bubble after the shared binding in BaseMessageRenderer.
 * The text color, link color, bubble drawable and horizontal padding all depend on whether the
 * message was received or sent.
 */
package com.meltavex.android.chimesite.ui.chat.renderer;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.ui.chat.MessagesAdapter;
import com.meltavex.android.chimesite.ui.chat.message.NimMessageItem;
import com.meltavex.android.chimesite.utils.ScreenUtils;

public class TextMessageRenderer extends BaseMessageRenderer {

    /**
     * Padding values are converted from dp to pixels once, in the constructor: 20dp and 15dp.
     */
    private final int sidePadding;
    private final int tailPadding;

    public TextMessageRenderer(Context context) {
        super(context);
        sidePadding = ScreenUtils.dpToPx(context, 20f);
        tailPadding = ScreenUtils.dpToPx(context, 15f);
    }

    @Override
    public void render(boolean showTime, BaseViewHolder holder, NimMessageItem item, String inAvatarUrl,
                       String outAvatarUrl, MessagesAdapter adapter) {
        super.render(showTime, holder, item, inAvatarUrl, outAvatarUrl, adapter);

        IMMessage message = item.getMessage();

        TextView contentText = holder.getView(R.id.tv_content);
        contentText.setText(message.getContent());

        // Incoming messages use dark text on the left bubble with 20dp on the left and 15dp on the
        // right. Outgoing messages use white text on the right bubble with those two values
        // mirrored.
        if (message.getDirect() == MsgDirectionEnum.In) {
            contentText.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorDark));
            // The link color is set to match the text color, so links in the content are drawn in
            // the same color as the rest of the text.
            contentText.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.textColorDark));
            contentText.setBackgroundResource(R.drawable.bg_chat_bubble_left);
            contentText.setPadding(sidePadding, contentText.getPaddingTop(), tailPadding, contentText.getPaddingBottom());
        } else {
            contentText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            contentText.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.white));
            contentText.setBackgroundResource(R.drawable.bg_chat_bubble_right);
            contentText.setPadding(tailPadding, contentText.getPaddingTop(), sidePadding, contentText.getPaddingBottom());
        }
    }
}
