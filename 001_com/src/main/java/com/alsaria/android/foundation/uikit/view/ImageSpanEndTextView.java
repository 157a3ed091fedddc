/*
 * Shows a string with an optional clickable icon after it. setTextWithEndImage sets the plain text
 * at once, then in a posted run rebuilds it with an image span and a click span over a placeholder
 * character, routing taps to clickListener.
 */
package com.alsaria.android.foundation.uikit.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * TextView的End显示ImageSpan的View
 */
public class ImageSpanEndTextView extends AppCompatTextView {
	/**
	 * Kept from the constructor for creating the ImageSpan.
	 */
	private Context context;
	private ClickCallback clickListener = null;
	
	public ImageSpanEndTextView(Context context) {
		super(context);
		storeContext(context);
	}
	
	public ImageSpanEndTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		storeContext(context);
	}
	
	public ImageSpanEndTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		storeContext(context);
	}
	
	public void setClickListener(ClickCallback clickListener) {
		this.clickListener = clickListener;
	}

	private void storeContext(Context context) {
		this.context = context;
	}
	
	public void setTextWithEndImage(final String text, final boolean isImageSpan, final int res) {
		// Null or empty text leaves the view unchanged.
		if(TextUtils.isEmpty(text))
			return;
		
		setText(new StringBuilder(text));
		setGravity(Gravity.CENTER_VERTICAL);
		
		// When isImageSpan is false the posted run still replaces the text, with the same plain
		// string.
		post(new Runnable() {
			@Override
			public void run() {
                int end = text.length();
				
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                if (isImageSpan) {
                	// For "abc" (end 3) the builder becomes "abc 1": index 3 is the space, and the
                	// image and click spans cover 4 to 5, so the icon replaces the "1".
                	String imageStr = " 1";
                    spannableStringBuilder.append(imageStr);
                    
                    // 设置右下角图标
                    ImageSpan span = new ImageSpan(context, res, ImageSpan.ALIGN_BASELINE);
                    spannableStringBuilder.setSpan(span, end + 1, end + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    
                    // 设置图标的点击事件
                    ClickableSpan clickable = new ClickableSpan() {
        				@Override
        				@SensorsDataInstrumented
        				public void onClick(View widget) {
        					// clickListener is read at tap time, so one set after the text still
        					// takes effect.
        					if(clickListener != null) {
        						clickListener.onClick();
        					}
        					SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        				}
        				@Override
        				public void updateDrawState(TextPaint ds) {
        				}
                    };
                    spannableStringBuilder.setSpan(clickable, end + 1, end + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    
                    // Needed for the ClickableSpan to receive taps.
                    setMovementMethod(LinkMovementMethod.getInstance());
                }
                ImageSpanEndTextView.this.setText(spannableStringBuilder);
			}
		});
	}
}
