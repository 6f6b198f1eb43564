/*
 * Binds the chat screen's layout views to its fields by id, failing at bind time if a required
 * view is missing or has the wrong type. unbind nulls the same fields and drops the activity
 * reference, so the binding can be cleared only once.
 */
package com.meltavex.android.chimesite.ui.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.android.chimesite.R;

public class P2PMessageActivity_ViewBinding implements Unbinder {
  private P2PMessageActivity target;

  public P2PMessageActivity_ViewBinding(P2PMessageActivity target, View source) {
    this.target = target;

    target.rvMessages = Utils.findRequiredViewAsType(source, R.id.rv_messages, "field 'rvMessages'", RecyclerView.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", ImageButton.class);
    target.btnPreText = Utils.findRequiredViewAsType(source, R.id.btn_pre_text, "field 'btnPreText'", ImageButton.class);
    target.btnFavorite = Utils.findRequiredViewAsType(source, R.id.btn_favorite, "field 'btnFavorite'", ImageButton.class);
    target.btnSelectImage =
        Utils.findRequiredViewAsType(source, R.id.btn_select_image, "field 'btnSelectImage'", ImageButton.class);
    target.layoutSendMsg = Utils.findRequiredViewAsType(source, R.id.layout_send_msg, "field 'layoutSendMsg'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    P2PMessageActivity target = this.target;
    // A second unbind call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMessages = null;
    target.etMessage = null;
    target.btnSend = null;
    target.btnPreText = null;
    target.btnFavorite = null;
    target.btnSelectImage = null;
    target.layoutSendMsg = null;
  }
}
