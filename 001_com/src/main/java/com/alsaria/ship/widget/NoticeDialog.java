/*
 * Shows a titled list of notices in a tall dialog sized below the visible frame's top, with a
 * ListView backed by NoticeAdapter. createContentView sets the titleView and adapter fields.
 * updateNotices later refreshes the title and list in place and shows the dialog, so it relies on
 * those fields having been set first.
 */
package com.alsaria.ship.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ship.R;
import com.alsaria.ship.adapter.NoticeAdapter;
import com.alsaria.ship.bean.RopShipProductResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * @description:温馨提示弹窗
 */
public class NoticeDialog extends BaseDialog {
	private TextView titleView;
	private String title;
	private NoticeAdapter adapter;
	private List<RopShipProductResponse.Notice> notices;

	public NoticeDialog(Context context, String title, List<RopShipProductResponse.Notice> notices) {
		super(context);
		this.notices = notices;
		this.title = title;
		this.setupDialog();
		int height = DisplayUtils.getScreenHeight(context) - DisplayUtils.getVisibleFrame(context).top;
		this.setSize(-1, DisplayUtils.hasNavigationBar()?height - DisplayUtils.getNavigationBarHeight(context):height);
	}

	@Override
	protected View createContentView() {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View noticeListView = inflater.inflate(R.layout.ship_notice_display_layout, null);
		titleView = (TextView) noticeListView.findViewById(R.id.title);
		titleView.setText(title);
		initList(noticeListView);
		noticeListView.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		return noticeListView;
	}

	/**
	 * Binds the notices list held by this dialog to the content_list ListView through a new
	 * NoticeAdapter.
	 */
	private void initList(View view) {
		ListView listView = (ListView) view.findViewById(R.id.content_list);
		adapter = new NoticeAdapter(this.context, this.notices);
		listView.setAdapter(adapter);
	}

	/**
	 * 设置说明数据并显示弹窗
	 */
	public void updateNotices(String title, List<RopShipProductResponse.Notice> notices) {
		// This comparison treats two nulls as equal, and the title view is rewritten only when the
		// new title differs.
		if ((this.title == null) ? (title != null) : !this.title.equals(title)) {
			this.title = title;
			titleView.setText(title);
		}
		// When the lists differ by equals, the held list is emptied and refilled with the new
		// entries rather than replaced, and then the adapter is notified. Equal lists skip the
		// refresh. In both cases the dialog is shown afterwards.
		if ((this.notices == null) ? (notices != null) : !this.notices.equals(notices)) {
			this.notices.clear();
			this.notices.addAll(notices);
			adapter.notifyDataSetChanged();
			AppLogger.logInfo("updateAndShow 有更新");
		}else{
			AppLogger.logInfo("updateAndShow 无更新");
		}
		this.show();
	}

}
