/*
 * Builds and drives the order-form section for one hotel-combination package. getView2 adds one
 * row per package group, binds its first detail and records that detail's daily lowest price as
 * the row's baseline. Count buttons, the change-package flow and onActivityResult all go through
 * bindItemView, showPrice and saveParams. saveParams keeps one Params per "position_suppGoodsId"
 * key in paramsMap for the fragment to read. After count changes the fragment is told to update
 * insurance counts and recompute the price, and getTotalAmount reduces the saved Params to one
 * person-weighted count.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.business.goodsdetail.OnClickPopWindowListener;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.model.v6.PackageData;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class HolidayOrderItemHotelComb implements HolidayOrderItem {

	/**
	 * Text handed to the product-detail popup; each bind resets it, fills it only for around
	 * non-group items and clears it again for CHANGE groups.
	 */
	String cancelStrategy = "";
	String groupType;
	Long categoryId;
	Long categoryIdApp;
	/**
	 * Index of the package group that onActivityResult rebinds; it is never assigned in this
	 * class, so it stays 0 unless set from outside.
	 */
	int groupPosition;
	/**
	 * Detail that currently represents a row; onActivityResult uses it to drop the old Params key
	 * before replacing it. After getView2 it holds the last group's first detail.
	 */
	ProdPackageDetailVo selectedDetail;
	/**
	 * onActivityResult does nothing while this is null; getView2 binds into a separate local view
	 * of the same name.
	 */
	View rootView;
	/**
	 * Keyed by row position and supplier goods id, e.g. "0_12345", so the same goods in two rows
	 * stay separate.
	 */
	private Map<String, Params> paramsMap = new HashMap<String, Params>();
	private PackageData packageData;
	private int adultNum;
	private int childNum;
	/**
	 * Starting count for every row; for CHANGE groups it becomes adults plus children, e.g. 2 + 1
	 * = 3.
	 */
	private int quantity;
	/**
	 * Written to each price label before showPrice overwrites it; replaced by the "defaultPrice"
	 * extra when a changed package returns.
	 */
	private String defaultPrice = "+￥0";
	/**
	 * Row index to that row's first detail's lowest price, the baseline every later price
	 * difference is measured from.
	 */
	private Map<Integer, Double> lowestPrices = new HashMap<Integer, Double>();
	HolidayFillOrderFragment fragment;
	/**
	 * 1 only for the category_route_hotelcomb_app category. It picks which supplier goods id
	 * getSuppGoodsId returns and shortens the date text to days and nights.
	 */
	int categoryMode;
	Context context;

	public HolidayOrderItemHotelComb(HolidayFillOrderFragment fragment, PackageData packageData) {
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.packageData = packageData;
		// Traveler and product counts are read once here, so later changes in the fragment do not
		// reach this item.
		this.adultNum = fragment.getAdultCount();
		this.childNum = fragment.getChildCount();
		this.quantity = fragment.getProductNum();
		this.categoryId = packageData.categoryId;
		this.categoryIdApp = packageData.categoryIdApp;
		this.groupType = packageData.groupType;
		if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
			categoryMode = 1;
		}
		// A CHANGE group books one unit per traveler instead of the fragment's product count.
		if (!(StringUtils.isEmpty(packageData.groupType))
				&& packageData.groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
			// 酒店更换
			this.quantity = this.adultNum + this.childNum;
		}
	}

	/**
	 * 产品名称 日期 价格 数量 选择赠送
	 */
	@Override
	public View getView2() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View rootView = mInflater.inflate(R.layout.holiday_fill_order_module_layout, null);
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.module_update_layout);
		TextView moduleName = (TextView) rootView.findViewById(R.id.module_update_module_name);
		moduleName.setText(this.packageData.groupName);
		List<ProdPackageGroupVo> packageDataList = this.packageData.packageDataList;
		// Every group gets a row, but only groups with at least one detail have it bound and
		// priced.
		if (packageDataList != null && packageDataList.size() > 0) {
			for (int i = 0; i < packageDataList.size(); i++) {
				ProdPackageGroupVo pg = packageDataList.get(i);
				mInflater = LayoutInflater.from(context);
				View view = mInflater.inflate(R.layout.holiday_fill_order_module_item_choose, null);
				List<ProdPackageDetailVo> prodPackageDetails = pg.prodPackageDetails;
				if (prodPackageDetails != null && prodPackageDetails.size() > 0) {
					// The first detail is the default choice; recording its price as the baseline
					// makes the row open at a zero difference.
					ProdPackageDetailVo pd = prodPackageDetails.get(0);
					selectedDetail = pd;
					double initP = getLowestPrice(pd, quantity);
					lowestPrices.put(i, initP);
					bindItemView(view, pg, pd, i, quantity);
				}

				// The divider is hidden under the last row only.
				if (i == packageDataList.size() - 1) {
					View line = view.findViewById(R.id.line);
					line.setVisibility(View.GONE);
				}
				layout.addView(view);
			}
		}

		return rootView;
	}

	/**
	 * bindData & interaction productItem
	 * 
	 * @param view
	 * @param pg
	 * @param position
	 */
	private void bindItemView(View view, ProdPackageGroupVo pg, final ProdPackageDetailVo pd, final int position,
			int count) {
		// Skipped entirely for a null detail, leaving the freshly inflated row unbound.
		if (pd != null) {
			TextView productName = (TextView) view.findViewById(R.id.module_layout_name);
			TextView productDetail = (TextView) view.findViewById(R.id.product_detail);
			TextView productBranchName = (TextView) view.findViewById(R.id.module_layout_tv1);
			TextView price = (TextView) view.findViewById(R.id.module_layout_tv_price);
			TextView date = (TextView) view.findViewById(R.id.module_layout_tv3);
			TextView countText = (TextView) view.findViewById(R.id.product_layout_count);
			TextView change = (TextView) view.findViewById(R.id.change_text);

			final View produceLayout = view.findViewById(R.id.produce_layout);
			final ImageView plused = (ImageView) view.findViewById(R.id.produce_number_minus);
			final ImageView cutted = (ImageView) view.findViewById(R.id.produce_number_plus);
			final TextView numberText = (TextView) view.findViewById(R.id.produce_number);

			TextView tvCancelStrategy = (TextView) view.findViewById(R.id.tvCancelStrategy);// 赠送优惠文案

			String from = fragment.getFrom();
			LogUtil.debug("item hotel from is:" + from);
			// 周边自由行选择类型，隐藏产品选择，显示数目选择
			if (!(this.fragment.isAroundLine()) || StringUtils.isEmpty(from)) {
			} else if(!from.equals("from_group_holiday")) {
				produceLayout.setVisibility(View.VISIBLE);
			}
			// Group-holiday rows show a fixed label from the quantity field, e.g. "x3", not the
			// count passed in.
			if(from.equals("from_group_holiday")){
				countText.setVisibility(View.VISIBLE);
				countText.setText("x"+quantity);
			}

			// The date selector, branch block and second text line start hidden; the branch block
			// is shown again below when a product name exists.
			view.findViewById(R.id.date_selector).setVisibility(View.GONE);

			view.findViewById(R.id.branch_layout).setVisibility(View.GONE);
			view.findViewById(R.id.module_layout_tv2).setVisibility(View.GONE);

			// Only the first branch of the detail is used for names and cancellation text.
			if ((pd.productBranchList != null) && (pd.productBranchList.size() > 0)
					&& (pd.productBranchList.get(0) != null)) {

				ProductBranchBaseVo baseVo = pd.productBranchList.get(0);

				// 初始化赠送优惠文案
				cancelStrategy = "";
				if (fragment.isAroundNonGroup()) {
					if (pd.productBranchList.get(0).goodsBaseVoList != null
							&& pd.productBranchList.get(0).goodsBaseVoList.size() > 0)
						cancelStrategy = pd.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent;
				}
				if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {// 更换,无赠送优惠文案
					cancelStrategy = "";
				}

				/**
				 * 非更换且有产品名称时显示产品名称和分支名称，否则只显示分支名称
				 */
				if (!(this.groupType.equals(EnumCategoryCodeType.CHANGE.getCode()))
						&& !(TextUtils.isEmpty(baseVo.productName))) {

					view.findViewById(R.id.branch_layout).setVisibility(View.VISIBLE);
					productName.setText(baseVo.productName);
					productBranchName.setText(baseVo.branchName);
					productDetail.setVisibility(View.VISIBLE);
					// The detail link opens a popup built from this detail's supplier goods id and
					// the cancellation text just computed.
					productDetail.setOnClickListener(new OnClickPopWindowListener(0, pd.getSuppGoodsId(categoryMode), null, cancelStrategy,this.fragment
							.getActivity()));

				} else {
					productName.setText(baseVo.branchName);
				}

				/*
				 * 赠送优惠文案
				 */
				if (fragment.isAroundNonGroup()) {

					if (baseVo.goodsBaseVoList != null && baseVo.goodsBaseVoList.size() > 0
							&& !EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
						tvCancelStrategy.setText(baseVo.goodsBaseVoList.get(0).cancelStrategyType);
					}

				}
			}

			// Route and stay counts default to the fragment's values and are replaced by the
			// group's own line data only when both values are non-empty.
			String day = "第" + pg.getFirstDay() + "天";
			String routeNum = fragment.getRouteNum() + "";
			String stayNum = fragment.getStayNum() + "";
			if (pg.prodPackageGroupLineVo != null
					&& !TextUtils.isEmpty(pg.prodPackageGroupLineVo.travelDays)
					&& !TextUtils.isEmpty(pg.prodPackageGroupLineVo.stayDays)) {
				routeNum = pg.prodPackageGroupLineVo.travelDays;
				stayNum = pg.prodPackageGroupLineVo.stayDays;
			}
			// 更换酒店，使用所有可住天数之和
			if (groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
				// A CHANGE group reports the sum of all its nights instead.
				stayNum = pg.getTotalNight() + "";
			}

			// With route 5 and stay 4 this reads start day, the day label, then "(5天4晚)";
			// categoryMode 1 leaves only "5天4晚".
			String str = String.format("%s  %s(%s天%s晚)", pg.getStartDay(fragment.getVisitDate()), day, routeNum, stayNum);
			if (categoryMode == 1) {
				str = String.format("%s天%s晚", routeNum, stayNum);
			}

			// 更换
			if (groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {

				// CHANGE rows with a visit date show a start-to-end range plus the night count,
				// replacing the text built above.
				if (fragment != null && !(StringUtils.isEmpty(fragment.getVisitDate()))) {
					str = pg.getStartDay(fragment.getVisitDate()) + "至" + pg.getEndDay(fragment.getVisitDate()) + "    "
							+ "共" + stayNum + "晚";
				}
				// CHANGE rows always get a detail link, built with mode 2 and only the goods id.
				productDetail.setVisibility(View.VISIBLE);
				productDetail.setOnClickListener(new OnClickPopWindowListener(2, pd
						.getSuppGoodsId(categoryMode),this.fragment.getActivity()));
			}

			date.setText(str);

			// Reset first; saveParamsAndCount then writes the real difference.
			price.setText(defaultPrice);

			String visitDate = pg.getStartDay(fragment.getVisitDate());
			String endDate = pg.getEndDay(fragment.getVisitDate());

			// 关联项目中的可更换套餐（注意，非“更换”）
			LinearLayout changeHolder = (LinearLayout) view.findViewById(R.id.module_layout_change);

			// 周边自由行“更换套餐”
			if (this.fragment != null && this.fragment.isAroundLine()) {
				TextView changeTv = (TextView) view.findViewById(R.id.change_text);
				changeTv.setText("更换套餐");
			}
			/**
			 * 无更换套餐时，更换按钮不显示
			 */
			if (pg.prodPackageDetails == null || pg.prodPackageDetails.size() <= 1) {
				changeHolder.setVisibility(View.GONE);
			}

			// 设置商品数量
			this.saveParamsAndCount(position, count, numberText, price, visitDate, endDate, pd);

			// 更换关联项目中的可更换套餐
			changeHolder.setOnClickListener(new OnChangePackageClickListener(this, view, position, pd, pg, numberText));

			// The view found by produce_number_plus gets mode 0, which increments; the other gets
			// mode 1, which decrements. Each listener is given the opposite button so both can be
			// restyled after a click.
			cutted.setOnClickListener(new CountClickListener(price, plused, numberText, 0, visitDate, endDate, pd,
					position));

			plused.setOnClickListener(new CountClickListener(price, cutted, numberText, 1, visitDate, endDate, pd,
					position));

			this.updateCountButtons(cutted, plused, count, pd);
		}
	}

	/*
	 * 更新购买按钮
	 */
	private void updateCountButtons(ImageView plused, ImageView cutted, int currentCount, ProdPackageDetailVo pd) {
		// Limits come from the first goods entry; with no entries both stay 0, so the plus button
		// always looks disabled.
		List<GoodsBaseVo> goodsBaseVoList = this.getGoodsList(pd);
		long max = 0;
		long min = 0;
		if (goodsBaseVoList != null && goodsBaseVoList.size() > 0) {
			max = goodsBaseVoList.get(0).maxQuantity;
			min = goodsBaseVoList.get(0).minQuantity;
		}

		LogUtil.debug("max is:" + max + "  count is:" + currentCount);
		// CHANGE and UPDATE rows may go down to 0; others stop at min. For example, min 2 and
		// count 2 shows the minus button as disabled.
		if (currentCount <= ((this.groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) || this.groupType
				.equals(EnumCategoryCodeType.UPDATE.getCode())) ? 0 : min)) {
			cutted.setImageResource(R.drawable.jianhao_normal);
		} else {
			cutted.setImageResource(R.drawable.jianhao_pressed);
		}

		if (currentCount >= max) {
			plused.setImageResource(R.drawable.jiahao_normal);
		} else {
			plused.setImageResource(R.drawable.jiahao_pressed);
		}
		this.lastCount = currentCount;
	}

	/**
	 * @param count
	 * @param countText
	 * @param price
	 */
	private void saveParamsAndCount(int position, int count, TextView countText, TextView price, String visitDate,
									String endDate, ProdPackageDetailVo pd) {
		// A count of 0 writes the labels but neither adds nor removes a Params entry.
		showPrice(count, pd, price, position);
		countText.setText(count + "");
		if (count > 0) {
			this.saveParams(position, count, visitDate, endDate, pd);
		}
	}

	/**
	 * 显示增减的价格
	 * 
	 * @param count
	 * @param pd
	 * @param sb
	 * @param position
	 */
	private void showPrice(int count, ProdPackageDetailVo pd, TextView sb, int position) {
		// Requires getView2 to have stored this position's baseline first; unboxing a missing
		// entry would throw.
		double initP = lowestPrices.get(position);
		// The price ignores the count, so the label only tracks which detail is chosen. For
		// example, a baseline of 300 and a current price of 450 gives a "+" difference of 150.
		double currentP = getLowestPrice(pd, count);
		sb.setText(formatPriceDiff(currentP, initP));

		// Around-line orders hide the difference unless the category is category_route_group;
		// INVISIBLE keeps the label's space.
		if (fragment != null && fragment.isAroundLine() && !EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)) {
			sb.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 获取最低价格
	 * 
	 * @param count
	 * @param pd
	 * @return
	 */
	private double getLowestPrice(ProdPackageDetailVo pd, int count) {
		// Returns the first branch's daily lowest price in yuan, or 0 with no branches; the count
		// argument is not used.
		double lowestP = 0;
		if (pd.productBranchList != null && pd.productBranchList.size() > 0) {
			lowestP = pd.productBranchList.get(0).dailyLowestPriceYuan;

		}
		return lowestP;
	}

	/**
	 * 格式化价格差
	 * 
	 * @return
	 */
	private String formatPriceDiff(double curr, double init) {

		// The sign is chosen separately and the absolute value is formatted, e.g. 200 − 350 gives
		// "-￥" plus the formatted 150.
		double diff = curr - init;

		String flag = "+";
		if (diff < 0) {
			flag = "-";
		}

		return flag + "￥" + StringUtils.formatPrice(Math.abs(diff) + "");
	}

	private int lastCount;

	/**
	 * 增减数量按钮
	 */
	class CountClickListener implements View.OnClickListener {
		private TextView priceText;
		private ImageView plusView;
		private ImageView minusView;
		private int mode;
		private TextView countText;
		private ProdPackageDetailVo pd;
		private String startDate;
		private String endDate;
		private int position;

		public CountClickListener(TextView priceText, ImageView imageView, TextView countText, int mode,
									  String startDate, String endDate, ProdPackageDetailVo pd, int position) {
			this.countText = countText;
			this.priceText = priceText;
			this.mode = mode;
			this.pd = pd;
			this.startDate = startDate;
			this.endDate = endDate;
			this.position = position;

			// The passed button is the opposite one; the clicked view fills the other slot in
			// onClick, so updateCountButtons gets them in its expected order.
			if (mode == 0) {
				minusView = imageView;
			} else {
				plusView = imageView;
			}
		}

		@Override
		public void onClick(View v) {
			LogUtil.debug("className is:" + CountClickListener.this);

			if (countText == null) {
				return;
			}

			if (mode == 0) {
				plusView = (ImageView) v;
			} else {
				minusView = (ImageView) v;
			}
			if (pd == null || pd.productBranchList == null || pd.productBranchList.size() < 1) {
				return;
			}

			List<GoodsBaseVo> goodsBaseVoList = getGoodsList(pd);
			long max = 0;
			long min = 0;
			if (goodsBaseVoList != null && goodsBaseVoList.size() > 0) {
				max = goodsBaseVoList.get(0).maxQuantity;
				min = goodsBaseVoList.get(0).minQuantity;

			}

			// The count is read back from the label, which this class always writes as an integer.
			int currentCount = Integer.parseInt(countText.getText().toString());
			int step = 1;
			// 可减到的下限，更换/升级时为0
			long minLimit = min;
			if (groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) || groupType.equals(EnumCategoryCodeType.UPDATE.getCode())) {
				minLimit = 0;
				if (mode == 1 && currentCount == min) {
					step = (int) min;
				} else if (mode == 0 && currentCount == min) {
					step = 1;
				} else {
					step = 1;
				}
			}

			// An increment stops at max and a decrement stops at the lower limit, each with a
			// toast and no change.
			if (currentCount >= max && mode == 0) {
				ToastUtil.showToast(context, R.drawable.face_fail, "已到最大预订数量", 0);
				return;
			} else if (currentCount <= minLimit && mode == 1) {
				ToastUtil.showToast(context, R.drawable.face_fail, "已到最小预订数量", 0);
				return;
			}

			int temp = -1;
			if (mode == 0) {
				temp = currentCount + step;
			} else {
				temp = currentCount - step;
			}

			// The label, price, buttons and Params are updated before the fragment recomputes, so
			// it reads the new count.
			countText.setText(temp + "");

			showPrice(temp, pd, priceText, position);
			updateCountButtons(plusView, minusView, temp, pd);

			// Unlike the initial bind, this saves even a count of 0, so the key stays with count 0
			// rather than being removed.
			saveParams(position, temp, startDate, endDate, pd);

			// 改变价格更新游玩人
			fragment.updateInsuranceCounts();
			fragment.computePrice();
		}
	}

	/**
	 * 保存参数
	 */
	private void saveParams(int position, int count, String startDate, String endDate, ProdPackageDetailVo pd) {

		// Nothing is stored for a detail without a supplier goods id.
		if (pd != null && !StringUtils.isEmpty(pd.getSuppGoodsId(categoryMode))) {

			String key = "";
			List<GoodsBaseVo> goodsBaseVoList = getGoodsList(pd);
			if (goodsBaseVoList != null && goodsBaseVoList.size() > 0) {
				// The key uses the first goods entry's id, the same "position_id" shape that
				// onActivityResult removes.
				key = position + "_" + goodsBaseVoList.get(0).suppGoodsId;
			}
			LogUtil.debug("key position is:" + key);
			// Tags the detail as a package item, or as the main item for the hotelcomb_app
			// category, and stamps this item's category ids on it.
			pd.itemRelationvo = "PACK";

			if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
				pd.itemRelationvo = "MAIN";
			}
			pd.categoryIdApp = categoryIdApp;
			pd.categoryId = categoryId;
			Params p = paramsMap.get(key);

			// Params are created once per key; later saves only update count, travelers and dates.
			if (p == null) {
				p = new Params(count, pd);
				paramsMap.put(key, p);
				p.setGroupType(groupType);

				// 更换处理
				if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
					p.setGoodsType(groupType);
				}
			}

			// Inbound hotel-combination rows copy adult and child prices from the first time-price
			// of the first recommended goods; any value Long.valueOf cannot parse leaves 0.
			if (fragment.isInboundLine() && EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {

				if (CollectionUtils.isNotEmpty(pd.productBranchList) && CollectionUtils.isNotEmpty(pd.productBranchList.get(0).recommendBaseVoList)
						&& CollectionUtils.isNotEmpty(pd.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsBaseTimePriceVoList)) {

					long adultAmt = 0;
					try {
						adultAmt = Long.valueOf(StringUtils.formatPrice(pd.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsBaseTimePriceVoList.get(0).auditPrice + ""));
					} catch (Exception e) {
					}

					long childAmt = 0;
					try {
						childAmt = Long.valueOf(StringUtils.formatPrice(pd.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsBaseTimePriceVoList.get(0).childPrice + ""));
					} catch (Exception e) {
					}

					p.adultAmt = adultAmt;
					p.childAmt = childAmt;
				}
			}

			// Traveler counts are the ones captured at construction.
			p.setAdultQuantitie(adultNum);
			p.setChildQuantitie(childNum);
			p.setCount(count);
			p.setVisitDate(startDate);
			p.setEndDate(endDate);
		}
	}

	@Override
	public Map<String, Params> getParamsMap() {
		return paramsMap;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 更换酒店返回
		if (requestCode == 1016 && rootView != null && data != null && packageData != null) {
			List<ProdPackageGroupVo> packageDataList = packageData.packageDataList;

			if (packageDataList != null && packageDataList.size() > groupPosition) {
				ProdPackageGroupVo pg = packageDataList.get(groupPosition);
				List<ProdPackageDetailVo> prodPackageDetails = pg.prodPackageDetails;
				if (prodPackageDetails != null) {
					ProdPackageDetailVo selected = null;
					// The chosen goods id arrives as a long, defaulting to 0, and is matched
					// against each detail's id as a string.
					long suppGoodsId = data.getLongExtra("suppId", 0L);
					defaultPrice = data.getStringExtra("defaultPrice");

					for (int j = 0; j < prodPackageDetails.size(); j++) {
						ProdPackageDetailVo pd = prodPackageDetails.get(j);
						if (!(StringUtils.isEmpty(pd.getSuppGoodsId(categoryMode)))
								&& ("" + suppGoodsId).equals(pd.getSuppGoodsId(categoryMode))) {
							selected = pd;
							break;
						}
					}
					if (selected != null) {
						if (selectedDetail != null) {
							// The previous choice's Params are dropped so only the new goods
							// remain keyed for this row.
							paramsMap.remove(groupPosition + "_" + selectedDetail.getSuppGoodsId(categoryMode));
							LogUtil.debug("key position remove is:" + groupPosition + "_"
									+ selectedDetail.getSuppGoodsId(categoryMode));

						}

						// A missing or unparseable count leaves 0, so the rebind saves no new
						// Params.
						String countStr = data.getStringExtra("count");
						int count = 0;
						try {
							count = Integer.parseInt(countStr);
						} catch (Exception e) {
							e.printStackTrace();
						}
						bindItemView(rootView, pg, selected, groupPosition, count);
						// Price is recomputed only when the goods id changed, or when the old id
						// cannot be parsed; with no previous selection nothing is recomputed here.
						if (selectedDetail != null) {
							try {
								long index = Long.parseLong(selectedDetail.getSuppGoodsId(categoryMode));
								if (suppGoodsId != index) {
									fragment.computePrice();
								}
							} catch (Exception e) {
								e.printStackTrace();
								fragment.computePrice();
							}
						}
						selectedDetail = selected;
					}
				}
			}
		}
	}

	/**
	 * 获取商品的列表，在组合里，非组合的第一个列表产品
	 * 
	 * @param pd
	 * @return
	 */
	private List<GoodsBaseVo> getGoodsList(ProdPackageDetailVo pd) {

		// Category 100 reads goodsBaseVoList and every other category reads recommendBaseVoList.
		// Either way the detail must have at least one branch.
		if (categoryId.longValue() == 100L) {
			return pd.productBranchList.get(0).goodsBaseVoList;
		} else {
			return pd.productBranchList.get(0).recommendBaseVoList;
		}
	}

	/**
	 * 去产品页
	 */
	final void openProductPage() {
		// Sends one statistics event whose code depends on the route type; other types send
		// nothing.
		String productType = fragment.getRouteType();
		if (!(TextUtils.isEmpty(productType))) {
			String moudle = "";
			if (productType.equals("INBOUNDLINE")) {// 国内游
				moudle = "GN262";
			} else if (productType.equals("OUTBOUNDLINE")) {// 出境游
				moudle = "CJY362";
			} else if (productType.equals("AROUNDLINE")) {// 周边自助游
				moudle = "ZBY162";
			}

			if (!(TextUtils.isEmpty(moudle))) {
				StatisticsUtil.onEvent(context, moudle);
			}
		}
	}

	public int getTotalAmount() {
		// Returns the largest, not the sum. For example, count 2 with 2 adults and 1 child gives
		// 6, and count 4 with no persons gives 4, so the result is 6; an empty map gives 0.
		int totalAmt = 0;
		if (paramsMap != null && paramsMap.keySet() != null) {

			for (final String key : paramsMap.keySet()) {
				Params p = paramsMap.get(key);
				ProdPackageDetailVo detailVo = p.getDetailVo();
				int personCount = 0;
				if (detailVo != null) {

					List<GoodsBaseVo> goodsBaseVoList = getGoodsList(detailVo);

					if (goodsBaseVoList != null && goodsBaseVoList.size() > 0) {
						personCount = goodsBaseVoList.get(0).adult + goodsBaseVoList.get(0).child;
					}
					int amount = p.getCount();
					// 存在成人/儿童人数
					if (personCount > 0) {
						amount = personCount * amount;
					}
					if (amount > totalAmt)
						totalAmt = amount;// 取最大值
				}
			}
		}
		return totalAmt;
	}

}
