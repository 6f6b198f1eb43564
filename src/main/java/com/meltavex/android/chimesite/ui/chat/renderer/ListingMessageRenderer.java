/*
 * Shows a shared property listing as a card inside a chat bubble: picture, flag tag, price,
 * address, and a bedroom, bathroom and area line with tinted separators. The bubble shape and
 * padding follow the message direction. Tapping the card opens the listing's detail page through a
 * link that carries the agent token.
 */
package com.meltavex.android.chimesite.ui.chat.renderer;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.meltavex.android.chimesite.ChimeSiteApp;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.core.nim.ListingMsgAttachment;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.ui.chat.MessagesAdapter;
import com.meltavex.android.chimesite.ui.chat.message.NimMessageItem;
import com.meltavex.android.chimesite.ui.feeds.ListingFlagEnum;
import com.meltavex.android.chimesite.utils.NumberFormatter;
import com.meltavex.android.chimesite.utils.ScreenUtils;
import com.meltavex.android.chimesite.utils.StringUtils;

public class ListingMessageRenderer extends BaseMessageRenderer {

    /**
     * Padding values are converted from dp to pixels once, in the constructor, and reused for
     * every row.
     */
    private final int sidePadding;
    private final int tailPadding;

    public ListingMessageRenderer(Context context) {
        super(context);
        sidePadding = ScreenUtils.dpToPx(context, 5f);
        tailPadding = ScreenUtils.dpToPx(context, 10f);
    }

    @Override
    public void render(boolean showTime, BaseViewHolder holder, NimMessageItem item, String inAvatarUrl,
                       String outAvatarUrl, MessagesAdapter adapter) {
        super.render(showTime, holder, item, inAvatarUrl, outAvatarUrl, adapter);

        ViewGroup layoutListing = holder.getView(R.id.layout_listing);
        SimpleDraweeView ivImage = holder.getView(R.id.iv_image);
        TextView tvPrice = holder.getView(R.id.tv_price);
        TextView tvAddress = holder.getView(R.id.tv_address);
        TextView tvInfo = holder.getView(R.id.tv_house_info);
        TextView tvTag = holder.getView(R.id.tv_listing_tag);


        IMMessage message = item.getMessage();

        // Incoming cards use the left bubble with 10dp on the left and 5dp on the right. Outgoing
        // cards use the right bubble with those two values swapped. Top and bottom padding keep
        // their current values.
        if (message.getDirect() == MsgDirectionEnum.In) {
            layoutListing.setBackgroundResource(R.drawable.bg_chat_bubble_left);
            layoutListing.setPadding(tailPadding, layoutListing.getPaddingTop(), sidePadding, layoutListing.getPaddingBottom());
        } else {
            layoutListing.setBackgroundResource(R.drawable.bg_chat_bubble_right);
            layoutListing.setPadding(sidePadding, layoutListing.getPaddingTop(), tailPadding, layoutListing.getPaddingBottom());
        }

        ListingMsgAttachment attachment = (ListingMsgAttachment) message.getAttachment();
        // The tag is hidden when the flag is empty. Otherwise its background color is looked up
        // from the flag text.
        if (!TextUtils.isEmpty(attachment.getFlag())) {
            tvTag.setText(attachment.getFlag());
            tvTag.setBackgroundResource(ListingFlagEnum.getColorByFlag(attachment.getFlag()));
            tvTag.setVisibility(View.VISIBLE);
        } else {
            tvTag.setVisibility(View.GONE);
        }
        ivImage.setImageURI(attachment.getPreviewPicture());
        long price = attachment.getPrice();
        long soldPrice = attachment.getSoldPrice();
        long soldDate = attachment.getSoldDate();
        // The sold price is shown only when both the sold price and the sold date are nonzero. For
        // example, price 500000, sold price 480000 and sold date 0 still show the list price of
        // 500000.
        if (soldPrice != 0 && soldDate != 0) {
            tvPrice.setText("$ " + StringUtils.formatCount(soldPrice));
        } else {
            tvPrice.setText("$ " + StringUtils.formatCount(price));
        }
        // The street, city, state, zip code and county are handed to joinNonEmpty, so empty parts
        // are left out of the address line.
        tvAddress.setText(StringUtils.joinNonEmpty(attachment.getStreetAddress(), attachment.getCity(), attachment.getState(), attachment.getZipCode(), attachment.getCounty()));

        // A missing or non-positive value shows as a dash. For example, 3 bedrooms, 0 bathrooms
        // and 0 sqft give "3 BD | - BA | - SQFT ". The bathroom count goes through
        // trimTrailingZeros, and the area goes through NumberFormatter.
        String text = String.format("%s BD | %s BA | %s SQFT ", attachment.getBedrooms() > 0 ? "" + attachment.getBedrooms() : "-", attachment.getBathrooms() <= 0 ? "-" : StringUtils.trimTrailingZeros("" + attachment.getBathrooms()),
                attachment.getSqft() <= 0 ? "-" : NumberFormatter.formatNumber(attachment.getSqft()));
        SpannableString spanStr = new SpannableString(text);
        int color = ContextCompat.getColor(getContext(), R.color.silver);
        // Tint every "|" separator
        int loc = -1;
        // Each search starts one character past the previous match. Every match gets a
        // one-character span, and the loop stops when indexOf returns -1, which covers the two
        // separators in the template.
        while ((loc = text.indexOf("|", loc + 1)) != -1) {
            spanStr.setSpan(new ForegroundColorSpan(color), loc, loc + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvInfo.setText(spanStr);

        layoutListing.setOnClickListener(view -> openListing(attachment, view));
    }

    /**
     * The token is added to the detail link before navigating, so the listing screen is opened
     * with the tokenized URL.
     */
    private void openListing(ListingMsgAttachment attachment, View view) {
        String url = ChimeSiteApp.getInstance().getAppComponent().getAgentRepository()
                .addTokenToUrl(attachment.getDetailLink());
        AppNavigator.getInstance().openListingDetail(getContext(), url);
    }
}
