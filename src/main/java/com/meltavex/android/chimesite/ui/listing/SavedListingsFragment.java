/*
 * Shows the user's saved listings as a paged list with pull-to-refresh and pull-up load-more.
 * SavedListingsFragmentInjector sets its dependencies before onInit. onInit wires the list, loads
 * page 1 and subscribes to FavoriteListingsChangedEvent on RxBus. refreshListings replaces the
 * adapter data from page 1 and loadNextPage appends later pages, and both share pageIndex. Every
 * Rx subscription here is disposed when the fragment reaches ON_DESTROY.
 */
package com.meltavex.android.chimesite.ui.listing;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseFragment;
import com.meltavex.android.chimesite.base.ToastErrorConsumer;
import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.core.saved.SavedRepositoryImpl;
import com.meltavex.android.chimesite.event.FavoriteListingsChangedEvent;
import com.meltavex.android.chimesite.network.entity.ListingInfo;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.ui.feeds.adapter.ListingAdapter;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.CollectionUtils;
import com.meltavex.android.chimesite.utils.RxBus;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.meltavex.android.chimesite.utils.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

// 收藏的房源
public class SavedListingsFragment extends BaseFragment {

    /**
     * Items per request, used by both refreshListings and loadNextPage.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.rv_listing) RecyclerView rvListing; // 收藏房源列表
    @BindView(R.id.refresh_layout) SmartRefreshLayout refreshLayout;

    /**
     * Package-visible so SavedListingsFragmentInjector can assign them. listingRepository and
     * listingAdapter are used inside onInit, so they must be set before it runs.
     */
    SavedRepository listingRepository;
    AppNavigator listingNavigator;
    AgentRepository urlResolver;
    ListingAdapter listingAdapter;

    /**
     * Set to 1 by every refresh and raised by one for each load-more.
     */
    private int pageIndex; // 正在加载的页数

    @Override
    public int getLayoutId() {
        return R.layout.fragment_saved_listings;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // 设置房源列表
        rvListing.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvListing.setHasFixedSize(true);
        // Adds a 10dp gap above the first row only.
        rvListing.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, ScreenUtils.dpToPx(view.getContext(), 10.0F), 0, 0);
                }
                else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });

        // The adapter is registered as a lifecycle observer of this fragment, so it must be a
        // LifecycleObserver. Binding it to rvListing makes it the list's adapter.
        getLifecycle().addObserver(listingAdapter);
        listingAdapter.bindToRecyclerView(rvListing);
        listingAdapter.setProfileMode(true);

        listingAdapter.setOnItemClickListener(this::onItemClick);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        // The loading indicator shown here is hidden by finishRefresh once the first fetch ends,
        // whether it succeeds or fails.
        showLoading();
        refreshListings();

        // Each FavoriteListingsChangedEvent posted on RxBus reaches onListingChanged until the
        // fragment reaches ON_DESTROY.
        RxBus.getInstance().ofType(FavoriteListingsChangedEvent.class)
            .compose(RxSchedulers.balancedTransformer())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(this::onListingChanged);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the injected listingAdapter, the adapter bound to rvListing in
        // onInit. The detail URL gets the token from urlResolver before navigation.
        ListingInfo listing = listingAdapter.getItem(position);
        listingNavigator.openListingDetail(getContext(), urlResolver.addTokenToUrl(listing.getAppDetailLink()));
        AnalyticsTracker.logItem("profile_savelisting", "click_profile_savelisting_listing");
    }

    // 加载更多
    private void onLoadMore(RefreshLayout refreshLayout) {
        loadNextPage();
    }

    // 刷新
    private void onRefresh(RefreshLayout refreshLayout) {
        refreshListings();
    }

    /**
     * Only uncollect events change the list. Other action values are ignored, so a newly saved
     * listing is not added here.
     */
    private void onListingChanged(FavoriteListingsChangedEvent event) {
        int favOrNot = event.getFavOrNot();
        if (favOrNot == SavedRepositoryImpl.COLLECT_ACTION_UNCOLLECT) {
            // 删除收藏
            for (int i = 0; i < listingAdapter.getData().size(); i++) {
                ListingInfo listing = listingAdapter.getItem(i);
                if (listing.getId() == event.getListingId()) {
                    listingAdapter.remove(i);
                    break;
                }
            }
        }
    }

    // 刷新第一页房源
    private void refreshListings() {
        this.pageIndex = 1;
        listingRepository.fetchListings(pageIndex, PAGE_SIZE)
            .compose(RxSchedulers.balancedTransformer())
            .doFinally(this::finishRefresh)
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(this::onFirstPageLoaded, new ToastErrorConsumer());
    }

    // 刷新完成
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        hideLoading();

        // The empty layout is attached here, in doFinally, rather than in onInit. That way it can
        // only appear after a fetch has ended, not while the first page is still loading.
        listingAdapter.setEmptyView(R.layout.view_empty_listings);
    }

    // 刷新第一页房源完成
    private void onFirstPageLoaded(List<ListingInfo> listingList) {
        // For a non-empty first page, setNoMoreData(false) turns load-more back on after an
        // earlier page reached the end. An empty first page turns it off.
        listingAdapter.setNewData(listingList);
        refreshLayout.setNoMoreData(CollectionUtils.isEmpty(listingList));
    }

    // 加载下一页房源
    private void loadNextPage() {
        // Incremented before the fetch. After a refresh (page 1), the first load-more requests
        // page 2 and the next requests page 3. A failed fetch takes it back, so no page is skipped.
        this.pageIndex++;
        // doOnError runs before the error reaches ToastErrorConsumer. doFinally closes the
        // load-more footer whatever the outcome.
        listingRepository.fetchListings(pageIndex, PAGE_SIZE)
            .compose(RxSchedulers.balancedTransformer())
            .doOnError(error -> pageIndex--)
            .doFinally(this::finishLoadMore)
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(this::onNextPageLoaded, new ToastErrorConsumer());
    }

    // 加载更多完成
    private void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    // 加载下一页房源完成
    private void onNextPageLoaded(List<ListingInfo> listingList) {
        // An empty page only marks the end and leaves the shown rows untouched. A short but
        // non-empty page is appended without marking the end, so one more pull is needed to learn
        // nothing is left.
        if (CollectionUtils.isEmpty(listingList)) {
            refreshLayout.setNoMoreData(true);
        }
        else {
            listingAdapter.addData(listingList);
        }
    }
}
