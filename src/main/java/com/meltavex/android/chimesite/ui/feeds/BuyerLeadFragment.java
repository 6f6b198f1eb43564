/*
 * Shows a paged list of buyer-lead listings from SavedRepository.fetchListingPage, 20 at a time,
 * with pull-to-refresh and load-more. The page counter drives every request: refresh resets it to
 * 1, each non-empty response advances it, and page 1 results replace the list while later pages
 * are appended. A header showing the result count is inflated once and reused. Requests are
 * disposed on ON_DESTROY, and each one ends by stopping the refresh or load-more spinners and the
 * loading view.
 */
package com.meltavex.android.chimesite.ui.feeds;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseFragment;
import com.meltavex.android.chimesite.base.ErrorConsumer;
import com.meltavex.android.chimesite.event.ListingRefreshEvent;
import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.network.APIException;
import com.meltavex.android.chimesite.network.entity.ListingInfo;
import com.meltavex.android.chimesite.network.entity.ListingResult;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.ui.feeds.adapter.ListingAdapter;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.NumberFormatter;
import com.meltavex.android.chimesite.utils.RxBus;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.meltavex.android.chimesite.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class BuyerLeadFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @Inject
    ListingAdapter adapter;

    @BindView(R.id.rv_listing_feeds)
    RecyclerView mFeedsRv;

    @BindView(R.id.sr_feeds)
    SmartRefreshLayout smartRefreshLayout;

    @Inject
    AppNavigator navigator;

    @Inject
    AgentRepository urlResolver;

    @Inject
    SavedRepository leadService;

    /**
     * The 1-based page number of the next request. Only a non-empty response increments it, and
     * onRefresh resets it.
     */
    private int page = 1;

    /**
     * The header is created lazily on the first non-empty page-1 result and kept afterwards, so
     * repeated refreshes do not add duplicate headers.
     */
    private LinearLayout headerView;
    private TextView recommendText;
    private TextView basedOnText;

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_listing;
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        // The adapter observes this fragment's lifecycle as well as being bound to the
        // RecyclerView below.
        getLifecycle().addObserver(adapter);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mFeedsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(mFeedsRv);
        // Listed-by mode switches how the shared ListingAdapter renders each row for this lead
        // feed.
        adapter.setListedByMode(true);
        adapter.setOnItemClickListener(this::onItemClick);
        loadLeads(true);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can return null for an out-of-range position, so the null check guards the cast
        // and the navigation.
        if (adapter.getItem(position) != null) {
            ListingInfo listing = (ListingInfo) adapter.getItem(position);
            if (listing != null) {
                // The detail link gets the agent token appended before opening, and the true flag
                // marks the detail screen as opened from feeds.
                navigator.openListingDetailWithFlag(getContext(), urlResolver.addTokenToUrl(listing.getAppDetailLink()), true);
                AnalyticsTracker.logItem("feed", "click_buy/sell_listing");
            }
        }
    }

    /**
     * Always requests the current value of page, so refresh and load-more differ only in whether
     * page was reset first. The full-screen loading view is shown only for the initial load,
     * because pull gestures already show their own indicator.
     */
    private void loadLeads(boolean isInitializing) {
        leadService.fetchListingPage(false, page, 20)
                .compose(RxSchedulers.balancedTransformer())
                .doOnSubscribe(disposable -> onLoadStarted(isInitializing, disposable))
                .doOnSuccess(this::showLeads)
                .doOnError(new ErrorConsumer() {
                    @Override
                    protected void onApiError(APIException apiError) {
                        ToastUtils.showToast(apiError.getMsg());
                        // An API error on page 1 clears the list and shows the empty layout. On
                        // later pages the already loaded rows are kept.
                        if (page == 1) {
                            adapter.setNewData(null);
                            adapter.setEmptyView(R.layout.view_empty_listings, mFeedsRv);
                        }
                    }
                })
                .doFinally(this::finishRefreshing)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    private void onLoadStarted(boolean isInitializing, Disposable disposable) {
        if (isInitializing) {
            showLoading();
        }
    }

    /**
     * A zero count means there are no results. On page 1 that shows the empty view, and in every
     * case it stops further load-more, leaving page unchanged.
     */
    private void showLeads(ListingResult result) {
        if (result.getCounts() > 0) {
            //first load
            if (page == 1) {
                adapter.setNewData(result.getSearchResult());
                if (headerView == null) {
                    headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_buyer_lead_header, null);
                    recommendText = headerView.findViewById(R.id.tv_buyer_recommend_home);
                    basedOnText = headerView.findViewById(R.id.tv_base_on);
                    adapter.addHeaderView(headerView);
                }
            } else {
                adapter.addData(result.getSearchResult());
            }
            // The count label is refreshed on every non-empty page, so it shows the latest server
            // total.
            recommendText.setText(NumberFormatter.formatNumber(result.getCounts()) + " " + getString
                    (R.string.feeds_recommend_homes));
            basedOnText.setText(getString(R.string.feeds_based_on));
            // For example, with totalPage 3, loading page 1 or 2 leaves load-more enabled, and
            // after page 3 (3 < 3 is false) it is disabled, while page still advances to 4.
            if (page < result.getTotalPage()) {
                smartRefreshLayout.setNoMoreData(false);
            } else {
                smartRefreshLayout.setNoMoreData(true);
            }
            page++;
        } else {
            if (page == 1) {
                adapter.setNewData(null);
                adapter.setEmptyView(R.layout.view_empty_listings, mFeedsRv);
            }
            smartRefreshLayout.setNoMoreData(true);
        }
    }

    /**
     * Runs after both success and error, so the pull indicators and loading view are always
     * released.
     */
    private void finishRefreshing() {
        resetRefreshState();
        hideLoading();
    }


    private void resetRefreshState() {
        // Both calls are made regardless of which gesture started the request, and the null check
        // covers views already unbound.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Posting the event makes FeedsFragment recheck the lead type alongside this list reload.
        RxBus.getInstance().post(new ListingRefreshEvent());
        page = 1;
        loadLeads(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more keeps the current page, which the last successful response already advanced.
        loadLeads(false);
    }
}
