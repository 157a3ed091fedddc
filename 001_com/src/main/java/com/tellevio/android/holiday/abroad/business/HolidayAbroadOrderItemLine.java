/*
 * Builds the package-line section of an outbound holiday order form and keeps the order parameters
 * for the lines that are chosen. getView inflates a titled container with one row for each package
 * group, using the first detail of each group and its start day, then calls fillLines. fillLines
 * fills each row with a day label, dates, product name and price, records the goods ids and day
 * labels, and calls fillParams to build one Params per row. The change-line link gets a
 * ChangeLineClickListener, and a result with this item's request code reaches onActivityResult,
 * which clears the params, refills the rows from the returned details, dates and prices, and asks
 * the fragment to reload the price. packageDetailList and itemViews are index-aligned with
 * packageData.packageDataList.
 */
package com.tellevio.android.holiday.abroad.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.abroad.fragment.HolidayAbroadFillOrderFragment;
import com.tellevio.android.holiday.base.HolidayOrderItem;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.model.v6.PackageData;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.tellevio.android.holiday.utils.Utils;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出境度假套餐线路单元
 * 
 */
public class HolidayAbroadOrderItemLine implements HolidayOrderItem {
	Context context;

	/**
	 * Holds one chosen detail per group, with a null entry where a group has no details, so that
	 * index i still matches group i.
	 */
	private List<ProdPackageDetailVo> packageDetailList = new ArrayList<ProdPackageDetailVo>();

	/**
	 * Has one entry per packageDetailList entry, null where no row was inflated, so fillLines can
	 * look up the row for group i by index.
	 */
	private List<View> itemViews = new ArrayList<View>();

	/**已选线路的商品id集合*/
	ArrayList<String> suppGoodsIds = new ArrayList<String>();
	/**游玩第几天的文案集合*/
	ArrayList<String> dayLabels = new ArrayList<String>();

	/**
	 * Start day per group, replaced by the list passed to each fillLines call.
	 */
	List<String> startDays = new ArrayList<String>();

	private PackageData packageData;
	private String defaultDate;

	private TextView changeLineView;
	private Map<String, Params> paramsMap = new HashMap<String, Params>();
	long categoryId;
	private String groupType;
	/**
	 * The quantities are read once in the constructor, so fillParams uses these copies and not
	 * later counts from the fragment.
	 */
	int adultQuantity;
	int childQuantity;
	HolidayAbroadFillOrderFragment fragment;
	private int itemType;

	public HolidayAbroadOrderItemLine(HolidayAbroadFillOrderFragment fragment, PackageData packageData) {
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.packageData = packageData;
		this.categoryId = packageData.categoryId;
		this.groupType = packageData.groupType;
		this.adultQuantity = fragment.getAdultCount();
		this.childQuantity = fragment.getChildCount();
		// Passed as the type of each new Params created in fillParams.
		this.itemType = fragment.getProductCount();
		this.defaultDate = fragment.getVisitDate();

		// 按品类区分请求码
		requestCode += packageData.categoryId;
	}

	@Override
	public View getView() {
		View titleView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);

		LinearLayout llContainer = (LinearLayout) titleView.findViewById(R.id.llContainer);
		TextView tvTitle = (TextView) titleView.findViewById(R.id.tvTitle);
		changeLineView = (TextView) titleView.findViewById(R.id.tvChange);

		ImageView ivIcon = (ImageView) titleView.findViewById(R.id.ivIcon);
		ivIcon.setImageResource(R.drawable.icon_holiday_order_hotel_package);

		tvTitle.setText(packageData.groupName);
		changeLineView.setText("更换线路");

		List<ProdPackageGroupVo> packageDataList = packageData.packageDataList;
		// The change link is shown only if at least one group offers more than one detail.
		boolean hasMulti = false;
		if (CollectionUtils.isNotEmpty(packageDataList)) {
			for (ProdPackageGroupVo groupVo : packageDataList) {
				if (groupVo.prodPackageDetails != null && groupVo.prodPackageDetails.size() > 1) {
					hasMulti = true;
					break;
				}
			}
		}
		if (hasMulti)
			changeLineView.setVisibility(View.VISIBLE);
		else
			changeLineView.setVisibility(View.GONE);

		if (CollectionUtils.isNotEmpty(packageDataList)) {
			// The listener is attached even when the link is hidden, because a local-route line
			// can make the link visible later in fillLines.
			changeLineView.setOnClickListener(new ChangeLineClickListener(this, packageDataList));

			// This local list shadows the field, and fillLines later stores it in the field.
			List<String> startDays = new ArrayList<String>();

			for (int i = 0; i < packageDataList.size(); i++) {
				ProdPackageGroupVo packageGroupVo = packageDataList.get(i);
				// A null group makes the whole section return null, so nothing is shown for it.
				if (packageGroupVo == null)
					return null;
				List<ProdPackageDetailVo> prodPackageDetails = packageGroupVo.prodPackageDetails;
				if (CollectionUtils.isNotEmpty(prodPackageDetails)) {
					ProdPackageDetailVo detail = prodPackageDetails.get(0);
					packageDetailList.add(detail);
				} else {
					packageDetailList.add(null);
				}

				String startDay = packageGroupVo.getStartDay();
				// A group with no start day falls back to the fragment's visit date.
				if (StringUtils.isEmpty(startDay))
					startDay = defaultDate;

				startDays.add(startDay);
			}

			// Rows are inflated only for non-null details, and the null placeholder keeps each
			// later index lined up with its group.
			for (int i = 0; i < packageDetailList.size(); i++) {
				if (packageDetailList.get(i) == null) {
					itemViews.add(null);
					continue;
				}
				View itemView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_line_item, null);
				llContainer.addView(itemView);
				itemViews.add(itemView);
			}
			// No price list is passed here, so every row shows "+￥0".
			fillLines(packageDetailList, startDays, null);
		} else {
			return null;
		}

		return titleView;
	}

	private void fillLines(List<ProdPackageDetailVo> detailList, List<String> startDays, List<String> priceList) {
		// With an empty detail or date list nothing is refilled, and the previous rows and ids
		// stay as they were.
		if (CollectionUtils.isNotEmpty(detailList) && CollectionUtils.isNotEmpty(startDays)) {
			dayLabels.clear();
			this.startDays = startDays;

			suppGoodsIds.clear();

			for (int i = 0, size = detailList.size(); i < size; i++) {
				// Details are paired with groups by index, so detailList must not be longer than
				// packageDataList.
				ProdPackageGroupVo packageGroupVo = packageData.packageDataList.get(i);
				ProdPackageDetailVo detail = detailList.get(i);

				if (detail == null)
					continue;

				View itemView = itemViews.get(i);
				String startDay = startDays.get(i);

				// The goods id is recorded before the view check, so a line without a row still
				// counts as selected.
				suppGoodsIds.add(detail.getSuppGoodsId());

				if (itemView == null)
					continue;

				LinearLayout llContainer = (LinearLayout) itemView.findViewById(R.id.llContainer);

				TextView tvName = (TextView) itemView.findViewById(R.id.module_layout_name);
				TextView tvStay = (TextView) itemView.findViewById(R.id.tvStay);
				View branchLayout = (View) itemView.findViewById(R.id.branch_layout);
				TextView tvPrice = (TextView) itemView.findViewById(R.id.module_layout_tv_price);

				TextView tvDesc = (TextView) itemView.findViewById(R.id.module_layout_tv3);

				branchLayout.setVisibility(View.GONE);

				long offset = DateUtils.daysBetween(fragment.getVisitDate(), startDay, null);
				// If the start day equals the visit date, offset is 0 and the label reads "第1天"; a
				// start two days later gives "第3天".
				long days = offset + 1;

				// 游玩第X天
				String dayLabel = "第" + days + "天";

				tvStay.setText(dayLabel);

				dayLabels.add(dayLabel);

				String desc = "";

				if (packageGroupVo != null && packageGroupVo.prodPackageGroupLineVo != null) {
					String travelDays = packageGroupVo.prodPackageGroupLineVo.travelDays + "";
					String stayDays = packageGroupVo.prodPackageGroupLineVo.stayDays + "";
					// The start day is placed into the format pattern, so travelDays 5 and
					// stayDays 4 give "<startDay>  5天4晚".
					desc = String.format(startDay + "  %s天%s晚", travelDays, stayDays);

				}

				tvDesc.setText(desc);

				llContainer.setOnClickListener(new LineDetailClickListener(this, detail));

				// For local routes, the first route date becomes defaultDate, which later serves
				// as the fallback end day. More than one route date shows the change link even
				// when hasMulti was false.
				if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {
					List<String> routeList = Utils.getRouteDates(detail);
					if (routeList != null && routeList.size() > 0) {
						defaultDate = routeList.get(0);
					}

					if (routeList != null && routeList.size() > 1) {
						changeLineView.setVisibility(View.VISIBLE);
					}
				}

				List<ProductBranchBaseVo> productBranchList = detail.productBranchList;
				// A detail without product branches is skipped, so only that line gets no
				// name, price or params.
				if (productBranchList == null || productBranchList.size() < 1)
					continue;

				ProductBranchBaseVo productBranchBaseVo = productBranchList.get(0);
				tvName.setText(productBranchBaseVo.productName);

				// Prices are matched to rows by index, and an index outside the list leaves the
				// row's price text unchanged.
				if (CollectionUtils.isNotEmpty(priceList)) {
					if (i > -1 && i < priceList.size())
						tvPrice.setText(priceList.get(i));
				} else {
					tvPrice.setText("+￥0");
				}

				String endDay = "";
				if (packageGroupVo != null)
					endDay = packageGroupVo.getEndDay();

				// A missing end day uses defaultDate, which the local-route branch above may just
				// have changed.
				if (StringUtils.isEmpty(endDay))
					endDay = defaultDate;

				fillParams(itemType, startDay, endDay, detail, i);
			}
		}

	}

	@Override
	public Map<String, Params> getParams() {
		return paramsMap;
	}

	private void fillParams(int type, String visitDate, String endDay, ProdPackageDetailVo detail, int index) {
		if (detail != null && detail.getSuppGoodsId() != null) {
			// This writes to the detail object itself, so it is marked as a package item with this
			// category.
			detail.itemRelationvo = "PACK";
			detail.categoryId = categoryId;

			//保证item的唯一性
			String key = index + "_" + detail.getSuppGoodsId();

			Params params = paramsMap.get(key);

			// An existing Params is reused, and only its quantities and dates are refreshed. Type
			// and group type are set only when it is created.
			if (params == null) {
				params = new Params(type, detail);

				paramsMap.put(key, params);

				params.setGroupType(groupType);
			}

			if (StringUtils.isEmpty(visitDate))
				visitDate = defaultDate;
			params.setAdultQuantitie(adultQuantity);
			params.setChildQuantitie(childQuantity);
			// For example, 2 adults and 1 child give a count of 3.
			params.setCount(adultQuantity + childQuantity);
			params.setVisitDate(visitDate);
			params.setEndDate(endDay);

		}
	}

	int requestCode = 1737;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == this.requestCode && resultCode != Activity.RESULT_CANCELED && data != null) {
			// The map is cleared so that Params for lines no longer chosen are dropped, and
			// fillLines then rebuilds it for the returned selection.
			paramsMap.clear();

			// A missing extra comes back as null, and fillLines then refills nothing.
			List<ProdPackageDetailVo> detailVoList = (List<ProdPackageDetailVo>) data.getSerializableExtra("detailVoList");
			List<String> priceList = (List<String>) data.getSerializableExtra("priceList");
			List<String> selectDateList = (List<String>) data.getSerializableExtra("selectDateList");

			fillLines(detailVoList, selectDateList, priceList);
			// The price is reloaded only after fillLines has rebuilt paramsMap with the new lines.
			fragment.reloadPrice();
		}
	}

}
