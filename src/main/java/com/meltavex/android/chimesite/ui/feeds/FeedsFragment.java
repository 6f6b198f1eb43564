/*
 * Hosts either the buyer or the seller lead list as a child fragment, chosen by the lead type that
 * SavedRepository.fetchLead returns. renderLeadType maps that type to a child fragment, sets up
 * the title-bar toggle for mixed types and relabels the activity's feeds tab. switchLeadFragment
 * hides the other child and shows or adds the chosen one, then updates the title, the toggle state
 * and the analytics screen name. Loads run on init, on error-view taps and on every
 * ListingRefreshEvent.
 */
package com.meltavex.android.chimesite.ui.feeds;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseFragment;
import com.meltavex.android.chimesite.base.ToastErrorConsumer;
import com.meltavex.android.chimesite.event.ListingRefreshEvent;
import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.network.APIException;
import com.meltavex.android.chimesite.network.entity.LeadInfo;
import com.meltavex.android.chimesite.network.entity.LeadTypeEnum;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.PrefsStore;
import com.meltavex.android.chimesite.utils.RxBus;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.meltavex.android.chimesite.widget.TitleBarViewFactory;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class FeedsFragment extends BaseFragment {

    @BindView(R.id.ll_feed_error)
    LinearLayout llFeedError;

    @Inject
    SavedRepository leadService;

    @Inject
    PrefsStore sessionStore;

    @Inject
    AgentRepository urlResolver;

    private TextView tabView;

    /**
     * Starts as seller, so until the first response arrives the comparison in renderLeadType uses
     * the seller id.
     */
    private int leadType = LeadTypeEnum.SELLER.getId();

    /**
     * True while the buyer list is showing, meaning the next toggle tap goes to the seller list.
     * Only switchLeadFragment sets it.
     */
    private boolean sellerMarket = true;

    /**
     * The screen name chosen by the last switchLeadFragment call, replayed to analytics when the
     * fragment is hidden.
     */
    private String trackingEvent;

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feeds;
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        // The first load shows the full loading view, unlike the refresh-event loads below.
        loadLeads(false);
        // BuyerLeadFragment posts this event on pull-to-refresh, so the lead type is fetched again
        // whenever the buyer list refreshes.
        RxBus.getInstance().ofType(ListingRefreshEvent.class)
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onRefreshEvent);
    }

    private void onRefreshEvent(ListingRefreshEvent listingRefreshEvent) {
        loadLeads(true);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // The screen is logged only on becoming hidden and only after a fragment switch has set a
        // name.
        if (!visible && !TextUtils.isEmpty(trackingEvent)) {
            AnalyticsTracker.logScreen(getActivity(), trackingEvent);
        }
    }

    @OnClick(R.id.ll_feed_error)
    public void onErrorClick() {
        loadLeads(false);
    }

    /**
     * isRefresh controls two things: it suppresses the loading view, and it lets renderLeadType
     * skip work when the lead type is unchanged.
     */
    private void loadLeads(boolean isRefresh) {
        leadService.fetchLead()
                .compose(RxSchedulers.balancedTransformer())
                .doOnSubscribe(disposable -> onLoadStarted(isRefresh, disposable))
                .doFinally(this::hideLoading)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(leadInfo -> renderLeadType(isRefresh, leadInfo),
                        new ToastErrorConsumer() {
                            @Override
                            protected void onApiError(APIException apiError) {
                                super.onApiError(apiError);
                                llFeedError.setVisibility(View.VISIBLE);
                            }
                        });
    }

    private void onLoadStarted(boolean isRefresh, Disposable disposable) {
        if (!isRefresh) {
            showLoading();
        }
    }

    private void renderLeadType(boolean isRefresh, LeadInfo leadInfo) {
        // On a refresh with the same lead type nothing is redone, which keeps the current child
        // and its scroll state. Initial loads and error retries always rebuild.
        if (isRefresh && leadType == leadInfo.getLeadListingType()) {
            return;
        }
        leadType = leadInfo.getLeadListingType();
        // Only the seller type shows the seller list first, and every other type, including mixed
        // and renter, starts on the buyer list.
        if (LeadTypeEnum.SELLER.getId() == leadType) {
            switchLeadFragment(FRAGMENT_SELLER);
        } else {
            switchLeadFragment(FRAGMENT_BUYER);
        }
        // Mixed and other types get a visible toggle that starts labelled "Seller Market", because
        // the buyer list was just shown.
        if (leadType == LeadTypeEnum.BUYER_AND_SELLER.getId() || leadType == LeadTypeEnum.OTHER
                .getId()) {
            // tabView is normally created by createRightView, and this creates it only if that has
            // not happened yet.
            if (tabView == null) {
                tabView = TitleBarViewFactory.createActionText(getContext());
            }

            tabView.setText("Seller Market");
            tabView.setVisibility(View.VISIBLE);
            tabView.setOnClickListener(this::onSellerMarketClick);
        } else {
            // For single-side types the toggle is blanked, its listener removed and the view
            // hidden.
            tabView.setText(null);
            tabView.setOnClickListener(null);
            tabView.setVisibility(View.GONE);
        }

        // The tab lives in the host activity. Buyer and renter read "Buy", seller "Sell", and
        // anything else "Buy/Sell".
        RadioButton rbFeeds = getActivity().findViewById(R.id.rb_feeds);
        if (rbFeeds != null) {
            if (leadType == LeadTypeEnum.BUYER.getId() || leadType == LeadTypeEnum.RENTER.getId()) {
                rbFeeds.setText("Buy");
            } else if (leadType == LeadTypeEnum.SELLER.getId()) {
                rbFeeds.setText("Sell");
            } else {
                rbFeeds.setText("Buy/Sell");
            }
        }
        // A successful render hides any error view left by an earlier failed load.
        llFeedError.setVisibility(View.GONE);
    }

    private void onSellerMarketClick(View v) {
        // Toggles between the two lists. switchLeadFragment flips sellerMarket, and the label
        // always names the market the next tap will show.
        if (sellerMarket) {
            switchLeadFragment(FRAGMENT_SELLER);
            tabView.setText("Buyer Market");
            AnalyticsTracker.logItem("feed", "click_sell_market");
        } else {
            switchLeadFragment(FRAGMENT_BUYER);
            tabView.setText("Seller Market");
            AnalyticsTracker.logItem("feed", "click_buy_market");
        }
    }

    /**
     * The title bar asks for this view, and the same TextView is reused as the market toggle in
     * renderLeadType.
     */
    @Override
    public View createRightView(Context context, ViewGroup parent) {
        tabView = TitleBarViewFactory.createActionText(context);
        return tabView;
    }

    private static final String FRAGMENT_SELLER = "seller";
    private static final String FRAGMENT_BUYER = "buyer";

    /**
     * Keeps both children alive once created and only hides or shows them, so switching back does
     * not reload a list.
     */
    private void switchLeadFragment(@NonNull String fragmentTag) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Any tag other than buyer is treated as seller when picking the fragment to hide.
        String anotherFragmentTag = FRAGMENT_BUYER.equals(fragmentTag) ? FRAGMENT_SELLER : FRAGMENT_BUYER;
        Fragment anotherFragment = getChildFragmentManager().findFragmentByTag(anotherFragmentTag);
        if (anotherFragment != null) {
            transaction.hide(anotherFragment);
        }

        Fragment targetFragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (targetFragment != null) {
            // An existing child is shown again, and otherwise a new one is added under its tag, so
            // a later findFragmentByTag locates it.
            transaction.show(targetFragment).commit();
        } else {
            transaction.add(R.id.fragment_container, createLeadFragment(fragmentTag),
                    fragmentTag).commit();
        }

        if (FRAGMENT_BUYER.equals(fragmentTag)) {
            setTitleRes(R.string.feeds_buyer_lead_title);
            sellerMarket = true;
        } else {
            setTitleRes(R.string.feeds_seller_lead_title);
            sellerMarket = false;
        }

        // Screen names differ for mixed users and single-type users, giving four names in all.
        if (leadType == LeadTypeEnum.BUYER_AND_SELLER.getId()) {
            if (FRAGMENT_BUYER.equals(fragmentTag)) {
                AnalyticsTracker.logScreen(getActivity(), "feeds_homes_for_you");
                trackingEvent = "feeds_homes_for_you";
            } else {
                AnalyticsTracker.logScreen(getActivity(), "feeds_sell_your_home");
                trackingEvent = "feeds_sell_your_home";
            }
        } else {
            if (FRAGMENT_BUYER.equals(fragmentTag)) {
                AnalyticsTracker.logScreen(getActivity(), "feeds_buyer_homesforyou");
                trackingEvent = "feeds_buyer_homesforyou";
            } else {
                AnalyticsTracker.logScreen(getActivity(), "feeds_seller_homemarket");
                trackingEvent = "feeds_seller_homemarket";
            }
        }
    }

    /**
     * Only the two known tags are accepted, and anything else throws IllegalArgumentException.
     */
    private Fragment createLeadFragment(@NonNull String fragmentTag) {
        switch (fragmentTag) {
            case FRAGMENT_BUYER:
                return new BuyerLeadFragment();
            case FRAGMENT_SELLER:
                return new SellerLeadFragment();
            default:
                throw new IllegalArgumentException("unknown fragment tag " + fragmentTag);
        }
    }

}
