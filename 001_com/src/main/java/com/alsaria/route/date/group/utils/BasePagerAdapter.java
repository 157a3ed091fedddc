package com.alsaria.route.date.group.utils;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.ui.viewpager.CustomPager;
import com.alsaria.route.date.view.dateCalendar.basic.DatePickerView;

/**
 * The group date page's month pager adapter: hands each new primary page (a month's date picker)
 * to the CustomPager, which takes that page's height.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    private int primaryPosition = -1;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (primaryPosition != position && object instanceof DatePickerView && container instanceof CustomPager) {
            primaryPosition = position;
            ((CustomPager) container).setCurrentView((DatePickerView) object);
        }
    }
}
