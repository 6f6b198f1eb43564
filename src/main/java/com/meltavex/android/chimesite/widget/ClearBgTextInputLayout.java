/*
 * A TextInputLayout that keeps its EditText background untinted. After each drawable-state change
 * and each setError, the superclass runs first. tintEditTextBackground then clears any color
 * filter left on the EditText's background, so neither focus nor error state colours it.
 */
package com.meltavex.android.chimesite.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.DrawableUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.textfield.TextInputLayout;

public class ClearBgTextInputLayout extends TextInputLayout {
    public ClearBgTextInputLayout(Context context) {
        super(context);
    }

    public ClearBgTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearBgTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // This runs after super so that any filter applied during the superclass's state handling
        // is removed last.
        tintEditTextBackground();
    }

    @Override
    public void setError(CharSequence message) {
        super.setError(message);
        tintEditTextBackground();
    }

    private void tintEditTextBackground() {
        final EditText editText = getEditText();
        // Before an EditText has been added to the layout there is nothing to clear.
        if (editText == null) {
            return;
        }

        final Drawable editTextBackground = editText.getBackground();
        if (editTextBackground == null) {
            return;
        }

        tintDrawable(editTextBackground);
    }

    private void tintDrawable(Drawable editTextBackground) {
        if (DrawableUtils.canSafelyMutateDrawable(editTextBackground)) {
            // Work on a mutated copy when the drawable can be safely mutated
            editTextBackground = editTextBackground.mutate();
        }
        // When mutation is not possible, the filter is cleared on the original drawable, which may
        // be shared with other views.
        DrawableCompat.clearColorFilter(editTextBackground);
    }
}
