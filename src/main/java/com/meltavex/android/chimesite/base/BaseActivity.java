/*
 * Frames every subclass screen: onCreate injects, sets swipe-back from the ActivityConfig
 * annotation, inflates activity_base, shows the title bar when hasTitleBar allows, puts the
 * subclass layout in its body, binds views and finally calls onInit. As title bar controller it
 * lazily builds a back button that closes the screen and a title view that setTitleText and
 * setTitle update. A decor-view layout listener turns large visible-height changes into keyboard
 * hooks.
 */
package com.meltavex.android.chimesite.base;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.annotation.ActivityConfig;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.ScreenUtils;
import com.meltavex.android.chimesite.widget.TitleBar;
import com.meltavex.android.chimesite.widget.TitleBarController;
import com.meltavex.android.chimesite.widget.TitleBarViewFactory;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.reactivex.disposables.CompositeDisposable;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public abstract class BaseActivity extends AppCompatActivity implements TitleBarController, HasSupportFragmentInjector {

    /**
     * Package-private so BaseActivityInjector can set it; supportFragmentInjector returns it as
     * is, null until set.
     */
    DispatchingAndroidInjector<Fragment> fragmentInjector;

    private final CompositeDisposable disposables = new CompositeDisposable();

    private View leftView;
    private TextView titleView;
    private View loadingView;

    private SwipeBackActivityHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate so fields are set before the framework restores any
        // fragments.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        // Must precede configureSwipeBack, whose setSwipeEnabled reaches the swipe layout through
        // this helper and would otherwise throw a NullPointerException.
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
        configureSwipeBack();

        // Create a fresh ContentView
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        RelativeLayout bodyView = rootView.findViewById(R.id.body);
        loadingView = rootView.findViewById(R.id.layout_loading);
        // Title bar is used
        if (hasTitleBar()) {
            TitleBar titleBar = rootView.findViewById(R.id.title_bar);
            titleBar.setTitleBarController(this);
            titleBar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(getTitleText())) {
                // setTitleText acts only once createCenterView has built titleView;
                // createCenterView applies the same text itself, so the title shows either way.
                setTitleText(getTitleText());
            }
        }
        // Set activity content
        if (getLayoutId() != 0) {
            // A layout id of 0 leaves the body empty.
            LayoutInflater.from(this).inflate(getLayoutId(), bodyView, true);
        }

        setContentView(rootView);
        // Binding needs the content view set first; onInit runs last so subclasses see bound
        // views.
        ButterKnife.bind(this);

        setupKeyboardListener();
        onInit(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Crashlytics.setString("Activity", getClass().getSimpleName());
        // Analytics
        AnalyticsTracker.logScreen(this, getPageName());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View v = super.findViewById(id);
        // Falls back to the swipe-back helper's lookup when the window has no such view; the null
        // check covers calls made before onCreate creates the helper.
        if (v == null && swipeBackHelper != null) {
            return (T) swipeBackHelper.findViewById(id);
        }
        return (T) v;
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    protected abstract void onInit(Bundle savedInstanceState);

    protected abstract int getLayoutId();


    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }

    // Swipe-back
    private void configureSwipeBack() {
        // Without the annotation on the runtime class, swipe-back stays enabled.
        ActivityConfig config = getClass().getAnnotation(ActivityConfig.class);
        if (config != null) {
            setSwipeEnabled(config.swipeBack());
        } else {
            setSwipeEnabled(true);
        }
    }

    @Override
    public View createLeftView(Context context, ViewGroup parent) {
        // Built once, so the title bar always gets the same button; clicks go through
        // closeActivity, which subclasses can override to change how the screen closes.
        if (leftView == null) {
            leftView = TitleBarViewFactory.createIconButton(context, R.drawable.btn_common_back);
            leftView.setOnClickListener(this::onBackClicked);
        }
        return leftView;
    }

    private void onBackClicked(View v) {
        closeActivity();
    }

    protected void closeActivity() {
        finish();
    }

    @Override
    public View createCenterView(Context context, ViewGroup parent) {
        if (titleView == null) {
            titleView = TitleBarViewFactory.createTitleText(context);
            if (!TextUtils.isEmpty(getTitleText())) {
                titleView.setText(getTitleText());
            }
        }
        return titleView;
    }

    @Override
    public View createRightView(Context context, ViewGroup parent) {
        return null;
    }

    public String getTitleText() {
        return null;
    }

    public final void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public final void setTitle(int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    public boolean hasTitleBar() {
        return true;
    }

    protected void showLoading() {
        // Valid only after onCreate has found loadingView.
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public String getPageName() {
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    public void setSwipeEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }

    // Keyboard visibility handling
    private static final int MIN_KEYBOARD_HEIGHT = 80;
    // Simple keyboard listener with open/close event
    private void setupKeyboardListener() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    private final Rect visibleFrame = new Rect();
                    private int previousHeight = 0;

                    @Override
                    public void onGlobalLayout() {
                        // Compares with the previous pass only; the first pass just records a
                        // baseline since previousHeight starts at 0.
                        decorView.getWindowVisibleDisplayFrame(visibleFrame);
                        int currentHeight = visibleFrame.height();
                        if (previousHeight != 0) {
                            // A drop of more than 80 dp means the keyboard opened: at density 3
                            // the threshold is 240 px, so a fall from 1800 to 1000 px fires
                            // onKeyboardShown, and with a decor height of 1920 and frame bottom
                            // 1000 it reports 920 px. A rise beyond the threshold fires
                            // onKeyboardHidden; smaller changes fire neither.
                            if (previousHeight > currentHeight + ScreenUtils.dpToPx(getApplicationContext(), MIN_KEYBOARD_HEIGHT)) {
                                // Show
                                int keyboardHeight = decorView.getHeight() - visibleFrame.bottom;
                                onKeyboardShown(keyboardHeight);
                            } else if (previousHeight + ScreenUtils.dpToPx(getApplicationContext(), MIN_KEYBOARD_HEIGHT) < currentHeight) {
                                // Hide
                                onKeyboardHidden();
                            }
                        }
                        previousHeight = currentHeight;
                    }
                }
        );
    }

    /**
     * Empty hook; height is in pixels between the visible frame's bottom and the decor view's
     * bottom.
     */
    protected void onKeyboardShown(int height) {

    }

    protected void onKeyboardHidden() {

    }

}
