/*
 * Reserves the status bar area by measuring itself to the full screen width and to the status bar
 * height that ScreenUtils reports.
 */
package com.meltavex.android.chimesite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meltavex.android.chimesite.utils.ScreenUtils;

/**
 * 状态栏占位 View，宽度为屏幕宽度，高度为状态栏高度。
 */
public class StatusBarSpace extends View {

    public StatusBarSpace(Context context) {
        super(context);
    }

    public StatusBarSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, so the layout_width and layout_height set in XML have no
        // effect on the measured size.
        setMeasuredDimension(
                ScreenUtils.getScreenWidth(getContext()),
                ScreenUtils.getStatusBarHeight(getContext())
        );
    }
}
