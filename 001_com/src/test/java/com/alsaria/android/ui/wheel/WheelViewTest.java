/*
 * Sets positions on a three-item wheel, first without and then with cyclic mode, and logs each
 * change the listener reports as "old>new". The wheel starts at item 0. Outside cyclic mode, a
 * position past the end leaves the selection unchanged and calls no listener. In cyclic mode,
 * positions wrap around the item count.
 */
package com.alsaria.android.ui.wheel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelViewTest {

    @Test
    public void selectionStaysInRangeOrWrapsWhenCyclicAndListenersHearEachChange() {
        MyWheelView wheel = new MyWheelView(RuntimeEnvironment.getApplication());
        wheel.setViewAdapter(new ArrayWheelAdapter(new String[]{"北京", "上海", "广州"}));
        final List<String> changes = new ArrayList<>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(MyWheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });

        wheel.setCurrentItem(2);
        assertEquals("广州", wheel.getItemText(wheel.getCurrentItem()));
        // Index 3 is past the last item (2). The wheel stays at 2 and reports no change, which is
        // why the log has no entry for this call.
        wheel.setCurrentItem(3);
        assertEquals(2, wheel.getCurrentItem());

        wheel.setCyclic(true);
        // In cyclic mode, 3 wraps to 3 − 3 = 0, logged as 2>0.
        wheel.setCurrentItem(3);
        assertEquals(0, wheel.getCurrentItem());
        // -1 wraps to -1 + 3 = 2, logged as 0>2.
        wheel.setCurrentItem(-1);
        assertEquals(2, wheel.getCurrentItem());
        assertEquals("[0>2, 2>0, 0>2]", changes.toString());
    }
}
