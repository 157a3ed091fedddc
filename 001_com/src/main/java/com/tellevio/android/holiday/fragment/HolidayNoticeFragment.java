/*
 * Lists notices as title and detail rows, or shows a message in the loading layout when there are
 * none. setNotices only stores the list, and onViewCreated renders whatever was stored.
 */
package com.tellevio.android.holiday.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.ListNotice;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class HolidayNoticeFragment extends LvmmBaseFragment {

	private LinearLayout noticeContainer;
	private List<ListNotice> notices;
	private LoadingLayout1 loadingLayout;
	private TextView titleView;
	private TextView detailView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated root is itself the loading layout, so it serves as both the returned view
		// and the message holder.
		loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.holiday_detail_notice, container, false);
		return loadingLayout;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		noticeContainer = (LinearLayout) view.findViewById(R.id.holiday_detail_notice);
		// showNotices needs noticeContainer, so it works only from this point on in the view
		// lifecycle.
		showNotices(notices);
	}
	
	public void setNotices(List<ListNotice> notices){
		this.notices = notices;
	}
	
	public void showNotices(List<ListNotice> notices) {
		// Clearing first lets repeated calls replace the rows instead of duplicating them.
		noticeContainer.removeAllViews();		
		if (notices != null && notices.size() > 0) {
			loadingLayout.finishLoading();
			for (ListNotice notice : notices) {
				// Notices with an empty value are skipped; if every one is empty, the container
				// stays blank and no message is shown.
				if (!StringUtils.isEmpty(notice.value)) {
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_view_notice_v7, null);
					bindOneNotice(view,notice);
					noticeContainer.addView(view);
				}
			}
		}else{
			loadingLayout.finishLoading();
			loadingLayout.showMessage("抱歉，当前产品没有须知内容");
		}

	}

	private void bindOneNotice(View noticeView,ListNotice noti) {
		// These fields are overwritten for each row, so after rendering they point at the last
		// notice's views.
		titleView = (TextView) noticeView.findViewById(R.id.notice_title);
		detailView = (TextView) noticeView.findViewById(R.id.holiday_notice_detail);

		String value = noti.value;
		titleView.setText(noti.name);
		detailView.setText(value.trim());
	}
}
