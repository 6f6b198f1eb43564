// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by the registry.
// A plain vertical layout: the header above the content shows while refreshing, the footer below it
// while loading more. There is no drag: autoRefresh() and autoLoadMore() stand for a finished pull.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    protected static DefaultRefreshHeaderCreator sHeaderCreator;
    protected static DefaultRefreshFooterCreator sFooterCreator;

    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected RefreshState mState = RefreshState.None;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mManualLoadMore = false;
    protected boolean mFooterNoMoreData = false;
    protected int[] mPrimaryColors;
    protected final int mHeaderHeight = DensityUtil.dp2px(100);
    protected final int mFooterHeight = DensityUtil.dp2px(60);

    protected final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshKernel requestDrawBackgroundForHeader(int backgroundColor) {
            if (backgroundColor != 0 && mRefreshHeader != null) {
                mRefreshHeader.getView().setBackgroundColor(backgroundColor);
            }
            return this;
        }

        @Override
        public RefreshKernel requestDrawBackgroundForFooter(int backgroundColor) {
            if (backgroundColor != 0 && mRefreshFooter != null) {
                mRefreshFooter.getView().setBackgroundColor(backgroundColor);
            }
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    /**
     * Every layout in the app is inflated with only its content inside, and ChimeSiteApp sets the
     * default creators when its class loads, so the header and footer are taken from them here,
     * once, as the real layout does when none was given.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every child, even a header or footer placed in the XML, is stretched as content here,
        // while the real layout takes such children as its own header and footer.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        if (sHeaderCreator != null) {
            mRefreshHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
        }
        if (sFooterCreator != null) {
            mRefreshFooter = sFooterCreator.createRefreshFooter(getContext(), this);
        }
        if (mRefreshHeader != null) {
            attach(mRefreshHeader, 0, mHeaderHeight);
        }
        if (mRefreshFooter != null) {
            attach(mRefreshFooter, getChildCount(), mFooterHeight);
        }
    }

    private void attach(RefreshInternal internal, int index, int height) {
        View view = internal.getView();
        addView(view, index, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setVisibility(GONE);
        internal.onInitialized(mKernel, height, height * 2);
        if (mPrimaryColors != null) {
            internal.setPrimaryColors(mPrimaryColors);
        }
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        // Only the header creator calls this, before the header and footer are attached, and
        // attach hands the colours on.
        mPrimaryColors = colors;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        // Nothing loads more on its own here, so the setting has no effect.
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean autoRefresh() {
        // The whole refresh runs in one synchronous pass and the listener is called at once,
        // whereas the real layout first animates the header open before refreshing starts.
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        RefreshHeader header = mRefreshHeader;
        if (header != null) {
            header.getView().setVisibility(VISIBLE);
            header.onPulling(1f, mHeaderHeight, mHeaderHeight, mHeaderHeight * 2);
        }
        notifyStateChanged(RefreshState.RefreshReleased);
        if (header != null) {
            header.onReleased(this, mHeaderHeight, mHeaderHeight * 2);
        }
        notifyStateChanged(RefreshState.Refreshing);
        if (header != null) {
            header.onStartAnimator(this, mHeaderHeight, mHeaderHeight * 2);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        // As with autoRefresh, Loading is reached and the listener called in one synchronous pass,
        // with none of the footer animation or delay of the real layout.
        if (mState != RefreshState.None || !mEnableLoadMore || mFooterNoMoreData) {
            return false;
        }
        RefreshFooter footer = mRefreshFooter;
        if (footer != null) {
            footer.getView().setVisibility(VISIBLE);
        }
        notifyStateChanged(RefreshState.PullUpToLoad);
        if (footer != null) {
            footer.onPulling(1f, mFooterHeight, mFooterHeight, mFooterHeight * 2);
        }
        notifyStateChanged(RefreshState.ReleaseToLoad);
        notifyStateChanged(RefreshState.LoadReleased);
        if (footer != null) {
            footer.onReleased(this, mFooterHeight, mFooterHeight * 2);
        }
        notifyStateChanged(RefreshState.Loading);
        if (footer != null) {
            footer.onStartAnimator(this, mFooterHeight, mFooterHeight * 2);
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Here the header closes at once and the state goes straight back to None; the real
        // finishRefresh waits a short delay and passes through RefreshFinish first.
        if (mState == RefreshState.Refreshing) {
            if (mRefreshHeader != null) {
                mRefreshHeader.onFinish(this, true);
            }
            notifyStateChanged(RefreshState.None);
            if (mRefreshHeader != null) {
                mRefreshHeader.getView().setVisibility(GONE);
            }
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        // Likewise this skips the delay and the LoadFinish state that the real finishLoadMore goes
        // through.
        if (mState == RefreshState.Loading) {
            if (mRefreshFooter != null) {
                mRefreshFooter.onFinish(this, true);
            }
            notifyStateChanged(RefreshState.None);
            if (mRefreshFooter != null) {
                mRefreshFooter.getView().setVisibility(GONE);
            }
        }
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    protected void notifyStateChanged(RefreshState state) {
        RefreshState oldState = mState;
        if (oldState == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, oldState, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, oldState, state);
        }
    }
}
