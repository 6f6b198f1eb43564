/*
 * Builds the standard title bar children: 44 dp square icon buttons with a borderless press
 * background from the theme, a bold 17 sp title text, and a 16 sp action text with a color state
 * list and side padding. Both texts use the bundled font. The views carry only plain ViewGroup
 * params, which TitleBar copies into RelativeLayout params when it positions them.
 */
package com.meltavex.android.chimesite.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.utils.ScreenUtils;

/**
 * 通用的 TitleBar 按钮子 View 创建工具
 */
public final class TitleBarViewFactory {

    /**
     * 创建一个图标区域组件
     * @param context 上下文
     * @param icon 图标图像资源
     * @return 返回的是原生的 ImageButton 实例
     */
    @SuppressWarnings("deprecation")
    public static ImageButton createIconButton(Context context, int icon) {
        ImageButton button = new ImageButton(context);
        // The 44 dp size is converted to pixels for this context; TitleBar copies these params
        // when it places the button.
        button.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dpToPx(context, 44), ScreenUtils.dpToPx(context, 44)));
        button.setImageResource(icon);
        TypedValue value = new TypedValue();
        // Resolving the theme attribute gives the resource id of the borderless selectable
        // background, so the press feedback follows the current theme; passing true follows
        // references through to the final id.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true);
        button.setBackgroundResource(value.resourceId);
        return button;
    }

    public static TextView createTitleText(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(context.getResources().getColor(R.color.title_color));
        // setTextSize with a single argument uses sp, so the title scales with the user's font
        // size setting.
        view.setTextSize(17);
        view.setTypeface(ResourcesCompat.getFont(context, R.font.sf_pro), Typeface.BOLD);
        return view;
    }

    @SuppressWarnings("deprecation")
    public static TextView createActionText(Context context) {
        TextView view = new TextView(context);
        // A color state list lets the text color change with the view state, as that color
        // resource defines.
        view.setTextColor(ContextCompat.getColorStateList(context, R.color.common_titlebar_btn_text_color));
        view.setTextSize(16);
        // 12 dp of padding on the left and right widens the touch and ripple area around the text;
        // top and bottom stay at 0.
        view.setPadding(ScreenUtils.dpToPx(context, 12), 0, ScreenUtils.dpToPx(context, 12), 0);
        view.setTypeface(ResourcesCompat.getFont(context, R.font.sf_pro), Typeface.NORMAL);
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true);
        view.setBackgroundResource(value.resourceId);
        return view;
    }

    /**
     * 创建图标区域组件（与 createIconButton 相同）
     * @param context 上下文
     * @param icon 图标图像资源
     * @return 返回的是原生的 ImageButton 实例
     */
    @SuppressWarnings("deprecation")
    public static ImageButton createSelectableIconButton(Context context, int icon) {
        ImageButton button = new ImageButton(context);
        button.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dpToPx(context, 44), ScreenUtils.dpToPx(context, 44)));
        button.setImageResource(icon);
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true);
        button.setBackgroundResource(value.resourceId);
        return button;
    }
}
