/*
 * Builds four cities with upper-case pinyin and wraps them in the adapter on a plain Robolectric
 * activity. It then checks the section labels, the section-to-position lookup and the letter
 * header of rows built by getView.
 */
package com.alsaria.route.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CityItem;
import com.alsaria.route.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The city list groups cities under the first letter of their pinyin, and the letter index jumps to each group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityListAdapterTest {

    private static CityItem city(String name, String pinyin) {
        CityItem item = new CityItem();
        item.setName(name);
        item.setPinyin(pinyin);
        return item;
    }

    @Test
    public void citiesAreGroupedByPinyinInitial() {
        List<CityItem> cities = new ArrayList<>();
        cities.add(city("北京", "BEIJING"));
        cities.add(city("杭州", "HANGZHOU"));
        cities.add(city("三亚", "SANYA"));
        cities.add(city("上海", "SHANGHAI"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CityListAdapter adapter = new CityListAdapter(activity, cities);

        // The label is read from the caller's own list, so the adapter's constructor writes each
        // item's letter into the items it is given.
        assertEquals("B", cities.get(0).getLabel());
        assertEquals(0, adapter.getPositionForSection('#'));
        assertEquals(1, adapter.getPositionForSection('H'));
        assertEquals(2, adapter.getPositionForSection('S'));
        // A letter with no city maps to -1 rather than to a nearby group.
        assertEquals(-1, adapter.getPositionForSection('Z'));

        FrameLayout parent = new FrameLayout(activity);
        View sanya = adapter.getView(2, null, parent);
        assertEquals("三亚", ((TextView) sanya.findViewById(R.id.holiday_city_name)).getText().toString());
        // 三亚 at position 2 is the first S city, so its row shows the S header.
        assertEquals(View.VISIBLE, sanya.findViewById(R.id.pinyin).getVisibility());
        assertEquals("S", ((TextView) sanya.findViewById(R.id.pinyin)).getText().toString());
        View shanghai = adapter.getView(3, null, parent);
        // 上海 at position 3 shares S with the row above, so its header is hidden.
        assertEquals(View.GONE, shanghai.findViewById(R.id.pinyin).getVisibility());
    }
}
