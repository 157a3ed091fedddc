/*
 * TextView that shows two differently styled strings and, once laid out, shortens the first one to
 * keep the whole text within two lines. setTruncatedText sets both strings through
 * buildStyledText, then posts a check that runs after layout. If more than two lines result, the
 * check cuts characters from the end of text1, adds an ellipsis and sets the text again, leaving
 * text2 intact.
 */
package com.alsaria.search.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.search.R;

/**
 * 文本截断处理工具
 */
public class TruncationTextView extends AppCompatTextView {
	private Context context;

	public TruncationTextView(Context context) {
		this(context, null);
	}

	public TruncationTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TruncationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	/**
	 * 设置文本，超过两行时截断第一个文本
	 *
	 * @param text1 第一个文本
	 * @param text2     第二个文本 属性不同
	 */
	public void setTruncatedText( final String text1, final String text2) {
		setText(buildStyledText(context, text1, text2), TextView.BufferType.SPANNABLE);

		AppLogger.logDebug("===text===" + text1.length() + "===text2===" + text2.length());
		final int total = text1.length() + text2.length();
		final int lastExtra = text2.length() - 4;
		// Posted so that getLayout and its line count reflect the text just set; before layout
		// getLayout may be null, which the check below guards against.
		post(new Runnable() {
			 @Override
                     public void run() {
				StringBuilder sourceStr = new StringBuilder(getText().toString());
				AppLogger.logDebug("====SrcStr===="+sourceStr);
				if (getLayout() != null && getLayout().getLineCount() > 2) {
					CharSequence lineStr = sourceStr.substring(0, getLayout().getLineEnd(1));
					lineStr = lineStr.toString();
					// 计算第一个文本需要删去的字数
					int showNum = total - lineStr.length();
					// showNum starts as the number of characters past the second line and is then
					// adjusted. With text1 of 30 and text2 of 10 characters, total is 40 and
					// lastExtra 6. If two lines hold 36 characters, showNum 4 becomes (4-2)/2+2 =
					// 3; if they hold 39, it becomes 1+2 = 3; if they hold 20, it becomes 20-3 =
					// 17. This leaves 27, 27 and 13 characters of text1.
					if (showNum <= 2) {
						showNum += 2;
					} else if (showNum <= 2 + lastExtra) {
						showNum = (showNum - 2) / 2 + 2;
					} else {
						// 这些代表如果显示的text2超过lastExtra时，手动设置为lastExtra/2个
						showNum = showNum - lastExtra / 2;
					}
					AppLogger.logDebug("===lineStr==="+lineStr+"=="+"showNum=="+lineStr.length());
					// showNum must not exceed text1's length, or substring throws; the shortened
					// text is not measured again, so only one pass is made.
					String showText1 = text1.substring(0, text1.length() - showNum) + "...  ";
					setText(buildStyledText(context, showText1, text2), TextView.BufferType.SPANNABLE);
				}
			}
		});
	}

	/**
	 * style0 covers the first title1.length() characters and style1 the next title2.length(), so
	 * the formatted string must start with title1 followed directly by title2.
	 */
	private SpannableString buildStyledText(final Context context, String title1, String title2) {
		SpannableString sp = new SpannableString(String.format("", title1, title2));
		sp.setSpan(new TextAppearanceSpan(context, R.style.style0), 0, title1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new TextAppearanceSpan(context, R.style.style1), title1.length(), title1.length() + title2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}
}
