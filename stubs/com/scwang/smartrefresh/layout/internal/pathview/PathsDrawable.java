// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by the registry.
package com.scwang.smartrefresh.layout.internal.pathview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.PathParser;

/**
 * Draws SVG path data, scaled from the path's own bounds to the drawable's bounds. The app always
 * passes exactly one path and one colour, so only the first of each is kept.
 */
public class PathsDrawable extends Drawable {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Path path;
    protected int color = 0xff909090;
    protected final RectF pathBounds = new RectF();

    public PathsDrawable() {
        paint.setStyle(Paint.Style.FILL);
    }

    public void parserColors(int... colors) {
        color = colors[0];
        invalidateSelf();
    }

    public void parserPaths(String... paths) {
        path = PathParser.createPathFromPathData(paths[0]);
        path.computeBounds(pathBounds, true);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (path == null || bounds.isEmpty() || pathBounds.isEmpty()) {
            return;
        }
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / pathBounds.width(), bounds.height() / pathBounds.height());
        canvas.translate(-pathBounds.left, -pathBounds.top);
        paint.setColor(color);
        canvas.drawPath(path, paint);
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(pathBounds.width());
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(pathBounds.height());
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
