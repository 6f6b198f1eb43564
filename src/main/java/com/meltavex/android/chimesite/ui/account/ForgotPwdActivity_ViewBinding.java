/*
 * Binds ForgotPwdActivity's four view fields and wires the clear icon to onEmailDelClick through a
 * debounced click listener. The icon view is kept in emailDelView so unbind can detach that
 * listener. unbind then clears every field and may be called only once.
 */
package com.meltavex.android.chimesite.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.widget.ClearBgTextInputLayout;

public class ForgotPwdActivity_ViewBinding implements Unbinder {
    private ForgotPwdActivity target;
    /**
     * Held only so unbind can remove the click listener set on this view.
     */
    private View emailDelView;

    public ForgotPwdActivity_ViewBinding(final ForgotPwdActivity target, View source) {
        this.target = target;
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", Button.class);
        target.llEmail = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'llEmail'", ClearBgTextInputLayout.class);
        // One lookup serves both the field and the click binding, and its error message names
        // both.
        View view = Utils.findRequiredView(source, R.id.iv_email_del, "field 'ivEmailDel' and method 'onEmailDelClick'");
        target.ivEmailDel = Utils.castView(view, R.id.iv_email_del, "field 'ivEmailDel'", ImageView.class);
        this.emailDelView = view;
        // Butter Knife's DebouncingOnClickListener filters out clicks that come in quick
        // succession, so a fast double tap runs onEmailDelClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEmailDelClick();
            }
        });
    }

    @Override
    public void unbind() {
        ForgotPwdActivity target = this.target;
        // A second unbind throws, and the listener below is only detached on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etEmail = null;
        target.btnSend = null;
        target.llEmail = null;
        target.ivEmailDel = null;

        // Clearing the listener drops the anonymous class's reference to the activity.
        emailDelView.setOnClickListener(null);
        emailDelView = null;
    }
}
