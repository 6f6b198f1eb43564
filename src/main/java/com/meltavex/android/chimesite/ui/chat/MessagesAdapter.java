/*
 * Chat message list adapter that picks a row layout and a renderer from each item's type and
 * decides for each row whether to show a timestamp. The constructor registers the same type keys
 * in both the layout table and the renderer map. Custom attachments are keyed as the custom
 * message value plus an attachment-type constant. Binding goes through renderMessage, which finds
 * the item above, asks shouldShowTime, and passes the avatar URLs and this adapter to the
 * renderer.
 */
package com.meltavex.android.chimesite.ui.chat;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.orhanobut.logger.Logger;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.core.nim.CustomAttachmentTypes;
import com.meltavex.android.chimesite.ui.chat.message.NimMessageItem;
import com.meltavex.android.chimesite.ui.chat.renderer.ImageMessageRenderer;
import com.meltavex.android.chimesite.ui.chat.renderer.ListingMessageRenderer;
import com.meltavex.android.chimesite.ui.chat.renderer.MessageRenderer;
import com.meltavex.android.chimesite.ui.chat.renderer.ReassignedTipRenderer;
import com.meltavex.android.chimesite.ui.chat.renderer.TextMessageRenderer;
import com.meltavex.android.chimesite.ui.chat.renderer.TipRenderer;

import java.util.HashMap;
import java.util.Map;

public class MessagesAdapter extends BaseMultiItemQuickAdapter<NimMessageItem, BaseViewHolder> {
    private Map<Integer, MessageRenderer> renderers;
    private String targetAvatarUrl;
    private String selfAvatarUrl;

    MessagesAdapter(Context context) {
        // Starts with no data; items are supplied later through the base adapter.
        super(null);
        addItemType(MsgTypeEnum.text.getValue(), R.layout.item_messages_text);
        addItemType(MsgTypeEnum.image.getValue(), R.layout.item_messages_image);
        addItemType(MsgTypeEnum.tip.getValue(), R.layout.item_messages_tip);
        // Listing and reassigned-tip rows are both custom messages, told apart by adding their
        // attachment constant to the custom type value; any new custom type needs an entry here
        // and in renderers.
        addItemType(MsgTypeEnum.custom.getValue() + CustomAttachmentTypes.LISTING, R.layout.item_messages_listing);
        addItemType(MsgTypeEnum.custom.getValue() + CustomAttachmentTypes.REASSIGNED_TIP, R.layout.item_messages_tip);

        renderers = new HashMap<>();

        renderers.put(MsgTypeEnum.text.getValue(), new TextMessageRenderer(context));
        renderers.put(MsgTypeEnum.image.getValue(), new ImageMessageRenderer(context));
        renderers.put(MsgTypeEnum.tip.getValue(), new TipRenderer());
        renderers.put(MsgTypeEnum.custom.getValue() + CustomAttachmentTypes.LISTING, new ListingMessageRenderer(context));
        renderers.put(MsgTypeEnum.custom.getValue() + CustomAttachmentTypes.REASSIGNED_TIP, new ReassignedTipRenderer());
    }

    @Override
    protected void convert(BaseViewHolder helper, NimMessageItem item) {
        renderMessage(helper, item);
    }

    protected void renderMessage(final BaseViewHolder holder, final NimMessageItem item) {
        NimMessageItem previous;
        // Holds this row's own adapter position; the item above it sits at one less, and the first
        // row has none.
        int previousPosition = holder.getAdapterPosition();
        if (previousPosition > 0) {
            previous = getItem(previousPosition - 1);
        } else {
            previous = null;
        }

        MessageRenderer renderer = renderers.get(item.getItemType());
        // For an unregistered type only a warning is logged, and no renderer runs for the row.
        if (renderer == null) {
            Logger.w("not found converter for ItemType " + item.getItemType());
        } else {
            renderer.render(shouldShowTime(item, previous),
                    holder, item, targetAvatarUrl, selfAvatarUrl,
                    this);
        }
    }

    /**
     * Shown on incoming messages.
     */
    public void setTargetAvatarUrl(String targetAvatarUrl) {
        this.targetAvatarUrl = targetAvatarUrl;
        // Rebinds every row so visible messages pick up the new avatar.
        notifyDataSetChanged();
    }

    public void setSelfAvatarUrl(String selfAvatarUrl) {
        this.selfAvatarUrl = selfAvatarUrl;
        notifyDataSetChanged();
    }

    private boolean shouldShowTime(NimMessageItem item, NimMessageItem previous) {
        if (previous == null) {
            return true;
        }

        // This check comes after the null test, so a notification in the first row still gets a
        // time.
        if (item.getMessage().getMsgType() == MsgTypeEnum.notification) {
            return false;
        }

        // A gap of 5 * 60 * 1000 = 300,000 ms or more from the row above shows the time: previous
        // at 1,000,000 and this one at 1,300,000 shows it, while 1,299,999 does not.
        return item.getMessage().getTime() - previous.getMessage().getTime() >= 5 * 60 * 1000;
    }

}
