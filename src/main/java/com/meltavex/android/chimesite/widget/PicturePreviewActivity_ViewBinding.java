/*
 * Butter Knife view binding for PicturePreviewActivity. The constructor finds iv_photo in the
 * source view and assigns it to the activity's ivPhoto field, checking that the view is a
 * PhotoDraweeView. unbind clears both that field and the held activity reference.
 */
package com.meltavex.android.chimesite.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.android.chimesite.R;

import me.relex.photodraweeview.PhotoDraweeView;

public class PicturePreviewActivity_ViewBinding implements Unbinder {
  private PicturePreviewActivity target;

  public PicturePreviewActivity_ViewBinding(PicturePreviewActivity target, View source) {
    this.target = target;

    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", PhotoDraweeView.class);
  }

  @Override
  public void unbind() {
    PicturePreviewActivity target = this.target;
    // A second unbind finds the reference already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
  }
}
