/*
 * Before each test, reflection reaches the locator map inside LocatorRegistry's singleton and
 * copies it. An ArchmageModule then registers one ClassLocator for each of five module names, and
 * each locator records module/page in routedKey and resolves to Page. open clears routedKey, calls
 * UrlRouter.openNativePage from a plain activity, and returns the started intent's "bundle" extra.
 * Tests check routedKey for the route chosen and the bundle for the extras. After each test the
 * map is emptied and refilled from the copy.
 */
package com.alsaria.android.hybrid.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import com.alsaria.android.archmage.runtime.ArchmageModule;
import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.hybrid.bean.WebH5ReturnModel;
import com.tellevio.android.TargetProvider_$$_;
import com.tellevio.android.activity.main.MainActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A page's lvJSGoClass names a native screen by its class name; UrlRouter maps it to the route key
 * of that screen and passes the page's values as the screen's extras.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlRouterTest {

    /** Every page of the recorded modules resolves to this screen; the key asked for is kept. */
    public static class Page extends Activity {
    }

    /**
     * Set by whichever recorded locator resolves; still null after a call means no locator was
     * asked.
     */
    private String routedKey;
    private Activity from;
    /**
     * The registry's live map, changed in place; realLocators is the copy it is restored from.
     */
    private Map<String, Object> locators;
    private Map<String, Object> realLocators;

    @Before
    public void recordRoutes() throws Exception {
        // the registry is static: the modules' own locators are put back after each test, for the
        // tests that route through them later in the same sandbox
        Class<?> registry = Class.forName("com.alsaria.android.archmage.runtime.LocatorRegistry");
        java.lang.reflect.Method instance = registry.getDeclaredMethod("getInstance");
        // getInstance and the locators field are reached by reflection with setAccessible, so
        // their visibility does not matter.
        instance.setAccessible(true);
        java.lang.reflect.Field field = registry.getDeclaredField("locators");
        field.setAccessible(true);
        locators = (Map<String, Object>) field.get(instance.invoke(null));
        // Copied before this test's locators are registered, so restoreRoutes can put the map back
        // exactly.
        realLocators = new HashMap<>(locators);
        new ArchmageModule() {
            @Override
            protected void configure(Application application) {
                // One locator per module name; the routed keys below show that each module's pages
                // reach the locator of that name.
                for (final String module : new String[]{"ticket", "route", "special", "hotel", "mine"}) {
                    registerLocator(new ClassLocator() {
                        @Override
                        public Class<?> resolveClass(String page) {
                            // Module, slash, page: ticket and TicketDetailActivity give
                            // ticket/TicketDetailActivity.
                            routedKey = module + "/" + page;
                            return Page.class;
                        }

                        @Override
                        public String getName() {
                            return module;
                        }
                    });
                }
            }
        }.configure(RuntimeEnvironment.getApplication());
        // Started intents are read from this activity's shadow.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void restoreRoutes() {
        // Clearing first also drops the TargetProvider_$$_ locator that the sale home test adds.
        locators.clear();
        locators.putAll(realLocators);
    }

    private WebH5ReturnModel model(String className) {
        WebH5ReturnModel model = new WebH5ReturnModel();
        // The padding spaces mean every test also checks that surrounding spaces are ignored.
        model.className = " " + className + " ";
        return model;
    }

    private Bundle open(WebH5ReturnModel model) {
        routedKey = null;
        UrlRouter.openNativePage(from, model, true);
        Intent started = shadowOf(from).getNextStartedActivity();
        // Null when nothing started; otherwise the extras come in the "bundle" extra.
        return started == null ? null : started.getBundleExtra("bundle");
    }

    @Test
    public void classNamesMapToTheirRouteKeys() {
        WebH5ReturnModel ticket = model("TicketDetailActivity");
        ticket.productId = "T100";
        assertEquals("T100", open(ticket).getString("productId"));
        assertEquals("ticket/TicketDetailActivity", routedKey);

        WebH5ReturnModel holiday = model("HolidayDetailActivity");
        holiday.productId = "81002";
        // fromDestId arrives as productDestId.
        holiday.fromDestId = "9";
        Bundle extras = open(holiday);
        assertEquals("route/HolidayDetailActivity", routedKey);
        assertEquals("81002", extras.getString("productId"));
        assertEquals("9", extras.getString("productDestId"));

        WebH5ReturnModel special = model("SpecialDetailBaseActivity");
        // suppGoodsId is set, but only branchType is checked.
        special.suppGoodsId = "G5";
        special.branchType = "BRANCH";
        assertEquals("BRANCH", open(special).getString("branchType"));
        // The page name differs from the class name: SpecialDetailBaseActivity routes to
        // SpecialDetailActivity.
        assertEquals("special/SpecialDetailActivity", routedKey);

        open(model("TicketFindActivity"));
        // TicketFindActivity routes to TicketChannelActivity.
        assertEquals("ticket/TicketChannelActivity", routedKey);
    }

    @Test
    public void hotelFillOrderLetsGuestsBookOnlyWhenNotLoggedIn() {
        WebH5ReturnModel hotel = model("HotelOrderFillActivity");
        hotel.productId = "H1";
        routedKey = null;
        // With false as the last argument, productId arrives as hotelId and allowUnLogin is true;
        // with true the key is left out.
        UrlRouter.openNativePage(from, hotel, false);
        Bundle guest = shadowOf(from).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals("hotel/HotelOrderFillActivity", routedKey);
        assertEquals("H1", guest.getString("hotelId"));
        assertEquals(true, guest.getBoolean("allowUnLogin"));

        UrlRouter.openNativePage(from, hotel, true);
        assertEquals(false, shadowOf(from).getNextStartedActivity().getBundleExtra("bundle").containsKey("allowUnLogin"));
    }

    @Test
    public void saleHomeOpensTheMainScreenOnItsSpecialTab() {
        new ArchmageModule() {
            @Override
            protected void configure(Application application) {
                // Added on top of the recorded locators; the main screen route then names
                // MainActivityV2.
                registerLocator(new TargetProvider_$$_());
            }
        }.configure(RuntimeEnvironment.getApplication());
        UrlRouter.openNativePage(from, model("SpecialSaleMainActivity"), true);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivityV2.class.getName(), started.getComponent().getClassName());
        // The sale home sets the static AppState.pageIndex to 1, the tab the main screen opens on.
        assertEquals(1, AppState.pageIndex);
    }

    @Test
    public void unknownClassNamesOpenNothing() {
        // Nothing is started, so open returns null, and no locator is asked, so routedKey stays
        // null.
        assertNull(open(model("NoSuchActivity")));
        assertNull(routedKey);
    }
}
