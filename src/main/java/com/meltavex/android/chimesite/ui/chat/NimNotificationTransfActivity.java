/*
 * Hand-off screen opened with notification messages: it reads the message list from an intent
 * extra, routes to a chat screen and then finishes. An empty list just finishes. Several messages
 * go to navigator.openChat. A single peer-to-peer message opens the conversation with its sender,
 * tagged "from_notification". Any other single message also goes to openChat.
 */
package com.meltavex.android.chimesite.ui.chat;

import android.os.Bundle;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.meltavex.android.chimesite.base.BaseActivity;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NimNotificationTransfActivity extends BaseActivity {
    @Inject
    AppNavigator navigator;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // The extra is cast to an ArrayList of IMMessage under this fixed key.
        List<IMMessage> messageList = (ArrayList<IMMessage>) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");

        if (CollectionUtils.isEmpty(messageList)) {
            finish();
            return;
        }

        if (messageList.size() > 1) {
            navigator.openChat(this);
        } else {
            IMMessage msg = messageList.get(0);
            if (msg.getSessionType() == SessionTypeEnum.P2P) {
                navigator.openP2PMessage(this, msg.getFromAccount(), "from_notification");
            } else {
                navigator.openChat(this);
            }
        }

        // Reached on every non-empty path, so this screen never stays open after routing.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
