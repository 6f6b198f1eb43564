/*
 * Binds the parts every chat bubble shares: timestamp, sent or received side, avatar and delivery
 * status, plus a retry action for failed messages. Subclasses call render through super first,
 * then fill in their own content views in the same holder. The retry path takes the message out of
 * its row, appends it at the end of the adapter marked as sending, asks the NIM message service to
 * resend it, and refreshes the list when the send result arrives.
 */
package com.meltavex.android.chimesite.ui.chat.renderer;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.meltavex.android.chimesite.ui.chat.MessagesAdapter;
import com.meltavex.android.chimesite.ui.chat.message.NimMessageItem;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.StringUtils;
import com.meltavex.android.chimesite.widget.ChatMessageLayout;

/**
 * Holds the Context that subclasses use to resolve colors and to start screens.
 */
public abstract class BaseMessageRenderer implements MessageRenderer {

    private Context context;

    public BaseMessageRenderer(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void render(boolean showTime, BaseViewHolder holder, NimMessageItem item, String inAvatarUrl,
                       String outAvatarUrl, MessagesAdapter adapter) {
        // Rows whose root view is not a ChatMessageLayout get none of the shared binding, and the
        // method then does nothing.
        if (holder.itemView instanceof ChatMessageLayout) {
            final ChatMessageLayout layout = (ChatMessageLayout) holder.itemView;

            IMMessage message = item.getMessage();
            layout.setTime(showTime, message.getTime());
            layout.setDirection(message.getDirect());
            // Incoming messages show the other party's avatar and all other directions show the
            // local user's avatar.
            if (message.getDirect() == MsgDirectionEnum.In) {
                layout.setAvatar(inAvatarUrl);
            } else {
                layout.setAvatar(outAvatarUrl);
            }

            layout.setMsgStatus(message.getStatus());
            // The listener captures this holder, adapter and item, so a retry acts on the row
            // exactly as it was bound at that moment.
            layout.setRetryClickListener(StringUtils.previewMessage(message), view -> resend(holder, adapter, message, item, view));
        }
    }

    // Moves the failed message to the end of the list and sends it again.
    private void resend(BaseViewHolder holder, MessagesAdapter adapter, IMMessage message, NimMessageItem item, View view) {
        // The row is removed by its current adapter position and the same item is then appended.
        // For example, a failed message at position 3 of 10 items ends up at position 9, the end
        // of the list.
        adapter.remove(holder.getAdapterPosition());
        // The status is set before re-adding so the appended row binds in the sending state
        // straight away.
        message.setStatus(MsgStatusEnum.sending);
        adapter.addData(item);
        // The second argument marks this send as a resend of an existing message.
        NIMClient.getService(MsgService.class).sendMessage(message, true)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int i, Void aVoid, Throwable throwable) {
                        // Only result code 200 counts as success, and any other code marks the
                        // message as failed.
                        if (i == 200) {
                            message.setStatus(MsgStatusEnum.success);
                        } else {
                            message.setStatus(MsgStatusEnum.fail);
                        }
                        // The status was changed on the same message object the item holds, so a
                        // full refresh is enough to redraw it.
                        adapter.notifyDataSetChanged();
                    }
                });
        AnalyticsTracker.logItem("chat_detail", "chatdetail_click_resent");
    }
}
