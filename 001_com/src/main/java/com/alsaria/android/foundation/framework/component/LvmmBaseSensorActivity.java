package com.alsaria.android.foundation.framework.component;

import android.os.Bundle;

/**
 * A screen that reports which page opened it (extras "source_page_url" and "source_page_mark")
 * to the analytics events sent while it is open.
 */
public class LvmmBaseSensorActivity extends LvmmBaseActivity {

    private String sourcePageUrl;
    private String sourcePageMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            sourcePageUrl = getIntent().getStringExtra("source_page_url");
            sourcePageMark = getIntent().getStringExtra("source_page_mark");
        }
    }

    public String getSourcePageUrl() {
        return sourcePageUrl;
    }

    public String getSourcePageMark() {
        return sourcePageMark;
    }

    public void setSourcePageUrl(String sourcePageUrl) {
        this.sourcePageUrl = sourcePageUrl;
    }

    public void setSourcePageMark(String sourcePageMark) {
        this.sourcePageMark = sourcePageMark;
    }
}
