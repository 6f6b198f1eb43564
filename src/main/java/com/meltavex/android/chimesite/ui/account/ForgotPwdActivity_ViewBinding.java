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
    private View emailDelView;

    public ForgotPwdActivity_ViewBinding(final ForgotPwdActivity target, View source) {
        this.target = target;
        target.etEmail = Utils.a(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.btnSend = Utils.a(source, R.id.btn_send, "field 'btnSend'", Button.class);
        target.llEmail = Utils.a(source, R.id.ll_email, "field 'llEmail'", ClearBgTextInputLayout.class);
        // The same iv_email_del view supplies ivEmailDel and receives the click listener. It is
        // kept in emailDelView.
        View view = Utils.a(source, R.id.iv_email_del, "field 'ivEmailDel' and method 'onEmailDelClick'");
        target.ivEmailDel = Utils.b(view, R.id.iv_email_del, "field 'ivEmailDel'", ImageView.class);
        this.emailDelView = view;
        // Clicks are forwarded to onEmailDelClick, the method marked @OnClick in the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View v) {
                target.onEmailDelClick();
            }
        });
    }
}
