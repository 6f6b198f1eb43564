/*
 * Shows a seller feed made of a header card for the user's home valuation state followed by a
 * paged list of listings. Two separate requests fill one shared header view: fetchEvaluation
 * supplies the valuation card and fetchListingPage supplies the count caption. Whichever request
 * finishes first inflates the header and adds it to the adapter. Pull-to-refresh resets paging to
 * page 1 and reloads both, while load-more requests the page held in pageIndex. Valuation cards
 * open an evaluation web page for a result, and the quote card queues a chat message and opens a
 * chat with a matched agent.
 */
package com.meltavex.android.chimesite.ui.feeds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseFragment;
import com.meltavex.android.chimesite.base.ErrorConsumer;
import com.meltavex.android.chimesite.base.ToastErrorConsumer;
import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.event.ListingRefreshEvent;
import com.meltavex.android.chimesite.network.APIException;
import com.meltavex.android.chimesite.network.entity.AgentInfo;
import com.meltavex.android.chimesite.network.entity.EvaluationInfo;
import com.meltavex.android.chimesite.network.entity.ListingInfo;
import com.meltavex.android.chimesite.network.entity.ListingResult;
import com.meltavex.android.chimesite.network.entity.Report;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.ui.feeds.adapter.ListingAdapter;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.NumberFormatter;
import com.meltavex.android.chimesite.utils.RxBus;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.meltavex.android.chimesite.utils.StringUtils;
import com.meltavex.android.chimesite.utils.ToastUtils;
import com.meltavex.android.chimesite.widget.crosswalk.XWalkViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

public class SellerLeadFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    AppNavigator feedsNavigator;
    @BindView(R.id.rv_listing_feeds)
    RecyclerView mFeedsRv;

    @BindView(R.id.sr_feeds)
    SmartRefreshLayout smartRefreshLayout;
    SavedRepository listingApi;
    ListingAdapter listingAdapter;
    AgentRepository urlResolver;
    /**
     * AgentRepository from the core.agent package, a different type from urlResolver's core.agent2
     * one; used only to fetch the matched agent for a quote.
     */
    com.meltavex.android.chimesite.core.agent.AgentRepository agentRepository;
    /**
     * Injected queue that onQuoteReceived offers the prefilled chat text into before opening the
     * chat.
     */
    Queue<String> messageQueue;

    /**
     * Next page number to request. bindListings advances it after each non-empty page and
     * onRefresh resets it to 1. Errors leave it unchanged, so the next load-more asks for the same
     * page again.
     */
    private int pageIndex = 1;
    /**
     * Holds only the empty placeholder added in onInit; it becomes the adapter data whenever page
     * 1 returns no results or an API error.
     */
    private final List<ListingInfo> listings = new ArrayList<>();

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_listing;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // Registers the injected adapter for this fragment's lifecycle events before it is bound
        // to the list.
        getLifecycle().addObserver(listingAdapter);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mFeedsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        listingAdapter.bindToRecyclerView(mFeedsRv);
        listingAdapter.setSoldByMode(true);
        listingAdapter.setOnItemClickListener((adapter, view, position) -> onListingClick(adapter, view, position));
        loadSellerLead();
        // Passing true shows the loading indicator for the first load; refresh and load-more pass
        // false because the refresh layout shows its own progress.
        loadListings(true);
        // Placeholder item shown when the first page has no listings
        ListingInfo listingInfo = new ListingInfo();
        listingInfo.setEmpty(true);
        listings.add(listingInfo);
    }

    private void onListingClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem yields null when the position has no data item, and the click is ignored then.
        if (adapter.getItem(position) == null) {
            return;
        }

        ListingInfo listing = (ListingInfo) adapter.getItem(position);
        // Listings without an app detail link do nothing on click. The link gets a token added
        // through urlResolver before the detail screen opens.
        if (listing != null && listing.getAppDetailLink() != null) {
            feedsNavigator.openListingDetailWithFlag(this.getContext(), urlResolver.addTokenToUrl(listing.getAppDetailLink()), true);
            AnalyticsTracker.logItem("feed", "click_feed_listing");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the valuation for every result, whatever the request or result code, so the
        // header reflects an evaluation finished in the page opened by openEvaluation.
        loadSellerLead();
    }

    /**
     * Request code passed to the evaluation web activity; onActivityResult does not check it.
     */
    private static final int GO_TO_EVALUATION = 1001;


    private void loadListings(boolean withLoading) {
        // Requests page pageIndex with 20 listings per page. doFinally ends refresh and load-more
        // and hides loading after both success and error. On an API error on page 1, the
        // placeholder list replaces the adapter data. The subscription is disposed at ON_DESTROY.
        listingApi.fetchListingPage(true, pageIndex, 20).compose(RxSchedulers.balancedTransformer()).doOnSubscribe(disposable -> showLoadingIndicator(withLoading, disposable)).doOnSuccess(listingResult -> bindListings(listingResult)).doOnError(new ErrorConsumer() {
            @Override
            protected void onApiError(APIException err) {
                ToastUtils.showToast(err.getMsg());
                if (pageIndex == 1) {
                    listingAdapter.setNewData(listings);
                }
            }
        }).doFinally(() -> finishLoading()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    private void showLoadingIndicator(boolean withLoading, Disposable disposable) {
        // Only the flag decides whether loading is shown.
        if (withLoading) {
            showLoading();
        }
    }

    private void bindListings(ListingResult listingResult) {
        String headDes;
        // isUnique picks the nearby-homes caption; otherwise the same formatted count is labelled
        // as recently sold homes, with one space between number and text.
        if (listingResult.isUnique()) {

            headDes = NumberFormatter.formatNumber(listingResult.getCounts()) + " " + getString(R.string.feeds_nearby_homes);
        } else {
            headDes = NumberFormatter.formatNumber(listingResult.getCounts()) + " " + getString(R.string.feeds_recently_sold_homes);

        }
        // The header is shared with bindSellerLead. Whichever callback runs first inflates and
        // adds it, so the adapter gets it once.
        if (headerView == null) {
            headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_seller_lead_header, null);
            listingAdapter.addHeaderView(headerView);
        }

        // Looked up on every page, so the caption is rewritten each time a page arrives, including
        // later pages.
        recommendText = headerView.findViewById(R.id.tv_seller_recommend_home);
        recommendText.setText(headDes);

        // Example with totalPage 3: page 1 replaces the data and keeps load-more on, page 2
        // appends, and page 3 appends and sets no more data. pageIndex ends at 4.
        if (listingResult.getCounts() > 0) {
            if (pageIndex == 1) {
                listingAdapter.setNewData(listingResult.getSearchResult());
            } else {
                listingAdapter.addData(listingResult.getSearchResult());
            }
            if (pageIndex < listingResult.getTotalPage()) {

                smartRefreshLayout.setNoMoreData(false);
            } else {
                smartRefreshLayout.setNoMoreData(true);

            }
            pageIndex++;
        } else {
            // Zero results turn load-more off. Only page 1 swaps in the placeholder, so an empty
            // later page keeps the rows already shown.
            smartRefreshLayout.setNoMoreData(true);

            if (pageIndex == 1) {
                listingAdapter.setNewData(listings);
            }
        }
    }

    private void finishLoading() {
        finishRefreshAndLoad();
        hideLoading();
    }

    private void finishRefreshAndLoad() {
        // Guards against the field having been cleared by the view binding's unbind.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    private LinearLayout headerView;
    private TextView recommendText;

    private void loadSellerLead() {
        // On error a toast is shown and the valuation card keeps whatever it showed before.
        listingApi
                .fetchEvaluation()
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::bindSellerLead, new ToastErrorConsumer());
    }

    private void bindSellerLead(EvaluationInfo leadEvaluationInfo) {
        // Same lazy header creation as in bindListings, so the order of the two responses does not
        // matter.
        if (headerView == null) {
            headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_seller_lead_header, null);
            listingAdapter.addHeaderView(headerView);
        }
        bindValuationState(leadEvaluationInfo);

    }

    private void bindValuationState(EvaluationInfo leadEvaluationInfo) {
        RelativeLayout neverValueLayout = headerView.findViewById(R.id.ll_seller_never_value);
        RelativeLayout valueNoCostLayout = headerView.findViewById(R.id.ll_seller_value_no_cost);
        RelativeLayout valuedLayout = headerView.findViewById(R.id.ll_seller_valued);
        LinearLayout requestQuoteLayout = headerView.findViewById(R.id.ll_request_a_quote);
        TextView valueHomeAddress = headerView.findViewById(R.id.tv_seller_value_home_address);
        TextView valuedAddress = headerView.findViewById(R.id.tv_seller_valued_address);
        TextView valuedPrice = headerView.findViewById(R.id.tv_seller_valued_price);

        // Listeners are attached before the null check and are replaced on every reload, so they
        // always capture the latest evaluation passed in.
        neverValueLayout.setOnClickListener(view -> onNeverValuedClick(leadEvaluationInfo, view));
        valueNoCostLayout.setOnClickListener(view -> onValuedNoValueClick(leadEvaluationInfo, view));
        valuedLayout.setOnClickListener(view -> onValuedClick(leadEvaluationInfo, view));
        requestQuoteLayout.setOnClickListener(view -> onRequestQuoteClick(leadEvaluationInfo, view));

        if (leadEvaluationInfo == null) return;

        // Three states. A missing report or a missing address shows the never-valued card. An
        // address with houseCurrent 0 shows the no-price card. Any other value shows the address
        // and price. Each branch leaves exactly one card visible.
        Report report = leadEvaluationInfo.getReport();
        if (report == null) {
            neverValueLayout.setVisibility(View.VISIBLE);
            valuedLayout.setVisibility(View.GONE);
            valueNoCostLayout.setVisibility(View.GONE);
            return;
        }

        if (report.getAddress() == null) {
            neverValueLayout.setVisibility(View.VISIBLE);
            valuedLayout.setVisibility(View.GONE);
            valueNoCostLayout.setVisibility(View.GONE);
            return;
        }

        if (report.getHouseCurrent() == 0) {
            neverValueLayout.setVisibility(View.GONE);
            valuedLayout.setVisibility(View.GONE);
            valueNoCostLayout.setVisibility(View.VISIBLE);
            valueHomeAddress.setText(report.getAddress() + " " + getString(R.string.feeds_seller_home_value_no_cost_content));
        } else {
            neverValueLayout.setVisibility(View.GONE);
            valuedLayout.setVisibility(View.VISIBLE);
            valueNoCostLayout.setVisibility(View.GONE);
            valuedAddress.setText(report.getAddress());
            // Price is a dollar sign and a space followed by StringUtils.formatCount applied to
            // houseCurrent.
            valuedPrice.setText("$ " + StringUtils.formatCount(report.getHouseCurrent()));
        }
    }

    private void onNeverValuedClick(EvaluationInfo leadEvaluationInfo, View view) {
        openEvaluation(leadEvaluationInfo.getRedirectUrl());
        // All three valuation cards open the same redirect URL; only the third analytics argument
        // tells them apart.
        AnalyticsTracker.logItem("feed",
                "click_what's_your_home_worth",
                "never_valued");
    }

    private void onValuedNoValueClick(EvaluationInfo leadEvaluationInfo, View view) {
        openEvaluation(leadEvaluationInfo.getRedirectUrl());
        AnalyticsTracker.logItem("feed",
                "click_what's_your_home_worth",
                "valued_no_value");
    }

    private void onValuedClick(EvaluationInfo leadEvaluationInfo, View view) {
        openEvaluation(leadEvaluationInfo.getRedirectUrl());
        AnalyticsTracker.logItem("feed",
                "click_what's_your_home_worth",
                "valued_have_value");
    }

    private void onRequestQuoteClick(EvaluationInfo leadEvaluationInfo, View view) {
        // The chat opens only after the matched agent loads; on failure a toast is shown and no
        // chat opens. The click is logged right away in both cases.
        agentRepository
                .getMatchedAgent()
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(agentInfo -> onQuoteReceived(leadEvaluationInfo, agentInfo), new ToastErrorConsumer());
        AnalyticsTracker.logItem("feed", "click_request_a_personalized_quote");
    }

    private void onQuoteReceived(EvaluationInfo leadEvaluationInfo, AgentInfo agentInfo) {
        String message;
        String addr = "";
        // Without a report the address stays an empty string, so the formatted message is still
        // built.
        if (leadEvaluationInfo != null && leadEvaluationInfo.getReport() != null) {
            addr = leadEvaluationInfo.getReport().getAddress();
        }
        message = getString(R.string.chat_evaluation_text, addr);
        // The message is queued before the chat screen is opened.
        messageQueue.offer(message);
        feedsNavigator.openP2PMessage(getContext(),
                agentInfo.getNimAccount(),
                "from_feeds");
    }

    private void openEvaluation(String evaluationLink) {
        // Started for a result with GO_TO_EVALUATION so that onActivityResult reloads the
        // valuation; an empty map is passed for the extra argument.
        XWalkViewActivity.startForResult(SellerLeadFragment.this,
                evaluationLink,
                getString(R.string.feeds_evaluation_title),
                Collections.emptyMap(),
                GO_TO_EVALUATION);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Posts a refresh event on the app bus, then resets paging so the next listing page
        // replaces the adapter data.
        RxBus.getInstance().post(new ListingRefreshEvent());
        pageIndex = 1;
        loadSellerLead();
        loadListings(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Uses the pageIndex already advanced by the last non-empty page.
        loadListings(false);
    }


}
