/*
 * Fragment that only inflates the visa_detail_for_recommend layout as its view; it holds no data,
 * and its init step does nothing.
 */
package com.tellevio.android.visa.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;

/**
 * 已废弃
 */
@Deprecated
public class VisaDetail4RecommendFragment extends LvmmBaseFragment {
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent inflates the layout without attaching it, because the fragment manager
        // attaches the returned view itself.
        rootView = inflater.inflate(R.layout.visa_detail_for_recommend, null);
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
