/*
 * Builds the hotel section of the fill-order page from one PackageData. getView2 inflates one row
 * per package group and binds each row to that group's first detail. The detail's first branch
 * supplies a price shown as a difference from that row's starting price, a quantity counter and a
 * change link. Quantities are stored in paramsMap through saveParams and exposed by getParams, and
 * the fragment is asked to refresh and reprice after each step. The change link records the row in
 * the selected* fields and starts a change screen with request code 1116; onActivityResult uses
 * those fields to swap the row's detail and rebind the same view.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.PackageData;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.order.activity.HolidayChangeHotelActivityNew;
import com.alsaria.route.order.activity.HolidayChangeHotelCombActivity;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 酒店模块
 *
 */
public class HolidayFillOrderModule4 implements OrderItem {
	/**
	 * The fragment's activity, taken at construction; the change click casts it to
	 * LvmmBaseActivity to start the change screen for a result.
	 */
	private Context context;
	private HolidayFillOrderFragment fragment;

	/**
	 * Passed to every ProdPackageDetailVo id getter so the ids match the package kind, and chooses
	 * between the two change activities.
	 */
	private int hotelCombFlag;     //0无，1组合打包

	private int adultCount;
	private int childCount;
	/**
	 * Starting quantity for every row; starts as the fragment's product count, and for a CHANGE
	 * group it becomes adults plus children, e.g. 2 adults and 1 child give 3.
	 */
	private int totalCount;

	/**
	 * Written into the price view at the start of bindItem, then replaced by updatePriceView in
	 * the same call; onActivityResult refreshes it from the "defaultPrice" extra.
	 */
	private String defaultPrice = "";
	/**
	 * Row position to the lowest price of the row's first detail when the view was built; it is
	 * the baseline for the shown difference. getView2 must fill a position before updatePriceView
	 * reads it, since unboxing a missing entry throws.
	 */
	private Map<Integer, Double> priceMap = new HashMap<Integer, Double>();
	/**
	 * Records the last count handed to updateStepButtons.
	 */
	private int stepCount;
	private Long categoryId;
	private Long categoryIdApp;       // 后台对app接口的类型区分型
	private String groupType = "";
	private PackageData packageData;

	// 用于更换酒店
	private View selectedView;
	/**
	 * Set together with selectedView by the change click so onActivityResult knows which row and
	 * which group to rebuild.
	 */
	private int selectedPosition;
	/**
	 * getView2 sets it to each group's first detail in turn, and the change click and
	 * onActivityResult then move it. onActivityResult uses it to find the params key to drop.
	 */
	private ProdPackageDetailVo selectedDetail;
	/**
	 * Shared by every bindItem call and reset per row; each row's change listener keeps its own
	 * copy because the field changes when later rows are bound.
	 */
	private String cancelStrategy = "";

	/**
	 * Needs the fragment attached, since the context comes from getActivity and the counts are
	 * read once here; later count changes in the fragment are not seen.
	 */
	public HolidayFillOrderModule4(HolidayFillOrderFragment fragment, PackageData packageData) {
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.packageData = packageData;
		this.adultCount = fragment.getAdultNum();
		this.childCount = fragment.getChildNum();
		this.totalCount = fragment.getProductNum();
		categoryId = packageData.categoryId;
		categoryIdApp = packageData.categoryIdApp;

		groupType = packageData.groupType;
		// categoryId is a Long, so equals compares by value against the key.
		if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
			hotelCombFlag = 1;
		}

		if (!StringUtils.isEmpty(packageData.groupType)) {
			//修改
			if (packageData.groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
				totalCount = adultCount + childCount;
			}
		}
	}

	@Override
	public View getView2() {
		// Inflated without a parent; rows are appended to module_update_layout below.
		View core = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout, null);
		LinearLayout linearLayout = (LinearLayout) core.findViewById(R.id.module_update_layout);
		TextView moduleName = (TextView) core.findViewById(R.id.module_update_module_name);
		moduleName.setText(packageData.groupName);


		List<ProdPackageGroupVo> packageDataList = packageData.packageDataList;
		if (packageDataList != null && packageDataList.size() > 0) {
			// Groups without details still get a row added, but it stays unbound.
			for (int i = 0; i < packageDataList.size(); i++) {
				//打包
				final ProdPackageGroupVo flatGroup = packageDataList.get(i);

				View item = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_item_choose, null);
				List<ProdPackageDetailVo> prodPackageDetails = flatGroup.prodPackageDetails;
				if (prodPackageDetails != null && prodPackageDetails.size() > 0) {
					ProdPackageDetailVo prodPackageDetailVo = prodPackageDetails.get(0);
					selectedDetail = prodPackageDetailVo;
					// The count does not change the price; getLowestPrice returns the first
					// branch's dailyLowestPriceYuan.
					double lowestPrice = getLowestPrice(prodPackageDetailVo, totalCount); // 默认价格

					// Storing the baseline before bindItem makes the first rendering of each row
					// show a zero difference.
					priceMap.put(i, lowestPrice);
					bindItem(item, flatGroup, prodPackageDetailVo, i, totalCount);
				}
				// Hides the divider under the last row only.
				if (i == packageDataList.size() - 1) {
					item.findViewById(R.id.line).setVisibility(View.GONE);
				}
				linearLayout.addView(item);
			}
		}
		return core;
	}

	/**
	 * Used for the first bind and again by onActivityResult on the same view. The totalCount
	 * parameter shadows the field, so a rebind uses the count returned from the change screen.
	 */
	private void bindItem(View item, final ProdPackageGroupVo flatGroup, final ProdPackageDetailVo prodPackageDetailVo,
						  final int position, int totalCount) {

		if (prodPackageDetailVo == null) {
			return;
		}
		final View itemView = item;
		final TextView produceName = (TextView) itemView.findViewById(R.id.module_layout_name);
		final TextView product_detail = (TextView) itemView.findViewById(R.id.product_detail);
		final TextView moduleName = (TextView) itemView.findViewById(R.id.module_layout_tv1);
		final TextView price = (TextView) itemView.findViewById(R.id.module_layout_tv_price);
		final TextView days = (TextView) itemView.findViewById(R.id.module_layout_tv3);
		//估筹数量展示
		final TextView number = (TextView) itemView.findViewById(R.id.product_layout_count);
		final View layoutStep = itemView.findViewById(R.id.produce_layout);

		final ImageView minusBtn = (ImageView) itemView.findViewById(R.id.produce_number_minus);
		final ImageView plusBtn = (ImageView) itemView.findViewById(R.id.produce_number_plus);
		final TextView count = (TextView) itemView.findViewById(R.id.produce_number);
		final TextView tvCancelStrategy = (TextView) itemView.findViewById(R.id.tvCancelStrategy);

		String hotelFrom = fragment.getFromSource();
		AppLogger.logInfo("item hotel from is:" + hotelFrom);
		// The stepper shows only on around-line pages when the source is non-empty and is not the
		// group-holiday source.
		if (fragment.isAroundLine()) {
			if (!StringUtils.isEmpty(hotelFrom) && !hotelFrom.equals("from_group_holiday")) {
				layoutStep.setVisibility(View.VISIBLE);
			}
		}

		// For the group-holiday source a read-only count appears, and it uses the field
		// totalCount, not the parameter.
		if (hotelFrom.equals("from_group_holiday")) {
			number.setVisibility(View.VISIBLE);
			number.setText("" + this.totalCount);
		}

		// Date selector, branch block and stay length start hidden; the branch block is shown
		// again below only when the branch has a product name.
		itemView.findViewById(R.id.date_selector).setVisibility(View.GONE);
		itemView.findViewById(R.id.branch_layout).setVisibility(View.GONE);
		itemView.findViewById(R.id.module_layout_tv2).setVisibility(View.GONE);//隐藏掉住多久

		if (prodPackageDetailVo.productBranchList != null
				&& prodPackageDetailVo.productBranchList.size() > 0
				&& prodPackageDetailVo.productBranchList.get(0) != null) {
			ProductBranchBaseVo productBranchBaseVo = prodPackageDetailVo.productBranchList.get(0);
			// 获取第一个商品的取消策略
			cancelStrategy = "";
			// Around products take the cancel text from the recommend list when special-sell is on
			// and otherwise from the goods list; other products keep it empty.
			if (fragment.isAroundProduct()) {
				if (fragment.isSpecialSell()) {
					if (prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList != null
							&& prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
						cancelStrategy = prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList.get(0).cancelStrategyContent;
					}
				} else {
					if (prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList != null
							&& prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
						cancelStrategy = prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent;
					}
				}
			}


			if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
				cancelStrategy = "";
			}

			if (!groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
				if (!TextUtils.isEmpty(productBranchBaseVo.productName)) {
					itemView.findViewById(R.id.branch_layout).setVisibility(View.VISIBLE);
					produceName.setText(productBranchBaseVo.productName);
					moduleName.setText(productBranchBaseVo.branchName);
					product_detail.setVisibility(View.VISIBLE);

					// Opens branch details with type 7, the product and branch ids chosen by
					// hotelCombFlag, and this row's cancel text.
					product_detail.setOnClickListener(new HotelBranchClickListener(7, prodPackageDetailVo.getProductBranchId(hotelCombFlag),
							prodPackageDetailVo.getProductId(hotelCombFlag),
							cancelStrategy, fragment.getActivity()));
				} else {
					produceName.setText(productBranchBaseVo.branchName);
				}
			} else {
				produceName.setText(productBranchBaseVo.branchName);
			}

			// 取消策略简单描述
			if (fragment.isAroundProduct()) {
				if (fragment.isSpecialSell()) {
					if (productBranchBaseVo.recommendBaseVoList != null && productBranchBaseVo.recommendBaseVoList.size() > 0) {
						if (!EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
							tvCancelStrategy.setText(productBranchBaseVo.recommendBaseVoList.get(0).cancelStrategyType);
						}
					}
				} else {
					if (productBranchBaseVo.goodsBaseVoList != null && productBranchBaseVo.goodsBaseVoList.size() > 0) {
						if (!EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
							tvCancelStrategy.setText(productBranchBaseVo.goodsBaseVoList.get(0).cancelStrategyType);
						}
					}
				}
			}

		}

		// Day texts default to the fragment's route and stay numbers. The group line values
		// replace them only when both travelDays and stayDays are non-empty, and a CHANGE group
		// then takes the group's total nights.
		String fixDay = "" + flatGroup.getFirstDay() + ""; // 固定日期行程
		String totalRouteDays = "" + fragment.getRouteNum();   // 总共行程
		String stayDaysNum = "" + fragment.getStayNum(); // 总共住几晚

		if (flatGroup.prodPackageGroupLineVo != null
				&& !TextUtils.isEmpty(flatGroup.prodPackageGroupLineVo.travelDays)
				&& !TextUtils.isEmpty(flatGroup.prodPackageGroupLineVo.stayDays)) {
			totalRouteDays = flatGroup.prodPackageGroupLineVo.travelDays;
			stayDaysNum = flatGroup.prodPackageGroupLineVo.stayDays;
		}

		if (groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
			stayDaysNum = flatGroup.getTotalNight() + "";
		}


		String format = String.format("",
				flatGroup.getStartDay(fragment.getVisitDate()), fixDay, totalRouteDays, stayDaysNum);

		if (hotelCombFlag == 1) {
			format = String.format("", totalRouteDays, stayDaysNum);
		}

		// A CHANGE row builds its day text from start day, end day and nights only when a visit
		// date exists. Its detail link uses type 2 with the supplier goods id and replaces any
		// listener set above.
		if (groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {

			if (fragment != null && !StringUtils.isEmpty(fragment.getVisitDate())) {

				format = flatGroup.getStartDay(fragment.getVisitDate()) + "" + flatGroup.getEndDay(fragment.getVisitDate())
						+ "" + stayDaysNum/*住几晚*/ + "";
			}
			//跳转到酒店详情
			product_detail.setVisibility(View.VISIBLE);
			product_detail.setOnClickListener(new HotelBranchClickListener(2, prodPackageDetailVo.getSuppGoodsId(hotelCombFlag), fragment.getActivity()));
		}

		days.setText(format);

		price.setText(defaultPrice);

		// Both days come from the fragment's visit date; they are passed to saveParams through
		// updateCount and the step listeners.
		String startDay = flatGroup.getStartDay(fragment.getVisitDate());
		String endDay = flatGroup.getEndDay(fragment.getVisitDate());

		final LinearLayout changeLayout = (LinearLayout) itemView.findViewById(R.id.module_layout_change);

		TextView txt_change = (TextView) itemView.findViewById(R.id.change_text);
		if (fragment != null && fragment.isAroundLine()) {
			String changeText = "";
			txt_change.setText(changeText);
		}
		// 只有一个产品时隐藏更改
		if (flatGroup.prodPackageDetails == null || flatGroup.prodPackageDetails.size() <= 1) {
			changeLayout.setVisibility(View.GONE);
		}

		// Sets the count text and price difference, and saves params only when the count is above
		// zero.
		updateCount(position, totalCount, count, price, startDay, endDay, prodPackageDetailVo);

		final String itemCancelStrategy = cancelStrategy;
		changeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The selection is stored before the screen starts, because onActivityResult has
				// no other link to the row.
				trackClick();
				selectedView = itemView;
				selectedPosition = position;
				selectedDetail = prodPackageDetailVo;
				Intent intent;
				if (hotelCombFlag == 1) {
					intent = new Intent(context, HolidayChangeHotelCombActivity.class);
				} else {
					intent = new Intent(context, HolidayChangeHotelActivityNew.class);
				}

				Bundle bundle = new Bundle();
				bundle.putSerializable("flatGroup", flatGroup);
				// The supplier goods id must be numeric here, since Long.parseLong throws
				// otherwise.
				bundle.putLong("id", Long.parseLong(prodPackageDetailVo.getSuppGoodsId(hotelCombFlag)));
				bundle.putString("visDate", fragment.getVisitDate());
				bundle.putLong("categoryId", categoryId);
				// The current counter text is passed on so the change screen starts from the same
				// quantity.
				bundle.putString("count", count.getText().toString());
				bundle.putString("from", fragment.getRouteType());
				bundle.putString("cancelStrategyContent", itemCancelStrategy);
				intent.putExtra("bundle", bundle);
				((LvmmBaseActivity) context).startActivityForResult(intent, 1116);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// Each listener receives the opposite button up front and learns its own button from the
		// clicked view, so both icons can be refreshed.
		plusBtn.setOnClickListener(new StepClickListener(price, minusBtn, count, StepClickListener.TYPE_PLUS, startDay, endDay, prodPackageDetailVo, position));
		minusBtn.setOnClickListener(new StepClickListener(price, plusBtn, count, StepClickListener.TYPE_MINUS, startDay, endDay, prodPackageDetailVo, position));

		// Sets the initial icon state. It reaches getGoodsList, so the detail needs a non-empty
		// productBranchList at this point.
		updateStepButtons(plusBtn, minusBtn, totalCount, prodPackageDetailVo);
	}


	/**
	 * Category 100 reads the first branch's goods list and every other category reads its
	 * recommend list. The first branch is read unchecked, so callers must make sure
	 * productBranchList has an entry.
	 */
	private List<GoodsBaseVo> getGoodsList(ProdPackageDetailVo prodPackageDetailVo) {
		List<GoodsBaseVo> goodsBaseVos;
		//打包自主游 category=100
		if (categoryId.longValue() == 100) {
			goodsBaseVos = prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList;
		} else {
			goodsBaseVos = prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList;
		}
		return goodsBaseVos;
	}

	/**
	 * Only the first goods entry's limits count. With no goods, max and min stay 0, so the plus
	 * icon always shows its normal state; CHANGE and UPDATE groups use 0 as the minimum. For
	 * example, min 1 and count 1 show the normal minus icon, and count 2 the pressed one.
	 */
	private void updateStepButtons(ImageView plus, ImageView minus, int count, ProdPackageDetailVo prodPackageDetailVo) {

		List<GoodsBaseVo> goodsBaseVos = getGoodsList(prodPackageDetailVo);

		long maxQuantity = 0;
		long minQuantity = 0;
		if (goodsBaseVos != null && goodsBaseVos.size() > 0) {
			maxQuantity = goodsBaseVos.get(0).maxQuantity;
			minQuantity = goodsBaseVos.get(0).minQuantity;
		}

		AppLogger.logInfo("max is:" + maxQuantity + "  count is:" + count);

		if (groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) || groupType.equals(EnumCategoryCodeType.UPDATE.getCode())) {
			minQuantity = 0;
		}

		if (count <= minQuantity) {
			minus.setImageResource(R.drawable.comm_minus_ic_normal);
		} else {
			minus.setImageResource(R.drawable.comm_minus_ic_pressed);
		}

		if (count >= maxQuantity) {
			plus.setImageResource(R.drawable.comm_plus_icon);
		} else {
			plus.setImageResource(R.drawable.comm_plus_ic_pressed);
		}
		stepCount = count;
	}


	/**
	 * Inner class, so it reads the module's groupType, context and fragment when clicked, not when
	 * created.
	 */
	class StepClickListener implements View.OnClickListener {
		public static final int TYPE_PLUS = 0;
		public static final int TYPE_MINUS = 1;
		private TextView countView;
		private ImageView plusButton;
		private ImageView minusButton;
		private TextView priceView;
		private ProdPackageDetailVo prodPackageDetailVo;
		private String startDay;
		private String endDay;

		private int stepType;
		private int position;


		public StepClickListener(TextView priceView, ImageView other, TextView countView, int type, String startDay, String endDay, ProdPackageDetailVo prodPackageDetailVo, int position) {
			this.countView = countView;
			this.priceView = priceView;
			this.stepType = type;
			this.startDay = startDay;
			this.endDay = endDay;
			this.prodPackageDetailVo = prodPackageDetailVo;
			this.position = position;
			// The stored button is the opposite one; a plus listener keeps the minus button.
			if (type == TYPE_PLUS) {
				minusButton = other;
			} else {
				plusButton = other;
			}
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			AppLogger.logInfo("className is:" + this);

			if (countView == null) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}

			// The clicked view is this listener's own button, taken now because the constructor
			// only had the other one.
			ImageView other = (ImageView) v;
			if (stepType == TYPE_PLUS) {
				plusButton = other;
			} else {
				minusButton = other;
			}

			// A detail without branches cannot supply limits, so the click is only tracked.
			if (prodPackageDetailVo == null || prodPackageDetailVo.productBranchList == null || prodPackageDetailVo.productBranchList.size() < 1) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}


			List<GoodsBaseVo> goodsBaseVos = getGoodsList(prodPackageDetailVo);

			long maxQuantity = 0;
			long minQuantity = 0;
			if (goodsBaseVos != null && goodsBaseVos.size() > 0) {
				maxQuantity = goodsBaseVos.get(0).maxQuantity;
				minQuantity = goodsBaseVos.get(0).minQuantity;
			}

			// The counter text is always written from an int by updateCount or this method, so it
			// parses.
			int currentCount = Integer.parseInt(countView.getText().toString());

			int stepCount;
			long min = 0;

			// Ordinary groups step by 1 and may not go below minQuantity. CHANGE and UPDATE groups
			// have a floor of 0, and a minus at exactly minQuantity drops by minQuantity at once;
			// with min 2 a count of 2 becomes 0, while 3 becomes 2.
			if (!groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) && !groupType.equals(EnumCategoryCodeType.UPDATE.getCode())) {
				min = minQuantity;
				stepCount = 1; // 一次变化1个人，针对普通产品
			} else if (stepType == TYPE_MINUS && currentCount == minQuantity) {
				//减到最小数量时，一次减到0
				stepCount = (int) minQuantity;
			} else {
				stepCount = 1;
			}
			// With no goods list maxQuantity is 0, so every plus is refused.
			if (currentCount >= maxQuantity && stepType == TYPE_PLUS) {
				ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最大预订数量", Toast.LENGTH_SHORT);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}

			if (currentCount <= min && stepType == TYPE_MINUS) {
				ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最小预订数量", Toast.LENGTH_SHORT);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}

			if (stepType == TYPE_PLUS) {
				currentCount += stepCount;
			} else {
				currentCount -= stepCount;
			}
			// 更新价格
			countView.setText(currentCount + "");
			updatePriceView(currentCount, prodPackageDetailVo, priceView, position);
			updateStepButtons(plusButton, minusButton, currentCount, prodPackageDetailVo);

			//赋值
			saveParams(position, currentCount, startDay, endDay, prodPackageDetailVo);

			fragment.refreshQuantities();
			fragment.requestPrice();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

	/**
	 * A count of 0, as onActivityResult gives on a bad count, leaves no params entry for the row.
	 */
	private void updateCount(int position, int totalCount, TextView countView, TextView priceView, String visitDate,
							 String endDate, ProdPackageDetailVo prodPackageDetailVo) {
		updatePriceView(totalCount, prodPackageDetailVo, priceView, position);
		countView.setText(totalCount + "");
		if (totalCount > 0) {
			//赋值
			saveParams(position, totalCount, visitDate, endDate, prodPackageDetailVo);
		}
	}


	/**
	 * Shows the current detail's lowest price minus the row's baseline; with a baseline of 500 and
	 * a new hotel at 620 the text is "+" followed by the formatted 120. INVISIBLE keeps the row's
	 * spacing while hiding the price for non-group around-line pages.
	 */
	private void updatePriceView(int totalCount, ProdPackageDetailVo prodPackageDetailVo, TextView priceView, int position) {
		//这是默认的价格
		final double defPrice = priceMap.get(position);
		//当前产品的最低价
		final double lowestPrice = getLowestPrice(prodPackageDetailVo, totalCount);
		priceView.setText(formatPriceDiff(lowestPrice, defPrice));

		if (fragment != null && fragment.isAroundLine()) {
			if (!EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)) {
				// 周边游详情暂不处理
				priceView.setVisibility(View.INVISIBLE);
			}
		}

	}


	/**
	 * Gives 0 when the detail has no branches, whatever the count.
	 */
	private double getLowestPrice(ProdPackageDetailVo ppd, int count) {
		double groupPrice = 0;
		if (ppd.productBranchList != null && ppd.productBranchList.size() > 0) {
			groupPrice = ppd.productBranchList.get(0).dailyLowestPriceYuan;
		}
		return groupPrice;
	}

	/**
	 * A zero difference gets a plus sign; the magnitude is always positive after Math.abs.
	 */
	private String formatPriceDiff(double price, double defPrice) {
		double priceDiff = price - defPrice;
		StringBuilder sb = new StringBuilder();
		if (priceDiff < 0) {
			sb.append("-");
		} else {
			sb.append("+");
		}

		sb.append(StringUtils.formatPrice("" + Math.abs(priceDiff)));
		return sb.toString();
	}


	@Override
	public Map<String, Params> getParams() {
		// The live map, so callers see later step and change updates.
		return paramsMap;
	}

	// key: position + "_" + suppGoodsId
	private Map<String, Params> paramsMap = new HashMap<String, Params>();


	/**
	 * Saves nothing without a supplier goods id. The key takes its id from the first goods or
	 * recommend entry, chosen the way getGoodsList chooses.
	 */
	private void saveParams(int position, int count, String visitDate, String endDate, ProdPackageDetailVo prodPackageDetailVo) {

		if (prodPackageDetailVo == null || StringUtils.isEmpty(prodPackageDetailVo.getSuppGoodsId(hotelCombFlag))) {
			return;
		}

		String key = "";

		List<GoodsBaseVo> goodsBaseVos = getGoodsList(prodPackageDetailVo);
		if (goodsBaseVos != null && goodsBaseVos.size() > 0) {
			key = position + "_" + goodsBaseVos.get(0).suppGoodsId;
		}
		AppLogger.logInfo("key position is:" + key);
		// Writes onto the shared detail object itself: PACK by default, MAIN for the
		// hotel-combination app category, plus both category ids.
		prodPackageDetailVo.itemRelationvo = "PACK";
		if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
			prodPackageDetailVo.itemRelationvo = "MAIN";
		}
		prodPackageDetailVo.categoryIdApp = categoryIdApp;
		prodPackageDetailVo.categoryId = categoryId;
		// An existing entry is updated in place. Group and goods type are set only when the entry
		// is first created.
		Params params = paramsMap.get(key);
		if (params == null) {
			params = new Params(count, prodPackageDetailVo);
			paramsMap.put(key, params);
			//设置是不是更改的
			params.setGroupType(groupType);
			if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
				params.setGoodsType(groupType);
			}
		}

		// 针对自由行下单特殊处理
		if (fragment.isInboundLine() && EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
			if (CollectionUtils.isNotEmpty(prodPackageDetailVo.productBranchList)
					&& CollectionUtils.isNotEmpty(prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList)
					&& CollectionUtils.isNotEmpty(prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsBaseTimePriceVoList)) {
				long adult = 0l;
				long child = 0l;
				try {
					adult = Long.valueOf(StringUtils.formatPrice("" + prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsBaseTimePriceVoList.get(0).auditPrice));
				} catch (Exception e) {
				}
				try {
					child = Long.valueOf(StringUtils.formatPrice("" + prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsBaseTimePriceVoList.get(0).childPrice));
				} catch (Exception e) {
				}
				params.adultAmt = adult;
				params.childAmt = child;
			}
		}


		// Adult and child numbers always come from the constructor values, not from the stepped
		// count.
		params.setAdultQuantitie(adultCount);
		params.setChildQuantitie(childCount);

		params.setCount(count);

		params.setVisitDate(visitDate);
		params.setEndDate(endDate);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any other request code, a missing row, missing data or an out-of-range position leaves
		// the module unchanged.
		if (requestCode != 1116) {
			return;
		}

		//更改 对应view找不到
		if (selectedView == null) {
			return;
		}

		if (data == null) {
			return;
		}

		if (packageData == null) {
			return;
		}
		List<ProdPackageGroupVo> packageDataList = packageData.packageDataList;

		if (packageDataList == null || packageDataList.size() <= selectedPosition) {
			return;
		}
		ProdPackageGroupVo flatGroup = packageDataList.get(selectedPosition);
		List<ProdPackageDetailVo> prodPackageDetails = flatGroup.prodPackageDetails;
		if (prodPackageDetails == null) {
			return;
		}

		// Without a "suppId" extra the id is 0, which is compared as text against each detail's
		// supplier goods id.
		long longExtra = data.getLongExtra("suppId", 0L);

		//更改详情页返回
		defaultPrice = data.getStringExtra("defaultPrice");
		ProdPackageDetailVo detailVo = null;
		// Takes the first detail in the group whose supplier goods id equals the returned id.
		for (int i = 0; i < prodPackageDetails.size(); i++) {

			ProdPackageDetailVo prodPackageDetailVo = prodPackageDetails.get(i);

			if (StringUtils.isEmpty(prodPackageDetailVo.getSuppGoodsId(hotelCombFlag))) {
				continue;
			}

			if (("" + longExtra).equals(prodPackageDetailVo.getSuppGoodsId(hotelCombFlag))) {
				detailVo = prodPackageDetailVo;
				break;
			}
		}

		if (detailVo == null) {
			return;
		}


		//更改前删除重新生成
		if (selectedDetail != null) {
			// Drops the old row's entry so the old and new hotels are not both submitted; bindItem
			// then saves the new one.
			paramsMap.remove(selectedPosition + "_" + selectedDetail.getSuppGoodsId(hotelCombFlag));

			AppLogger.logInfo("key position remove is:" + selectedPosition + "_" + selectedDetail.getSuppGoodsId(hotelCombFlag));
		}

		// A missing or non-numeric count leaves c at 0, and the rebound row then saves no params.
		String count = data.getStringExtra("count");
		int c = 0;
		try {
			c = Integer.parseInt(count);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Rebinding the same view replaces the row's listeners, so later steps and changes use the
		// new detail.
		bindItem(selectedView, flatGroup, detailVo, selectedPosition, c);

		if (selectedDetail != null) {
			try {
				// Reprices only when the hotel id actually changed; if the old id cannot be
				// parsed, it reprices anyway.
				if (longExtra != Long.parseLong(selectedDetail.getSuppGoodsId(hotelCombFlag))) {
					//酒店有变动需要重新计算价格
					fragment.requestPrice();
				}
			} catch (Exception e) {
				e.printStackTrace();
				fragment.requestPrice();
			}
		}

		// Updated after the rebind so that a second change removes the new hotel's key.
		selectedDetail = detailVo;
	}


	private void trackClick() {
		// Picks an event id by route type and logs it only when one was chosen.
		String routeType = fragment.getRouteType();
		if (!TextUtils.isEmpty(routeType)) {
			String eventId = "";

			if (routeType.equals("INBOUNDLINE")) {
				eventId = "";
			} else if (routeType.equals("OUTBOUNDLINE")) {
				eventId = "";
			} else if (routeType.equals("AROUNDLINE")) {
				eventId = "";
			}

			if (!TextUtils.isEmpty(eventId)) {
				Analytics.logEvent(context, eventId);
			}
		}
	}


	/***提交订单时，对几个房间需要，前台来规划计算***/
	public int getMaxCount() {
		// For each saved entry, the first goods' adult plus child count is multiplied by the
		// entry's count; when that sum is 0 the count stands alone. The result is the largest
		// value, e.g. 2 × (2+1) = 6 beats 4, and an empty map gives 0.
		int maxCount = 0;
		if (paramsMap != null) {

			Iterator<Map.Entry<String, Params>> iterator = paramsMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Params> next = iterator.next();
				Params value = next.getValue();
				ProdPackageDetailVo detailVo = value.getDetailVo();
				if (detailVo != null) {
					List<GoodsBaseVo> goodsBaseVos = getGoodsList(detailVo);

					int x = 0;
					if (goodsBaseVos != null && goodsBaseVos.size() > 0) {
						x = goodsBaseVos.get(0).adult + goodsBaseVos.get(0).child;
					}
					int y = value.getCount();
					if (x > 0) {
						y *= x;
					}
					maxCount = y > maxCount ? y : maxCount;
				}
			}
		}
		return maxCount;
	}

}
