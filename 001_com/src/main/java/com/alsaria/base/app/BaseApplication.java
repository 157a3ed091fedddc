/*
 * Application subclass holding state shared by every BaseActivity: the registered-activity list
 * they add to and remove from themselves, a static instance, and the pageDataCache they read in
 * onCreate.
 */
package com.alsaria.base.app;

import android.support.multidex.MultiDexApplication;

import com.alsaria.base.bean.PageDataCache;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends MultiDexApplication {
    private List<BaseActivity> activities = new ArrayList<BaseActivity>();
    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static BaseApplication instance = null;

    //页面跳转时缓存的参数
    public PageDataCache pageDataCache;

    /**
     * Returns the live list, not a copy; BaseActivity mutates it directly.
     */
    public List<BaseActivity> getActivities() {
        return this.activities;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
