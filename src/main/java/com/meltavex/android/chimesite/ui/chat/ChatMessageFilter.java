/*
 * Filters an Rx stream of IM messages down to those the chat screen can show, for use with
 * compose(). Text, image and tip messages pass, and custom messages pass only when their
 * attachment is a ListingMsgAttachment or a ReassignedTipMsgAttachment.
 */
package com.meltavex.android.chimesite.ui.chat;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.meltavex.android.chimesite.core.nim.ListingMsgAttachment;
import com.meltavex.android.chimesite.core.nim.ReassignedTipMsgAttachment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class ChatMessageFilter implements ObservableTransformer<IMMessage, IMMessage> {

    @Override
    public ObservableSource<IMMessage> apply(Observable<IMMessage> upstream) {
        return upstream.filter(message -> isDisplayable(message));
    }

    private static boolean isDisplayable(IMMessage message) {
        MsgTypeEnum msgType = message.getMsgType();
        MsgAttachment attachment = message.getAttachment();
        // A custom message with a null attachment or any other attachment type fails both
        // instanceof checks and is dropped, as is every message of another type.
        return msgType == MsgTypeEnum.text || msgType == MsgTypeEnum.image
                || msgType == MsgTypeEnum.tip
                || (msgType == MsgTypeEnum.custom && (attachment instanceof ListingMsgAttachment
                    || attachment instanceof ReassignedTipMsgAttachment));
    }
}
