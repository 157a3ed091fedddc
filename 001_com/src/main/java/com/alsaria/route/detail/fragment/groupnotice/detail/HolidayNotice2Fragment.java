/*
 * Loads one web page into the layout's WebView when the view is created, taking the url handed
 * over through setUrl. The url is also written to the saved state and read back when a recreated
 * instance has none. The other lifecycle overrides call the superclass first and then forward the
 * same event to the Sensors analytics helper.
 */
package com.alsaria.route.detail.fragment.groupnotice.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 信息类型2的预定须知的子Fragment
 */
public class HolidayNotice2Fragment extends Fragment {
    /**
     * Set through setUrl before the view is created. It is also kept in the saved state, so
     * onCreateView can load it again after the fragment is recreated.
     */
    private String url;

    /**
     * Shared by onSaveInstanceState and onCreateView. Both must use the same key, or the restore
     * finds nothing.
     */
    private static final String KEY_URL = "url";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holiday_group_notice_detail_fragment2, container, false);

        WebView webView = view.findViewById(R.id.web_view);

        // A url set through setUrl on this instance wins over the saved one. The saved value is
        // read only while the field is still null.
        if (url == null && savedInstanceState != null) {
            url = savedInstanceState.getString(KEY_URL);
        }

        SensorsDataAutoTrackHelper.loadUrl(webView, url);
        return view;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written even when url is null, in which case a later restore also yields null.
        outState.putString(KEY_URL, url);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
