/*
 * A search bar whose text field cannot be typed into and carries a fixed hint, so it acts as a tap
 * target. It also shows a station label with an arrow, plus voice and back buttons. Each listener
 * setter ignores null, so passing null keeps any listener set earlier.
 */
package com.alsaria.ship.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ship.R;

/**
 * 搜索条
 */
public class SearchLableView extends RelativeLayout {
	private TextView stationView;
	private EditText searchEdit = null;
	private ImageView voiceView;
	private LinearLayout searchEditLayout;
	private LinearLayout backView;

	public SearchLableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public SearchLableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SearchLableView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// Using this view as the root attaches the inflated views beneath it, so the lookups below
		// find them.
		inflate(getContext(), R.layout.ship_action_bar_search_lable_layout, this);
		setBackgroundColor(Color.WHITE);

		searchEditLayout = (LinearLayout) findViewById(R.id.ll_search_edit_v7);
		searchEdit = (EditText) findViewById(R.id.seacher_edit);
		voiceView = (ImageView) findViewById(R.id.voice);
		// Turning off focus and using TYPE_NULL keeps the keyboard closed, so a tap reaches the
		// click listener instead.
		searchEdit.setFocusable(false);
		searchEdit.setHint("航线、邮轮或邮轮公司");
		searchEdit.setInputType(InputType.TYPE_NULL);
		stationView = (TextView) findViewById(R.id.station);
		backView = (LinearLayout) findViewById(R.id.back);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setStation(String station) {
		// An empty or null station keeps the text already shown, but the arrow and its 4dp padding
		// are still applied.
		if (!TextUtils.isEmpty(station)) {
			stationView.setText(station);
		}
		stationView.setCompoundDrawablePadding(DisplayUtils.dpToPx(getContext(), 4));
		stationView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.comm_select_city_arrow, 0);
	}
	
	public void setSearchEditClickListener(OnClickListener l) {
		if (l != null) {
			searchEdit.setOnClickListener(l);
		}
	}

	public void setVoiceClickListener(OnClickListener l) {
		if (l != null) {
			// This looks up the same view held in voiceView.
			findViewById(R.id.voice).setOnClickListener(l);
		}
	}
	
	public void setBackClickListener(OnClickListener l) {
		if (l != null) {
			backView.setOnClickListener(l);
		}
	}
	
	public void setStationClickListener(OnClickListener l) {
		if (l != null) {
			stationView.setOnClickListener(l);
		}
	}
	
}
