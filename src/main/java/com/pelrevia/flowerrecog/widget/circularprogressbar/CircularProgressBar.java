/*
 * Draws a ring whose arc grows clockwise from the top in proportion to progress/max. setMax and
 * setProgress clamp their values, redraw, and report every change to the listener.
 */
package com.pelrevia.flowerrecog.widget.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 圆形进度条：灰色圆环上从顶部顺时针画出进度弧
 */
public class CircularProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private OnProgressChangeListener listener;

    public CircularProgressBar(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        // Keeps max at least 1 so the divisions in onDraw and the listener never divide by zero,
        // and re-clamps the current progress to the new range.
        this.max = Math.max(1, max);
        setProgress(progress);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
        if (listener != null) {
            // Fires on every call, even when the value did not change; e.g. 30 of 120 reports a
            // rate of 0.25.
            listener.onChange(max, this.progress, (float) this.progress / max);
        }
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Pulls the oval in by half the stroke width so the stroke stays inside the centered
        // square.
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#5BA997"));
        // Starts at -90 degrees (the top); e.g. progress 25 of 100 sweeps 90 degrees, ending at
        // the three o'clock position.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }

    public interface OnProgressChangeListener {
        /**
         * @param max      最大值
         * @param progress 当前进度
         * @param rate     进度比例 0~1
         */
        void onChange(int max, int progress, float rate);
    }
}
