/*
 * Binds RecentContact items to rows of item_recent_contacts, showing a message preview, send
 * status, time, an unread badge and, once loaded, the contact's avatar and name. Each row keeps
 * one live user-info subscription, stored as a view tag under R.id.iv_avatar: bindContact disposes
 * the old one before subscribing again, and detaching the row disposes it too.
 * updateActiveContacts supplies the account ids drawn at full opacity, and other rows are dimmed.
 * nimService must be set before the first bind, because binding subscribes through it.
 */
package com.meltavex.android.chimesite.ui.chat;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.core.agent.AgentRepository;
import com.meltavex.android.chimesite.core.nim.NimChatRepository;
import com.meltavex.android.chimesite.network.entity.AgentInfo;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.utils.DateUtils;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.meltavex.android.chimesite.utils.StringUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder>  {
    NimChatRepository nimService;

    AppNavigator navigator;

    AgentRepository sessionRepo;

    /**
     * NIM account ids of the assigned agents; null until updateActiveContacts runs, and while null
     * every row is drawn at full opacity.
     */
    private List<String> activeContactIds;

    /**
     * Only sets the row layout; the service fields stay null until something sets them, such as
     * RecentContactsAdapter_Factory.provideInstance.
     */
    RecentContactsAdapter() {
        super(R.layout.item_recent_contacts);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Added once per holder when it is created, so reused holders never stack extra listeners.
        holder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener stays, so every detach drops the row's subscription, including the
                // last one when the screen closes. A rebind makes a new one through bindContact.
                Disposable disposable = (Disposable) v.getTag(R.id.iv_avatar);
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        });
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RecentContact recentContact) {
        bindContact(baseViewHolder, recentContact);
    }

    protected void bindContact(BaseViewHolder holder, RecentContact recentContact) {
        // Drop the user info subscription of the previously bound contact
        Disposable disposable = (Disposable) holder.itemView.getTag(R.id.iv_avatar);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        Context context = holder.itemView.getContext();

        SimpleDraweeView avatarView = holder.getView(R.id.iv_avatar);
        TextView nameTextView = holder.getView(R.id.tv_name);
        ImageView statusImage = holder.getView(R.id.iv_msg_status);

        TextView contentView = holder.getView(R.id.tv_content);
        TextView timeTextView = holder.getView(R.id.tv_time);
        TextView countTextView = holder.getView(R.id.tv_unread_count);
        contentView.setText(StringUtils.previewRecentContact(recentContact));

        // 设置其它控件
        MsgStatusEnum msgStatus = recentContact.getMsgStatus();
        // Only fail and sending show an icon; every other status hides it, so a recycled row never
        // keeps the previous contact's icon.
        switch (msgStatus) {
            case fail:
                statusImage.setImageResource(R.drawable.ic_attention);
                statusImage.setVisibility(View.VISIBLE);
                break;
            case sending:
                statusImage.setImageResource(R.drawable.ic_sending);
                statusImage.setVisibility(View.VISIBLE);
                break;
            default:
                statusImage.setVisibility(View.GONE);
        }

        timeTextView.setText(DateUtils.formatDate(recentContact.getTime()));

        int unreadCount = recentContact.getUnreadCount();
        countTextView.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped, e.g. 150 shows "99+" and 7 shows "7"; the text is still set
        // at zero even though the badge is hidden then.
        countTextView.setText(unreadCount > 99 ? "99+" : ("" + unreadCount));

        // Bold while any message is unread, normal otherwise; both branches set the font so a
        // recycled row is reset.
        if (unreadCount > 0) {
            nameTextView.setTypeface(ResourcesCompat.getFont(context, R.font.sf_pro), Typeface.BOLD);
        } else {
            nameTextView.setTypeface(ResourcesCompat.getFont(context, R.font.sf_pro), Typeface.NORMAL);
        }

        // 激活状态
        if (activeContactIds != null) {
            // Matching is by contact id: a row whose contact is not among the active accounts
            // drops to 0.6 alpha on its name, preview and time.
            if (activeContactIds.contains(recentContact.getContactId())) {
                nameTextView.setAlpha(1.0f);
                contentView.setAlpha(1.0f);
                timeTextView.setAlpha(1.0f);
            } else {
                nameTextView.setAlpha(0.6f);
                contentView.setAlpha(0.6f);
                timeTextView.setAlpha(0.6f);
            }
        } else {
            nameTextView.setAlpha(1.0f);
            contentView.setAlpha(1.0f);
            timeTextView.setAlpha(1.0f);
        }

        // Hides the divider only on the row at the last position counted by getItemCount, e.g.
        // position 4 when the count is 5.
        holder.setVisible(R.id.divider, holder.getAdapterPosition() != getItemCount() - 1);

        // Each emission from observeUserInfo redraws the avatar and name, so later profile changes
        // appear without a rebind.
        disposable = nimService.observeUserInfo(recentContact.getContactId())
                .compose(RxSchedulers.balancedTransformer())
                .subscribe(info -> bindUserInfo(avatarView, nameTextView, info));
        // Keeping the subscription on the item view lets both the next bind and the detach
        // listener find and dispose it.
        holder.itemView.setTag(R.id.iv_avatar, disposable);
    }

    /**
     * Runs for each user-info emission; the lambda captured these views when it subscribed, so
     * they belong to the holder bound at that moment.
     */
    private static void bindUserInfo(SimpleDraweeView avatarView, TextView nameTextView,
                                     NimUserInfo userInfo) {
        avatarView.setImageURI(userInfo.getAvatar());
        nameTextView.setText(userInfo.getName());
    }

    /**
     * Keeps only agents with a non-empty NIM account, then redraws every row; e.g. three agents,
     * one with an empty account, give two ids. An empty list dims every row, whereas null dims
     * none.
     */
    void updateActiveContacts(List<AgentInfo> sessions) {
        List<String> activeAccounts = new ArrayList<>();
        for (AgentInfo agent : sessions) {
            if (!StringUtils.isNullOrEmpty(agent.getNimAccount())) {
                activeAccounts.add(agent.getNimAccount());
            }
        }
        activeContactIds = activeAccounts;
         notifyDataSetChanged();
    }
}
