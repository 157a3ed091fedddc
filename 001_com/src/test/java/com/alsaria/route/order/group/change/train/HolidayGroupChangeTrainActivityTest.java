/*
 * Drives the group-package train change screen under Robolectric, using hand-built train data
 * passed in the starting intent, and then reads its tabs, list rows and result. Each test builds a
 * ClientTrainVo2 from the train helper and starts the activity with the adult and child counts and
 * the price of the trains already chosen. It then idles the main looper before inspecting any
 * views. The first test prices and picks a round-trip package and checks what the screen returns.
 * The second picks a go seat on the free-mix tab and checks that a time sort then reorders the
 * back trains.
 */
package com.alsaria.route.order.group.change.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.route.R;
import com.alsaria.route.bean.ClientTrainVo2;
import com.alsaria.route.bean.HolidayCombTrainVo;
import com.alsaria.route.bean.HolidayTrainSeatVo;
import com.alsaria.route.bean.HolidayTrainVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Changing the train of a group package, as the choose-resources page's train item opens it: the
 * round-trip package tab comes first and prices each package against what the chosen trains cost;
 * tapping a package returns it as the page's result.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayGroupChangeTrainActivityTest {

    @Test
    public void packagePricedAgainstTheChosenTrainsIsReturned() {
        HolidayTrainVo go = train("G101", "g1", "30000", "15000");
        HolidayTrainVo back = train("G102", "g2", "30000", "15000");
        // The package's two trains cost more than the single trains, so its row shows a surcharge
        // rather than a saving.
        HolidayCombTrainVo comb = new HolidayCombTrainVo();
        comb.adultAmt = "70000";
        comb.childAmt = "35000";
        comb.trafficVos = new ArrayList<>(Arrays.asList(train("G201", "c1", "35000", "17500"), train("G202", "c2", "35000", "17500")));
        ClientTrainVo2 data = new ClientTrainVo2();
        data.comboTraffics = new ArrayList<>(Arrays.asList(comb));
        data.singleToTraffics = new ArrayList<>(Arrays.asList(go));
        data.singleBackTraffics = new ArrayList<>(Arrays.asList(back));

        Intent intent = new Intent();
        intent.putExtra("train", data);
        intent.putExtra("adultQuantity", 2);
        intent.putExtra("childQuantity", 0);
        // These are the goodsIds of the go and back trains above, which mark them as the current
        // choice.
        intent.putStringArrayListExtra("selectedFreeGoodsIds", new ArrayList<>(Arrays.asList("g1", "g2")));
        // what the chosen go and back trains cost the two adults
        intent.putExtra("priceArray", new double[]{600, 600});
        HolidayGroupChangeTrainActivity page = Robolectric.buildActivity(HolidayGroupChangeTrainActivity.class, intent).setup().get();
        // Runs the work posted to the main thread during setup, so the lists are filled before
        // their views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("往返套餐", ((TextView) page.findViewById(R.id.tv_comb)).getText().toString());
        assertEquals("自由搭配", ((TextView) page.findViewById(R.id.tv_free)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_tab).getVisibility());

        ListView combs = page.findViewById(R.id.lv_comb);
        // Builds row 0 straight from the adapter with no recycled view, instead of relying on the
        // list having laid out any children.
        View row = combs.getAdapter().getView(0, null, combs);
        // two adults at 350 for each of the two trains: 1400 against 1200
        assertEquals("+¥200", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        row.performClick();

        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("isGroup", false));
        // The package's trains come back in the order of its trafficVos, so index 0 is its go
        // train, G201.
        List<?> chosen = (List<?>) shadow.getResultIntent().getSerializableExtra("combTrains");
        assertEquals("G201", ((HolidayTrainVo) chosen.get(0)).trainNo);
        assertTrue(page.isFinishing());
    }

    /**
     * The free-mix tab alone: a seat picked on the go train moves on to the back trains, and a sort
     * by time then sorts the back trains, not the go day's.
     */
    @Test
    public void sortAfterTheGoPickSortsTheBackTrains() {
        ClientTrainVo2 data = new ClientTrainVo2();
        data.singleToTraffics = new ArrayList<>(Arrays.asList(train("G101", "g1", "30000", "15000")));
        HolidayTrainVo late = train("G104", "g4", "30000", "15000");
        // This is later than the 08:00 the helper gives every train, so a sort by time must move
        // this train behind G102.
        late.goTime = "2026-12-24 18:00";
        // The late train is listed first, so G102 can only head the list after a real sort.
        data.singleBackTraffics = new ArrayList<>(Arrays.asList(late, train("G102", "g2", "30000", "15000")));
        Intent intent = new Intent();
        intent.putExtra("train", data);
        intent.putExtra("adultQuantity", 2);
        intent.putExtra("childQuantity", 0);
        intent.putExtra("priceArray", new double[]{600, 600});
        HolidayGroupChangeTrainActivity page = Robolectric.buildActivity(HolidayGroupChangeTrainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ExpandableListView trains = page.findViewById(R.id.elv_flight);
        // Picks the seat of the only go train, which moves the list on to the back trains.
        trains.getExpandableListAdapter().getChildView(0, 0, true, null, trains).findViewById(R.id.tv_select).performClick();
        page.findViewById(R.id.tv_sort_by_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Two groups means the back trains are shown, because the go day has only one train.
        assertEquals(2, trains.getExpandableListAdapter().getGroupCount());
        View first = trains.getExpandableListAdapter().getGroupView(0, false, null, trains);
        assertEquals("G102", ((TextView) first.findViewById(R.id.tv_train_number)).getText().toString());
    }

    private static HolidayTrainVo train(String no, String goodsId, String adultAmt, String childAmt) {
        HolidayTrainVo vo = new HolidayTrainVo();
        vo.trainNo = no;
        vo.goodsId = goodsId;
        vo.adultAmt = adultAmt;
        vo.childAmt = childAmt;
        // Every train shares these times unless a test overrides them, as the sort test does.
        vo.goTime = "2026-12-20 08:00";
        vo.arriveTime = "2026-12-20 12:00";
        HolidayTrainSeatVo seat = new HolidayTrainSeatVo();
        // The seat id is the train's goodsId and its lowest price is the adult amount, so each
        // train built here has one matching seat.
        seat.seatId = goodsId;
        seat.seatName = "二等座";
        seat.dailyLowestPrice = adultAmt;
        vo.seats = new ArrayList<>(Arrays.asList(seat));
        return vo;
    }
}
