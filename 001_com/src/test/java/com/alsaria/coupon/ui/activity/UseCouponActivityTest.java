package com.alsaria.coupon.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.hybrid.bean.WebH5ReturnModel;
import com.alsaria.android.hybrid.route.UrlRouter;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.coupon.R;
import com.alsaria.coupon.bean.MineCouponInfo;
import com.alsaria.coupon.ui.adapter.UseCouponAdapter;
import com.alsaria.orderpay.ServerSession;
import com.google.gson.JsonObject;
import com.tellevio.android.AppStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing a coupon for a holiday order, as the fill-order page opens the picker (route key
 * "coupon/UseCouponActivity" through the coupon module's locator, with the order's request
 * parameters): of lina's coupons only those the server finds usable for the product and amount
 * are offered.
 */
@RunWith(RobolectricTestRunner.class)
public class UseCouponActivityTest {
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

    @Test
    public void offersTheCouponsUsableForTheOrder() throws Exception {
        HttpRequestParams order = new HttpRequestParams();
        order.addParam("productId", "81001");
        order.addParam("amount", "1500");
        Bundle bundle = new Bundle();
        bundle.putString("from", "from_holiday");
        bundle.putParcelable("requestParams", order);
        Activity fillOrder = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchemaWithIntent(fillOrder, "coupon/UseCouponActivity", new Intent().putExtra("bundle", bundle));
        Intent opened = shadowOf(fillOrder).getNextStartedActivity();
        assertEquals(UseCouponActivity.class.getName(), opened.getComponent().getClassName());

        UseCouponActivity picker = Robolectric.buildActivity(UseCouponActivity.class, opened).setup().get();
        ListView usable = picker.findViewById(R.id.can_use_coupon_list);
        ServerSession.waitFor(() -> usable.getAdapter() != null && usable.getAdapter().getCount() > 0);
        UseCouponAdapter adapter = (UseCouponAdapter) usable.getAdapter();
        assertEquals(1, adapter.getCount());
        MineCouponInfo.MineCouponBean coupon = adapter.getBean(0);
        assertEquals("满1000减100", coupon.name);

        // picked, the picker returns it to the holiday form (a package source, which prices the order itself)
        adapter.getView(0, null, usable).findViewById(R.id.iv_use_coupon).performClick();
        ServerSession.waitFor(picker::isFinishing);
        assertEquals(104, shadowOf(picker).getResultCode());
        assertEquals(coupon.code, shadowOf(picker).getResultIntent().getStringExtra("sendCouponCode"));
    }

    @Test
    public void aPagesPickerNamingNoSourceAppliesThePickedCoupon() throws Exception {
        // a web page's lvJSGoClass "UseCouponActivity" with the order's data and no source
        WebH5ReturnModel page = new WebH5ReturnModel();
        page.className = "UseCouponActivity";
        page.checkDatas = new JsonObject();
        page.checkDatas.addProperty("productId", 81001);
        page.checkDatas.addProperty("amount", 1500);
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.openNativePage(web, page, true);
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(UseCouponActivity.class.getName(), opened.getComponent().getClassName());

        UseCouponActivity picker = Robolectric.buildActivity(UseCouponActivity.class, opened).setup().get();
        ListView usable = picker.findViewById(R.id.can_use_coupon_list);
        ServerSession.waitFor(() -> usable.getAdapter() != null && usable.getAdapter().getCount() > 0);
        UseCouponAdapter adapter = (UseCouponAdapter) usable.getAdapter();
        MineCouponInfo.MineCouponBean coupon = adapter.getBean(0);

        // picked, the server prices the order with it (the holiday price, its default) and the saving comes back
        adapter.getView(0, null, usable).findViewById(R.id.iv_use_coupon).performClick();
        ServerSession.waitFor(picker::isFinishing);
        assertEquals(104, shadowOf(picker).getResultCode());
        assertEquals(coupon.code, shadowOf(picker).getResultIntent().getStringExtra("sendCouponCode"));
        assertEquals("100", shadowOf(picker).getResultIntent().getStringExtra("saveMoney"));
    }
}
