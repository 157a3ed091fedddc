/*
 * Draws a vertical index of up to three optional multi-character entries followed by A–Z. While
 * the strip is touched, it scrolls an attached ListView to the matching section and shows the
 * entry in a centred popup. Touch rows are found by dividing y by itemHeight, which onDraw sets to
 * a 29th of the height. Letters jump through the adapter's SectionIndexer, while the three extra
 * entries jump to fixed positions 0, 1 and 2.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 侧边导航栏
 * 
 */
public class SideBar extends View {

	/**
	 * 侧边项字符串列表
	 */
	private ArrayList<String> sections;

	/**
	 * 段落索引
	 */
	private SectionIndexer indexer = null;

	/**
	 * 段落列表视图
	 */
	private ListView listView;

	/**
	 * 每个字符项高度
	 */
	private int itemHeight = 29;

	private TextView popupText;

	private PopupWindow popup;

	private Paint paint = null;

	private Paint smallPaint = null;

	private boolean showCurrent = true;

	private boolean showHot = true;

	private boolean showHistory = true;

	public SideBar(Context context) {
		super(context);
		init(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet set) {
		if (set != null) {
			TypedArray ta = context.obtainStyledAttributes(set,
					R.styleable.SideBar);
			// Styled attribute index 0 controls the first extra entry, 2 the second and 1 the
			// third. Each defaults to shown, and the order of the adds below sets their order in
			// the strip.
			showCurrent = ta.getBoolean(0, true);
			showHistory = ta.getBoolean(2, true);
			showHot = ta.getBoolean(1, true);
			ta.recycle();
		}

		paint = new Paint();
		paint.setColor(0xffd11f7f);
		paint.setTextSize(DisplayUtils.dp2px(context, 14));
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);

		// This 12 dp copy is used for multi-character entries in onDraw and for every entry in
		// measureWidth.
		smallPaint = new Paint(paint);
		smallPaint.setTextSize(DisplayUtils.dp2px(context, 12));

		sections = new ArrayList<String>();
		if (showCurrent)
			sections.add("当前");

		if (showHistory)
			sections.add("历史");

		if (showHot)
			sections.add("热门");

		Collections.addAll(sections, new String[] { "A", "B", "C", "D", "E",
				"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
				"R", "S", "T", "U", "V", "W", "X", "Y", "Z" });

		popupText = (TextView) LayoutInflater.from(context).inflate(
				R.layout.list_position, null);
		popupText.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.sidebar_bg));
		popupText
				.setTextColor(context.getResources().getColor(
						android.R.color.white));
	}

	public void setListView(ListView listView) {
		this.listView = listView;
		// Throws ClassCastException unless the adapter implements SectionIndexer. If the adapter
		// is still null, it is fetched again on the next touch.
		indexer = (SectionIndexer) listView.getAdapter();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(measureWidth(), childHeight);
	}

	/**
	 * Width is the widest entry at the small text size plus 6 dp, while the height is whatever the
	 * parent offers.
	 */
	private int measureWidth() {
		Rect bounds = new Rect();
		int width = 0;
		for (int i = 0; i < sections.size(); i++) {
			String ch = sections.get(i);
			smallPaint.getTextBounds(ch, 0, ch.length(), bounds);
			if (width < bounds.width())
				width = bounds.width();
		}
		return width + DisplayUtils.dp2px(getContext(), 6);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Computes the row index from y; for example, height 580 gives itemHeight 20, so y 75 is
		// row 3, which is "A" when all three extras are shown. Before the first draw, itemHeight
		// is its initial 29.
		int i = (int) event.getY() / itemHeight;
		if (i >= sections.size()) {
			i = sections.size() - 1;
		} else if (i < 0) {
			i = 0;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			if (indexer == null) {
				indexer = (SectionIndexer) listView.getAdapter();
			}
			int j = 0;
			String section = sections.get(i).trim();
			if ("当前".equals(section)) {
				j = 0;
			} else if ("历史".equals(section)) {
				j = 1;
			} else if ("热门".equals(section)) {
				j = 2;
			} else {
				if (!StringUtils.isEmpty(section)) {
					char[] chars = section.toCharArray();
					if (chars.length > 0) {
						// The first char widens to its character code as the section index; for
						// example, 'A' passes 65.
						j = indexer.getPositionForSection(chars[0]);
					}
				}
			}
			listView.setSelection(j);
			showPopup("" + sections.get(i));
		} else {
			hidePopup();
		}
		return true;
	}

	private void showPopup(String text) {
		// The popup is created once and reused. It is updated if already showing and otherwise
		// shown centred on the root view.
		if (popup == null) {
			popup = new PopupWindow(popupText, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setAnimationStyle(R.style.PopupAnimation);
		}
		popupText.setText(text);
		if (popup.isShowing()) {
			popup.update();
		} else {
			popup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		}
	}

	private void hidePopup() {
		if (popup != null)
			popup.dismiss();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2;
		// Rows are sized for 29 entries even when extras are hidden. Entry i's baseline sits at
		// the bottom of its row, at itemHeight × (i + 1).
		itemHeight = getHeight() / 29;

		for (int i = 0; i < sections.size(); i++) {
			Paint p = sections.get(i).length() > 1 ? smallPaint : paint;
			canvas.drawText(String.valueOf(sections.get(i)), x, itemHeight + itemHeight
					* i, p);
		}

		invalidate();
		super.onDraw(canvas);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Dismisses any showing popup before the state is saved.
		hidePopup();
		return super.onSaveInstanceState();
	}

}
