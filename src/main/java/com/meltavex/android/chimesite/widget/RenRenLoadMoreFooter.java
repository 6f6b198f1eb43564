/*
 * Provides a load-more footer for SmartRefreshLayout. It is a RelativeLayout with a centred title,
 * an arrow placed left of the title, and a progress icon centred over the title. initView builds
 * these views, applies ClassicsFooter styled attributes and fixes default vertical padding, which
 * onMeasure later restores or drops. The refresh layout calls the RefreshFooter methods:
 * onStartAnimator spins the progress icon, onFinish stops and hides it, and onStateChanged shows
 * or rotates the arrow. isNoMoreData, changed only through setNoMoreData, makes all three leave
 * the views untouched. Every path sets the title to an empty string.
 */
package com.meltavex.android.chimesite.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.android.chimesite.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.internal.pathview.PathsDrawable;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class RenRenLoadMoreFooter extends RelativeLayout implements RefreshFooter {

    protected TextView titleText;
    protected ImageView arrowView;
    protected ImageView progressView;
    /**
     * This is created only when no arrow drawable attribute is supplied, and setTextColor
     * recolours it only in that case.
     */
    protected PathsDrawable arrowDrawable;
    protected ProgressDrawable progressDrawable;
    protected RefreshKernel refreshKernel;

    /**
     * The colour setters record their values here.
     */
    protected Integer textColor;
    protected Integer backgroundColorValue;
    /**
     * This is the primitive copy handed to the refresh kernel in onInitialized; it stays 0 until a
     * background colour is set.
     */
    protected int backgroundColor;


    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    /**
     * onFinish returns this value to the refresh layout unless there is no more data; a styled
     * attribute can override it.
     */
    protected int finishDuration = 500;
    /**
     * These pixel values are set at the end of initView and reapplied by onMeasure whenever the
     * height is not exact.
     */
    protected int paddingTopValue = 20;
    protected int paddingBottomValue = 20;
    protected boolean isNoMoreData = false;

    public RenRenLoadMoreFooter(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public RenRenLoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public RenRenLoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        DensityUtil displayUtil = new DensityUtil();
        titleText = new TextView(context);
        // The title gets a fixed id so the arrow can use LEFT_OF against it.
        titleText.setId(android.R.id.widget_frame);
        titleText.setTextColor(context.getResources().getColor(R.color.common_color_909090));
        titleText.setText("");
        LayoutParams lpTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTitle.addRule(CENTER_IN_PARENT);
        addView(titleText, lpTitle);

        int size20 = displayUtil.dip2px(20);
        LayoutParams lpArrow = new LayoutParams(size20, size20);
        lpArrow.addRule(CENTER_VERTICAL);
        lpArrow.addRule(LEFT_OF, android.R.id.widget_frame);
        arrowView = new ImageView(context);
        addView(arrowView, lpArrow);

        // 只复制宽高，不复制箭头的布局规则
        LayoutParams lpProgress = new LayoutParams((ViewGroup.LayoutParams) lpArrow);
        // Unlike the arrow, the progress icon is centred in the parent, over the title.
        lpProgress.addRule(CENTER_IN_PARENT);
        progressView = new ImageView(context);
        progressView.animate().setInterpolator(new LinearInterpolator());
        addView(progressView, lpProgress);

        // In the layout editor the progress icon is shown instead of the arrow. At runtime it
        // stays hidden until onStartAnimator.
        if (!isInEditMode()) {
            progressView.setVisibility(GONE);
        } else {
            arrowView.setVisibility(GONE);
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, com.scwang.smartrefresh.layout.R.styleable.ClassicsFooter);
        // These LayoutParams objects are the ones already attached to the children, so editing
        // them still affects layout. The later reads override the earlier ones for size whenever
        // that attribute is present.
        lpProgress.rightMargin = ta.getDimensionPixelSize(4, displayUtil.dip2px(20));
        lpArrow.rightMargin = lpProgress.rightMargin;
        lpArrow.width = ta.getLayoutDimension(3, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(3, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(6, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(6, lpProgress.height);
        lpArrow.width = ta.getLayoutDimension(7, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(7, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(7, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(7, lpProgress.height);
        this.finishDuration = ta.getInt(8, finishDuration);
        // The style attribute is read as an ordinal into SpinnerStyle, with Translate as the
        // default.
        this.spinnerStyle = SpinnerStyle.values()[ta.getInt(1, spinnerStyle.ordinal())];

        if (ta.hasValue(2)) {
            // When a custom arrow drawable is supplied, arrowDrawable stays null and text colour
            // changes never touch the arrow.
            arrowView.setImageDrawable(ta.getDrawable(2));
        } else {
            arrowDrawable = new PathsDrawable();
            arrowDrawable.parserColors(new int[]{0xff909090});
            arrowDrawable.parserPaths(new String[]{"M20,12l-1.41,-1.41L13,16.17V4h-2v12.17l-5.58,-5.59L4,12l8,8 8,-8z"});
            arrowView.setImageDrawable(arrowDrawable);
        }

        // The progress icon always uses ic_chat_loading and progressDrawable is not set here, so
        // onStartAnimator either starts this drawable if it is Animatable or rotates the view.
        Drawable loadDrawable = context.getResources().getDrawable(R.drawable.ic_chat_loading);
        progressView.setImageDrawable(loadDrawable);

        if (ta.hasValue(10)) {
            // An explicit size is applied in pixels; otherwise setTextSize(16) means 16 sp.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(10, DensityUtil.dp2px(16)));
        } else {
            titleText.setTextSize(16);
        }

        if (ta.hasValue(9)) {
            setFooterBackgroundColor(ta.getColor(9, 0));
        }

        if (ta.hasValue(0)) {
            setTextColor(ta.getColor(0, 0));
        }

        ta.recycle();

        // A zero padding side is replaced by 20 dp and any non-zero side is kept, and the result
        // is stored for onMeasure. For example, top 0 with bottom 8 px becomes top 20 dp with
        // bottom 8 px.
        if (getPaddingTop() == 0) {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), paddingTopValue = displayUtil.dip2px(20), getPaddingRight(), paddingBottomValue = displayUtil.dip2px(20));
            } else {
                setPadding(getPaddingLeft(), paddingTopValue = displayUtil.dip2px(20), getPaddingRight(), paddingBottomValue = getPaddingBottom());
            }
        } else {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), paddingTopValue = getPaddingTop(), getPaddingRight(), paddingBottomValue = displayUtil.dip2px(20));
            } else {
                paddingTopValue = getPaddingTop();
                paddingBottomValue = getPaddingBottom();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the parent fixes the footer's height exactly, vertical padding is removed so the
        // content fits that height; otherwise the stored padding is put back.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), paddingTopValue, getPaddingRight(), paddingBottomValue);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        // Only the FixedBehind style reacts to theme colours, and an existing BitmapDrawable
        // background is not replaced. With a single colour the text becomes white, or grey when
        // that colour is pure white.
        if (spinnerStyle == SpinnerStyle.FixedBehind) {
            if (colors.length > 0) {
                if (!(getBackground() instanceof BitmapDrawable)) {
                    setFooterBackgroundColor(colors[0]);
                }
                if (colors.length > 1) {
                    setTextColor(colors[1]);
                } else {
                    setTextColor(colors[0] == 0xffffffff ? 0xff909090 : 0xffffffff);
                }
            }
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        // The kernel is kept so that later background colour changes can be forwarded. The colour
        // sent here is 0 if none was set before initialization.
        refreshKernel = kernel;
        refreshKernel.requestDrawBackgroundForFooter(backgroundColor);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onPulling(float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int footerHeight, int maxDragHeight) {
        if (!isNoMoreData) {
            progressView.setVisibility(View.VISIBLE);
            if (progressDrawable != null) {
                progressDrawable.start();
            } else {
                Drawable drawable = progressView.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                } else {
                    // If the drawable is not Animatable, the view rotates 36000 degrees over
                    // 100000 ms, which is one turn per second for about 100 seconds.
                    progressView.animate().rotation(36000).setDuration(100000);
                }
            }
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The duration is returned only while more data may exist; with no more data the footer
        // reports 0 and changes nothing.
        if (!isNoMoreData) {
            if (progressDrawable != null) {
                progressDrawable.stop();
            } else {
                // The rotation back to 0 is started, but the icon is hidden on the next line.
                progressView.animate().rotation(0).setDuration(300);
            }
            progressView.setVisibility(GONE);
            titleText.setText("");
            return finishDuration;
        }
        return 0;
    }

    @Override
    public void onReleasing(float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Views are updated only when the flag actually changes, and true is always returned.
        if (isNoMoreData != noMoreData) {
            isNoMoreData = noMoreData;
            if (noMoreData) {
                titleText.setText("");
                arrowView.setVisibility(GONE);
            } else {
                titleText.setText("");
                arrowView.setVisibility(VISIBLE);
            }
            if (progressDrawable != null) {
                progressDrawable.stop();
            } else {
                progressView.animate().rotation(0).setDuration(300);
            }
            progressView.setVisibility(GONE);
        }
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (!isNoMoreData) {
            switch (newState) {
                case None:
                    // There is no break here, so None also runs the PullUpToLoad steps: it shows
                    // the arrow and then turns it 180 degrees.
                    arrowView.setVisibility(VISIBLE);
                case PullUpToLoad:
                    titleText.setText("");
                    arrowView.animate().rotation(180);
                    break;
                case Loading:
                case LoadReleased:
                    arrowView.setVisibility(GONE);
                    titleText.setText("");
                    break;
                case ReleaseToLoad:
                    titleText.setText("");
                    // Releasing to load turns the arrow back to 0 degrees, the opposite of the
                    // pull-up state.
                    arrowView.animate().rotation(0);
                    break;
                case Refreshing:
                    titleText.setText("");
                    // While the header is refreshing, both footer icons are hidden.
                    progressView.setVisibility(GONE);
                    arrowView.setVisibility(GONE);
                    break;
            }
        }
    }


    public RenRenLoadMoreFooter setTextColor(int color) {
        // The colour is stored and applied to the title, then to the generated arrow drawable when
        // one exists.
        titleText.setTextColor(textColor = color);
        if (progressDrawable != null) {
            progressDrawable.setColor(color);
        }
        if (arrowDrawable != null) {
            arrowDrawable.parserColors(new int[]{color});
        }
        return this;
    }

    public RenRenLoadMoreFooter setFooterBackgroundColor(int color) {
        // The kernel is told about the new colour only after onInitialized has stored it; before
        // that, the colour waits in the fields.
        backgroundColor = backgroundColorValue = color;
        if (refreshKernel != null) {
            refreshKernel.requestDrawBackgroundForFooter(backgroundColorValue);
        }
        return this;
    }

    public RenRenLoadMoreFooter setIconSizeDp(float dp) {
        // The dp value is converted to pixels with DensityUtil and passed to setIconSizePx.
        return setIconSizePx(DensityUtil.dp2px(dp));
    }

    public RenRenLoadMoreFooter setIconSizePx(int px) {
        ViewGroup.LayoutParams lpArrow = arrowView.getLayoutParams();
        ViewGroup.LayoutParams lpProgress = progressView.getLayoutParams();
        // The arrow and the progress icon always end up with the same square size. Setting the
        // params again triggers a new layout pass.
        lpArrow.width = lpProgress.width = px;
        lpArrow.height = lpProgress.height = px;
        arrowView.setLayoutParams(lpArrow);
        progressView.setLayoutParams(lpProgress);

        return this;
    }

    /**
     * 获取标题文本的视图
     * Get the view from title text
     */
    public TextView getTitleText() {
        return titleText;
    }

    /**
     * 获取loading视图
     * Get the view from loading animation
     */
    public ImageView getProgressView() {
        return progressView;
    }


    /**
     * 获取绘制箭头的图像
     * Get the view from pulling icon
     */
    public ImageView getArrowView() {
        return arrowView;
    }

}
