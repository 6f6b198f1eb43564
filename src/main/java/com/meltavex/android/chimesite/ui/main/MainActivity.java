/*
 * Hosts the app's four bottom tabs, each backed by one fragment kept in the fragment manager under
 * a string tag: "feeds", "search", "chat" or "my". A tab request from the launching intent or a
 * later intent goes through selectTab, which clicks the matching radio button; the RadioGroup
 * listener maps the checked id to a tag, and switchFragment hides the other fragments and shows or
 * adds the tagged one. On init the activity also starts a site info fetch, an update check and an
 * unread count subscription, all disposed at ON_DESTROY. The unread count drives the badge, and
 * the update result may open a dialog kept in versionDialog so onDestroy can close it.
 */
package com.meltavex.android.chimesite.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseActivity;
import com.meltavex.android.chimesite.base.annotation.ActivityConfig;
import com.meltavex.android.chimesite.core.nim.NimChatRepository;
import com.meltavex.android.chimesite.core.site.SiteRepository;
import com.meltavex.android.chimesite.core.update.UpdateChecker;
import com.meltavex.android.chimesite.network.entity.VersionInfo;
import com.meltavex.android.chimesite.ui.chat.RecentContactsFragment;
import com.meltavex.android.chimesite.ui.feeds.FeedsFragment;
import com.meltavex.android.chimesite.ui.mine.MineFragment;
import com.meltavex.android.chimesite.ui.search.SearchFragment;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.meltavex.android.chimesite.widget.VersionUpdateDialog;

@ActivityConfig(hasTitleBar = false)
public class MainActivity extends BaseActivity {

    @BindView(R.id.rg_bottom_bar)
    RadioGroup rgBottomBar;
    @BindView(R.id.tv_badge)
    TextView tvBadge;

    /**
     * These three dependencies are assigned from outside through MainActivityInjector; onInit
     * dereferences all of them, so they must be set before it runs.
     */
    SiteRepository siteRepository;
    UpdateChecker versionRepository;
    NimChatRepository nimManager;


    private VersionUpdateDialog versionDialog;


    /**
     * The "tab" extra is read by onInit and onNewIntent; null falls back to the feeds tab, and a
     * string other than the four tags selects nothing.
     */
    public static Intent newIntent(Context context, String src) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", src);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An already running instance gets the new intent here rather than in onInit, so the
        // requested tab is applied again.
        selectTab(intent.getStringExtra("tab"));
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // The listener is set before selectTab runs, so the radio button click made there reaches
        // onTabChecked and switches the fragment.
        rgBottomBar.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));
        // On recreation the fragment manager restores the fragments already added, so the tab is
        // selected from the intent only on a fresh start.
        if (savedInstanceState == null) {
            selectTab(getIntent().getStringExtra("tab"));
        }

        // Subscribed with no consumer, so only the call's side effects matter here; the result is
        // not read by this activity.
        siteRepository.fetchSiteInfo()
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();

        checkUpdate();

        // Each emitted unread count is passed to updateBadge on every change until ON_DESTROY.
        nimManager.observeUnreadCount()
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(count -> updateBadge(count));
    }

    private void onTabChecked(RadioGroup group, int checkedId) {
        String tag;
        switch (checkedId) {
            case R.id.rb_feeds:
                tag = "feeds";
                break;
            case R.id.rb_search:
                tag = "search";
                break;
            case R.id.rb_chat:
                tag = "chat";
                break;
            case R.id.rb_my:
                tag = "my";
                break;
            default:
                // Any id outside the four buttons throws; a new tab needs a case here, in
                // selectTab and in createFragment.
                throw new IllegalArgumentException("unknown tab " + checkedId);
        }
        switchFragment(tag);
    }

    /**
     * Example: 0 hides the badge, 7 shows "7" and 150 shows "99+"; any value of 100 or more is
     * capped at that label.
     */
    private void updateBadge(Integer count) {
        if (count > 0) {
            tvBadge.setVisibility(View.VISIBLE);
            tvBadge.setText(count > 99 ? "99+" : "" + count);
        } else {
            tvBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Unknown strings match no case and leave the current tab and fragment as they were.
     */
    private void selectTab(String src) {
        if (src == null) {
            src = "feeds";
        }

        switch (src) {
            case "feeds":
                findViewById(R.id.rb_feeds).performClick();
                break;

            case "chat":
                findViewById(R.id.rb_chat).performClick();
                break;

            case "my":
                findViewById(R.id.rb_my).performClick();
                break;

            case "search":
                findViewById(R.id.rb_search).performClick();
                break;
        }
    }

    /**
     * Every added fragment with a different tag is hidden. The fragment with this tag is
     * reused if present. Otherwise it is created and added under its tag, so findFragmentByTag
     * finds it the next time.
     */
    private void switchFragment(String tag) {
        // Hiding and showing or adding happen in one transaction, so the tab switch is applied as
        // a single commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (!tag.equals(fragment.getTag())) {
                transaction.hide(fragment);
            }
        }

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            transaction.show(fragment).commit();
        } else {
            transaction.add(R.id.container, createFragment(tag), tag).commit();
        }
    }

    private Fragment createFragment(String tag) {
        switch (tag) {
            case "feeds":
                return new FeedsFragment();
            case "search":
                return new SearchFragment();
            case "my":
                return new MineFragment();
            case "chat":
                return new RecentContactsFragment();
        }
        // Reached only for a tag other than the four handled above.
        throw new IllegalArgumentException("unknown fragment tag " + tag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly instead of running the default handling; every other
        // key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so it does not outlive the activity's window.
        if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.dismiss();
        }
    }

    private void checkUpdate() {
        versionRepository.checkUpdate()
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(info -> showVersionUpdate(info));
    }

    private void showVersionUpdate(VersionInfo info) {
        // Type 0 shows nothing; type 1 passes true as the dialog's second argument, and any other
        // nonzero type passes false.
        if (info.getType() == 0) {
            return;
        }
        // The previous dialog is dismissed before the field is replaced, so at most one update
        // dialog is open at a time.
        if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.dismiss();
        }
        versionDialog = new VersionUpdateDialog(this, info.getType() == 1, info.getTitle(), info.getContent());
        versionDialog.show();
    }

    @Override
    public boolean hasTitleBar() {
        // Agrees with the hasTitleBar = false given in the class annotation.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
