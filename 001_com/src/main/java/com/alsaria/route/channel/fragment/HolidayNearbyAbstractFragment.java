/*
 * Base for paged nearby-category lists: subclasses load a given page and supply the list item
 * layout and adapter.
 */
package com.alsaria.route.channel.fragment;

import android.widget.BaseAdapter;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;

/**
 * 周边分类列表页面的抽象基类.
 */
public abstract class HolidayNearbyAbstractFragment extends LvmmBaseFragment {

  /**
   * 从第pageIndex页加载数据
   */
  public abstract void loadPage(int pageIndex);

  protected abstract int getItemLayoutId();

  protected abstract BaseAdapter createAdapter();
}
