/*
 * Renders one two-digit cell of the countdown: a tens TextView and a units TextView inflated from
 * count_down_digit, on a background drawable whose choice and text colors follow the scheme value.
 * setDigits updates the texts only when a digit changes and ignores values outside 0 to 9.
 * setDigitTextSize rescales the text and the padding together, and onMeasure bounds the cell in
 * both directions by the width it is given.
 */
package com.alsaria.special.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.special.R;

public class CountDownDigit extends LinearLayout {

    private TextView decadeText;
    private TextView unitText;

    /**
     * -1 never equals a valid digit, so the first in-range value always gets written.
     */
    private long lastDecade = -1;
    private long lastUnit = -1;

    public CountDownDigit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Starting padding is 2 dp left/right and 1 dp top/bottom; setDigitTextSize replaces it
        // with the same padding on all sides.
        int defaultPadding = DisplayUtils.dpToPx(context, 1);

        int unitPadding = DisplayUtils.dpToPx(context, 2);
        setPadding(unitPadding, defaultPadding, unitPadding, defaultPadding);

        initViews(context);
    }

    public CountDownDigit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.count_down_digit, this);

        decadeText = view.findViewById(R.id.decade_digit);
        unitText = view.findViewById(R.id.unit_digit);

        setBackgroundResource(R.drawable.special_count_down_bg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and 0 under UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // The given width becomes an AT_MOST limit for both width and height, and LinearLayout's
        // own measurement then sets the final size. The cell is thus measured inside a
        // width-by-width bound, which is 0 under an UNSPECIFIED width.
        int sizeSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
        super.onMeasure(sizeSpec, sizeSpec);
    }


    /**
     * 0 gives the white background with color_333333 text; 1 gives the background set in initViews
     * with color_ffffff text; any other value gives the ccc background with color_ffffff text.
     */
    public void setColorScheme(int colorScheme) {
        if (colorScheme == 0) {
            setBackgroundResource(R.drawable.special_count_down_bg_white);
            decadeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            unitText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        } else if(colorScheme == 1){
            setBackgroundResource(R.drawable.special_count_down_bg);
            decadeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
            unitText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
        }else{
            setBackgroundResource(R.drawable.special_count_down_bg_ccc);
            decadeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
            unitText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
        }
    }

    public void setDigits(long decade, long unit) {
        try {
            // Out-of-range values leave the old text in place, and unchanged digits skip setText;
            // e.g. going from 59 to 58 rewrites only the units view.
            if (decade < 10 && decade >= 0 && (decade != lastDecade)) {
                decadeText.setText(decade + "");
                setLastDecade(decade);
            }
            if (unit >= 0 && unit < 10 && (unit != lastUnit)) {
                unitText.setText(unit + "");
                setLastUnit(unit);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    private void setLastDecade(long decade) {
        lastDecade = decade;
    }

    private void setLastUnit(long unit) {
        lastUnit = unit;
    }

    // 以字号16、内边距4dp为基准按字号比例缩放内边距
    public void setDigitTextSize(float textSize) {
        decadeText.setTextSize(textSize);
        unitText.setTextSize(textSize);
        // Padding scales from 4 dp at text size 16. If dpToPx(4) is 12 px, size 12 gives 12 * 12 /
        // 16 = 9 px on every side, truncated by the int cast.
        int padding = (int) (DisplayUtils.dpToPx(getContext(), 4) * textSize / 16);
        setPadding(padding, padding, padding, padding);
    }
}
