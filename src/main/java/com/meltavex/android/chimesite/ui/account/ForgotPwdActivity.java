/*
 * Starts a password reset for an email address. The screen can be prefilled through createIntent's
 * "email" extra, which is format-checked at once; any later edit clears the error state. Send
 * validates the format and then calls authRepository.checkAccount. A false result is treated as
 * mail sent and closes the screen, while true opens agent selection for a result. When selection
 * returns RESULT_OK, onActivityResult sends the reset mail for the chosen agent's team and closes
 * on success. Both requests disable the send button and show loading until they end, and both are
 * disposed on ON_DESTROY.
 */
package com.meltavex.android.chimesite.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseActivity;
import com.meltavex.android.chimesite.base.ToastErrorConsumer;
import com.meltavex.android.chimesite.core.auth.AuthRepository;
import com.meltavex.android.chimesite.network.OptionalTransformer;
import com.meltavex.android.chimesite.network.api.AuthApi;
import com.meltavex.android.chimesite.network.entity.AgentInfo;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.meltavex.android.chimesite.utils.SimpleTextWatcher;
import com.meltavex.android.chimesite.utils.StringUtils;
import com.meltavex.android.chimesite.utils.ToastUtils;
import com.meltavex.android.chimesite.widget.ClearBgTextInputLayout;
import com.meltavex.android.chimesite.widget.TitleBarViewFactory;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;

public class ForgotPwdActivity extends BaseActivity {
    /**
     * Passed to openSelectAgentForResult and compared in onActivityResult.
     */
    private static final int REQUEST_SELECT_AGENT = 1002;
    AuthApi authApi;
    AuthRepository authRepository;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.ll_email)
    ClearBgTextInputLayout llEmail;
    AppNavigator navigator;
    @BindView(R.id.iv_email_del)
    ImageView ivEmailDel;

    /**
     * Passing null or an empty email leaves the field blank and shows no error.
     */
    public static Intent createIntent(Context context, String email) {
        Intent intent = new Intent(context, ForgotPwdActivity.class);
        intent.putExtra("email", email);
        return intent;
    }

    @Override
    public View createLeftView(Context context, ViewGroup parent) {
        View view = TitleBarViewFactory.createIconButton(context, R.drawable.btn_common_back);
        view.setOnClickListener(v -> onBackClick(v));
        return view;
    }

    /**
     * The log call still runs after finish because both happen in the same click handler.
     */
    private void onBackClick(View v) {
        finish();
        AnalyticsTracker.logItem("reset_password", "click_reset_password_back");
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        String email = getIntent().getStringExtra("email");
        // A prefilled address is shown with the cursor at its end and is checked right away. A bad
        // one shows login_email_error before any typing; Send uses a different message,
        // account_email_format_error_message.
        if (!StringUtils.isNullOrEmpty(email)) {
            this.etEmail.setText(email);
            this.etEmail.setSelection(email.length());
            checkEmailFormat(email);
        }
        this.etEmail.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Any edit removes the error text and restores the normal background, undoing what
                // checkEmailFormat or onSendClick set.
                ForgotPwdActivity.this.llEmail.setErrorEnabled(false);
                ForgotPwdActivity.this.etEmail.setBackground(ForgotPwdActivity.this.getDrawable(R.drawable.bg_common_edit));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Null or empty text hides the clear icon; any text shows it.
                if (s == null || s.length() <= 0) {
                    ForgotPwdActivity.this.ivEmailDel.setVisibility(View.GONE);
                } else {
                    ForgotPwdActivity.this.ivEmailDel.setVisibility(View.VISIBLE);
                }
            }
        });
        this.btnSend.setOnClickListener(v -> onSendClick(v));
    }

    private void onSendClick(View v) {
        String email = this.etEmail.getText().toString().trim();
        // Invalid input returns here with no request and no analytics event, since the log call
        // comes after the return.
        if (!StringUtils.isValidEmail(email)) {
            this.llEmail.setError(getString(R.string.account_email_format_error_message));
            this.etEmail.setBackground(getDrawable(R.drawable.bg_common_edit_error));
            return;
        }
        // The lambda captures this trimmed email, so onSendResult passes the same address to agent
        // selection even if the field changes while the request runs.
        this.authRepository.checkAccount(email).compose(RxSchedulers.balancedTransformer()).doOnSubscribe(disposable -> onSendStart(disposable)).doFinally(() -> onSendFinally()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(result -> onSendResult(email, result), new ToastErrorConsumer());
        AnalyticsTracker.logItem("reset_password", "click_reset_password_send");
    }

    /**
     * Disabling send blocks repeat taps from starting a second request until onSendFinally
     * re-enables it.
     */
    private void onSendStart(Disposable t) {
        this.btnSend.setEnabled(false);
        showLoading();
    }

    private void onSendFinally() {
        this.btnSend.setEnabled(true);
        hideLoading();
    }

    /**
     * A false result shows the sent toast and closes the screen. A true result first needs an
     * agent to be chosen, and the reset request then starts from onActivityResult.
     */
    private void onSendResult(String email, Boolean result) {
        if (!result.booleanValue()) {
            ToastUtils.showToastWithDuration(getString(R.string.account_successfully_sent), true);
            finish();
            return;
        }
        this.navigator.openSelectAgentForResult(this, email, REQUEST_SELECT_AGENT);
    }

    private void checkEmailFormat(String email) {
        if (!StringUtils.isValidEmail(email)) {
            this.llEmail.setError(getString(R.string.login_email_error));
            this.etEmail.setBackground(getDrawable(R.drawable.bg_common_edit_error));
        }
    }

    /**
     * Also reached through the debounced listener set up by the view binding. The null check
     * covers etEmail having been cleared by unbind.
     */
    @OnClick(R.id.iv_email_del)
    public void onEmailDelClick() {
        if (this.etEmail != null) {
            this.etEmail.setText(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed selection uses the chosen agent's team id.
        if (requestCode == REQUEST_SELECT_AGENT && resultCode == RESULT_OK) {
            // data and its "agent" extra are used without null checks, so a RESULT_OK from
            // selection must carry an AgentInfo under "agent".
            AgentInfo agentInfo = data.getParcelableExtra("agent");
            // The email is read from the field again, not taken from the address passed to agent
            // selection.
            String email = this.etEmail.getText().toString().trim();
            this.authApi.sendPasswordResetMailForTeam(email, agentInfo.getTeamId()).compose(new OptionalTransformer()).ignoreElement().compose(RxSchedulers.balancedTransformer()).doOnSubscribe(disposable -> onRequestStart(disposable)).doFinally(() -> onRequestFinally()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(() -> onResetMailSent(), new ToastErrorConsumer());
        }
    }

    /**
     * Same button and loading handling as onSendStart, so the second request blocks repeat sends
     * the same way.
     */
    private void onRequestStart(Disposable t) {
        this.btnSend.setEnabled(false);
        showLoading();
    }

    private void onRequestFinally() {
        this.btnSend.setEnabled(true);
        hideLoading();
    }

    /**
     * Shows the same toast as the false branch of onSendResult, so both paths end the screen
     * identically.
     */
    private void onResetMailSent() {
        ToastUtils.showToastWithDuration(getString(R.string.account_successfully_sent), true);
        finish();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.forgot_pwd_title);
    }

    @Override
    public String getPageName() {
        return "reset_password";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_pwd;
    }
}
