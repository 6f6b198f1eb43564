/*
 * Screen listing the user's saved listings, 20 at a time, with pull-to-refresh reloading page 1
 * and load-more appending the next page. Tapping a row returns that listing as the "listingInfo"
 * extra with RESULT_OK and closes the screen. An RxBus subscription removes a row when a listing
 * is unsaved elsewhere, so the list stays in step without reloading. Every request and the bus
 * subscription are disposed at ON_DESTROY.
 */
package com.meltavex.android.chimesite.ui.listing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseActivity;
import com.meltavex.android.chimesite.base.ToastErrorConsumer;
import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.core.saved.SavedRepositoryImpl;
import com.meltavex.android.chimesite.event.FavoriteListingsChangedEvent;
import com.meltavex.android.chimesite.network.entity.ListingInfo;
import com.meltavex.android.chimesite.ui.feeds.adapter.ListingAdapter;
import com.meltavex.android.chimesite.utils.CollectionUtils;
import com.meltavex.android.chimesite.utils.RxBus;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.meltavex.android.chimesite.utils.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import javax.inject.Inject;

public class MyFavoriteListingsActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    @Inject
    SavedRepository listingRepository;
    @BindView(R.id.rv_listing)
    RecyclerView rvListing;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @Inject
    ListingAdapter adapter;
    /**
     * Last page requested; reset to 1 by a refresh and moved by load-more.
     */
    private int currentPage;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyFavoriteListingsActivity.class);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.my_favorite_listings_title);
    }

    @Override
    public String getPageName() {
        return "chatdetail_savedlistings";
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        rvListing.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvListing.setHasFixedSize(true);
        // Adds an 8 dp gap above the first row only; every other row gets no offset.
        rvListing.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, ScreenUtils.dpToPx(view.getContext(), 8.0F), 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });
        // Must happen before any click on a heart, since the adapter only learns its lifecycle
        // owner through this observer.
        getLifecycle().addObserver(adapter);
        adapter.bindToRecyclerView(rvListing);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            ListingInfo item = this.adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("listingInfo", item);
            setResult(RESULT_OK, intent);
            finish();
        });

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Load-more runs only on an explicit pull, not when the list is scrolled to the end.
        refreshLayout.setEnableAutoLoadMore(false);

        refreshLayout.setOnLoadMoreListener(layout -> loadNextPage());
        refreshLayout.setOnRefreshListener(layout -> loadFirstPage());

        // The full-screen loading state is shown only for this first load, not for later
        // refreshes.
        showLoading();
        loadFirstPage();

        RxBus.getInstance().ofType(FavoriteListingsChangedEvent.class)
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(event -> onListingChanged(event));
    }

    /**
     * Only unsave events are handled; the scan stops at the first row whose id matches, and
     * nothing changes if no row matches.
     */
    private void onListingChanged(FavoriteListingsChangedEvent event) {
        //do remove only
        if (event.getFavOrNot() == SavedRepositoryImpl.COLLECT_ACTION_UNCOLLECT) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ListingInfo item = adapter.getItem(i);
                //remove item
                if (item.getId() == event.getListingId()) {
                    adapter.remove(i);
                    return;
                }
            }
        }
    }

    private void loadFirstPage() {
        currentPage = 1;
        // doFinally ends the refresh and loading state on both success and error.
        listingRepository.fetchListings(currentPage, PAGE_SIZE)
                .compose(RxSchedulers.balancedTransformer())
                .doFinally(() -> onFirstPageLoaded())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(list -> showFirstPage(list), new ToastErrorConsumer());
    }

    /**
     * The empty view is set only after the first response, so no empty placeholder shows while the
     * list is still loading.
     */
    private void onFirstPageLoaded() {
        refreshLayout.finishRefresh();
        hideLoading();
        adapter.setEmptyView(R.layout.view_empty_listings);

    }

    /**
     * Replaces all rows; an empty first page turns load-more off, and a non-empty one turns it
     * back on after an earlier end-of-list.
     */
    private void showFirstPage(List list) {
        adapter.setNewData(list);
        refreshLayout.setNoMoreData(CollectionUtils.isEmpty(list));
    }

    private void loadNextPage() {
        // Incremented before the request and taken back if it fails, so no page is skipped.
        currentPage++;
        listingRepository.fetchListings(currentPage, PAGE_SIZE)
                .compose(RxSchedulers.balancedTransformer())
                .doOnError(error -> currentPage--)
                .doFinally(() -> onNextPageLoaded())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(list -> appendPage(list), new ToastErrorConsumer());
    }

    private void onNextPageLoaded() {
        // Ends the load-more spinner whether the page arrived or failed.
        refreshLayout.finishLoadMore();
    }

    /**
     * An empty page marks the end of the list instead of adding nothing.
     */
    private void appendPage(List listings) {
        if (CollectionUtils.isEmpty(listings)) {
            refreshLayout.setNoMoreData(true); // No more listings
        } else {
            adapter.addData(listings);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_favorite_listing;
    }
}
