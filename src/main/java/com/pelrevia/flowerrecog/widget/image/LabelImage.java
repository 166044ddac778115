package com.pelrevia.flowerrecog.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.util.AppUtil;

/**
 * An image button that writes its word (its content description) across the middle of its picture, so that a button
 * whose picture is a plain stand-in shape still tells what it does.
 */
public class LabelImage extends ImageView {
	private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LabelImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		wordPaint.setColor(ContextCompat.getColor(context, R.color.dark_black));
		wordPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word != null) {
			// At most 14dp, and smaller for long words so they fit: width / (length + 1). For
			// example, 200px wide and 4 letters gives 40px, whichever is smaller.
			wordPaint.setTextSize(Math.min(AppUtil.dp2px(14), getWidth() / (word.length() + 1f)));
			// Ascent is negative, so this baseline puts the middle of the text at the middle of
			// the view.
			canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - wordPaint.ascent() - wordPaint.descent()) / 2f, wordPaint);
		}
	}
}
