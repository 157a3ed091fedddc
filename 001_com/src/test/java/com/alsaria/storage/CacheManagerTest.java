/*
 * Each test first gets the cache from CacheManager.getInstance and initialises it against the
 * Robolectric application. One test writes two string entries, one with a one-second lifetime and
 * one through putString, then reads both before and after that second passes. The other stores an
 * object, a list and a map under separate keys and reads each back into its declared type.
 */
package com.alsaria.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alsaria.android.foundation.bean.LocationInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cache the request path keeps replies in: entries live for the seconds they are given, and
 * stored objects, lists and maps come back as what was put.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManagerTest {
    private CacheManager cache;

    @Before
    public void init() {
        cache = CacheManager.getInstance();
        cache.init(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void entriesExpireAfterTheirSeconds() throws Exception {
        cache.putCache("short", "{\"code\":1}", 1L);
        cache.putString("default", "{\"code\":1}");
        assertEquals("{\"code\":1}", cache.getCache("short"));
        // 1200 ms is 200 ms beyond the one-second lifetime given to "short", so it must read as
        // null while "default", stored without a lifetime, still returns its value.
        Thread.sleep(1200);
        assertNull(cache.getCache("short"));
        assertEquals("{\"code\":1}", cache.getCache("default"));
    }

    @Test
    public void objectsListsAndMapsComeBackAsStored() {
        LocationInfoModel here = new LocationInfoModel();
        here.city = "上海";
        here.latitude = 31.2;
        List<LocationInfoModel> list = new ArrayList<>();
        list.add(here);
        Map<String, Integer> counts = new HashMap<>();
        counts.put("SH", 3);

        cache.put("one", here);
        cache.put("list", list);
        cache.put("map", counts);

        LocationInfoModel one = cache.get("one");
        List<LocationInfoModel> many = cache.get("list");
        Map<String, Integer> map = cache.get("map");
        assertEquals("上海", one.city);
        // A delta of 0 requires the latitude to come back exactly as 31.2, not merely close to it.
        assertEquals(31.2, many.get(0).latitude, 0);
        assertEquals(Integer.valueOf(3), map.get("SH"));
    }
}
