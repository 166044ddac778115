/*
 * Stacks a CircularProgressBar and a centered TextView in one FrameLayout so that a label sits
 * over the ring. Progress calls go straight to the bar and text calls go to the label. Both
 * constructors build the children through initViews, so every setter relies on both fields being
 * non-null after construction.
 */
package com.pelrevia.flowerrecog.widget.circularprogressbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 中间显示文字的圆形进度条
 */
public class RateTextCircularProgressBar extends FrameLayout {

	/**
	 * Added first, so the FrameLayout draws it beneath the label.
	 */
	private CircularProgressBar progressBar;
	private TextView rateText;

	public RateTextCircularProgressBar(Context context) {
		super(context);
		initViews();
	}

	public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();

	}

	private void initViews() {

		progressBar = new CircularProgressBar(getContext());
		addView(progressBar);
		LayoutParams clp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		clp.gravity = Gravity.CENTER;
		progressBar.setLayoutParams(clp);

		// Added after the bar so it is drawn on top. It shares the same match-parent, centered
		// layout params, and setGravity centers the text within that full area.
		rateText = new TextView(getContext());
		addView(rateText);
		rateText.setLayoutParams(clp);
		rateText.setGravity(Gravity.CENTER);
		rateText.setTextColor(Color.BLACK);
		// The default size of 12 is in scaled pixels, the unit TextView.setTextSize(float) uses;
		// setTextSize below overrides it.
		rateText.setTextSize(12);

	}

	public void setMax(int max) {
		progressBar.setMax(max);
	}

	public void setOnProgressChangeListener(CircularProgressBar.OnProgressChangeListener onProgressChangeListener) {
		// A null listener is ignored rather than clearing the current one, so this method cannot
		// remove a listener once it is set.
		if (onProgressChangeListener != null && progressBar != null) {
			progressBar.setOnProgressChangeListener(onProgressChangeListener);
		}
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	public CircularProgressBar getCircularProgressBar() {
		return progressBar;
	}

	public void setTextSize(float textSize) {
		rateText.setTextSize(textSize);
	}

	public void setTextColor(int color) {
		rateText.setTextColor(color);
	}

	public void setText(String text) {
		rateText.setText(text);
	}

	public void setText(int resId) {
		rateText.setText(resId);
	}

}
