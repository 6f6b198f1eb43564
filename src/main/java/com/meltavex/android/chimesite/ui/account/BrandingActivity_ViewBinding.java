/*
 * Binds BrandingActivity's seven view fields from the inflated layout and releases them again
 * through Butter Knife's Unbinder. The constructor finds each view by id in source and casts it to
 * the field's type, throwing if a view is missing or of another type. Afterwards unbind may be
 * called once; a second call throws.
 */
package com.meltavex.android.chimesite.ui.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meltavex.android.chimesite.R;

public class BrandingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private BrandingActivity target;

    public BrandingActivity_ViewBinding(BrandingActivity brandingActivity, View source) {
        this.target = brandingActivity;
        // Each lookup names its field in the message, so a missing or mistyped view in
        // activity_branding is reported by field name.
        brandingActivity.mGifIv = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'mGifIv'", SimpleDraweeView.class);
        brandingActivity.mHeadIv = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mHeadIv'", SimpleDraweeView.class);
        brandingActivity.mBrandingIv = Utils.findRequiredViewAsType(source, R.id.iv_branding, "field 'mBrandingIv'", SimpleDraweeView.class);
        brandingActivity.mBrokerageNameTv = Utils.findRequiredViewAsType(source, R.id.tv_brokerage_name, "field 'mBrokerageNameTv'", TextView.class);
        brandingActivity.mBrokerageAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_brokerage_address, "field 'mBrokerageAddressTv'", TextView.class);
        brandingActivity.mAgentNameTv = Utils.findRequiredViewAsType(source, R.id.tv_agent_name, "field 'mAgentNameTv'", TextView.class);
        brandingActivity.mAgentLicenseTv = Utils.findRequiredViewAsType(source, R.id.tv_agent_license, "field 'mAgentLicenseTv'", TextView.class);
    }

    @Override
    public void unbind() {
        BrandingActivity target = this.target;
        // The target is read and nulled before the fields are cleared, so a repeated unbind fails
        // fast instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views once the layout is torn
        // down.
        target.mGifIv = null;
        target.mHeadIv = null;
        target.mBrandingIv = null;
        target.mBrokerageNameTv = null;
        target.mBrokerageAddressTv = null;
        target.mAgentNameTv = null;
        target.mAgentLicenseTv = null;
    }
}
