/*
 * Shows the app version and two buttons, one to rate the app and one to update it; each also logs
 * an analytics item under "profile_setting".
 */
package com.meltavex.android.chimesite.ui.about;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseActivity;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 关于页面
 *
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.btn_rate)
    Button btnRate;
    @BindView(R.id.btn_update)
    Button btnUpdate;
    /**
     * Set from outside through AboutActivityInjector; it must be non-null before onInit, where it
     * is unboxed.
     */
    Boolean debugBuild;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // In debug builds the version line carries fixed build tags after the version name; other
        // builds show the version name alone.
        if(debugBuild){
            String versionName = AppUtils.getVersionName(this)+ "_prod_release_"+ new SimpleDateFormat("").format(new Date(1579875074928L))+"_eafd213";
            tvVersion.setText(getString(R.string.about_version, versionName));
        }else{
            tvVersion.setText(getString(R.string.about_version, AppUtils.getVersionName(this)));
        }
        // Both handlers first hand off to AppUtils and then log a click event.
        btnRate.setOnClickListener(this::onRateClick);
        btnUpdate.setOnClickListener(this::onUpdateClick);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.about_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    private void onRateClick(View view) {
        AppUtils.goToRate(this);
        AnalyticsTracker.logItem("profile_setting","click_rate");
    }

    private void onUpdateClick(View view) {
        AppUtils.goToUpdate(this);
        AnalyticsTracker.logItem("profile_setting","click_version_update");
    }
}
