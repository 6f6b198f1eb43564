/*
 * Checks StringUtils' email and blank checks and how previewMessage turns a chat message into a
 * one-line preview. The preview helper builds an outgoing one-to-one message of a given type,
 * content and attachment, and each assert shows whether the preview is the content, a bracketed
 * kind label or the attachment's own text.
 */
package com.meltavex.android.chimesite.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltavex.android.chimesite.core.nim.ListingMsgAttachment;
import com.meltavex.android.chimesite.core.nim.ReassignedTipMsgAttachment;
import com.netease.nimlib.NimMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** StringUtils' checks and the one-line previews of chat messages. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void emailsAreCheckedByShapeAndBlankTextIsNone() {
        assertTrue(StringUtils.isValidEmail("emma@example.com"));
        assertTrue(StringUtils.isValidEmail("Noah.Lee-2@mail.example.co.uk"));
        assertFalse(StringUtils.isValidEmail("emma@example"));
        assertFalse(StringUtils.isValidEmail("emma.example.com"));
        assertFalse(StringUtils.isValidEmail("emma@example.c"));
        assertFalse(StringUtils.isValidEmail(" emma@example.com"));
        assertFalse(StringUtils.isValidEmail("   "));

        assertTrue(StringUtils.isBlank(""));
        assertTrue(StringUtils.isBlank(" \t\n"));
        assertFalse(StringUtils.isBlank(" a "));
        // isBlank gives false for null, while isNullOrEmpty gives true for null and false for a
        // single space.
        assertFalse(StringUtils.isBlank(null));
        assertTrue(StringUtils.isNullOrEmpty(null));
        assertFalse(StringUtils.isNullOrEmpty(" "));
    }

    private static String preview(MsgTypeEnum type, String content, MsgAttachment attachment) {
        // Every case goes through one outgoing one-to-one message from "agent_liam", so only type,
        // content and attachment vary.
        return StringUtils.previewMessage(NimMessage.outgoing("agent_liam", SessionTypeEnum.P2P, type, content, attachment));
    }

    @Test
    public void messagesPreviewAsTheirTextOrTheirKind() {
        // Text and tip messages show their content.
        assertEquals("Hi Emma", preview(MsgTypeEnum.text, "Hi Emma", null));
        assertEquals("Liam joined", preview(MsgTypeEnum.tip, "Liam joined", null));
        // Image, audio, file and notification messages show a label for their kind and ignore any
        // content, such as "photo.png".
        assertEquals("[Picture]", preview(MsgTypeEnum.image, "photo.png", null));
        assertEquals("[Voice]", preview(MsgTypeEnum.audio, null, null));
        assertEquals("[File]", preview(MsgTypeEnum.file, null, null));
        assertEquals("[Notification]", preview(MsgTypeEnum.notification, null, null));
        // Custom messages go by attachment: a listing shows "[Listing]" and a reassigned tip shows
        // its own message.
        assertEquals("[Listing]", preview(MsgTypeEnum.custom, null, new ListingMsgAttachment()));
        ReassignedTipMsgAttachment tip = new ReassignedTipMsgAttachment();
        tip.setMessage("Your agent is now Olivia");
        assertEquals("Your agent is now Olivia", preview(MsgTypeEnum.custom, null, tip));
        // A custom message with no attachment and an undefined type both fall back to
        // "[Unsupported message]".
        assertEquals("[Unsupported message]", preview(MsgTypeEnum.custom, "?", null));
        assertEquals("[Unsupported message]", preview(MsgTypeEnum.undef, "?", null));
    }
}
