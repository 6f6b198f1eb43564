/*
 * Shows the NIM recent-contact list in a pull-to-refresh RecyclerView and dims contacts that are
 * not among the user's assigned agents. onInit subscribes to two repository streams: recent
 * contacts feed adapter.setNewData, and assigned agents feed adapter.updateActiveContacts.
 * Pull-to-refresh and each contact load start repository fetches but discard their results, so the
 * list changes only through those two streams. When a load yields no contacts, the fragment asks
 * the API to send an initial chat message. Every subscription ends at ON_DESTROY through
 * AutoDispose.
 */
package com.meltavex.android.chimesite.ui.chat;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseFragment;
import com.meltavex.android.chimesite.core.agent.AgentRepository;
import com.meltavex.android.chimesite.core.nim.NimChatRepository;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.network.OptionalTransformer;
import com.meltavex.android.chimesite.network.entity.AgentInfo;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.CollectionUtils;
import com.meltavex.android.chimesite.utils.RetryWithBackoff;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class RecentContactsFragment extends BaseFragment implements OnRefreshListener {
    AppNavigator navigator;

    AgentRepository sessionRepo;

    RecentContactsAdapter adapter;

    NimChatRepository nimService;

    CAppApi apiService;

    com.meltavex.android.chimesite.core.agent2.AgentRepository accountStore;

    @BindView(R.id.rv_recent_contacts)
    RecyclerView rvRecentContacts;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Each of these holds the latest request of its kind, so a new request can cancel the old one
     * before it starts; AutoDispose also ends them on destroy.
     */
    private Disposable refreshDisposable;
    private Disposable agentsDisposable;

    /**
     * The pending initial-chat request, replaced on each contacts load.
     */
    private Disposable loadDisposable;

    @Override
    public void onInit(Bundle savedInstanceState) {
        // Only pull-to-refresh is used; this list has no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        rvRecentContacts.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvRecentContacts.setHasFixedSize(true);
        // The adapter is attached before setEmptyView(int), which inflates the empty layout with
        // the bound RecyclerView as its parent.
        adapter.bindToRecyclerView(rvRecentContacts);
        adapter.setEmptyView(R.layout.view_empty_recent_contacts);
        adapter.setOnItemClickListener(this::onItemClick);

        // Each emitted list replaces the adapter data in onContactsLoaded, and the subscription
        // lasts until ON_DESTROY.
        nimService.observeRecentContacts()
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onContactsLoaded);
        // Each assigned-agent list recomputes which rows are drawn at full opacity.
        sessionRepo.getAssignedAgents()
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::updateContacts);
    }

    private void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        // Reads the item through this.adapter because the parameter shadows the field; both refer
        // to the same adapter, since the listener was set on it.
        RecentContact contact = (RecentContact) this.adapter.getItem(position);
        navigator.openP2PMessage(getContext(), contact.getContactId(), "from_chat");
        AnalyticsTracker.logItem("chat_list", "click_chat_bar");
    }

    private void onContactsLoaded(List<RecentContact> contacts) {
        adapter.setNewData(contacts);
        // Every contact update also starts a fresh assigned-agent fetch and cancels any fetch
        // still running.
        refreshAssignedAgents();
        // Cancels an initial-chat request left from an earlier empty load, so only one is in
        // flight even when empty lists arrive back to back.
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        // An empty list sends the initial chat message for the current user id and team id;
        // ignoreElement keeps only completion or error, and errors pass through RetryWithBackoff.
        if (CollectionUtils.isEmpty(contacts)) {
            loadDisposable = apiService.sendInitChatMessage(accountStore.getUserId(),
                    accountStore.getTeamId())
                    .compose(new OptionalTransformer())
                    .ignoreElement()
                    .compose(new RetryWithBackoff())
                    .compose(RxSchedulers.balancedTransformer())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe();
        }
    }

    private void updateContacts(List<AgentInfo> sessions) {
        adapter.updateActiveContacts(sessions);
    }

    @Override
    public void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        AnalyticsTracker.logScreen(getActivity(), "chat_list");
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (!visible) {
            AnalyticsTracker.logScreen(getActivity(), "chat_list");
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.chat_title);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Disposing the previous fetch fires its doFinally, so its finishRefresh runs before the
        // new fetch begins.
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }
        // doFinally ends the refresh indicator on completion, error or disposal, so a failed fetch
        // also stops it.
        refreshDisposable = nimService.fetchRecentContacts()
                .compose(RxSchedulers.balancedTransformer())
                .doFinally(refreshLayout::finishRefresh)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
        refreshAssignedAgents();
    }

    /**
     * Disposes any running assigned-agent fetch before starting another, so overlapping calls from
     * onRefresh and onContactsLoaded leave only the newest one; its result is not used here.
     */
    private void refreshAssignedAgents() {
        if (agentsDisposable != null) {
            agentsDisposable.dispose();
            agentsDisposable = null;
        }
        agentsDisposable = sessionRepo.fetchAssignedAgents()
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the list is in the foreground, tells the NIM MsgService the user is chatting with
        // "all" accounts; onPause undoes this, so the two calls must stay paired.
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets to MSG_CHATTING_ACCOUNT_NONE when the screen leaves the foreground; without this,
        // the "all" setting from onResume would stay in place.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }
}
