/*
 * Draws a static arc from the top covering the clamped percent of a ring; startIndeterminate and
 * stopOk just fill it, unanimated.
 */
package com.github.jlmd.animatedcircleloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the animated loading view: a ring whose arc shows the percent given, full when
 * indeterminate or stopped.
 */
public class AnimatedCircleLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int percent;

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
        paint.setColor(Color.parseColor("#3F51B5"));
    }

    public void startDeterminate() {
        setPercent(0);
    }

    public void startIndeterminate() {
        setPercent(100);
    }

    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void stopOk() {
        setPercent(100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        oval.set(getWidth() / 2f - size, getHeight() / 2f - size, getWidth() / 2f + size, getHeight() / 2f + size);
        canvas.drawArc(oval, -90, 360 * percent / 100f, false, paint);
    }
}
