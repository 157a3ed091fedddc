/*
 * A text view that can pulse one of its compound drawables: over 800 ms the drawable grows to 1.5
 * times its size while fading out, then returns to normal. The animIndex attribute chooses the
 * drawable; without it, the first non-null one in left, top, right, bottom order is used. The
 * animator is built in the constructor only if a drawable exists then, so playPulse does nothing
 * for a view that had none at construction. playPulse picks the drawable again on each call, so
 * the drawable the listener animates follows later changes.
 */
package com.alsaria.comment.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.alsaria.comment.R;

public class ComponentAnimableTextView extends AppCompatTextView {

    private ValueAnimator animator;
    private Drawable drawable;
    private int animIndex = -1;

    public ComponentAnimableTextView(Context context) {
        this(context, null);
    }

    public ComponentAnimableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ComponentAnimableTextView);
        animIndex = typedArray.getInt(R.styleable.ComponentAnimableTextView_animIndex, -1);
        typedArray.recycle();
        drawable = pickCompoundDrawable();
        if (drawable == null)
            return;
        animator = ValueAnimator.ofFloat(1f, 1.5f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The offset runs 0 → 0.5 → 0. The bounds widen by half the growth on each side,
                // so the drawable grows about its centre: at 0.5, a 40px icon gets bounds −10 to
                // 50. The alpha at 0.5 is 255 − 0.5 × 255 / 0.5 = 0, fully transparent at the
                // peak.
                float offset = (float) animation.getAnimatedValue() - 1;
                int horizontalOffset = (int) (drawable.getIntrinsicWidth() * offset / 2);
                int verticalOffset = (int) (drawable.getIntrinsicHeight() * offset / 2);
                drawable.setBounds(-horizontalOffset, -verticalOffset, drawable.getIntrinsicWidth() + horizontalOffset, drawable.getIntrinsicHeight() + verticalOffset);
                drawable.setAlpha((int) (255 - offset * 255 / 0.5f));
            }
        });
    }

    public void playPulse() {
        if (animator == null)
            return;
        Drawable temp = pickCompoundDrawable();
        if (temp == null)
            return;
        drawable = temp;
        animator.start();
    }

    private Drawable pickCompoundDrawable () {
        Drawable[] drawables = getCompoundDrawables();
        if (-1 != animIndex) {
            // Taking the value modulo 4 maps it onto the slots left, top, right and bottom, so 5
            // picks top. The chosen slot can be null, and callers then skip the pulse.
            return drawables[animIndex % 4];
        }
        if (drawables[0] != null) {
            return drawables[0];
        }
        else if (drawables[1] != null) {
            return drawables[1];
        }
        else if (drawables[2] != null) {
            return drawables[2];
        }
        else if (drawables[3] != null) {
            return drawables[3];
        }
        return null;
    }
}
