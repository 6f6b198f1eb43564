/*
 * Shows the user's saved searches as a paged list, lets the user delete a chosen set, and opens a
 * search's result page in SearchDetailsActivity. refreshSearches replaces the data from page 1,
 * loadNextPage appends, and pageIndex holds the page last requested. Edit mode is driven by a text
 * view borrowed from the host activity, whose label tells which mode is active. A delete sends the
 * selected searches to the repository and, on success, leaves edit mode and removes them from the
 * list.
 */
package com.meltavex.android.chimesite.ui.listing;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseFragment;
import com.meltavex.android.chimesite.base.ToastErrorConsumer;
import com.meltavex.android.chimesite.consts.ListingTypeEnum;
import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.network.entity.SearchInfo;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.CollectionUtils;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.meltavex.android.chimesite.utils.ScreenUtils;
import com.meltavex.android.chimesite.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONObject;

public class SavedSearchesFragment extends BaseFragment {

    private static final int PAGE_SIZE = 20;

    @BindView(R.id.rv_listing) RecyclerView rvListing; // 保存的搜索条件
    @BindView(R.id.tv_delete) TextView tvDelete;
    @BindView(R.id.layout_delete) LinearLayout layoutDelete;
    @BindView(R.id.refresh_layout) SmartRefreshLayout refreshLayout;

    /**
     * Package-visible so SavedSearchesFragmentInjector can assign them. listingRepository is used
     * in onInit, and urlResolver is used when a search URL is built.
     */
    SavedRepository listingRepository;
    AgentRepository urlResolver;

    /**
     * Created in onInit rather than injected, with its click handling wired to this fragment.
     */
    private SavedSearchesAdapter searchAdapter;

    private TextView editToggle;
    /**
     * Cached button labels. onEditClick compares the toggle's current text with editLabel to
     * decide which mode to switch to, so the two strings must differ.
     */
    private String editLabel, doneLabel;

    private int pageIndex; // 正在加载的页数

    @Override
    public int getLayoutId() {
        return R.layout.fragment_saved_searches;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        rvListing.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvListing.setHasFixedSize(true);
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

        searchAdapter = new SavedSearchesAdapter();
        searchAdapter.setOnSearchInfoClickListener(this::onSearchInfoClick);
        searchAdapter.bindToRecyclerView(rvListing);

        editLabel = getString(R.string.saved_listings_searches_edit);
        doneLabel = getString(R.string.saved_listings_searches_done);

        // Whatever getActivity() returns is cast to SavedListings2dSearchesActivity. Any other type throws
        // ClassCastException here.
        editToggle = ((SavedListings2dSearchesActivity) getActivity()).getHintView();
        editToggle.setText(editLabel);
        editToggle.setOnClickListener(this::onEditClick);

        tvDelete.setOnClickListener(this::onDeleteClick);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        // Hidden by finishSearchRefresh when the first fetch ends, on success or error.
        showLoading();
        refreshSearches();
    }

    private void onSearchInfoClick(SearchInfo searchInfo) {
        // A null URL, as for a sold-listing search or a condition that fails to parse, means the
        // tap does nothing.
        String url = buildSearchUrl(searchInfo);
        if (url != null) {
            SearchDetailsActivity.open(getContext(), url, getString(R.string.search_details_title));
        }
    }

    private void onEditClick(View button) {
        // The text decides the mode. While it shows editLabel, this click enters edit mode and
        // shows the delete bar; any other text leaves edit mode. Both branches call setEditMode,
        // which also clears the selection.
        if (editToggle.getText().equals(editLabel)) {
            editToggle.setText(doneLabel);
            layoutDelete.setVisibility(View.VISIBLE);
            searchAdapter.setEditMode(true);
            AnalyticsTracker.logItem("profile_searches", "click_profile_searches_edit");
        }
        else {
            editToggle.setText(editLabel);
            layoutDelete.setVisibility(View.GONE);
            searchAdapter.setEditMode(false);
        }
    }

    private void onDeleteClick(View button) {
        deleteSelected();
        AnalyticsTracker.logItem("profile_searches", "click_profile_searches_delete");
    }

    // 加载更多
    private void onLoadMore(RefreshLayout refreshLayout) {
        loadNextPage();
    }

    // 刷新
    private void onRefresh(RefreshLayout refreshLayout) {
        refreshSearches();
    }

    // 刷新第一页保存的搜索条件
    private void refreshSearches() {
        // Reset to the first page. The result replaces all adapter data and, through the adapter's
        // setNewData, prunes selections that are no longer present.
        this.pageIndex = 1;
        listingRepository.fetchSearches(pageIndex, PAGE_SIZE)
            .compose(RxSchedulers.balancedTransformer())
            .doFinally(this::finishSearchRefresh)
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(this::onFirstPageLoaded, new ToastErrorConsumer());
    }

    // 刷新完成
    private void finishSearchRefresh() {
        refreshLayout.finishRefresh();
        hideLoading();

        // Attached only after a fetch ends, so the empty layout does not show while the first page
        // loads.
        searchAdapter.setEmptyView(R.layout.view_empty_searches);
    }

    // 刷新第一页保存的搜索条件完成
    private void onFirstPageLoaded(List<SearchInfo> searchList) {
        searchAdapter.setNewData(searchList);
        // A non-empty first page turns load-more back on after an earlier end; an empty one turns
        // it off.
        refreshLayout.setNoMoreData(CollectionUtils.isEmpty(searchList));
    }

    // 加载下一页保存的搜索条件
    private void loadNextPage() {
        // Incremented before the fetch. After a refresh, the first load-more requests page 2. A
        // failed fetch takes it back, so no page is skipped.
        this.pageIndex++;
        // doOnError undoes the increment before ToastErrorConsumer sees the error, and doFinally
        // closes the footer on any outcome.
        listingRepository.fetchSearches(pageIndex, PAGE_SIZE)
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

    // 加载下一页保存的搜索条件完成
    private void onNextPageLoaded(List<SearchInfo> searchList) {
        // An empty page marks the end. A short non-empty page is appended without marking it, so
        // one more pull is needed to find nothing is left.
        if (CollectionUtils.isEmpty(searchList)) {
            refreshLayout.setNoMoreData(true);
        }
        else {
            searchAdapter.addData(searchList);
        }
    }

    private void deleteSelected() {
        List<SearchInfo> selectedSearches = searchAdapter.getSelectedSearches();
        if (CollectionUtils.isEmpty(selectedSearches)) {
            ToastUtils.showToast("Please select one.");
        }
        else {
            // showLoading runs on subscribe and hideLoading in doFinally, so the indicator covers
            // the whole request, including failures. A failed delete keeps edit mode and the
            // selection, and the same copied list is what onDeleted later removes.
            listingRepository.deleteSearches(selectedSearches)
                .compose(RxSchedulers.balancedTransformer())
                .doOnSubscribe(this::onDeleteStarted)
                .doFinally(this::hideLoading)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(() -> onDeleted(selectedSearches), new ToastErrorConsumer());
        }
    }

    private void onDeleteStarted(Disposable d) {
        showLoading();
    }

    private void onDeleted(List<SearchInfo> deletedSearches) {
        // Edit mode is reset before the data changes, so the selection is already empty when the
        // list is rebuilt.
        editToggle.setText(editLabel);
        layoutDelete.setVisibility(View.GONE);
        searchAdapter.setEditMode(false);

        List<SearchInfo> allSearches = searchAdapter.getData();
        // The adapter's own list is edited in place, then passed back through setNewData to redraw
        // the rows. Removal goes by SearchInfo equality.
        allSearches.removeAll(deletedSearches);
        searchAdapter.setNewData(allSearches);
    }

    private String buildSearchUrl(SearchInfo info) {
        if (info != null && info.getSearchCondition() != null) {
            try {
                JSONObject params = new JSONObject(info.getSearchCondition()).getJSONObject("origin");

                HttpUrl.Builder builder = HttpUrl.get("https://" + info.getDomainName() + "/").newBuilder();

                // 售出房源列表不生成链接
                String listingType = params.getString("listingType");
                if (ListingTypeEnum.SOLD_LISTING.getName().equals(listingType)) {
                    return null;
                }

                builder.addPathSegment("html-app");
                builder.addPathSegment("listing");

                for (Iterator<String> iter = params.keys(); iter.hasNext(); ) {
                    String key = iter.next();
                    String val = params.getString(key);
                    if (val != null && !val.equals("null")) {
                        builder.addQueryParameter(key, val);
                    }
                }

                return urlResolver.addTokenToUrl(builder.build().toString());
            } catch (Exception ignored) {
            }
        }

        return null;
    }
}
