/*
 * Gives subclass fragments a shared frame: injection happens in onAttach, onCreateView inflates
 * fragment_base with the subclass layout in its body and an optional title bar, views are bound in
 * onViewCreated, and onInit runs from onActivityCreated. Hooks report creation and hidden-state
 * changes, and the shared disposables are cleared along with the view.
 */
package com.meltavex.android.chimesite.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.widget.TitleBar;
import com.meltavex.android.chimesite.widget.TitleBarController;
import com.meltavex.android.chimesite.widget.TitleBarViewFactory;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends Fragment implements TitleBarController {
    private final CompositeDisposable disposables = new CompositeDisposable();

    private View rootView;
    private TextView titleView;
    private View loadingView;

    @Override
    public void onAttach(Context context) {
        // Injected before super.onAttach so fields are ready for every later callback.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create a fresh ContentView
        rootView = inflater.inflate(R.layout.fragment_base, container, false);
        // rootView is inflated without attaching to container because the framework adds the
        // returned view; the subclass layout goes into this body.
        RelativeLayout bodyView = rootView.findViewById(R.id.body);
        loadingView = rootView.findViewById(R.id.layout_loading);

        // Off by default for fragments, unlike activities; titleView exists only after
        // createCenterView runs, so setTitleText may do nothing here while createCenterView
        // applies the same text.
        if (hasTitleBar()) {
            TitleBar titleBar = rootView.findViewById(R.id.title_bar);
            titleBar.setTitleBarController(this);
            titleBar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(getTitleText())) {
                setTitleText(getTitleText());
            }
        }

        // A layout id of 0 leaves the body empty.
        if (getLayoutId() != 0) {
            inflater.inflate(getLayoutId(), bodyView, true);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds against the view returned from onCreateView.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onInit runs after onViewCreated, so subclasses see bound views.
        onInit(savedInstanceState);
    }


    protected String getTitleText() {
        return null;
    }

    public final void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Like setTitleText, does nothing until createCenterView has built titleView.
     */
    public final void setTitleRes(int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    public abstract int getLayoutId();

    public abstract void onInit(Bundle savedInstanceState);

    /**
     * Empty hook, run at the end of onCreate.
     */
    public void onCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(hidden);
    }

    /**
     * Empty hook with onHiddenChanged's value: true when the fragment has just been hidden, false
     * when it is shown again.
     */
    public void onVisibilityChanged(boolean hidden) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tied to the view's lifetime rather than the fragment's.
        disposables.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tags crash reports with the class name of the most recently resumed fragment.
        Crashlytics.setString("Fragment", this.getClass().getSimpleName());
    }

    protected void showLoading() {
        // Only valid once onCreateView has found loadingView.
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public View createCenterView(Context context, ViewGroup parent) {
        // Created once and reused; initial text comes from getTitleText only when non-empty.
        if (titleView == null) {
            titleView = TitleBarViewFactory.createTitleText(context);
            if (!TextUtils.isEmpty(getTitleText())) {
                titleView.setText(getTitleText());
            }
        }
        return titleView;
    }

    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    public View createLeftView(Context context, ViewGroup parent) {
        // No back button or right-side view by default.
        return null;
    }

    @Override
    public View createRightView(Context context, ViewGroup parent) {
        return null;
    }
}
