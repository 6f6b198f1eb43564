/*
 * Draws its children normally and then erases each corner outside a quarter circle, giving a
 * separate rounded radius per corner. dispatchDraw opens an offscreen layer and lets the children
 * draw into it. It then fills the four corner shapes with a DST_OUT paint, which clears the pixels
 * they cover, and restores so the layer is composited back. The radii are read from XML attributes
 * at construction, and a corner whose radius is 0 or less stays square.
 */
package com.meltavex.android.chimesite.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meltavex.android.chimesite.R;

/**
 * 四角圆角的 FrameLayout 容器。
 * 使用 PorterDuff.Mode.DST_OUT 将四角绘制为透明。
 */
public class RoundCornerFrameLayout extends FrameLayout {

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private Paint cornerPaint;
    private Paint layerPaint;

    public RoundCornerFrameLayout(Context context) {
        this(context, null);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each corner falls back to the shared radius, which defaults to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerFrameLayout);
        // getDimension returns pixels already converted from the unit written in the XML.
        float allRadius = a.getDimension(R.styleable.RoundCornerFrameLayout_rcRadius, 0);
        topLeftRadius = a.getDimension(R.styleable.RoundCornerFrameLayout_rcTopLeftRadius, allRadius);
        topRightRadius = a.getDimension(R.styleable.RoundCornerFrameLayout_rcTopRightRadius, allRadius);
        bottomLeftRadius = a.getDimension(R.styleable.RoundCornerFrameLayout_rcBottomLeftRadius, allRadius);
        bottomRightRadius = a.getDimension(R.styleable.RoundCornerFrameLayout_rcBottomRightRadius, allRadius);
        a.recycle();

        cornerPaint = new Paint();
        // Under DST_OUT only this paint's alpha counts: full opacity erases the covered pixels
        // completely, and anti-aliasing softens the edge of the arc.
        cornerPaint.setColor(0xFFFFFFFF);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer limits DST_OUT to this view's own drawing; without it the corner
        // fill would also erase what was already on the canvas beneath the view.
        canvas.saveLayer(
                new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
                layerPaint,
                Canvas.ALL_SAVE_FLAG
        );
        super.dispatchDraw(canvas);
        clipTopLeft(canvas);
        clipTopRight(canvas);
        clipBottomLeft(canvas);
        clipBottomRight(canvas);
        // Restoring composites the layer, with its corners erased, onto the real canvas.
        canvas.restore();
    }

    /** 裁剪左上角：透明正方形 + 反向弧 */
    private void clipTopLeft(Canvas canvas) {
        // The path goes from (0, r) to the corner, over to (r, 0), then along the arc of the 2r
        // square from -90 back to 180 degrees, so the closed shape is the square corner minus the
        // quarter disc; for r = 20 it is the 20x20 corner outside a circle centred at (20, 20).
        if (topLeftRadius <= 0) return;
        Path path = new Path();
        path.moveTo(0, topLeftRadius);
        path.lineTo(0, 0);
        path.lineTo(topLeftRadius, 0);
        path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /** 裁剪右上角 */
    private void clipTopRight(Canvas canvas) {
        if (topRightRadius <= 0) return;
        // Reads the width at draw time, so the corner follows resizes; the arc runs from 0 degrees
        // at (w, r) to -90 degrees at (w - r, 0).
        int w = getWidth();
        Path path = new Path();
        path.moveTo(w - topRightRadius, 0);
        path.lineTo(w, 0);
        path.lineTo(w, topRightRadius);
        path.arcTo(new RectF(w - topRightRadius * 2, 0, w, topRightRadius * 2), 0, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /** 裁剪左下角 */
    private void clipBottomLeft(Canvas canvas) {
        if (bottomLeftRadius <= 0) return;
        int h = getHeight();
        Path path = new Path();
        path.moveTo(0, h - bottomLeftRadius);
        path.lineTo(0, h);
        path.lineTo(bottomLeftRadius, h);
        // The oval is centred at (r, h - r); the arc runs from 90 degrees at (r, h) to 180 degrees
        // at (0, h - r).
        path.arcTo(new RectF(0, h - bottomLeftRadius * 2, bottomLeftRadius * 2, h), 90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /** 裁剪右下角 */
    private void clipBottomRight(Canvas canvas) {
        if (bottomRightRadius <= 0) return;
        int h = getHeight();
        int w = getWidth();
        Path path = new Path();
        path.moveTo(w - bottomRightRadius, h);
        path.lineTo(w, h);
        path.lineTo(w, h - bottomRightRadius);
        // The oval is centred at (w - r, h - r); the arc runs from 0 degrees at (w, h - r) to 90
        // degrees at (w - r, h).
        path.arcTo(new RectF(w - bottomRightRadius * 2, h - bottomRightRadius * 2, w, h), 0, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }
}
