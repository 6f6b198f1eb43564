// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by the registry.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * A turning arc that shows work in progress. The app only keeps a field of this type (never
 * assigned) and calls start, stop and setColor on it behind null checks, so no body is needed.
 */
public abstract class ProgressDrawable extends Drawable implements Animatable {

    public abstract void setColor(int color);
}
