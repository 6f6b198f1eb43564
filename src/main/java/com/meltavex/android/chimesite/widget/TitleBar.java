/*
 * Builds its content entirely from a TitleBarController. setTitleBarController removes all
 * existing children, asks the controller for the left, center and right views, and places each one
 * that is not null at its own position. It then adds a 1 px silver line along the bottom, so every
 * call rebuilds the whole bar.
 */
package com.meltavex.android.chimesite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.android.chimesite.R;

/**
 * 通用 Titlebar 容器
 * 根据 TitleBarController 的实现将左、中、右的视图加入到自身
 */

public class TitleBar extends RelativeLayout {
    /**
     * Called from the three-argument constructor, which both other constructors call; it does
     * nothing, so the bar has no children until setTitleBarController.
     */
    private void initViews(Context context){
    }
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context) {
        this(context, null, 0);
    }

    public void setTitleBarController(TitleBarController controller){
        // Clearing first makes a repeated call replace the earlier views instead of adding to
        // them.
        removeAllViews();

        View left = controller.createLeftView(getContext(), this);
        View center = controller.createCenterView(getContext(), this);
        View right = controller.createRightView(getContext(), this);

        if(left != null){
            // Copies width and height from the view's own params when it has any, otherwise uses
            // wrap-content; new RelativeLayout params are built in both cases, so rules can be
            // added whatever params type the view carried.
            RelativeLayout.LayoutParams layoutParams = (left.getLayoutParams() == null) ? new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) : new RelativeLayout.LayoutParams(left.getLayoutParams());
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(left, layoutParams);
        }

        if(center != null){
            RelativeLayout.LayoutParams layoutParams = (center.getLayoutParams() == null) ? new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) : new RelativeLayout.LayoutParams(center.getLayoutParams());
            // Centred in the whole bar rather than between the side views, so its position does
            // not depend on how wide they are.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(center, layoutParams);
        }

        if(right != null){
            RelativeLayout.LayoutParams layoutParams = (right.getLayoutParams() == null) ? new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) : new RelativeLayout.LayoutParams(right.getLayoutParams());
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(right, layoutParams);
        }

        // bottom line
        View line = new View(getContext());
        line.setBackgroundResource(R.color.silver);
        // The height of 1 is in pixels, so the line is one physical pixel thick at any density; it
        // is added last, so it draws above the other children.
        LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(line,lineParams);
    }
}
