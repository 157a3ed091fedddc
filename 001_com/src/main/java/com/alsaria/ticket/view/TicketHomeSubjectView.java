/*
 * Shows subject tiles in rows of four: setSubjects pads the list to a multiple of four with
 * placeholder items, gives at most eight to the adapter, and hides the section when the list is
 * null or empty. getView draws the divider lines from each tile's position. openSubject records a
 * click only when subjectCode equals the MP009 event name, then opens the item with that event id.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.adapter.abslistview.BasicAdapter;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.router.WebNavigator;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.ticket.R;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 首页专题
 */
public class TicketHomeSubjectView extends LinearLayout {

	private Context context;
	SubjectAdapter adapter;
	/**
	 * Compared in openSubject with the MP009 event name to decide whether a click is tracked.
	 */
	private String subjectCode;

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public TicketHomeSubjectView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
		
	}

	public TicketHomeSubjectView(Context context) {
		super(context);
		this.context = context;
		initView(context);
		
	}

	/**
	 * Both constructors call this, so the grid and its single adapter exist as soon as the view is
	 * created.
	 */
	private void initView(Context context) {
		View.inflate(context, R.layout.home_subject_layout, this);
		WrapHeightGridView subject = (WrapHeightGridView) findViewById(R.id.subject_view);
		adapter = new SubjectAdapter(context);
		subject.setAdapter(adapter);
		subject.setOnItemClickListener(new SubjectItemClickListener(this));
	}


	class SubjectAdapter extends BasicAdapter<CrumbInfoModel.Info> {

		public SubjectAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.home_subject_item,
						null);
				holder.subjectLayout = (LinearLayout) convertView
						.findViewById(R.id.subject_layout);
				holder.image = (ImageView) convertView
						.findViewById(R.id.subject_image);
				holder.title = (TextView) convertView
						.findViewById(R.id.subject_title);
				holder.topLine = convertView.findViewById(R.id.top_line);
				holder.rightLine = convertView.findViewById(R.id.right_line);
				convertView.setTag(holder);
			}
			// Reads the holder back from the tag, whether the view is new or recycled.
			holder = (ViewHolder) convertView.getTag();
			CrumbInfoModel.Info item = (CrumbInfoModel.Info) getItem(position);
			// An empty title makes the tile INVISIBLE rather than GONE, so it still holds its grid
			// cell.
			if (!StringUtils.isEmpty(item.getTitle())) {
				holder.subjectLayout.setVisibility(View.VISIBLE);
				holder.title.setText(item.getTitle());
				ImageLoader.display(item.getLarge_image(), holder.image, R.drawable.coverdefault_any);
			}else {
				holder.subjectLayout.setVisibility(View.INVISIBLE);
			}
			// 首行
			if (position / 4 == 0) {
				holder.topLine.setVisibility(View.VISIBLE);
			} else
				holder.topLine.setVisibility(View.GONE);
			// 前3列右边有竖线
			if (((position + 1) % 4 == 0) || item.isEmptyObject())
				holder.rightLine.setVisibility(View.GONE);
			else
				holder.rightLine.setVisibility(View.VISIBLE);

			return convertView;
		}

		public void openSubject(int position) {
			CrumbInfoModel.Info item = (CrumbInfoModel.Info) getItem(position);
			String eventId = EventIdsVo.MP009.name();
			if(eventId.equals(getSubjectCode())){
				// Logs a 1-based, "00"-prefixed index: position 0 becomes "001".
				EventTracker.trackClick(context, CmViews.TICKET_INDEXAREAS_BTNEID, "-门票D区-", "00" + (position + 1));
			}
			WebNavigator.navigate(context, item, eventId);
		}

		private class ViewHolder {
			public LinearLayout subjectLayout;
			public ImageView image;
			public TextView title;
			public View topLine;
			public View rightLine;
		}
	}

	/**
	 * The caller's list is changed in place by the padding, so it must allow add.
	 */
	public void setSubjects(List<CrumbInfoModel.Info> list) {
		if (list != null && list.size() > 0) {
			findViewById(R.id.sbj_layout).setVisibility(View.VISIBLE);
			//个数不为4的倍数，则填充使之成为4的倍数
			if(list.size()%4!=0){
				// Pads up to a multiple of four. For example, 5 items get 3 placeholders to make
				// 8, and 10 items get 2 to make 12, which are then cut to 8.
				int addNum = 4-list.size()%4;
				int a = 0;
				while(a<addNum){
					CrumbInfoModel.Info obj = new CrumbInfoModel.Info();
					obj.setEmptyObject(true);
					list.add(obj);
					a++;
				}
			}
			// Clearing first means each call replaces the tiles instead of adding to them.
			adapter.getData().clear();
			if(list.size()>8)
				adapter.getData().addAll(list.subList(0, 8));
			else
				adapter.getData().addAll(list);
			adapter.notifyDataSetChanged();
		} else {
			findViewById(R.id.sbj_layout).setVisibility(View.GONE);
		}
	}
}
