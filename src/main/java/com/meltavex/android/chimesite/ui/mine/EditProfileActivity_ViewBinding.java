/*
 * Binds EditProfileActivity's avatar, photo row, name, phone and email views from a root view;
 * findRequiredViewAsType fails if any id is missing or has the wrong type. unbind nulls all five
 * fields and the back reference, so a second call hits the check and throws.
 */
package com.meltavex.android.chimesite.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meltavex.android.chimesite.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity activity;

  public EditProfileActivity_ViewBinding(EditProfileActivity activity, View source) {
    this.activity = activity;

    activity.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    activity.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    activity.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    activity.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    activity.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
  }

  @Override
  public void unbind() {
    EditProfileActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the back reference first is what makes any later unbind throw at the check above.
    this.activity = null;

    activity.ivAvatar = null;
    activity.rlPhoto = null;
    activity.etName = null;
    activity.etPhone = null;
    activity.tvEmail = null;
  }
}
