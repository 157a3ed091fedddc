/*
 * Pages through sale items as a carousel. instantiateItem builds a new SpecialProductView page and
 * adds it to the container, and destroyItem removes it again. The page View itself is the key
 * object, which isViewFromObject checks by identity. Each page carries its item as its tag and
 * gets a PagerItemClickListener built with this adapter.
 */
package com.tellevio.android.groupon.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.tellevio.android.groupon.view.SpecialProductView;

import java.util.List;

/**
 * 轮播图数据的适配器
 *
 */
public class TopViewpagerAdapter extends PagerAdapter {
	/**
	 * With the no-argument constructor, context, saleList and sourceTag stay null, and getCount
	 * then reports zero pages.
	 */
	Context context;
	/**数据列表*/
	private List<SpecialSaleInfo> saleList;
	/**当前处理数据项*/
	private SpecialSaleInfo currentItem;
	/**来源标识**/
	String sourceTag;

	/**
	 * 默认构造函数
	 */
	public TopViewpagerAdapter() {
	}

	/**
	 * 构造函数
	 * @param context
	 * @param saleList
	 * @param sourceTag
	 */
	public TopViewpagerAdapter(Context context, List<SpecialSaleInfo> saleList,
			String sourceTag) {
		this.saleList = saleList;
		this.sourceTag = sourceTag;
		this.context = context;
	}

	@Override
	public int getCount() {
		// 提供数据项总数
		return saleList == null ? 0 : saleList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison works because instantiateItem returns the page View itself as the
		// key.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createItemView(container, position);
	}

	/**
	 * 创建显示的View视图
	 * @param container
	 * @param position
	 * @return
	 */
	public View createItemView(ViewGroup container, int position) {
		// Overwritten for every page created, so it holds only the latest page's item.
		currentItem = saleList.get(position);
		SpecialProductView specialProductView = new SpecialProductView();
		final View getview = specialProductView.createView(context);
		// 给商品信息赋值
		specialProductView.bindRemainingInfo(currentItem);
		// The blank add area is shown only when the carousel has more than one item.
		if (saleList.size() > 1) {
			specialProductView.setBlankAddVisible(true);
		} else {
			specialProductView.setBlankAddVisible(false);
		}
		// The item is stored on the page view as its tag, so it travels with the view passed to
		// the click listener.
		getview.setTag(currentItem);
		getview.setOnClickListener(new PagerItemClickListener(this));
		// The page must be in the container before it is returned, and it fills the pager in both
		// directions.
		container.addView(getview, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return getview;
	}
}
