/*
 * Profile tab fragment showing the user's details, saved listing and saved search counts, a
 * notification switch and rows that open other screens through AppNavigator. onInit subscribes to
 * observeUserInfo, listingCount and searchCount for display, while fetchUserInfo,
 * fetchListingCount and fetchSearchCount are subscribed with no consumer, so refreshed values
 * reach the screen only through the observed streams. onHiddenChanged repeats the fetches each
 * time the tab is shown again, as MainActivity's switchFragment hides and shows tab fragments
 * rather than recreating them. Logging out runs authRepository.logout with a loading indicator and
 * opens the login screen on success.
 */
package com.meltavex.android.chimesite.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseFragment;
import com.meltavex.android.chimesite.base.ToastErrorConsumer;
import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.auth.AuthRepository;
import com.meltavex.android.chimesite.core.notification.NotificationSettings;
import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.network.entity.UserInfo;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.PrefsStore;
import com.meltavex.android.chimesite.utils.RxSchedulers;

import io.reactivex.disposables.Disposable;

public class MineFragment extends BaseFragment {

    @BindView(R.id.layout_profile)
    ConstraintLayout layoutProfile;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.layout_mortgage_calculator)
    LinearLayout layoutMortgageCalculator;
    @BindView(R.id.layout_home_evaluation)
    LinearLayout layoutHomeEvaluation;
    @BindView(R.id.layout_sell_my_home)
    LinearLayout layoutSellMyHome;
    @BindView(R.id.layout_saved_listings)
    LinearLayout layoutSavedListings;
    @BindView(R.id.tv_saved_listings)
    TextView tvSavedListings;
    @BindView(R.id.layout_saved_searches)
    LinearLayout layoutSavedSearches;
    @BindView(R.id.tv_saved_searches)
    TextView tvSavedSearches;
    @BindView(R.id.switch_notification)
    SwitchMaterial switchNotification;
    @BindView(R.id.layout_about_agent)
    LinearLayout layoutAboutAgent;
    @BindView(R.id.ll_agent)
    LinearLayout layoutMyAgent;

    /**
     * Assigned from outside this class; onInit and the click handlers dereference them, so they
     * must be set before onInit runs.
     */
    AgentRepository profileRepository;
    SavedRepository savedRepository;
    AuthRepository authRepository;
    AppNavigator navigator;
    NotificationSettings settingsRepository;
    PrefsStore prefs;

    @BindView(R.id.ll_mine_change_password)
    LinearLayout mChangePasswordLL;
    @BindView(R.id.ll_mine_notification)
    LinearLayout mNotificationLL;
    @BindView(R.id.btn_mine_log_out)
    TextView mLogOutBtn;


    @Override
    public void onInit(Bundle savedInstanceState) {
        layoutProfile.setOnClickListener(view -> onProfileClick(view));
        layoutMortgageCalculator.setOnClickListener(view -> onMortgageCalculatorClick(view));
        layoutHomeEvaluation.setOnClickListener(view -> onHomeEvaluationClick(view));
        layoutSellMyHome.setOnClickListener(view -> onSellMyHomeClick(view));
        layoutSavedListings.setOnClickListener(view -> onSavedListingsClick(view));
        layoutSavedSearches.setOnClickListener(view -> onSavedSearchesClick(view));

        observeData();

        // The counts here only render the values. The fetches that refresh them run in onHiddenChanged().
        savedRepository.listingCount()
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(count -> updateSavedListingsCount(count));
        savedRepository.searchCount()
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(count -> updateSavedSearchesCount(count));
        // The stored state is applied before the listener is attached, so setting it does not log
        // an event or write the setting back.
        switchNotification.setChecked(settingsRepository.isNotificationEnabled());
        switchNotification.setOnCheckedChangeListener((button, isChecked) -> onNotificationChanged(button, isChecked));

        // The same "domainName" preference builds the agent page address in onAgentClick; an empty
        // or absent value hides that row.
        String site = prefs.getString("domainName", "");
        if (TextUtils.isEmpty(site)) {
            layoutMyAgent.setVisibility(View.GONE);
        } else {
            layoutMyAgent.setVisibility(View.VISIBLE);
        }

    }

    private void onProfileClick(View view) {
        navigator.openEditProfile(getContext());
        AnalyticsTracker.logItem("profile", "click_profile_lead_info");
    }

    private void onMortgageCalculatorClick(View view) {
        navigator.openMortgageCalculator(getContext());
    }

    private void onHomeEvaluationClick(View view) {
        navigator.openHomeEvaluation(getContext());
    }

    private void onSellMyHomeClick(View view) {
        navigator.openSellMyHome(getContext());
    }

    private void onSavedListingsClick(View view) {
        navigator.openSavedListings(getContext());
        AnalyticsTracker.logItem("profile", "click_profile_saved_listings");
    }

    private void onSavedSearchesClick(View view) {
        navigator.openSavedSearches(getContext());
        AnalyticsTracker.logItem("profile", "click_profile_saved_searches");
    }

    private void updateSavedListingsCount(Integer count) {
        // The count is turned into a String first, because passing the Integer would select
        // setText(int), which treats the value as a resource id.
        tvSavedListings.setText("" + count);
    }

    private void updateSavedSearchesCount(Integer count) {
        // Same String conversion as for the listings count, to avoid setText(int).
        tvSavedSearches.setText("" + count);
    }

    private void onNotificationChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            AnalyticsTracker.logItem("profile_setting", "click_profile_notification_on");
        } else {
            AnalyticsTracker.logItem("profile_setting", "click_profile_notification_off");
        }
        // The analytics event is logged before the setting is written, for either state.
        settingsRepository.setNotificationEnabled(isChecked);
    }


    /**
     * Called from onInit and again each time the tab is shown, so the user info is fetched on
     * every reshow.
     */
    private void observeData() {
        profileRepository.observeUserInfo()
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(info -> showProfile(info));
        profileRepository.fetchUserInfo()
                .compose(RxSchedulers.balancedTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    private void showProfile(UserInfo info) {
        tvName.setText(info.getFullName());
        // The phone and account are inserted into localized format strings rather than shown raw.
        tvPhone.setText(getString(R.string.mine_profile_phone, info.getPhoneNumber()));
        tvEmail.setText(getString(R.string.mine_profile_email, info.getAccount()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onHiddenChanged is not called for the first display, so the first screen view is logged
        // here and later ones there.
        AnalyticsTracker.logScreen(getActivity(), "profile");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible matters; hiding does nothing beyond the superclass call.
        if (!hidden) {
            AnalyticsTracker.logScreen(getActivity(), "profile");
            savedRepository.fetchListingCount()
                    .compose(RxSchedulers.balancedTransformer())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe();
            savedRepository.fetchSearchCount()
                    .compose(RxSchedulers.balancedTransformer())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe();
            observeData();
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.mine_title);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @OnClick(R.id.ll_mine_change_password)
    public void onChangePasswordClick() {
        navigator.openChangePassword(getContext());
        AnalyticsTracker.logItem("profile_setting", "click_profile_change_password");
    }

    @OnClick(R.id.ll_about)
    public void onAboutClick() {
        navigator.openAbout(getContext());
        AnalyticsTracker.logItem("profile_setting", "click_about");
    }


    @OnClick(R.id.ll_agent)
    public void onAgentClick() {
        String site = prefs.getString("domainName", "");
        navigator.openListingDetailDefault(getContext(), "http://" + site + "/html-app/about");
    }


    @OnClick(R.id.btn_mine_log_out)
    public void onLogOutClick() {
        // Loading is shown on subscribe and hidden on success, error or disposal; errors are shown
        // as a toast, and success opens the login screen.
        authRepository.logout()
                .compose(RxSchedulers.balancedTransformer())
                .doOnSubscribe(d -> onLogoutStarted(d))
                .doFinally(() -> hideLoading())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(() -> onLogoutSuccess(), new ToastErrorConsumer());

        // Logged right after subscribing, before the logout request has finished or even if it
        // later fails.
        AnalyticsTracker.logItem("profile_setting", "click_log_out");
    }

    private void onLogoutStarted(Disposable disposable) {
        showLoading();
    }

    private void onLogoutSuccess() {
        // Only opens the login screen; this fragment does not close the host activity itself.
        navigator.openLogin(getContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }


}
