// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by the registry.
package com.scwang.smartrefresh.layout;

/** The library's resource ids; its attributes are declared in the app's res/values/attrs_feeds.xml. */
public final class R {
    public static final class styleable {
        public static final int[] ClassicsFooter = com.meltavex.android.chimesite.R.styleable.ClassicsFooter;
    }
}
