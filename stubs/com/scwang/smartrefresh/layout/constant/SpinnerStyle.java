// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by the registry.
package com.scwang.smartrefresh.layout.constant;

/** How a header or footer moves with the content; the order is the srlClassicsSpinnerStyle value. */
public enum SpinnerStyle {
    /**
     * The library also has FixedFront and MatchLayout.
     */
    Translate,
    Scale,
    FixedBehind
}
