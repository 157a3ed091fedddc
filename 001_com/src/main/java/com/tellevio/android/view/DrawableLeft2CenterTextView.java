/*
 * A TextView that moves its drawing to the right so the left compound drawable, its padding and
 * the text are centred together across the view's width. The text width is measured as one
 * unbroken line with the view's paint. When there is no left drawable it draws as a plain
 * TextView.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 让文字和左侧图片整体居中
 * */
public class DrawableLeft2CenterTextView extends TextView {

	public DrawableLeft2CenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawableLeft2CenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableLeft2CenterTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) {
			Drawable drawableLeft = drawables[0];
			if (drawableLeft != null) {
				float textWidth = getPaint().measureText(getText().toString());
				int drawablePadding = getCompoundDrawablePadding();
				int drawableWidth = drawableLeft.getIntrinsicWidth();
				float bodyWidth = drawableWidth + textWidth + drawablePadding;
				// Example: a width of 300, a 24 px icon, 8 px padding and 100 px of text give a
				// body of 132, so the canvas shifts 84 px to the right.
				canvas.translate((getWidth() - bodyWidth) / 2, 0);
			}
		}
		super.onDraw(canvas);
	}
}
