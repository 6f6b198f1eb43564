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

import java.util.ArrayList;
import java.util.List;

/** Draws SVG path data, scaled from the paths' own bounds to the drawable's bounds. */
public class PathsDrawable extends Drawable {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final List<Path> paths = new ArrayList<>();
    protected int[] colors = {0xff909090};
    protected final RectF pathBounds = new RectF();

    public PathsDrawable() {
        paint.setStyle(Paint.Style.FILL);
    }

    public void parserColors(int... colors) {
        this.colors = colors;
        invalidateSelf();
    }

    public void parserPaths(String... paths) {
        this.paths.clear();
        pathBounds.setEmpty();
        RectF bounds = new RectF();
        for (String data : paths) {
            Path path = PathParser.createPathFromPathData(data);
            path.computeBounds(bounds, true);
            pathBounds.union(bounds);
            this.paths.add(path);
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (paths.isEmpty() || bounds.isEmpty() || pathBounds.isEmpty()) {
            return;
        }
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / pathBounds.width(), bounds.height() / pathBounds.height());
        canvas.translate(-pathBounds.left, -pathBounds.top);
        for (int i = 0; i < paths.size(); i++) {
            paint.setColor(colors.length == 0 ? 0xff909090 : colors[Math.min(i, colors.length - 1)]);
            canvas.drawPath(paths.get(i), paint);
        }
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
