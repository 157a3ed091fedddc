/*
 * Shows a product's service guarantees in a list, read from the Serializable "ensures" extra and
 * rendered by an inner BaseAdapter that reuses rows through ItemHolder. Each row's tag text comes
 * from mapping the item key to a ServiceEnsureKey, while title and description come straight from
 * the item. The close button finishes the screen with a slide-down exit.
 */
package com.alsaria.route.detail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientServiceEnsure;
import com.alsaria.route.bean.ServiceEnsureKey;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HolidayDetailEnsureActivity extends LvmmBaseActivity {

	private ListView listView;
	private ImageView closeButton;

	/**
	 * Stays null when there is no Intent or no extra; the adapter then reports zero rows.
	 */
	public List<ClientServiceEnsure> ensures;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_detail_ensure_activity);
		// Dropping the window background avoids drawing it beneath the layout.
		getWindow().setBackgroundDrawable(null);
		initActionBar();
		initViews();
	}

	private void initActionBar() {
		ActionBarView actionBarView = new ActionBarView(this, true);
		actionBarView.showTitle().setText("专享保障");
		actionBarView.showIcon().setVisibility(View.INVISIBLE);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_ensures);
		closeButton = findViewById(R.id.iv_close);

		Intent intent = getIntent();
		if (intent != null) {
			ensures = (List<ClientServiceEnsure>) intent.getSerializableExtra("ensures");
		}
		EnsureAdapter adapter = new EnsureAdapter();
		listView.setAdapter(adapter);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				finish();
				// Called right after finish() so the exit runs push_bottom_out with no enter
				// animation.
				overridePendingTransition(0,R.anim.push_bottom_out);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

	}

	/**
	 * Caches one row's views so they are looked up only once, when the row is inflated.
	 */
	class ItemHolder {
		View divider;
		TextView tagView;
		TextView titleView;
		TextView descView;
	}

	class EnsureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (ensures == null) {
				return 0;
			}
			return ensures.size();
		}

		@Override
		public Object getItem(int position) {
			// Only reached for positions below getCount, so ensures is non-null here.
			return ensures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			// A recycled row already carries its holder in its tag, so findViewById runs only for
			// newly inflated rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(HolidayDetailEnsureActivity.this).inflate(R.layout.holiday_detail_ensure_item, parent, false);
				holder = new ItemHolder();
				holder.divider = convertView.findViewById(R.id.line);
				holder.tagView = convertView.findViewById(R.id.tv_tag);
				holder.titleView = convertView.findViewById(R.id.tv_title);
				holder.descView = convertView.findViewById(R.id.tv_desc);

				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			final ClientServiceEnsure serviceEnsure = ensures.get(position);

			// Visibility is set in both cases because a recycled row may carry the other state;
			// the first row has nothing above it to divide.
			if (position == 0) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
			ServiceEnsureKey key = ServiceEnsureKey.getServiceEnsureKey(serviceEnsure.getItemKey());
			holder.tagView.setText(key.getValue());
			holder.titleView.setText(serviceEnsure.getItemDesc());
			holder.descView.setText(serviceEnsure.getItemValue());

			return convertView;
		}
	}
}
