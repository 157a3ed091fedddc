/*
 * Lists the package choices passed under "combList" inside the intent's "bundle" extra, using a
 * HolidayComboAdapter that also receives the whole bundle. initViews must run before readData
 * because readData sets the adapter on listView. With no bundle the page finishes; with an empty
 * or missing list, no adapter is set and the list stays blank.
 */
package com.alsaria.route.detail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayNearbyComboModel;
import com.alsaria.route.detail.adapter.HolidayComboAdapter;

import java.util.List;

/**
 * 周边游玩 套餐 选择
 */
public class HolidayNearbyComboActivity extends LvmmBaseActivity{

	private ListView listView;
	private List<HolidayNearbyComboModel.Data> combos;
	/**
	 * The whole bundle is kept and handed to the adapter along with the list.
	 */
	private Bundle bundle;
	private ActionBarView actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_activity_special_combo);
		getWindow().setBackgroundDrawable(null);

		initActionBar() ;
		initViews();
		readData();
	}

	private void initActionBar(){
		actionBar = new ActionBarView(this, true);
        actionBar.showTitle().setText("选择套餐");
        actionBar.showIcon();
		// INVISIBLE rather than GONE keeps the menu slot's space in the action bar.
		actionBar.showMenuFour().setVisibility(View.INVISIBLE);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.combo_expand_list);
	}

	private void readData() {
        Intent intent = getIntent();
		bundle = intent.getBundleExtra("bundle");
		if (bundle == null) {
			finish();
			return;
		}
		combos = (List<HolidayNearbyComboModel.Data>)bundle.getSerializable("combList");

        if(CollectionUtils.isNotEmpty(combos)){
            listView.setAdapter(new HolidayComboAdapter(this, combos, bundle));
        }
    }
}
