/*
 * Draws a full grey ring and, over it, a green arc running clockwise from the top. The arc's sweep
 * is the progress share of 360 degrees. setProgress stores the value and invalidates, so onDraw
 * repaints.
 */
package com.belnono.tunnel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring: grey track, green arc for the progress (0 to 100). */
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side. For a 200 by 100 view it is 10, and the
        // ring's bounds are inset by 10 on every side.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.rgb(0, 160, 80));
        // Progress is not clamped: 50 sweeps 180 degrees, and anything of 100 or more draws the
        // whole ring.
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, paint);
    }
}
