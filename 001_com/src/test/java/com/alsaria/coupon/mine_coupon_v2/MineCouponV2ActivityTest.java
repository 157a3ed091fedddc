package com.alsaria.coupon.mine_coupon_v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.coupon.R;
import com.alsaria.coupon.mine_coupon_v2.acvitivy.MineCouponV2Activity;
import com.alsaria.coupon.mine_coupon_v2.adapter.MineCouponV2MultiAdapter;
import com.alsaria.coupon.mine_coupon_v2.fragment.MineCouponsV2Fragment;
import com.alsaria.orderpay.ServerSession;
import com.tellevio.android.AppStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * My coupons, by the route key "coupon/MineCouponV2Activity" (the coupon module's locator, as the
 * start registers it; the home pop-up and web pages open it so): lina's usable coupons from the
 * server, all of them on the first tab and only the matching ones on a category's tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MineCouponV2ActivityTest {
    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = new ServerSession();
        // the app started as Android starts it: its application, the launcher, the privacy terms
        AppStartTest.launchAndAcceptTerms();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** The coupon names the page of the given category shows. */
    private static List<String> shown(MineCouponV2Activity activity, String couponType) {
        List<String> names = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineCouponsV2Fragment && couponType.equals(((MineCouponsV2Fragment) f).couponType) && f.getView() != null) {
                LoadMoreRecyclerView list = f.getView().findViewById(R.id.mine2_coupons_list_lmrv_usable_coupons);
                MineCouponV2MultiAdapter adapter = (MineCouponV2MultiAdapter) list.getInnerAdapter();
                for (int i = 0; adapter.getCoupons() != null && i < adapter.getCoupons().size(); i++) {
                    names.add(adapter.getCoupons().get(i).name);
                }
            }
        }
        return names;
    }

    @Test
    public void listsTheUsersCouponsByCategory() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchema(from, "coupon/MineCouponV2Activity");
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(MineCouponV2Activity.class.getName(), opened.getComponent().getClassName());
        MineCouponV2Activity activity = Robolectric.buildActivity(MineCouponV2Activity.class, opened).setup().get();
        ServerSession.waitFor(() -> shown(activity, "ALL").size() == 2);
        assertEquals(List.of("满1000减100", "门票立减20元"), shown(activity, "ALL").stream().sorted().toList());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        ServerSession.waitFor(() -> !shown(activity, "UNIVERSAL").isEmpty());
        assertEquals(List.of("满1000减100"), shown(activity, "UNIVERSAL"));
    }
}
