/*
 * An ImageView whose measured height is derived from its measured width and the aspect ratio of
 * the drawable field. The default measurement is kept when the width is zero, when the width is
 * above 8192, or when the field is null.
 */
package com.tellevio.android.widget.ImageFliper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class AvatarImageView extends ImageView {

	private Drawable drawable;
	
	private static int placeholderWidth = 0;
	private static int placeholderHeight = 0;
	
	private static SoftReference<Bitmap> cachedBitmap = new SoftReference<Bitmap>(
			null);

	public AvatarImageView(Context context) {
		super(context);
	}

	public AvatarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int vw = getMeasuredWidth();

		if (getMeasuredWidth() > 0 && drawable != null) {
			if (vw <= 8192) {
				// The height is the width times intrinsic height over intrinsic width. For a width
				// of 720 and a 400×300 drawable, that gives 720/400×300 = 540.
				setMeasuredDimension(vw, (int) (((float) vw / (float) drawable
						.getIntrinsicWidth()) * (float) drawable.getIntrinsicHeight()));
			}
		}
	}
}
