/*
 * Target row of POI slots that accepts drops. onUpdateXY finds the slot under the drop point,
 * shows the pressed fragment there, appends all dragged fragments to that POI's segments and
 * pushes the drag on undoStack. undo pops the newest drop, puts its fragments back into the source
 * row at their old positions, removes them from the segments and picks what the slot shows next.
 * Child i is taken to match pois.get(i).
 */
package com.tellevio.android.travel.widget.relevancePoi;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.adapter.DestinationPagerAdapter;
import com.tellevio.android.travel.bean.Poi;
import com.tellevio.android.travel.bean.fragment;
import com.tellevio.android.travel.utils.TravelUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.List;
import java.util.Stack;

public class RelevancePoiTargetView extends LinearLayout implements com.tellevio.android.travel.widget.relevancePoi.RelevancePoiGroupView.OnUpdateXYListener {

	/**
	 * Static, so the last instance built sets it for all: screen width minus dip2px(context, 50),
	 * split in three; a 1080 px screen where that call gives 150 yields 310.
	 */
	public static int itemWidth = 0;

	private List<Poi> pois = null;

	/**
	 * Holds each accepted drop, newest on top; undo and findDragFragment read it.
	 */
	private Stack<PoiViewObject> undoStack = new Stack<PoiViewObject>();

	private OnUndoListener undoListener = null;

	public RelevancePoiTargetView(Context context) {
		super(context);
		initItemWidth(context);
	}

	public RelevancePoiTargetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItemWidth(context);
	}

	private void initItemWidth(Context context) {
		WindowManager manager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		itemWidth = (manager.getDefaultDisplay().getWidth() - DisplayUtils.dip2px(context, 50)) / 3;
	}

	@Override
	public boolean onUpdateXY(PoiViewObject object, int x, int y) {
		boolean result = false;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The hit rect spans the child horizontally and the grandparent vertically, and x gets
			// the parent's scroll added: x 150 with scroll 200 tests 350 against a child from 310
			// to 620, a hit. The parent must be a HorizontalScrollView.
			int scrollX = ((HorizontalScrollView) (getParent())).getScrollX();
			int left = child.getLeft();
			int top = ((View) (getParent().getParent())).getTop();
			int right = child.getRight();
			int bottom = ((View) (getParent().getParent())).getBottom();
			Rect rect = new Rect(left, top, right, bottom);
			if (rect.contains(scrollX + x, y)) {
				result = true;
				fragment dragFragment = object.fragment;
				int index = i;
				bindItemView(dragFragment, child, getIconRes(pois.get(index).poiType));
				object.index = index;
				List<fragment> fragments = object.fragments;
				List<fragment> segments = pois.get(index).segments;
				// Undo removes exactly these fragments again.
				segments.addAll(fragments);
				undoStack.push(object);
				break;
			}
		}
		return result;
	}

	/**
	 * 撤销上一次关联操作
	 */
	public void undo() {
		if (undoStack.size() == 0) {
			return;
		}

		PoiViewObject object = undoStack.pop();
		List<fragment> topFragments = object.fragments;

		RelevancePoiView view = object.relevanceView;
		int index = object.index;
		View child = getChildAt(index);

		List<fragment> fragments = view.getFragments();
		for (int i = 0; i < topFragments.size(); i++) {
			fragment topFragment = topFragments.get(i);
			// Fragments were collected in ascending child order with their old indexes, so
			// inserting in that order restores the row.
			fragments.add(topFragment.localPosition, topFragment);
			view.addView(view.createItemView(topFragment), topFragment.localPosition);
		}

		List<fragment> segments = pois.get(index).segments;
		segments.removeAll(topFragments);
		fragment topFragment = null;
		// The slot shows a blank fragment if no segments remain, the first segment if the stack is
		// empty, the newer drop's pressed fragment if that drop hit this slot, else the newest
		// matching drop from findDragFragment or the first segment.
		if(undoStack.size() == 0 || segments.size() == 0){
			if (segments.size() == 0) {
				topFragment =  new fragment();
			}else{
				topFragment = segments.get(0);
			}
			// onUndo fires only once the stack is empty.
			if(undoListener != null && undoStack.size() == 0){
				undoListener.onUndo();
			}
		}else{
			object = undoStack.peek();
			if(object.index == index){
				topFragment = object.fragment;
			}else{
				fragment pooledFragment = findDragFragment(index);
				topFragment = pooledFragment != null ? pooledFragment : segments.get(0);
			}
		}
		bindItemView(topFragment, child, getIconRes(pois.get(index).poiType));
		
		if(undoListener!=null && fragments!=null){
			// Reports the source row's fragment count after the restore.
			undoListener.onUndoCount(fragments.size());
		}

	}

	/**
	 * Scans from the top of the stack down and returns the pressed fragment of the newest drop on
	 * this slot, or null if there is none.
	 */
	private fragment findDragFragment(int index) {
		fragment poolFragment = null;
		for (int i = undoStack.size() - 1; i >= 0; i--) {
			PoiViewObject poolObject = undoStack.get(i);
			if(poolObject.index != index){
				continue;
			}
			poolFragment = poolObject.fragment;
			break;
		}
		return poolFragment;
	}

	public void setPois(List<Poi> pois) {
		this.pois = pois;
	}

	/**
	 * Text fragments show their text, others their image with the POI type icon as fallback; both
	 * are sized itemWidth square.
	 */
	private void bindItemView(fragment item, View child, int deaultRes) {
		ImageView poiPictureView = (ImageView) child.findViewById(R.id.poiPictures);
		TextView poiDescView = (TextView) child.findViewById(R.id.word);

		if (item.type.equals("text")) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
			poiDescView.setLayoutParams(layoutParams);
			poiDescView.setText(item.text);
			poiDescView.setVisibility(View.VISIBLE);
			poiPictureView.setVisibility(View.GONE);
		} else {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
			poiPictureView.setLayoutParams(layoutParams);
			poiDescView.setVisibility(View.GONE);
			poiPictureView.setVisibility(View.VISIBLE);
			TravelUtils.displayImage(poiPictureView, item.image, deaultRes);
		}
	}

	public void setOnUndoListener(OnUndoListener undoListener) {
		this.undoListener = undoListener;
	}

	public interface OnUndoListener {
		void onUndo();
		
		void onUndoCount(int count);
	}

	/**
	 * Matches poiType case-insensitively against the first five types; anything else falls back to
	 * the viewspot icon, the same as types[0].
	 */
	public static int getIconRes(String poiType) {
		int typeRes = R.drawable.destination_viewspot;
		if (poiType.equalsIgnoreCase(DestinationPagerAdapter.types[0])) {// 景点
			typeRes = R.drawable.destination_viewspot;
		} else if (poiType.equalsIgnoreCase(DestinationPagerAdapter.types[1])) {// 玩乐
			typeRes = R.drawable.destination_play;
		} else if (poiType.equalsIgnoreCase(DestinationPagerAdapter.types[2])) {// 餐厅
			typeRes = R.drawable.destination_restaurant;
		} else if (poiType.equalsIgnoreCase(DestinationPagerAdapter.types[3])) {// 酒店
			typeRes = R.drawable.destination_hotel;
		} else if (poiType.equalsIgnoreCase(DestinationPagerAdapter.types[4])) {// 购物
			typeRes = R.drawable.destination_shop;
		}
		return typeRes;
	}

}
