/*
 * Binds ChangePwdActivity's three password fields, update button and three clear icons from the
 * inflated layout, and releases them through Butter Knife's Unbinder. onInit attaches its
 * listeners to these fields, so binding must finish before onInit runs. unbind clears every field
 * and may be called only once.
 */
package com.meltavex.android.chimesite.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.android.chimesite.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null to mark the bindings as
     * cleared.
     */
    private ChangePwdActivity target;

    public ChangePwdActivity_ViewBinding(ChangePwdActivity changePwdActivity, View source) {
        this.target = changePwdActivity;
        // Every view is required. A layout missing one of these ids, or using a different widget
        // type, fails here rather than later when onInit attaches listeners.
        changePwdActivity.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
        changePwdActivity.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
        changePwdActivity.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
        changePwdActivity.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'btnUpdate'", TextView.class);
        changePwdActivity.ivOldDel = Utils.findRequiredViewAsType(source, R.id.iv_old_del, "field 'ivOldDel'", ImageView.class);
        changePwdActivity.ivNewDel = Utils.findRequiredViewAsType(source, R.id.iv_new_del, "field 'ivNewDel'", ImageView.class);
        changePwdActivity.ivConfirmDel = Utils.findRequiredViewAsType(source, R.id.iv_confirm_del, "field 'ivConfirmDel'", ImageView.class);
    }

    @Override
    public void unbind() {
        ChangePwdActivity target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any listener still calling into the activity must not rely on these fields.
        target.etOldPwd = null;
        target.etNewPwd = null;
        target.etConfirmPwd = null;
        target.btnUpdate = null;
        target.ivOldDel = null;
        target.ivNewDel = null;
        target.ivConfirmDel = null;
    }
}
