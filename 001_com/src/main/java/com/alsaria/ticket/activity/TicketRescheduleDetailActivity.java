/*
 * Loads the reschedule details of the order named by the "orderId" extra, shows product, price and
 * tip texts, and lists the order items through RescheduleDetailAdapter so a new visit date can be
 * picked. detail stays null until the response is parsed, and the description view only reacts to
 * taps once bindHeaderViews stores detail as its tag. Tapping an item opens DateSelectActivity
 * without requesting a result; on the next onResume the date is read from the static
 * AppState.pageTitle into the selected item, and onDestroy clears that static. Submitting posts
 * item ids with their new dates and finishes with an OK result; the back key and the action-bar
 * icon both ask for confirmation first.
 */
package com.alsaria.ticket.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.BaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.adapter.RescheduleDetailAdapter;
import com.alsaria.ticket.bean.RescheduleDetailBean;
import com.alsaria.ticket.dialog.TicketDescDialog;
import com.alsaria.ticket.http.TicketUrlEnum;
import com.alsaria.ticket.view.TicketRescheduleListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 改期详情页面
 * 
 */
@Target(path = "/ticket/TicketRescheduleDetailActivity")
public class TicketRescheduleDetailActivity extends BaseActivity {
	/**
	 * Read in initParams and sent with both the detail request and the reschedule request.
	 */
	private String orderId;
	/**
	 * Parsed response; most handlers below dereference it, so they only make sense once it has
	 * loaded.
	 */
	private RescheduleDetailBean detail;
	private LoadingLayout1 loadingLayout;
	private TextView nameView;
	private TextView descView;
	private TextView priceView;
	private TicketRescheduleListView listView;
	private TextView tipView;
	private TextView rescheduleButton;
	/**
	 * Built in setupItemList; its selected date view carries the RescheduleItemBean whose
	 * visitDate gets changed.
	 */
	private RescheduleDetailAdapter adapter;

	@Override
	public void initParams() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Without a "bundle" extra the page closes; orderId stays null if the bundle lacks that
		// key.
		if (bundle == null) {
			finish();
			return;
		}
		orderId = bundle.getString("orderId");
	}

	@Override
	public int getLayoutId() {
		return R.layout.reschedule_detail_layout;
	}

	private void initActionBar() {
		ActionBarView actionBar = new ActionBarView(this, true);
		actionBar.showIcon().setOnClickListener(createBackClickListener());
		actionBar.showTitle().setText("申请改期");
		actionBar.showRightButton().setVisibility(View.INVISIBLE);
	}

	private View.OnClickListener createBackClickListener() {
		return new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The dialog's OK button calls onBackPressed directly, which does not pass through
				// onKeyDown, so the page really leaves instead of reopening this dialog.
				CommonDialog dialog = new CommonDialog(TicketRescheduleDetailActivity.this, null, "改期尚未完成，是否确定离开当前页面？",
						new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						onBackPressed();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
				dialog.setCancelText("点错了");
				dialog.setOkText("离开");
				dialog.show();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		};
	}

	@Override
	protected void initViews() {
		initActionBar();
		loadingLayout = (LoadingLayout1) findView(R.id.loading_layout);
		nameView = (TextView) findView(R.id.name_view);
		descView = (TextView) findView(R.id.reschedule_desc_view);
		priceView = (TextView) findView(R.id.price_view);
		listView = (TicketRescheduleListView) findView(R.id.reschedule_listview);
		tipView = (TextView) findView(R.id.tip_view);
		rescheduleButton = (TextView) findView(R.id.reschedule_btn);
		loadDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshVisitDate();
	}

	/**
	 * Does nothing until the list exists, a date view is selected and AppState.pageTitle holds
	 * text; then the bean tagged on that view takes the new date and the list redraws.
	 */
	private void refreshVisitDate() {
		if (adapter == null) {
			return;
		}
		if (adapter.getSelectedDateView() == null) {
			return;
		}
		if (StringUtils.isEmpty(AppState.pageTitle)) {
			return;
		}
		RescheduleDetailBean.RescheduleItemBean item = (RescheduleDetailBean.RescheduleItemBean) adapter.getSelectedDateView().getTag();
		item.visitDate = AppState.pageTitle;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initListeners() {
		descView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The tag is null until the details load, so returning false lets touches fall
				// through before then.
				final RescheduleDetailBean data = (RescheduleDetailBean) v.getTag();
				if (data == null) {
					return false;
				}
				if (data.orderItemList == null) {
					return false;
				}
				if (data.orderItemList.isEmpty()) {
					return false;
				}
				// Consuming down and move events keeps this listener receiving the gesture so it
				// can act on the final up event.
				if (event.getAction() != MotionEvent.ACTION_UP)
					return true;
				// 仅响应右侧 20dp 区域内的点击
				if (v.getWidth() - event.getX() > DisplayUtils.dip2px(20)) {
					return true;
				}
				// Reached only for taps near the right edge: on a 1000px-wide view where 20dp is
				// 60px, x = 950 leaves 50px and opens the dialog, while x = 900 leaves 100px and
				// is ignored.
				new TicketDescDialog(TicketRescheduleDetailActivity.this, "改期说明") {
					@Override
					public void fillTags(ViewGroup tagsLayout) {
						addDescRows(tagsLayout);
					}
				}.show();
				return true;
			}
		});
	}

	/**
	 * Rows come from orderDetailList when present, otherwise orderItemList, each showing one
	 * item's goods name and reschedule description below a bold centred product-name header.
	 */
	private void addDescRows(ViewGroup container) {
		addHeaderRow(container);
		List<RescheduleDetailBean.RescheduleItemBean> descList = detail.orderItemList;
		if (detail.orderDetailList != null) {
			descList = detail.orderDetailList;
		}
		for (RescheduleDetailBean.RescheduleItemBean item : descList) {
			View.inflate(this, R.layout.item_desc_layout, container);
			// View.inflate with a parent returns the parent, so the new row is fetched as its last
			// child.
			View child = container.getChildAt(container.getChildCount() - 1);
			TextView titleView = (TextView) child.findViewById(R.id.title);
			TextView contentView = (TextView) child.findViewById(R.id.content);
			titleView.setText(item.goodsName);
			contentView.setText(item.rescheduleDesc);
		}
	}

	private void addHeaderRow(ViewGroup container) {
		// The framework's simple_list_item_1 layout has a TextView as its root, which is why the
		// last child is cast directly.
		View.inflate(this, android.R.layout.simple_list_item_1, container);
		TextView headerView = (TextView) container.getChildAt(container.getChildCount() - 1);
		headerView.setTextColor(getResources().getColor(R.color.color_000000));
		TextViewUtils.setTextSize(headerView, 16.0F);
		headerView.setTypeface(null, Typeface.BOLD);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText(detail.productName);
	}

	private void loadDetail() {
		if (shouldSkipLoad()) return;
		ApiCallback callback = new ApiCallback() {
			@Override
			public void onFailure(int statusCode, Throwable error) {
			}

			@Override
			public void onSuccess(String response) {
				onDetailResponse(response);
			}
		};
		// fetchData drives the loading layout while the request runs; only a successful response
		// is processed here.
		loadingLayout.fetchData(TicketUrlEnum.RESCHEDULE_DETAIL, new HttpRequestParams("orderId", orderId), callback);
	}

	private void onDetailResponse(String json) {
		Type valueType = new TypeToken<CommonModel<RescheduleDetailBean>>() {
		}.getType();
		// Parsed as a CommonModel wrapping RescheduleDetailBean; a null model or one without data
		// shows an error in the loading layout and leaves detail null.
		CommonModel model = (CommonModel) JsonUtils.fromJsonType(json, valueType);
		if (model == null || !model.isDataExist()) {
			loadingLayout.showMessage("获取改期详情失败");
			return;
		}
		detail = (RescheduleDetailBean) model.data;
		bindDetail();
	}

	private void bindDetail() {
		bindHeaderViews();
		setupItemList();
	}

	private void bindHeaderViews() {
		nameView.setText(detail.productName);
		descView.setText(detail.rescheduleDesc);
		priceView.setText(String.format("订单总金额：\u00a5%s（实付金额：\u00a5%s）", detail.totalMoney, detail.oughtMoney));
		showTip(detail.changeNumTips, detail.maxChangeCount);
		// Storing the bean as the tag is what enables the description touch handler.
		descView.setTag(detail);
	}

	private void setupItemList() {
		// Called before orderItemList is handed to the adapter, so the list shows the bean's items
		// as they stand after this call.
		detail.refactorCombTicketIfUnsplit();
		adapter = new RescheduleDetailAdapter(this, detail.orderItemList, createItemClickListener());
		listView.setSubmitButton(rescheduleButton);
		listView.setSubmitClickListener(createChangeClickListener());
		listView.setAdapter(adapter);
	}

	/**
	 * Prefixes "* " unless the text already has an asterisk, then colours the first character and
	 * the first occurrence of maxChangeCount: "max 2 changes" with "2" becomes "* max 2 changes",
	 * with spans [0,1) and [6,7).
	 */
	private void showTip(String changeNumTips, String maxChangeCount) {
		// An empty tip clears the view and adds no spans.
		if (StringUtils.isEmpty(changeNumTips)) {
			tipView.setText("");
			return;
		}
		String message = changeNumTips;
		if (!changeNumTips.contains("*")) {
			message = "* " + changeNumTips;
		}
		int maxIndex = message.indexOf(maxChangeCount);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.color_d30775));
		spannableStringBuilder.setSpan(foregroundColorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (-1 != maxIndex) {
			spannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.color_d30775)), maxIndex, maxIndex + maxChangeCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tipView.setText(spannableStringBuilder);
	}

	/**
	 * The date picked in DateSelectActivity does not come back through onActivityResult;
	 * refreshVisitDate reads it on resume instead.
	 */
	private View.OnClickListener createItemClickListener() {
		return new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				RescheduleDetailBean.RescheduleItemBean data = (RescheduleDetailBean.RescheduleItemBean) v.getTag();
				Intent intent = new Intent(TicketRescheduleDetailActivity.this, DateSelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", "from_reschedule");
				// Only combination tickets also pass their product id.
				if (detail.isCombTicket()) {
					bundle.putString("combProductId", detail.productId);
				}
				// Both lists are read from the same source list in the same order, so goodsId and
				// price_list line up position by position.
				bundle.putStringArrayList("goodsId", collectIds(true));
				bundle.putStringArrayList("price_list", collectIds(false));
				bundle.putString("date", data.visitDate);
				bundle.putBoolean("noPrice", true);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		};
	}

	/**
	 * Returns each item's goodsId when goodsIds is true, else its price, taking orderDetailList in
	 * preference to orderItemList.
	 */
	private ArrayList<String> collectIds(boolean goodsIds) {
		ArrayList<String> list = new ArrayList<String>();
		if (detail.orderDetailList != null) {
			for (RescheduleDetailBean.RescheduleItemBean item : detail.orderDetailList) {
				list.add(goodsIds ? item.goodsId : item.price);
			}
			return list;
		}
		for (RescheduleDetailBean.RescheduleItemBean item : detail.orderItemList) {
			list.add(goodsIds ? item.goodsId : item.price);
		}
		return list;
	}

	private View.OnClickListener createChangeClickListener() {
		return new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				HttpRequestParams params = new HttpRequestParams();
				params.addParam("orderId", orderId);
				params.addListParam("orderItemId", collectOrderItemIds());
				params.addListParam("changeVisitDate", collectVisitDates());
				ApiCallback callback = new ApiCallback() {
					@Override
					public void onFailure(int statusCode, Throwable error) {
						dialogDismiss();
					}

					@Override
					public void onSuccess(String response) {
						dialogDismiss();
						onChangeResponse(response);
					}
				};
				// The progress dialog shown here is dismissed on both failure and success, before
				// any response handling.
				dialogShow(true);
				ApiProvider.post(TicketRescheduleDetailActivity.this, TicketUrlEnum.RESCHEDULE_TICKET, params, callback);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		};
	}

	/**
	 * Prefers orderDetailList; returns null rather than an empty list when the chosen list is null
	 * or empty.
	 */
	private List<String> collectOrderItemIds() {
		List<RescheduleDetailBean.RescheduleItemBean> rescheduleList = detail.orderItemList;
		if (detail.orderDetailList != null) {
			rescheduleList = detail.orderDetailList;
		}
		List<String> result = null;
		if (rescheduleList != null && !rescheduleList.isEmpty()) {
			result = new ArrayList<String>();
			for (RescheduleDetailBean.RescheduleItemBean item : rescheduleList) {
				result.add(item.orderItemId);
			}
		}
		return result;
	}

	private List<String> collectVisitDates() {
		List<String> result = new ArrayList<String>();
		// Split combination tickets send each item's own date; otherwise, when orderDetailList
		// exists, the single date on the selected view is repeated once per detail entry, so three
		// entries give three copies; in every other case the list is empty.
		if (detail.isCombTicket() && detail.combSplit) {
			for (RescheduleDetailBean.RescheduleItemBean item : detail.orderItemList) {
				result.add(item.visitDate);
			}
		} else if (detail.orderDetailList != null) {
			RescheduleDetailBean.RescheduleItemBean data = (RescheduleDetailBean.RescheduleItemBean) adapter.getSelectedDateView().getTag();
			for (int i = 0; i < detail.orderDetailList.size(); i++) {
				result.add(data.visitDate);
			}
		}
		return result;
	}

	/**
	 * A null parse shows a generic failure, a model without data shows the server's message, and
	 * only a model with data shows its message and finishes with a result.
	 */
	private void onChangeResponse(String json) {
		CommonModel model = JsonUtils.fromJson(json, CommonModel.class);
		if (model == null) {
			AppToast.showLong(this, "改期失败");
			return;
		}
		if (!model.isDataExist()) {
			AppToast.showLong(this, model.getMessage());
			return;
		}
		AppToast.showShort(this, model.getMessage());
		finishWithResult();
	}

	/**
	 * The "from" tag lets the caller recognise a completed reschedule.
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("from", "from_reschedule");
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	private boolean shouldSkipLoad() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key shows the leave-confirmation dialog and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			createBackClickListener().onClick(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clearing the static keeps a date picked on this page from being applied later by another
	 * instance's refreshVisitDate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 清空返回时保存的数据
		AppState.pageTitle = null;
	}
}
