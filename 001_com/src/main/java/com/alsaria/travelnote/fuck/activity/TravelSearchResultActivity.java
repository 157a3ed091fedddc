/*
 * Shows search results by hosting a TravelSearchResultFragment. Its arguments are the bundle the
 * caller passed in the intent's "bundle" extra.
 */
package com.alsaria.travelnote.fuck.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.fragment.TravelSearchResultFragment;

/**
 * 搜索结果页面
 */
public class TravelSearchResultActivity extends BaseTravelActivty {
    private TravelSearchResultFragment resultFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        resultFragment = new TravelSearchResultFragment();
        // This is null when the caller passed no "bundle" extra, and the fragment then has no
        // arguments.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        resultFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.fragment_container, resultFragment);
        transaction.commit();
    }
}
