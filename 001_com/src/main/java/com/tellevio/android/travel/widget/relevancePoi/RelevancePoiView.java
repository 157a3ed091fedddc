/*
 * Source row of fragment items that can be dragged onto POI slots. A click toggles an item's
 * selection mark and tag. A long press finds the pressed item from the last touch x and collects
 * it with every selected item. It slides the selected ones onto it and hands a PoiViewObject with
 * a numbered floating view to OnStartDragListener. After the 300 ms slide the items are hidden;
 * finishDrag then removes them on success or shows them again, and reports what remains.
 */
package com.tellevio.android.travel.widget.relevancePoi;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.fragment;
import com.tellevio.android.travel.utils.TravelUtils;
import com.tellevio.android.travel.widget.editTravel.DraggableTextView;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class RelevancePoiView extends LinearLayout implements OnLongClickListener, OnClickListener {

	private OnStartDragListener startDragListener = null;
	private OnDragFinishListener dragFinishListener = null;
	private Context context = null;
	// 点击的标识的View
	private TextView numberView = null;
	/**
	 * Parallel to the children: fragments.get(i) belongs to child i, which startDrag and undo rely
	 * on.
	 */
	private List<fragment> fragments = null;
	// 拖动的玩法
	private List<fragment> draggedFragments = new ArrayList<fragment>();
	// item的宽度
	private int itemWidth = 0;
	private int itemWidthPadded = 0;
	private int itemSize = 0;
	/**
	 * Latest touch position in this view, written by onTouchEvent and read by getTouchedChild and
	 * startDrag.
	 */
	private float downX;
	private float downY;
	/**
	 * True from startDrag until resetDraggedItems runs, so finishDrag knows whether the reset is
	 * still due.
	 */
	private boolean dragging = false;

	public RelevancePoiView(Context context) {
		super(context);
		initView(context);
	}

	public RelevancePoiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// Columns are a third of the screen, e.g. 360 px on a 1080 px screen; getTouchedChild
		// assumes this width.
		itemWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 3;
		itemWidthPadded = itemWidth + DisplayUtils.dip2px(context, 5);

		itemSize = itemWidth - DisplayUtils.dip2px(context, 5);
		setOnLongClickListener(this);
		setOnClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		return startDrag();
	}

	private boolean startDrag() {
		boolean result = false;
		View touchChild = getTouchedChild();

		if (touchChild != null) {
			PoiViewObject object = new PoiViewObject();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				fragment fragment = fragments.get(i);
				if (child != null) {
					// 移动的view暂存下来
					if (child.getTag().equals("1") && !(touchChild == child)) {
						if (fragment != null) {
							fragment.localPosition = i;
							draggedFragments.add(fragment);
						}
						animateMove(child, new Point(child.getLeft(), child.getTop()), new Point(touchChild.getLeft(), touchChild.getTop()));
					} else if (touchChild == child) {
						fragment.localPosition = i;
						object.fragment = fragment;

						draggedFragments.add(fragment);
					}
				}
			}
			object.relevanceView = this;
			// Built after the loop so the badge counts all collected items.
			object.dragView = createNumberedView(object.fragment);
			// Copied into the object's own list, because draggedFragments is cleared when the drag
			// ends and undo needs these.
			object.fragments.addAll(draggedFragments);
			// Offsets are from the pressed item's left and top edges. The group subtracts them
			// from the touch point.
			object.offsetX = (int) (downX - touchChild.getLeft());
			object.offsetY = (int) (downY - touchChild.getTop());

			dragging = true;
			if (startDragListener != null) {
				startDragListener.onStartDrag(object);
			}

			// Matches the 300 ms slide, then hides the collected items.
			postDelayed(new ResetDraggedItemsRunnable(this), 300L);
			result = true;
		}
		return result;
	}

	/**
	 * Stops the slides and makes the items invisible, so they keep their space until finishDrag
	 * removes or restores them.
	 */
	final void resetDraggedItems() {
		for (int i = 0; i < draggedFragments.size(); i++) {
			fragment fragment = draggedFragments.get(i);
			View child = null;
			if (fragment != null && fragment.localPosition != -1) {
				child = getChildAt(fragment.localPosition);
			}
			child.clearAnimation();
			child.setVisibility(View.INVISIBLE);
		}
		dragging = false;
	}

	public void finishDrag(boolean result) {
		if (dragging) {
			// A drop before the delayed reset runs it now; the delayed run later finds
			// draggedFragments already cleared.
			resetDraggedItems();
		}
		// Goes from last to first so removing a higher index leaves lower localPosition values
		// valid, e.g. 3 before 1.
		for (int i = draggedFragments.size() - 1; i >= 0; i--) {
			fragment fragment = draggedFragments.get(i);
			View child = null;
			if (fragment != null && fragment.localPosition != -1) {
				child = getChildAt(fragment.localPosition);
			}
			if (result) {
				// On success localPosition is kept, and undo reinserts at it.
				removeView(child);
				fragments.removeAll(draggedFragments);
			} else {
				child.setVisibility(View.VISIBLE);
				fragment.localPosition = -1;
			}
			child.findViewById(R.id.number).setVisibility(View.GONE);
		}

		if (dragFinishListener != null) {
			// An emptied row gets onDragFinish; otherwise the listener gets the count of remaining
			// items.
			if (getChildCount() == 0) {
				dragFinishListener.onDragFinish();
			}else{
				dragFinishListener.onDragFinishCount(getChildCount());
			}
		}
		invalidate();
		draggedFragments.clear();
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		View touchChild = getTouchedChild();

		if (touchChild == null) {
			NBSEventTraceEngine.onClickEventExit();
			return;
		}

		// Toggles on the mark's visibility; the tag mirrors it for startDrag.
		View chooseView = touchChild.findViewById(R.id.choose);
		if (chooseView.getVisibility() == View.VISIBLE) {
			touchChild.setTag("0");
			chooseView.setVisibility(View.GONE);
		} else {
			touchChild.setTag("1");
			chooseView.setVisibility(View.VISIBLE);
		}
		
		NBSEventTraceEngine.onClickEventExit();
	}

	// 根据按下的横坐标找到对应的子view
	private View getTouchedChild() {
		// The column is downX divided by itemWidth: with width 360, downX 750 gives child 2, or
		// null with fewer than three children. A negative downX such as -10 gives 0 with remainder
		// -10, skips the increment and ends at -1, so null.
		View touchChild = null;
		int index = (int) (downX / itemWidth);
		if (downX % itemWidth >= 0) {
			index++;
			if (index > getChildCount()) {
				return touchChild;
			}
		}
		index--;
		if (index != -1) {
			touchChild = getChildAt(index);
		}
		return touchChild;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stored before super runs the click and long-press handlers, so for a click this is the
		// release point.
		downX = event.getX();
		downY = event.getY();
		return super.onTouchEvent(event);
	}

	/**
	 * Animates from firstPoint to sceondPoint relative to the child's layout place; fill-after
	 * holds it at the end until resetDraggedItems clears it.
	 */
	private void animateMove(View child, Point firstPoint, Point sceondPoint) {
		if (child != null) {
			Point removeView = new Point(firstPoint.x - child.getLeft(), firstPoint.y - child.getTop());
			Point addView = new Point(sceondPoint.x - child.getLeft(), sceondPoint.y - child.getTop());
			TranslateAnimation la = new TranslateAnimation(Animation.ABSOLUTE, removeView.x, Animation.ABSOLUTE, addView.x, Animation.ABSOLUTE, removeView.y,
					Animation.ABSOLUTE, addView.y);
			la.setDuration(300L);
			la.setFillEnabled(true);
			la.setFillAfter(true);
			child.clearAnimation();
			child.startAnimation(la);
		}
	}

	public void setOnStartDragListener(OnStartDragListener startDragListener) {
		this.startDragListener = startDragListener;
	}

	public void setOnDragFinishListener(OnDragFinishListener dragFinishListener) {
		this.dragFinishListener = dragFinishListener;
	}

	/**
	 * The badge on the floating view shows how many items are dragged.
	 */
	private View createNumberedView(fragment item) {
		View result = createItemView(item);

		numberView = (TextView) result.findViewById(R.id.number);
		numberView.setVisibility(View.VISIBLE);
		numberView.setText(draggedFragments.size() + "");
		return result;
	}

	/**
	 * Both add overloads force every child to itemWidth by itemWidthPadded, replacing any params
	 * it had.
	 */
	@Override
	public void addView(View child) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidthPadded);
		child.setLayoutParams(layoutParams);
		super.addView(child);
	}

	@Override
	public void addView(View child, int index) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidthPadded);
		child.setLayoutParams(layoutParams);
		super.addView(child, index);
	}

	public List<fragment> getFragments() {
		return fragments;
	}

	public void setFragments(List<fragment> fragments) {
		this.fragments = fragments;
	}

	/**
	 * Inflated without a parent; undo also calls this to rebuild restored items. Content is
	 * itemSize square, and images load with NO_CACHE.
	 */
	public View createItemView(fragment item) {
		View view = inflate(context, R.layout.poi_item_layout, null);
		ImageView poiImage = (ImageView) view.findViewById(R.id.image);

		if (item.type.equals("text")) {
			DraggableTextView poiContent = (DraggableTextView) view.findViewById(R.id.content);
			ViewGroup.LayoutParams layoutParams = poiContent.getLayoutParams();
			layoutParams.height = itemSize;
			layoutParams.width = itemSize;
			poiContent.setLayoutParams(layoutParams);
			poiContent.setText(item.text);
			poiContent.setVisibility(View.VISIBLE);
			poiImage.setVisibility(View.GONE);
		} else {
			ViewGroup.LayoutParams layoutParams = poiImage.getLayoutParams();
			layoutParams.height = itemSize;
			layoutParams.width = itemSize;
			poiImage.setLayoutParams(layoutParams);
			TravelUtils.displayImageWithCache(poiImage, item.image, 1, TravelConstant.CacheType.NO_CACHE);

		}
		return view;
	}

	public interface OnStartDragListener {
		public void onStartDrag(PoiViewObject object);
	}

	public interface OnDragFinishListener {
		public void onDragFinish();
		
		public void onDragFinishCount(int count);
	}
}
