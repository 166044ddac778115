/*
 * Gives MaskedImage an oval mask that fills the view, so the image is clipped to a circle, or to
 * an ellipse when the view is not square.
 */
package com.pelrevia.flowerrecog.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMask() {
		// The mask matches the view's current size, which MaskedImage checks before reusing it.
		// Under DST_IN only the alpha of the opaque oval matters, so the grey color is never
		// visible. Pixels outside the oval stay transparent and cut the image away.
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xff424242);
		float w = getWidth(), h = getHeight();
		canvas.drawOval(new RectF(0, 0, w, h), paint);
		return mask;
	}
}
