package com.alsaria.android.ui.wheel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 *wheelview的缓存
 */
public class ViewRecycler {
	
	//缓存itemviews
	private List<View> itemViews;

	//缓存recycledViews
	private List<View> recycledViews;
	
	private MyWheelView wheel;

	public ViewRecycler(MyWheelView wheel) {
		this.wheel = wheel;
	}

	/**
	 * 回收未使用的item，返回第一个非空的值
	 *
	 * 
	 * @return the new first item number
	 */
	//回收还未使用的item。
	public int recycleItems(LinearLayout list, int first,
							ItemVisibilityChecker checker) {
		// index is the item number of child i. It advances for every child examined, removed or
		// kept, so after a removal the same i points at the next item.
		int index = first;
		for (int i = 0; i < list.getChildCount();) {
			//如果不是可视item，那么就缓存起来。
			if (!checker.isVisible(index)) {
				cacheView(list.getChildAt(i), index);
				//并且从其容器中移除
				list.removeViewAt(i);
				// Only removals at the head shift first. For example, with first=3 and children
				// for items 3, 4, 5 where only 3 is invisible, this returns 4.
				if (i == 0) { // 第一个已经被移除,index+1
					first++;
				}
			} else {
				i++; // 继续遍历下一个
			}
			index++;
		}
		return first;
	}

	/**
	 * 获取itemView
	 * 
	 * @return the cached view
	 */
	public View getItemView() {
		return pollView(itemViews);
	}

	/**
	 * 获取recycledView
	 * 
	 * @return the cached view
	 */
	public View getRecycledView() {
		return pollView(recycledViews);
	}

	/**
	 * 清除所有的View
	 */
	public void clearAll() {
		if (itemViews != null) {
			itemViews.clear();
		}
		if (recycledViews != null) {
			recycledViews.clear();
		}
	}

	/**
	 * 向view集合中添加view
	 * 
	 * @param view
	 *            the view to add
	 * @param cache
	 *            the linked list of views
	 * @return the cache
	 */
	private List<View> addToList(View view, List<View> cache) {
		// The list is created on first use, so callers must store the returned list.
		if (cache == null) {
			cache = new LinkedList<View>();
		}

		cache.add(view);
		return cache;
	}

	/**
	 * 缓存当前view
	 * 
	 * @param view
	 *            the view to cache
	 * @param index
	 *            the item index of the view
	 */
	private void cacheView(View view, int index) {
		// Views for in-range positions, or any position on a cyclic wheel, go to itemViews. All
		// others go to recycledViews.
		int viewCount = wheel.getViewAdapter().getItemsCount();
		//判断item是不是还在数据范围内
		if ((index >= 0 && index < viewCount) || wheel.isCyclic()) {
			//计算出该view的index值
			while (index < 0) {
				index += viewCount;
			}
			int cacheIndex = index % viewCount;
			//缓存回收的view
			itemViews = addToList(view, itemViews);
		} else {
			//缓存可重复使用的view。
			recycledViews = addToList(view, recycledViews);
		}
	}

	/**
	 * 返回缓存的第一个值
	 * 
	 * @param cache
	 *            the linked list of views
	 * @return the first cached view
	 */
	@SuppressWarnings("ConstantConditions")
	private android.view.View pollView(List<android.view.View> cache) {
		// Returns null when the cache was never created or is empty. Views are taken from the
		// head, so they are reused in the order they were cached.
		if (cache != null && cache.size() > 0) {
			View result = cache.get(0);
			cache.remove(0);
			return result;
		}
		return null;
	}
}
