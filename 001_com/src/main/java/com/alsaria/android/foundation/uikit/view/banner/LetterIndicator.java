/*
 * Shows the page as text in the form position/count. updatePage stores the count that later
 * onPageSelected calls reuse. Scroll callbacks and color setters do nothing.
 */
package com.alsaria.android.foundation.uikit.view.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class LetterIndicator extends AppCompatTextView implements PageIndicator{

    /**
     * Zero until the first updatePage call.
     */
    private int count;

    public LetterIndicator(Context context) {
        super(context);
    }

    public LetterIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int p) {
        // Shows p as given, without reducing it modulo count.
        setText(p+"/"+count);
    }

    @Override
    public void updatePage(int p, int c) {
        count = c;
        setText(p+"/"+c);
    }

    @Override
    public void setColor(int color) {

    }

    @Override
    public void setSelectedColor(int color) {

    }

    @Override
    public void setUnselectedColor(int color) {

    }
}
