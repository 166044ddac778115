/*
 * Draws the image drawable into an offscreen layer, then paints a mask bitmap from the subclass
 * over it with DST_IN, so only pixels where the mask is opaque survive. Subclasses define the
 * shape through createMask. The mask paint and the mask itself are built lazily during drawing and
 * reused on later frames.
 */
package com.pelrevia.flowerrecog.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public abstract class MaskedImage extends AppCompatImageView {
	/**
	 * DST_IN keeps the destination pixels scaled by the mask's alpha, so transparent areas of the
	 * mask erase the image.
	 */
	private static final Xfermode xfermode = new PorterDuffXfermode(
			PorterDuff.Mode.DST_IN);
	private Paint maskPaint;
	private Bitmap cachedMask;

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Called from onDraw when no usable mask is cached. The result should match the view's current
	 * width and height; otherwise it is rebuilt on every draw.
	 */
	public abstract Bitmap createMask();

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			try {
				if (maskPaint == null) {
					maskPaint = new Paint();
					maskPaint.setFilterBitmap(false);
					maskPaint.setXfermode(xfermode);
				}
				// The separate layer makes DST_IN act only on the drawable just drawn, not on what
				// is already on the canvas; restoreToCount(sc) composites the result back.
				int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
						Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
								| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
								| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
								| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

				// Stretches the drawable over the whole view and never calls the ImageView's own
				// drawing, so the scale type does not apply here.
				drawable.setBounds(0, 0, getWidth(), getHeight());
				drawable.draw(canvas);
				// The mask is rebuilt when it is missing, recycled, or a different size. For
				// example, a cached 100x100 mask is replaced once the view becomes 120x100.
				if (cachedMask == null || cachedMask.isRecycled() || cachedMask.getWidth() != getWidth() || cachedMask.getHeight() != getHeight())
					cachedMask = createMask();
				canvas.drawBitmap(cachedMask, 0, 0, maskPaint);
				canvas.restoreToCount(sc);
			} catch (Exception e) {
				StringBuilder localStringBuilder = new StringBuilder()
						.append("Attempting to draw with recycled bitmap. View ID = ");
				System.out.println("localStringBuilder==" + localStringBuilder);
			}
		}
	}
}
