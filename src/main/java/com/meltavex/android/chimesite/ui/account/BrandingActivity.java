/*
 * Shows a branding page for the agent passed in the launching Intent, then closes itself with
 * RESULT_OK. createIntent stores the agent under the "agent" extra, and onInit reads it back to
 * fill the logo, brokerage, head image, name and license views. Two delayed callbacks race to
 * close the page: one 3 seconds after the head image has finished loading and one 5 seconds after
 * onInit. Each checks isFinishing, so setResult and finish run only once. The animated gif is
 * loaded and sized from the screen width whether or not an agent was supplied.
 */
package com.meltavex.android.chimesite.ui.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseActivity;
import com.meltavex.android.chimesite.network.entity.AgentResult;
import com.meltavex.android.chimesite.utils.ScreenUtils;

public class BrandingActivity extends BaseActivity {
    @BindView(R.id.tv_agent_license)
    TextView mAgentLicenseTv;
    @BindView(R.id.tv_agent_name)
    TextView mAgentNameTv;
    @BindView(R.id.iv_branding)
    SimpleDraweeView mBrandingIv;
    @BindView(R.id.tv_brokerage_address)
    TextView mBrokerageAddressTv;
    @BindView(R.id.tv_brokerage_name)
    TextView mBrokerageNameTv;
    @BindView(R.id.iv_gif)
    SimpleDraweeView mGifIv;
    @BindView(R.id.iv_head)
    SimpleDraweeView mHeadIv;

    /**
     * The "agent" key must match the one read in onInit, where the value comes back through
     * getParcelableExtra.
     */
    public static Intent createIntent(Context context, AgentResult agent) {
        Intent intent = new Intent(context, BrandingActivity.class);
        intent.putExtra("agent", agent);
        return intent;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // A missing extra gives null. That skips every agent view and leaves only the gif and the
        // 5-second close timer.
        AgentResult agent = getIntent().getParcelableExtra("agent");
        if (agent != null) {
            this.mBrandingIv.setImageURI(agent.getLogoUrl());
            this.mBrokerageNameTv.setText(agent.getCompanyName());
            this.mBrokerageAddressTv.setText(agent.getCompanyAddress());
            // A controller is used instead of setImageURI so a listener can start the 3-second
            // close. Only onFinalImageSet acts, so a failed load leaves closing to the 5-second
            // timer posted at the end of onInit.
            this.mHeadIv.setController(Fresco.newDraweeControllerBuilder().setUri(agent.getAgentImage()).setControllerListener(new ControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext) {
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    // Close the page a few seconds after the agent's photo is shown
                    BrandingActivity.this.mHeadIv.postDelayed(() -> closeAfterHeadShown(), 3000L);
                }

                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                }

                @Override
                public void onRelease(String id) {
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }

                // Same guard as closeAfterDelay, seen from the other side: if the 5-second timer
                // already finished the page, this does nothing.
                private void closeAfterHeadShown() {
                    if (!BrandingActivity.this.isFinishing()) {
                        BrandingActivity.this.setResult(RESULT_OK);
                        BrandingActivity.this.finish();
                    }
                }
            }).build());
            this.mAgentNameTv.setText(agent.getAgentName());
            // TextUtils.isEmpty treats both null and "" as no license.
            if (!TextUtils.isEmpty(agent.getLicense())) {
                this.mAgentLicenseTv.setText("License: " + agent.getLicense());
                // A missing license uses INVISIBLE, so the view still keeps its space in the
                // layout.
                this.mAgentLicenseTv.setVisibility(View.VISIBLE);
            } else {
                this.mAgentLicenseTv.setVisibility(View.INVISIBLE);
            }
        }
        // Fresco loads by URI, so the drawable's resource id is wrapped in a res: URI.
        // setAutoPlayAnimations starts the gif as soon as it is decoded.
        Uri resUri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.closely_gif)).build();
        this.mGifIv.setController(Fresco.newDraweeControllerBuilder().setUri(resUri).setAutoPlayAnimations(true).build());
        // Scale the gif height from a 375-wide design
        int realHeight = (int) ((ScreenUtils.getScreenWidth(this) * 53) / 375.0d);
        // Worked example: on a 1080-pixel-wide screen, 1080 * 53 / 375.0 = 152.64, which the int
        // cast truncates to 152 pixels.
        ViewGroup.LayoutParams layoutParams = this.mGifIv.getLayoutParams();
        layoutParams.height = realHeight;
        // Reassigning the params makes the view request a new layout with the new height.
        this.mGifIv.setLayoutParams(layoutParams);
        // Upper bound on how long the page stays open: it closes after 5 seconds even if the head
        // image never finishes loading or no agent was passed.
        this.mAgentNameTv.postDelayed(() -> closeAfterDelay(), 5000L);
    }

    /**
     * Does nothing when the head image timer has already finished the page.
     */
    private void closeAfterDelay() {
        if (!isFinishing()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_branding;
    }
}
