/*
 * Draws one two-digit number as the backgrounds of two images, picking one of the zero-to-nine
 * drawables for each digit. setDigits caches the value shown in each position. It only changes an
 * image when the new value is in range and differs from the cache, so repeated ticks with the same
 * digit do no work.
 */
package com.tellevio.android.groupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

/**
 * CountDownDigit
 * 用来显示倒计时中的每个数字
 *
 */
public class CountDownDigit extends LinearLayout {

    // decadeImage，unitImage（十位数,个位数）
    private ImageView decadeImage, unitImage;
    /**
     * -1 means nothing is shown yet; because it never matches a valid digit, the first setDigits
     * call sets both images.
     */
    private long decadeValue = -1, unitValue = -1;

    public CountDownDigit(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }

        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // 获得主布局
        View layout = inflater.inflate(R.layout.count_down_digit, this);

        // 初始化
        decadeImage = (ImageView) layout.findViewById(R.id.decade_digit);
        unitImage = (ImageView) layout.findViewById(R.id.unit_digit);
    }

    /**
     * Values outside 0 to 9 are ignored and leave the previous image, e.g. setDigits(12, 3) only
     * updates the units image. An OutOfMemoryError while loading a drawable is caught and printed.
     * The cache for that position is then left unchanged, so the next call tries again.
     */
    public void setDigits(long elementValue1, long elementValue2) {
        try {
            if ((elementValue1 < 10 && elementValue1 >= 0) && elementValue1 != decadeValue) {
                // 设置十位数的背景图
                decadeImage.setBackgroundResource(getDigitResource(elementValue1));
                setDecadeValue(elementValue1);
            }
            if ((elementValue2 >= 0 && elementValue2 < 10) && elementValue2 != unitValue) {
                // 设置个位数的背景图
                unitImage.setBackgroundResource(getDigitResource(elementValue2));
                setUnitValue(elementValue2);
            }
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
    }

    private void setDecadeValue(long value) {
        this.decadeValue = value;
    }

    private void setUnitValue(long value) {
        this.unitValue = value;
    }

     /**
      * Maps a digit to its drawable; setDigits never reaches the -1 default because it only passes
      * values from 0 to 9.
      */
     private int getDigitResource(long digit) {
        switch ((int) digit) {
            case 0:
                return R.drawable.zero;
            case 1:
                return R.drawable.one;
            case 2:
                return R.drawable.two;
            case 3:
                return R.drawable.three;
            case 4:
                return R.drawable.four;
            case 5:
                return R.drawable.five;
            case 6:
                return R.drawable.six;
            case 7:
                return R.drawable.seven;
            case 8:
                return R.drawable.eight;
            case 9:
                return R.drawable.nine;
            default:
                return -1;
        }
    }

}
