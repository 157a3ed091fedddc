/*
 * Shows a vertical list of ticket rows below an inflated title, with an optional tappable footer
 * that runs a listener the caller supplies. Data comes in through setTickets, which turns
 * CrumbInfoModel.Info entries into RopTicketSearchBean objects, or through requestFinished, which
 * parses a ticket search response and appends its results. Both of these, and requestFailure, end
 * in refreshViews. refreshViews removes the rows it built last time, which it tracks in rowViews,
 * and rebuilds them from the tickets list, so the title and footer are reused across refreshes. A
 * click on a row may record a tracking event and then opens a screen from that ticket's Info.
 */
package com.tellevio.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.holdView.TicketListHoldView;
import com.tellevio.android.ticket.model.response.RopTicketSearchBean;
import com.tellevio.android.ticket.model.search.ClientTicketSearchVo;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.CommonModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.util.EventTracker;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeBottomView extends LinearLayout{
	
	Context context;
	
	private List<RopTicketSearchBean> tickets;
	
	private LinearLayout.LayoutParams layoutParams;
	
	private LinearLayout titleView;
	
	private LinearLayout moreView;
	
	private OnClickListener clickListener;
	
	private String eventId;
	
	private BaseFragment fragment;
	
	/**
	 * Holds each row view and its divider added by the last refreshViews, so the next refresh
	 * removes exactly those and leaves the title and footer alone.
	 */
	private List<View> rowViews = new ArrayList<View>();
	
	public HomeBottomView(Context context, String eventId, BaseFragment fragment) {
		// The delegated constructor already runs init; running it again repeats the same settings,
		// and layoutParams is still built only once.
		this(context, eventId);
		this.context = context;
		this.fragment = fragment;
		init();
	}

	public HomeBottomView(Context context, String eventId) {
		super(context);
		this.context = context;
		this.eventId = eventId;
		init();
	}

	private void initLayoutParams(){
		if (layoutParams == null) {
			// The cast requires an Activity context. The height follows a 2.37 width-to-height
			// ratio rounded to the nearest pixel: 1080 px gives 1080 / 2.37 ≈ 455.7, plus 0.5,
			// truncated to 456.
			int w = DisplayUtils.getScreenWidth((Activity) context);
			int h = (int)(w / 2.37 + 0.5);
			layoutParams = new LinearLayout.LayoutParams(w, h);
		}
	}
	
	/**
	 * Removes the view only if it is a direct child, compared by identity; a null view or one that
	 * is not attached changes nothing.
	 */
	private void removeChildView(View view) {

		for (int i = 0; i < getChildCount(); i++) {
			if (view == null) {
				break;
			}
			View childView = getChildAt(i);
			if (childView == view) {
				removeView(view);
				break;
			}
		}

	}
	
	/**
	 * Inflates the title once and reuses it; the scan keeps it from being added twice, since a
	 * view can have only one parent.
	 */
	private void addTitleView() {
		boolean hasTitle = false;
		if (titleView == null) {
			titleView = (LinearLayout) View.inflate(context, R.layout.xbtj_title_layout, null);
			titleView.setOnClickListener(new TitleClickListener());
		}
		
		for (int i = 0; i < getChildCount(); i++) {
			if (titleView == null) {
				break;
			}
			View childView = getChildAt(i);
			if (childView == titleView) {
				hasTitle = true;
				break;
			}
		}
		if(!hasTitle)
			addView(titleView);
	}
	
	private class TitleClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			EventTrackingProxy.clickGoJiuHuiFuXiaoBiaoZhun(context);
		}
		
	}
	
	public void init() {
		initLayoutParams();
		setBackgroundColor(getResources().getColor(
				R.color.color_00000000));
		setOrientation(LinearLayout.VERTICAL);
	}
	
	private void initTickets(){
		if (tickets == null) {
			tickets = new ArrayList<RopTicketSearchBean>();
		}
	}
	
	/**
	 * Only empties or creates the list; the rows on screen stay until the next refreshViews.
	 */
	public void clearTickets(){
		if (tickets != null) {
			tickets.clear();
		}else {
			initTickets();
		}
	}
	
	/**
	 * When true, refreshViews never adds the footer.
	 */
	private boolean hideMore;
	
	/**
	 * The footer is built once and reused. It must be detached when this runs, because addView
	 * rejects a view that already has a parent; refreshViews detaches it first whenever the list
	 * is non-empty. The footer and its text take clickListener only at build time, so
	 * setClickListener has to come before the first build.
	 */
	private void addMoreView(){
		if (moreView == null) {
			moreView = new LinearLayout(context);
			LinearLayout.LayoutParams mvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			moreView.setLayoutParams(mvlp);
			moreView.setOrientation(LinearLayout.VERTICAL);
			moreView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
			moreView.setGravity(Gravity.CENTER);
			TextView more = new TextView(context);
			int padding = DisplayUtils.dpToPx(context, 15);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			more.setLayoutParams(lp);
			more.setPadding(0, padding, 0, padding);
			more.setText(context.getResources().getString(R.string.look_more));
			more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_sanjiaoxing, 0);
			more.setOnClickListener(clickListener);
			moreView.setOnClickListener(clickListener);
			moreView.addView(more);
			moreView.addView(createDividerView());
		}
		addView(moreView);
	}
	
	private View createDividerView(){
		View view = new View(context);
		LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		view.setLayoutParams(vlp);
		view.setBackgroundColor(getResources().getColor(R.color.color_d4d4d4));
		return view;
	}
	
	/**
	 * position is the ticket's index in the tickets list, counting skipped null entries, so
	 * tracking numbers follow the list rather than the visible rows.
	 */
	private class TicketClickListener implements OnClickListener{
		
		private int position;
		
		private RopTicketSearchBean ticket;
		
		public TicketClickListener(int position, RopTicketSearchBean ticket) {
			this.position = position;
			this.ticket = ticket;
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Tracking happens only for the MP007 event id. The label is the 1-based position
			// padded to three digits for the first 99 rows: position 0 gives "001", position 9
			// gives "010".
			if (EventIdsVo.MP007.name().equals(eventId)) {
				String p = "";
				if (position >= 9) {
					p = "0" + (position + 1);
				}else {
					p = "00" + (position + 1);
				}
				EventTracker.trackEvent(context, CmViews.TICKET_INDEXAREAS_BTNEID, "-门票E区-", p);
			}
			Utils.startActivityByInfo(context, ticket.getInfo(), eventId);
			NBSEventTraceEngine.onClickEventExit();
		}
		
	}
	
	/**
	 * Ticket rows from the previous refresh are removed before the current list is added. Moving the
	 * footer out first keeps it after the newly added rows.
	 */
	private void refreshViews(){
		for (View rowView : rowViews) {
			removeChildView(rowView);
		}
		rowViews.clear();
		// Detaching the footer here lets addMoreView append it after the new rows.
		if (tickets.size() > 0) {
			addTitleView();
			titleView.setVisibility(View.VISIBLE);
			removeChildView(moreView);
		}else {
			// An empty list hides the title rather than removing it. A later non-empty refresh
			// makes it visible again.
			if (titleView != null) {
				titleView.setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < tickets.size(); i++) {
			RopTicketSearchBean ticket = tickets.get(i);
			// A null entry gets no row but still uses up an index for click tracking.
			if (ticket == null) {
				continue;
			}
			TicketListHoldView holdView = new TicketListHoldView();
			View view = holdView.initView(context, false);
			view.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
			holdView.bindData(ticket);
			view.setOnClickListener(new TicketClickListener(i, ticket));
			View divider = createDividerView();
			addView(view);
			addView(divider);
			rowViews.add(view);
			rowViews.add(divider);
		}
		if (tickets.size() > 0 && !hideMore) {
			addMoreView();
		}
	}

	/**
	 * A null or empty list returns at once, leaving the current tickets and rows untouched;
	 * otherwise the list is replaced, not appended to.
	 */
	public void setTickets(List<CrumbInfoModel.Info> tickets) {
		if (tickets == null || tickets.size() == 0) {
			return;
		}
		initTickets();
		this.tickets.clear();
		for (CrumbInfoModel.Info info : tickets) {
			RopTicketSearchBean ticket = new RopTicketSearchBean();
			String mi;
			// The image falls back to the large image when the image field is empty. The source
			// Info is kept on the ticket so a click can open the matching screen.
			if (!StringUtils.isEmpty(info.getImage())) {
				mi = info.getImage();
			}else {
				mi = info.getLarge_image();
			}
			ticket.setMiddleImage(mi);
			ticket.setProductName(info.getTitle());
			ticket.setAddress(info.getContent());
			ticket.setSellPrice(info.getPrice());
			ticket.setMarketPrice(info.getMarket_price());
			ticket.setInfo(info);
			this.tickets.add(ticket);
		}
		refreshViews();
	}
	
	@SuppressWarnings("unchecked")
	public void requestFinished(String content, String accessType) {
		if (accessType.equals(CmsConstants.ApiEndpointType.TICKET_SEARCH.getMethod())) {
			Type type = new TicketListTypeToken(this).getType();
			CommonModel<ClientTicketSearchVo> model = (CommonModel<ClientTicketSearchVo>) JsonUtil.fromJson(content, type);
			if (model != null && model.data != null && model.data.getTickList() != null
					&& model.data.getTickList().size() > 0) {
				ArrayList<RopTicketSearchBean> result = model.data.getTickList();
				for (RopTicketSearchBean ticket : result) {
					// Each ticket from this response is tagged with the type "place".
					ticket.setType("place");
				}
				this.tickets.addAll(result);
			}
		}
		refreshViews();
	}
	
	/**
	 * A failed request leaves the tickets as they are and rebuilds the rows from them.
	 */
	public void requestFailure(Throwable err) {
		err.printStackTrace();
		refreshViews();
	}
	
	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setHideMore(boolean hideMore) {
		this.hideMore = hideMore;
	}

}
