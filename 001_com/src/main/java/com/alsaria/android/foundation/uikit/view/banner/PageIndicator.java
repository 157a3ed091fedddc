package com.alsaria.android.foundation.uikit.view.banner;

import androidx.annotation.ColorInt;

/**
 * 轮播条接口设置各种设置轮播条颜色和业务逻辑方法
 */


public interface PageIndicator {

    /**
     * 设置View的颜色
     *
     * @param color 颜色值
     */
    void setColor(@ColorInt int color);

    /**
     * 选中的指示条的颜色
     *
     * @param color 颜色值
     */
    void setSelectedColor(@ColorInt int color);

    /**
     * 非选中的指示条的颜色
     *
     * @param color 颜色值
     */
    void setUnselectedColor(@ColorInt int color);

    /**
     * page更改当前页为选中
     *
     * @param position page的当前页面
     */
    void onPageSelected(int position);

    /**
     * 滑动page实时的更新指示条
     * @param position  page的当前所在页面
     * @param positionOffset 滑动中 当前所在的页面的偏移 值在0-1.0之间
     * @param positionOffsetPixels 滑动中 两个相邻页面之间的偏移 单位像素
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * 当page的ScrollState改变时
     *
     * @param state 滑动状态
     */
    void onPageScrollStateChanged(int state);

    /**
     * page adatper中的数据发生变化时 更新指示条
     * @param selectedPosition 选中的页面
     * @param pageCount page adapter中的数据个数
     */
    void updatePage(int selectedPosition, int pageCount);

}
