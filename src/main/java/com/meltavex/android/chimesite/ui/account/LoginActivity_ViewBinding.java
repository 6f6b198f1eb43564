/*
 * Connects LoginActivity to its inflated layout. The constructor resolves ten views from source
 * into the activity's fields and attaches click handlers to six of them. Those six are also kept
 * here, so unbind can remove their listeners after it has nulled the activity's fields.
 */
package com.meltavex.android.chimesite.ui.account;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.widget.ClearBgTextInputLayout;

/**
 * Looks up each login view by id, assigns it to the activity's fields and wires the click
 * handlers. unbind() undoes all of it.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which also uses it to tell whether the bindings are
   * already cleared.
   */
  private LoginActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener after the activity's own field
   * has been nulled.
   */
  private View viewEmailDel;

  private View viewPasswordDel;

  private View viewForgot;

  private View viewLogin;

  private View viewFacebook;

  private View viewGoogle;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with a message naming the field when the id is absent or the
    // view has another type, so a layout without one of these views fails at bind time.
    target.llEmail = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'llEmail'", ClearBgTextInputLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", TextInputEditText.class);
    // Clickable views are found once and then cast, because the same view serves as the field and
    // carries the click listener; the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.iv_email_del, "field 'ivEmailDel' and method 'onEmailDelClick'");
    target.ivEmailDel = Utils.castView(view, R.id.iv_email_del, "field 'ivEmailDel'", ImageView.class);
    viewEmailDel = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailDelClick();
      }
    });
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'llPassword'", ClearBgTextInputLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_password_del, "field 'ivPasswordDel' and method 'onPasswordDelClick'");
    target.ivPasswordDel = Utils.castView(view, R.id.iv_password_del, "field 'ivPasswordDel'", ImageView.class);
    viewPasswordDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPasswordDelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot, "field 'tvForgot' and method 'onForgotClick'");
    target.tvForgot = Utils.castView(view, R.id.tv_forgot, "field 'tvForgot'", TextView.class);
    viewForgot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onAccountLoginClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccountLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_facebook, "field 'ivFacebook' and method 'onFacebookLoginClick'");
    target.ivFacebook = Utils.castView(view, R.id.iv_facebook, "field 'ivFacebook'", FrameLayout.class);
    viewFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_google, "field 'ivGoogle' and method 'onGoogleLoginClick'");
    target.ivGoogle = Utils.castView(view, R.id.iv_google, "field 'ivGoogle'", FrameLayout.class);
    viewGoogle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoogleLoginClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above rejects any later call.
    this.target = null;

    // After this, the activity's bound fields are null, so its handlers must not touch views once
    // unbind has run.
    target.llEmail = null;
    target.etEmail = null;
    target.ivEmailDel = null;
    target.llPassword = null;
    target.etPassword = null;
    target.ivPasswordDel = null;
    target.tvForgot = null;
    target.btnLogin = null;
    target.ivFacebook = null;
    target.ivGoogle = null;

    // Each listener captures the activity, so removing it breaks the link from the views back to
    // the activity.
    viewEmailDel.setOnClickListener(null);
    viewEmailDel = null;
    viewPasswordDel.setOnClickListener(null);
    viewPasswordDel = null;
    viewForgot.setOnClickListener(null);
    viewForgot = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewGoogle.setOnClickListener(null);
    viewGoogle = null;
  }
}
