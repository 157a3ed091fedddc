/*
 * Applies Android text spans to a string and puts the styled result into a TextView: a
 * strikethrough over the whole text, a 12dp size on the first, last or last three characters, and
 * foreground colours on a chosen range. Each method builds a new SpannableString from the plain
 * text, so styles from an earlier call on the same view are not kept. A lazily created shared
 * instance is available through getInstance, and the constructor is also public.
 */
package com.tellevio.android.groupon.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

/**
 * 给文本改变字体或颜色……
 */
public class SpanText {

	/**
	 * Created on the first getInstance call; the check-then-create has no locking, so it relies on
	 * callers using a single thread such as the UI thread.
	 */
	private static SpanText instance;

	public SpanText() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static SpanText getInstance() {
		if (instance == null) {
			instance = new SpanText();
		}
		return instance;
	}

	/**
	 * 设置删除线
	 */
	public void setStrikethrough(TextView mPriceTv, String marketPrice) {
		SpannableString sp = new SpannableString(marketPrice);
		StrikethroughSpan ssp = new StrikethroughSpan();
		// The span covers the whole string, e.g. 0..4 for "¥200"; an empty string gives a 0..0
		// span.
		sp.setSpan(ssp, 0, marketPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A null TextView is accepted here: the span is built and then discarded.
		if (mPriceTv != null) {
			mPriceTv.setText(sp);
		}
	}

	/**
	 * Shrinks only the first character to 12dp, e.g. the "$" in "$1588", through setAbsoluteSize
	 * with range 0..1; the text needs at least one character for that range.
	 */
	public void setFirstCharSmall(TextView newPriceTxt,String text) {
		//$1588
		setAbsoluteSize(newPriceTxt, text, 0, 1, 12);
	}

	/**
	 * The size is in dp because the second AbsoluteSizeSpan argument is true; startNumber is
	 * inclusive, endNumber is exclusive, and both must lie within the text or setSpan throws.
	 */
	public void setAbsoluteSize(TextView resultTv, String text, int startNumber, int endNumber, int size) {
		SpannableString sp = SpannableString.valueOf(text);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
		sp.setSpan(ass, startNumber, endNumber, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (resultTv != null) {
			resultTv.setText(sp);
		}
	}

	/**
	 * Shrinks the first and last characters to 12dp, e.g. "¥" (0..1) and "起" (3..4) in "¥99起"; for
	 * a one-character text both spans land on that same character.
	 */
	public void setEdgeCharsSmall(TextView priceUnitTv,String text) {
		SpannableString sp = SpannableString.valueOf(text);
		sp.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new AbsoluteSizeSpan(12, true), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (priceUnitTv != null) {
			priceUnitTv.setText(sp);
		}
	}

	public void setForegroundColor(Context context, TextView resultTv, String text, int start, int end) {
		SpannableString sp = new SpannableString(text);
		// The colour comes from the app resource color_D30775; unlike the size setters, resultTv
		// must not be null here.
		ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.color_D30775));
		sp.setSpan(fcs, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		resultTv.setText(sp);
	}

	/**
	 * Same as setForegroundColor, but the caller passes the colour int directly, so no Context is
	 * needed.
	 */
	public void setForegroundColorValue(TextView resultTv, String text, int start, int end,int value) {
		SpannableString sp = new SpannableString(text);
		ForegroundColorSpan fcs = new ForegroundColorSpan(value);
		sp.setSpan(fcs, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		resultTv.setText(sp);
	}

	/**
	 * Applies two spans of the same colour, one on the first character and one on start..end; when
	 * start is 0 they overlap.
	 */
	public void setEdgeForegroundColor(TextView resultTv,String text,int start,int end,int color){
		SpannableString sp = new SpannableString(text);
		sp.setSpan(new ForegroundColorSpan(color), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		resultTv.setText(sp);
	}

	public void setEdgeSmallAndColor(Context context, TextView priceUnitTv,String text,int start,int end){
		SpannableString sp = new SpannableString(text);
		sp.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Shrinks the last three characters, e.g. 4..7 ("元/人") in "¥128元/人", so the text must be
		// at least three characters long.
		sp.setSpan(new AbsoluteSizeSpan(12, true), text.length() - 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A grey from color_aaaaaa is laid over start..end on top of the size spans.
		ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.color_aaaaaa));
		sp.setSpan(fcs, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		if (priceUnitTv != null) {
			priceUnitTv.setText(sp);
		}
	}

	/**
	 * Same as setEdgeSmallAndColor, except that only the final character is shrunk instead of the
	 * last three.
	 */
	public void setEdgeSmallAndLastColor(Context context, TextView priceUnitTv,String text,int start,int end){
		SpannableString sp = new SpannableString(text);
		sp.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new AbsoluteSizeSpan(12, true), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.color_aaaaaa));
		sp.setSpan(fcs, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		if (priceUnitTv != null) {
			priceUnitTv.setText(sp);
		}
	}

}
