/*
 * Shows up to eight subject cells in a four-column grid and hides its whole section when there are
 * none. setSubjects pads the list to a multiple of four with blank Info entries, keeps at most two
 * rows, and hands them to SubjectAdapter. The adapter draws each cell with border lines chosen
 * from its grid position. A tap goes through SubjectGridItemClickListener to onSubjectClick, which
 * may record a tracking event and then opens a screen from that cell's Info.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.alsaria.base.adapter.abslistview.BasicAdapter;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.CrumbInfoModel.Info;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class HomeSubjectView extends LinearLayout {

	private String eventId;

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	private Context context;

	public HomeSubjectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public HomeSubjectView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		// Inflating with this view as root attaches the layout directly, so findViewById below
		// searches it.
		View.inflate(context, R.layout.home_subject_layout, this);
		WrapHeightGridView listView = (WrapHeightGridView) findViewById(R.id.subject_view);
		// The adapter is created here, before any setSubjects call, which relies on it being
		// non-null.
		adapter = new SubjectAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SubjectGridItemClickListener());
	}

	class SubjectGridItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			adapter.onSubjectClick(position);
		}

	}

	SubjectAdapter adapter;

	class SubjectAdapter extends BasicAdapter<Info> {

		public SubjectAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell has its child views looked up once and stored in its tag; a recycled cell
			// reuses them.
			if (convertView == null) {
				SubjectViewHolder holder = new SubjectViewHolder();
				convertView = View.inflate(context, R.layout.home_subject_item, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.subject_layout);
				holder.image = (ImageView) convertView.findViewById(R.id.subject_image);
				holder.title = (TextView) convertView.findViewById(R.id.subject_title);
				holder.topLine = convertView.findViewById(R.id.top_line);
				holder.rightLine = convertView.findViewById(R.id.right_line);
				convertView.setTag(holder);
			}
			SubjectViewHolder holder = (SubjectViewHolder) convertView.getTag();
			Info info = (Info) getItem(position);
			// A cell with an empty title keeps its space but is invisible, so the grid keeps its
			// shape.
			if (!StringUtils.isEmpty(info.getTitle())) {
				holder.layout.setVisibility(View.VISIBLE);
				holder.title.setText(info.getTitle());
				ImageLoader2.displayImage(info.getLarge_image(), holder.image, R.drawable.coverdefault_any);
			} else {
				holder.layout.setVisibility(View.INVISIBLE);
			}
			// Only the first row, positions 0 to 3, draws a top line.
			if (position / 4 == 0) {
				holder.topLine.setVisibility(View.VISIBLE);
			} else {
				holder.topLine.setVisibility(View.GONE);
			}
			// The right line is dropped on the last column, positions 3 and 7, and on padding
			// cells.
			if ((position + 1) % 4 == 0 || info.isEmptyObject()) {
				holder.rightLine.setVisibility(View.GONE);
			} else {
				holder.rightLine.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * Tracking is recorded only when this view's event id is MP009, labelled "001" to "008"
		 * for the eight cells. The local eventId shadows the field, so MP009 is the id passed on
		 * when opening the screen.
		 */
		public void onSubjectClick(int position) {
			Info crm = (Info) getItem(position);
			String eventId = EventIdsVo.MP009.name();
			if (eventId.equals(getEventId())){
				String p = "00" + (position + 1);
				EventTracker.trackEvent(context, CmViews.TICKET_INDEXAREAS_BTNEID, "-门票D区-", p);
			}
			Utils.startActivityByInfo(context, crm, eventId);
		}

		/**
		 * Caches one cell's child views, stored as the convertView tag.
		 */
		private class SubjectViewHolder {
			public LinearLayout layout;
			public ImageView image;
			public TextView title;
			public View topLine;
			public View rightLine;
		}
	}

	public void setSubjects(List<Info> subjects) {
		if (subjects != null && subjects.size() > 0) {
			findViewById(R.id.sbj_layout).setVisibility(View.VISIBLE);

			// pad with empty cells so every grid row has 4 items
			if (subjects.size() % 4 != 0) {
				// For example, 6 subjects give 4 - 6 % 4 = 2 blanks, making 8.
				int s = 4 - subjects.size() % 4;
				for (int i = 0; i < s; i++) {
					Info info = new Info();
					info.setEmptyObject(true);
					subjects.add(info);
				}
			}

			adapter.getItems().clear();
			// Only the first 8 items, two full rows, are shown: 10 subjects padded to 12 still
			// show 8.
			if (subjects.size() > 8) {
				adapter.getItems().addAll(subjects.subList(0, 8));
			} else {
				adapter.getItems().addAll(subjects);
			}
			adapter.notifyDataSetChanged();
		} else {
			findViewById(R.id.sbj_layout).setVisibility(View.GONE);
		}
	}
}
