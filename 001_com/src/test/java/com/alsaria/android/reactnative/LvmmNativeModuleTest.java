package com.alsaria.android.reactnative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.alsaria.android.reactnative.module.LvmmNativeModule;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * With the app started (the manifest's application registers the modules),
 * "reactnative/ReactNativeActivity" routes to the RN screen with the bundle module it is given, and an
 * RN page's calls to the native module "LvmmNativeModule" open native pages: gotoWeb opens the web
 * container through the hybrid router.
 */
@RunWith(RobolectricTestRunner.class)
public class LvmmNativeModuleTest {

    @Test
    public void routeOpensTheReactScreen() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("lvmmmodule", "SpecialIndex");
        SchemaRouter.openSchemaWithIntent(home, "reactnative/ReactNativeActivity", new Intent().putExtra("bundle", bundle));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ReactNativeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SpecialIndex", next.getBundleExtra("bundle").getString("lvmmmodule"));
        // the screen itself starts React Native's native runtime (SoLoader), which the JVM can't load
    }

    @Test
    public void gotoWebOpensTheWebContainer() {
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(page);

        new LvmmNativeModule(context).invokeNative(
                JavaOnlyMap.of("methodName", "gotoWeb", "url", "https://m.travelhub.example/hotel/rules.html"), null);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.travelhub.example/hotel/rules.html", next.getStringExtra("url"));
    }
}
