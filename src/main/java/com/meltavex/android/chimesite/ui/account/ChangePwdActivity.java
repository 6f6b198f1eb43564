/*
 * Lets a signed-in user change the password by entering the old password, a new one and a
 * confirmation. onInit wires four kinds of behaviour: text watchers that show each field's clear
 * icon only while it has text, clear-icon clicks that empty the field, focus-loss checks that
 * toast an empty or length error, and the update button. On update, submitPasswordChange checks
 * the fields in a fixed order and stops at the first failure with a toast. If every check passes,
 * it sends the change, then logs out and opens the login screen.
 */
package com.meltavex.android.chimesite.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;

import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseActivity;
import com.meltavex.android.chimesite.base.ToastErrorConsumer;
import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.auth.AuthRepository;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.meltavex.android.chimesite.utils.SimpleTextWatcher;
import com.meltavex.android.chimesite.utils.StringUtils;
import com.meltavex.android.chimesite.utils.ToastUtils;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;

public class ChangePwdActivity extends BaseActivity {
    /**
     * These three fields are never assigned in this class. They must be set before an update click
     * reaches submitPasswordChange.
     */
    AgentRepository accountService;
    @BindView(R.id.btn_update)
    TextView btnUpdate;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.iv_confirm_del)
    ImageView ivConfirmDel;
    @BindView(R.id.iv_new_del)
    ImageView ivNewDel;
    @BindView(R.id.iv_old_del)
    ImageView ivOldDel;
    AppNavigator navigator;
    AuthRepository authRepository;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // GONE on null or empty text, VISIBLE otherwise. The new and confirm fields below repeat
        // the same pattern.
        this.etOldPwd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ChangePwdActivity.this.ivOldDel.setVisibility(StringUtils.isNullOrEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        this.etNewPwd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ChangePwdActivity.this.ivNewDel.setVisibility(StringUtils.isNullOrEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        this.etConfirmPwd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ChangePwdActivity.this.ivConfirmDel.setVisibility(StringUtils.isNullOrEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        this.ivOldDel.setOnClickListener(v -> onOldDelClick(v));
        this.ivNewDel.setOnClickListener(v -> onNewDelClick(v));
        this.ivConfirmDel.setOnClickListener(v -> onConfirmDelClick(v));
        this.btnUpdate.setOnClickListener(v -> onUpdateClick(v));
        // Focus-loss checks only show a toast. They don't stop the user leaving the field or
        // pressing update, and submitPasswordChange re-checks everything itself.
        this.etOldPwd.setOnFocusChangeListener((v, hasFocus) -> onOldPwdFocusChange(v, hasFocus));
        this.etConfirmPwd.setOnFocusChangeListener((v, hasFocus) -> onConfirmPwdFocusChange(v, hasFocus));
        this.etNewPwd.setOnFocusChangeListener((v, hasFocus) -> onNewPwdFocusChange(v, hasFocus));
    }

    private void onOldDelClick(View v) {
        // Setting null text empties the field, and the field's text watcher then hides this clear
        // icon.
        this.etOldPwd.setText(null);
    }

    private void onNewDelClick(View v) {
        this.etNewPwd.setText(null);
    }

    private void onConfirmDelClick(View v) {
        this.etConfirmPwd.setText(null);
    }

    /**
     * The click is logged whether or not the checks in submitPasswordChange pass.
     */
    private void onUpdateClick(View v) {
        submitPasswordChange();
        AnalyticsTracker.logItem("profile_setting", "click_profile_update");
    }

    private void onOldPwdFocusChange(View v, boolean hasFocus) {
        // The text is read on every focus change, but only losing focus runs validation.
        String oldPassword = this.etOldPwd.getText().toString().trim();
        if (!hasFocus) {
            validatePassword(oldPassword);
        }
    }

    /**
     * The confirm field only gets the empty and length checks here; whether it matches the new
     * password is checked only on submit.
     */
    private void onConfirmPwdFocusChange(View v, boolean hasFocus) {
        String confirmPassword = this.etConfirmPwd.getText().toString().trim();
        if (!hasFocus) {
            validatePassword(confirmPassword);
        }
    }

    private void onNewPwdFocusChange(View v, boolean hasFocus) {
        String newPassword = this.etNewPwd.getText().toString().trim();
        if (!hasFocus) {
            validatePassword(newPassword);
        }
    }

    /**
     * Accepts 6 to 20 characters inclusive after trimming. For example, 5 characters toasts
     * login_password_error, 6 or 20 pass silently, and 21 toasts again. Empty text gets its own
     * message.
     */
    private void validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getString(R.string.login_password_empty_error));
        } else if (password.length() < 6 || password.length() > 20) {
            ToastUtils.showToast(getString(R.string.login_password_error));
        }
    }

    /**
     * Runs the checks in this order: old, new, new differs from old, confirm present, confirm
     * equals new. Only the first failure is shown. Example: old "abc123" and new "abc123" pass
     * both length checks and stop at login_password_must_be_different. The confirmation gets no
     * separate length check, because it must equal the new password, which already passed the 6 to
     * 20 rule.
     */
    private void submitPasswordChange() {
        // Because of trimming, leading and trailing spaces are neither counted in the checks nor
        // sent to updatePassword.
        String password = this.etOldPwd.getText().toString().trim();
        String newPassword = this.etNewPwd.getText().toString().trim();
        String confirmPassword = this.etConfirmPwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getString(R.string.login_password_empty_error));
        } else if (password.length() < 6 || password.length() > 20) {
            ToastUtils.showToast(getString(R.string.login_password_error));
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.showToast(getString(R.string.login_password_empty_error));
        } else if (newPassword.length() < 6 || newPassword.length() > 20) {
            ToastUtils.showToast(getString(R.string.login_password_error));
        } else if (newPassword.equals(password)) {
            ToastUtils.showToast(getString(R.string.login_password_must_be_different));
        } else if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showToast(getString(R.string.login_password_empty_error));
        } else if (!newPassword.equals(confirmPassword)) {
            ToastUtils.showToast(getString(R.string.reset_pwd_confirm_pwd_error));
        } else {
            // The submit is combined with authRepository.logout(). Loading is shown and hidden
            // around the request, and the subscription is tied to ON_DESTROY through AutoDispose.
            // Errors go to ToastErrorConsumer.
            this.accountService.updatePassword(password, newPassword).andThen(this.authRepository.logout()).compose(RxSchedulers.balancedTransformer()).doOnSubscribe(disposable -> onSubmitStart(disposable)).doFinally(() -> onSubmitFinally()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(() -> onPasswordChanged(), new ToastErrorConsumer());
        }
    }

    /**
     * Runs on subscribe, before the request starts. The Disposable is unused because AutoDispose
     * owns the subscription.
     */
    private void onSubmitStart(Disposable t) {
        showLoading();
    }

    /**
     * doFinally runs on success, error or disposal, so loading is hidden even when the activity is
     * destroyed mid-request.
     */
    private void onSubmitFinally() {
        hideLoading();
    }

    /**
     * Reached only after both the password update and the logout complete without error.
     */
    private void onPasswordChanged() {
        this.navigator.openLogin(this);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.mine_setting_change_password);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }
}
