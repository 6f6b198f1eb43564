/*
 * Binds FeedsFragment's error layout field and routes taps on it to onErrorClick through a
 * debouncing listener. Unbinding nulls the field and removes the click listener.
 */
package com.meltavex.android.chimesite.ui.feeds;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.android.chimesite.R;

public class FeedsFragment_ViewBinding implements Unbinder {
    private FeedsFragment target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View errorView;

    public FeedsFragment_ViewBinding(final FeedsFragment target, View source) {
        this.target = target;
        // One lookup serves both the field and the click binding, and the description names both
        // for the error raised if the view is missing.
        View view =
                Utils.findRequiredView(source, R.id.ll_feed_error, "field 'llFeedError' and method 'onErrorClick'");
        target.llFeedError = Utils.castView(view, R.id.ll_feed_error, "field 'llFeedError'",
                LinearLayout.class);
        errorView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start two
        // retry loads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onErrorClick();
            }
        });
    }

    @Override
    public void unbind() {
        FeedsFragment oldTarget = target;
        if (oldTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        oldTarget.llFeedError = null;

        // Removing the listener drops the view's reference back to the target fragment.
        errorView.setOnClickListener(null);
        errorView = null;
    }
}
