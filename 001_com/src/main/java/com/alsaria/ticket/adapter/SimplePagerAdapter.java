/*
 * PagerAdapter that shows a fixed list of prebuilt views, one per page, with optional titles. The
 * constructors copy the given lists into the adapter's own lists, so later changes to the caller's
 * lists do not change the pages. instantiateItem adds the view at a position to the container and
 * returns that same view as the page key. isViewFromObject matches that key by identity, and
 * destroyItem removes the view.
 */
package com.alsaria.ticket.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * @Description:一个简单的Pagerdapter 实现 传递一个view组或者titleList和一个view组
 * <p>可以提供title<p/>
 */

public class SimplePagerAdapter extends PagerAdapter {
    private List<String> titleList = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();


    /**
     * 一个简单的SimplePagerAdapter
     * @param titleList 提供一组titles
     * @param viewList 提供一组views
     */
    public SimplePagerAdapter(List<String> titleList, List<View> viewList) {
        // A null list leaves the internal list empty, so a null view list gives zero pages.
        if (titleList != null) {
            this.titleList.addAll(titleList);
        }
        if (viewList != null) {
            this.viewList.addAll(viewList);
        }

    }

    /**
     * @param viewList 提供一组views
     */
    public SimplePagerAdapter(List<View> viewList) {
        this(null, viewList);
    }

    /**
     * 创建单一view页面
     * @param view 提供一个view 参考构造方法 SimplePagerAdapter(List<View> viewList)
     */
    public SimplePagerAdapter(View view) {
        this(null, Arrays.asList(view));
    }

    /**
     * @return pager的标题 默认返回""
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be fewer than views. With two titles and three views, position 2 gets an
        // empty title.
        if (titleList.size() > position) {
            return titleList.get(position);
        }
        return "";
    }

    @Override
    public int getCount() {
        // The page count comes only from the views, so extra titles are ignored.
        return viewList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the stored view instead of the passed object; the two are the same because
        // instantiateItem returns the view itself.
        container.removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
