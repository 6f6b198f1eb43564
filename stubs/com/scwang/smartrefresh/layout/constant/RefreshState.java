// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by the registry.
package com.scwang.smartrefresh.layout.constant;

/** States the layout passes through; the stand-in has no drag, so it steps through them at once. */
public enum RefreshState {
    /**
     * The library has more states than this stub, including PullDownToRefresh and
     * ReleaseToRefresh.
     */
    None,
    PullUpToLoad,
    ReleaseToLoad,
    RefreshReleased,
    LoadReleased,
    Refreshing,
    Loading
}
