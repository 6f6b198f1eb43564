/*
 * Shows a SmartRefresh header as a single loading icon that turns with the pull distance and then
 * spins steadily while a refresh runs. The refresh layout drives it through the RefreshHeader
 * callbacks: onInitialized stores the kernel, onPulling turns the icon by the pixel offset, and
 * onStartAnimator posts startRotation after animationDelay. onFinish cancels the shared
 * rotationAnimator and sets it to null, so the next refresh builds a new one. The drawable fields
 * are loaded once during construction, and onMeasure adds vertical padding only when the height is
 * not fixed.
 */
package com.meltavex.android.chimesite.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meltavex.android.chimesite.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * SmartRefresh 刷新 Header，使用旋转的加载图标表示刷新状态
 */
public class RenRenRefreshHeader extends RelativeLayout implements RefreshHeader {

    // ---- 刷新状态对应图片资源 ----
    private Drawable loadingDrawable;
    /**
     * All three state drawables are loaded from the same resource, so switching between them does
     * not change the picture shown.
     */
    private Drawable releasedDrawable;
    private Drawable finishDrawable;
    /**
     * Wait in milliseconds between onStartAnimator and the start of the spin; loadDrawables sets
     * it to 0.
     */
    private int animationDelay;

    // ---- 内部状态 ----
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    protected Integer accentColor;
    protected Integer primaryColor;
    protected RefreshKernel refreshKernel;
    /**
     * Milliseconds that onFinish returns to the refresh layout as the length of the finish phase.
     */
    protected int finishDuration = 300;
    /**
     * Pixel padding added above and below the content, but only when the measured height is not
     * exact (see onMeasure).
     */
    protected int headerPaddingTop = 60;
    protected int headerPaddingBottom = 60;

    private LinearLayout container;
    protected ImageView progressImage;
    /**
     * Built lazily in startRotation and cleared in onFinish; null means no spin has been built for
     * the current refresh.
     */
    private ObjectAnimator rotationAnimator;
    /**
     * Passed to requestDrawBackgroundForHeader in onInitialized; nothing in this class assigns it,
     * so here it keeps its default of 0.
     */
    protected int offset;

    // ---- 构造 ----

    public RenRenRefreshHeader(Context context) {
        super(context);
        initView(context, null);
    }

    public RenRenRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RenRenRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @SuppressWarnings("NullableProblems")
    private void initView(Context context, AttributeSet attrs) {
        // Inflated with no parent, so the root's own layout params in the XML are not applied;
        // addView below supplies match-parent width and wrap-content height instead.
        container=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.smart_refresh_header,null);
        progressImage=container.findViewById(R.id.iv_refresh_progress);
        addView(container,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        // Must run after progressImage is found, because loadDrawables sets its image.
        loadDrawables();
    }

    /**
     * 加载刷新图片（各状态均使用 ic_chat_loading）
     */
    private void loadDrawables() {
        // An exception from resource loading is printed and swallowed, leaving any drawables not
        // yet loaded as null and animationDelay at its default of 0.
        try {
            loadingDrawable = getResources().getDrawable(R.drawable.ic_chat_loading);
            releasedDrawable = getResources().getDrawable(R.drawable.ic_chat_loading);
            finishDrawable = getResources().getDrawable(R.drawable.ic_chat_loading);
            progressImage.setImageResource(R.drawable.ic_chat_loading);
            animationDelay = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact height the padding is zeroed so it takes no space from that height;
        // otherwise 60 px is added above and 60 px below the wrap-content icon.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), headerPaddingTop, getPaddingRight(), headerPaddingBottom);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // =========================================================================
    // 刷新 Header 接口
    // =========================================================================

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        refreshKernel = kernel;
        refreshKernel.requestDrawBackgroundForHeader(offset);
    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {
        // 按下拉偏移量旋转图标
        progressImage.setVisibility(VISIBLE);
        progressImage.setImageResource(R.drawable.ic_chat_loading);
        // The raw pixel offset is used as degrees, so a 90 px pull turns the icon a quarter turn
        // and a 360 px pull a full turn.
        progressImage.setRotation(offset);
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {
        // 不需要处理
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
        // 显示刷新图片
        progressImage.setImageResource(R.drawable.ic_chat_loading);
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        // 切换图片并延迟开始转圈
        progressImage.setVisibility(VISIBLE);
        progressImage.setImageDrawable(loadingDrawable);
        // Posted on the image view, so the spin starts on a later pass of the message loop rather
        // than inline, even with the delay of 0.
        progressImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRotation(RefreshState.RefreshReleased);
            }
        }, animationDelay);
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Cancelling leaves the icon at whatever angle the animator had reached, and setting the
        // field to null makes the next startRotation build a new animator.
        progressImage.setImageDrawable(finishDrawable);
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
        postDelayed(RenRenRefreshHeader::noop, finishDuration);
        // The same finishDuration that is posted above is returned to the layout as the finish
        // time.
        return finishDuration;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            if (!(getBackground() instanceof BitmapDrawable) && primaryColor == null) {
                primaryColor = null;
            }
            if (accentColor == null) {
                accentColor = null;
            }
        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    // =========================================================================
    // 内部方法
    // =========================================================================

    /**
     * 释放刷新时转圈动画
     */
    private void startRotation(RefreshState state) {
        // Only RefreshReleased starts the spin; any other state leaves the icon as it is.
        if (state == RefreshState.RefreshReleased) {
            progressImage.setImageDrawable(releasedDrawable);
            // Reused across starts within one refresh, so calling start again restarts the same
            // animator instead of stacking several.
            if (rotationAnimator == null) {
                // Animates the view's rotation from 0 to 360 degrees over 800 ms with a linear
                // rate and endless repeats, which is a steady 450 degrees per second until it is
                // cancelled.
                rotationAnimator = ObjectAnimator.ofFloat(progressImage, "rotation", 0f, 360f);
                rotationAnimator.setDuration(800);
                rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
                rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                rotationAnimator.setInterpolator(new LinearInterpolator());
            }
            rotationAnimator.start();
        }
    }

    /**
     * Target of the delayed post in onFinish; it does nothing when it runs.
     */
    private static void noop() {
        // no-op
    }

}
