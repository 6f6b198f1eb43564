package com.meltavex.android.chimesite.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import androidx.lifecycle.Lifecycle;

import com.crashlytics.android.Crashlytics;
import com.orhanobut.logger.Logger;
import com.meltavex.android.chimesite.ChimeSiteApp;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseActivity;
import com.meltavex.android.chimesite.base.annotation.ActivityConfig;
import com.meltavex.android.chimesite.core.auth.AuthRepository;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.utils.PrefsStore;
import com.meltavex.android.chimesite.utils.RxSchedulers;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

@ActivityConfig(swipeBack = false)
public class SplashActivity extends BaseActivity {

    /**
     * Both the same-process path and the delayed path navigate through this one runnable, which
     * runs openNextScreen.
     */
    private Runnable navigateNext = () -> openNextScreen();
    AppNavigator navigator;
    AuthRepository session;
    PrefsStore prefs;

    /**
     * Picks the next screen: the feed when logged in, the login screen
     * otherwise. The zero transition arguments replace the default switch animation.
     */
    private void openNextScreen() {
        if (session.isLoggedIn()) {
            navigator.openFeeds(this);
        } else {
            navigator.openLogin(this);
        }
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // launched again while the task already exists
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // The result goes to onPluginsInitialized, which ignores it. Failures go to logError. The
        // subscription is disposed on ON_DESTROY.
        ChimeSiteApp.getInstance().getPluginRegistry().initialize()
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(SplashActivity::onPluginsInitialized, SplashActivity::logError);
        // same process as the last start: skip the splash delay
        if (prefs.getInt("last_process_pid", 0) == Process.myPid()) {
            // A stored pid equal to the current one means this process has already shown the
            // splash once, so navigation happens at once.
            navigateNext.run();
            return;
        } else {
            // The pid is stored before the delay, so any later launch within this process skips
            // the wait.
            prefs.putInt("last_process_pid", Process.myPid());
        }

        // otherwise we show the splash
        Observable.timer(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onDelayFinished);
    }

    /**
     * Each error is both logged locally and reported to Crashlytics.
     */
    private static void logError(Throwable e) {
        Logger.e(e, e.getMessage());
        Crashlytics.logException(e);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public String getPageName() {
        return "first_screen";
    }

    @Override
    public boolean hasTitleBar() { return false; }

    /**
     * Back is ignored, so the splash can only be left by navigating onward.
     */
    @Override
    public void onBackPressed() {}

    private void onDelayFinished(Long t) {
        navigateNext.run();
    }

    private static void onPluginsInitialized(Boolean initialized) {
    }
}
