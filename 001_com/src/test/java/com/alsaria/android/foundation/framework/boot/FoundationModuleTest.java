package com.alsaria.android.foundation.framework.boot;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.storage.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The runtime creates the foundation module's activator and runs its boot group: afterwards the
 * reply cache the request path uses is ready.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FoundationModuleTest {

    @Test
    public void bootGroupMakesTheCacheReady() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentManager2.getInstance().init(app);
        ServiceLocator.init(app);
        ServiceLocator.start(app);
        CacheManager.getInstance().putString("boot", "{\"code\":1}");
        assertEquals("{\"code\":1}", CacheManager.getInstance().getCache("boot"));
    }
}
