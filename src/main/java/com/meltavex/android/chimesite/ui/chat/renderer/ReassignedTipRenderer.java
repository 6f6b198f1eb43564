/*
 * Shows a reassignment notice as a centered tip: an optional timestamp above the text carried by
 * the attachment. It extends no base renderer, so there is no avatar, direction or retry binding.
 */
package com.meltavex.android.chimesite.ui.chat.renderer;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.core.nim.ReassignedTipMsgAttachment;
import com.meltavex.android.chimesite.ui.chat.MessagesAdapter;
import com.meltavex.android.chimesite.ui.chat.message.NimMessageItem;
import com.meltavex.android.chimesite.utils.DateUtils;

public class ReassignedTipRenderer implements MessageRenderer {
    @Override
    public void render(boolean showTime, BaseViewHolder holder, NimMessageItem item, String inAvatarUrl, String outAvatarUrl, MessagesAdapter adapter) {
        TextView timeText = holder.getView(R.id.tv_time);
        // The caller decides whether the time is shown. When it is hidden, GONE removes the time
        // row from the layout entirely.
        if (showTime) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(DateUtils.formatMessageTime(item.getMessage().getTime()));
        } else {
            timeText.setVisibility(View.GONE);
        }
        // The cast assumes this renderer is only used for messages that carry a
        // ReassignedTipMsgAttachment.
        ReassignedTipMsgAttachment attachment = (ReassignedTipMsgAttachment) item.getMessage().getAttachment();
        holder.setText(R.id.tv_tip, attachment.getMessage());
    }
}
