/*
 * Adapter for a list of flash-sale items. Each row reuses a SpecialProductView for the product
 * fields and appends a freshly inflated count-down strip, and bindStatus fills that strip's
 * button, label and clock from the item's reminder and sale status. Tapping the button toggles a
 * start reminder in three places: the item's remindStatus, a local schedule through
 * ReminderScheduler, and a server request. getView records the row's item in currentSaleInfo
 * before calling bindStatus, which may write an advanced status back to that same item through
 * updateSeckillStatus.
 */
package com.alsaria.special.notify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.special.R;
import com.alsaria.special.http.SpecialUrls;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.special.util.ReminderScheduler;
import com.alsaria.special.util.TaskCallback;
import com.alsaria.special.view.CountDownClock;
import com.alsaria.special.view.SpecialProductView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SpecialSecKillAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so getCount returns 0 before setData is called. setData may replace it with
	 * null, which getCount also treats as 0 rows.
	 */
	private List<SpecialSaleInfo> saleInfoList = new ArrayList<>();
	private String fromPlaceId;
	private TaskCallback loginListener;
	/**
	 * Reassigned on every getView call, so it holds the item of the row bound most recently.
	 * updateSeckillStatus writes to this item.
	 */
	private SpecialSaleInfo currentSaleInfo;
	/**
	 * Together with the next two fields, holds views of the strip inflated last; each bind
	 * overwrites them.
	 */
	private CountDownClock countDownClock = null;
	private TextView situationView = null;
	private TextView preWordView = null;
	/**
	 * Compared with "immediately" and "notice" to choose the tracking event on a reminder tap. Any
	 * other value, including this default, tracks no event.
	 */
	private String pageScene = " ";

	public SpecialSecKillAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Keeps the caller's list by reference and does not call notifyDataSetChanged, so the caller
	 * triggers the refresh.
	 */
	public void setData(List<SpecialSaleInfo> saleInfoList, String fromPlaceId,
			TaskCallback loginListener, String pageScene) {
		this.saleInfoList = saleInfoList;
		this.fromPlaceId = fromPlaceId;
		this.loginListener = loginListener;
		this.pageScene = pageScene;
	}

	/**
	 * Returns the stored reference, the same list passed to setData.
	 */
	public List<SpecialSaleInfo> getSaleInfoList() {
		return saleInfoList;
	}

	@Override
	public int getCount() {
		if (saleInfoList == null) {
			return 0;
		}
		return saleInfoList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return saleInfoList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids follow positions rather than items.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentSaleInfo = (SpecialSaleInfo) getItem(position);

		SpecialProductView view;
		// The SpecialProductView is kept as the row's tag. A recycled row has its addLayout
		// emptied, because every bind appends a new strip; without clearing, strips would pile up
		// in reused rows.
		if (convertView == null) {
			view = new SpecialProductView();
			convertView = view.createView(context);
			convertView.setTag(view);
		} else {
			view = (SpecialProductView) convertView.getTag();
			view.addLayout.removeAllViews();
		}

		// A null item gets no status strip.
		if (currentSaleInfo != null) {
			view.bindSimpleInfo(currentSaleInfo);
			// A new strip is inflated for every bind and has no parent, so it carries no listener
			// or visibility from an earlier row.
			LinearLayout countDownLayout = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.count_down_layout, null);

			situationView = (TextView) countDownLayout
					.findViewById(R.id.situation);

			preWordView = (TextView) countDownLayout.findViewById(R.id.pre_word);

			countDownClock = (CountDownClock) countDownLayout
					.findViewById(R.id.clock);

			view.lineCenter.setVisibility(View.GONE);
			view.addLayout.setVisibility(View.VISIBLE);
			bindStatus(currentSaleInfo, situationView, preWordView,
					countDownClock);
			// The strip is attached only after bindStatus has filled it.
			view.addLayout.addView(countDownLayout);
		}
		return convertView;
	}
	
    /**
     * Targets currentSaleInfo rather than a parameter; when called from getView this is the same
     * object bindStatus received.
     */
    private void updateSeckillStatus(String seckillStatus)
	{
		currentSaleInfo.seckillStatus = seckillStatus;
	}

	/**
	 * The reminder branch is checked first, then seckillStatus; the first-buy flag then overrides
	 * the button, and a click listener is set last.
	 */
	private void bindStatus(final SpecialSaleInfo saleInfo,
			final TextView situation, TextView preWord, CountDownClock clock) {

		// A non-empty reminSeconds must parse as an int, or parseInt throws. Values up to 1, such
		// as "0" or "1", fall through to the seckillStatus branches. A larger value with a
		// remindStatus other than "5" or "1" leaves the strip as inflated.
		if (!StringUtils.isEmpty(saleInfo.reminSeconds)
				&& Integer.parseInt(saleInfo.reminSeconds) > 1) {
			// "5" marks a reminder already set, so the button offers to cancel it; "1" marks none
			// set, so the button offers to set one.
			if ("5".equals(saleInfo.remindStatus)) {
				situation.setText("取消提醒");
				situation.setTextColor(context.getResources().getColor(
						R.color.color_7bc730));
				situation.setBackgroundResource(R.drawable.btn_green_cover);
				situation.setPadding(
						DisplayUtils.dpToPx(context, 10),
						DisplayUtils.dpToPx(context, 7),
						DisplayUtils.dpToPx(context, 10),
						DisplayUtils.dpToPx(context, 7));
				preWord.setText("距离秒杀开始");
				clock.setCountDown(saleInfo.getSeckillMillis());
			} else if ("1".equals(saleInfo.remindStatus)) {
				situation.setText("开抢提醒");
				situation.setBackgroundResource(R.drawable.btn_green);
				situation.setPadding(
						DisplayUtils.dpToPx(context, 10),
						DisplayUtils.dpToPx(context, 7),
						DisplayUtils.dpToPx(context, 10),
						DisplayUtils.dpToPx(context, 7));
				situation.setTextColor(context.getResources().getColor(
						R.color.color_ffffff));
				preWord.setText("距离秒杀开始");
				clock.setCountDown(saleInfo.getSeckillMillis());
			}
		} else if ("SECKILL_BEFORE".equals(saleInfo.seckillStatus)) {
			situation.setText("即将开始");
			situation.setTextColor(context.getResources().getColor(
					R.color.color_ffffff));
			situation.setBackgroundResource(R.drawable.comm_order_arosered_pressed);
			situation.setPadding(
					DisplayUtils.dpToPx(context, 10),
					DisplayUtils.dpToPx(context, 7),
					DisplayUtils.dpToPx(context, 10),
					DisplayUtils.dpToPx(context, 7));
			preWord.setText("距离秒杀开始");
			// Counts down to the start of the sale.
			clock.setCountDown(saleInfo.getSeckillMillis());
			
			//时间已到，由即将开始变成立即抢
            if (saleInfo.getSeckillMillis()<1)
			{
				updateSeckillStatus("SECKILL_BEING");
			}
		} else if ("SECKILL_BEING".equals(saleInfo.seckillStatus)) {
			situation.setText("立即抢");
			situation.setTextColor(context.getResources().getColor(
					R.color.color_ffffff));
			situation.setBackgroundResource(R.drawable.comm_order_arosered_pressed);
			situation.setPadding(
					DisplayUtils.dpToPx(context, 10),
					DisplayUtils.dpToPx(context, 7),
					DisplayUtils.dpToPx(context, 10),
					DisplayUtils.dpToPx(context, 7));
			preWord.setText("距离秒杀结束");
			// Counts down to the end of the sale instead of the start.
			clock.setCountDown(saleInfo.getSecKillEndSeconds());
			
			//时间已到，由立即抢切换为已结束     SECKILL_BEING 与SECKILL_AFTER切换
			if (saleInfo.getSecKillEndSeconds()<1)
			{
				updateSeckillStatus("SECKILL_AFTER");
			}
		} else if ("SECKILL_AFTER".equals(saleInfo.seckillStatus)) {
			situation.setText("已结束");
			situation.setTextColor(context.getResources().getColor(
					R.color.color_ffffff));
			situation.setBackgroundResource(R.drawable.comm_order_anoclick);
			situation.setPadding(
					DisplayUtils.dpToPx(context, 10),
					DisplayUtils.dpToPx(context, 7),
					DisplayUtils.dpToPx(context, 10),
					DisplayUtils.dpToPx(context, 7));
			// Ended and offline rows hide both the label and the clock.
			preWord.setVisibility(View.GONE);
			clock.setVisibility(View.GONE);
		} else if ("SECKILL_OFFLINE".equals(saleInfo.seckillStatus)) {
			situation.setText("已下线");
			situation.setTextColor(context.getResources().getColor(
					R.color.color_ffffff));
			situation.setBackgroundResource(R.drawable.comm_order_anoclick);
			situation.setPadding(
					DisplayUtils.dpToPx(context, 10),
					DisplayUtils.dpToPx(context, 7),
					DisplayUtils.dpToPx(context, 10),
					DisplayUtils.dpToPx(context, 7));
			preWord.setVisibility(View.GONE);
			clock.setVisibility(View.GONE);
		} else {
			situation.setText("已售罄");
			situation.setTextColor(context.getResources().getColor(
					R.color.color_ffffff));
			situation.setBackgroundResource(R.drawable.comm_order_anoclick);
			situation.setPadding(
					DisplayUtils.dpToPx(context, 10),
					DisplayUtils.dpToPx(context, 7),
					DisplayUtils.dpToPx(context, 10),
					DisplayUtils.dpToPx(context, 7));
			preWord.setText("距离秒杀结束");
			clock.setCountDown(saleInfo.getSecKillEndSeconds());
		}

		// 首单专享
		if (saleInfo.displayFirstBuyFlg) {
			situation.setText("首单专享");
			situation.setTextColor(context.getResources().getColor(
					R.color.color_ffffff));
			situation.setBackgroundResource(R.drawable.for_order_first_bg);
			situation.setPadding(
					DisplayUtils.dpToPx(context, 10),
					DisplayUtils.dpToPx(context, 7),
					DisplayUtils.dpToPx(context, 10),
					DisplayUtils.dpToPx(context, 7));
		}

		// Only rows in a reminder state get a click handler; other buttons do nothing when tapped.
		if ("5".equals(saleInfo.remindStatus)
				|| "1".equals(saleInfo.remindStatus)) {
			situation.setOnClickListener(new View.OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					// First-buy buttons record the click and change nothing.
					if (saleInfo.displayFirstBuyFlg) {
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return;
					}

					// Cancelling reverts the button to "set reminder", sets the item back to "1",
					// removes the local reminder, and asks the server to delete it. All of this
					// happens before the request finishes, and both callbacks are empty.
					if ("5".equals(saleInfo.remindStatus)) {
						if ("immediately".equals(pageScene)) {
							EventTracker.trackEvent(context, EventIdsVo.TMH514);
						} else if ("notice".equals(pageScene)) {
							EventTracker.trackEvent(context, EventIdsVo.TMH517);
						}

						ToastUtils.showToast(context,
								R.drawable.comm_face_fail, "开抢提醒已取消，您可能会抢不到哦！！！", 0);
						situation.setText("开抢提醒");
						situation.setTextColor(context.getResources().getColor(
								R.color.color_ffffff));
						situation.setBackgroundResource(R.drawable.btn_green);
						situation.setPadding(DisplayUtils.dpToPx(context, 10),
								DisplayUtils.dpToPx(context, 7),
								DisplayUtils.dpToPx(context, 10),
								DisplayUtils.dpToPx(context, 7));
						saleInfo.remindStatus = "1";
						ReminderScheduler.cancelRemindFromSale(context,
								saleInfo, fromPlaceId);

						HttpRequestParams params = new HttpRequestParams();
						params.addParam("userId", UserManager.getUserId(context));
						params.addParam("ruleId", saleInfo.seckillPk);
						ApiProvider.postUrl(context,
								SpecialUrls.SALE_DELETE_REMIND_STATUS, params,
								new ApiCallback() {

									@Override
									public void onSuccess(String body) {
									}

									@Override
									public void onFailure(int statusCode,
											Throwable throwable) {
									}
								});
					} else if ("1".equals(saleInfo.remindStatus)) {
						// When the user is not logged in, the login callback runs and neither the
						// item nor the button changes.
						if (!UserManager.isLoggedIn(context)) {
							// 判断是否登录
							if (loginListener != null) {
								loginListener.onDone();
							}
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
							return;
						}

						if ("immediately".equals(pageScene)) {
							EventTracker.trackEvent(context, EventIdsVo.TMH515);
						} else if ("notice".equals(pageScene)) {
							EventTracker.trackEvent(context, EventIdsVo.TMH518);
						}

						AppLogger.logInfo("grouponInfo.reminSeconds "
								+ saleInfo.reminSeconds);
						// Subtracts reminSeconds from getSeckillMillis() and divides by 60 with
						// integer division. For example, 3600 and 600 give 3000 / 60 = 50 in the
						// toast; an empty reminSeconds counts as 0.
						long minutes = (saleInfo.getSeckillMillis() - (StringUtils
								.isEmpty(saleInfo.reminSeconds) ? 0 : Long
								.parseLong(saleInfo.reminSeconds))) / 60;

						ToastUtils
								.showToast(
										context,
										R.drawable.comm_face_success,
										"开抢提醒设置成功，小驴会在开抢前" + minutes
												+ "分钟提醒您，记得来抢哦！！！", 0);
						situation.setText("取消提醒");
						situation.setTextColor(context.getResources().getColor(
								R.color.color_7bc730));
						situation.setBackgroundResource(R.drawable.btn_green_cover);
						situation.setPadding(DisplayUtils.dpToPx(context, 10),
								DisplayUtils.dpToPx(context, 7),
								DisplayUtils.dpToPx(context, 10),
								DisplayUtils.dpToPx(context, 7));
						// The status is flipped before the local reminder is set, so the item
						// already reads as reminded when it is passed to ReminderScheduler.
						saleInfo.remindStatus = "5";
						AppLogger.logInfo("setAlarm1" + saleInfo.productId);
						ReminderScheduler.setRemindFromSale(context, saleInfo,
								fromPlaceId);

						// The server request carries the product identifiers, the rule key, the
						// user and fromPlaceId; as with cancel, the response is ignored.
						HttpRequestParams params = new HttpRequestParams();
						params.addParam("productId", saleInfo.productId);
						params.addParam("suppGoodsId", saleInfo.suppGoodsId);
						params.addParam("branchType", saleInfo.branchType);
						params.addParam("ruleId", saleInfo.seckillPk);
						params.addParam("userId", UserManager.getUserId(context));
						params.addParam("fromPlaceId", fromPlaceId);

						ApiProvider.postUrl(context,
								SpecialUrls.SALE_UPDATE_REMIND_STATUS, params,
								new ApiCallback() {

									@Override
									public void onSuccess(String body) {
									}

									@Override
									public void onFailure(int statusCode,
											Throwable throwable) {
									}
								});
					}
					// Reached by every path that does not return early, so each handled tap is
					// recorded once.
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
	}

}
