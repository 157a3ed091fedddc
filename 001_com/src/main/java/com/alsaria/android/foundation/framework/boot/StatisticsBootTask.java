/*
 * Background boot task that calls StatisticInitializer.init and then StatisticInitializer.start,
 * returning null as its result.
 */
package com.alsaria.android.foundation.framework.boot;

import android.app.Application;
import android.os.Bundle;

import com.alsaria.android.archmage.runtime.BootTask;
import com.alsaria.android.foundation.statistic.core.StatisticInitializer;

public class StatisticsBootTask extends BootTask {

    @Override
    protected Object doInBackground(Application application, Bundle data) {
        return initStatistics(application, data);
    }

    protected Void initStatistics(Application application, Bundle data) {
        StatisticInitializer.init(application);
        StatisticInitializer.start(application);
        return null;
    }
}
