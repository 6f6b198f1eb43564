/*
 * Subclasses XWalkView and adds nothing but a constructor that passes the context on.
 */
package com.meltavex.android.chimesite.widget.crosswalk;

import android.content.Context;

import org.xwalk.core.XWalkView;

/**
 * The XWalkView that XWalkWebView hosts.
 */
public class XWalkViewEx extends XWalkView {

    public XWalkViewEx(Context context) {
        super(context);
    }
}
