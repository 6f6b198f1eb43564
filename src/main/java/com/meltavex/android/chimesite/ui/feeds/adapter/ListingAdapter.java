/*
 * Binds each ListingInfo into one card row of a list: cover image, flag tag, price, address,
 * beds/baths/area and an optional "Listed By" or "Sold by" line, plus a heart button that saves or
 * unsaves the listing through SavedRepository. BaseQuickAdapter calls convert for every row, which
 * hands off to bindListing and its helpers. The heart's requests are tied to the LifecycleOwner
 * received in onCreate, so the adapter must be added as a lifecycle observer before any click. A
 * successful save also sends a favorite event through TrackingRepository.
 */
package com.meltavex.android.chimesite.ui.feeds.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.ToastErrorConsumer;
import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.core.tracking.TrackingRepository;
import com.meltavex.android.chimesite.network.entity.ClientTrackingContent;
import com.meltavex.android.chimesite.network.entity.ClientTrackingTypeEnum;
import com.meltavex.android.chimesite.network.entity.ListingInfo;
import com.meltavex.android.chimesite.ui.feeds.ListingFlagEnum;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.NumberFormatter;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.meltavex.android.chimesite.utils.StringUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;

import javax.inject.Inject;

public class ListingAdapter extends BaseQuickAdapter<ListingInfo, ListingAdapter.ViewHolder> implements DefaultLifecycleObserver {
    /**
     * Codes compared against getSoldListingPriceMark to pick which price a sold listing shows.
     */
    private static final String SHOW_LISTING_PRICE = "1";
    private static final String SHOW_SOLD_PRICE = "2";
    private static final String SHOW_NEITHER_PRICE = "0";
    /**
     * Set in onCreate and used to scope the save and unsave requests so they are disposed at
     * ON_DESTROY.
     */
    private LifecycleOwner lifecycle;
    /**
     * Only changes the analytics labels logged when a listing is unsaved.
     */
    private boolean profileMode = false;
    /**
     * Together with listedByMode, selects the seller line in bindSellerLine; listedByMode is
     * checked first, so it wins if both are set.
     */
    private boolean soldByMode = false;
    private boolean listedByMode = false;

    @Inject
    SavedRepository listingRepository;
    @Inject
    TrackingRepository trackingRepository;

    /**
     * Every row is inflated from item_listing, and the adapter starts with an empty list until
     * data is set.
     */
    public ListingAdapter() {
        super(R.layout.item_listing, new ArrayList<>());
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // Keeps the owner so toggleSave can bind request lifetimes to it.
        lifecycle = owner;
    }

    /**
     * Each branch below sets visibility or text both ways because row views are recycled and would
     * otherwise keep the previous listing's state.
     */
    protected void bindListing(ViewHolder viewHolder, final ListingInfo listing) {
        bindItemState(viewHolder, listing);
        viewHolder.cover.setImageURI(listing.getPreviewPicture());

        final String flag = listing.getFlag();
        // The flag is shown as-is, and ListingFlagEnum maps it to a background color.
        if (!TextUtils.isEmpty(flag)) {
            viewHolder.tag.setText(listing.getFlag());
            viewHolder.tag.setBackgroundResource(ListingFlagEnum.getColorByFlag(listing.getFlag()));
            viewHolder.tag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tag.setVisibility(View.GONE);
        }

        long price = listing.getPrice();
        long soldPrice = listing.getSoldPrice();
        long soldDate = listing.getSoldDate();
        //如果有sold time, 也有sold price
        if(soldPrice!=0 && soldDate!=0) {
            //隐藏save按钮
            viewHolder.saveButton.setVisibility(View.GONE);
            // Reached only when both the sold price and the sold date are non-zero; such a listing
            // hides the heart and shows the listing price, the sold price or "--" according to
            // this mark.
            String code = listing.getSoldListingPriceMark();
            switch (code) {
                case SHOW_LISTING_PRICE:
                    viewHolder.price.setText("$ " + StringUtils.formatCount(price));
                    break;
                case SHOW_SOLD_PRICE:
                    viewHolder.price.setText("$ " + StringUtils.formatCount(soldPrice));
                    break;
                case SHOW_NEITHER_PRICE:
                    viewHolder.price.setText("--");
                    break;
            }
        }else{
            // Unsold listings always show the listing price and bring back the heart a sold
            // listing may have hidden.
            viewHolder.price.setText("$ " + StringUtils.formatCount(price));
            viewHolder.saveButton.setVisibility(View.VISIBLE);
        }

        // Address parts are joined by StringUtils.joinNonEmpty, which is given street, city,
        // state, zip code and county in that order.
        viewHolder.location.setText(StringUtils.joinNonEmpty(listing.getStreetAddress(), listing.getCity(), listing.getState(), listing.getZipCode(), listing.getCounty()));

        bindSellerLine(viewHolder, listing);

        int bed = listing.getBedrooms();
        // A count of zero or below is shown as "-".
        String bedStr = bed > 0 ? listing.getBedrooms() + "" : "-";

        double bath = listing.getBathrooms();
        // String.valueOf on a double gives text such as "2.0" or "2.5", which is passed through
        // trimTrailingZeros before display.
        String bathStr = bath > 0 ? StringUtils.trimTrailingZeros(String.valueOf(listing.getBathrooms())) : "-";

        long sqft = listing.getSqft();
        String sqftStr = sqft > 0 ? NumberFormatter.formatNumber(listing.getSqft()) : "-";
        // The separators are HTML font tags, so the string goes through Html.fromHtml; for 3 beds,
        // 0 baths and 0 sqft it renders "3 BD | - BA | - SQFT" with light grey bars.
        String detailStr = String.format("%s BD <font color= '#E1E2E6'>|</font> %s BA <font color= '#E1E2E6'>|</font> %s SQFT ", bedStr, bathStr, sqftStr);
        viewHolder.detail.setText(Html.fromHtml(detailStr));
        // The red or plain heart mirrors the listing's current saved flag.
        if (listing.isCollectStatus()) {
            viewHolder.saveButton.setImageResource(R.drawable.ic_favorite_red_small);
        } else {
            viewHolder.saveButton.setImageResource(R.drawable.ic_favorite_small);
        }

        //toggle save/remove operation
        viewHolder.saveButton.setOnClickListener(view -> toggleSave(listing, viewHolder, view));

    }

    /**
     * Chooses save or unsave from the listing's flag at click time; the flag and icon change only
     * in the success callbacks, while the analytics event is logged right away whatever the
     * request's outcome. Errors are shown through ToastErrorConsumer.
     */
    private void toggleSave(ListingInfo listing, ViewHolder viewHolder, View view) {

        if (listing.isCollectStatus()) { // remove favorite
            listingRepository.unsaveListing(listing.getId())
                    .compose(RxSchedulers.balancedTransformer())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(() -> markUnsaved(viewHolder, listing), new ToastErrorConsumer());

            // In profile mode the unsave is logged under the profile labels, otherwise under the
            // feed labels.
            if (profileMode){
                AnalyticsTracker.logItem("profile_savelisting", "cancel_profile_savelisting_saved_listing");
            }else{
                AnalyticsTracker.logItem("feed", "cancel_buy/sell_saved_listing");
            }

        } else { // add favorite
            listingRepository.saveListing(listing.getId())
                    .compose(RxSchedulers.balancedTransformer())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(() -> markSaved(viewHolder, listing), new ToastErrorConsumer());

            AnalyticsTracker.logItem("feed", "save_buy/sell_listing");
        }

    }

    /**
     * Called after a successful unsave so the next click on the same row saves again.
     */
    private static void markUnsaved(ViewHolder viewHolder, ListingInfo listing) {
        viewHolder.saveButton.setImageResource(R.drawable.ic_favorite_small);
        listing.setCollectStatus(false);
    }

    /**
     * Called after a successful save; flips the flag so the next click unsaves, then reports the
     * favorite.
     */
    private void markSaved(ViewHolder viewHolder, ListingInfo listing) {
        viewHolder.saveButton.setImageResource(R.drawable.ic_favorite_red_small);
        listing.setCollectStatus(true);
        //client tracking
        ClientTrackingContent clientContent = ClientTrackingContent.getClientContentFromListingInfo(listing);
        // Fire-and-forget: the result is ignored and this request is not tied to the lifecycle.
        trackingRepository.sendClientTracking(ClientTrackingTypeEnum.CAPP_FAVORITE.getId(), clientContent)
                .compose(RxSchedulers.balancedTransformer())
                .subscribe();//ignore result
    }

    /**
     * Builds the seller line from the listing-side or selling-side agent fields depending on the
     * mode; with neither mode set the line is hidden.
     */
    private void bindSellerLine(ViewHolder viewHolder, ListingInfo listing) {
        boolean hideSeller = listing.isHideAgentName();
        String text = "";
        if (listedByMode) {
            String agentName = listing.getAgentName();
            String org = listing.getAgentOrganizationName();
            if (!TextUtils.isEmpty(org)) {//has org name, line is always shown
                // With agent "A" and organization "B" this gives "Listed By A of B", or "Listed By
                // B" when the agent name is to be hidden; an organization alone keeps the line
                // visible.
                text = "Listed By " + (hideSeller ? "" : (agentName + " of ")) + org;
                viewHolder.providedBy.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(agentName)) {
                if (hideSeller) {//agent name hidden
                    //provided by empty, hide it
                    viewHolder.providedBy.setVisibility(View.GONE);
                } else {
                    text = "Listed By " + agentName;
                    viewHolder.providedBy.setVisibility(View.VISIBLE);
                }
            } else {//agent name is empty
                viewHolder.providedBy.setVisibility(View.GONE);
            }

        } else if (soldByMode) {
            String sellAgent = listing.getSellingAgentName();
            String sellOrg = listing.getSellingAgentOrgName();
            if (!TextUtils.isEmpty(sellOrg)) {//has org name, line is always shown
                text = "Sold by " + (hideSeller ? "" : (sellAgent + " of ")) + sellOrg;
                viewHolder.providedBy.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(sellAgent)) {
                if (hideSeller) {
                    //provided by empty, hide it
                    viewHolder.providedBy.setVisibility(View.GONE);
                } else {
                    text = "Sold by " + sellAgent;
                    viewHolder.providedBy.setVisibility(View.VISIBLE);
                }
            } else {//agent name is empty
                viewHolder.providedBy.setVisibility(View.GONE);
            }
        } else {
            viewHolder.providedBy.setVisibility(View.GONE);
        }

        // Runs in every branch, and a hidden line gets the empty string, so recycled rows never
        // show stale text.
        viewHolder.providedBy.setText(text);
    }

    /**
     * Listings reporting isEmpty are drawn as a placeholder: the empty layout shows, the item
     * content is hidden and the card background becomes transparent.
     */
    private void bindItemState(ViewHolder viewHolder, ListingInfo listing) {
        if (listing.isEmpty()) {
            viewHolder.emptyLayout.setVisibility(View.VISIBLE);
            viewHolder.itemLayout.setVisibility(View.GONE);
            viewHolder.cardLayout.setBackgroundResource(R.drawable.transparent);
        } else {
            viewHolder.emptyLayout.setVisibility(View.GONE);
            viewHolder.itemLayout.setVisibility(View.VISIBLE);
            viewHolder.cardLayout.setBackgroundResource(R.drawable.bg_card_selector);
        }
    }

    /**
     * BaseQuickAdapter's per-row bind callback, delegated to bindListing.
     */
    @Override
    protected void convert(ViewHolder viewHolder, ListingInfo item) {
        bindListing(viewHolder, item);
    }

    /**
     * Looks up each child view once per inflated row so binding avoids repeated findViewById
     * calls.
     */
    protected class ViewHolder extends BaseViewHolder {
        private SimpleDraweeView cover;
        private TextView tag;
        private TextView price;
        private ImageButton saveButton;
        private TextView location;
        private TextView detail;
        private RelativeLayout itemLayout;
        private LinearLayout emptyLayout;
        private RelativeLayout cardLayout;
        private TextView providedBy;

        public ViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_listing);
            tag = view.findViewById(R.id.tv_listing_tag);
            price = view.findViewById(R.id.tv_listing_price);
            saveButton = view.findViewById(R.id.iv_listing_save);
            location = view.findViewById(R.id.tv_listing_location);
            detail = view.findViewById(R.id.tv_listing_detail);
            itemLayout = view.findViewById(R.id.layout_item);
            emptyLayout = view.findViewById(R.id.layout_empty);
            cardLayout = view.findViewById(R.id.rl_listing);
            providedBy = view.findViewById(R.id.tv_provide);
        }
    }

    /**
     * These setters are read during later binds and clicks, so they should be set before data is
     * bound.
     */
    public void setProfileMode(boolean profileMode) {
        this.profileMode = profileMode;
    }

    public void setSoldByMode(boolean soldByMode) {
        this.soldByMode = soldByMode;
    }

    public void setListedByMode(boolean listedByMode) {
        this.listedByMode = listedByMode;
    }
}
