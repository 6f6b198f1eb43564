/*
 * Looks up the required Crosswalk web view by id and assigns it to SearchFragment.webView,
 * throwing if it is missing; unbind nulls that field and throws if called twice.
 */
package com.meltavex.android.chimesite.ui.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.widget.crosswalk.XWalkWebView;

public class SearchFragment_ViewBinding implements Unbinder {
	private SearchFragment target;

	public SearchFragment_ViewBinding(final SearchFragment target, View source) {
		this.target = target;

		target.webView = Utils.findRequiredViewAsType(source, R.id.xwalkView, "field 'webView'", XWalkWebView.class);
	}

	@Override
	public void unbind() {
		final SearchFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.webView = null;
	}
}
