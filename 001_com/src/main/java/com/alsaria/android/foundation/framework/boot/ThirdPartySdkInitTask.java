/*
 * Boot step that starts the third-party config action through ThirdPartyService and then
 * initializes ThirdJarController, timing both in one report.
 */
package com.alsaria.android.foundation.framework.boot;

import android.app.Application;
import android.os.Bundle;

import com.alsaria.android.archmage.runtime.SimpleBootTask;
import com.alsaria.android.foundation.business.controlpane.ThirdJarController;
import com.alsaria.android.foundation.business.controlpane.ThirdPartyService;
import com.alsaria.android.foundation.utils.Stopwatch;

public class ThirdPartySdkInitTask extends SimpleBootTask {


    @Override
    protected void runTask(Application application, Bundle param) {
        final Stopwatch watch = new Stopwatch("AppBootTime.ThirdPartySdkCtrlInitTask");
        // A failure in startActionForConfig is printed and swallowed, so ThirdJarController.init
        // still runs, only without the "startAction4Config" split.
        try {
            ThirdPartyService.startActionForConfig(application);
            watch.addSplit("startAction4Config");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ThirdJarController.init(application);
        watch.addSplit("ThirdJarController");
        watch.printReport();

    }


}
