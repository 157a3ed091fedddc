/*
 * Reads the install channel in the background phase, then initializes Umeng with that channel in
 * the post-execute phase. doInBackground returns the channel as a plain Object, and the boot
 * framework passes that value to onPostExecute, which casts it back to String. Each phase times
 * itself with its own Stopwatch and prints a separate report.
 */
package com.alsaria.android.foundation.framework.boot;

import android.app.Application;
import android.os.Bundle;

import com.alsaria.android.archmage.runtime.BootTask;
import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.framework.FrameworkConfig;
import com.alsaria.android.foundation.utils.ChannelUtils;
import com.alsaria.android.foundation.utils.Stopwatch;
import com.umeng.commonsdk.UMConfigure;

public class ChannelBootTask extends BootTask {

    @Override
    protected void onPostExecute(Application application, Object channel) {
        // The cast holds because doInBackground only ever returns the String from fetchChannel.
        onChannelFetched(application, (String) channel);
    }

    @Override
    protected Object doInBackground(Application application, Bundle data) {
        return fetchChannel(application, data);
    }

    protected String fetchChannel(Application app, Bundle data) {
        final Stopwatch watch = new Stopwatch("AppBootTime.GetChannelTask");
        // The channel is read here and passed along as is, so a null or empty channel reaches
        // UMConfigure unchanged.
        String channel = ChannelUtils.getChannel();
        watch.addSplit("get channel");
        watch.printReport();
        return channel;
    }

    protected void onChannelFetched(Application application, String channel) {
        final Stopwatch watch2 = new Stopwatch("AppBootTime.GetChannelTask.onPostExecute");
        initUmeng(application, channel);
        watch2.addSplit("install Umeng");
        watch2.printReport();
    }

    private static void initUmeng(Application application, String channel) {
        UMConfigure.init(application, application.getResources().getString(R.string.umengkey), channel, 1, null);
        // Umeng logging follows the debug flag and is set right after init.
        UMConfigure.setLogEnabled(FrameworkConfig.DebugConfig.isDebug);
    }

}
