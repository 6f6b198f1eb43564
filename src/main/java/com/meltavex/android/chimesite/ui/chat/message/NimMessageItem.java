/*
 * Wraps a NIM IMMessage so a multi-type list adapter can pick a view for it. The item type is the
 * message type's value, and custom messages add a code looked up from their attachment's class, so
 * each custom attachment kind gets its own item type.
 */
package com.meltavex.android.chimesite.ui.chat.message;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.meltavex.android.chimesite.core.nim.CustomAttachmentTypes;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class NimMessageItem implements MultiItemEntity {
    private IMMessage message;

    public NimMessageItem(IMMessage message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "NIMMessage(message=" + getMessage() + ")";
    }

    @Override
    public int getItemType() {
        if (message.getMsgType() == MsgTypeEnum.custom) {
            // Custom messages need a non-null attachment here, because its class is what
            // CustomAttachmentTypes.codeFor maps to the offset added to the custom type value.
            return message.getMsgType().getValue() + CustomAttachmentTypes.codeFor(message.getAttachment().getClass());
        } else {
            return message.getMsgType().getValue();
        }
    }
}
