/*
 * Defines the single binding call that each chat row type implements to fill a recycled view
 * holder from a message item.
 */
package com.meltavex.android.chimesite.ui.chat.renderer;

import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.android.chimesite.ui.chat.MessagesAdapter;
import com.meltavex.android.chimesite.ui.chat.message.NimMessageItem;

public interface MessageRenderer {

    void render(boolean showTime, BaseViewHolder holder, NimMessageItem item, String inAvatarUrl, String outAvatarUrl, MessagesAdapter adapter);
}
