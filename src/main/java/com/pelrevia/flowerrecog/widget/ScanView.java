/*
 * Draws a line that sweeps down the view every two seconds with a fading trail above it, and
 * reports a progress value. A single tick runnable, posted every 30 ms while the view is shown,
 * updates elapsed, calls the listener and invalidates the view; onDraw reads elapsed to place the
 * line. Ticking starts on attach or when the view becomes visible, and stops on detach or once the
 * view is no longer shown.
 */
package com.pelrevia.flowerrecog.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 识别时覆盖在图片上的扫描动画，并回调识别进度（趋近但不到达 total，识别结束后由界面隐藏）
 */
public class ScanView extends View {
    private static final int TOTAL = 100;
    private static final int FRAME_MS = 30;
    private static final int SCAN_PERIOD_MS = 2000;
    private static final float PROGRESS_TIME_MS = 3000f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trailPaint = new Paint();
    private ProgressListener listener;
    private long startTime;
    /**
     * Written by tick and read by onDraw, both on the UI thread.
     */
    private long elapsed;
    /**
     * Set by start and cleared by tick or on detach, so at most one tick loop is posted at a time.
     */
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops the loop once the view or an ancestor is hidden, and resets running so a later
            // start can post the loop again.
            if (!isShown()) {
                running = false;
                return;
            }
            elapsed = SystemClock.uptimeMillis() - startTime;
            if (listener != null) {
                // Progress rises as 99 × (1 − e^(−t/3000)): about 63 after 3 s and about 86 after
                // 6 s. It never reaches 99, and so never reaches TOTAL.
                listener.onProgress((float) (TOTAL - 1) * (1f - (float) Math.exp(-elapsed / PROGRESS_TIME_MS)), TOTAL);
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#5BA997"));
    }

    public void setOnProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            start();
        }
    }

    private void start() {
        // Prevents posting a second loop, and prevents posting before attach when there is no
        // window. Each start resets startTime, so the sweep and the progress begin again from
        // zero.
        if (!running && getWindowToken() != null) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            post(tick);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The line is 1% of the height thick, with a minimum of 2px.
        linePaint.setStrokeWidth(Math.max(2f, h / 100f));
        // The trail gradient covers a quarter of the height, transparent at the top and tinted at
        // the bottom. It is set here because it depends on h.
        trailPaint.setShader(new LinearGradient(0, 0, 0, h / 4f, Color.TRANSPARENT, 0x665BA997, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The line position loops once per period; with h=800 and elapsed 2500, the line is at
        // 800×500/2000 = 200.
        float y = h * (elapsed % SCAN_PERIOD_MS) / (float) SCAN_PERIOD_MS;
        canvas.save();
        // Shifts the origin so the quarter-height trail ends exactly at the line.
        canvas.translate(0, y - h / 4f);
        canvas.drawRect(0, 0, w, h / 4f, trailPaint);
        canvas.restore();
        canvas.drawLine(0, y, w, y, linePaint);
    }

    public interface ProgressListener {
        void onProgress(float current, int total);
    }
}
