/*
 * Supplies the left, center and right child views that a TitleBar places; a method that returns
 * null leaves that slot empty.
 */
package com.meltavex.android.chimesite.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Titlebar 控制器
 * 分别实现左、中、右视图的创建
 */
public interface TitleBarController {
    View createLeftView(Context context, ViewGroup titlebar);
    View createCenterView(Context context, ViewGroup titlebar);
    View createRightView(Context context, ViewGroup titlebar);
}
