/*
 * Provides a fragment base whose view is a loading layout wrapping a content area. onCreateView
 * inflates that layout and keeps both the inner content LinearLayout and the inflater, so
 * subclasses can call addContent only after onCreateView has run.
 */
package com.alsaria.travelnote.fuck.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.travelnote.R;

public class BaseTravelFragment extends LvmmBaseFragment {
    public LoadingLayout1 loadingLayout = null;
    protected LayoutInflater layoutInflater = null;
    private LinearLayout contentLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view to the container itself.
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.base_travel_layout, container, false);
        contentLayout = (LinearLayout) loadingLayout.findViewById(R.id.content);
        layoutInflater = inflater;

        return loadingLayout;
    }

    public void addContent(View view) {
        // A null view is ignored; any other view fills the content area in both directions.
        if (view != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(view, layoutParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
