/*
 * Purchase-notice section on the ticket detail page: showNotice hands the product to
 * TicketNoticeHelper, and when it reports notices the section is shown, filled into noticeLayout
 * and given a "more" click handler; otherwise it stays hidden. handleActivityResult refreshes the
 * hosting detail activity after a matching result.
 */
package com.alsaria.ticket.ticketDetailGoodsMvp.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alsaria.base.view.DividerLinearLayout;
import com.alsaria.resource.ticket.ClientTicketProductVo;
import com.alsaria.ticket.R;
import com.alsaria.ticket.helper.TicketNoticeHelper;
import com.alsaria.ticket.activity.TicketDetailActivity;

/**
 * 描述: 购买须知
 *
 */

public class TicketNoticeView extends DividerLinearLayout {

	private ViewGroup noticeLayout;

	public TicketNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initAttributes() {
		super.initAttributes();

		setVisibility(GONE);

		setShowDivider(true);
		setOrientation(VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.color_ffffff));
		inflate(getContext(), R.layout.ticket_detail_notice_view, this);
		noticeLayout     = (ViewGroup) findView(R.id.notice_layout);
	}

	/**
	 * 购买须知
	 */
	public void showNotice(final Fragment fragment, ClientTicketProductVo productVo) {
		TicketNoticeHelper ticketNoticeHelper = new TicketNoticeHelper(getContext(), productVo, true);

		if (ticketNoticeHelper.hasNotice()) {
			setVisibility(VISIBLE);
			//显示数据
			ticketNoticeHelper.fillNotice(noticeLayout);
			//更多
			findView(R.id.more_notice).setOnClickListener(buildMoreListener(fragment, productVo));
		} else {
			setVisibility(GONE);
		}
	}

	/**
	 * 购买须知更多
	 */
	private OnClickListener buildMoreListener(final Fragment fragment, final ClientTicketProductVo productVo) {
		return new NoticeMoreClickListener(this, productVo, fragment);
	}

	public void handleActivityResult(int requestCode, int resultCode, Activity activity) {
		// Only request code 4370 with RESULT_OK triggers the refresh, and the activity must then
		// be a TicketDetailActivity or the cast throws ClassCastException.
		if (requestCode == 4370 && resultCode == Activity.RESULT_OK) {
			((TicketDetailActivity) activity).refresh();
		}
	}
}
