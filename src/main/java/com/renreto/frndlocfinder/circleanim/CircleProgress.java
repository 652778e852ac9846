/*
 * Draws a red 270-degree arc whose start angle turns through a full circle. startAnim drives the
 * shared angle field from a ValueAnimator, and onDraw reads it on each redraw.
 */
package com.renreto.frndlocfinder.circleanim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A turning arc, shown while the app waits for a connection.
 */
public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float angle;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // With the 8-pixel stroke width, onDraw insets the oval by 8 on every side.
        paint.setStrokeWidth(8);
        paint.setColor(Color.RED);
    }

    public void startAnim() {
        // Each call builds and starts a new animator running 0 to 360 degrees once per second,
        // with no end. Every update stores the angle and calls invalidate, so onDraw repaints at
        // the new position.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by the full stroke width keeps
        // its outer half inside the view.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // A sweep of 270 leaves a 90-degree gap, and that gap is what appears to turn as the angle
        // changes.
        canvas.drawArc(oval, angle, 270, false, paint);
    }
}
