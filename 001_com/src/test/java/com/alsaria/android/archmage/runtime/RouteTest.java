/*
 * registerModule registers a ClassLocator for module "demo" with LocatorRegistry and builds a
 * plain Activity to route from. The route tests call SchemaRouter and read the next started intent
 * from that activity's shadow, so the result is visible without starting the target. The action
 * test registers an ArchmageService subclass with ArchmageRouter and calls it through a
 * "module/action" key.
 */
package com.alsaria.android.archmage.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.framework.archmage.ArchmageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Route keys "module/Page" go through the module's registered locator to the page's class;
 * "module/action" calls go to the module's registered action handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteTest {

    /**
     * An empty target; routing only has to resolve and start its class.
     */
    public static class PageActivity extends Activity {
    }

    /**
     * Echoes the action and its first argument: invoke("echo", "x") returns "echo:x".
     */
    public static class EchoHandler extends ArchmageService {
        @Override
        public Object invoke(@NonNull String action, @Nullable Object... args) {
            return action + ":" + args[0];
        }
    }

    private Activity from;

    @Before
    public void registerModule() {
        // The locator resolves only the page "Page"; any other page name yields null.
        LocatorRegistry.getInstance().register("demo", new ClassLocator() {
            @Override
            public Class<?> resolveClass(String page) {
                return "Page".equals(page) ? PageActivity.class : null;
            }

            @Override
            public String getName() {
                return "demo";
            }
        });
        // Intents started from this activity are recorded by its shadow, where the tests read
        // them.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void routeKeyStartsItsActivityWithTheGivenExtras() {
        // Extras in the given intent must reach the started intent along with the resolved
        // component.
        SchemaRouter.openSchemaWithIntent(from, "demo/Page", new Intent().putExtra("productId", "P1"));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("P1", started.getStringExtra("productId"));
    }

    @Test
    public void unknownRouteKeysAreRefused() {
        // One key names a page the module lacks and the other a module nobody registered; both
        // must throw TargetNotFoundException.
        for (String key : new String[]{"demo/NoSuchPage", "nomodule/Page"}) {
            try {
                SchemaRouter.openSchema(from, key);
                // AssertionError is not caught by the TargetNotFoundException clause, so a key
                // that gets routed fails the test.
                throw new AssertionError(key + " was routed");
            } catch (TargetNotFoundException expected) {
                // The message names the part after the slash, "NoSuchPage" for the first key and
                // "Page" for the second.
                assertTrue(expected.getMessage().contains(key.substring(key.indexOf('/') + 1)));
            }
        }
        try {
            // A key without a slash is rejected with IllegalArgumentException before any activity
            // starts.
            SchemaRouter.openSchema(from, "demo");
            throw new AssertionError("a key without page was routed");
        } catch (IllegalArgumentException expected) {
            assertTrue(shadowOf(from).getNextStartedActivity() == null);
        }
    }

    @Test
    public void actionKeyCallsTheModulesHandler() {
        ArchmageRouter.register("demo", EchoHandler.class);
        // "demo/echo" is split into module "demo" and action "echo", and "x" is passed on as
        // args[0].
        assertEquals("echo:x", ArchmageRouter.invoke("demo/echo", "x"));
    }
}
