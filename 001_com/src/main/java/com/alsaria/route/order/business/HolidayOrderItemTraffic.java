/*
 * Renders the transport section of a package order and tracks the chosen transport product for
 * each package group. getView2 inflates one row per ProdPackageGroupVo and binds it through
 * bindItem to that group's first detail. bindItem fills the header, the outbound and return legs
 * and the price text, then stores a Params entry keyed by supplier goods id in paramsMap, which
 * getParams exposes. A row's change button records that row's view, index and detail and starts
 * HolidayChangeTrafficActivity with request code 1203. onActivityResult then rebinds the same row
 * with the returned product and asks the fragment to requery prices when the id changed. getView2
 * needs the fragment constructor, because the Context-only one leaves fragment and packageData
 * null.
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

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ChildClientTraffics;
import com.alsaria.route.bean.ClientRouteProductVo;
import com.alsaria.route.bean.PackageData;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.TrafficsItem;
import com.alsaria.route.order.activity.HolidayChangeTrafficActivity;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayOrderItemTraffic implements OrderItem {
	/**
	 * Taken from fragment.getActivity() and cast to LvmmBaseActivity when the change screen is
	 * launched, so it must be that type for the change button to work.
	 */
	private Context context;

	/**
	 * Supplies the module title and the group list that both getView2 and onActivityResult index
	 * into.
	 */
	private PackageData packageData;

	/**
	 * Adult and child counts are read once in the constructor; updateParams copies them into every
	 * Params it touches, so later changes on the fragment are not seen here.
	 */
	private int adultCount;

	private int childCount;

	private int infantCount;

	private HolidayFillOrderFragment fragment;

	/**
	 * Row view whose change button was tapped last. onActivityResult rebinds this view and ignores
	 * results while it is null.
	 */
	private View changeView;

	/**
	 * Index of that row's group within packageData.packageDataList.
	 */
	private int selectedIndex;

	/**
	 * Detail currently shown in the row last touched. getView2 overwrites it for each group, so
	 * after building it holds the last group's first detail until a change button is tapped.
	 */
	private ProdPackageDetailVo selectedDetail;

	/**
	 * Price text that bindPrice puts on every row. It is replaced by the change screen's
	 * "defaultPrice" extra and affects rows bound after that.
	 */
	private String defaultPrice = "";

	private long categoryId;

	/**
	 * One Params per supplier goods id. Because it is keyed by id, two groups offering the same id
	 * share a single entry.
	 */
	private Map<String, Params> paramsMap = new HashMap<String, Params>();

	public HolidayOrderItemTraffic(Context context) {
		this.context = context;
	}

	/**
	 * Traveler counts are captured here from the fragment, so the fragment must already know them
	 * when this item is created.
	 */
	public HolidayOrderItemTraffic(HolidayFillOrderFragment fragment,
			PackageData packageData) {
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.packageData = packageData;
		categoryId = packageData.categoryId;

		adultCount = fragment.getAdultNum();
		childCount = fragment.getChildNum();
		infantCount = fragment.getProductNum();
	}

	/**
	 * Each group gets a row from the traffic layout, bound to its first detail when there is one;
	 * a group with no details still adds an unbound row. The separator line is hidden only on the
	 * last row, so for three groups rows 0 and 1 show it and row 2 does not.
	 */
	@Override
	public View getView2() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.holiday_fill_order_module_layout, null);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.module_update_layout);
		LinearLayout llModuleName = (LinearLayout) view
				.findViewById(R.id.llModuleName);
		TextView textView = (TextView) view
				.findViewById(R.id.module_update_module_name);
		View divider = view.findViewById(R.id.bottomDivideLine);
		textView.setText(packageData.groupName);
		// For hotel/wine, inbound and outbound routes the header gets a white background and a
		// visible bottom divider, and the content padding is removed.
		if (fragment.isRouteHotelOrWine() || fragment.isInboundLine()
				|| fragment.isOutboundLine()) {
			llModuleName.setBackgroundColor(context.getResources().getColor(
					R.color.color_ffffff));
			divider.setVisibility(View.VISIBLE);
			layout.setPadding(0, 0, 0, 0);
		}
		List<ProdPackageGroupVo> groupList = packageData.packageDataList;
		if (groupList != null && groupList.size() > 0) {
			for (int i = 0; i < groupList.size(); i++) {
				ProdPackageGroupVo prodPackageGroupVo = groupList.get(i);
				View v = LayoutInflater.from(context).inflate(
						R.layout.holiday_fill_order_traffic, null);
				List<ProdPackageDetailVo> prodPackageDetailList = prodPackageGroupVo.prodPackageDetails;
				if (prodPackageDetailList != null
						&& prodPackageDetailList.size() > 0) {// 初始化第一个
					selectedDetail = prodPackageDetailList.get(0);
					bindItem(v, prodPackageGroupVo, selectedDetail, i);
				}
				View line = v.findViewById(R.id.traffic_line);
				if (i == groupList.size() - 1) {
					line.setVisibility(View.GONE);
				} else {
					line.setVisibility(View.VISIBLE);
				}
				layout.addView(v);
			}
		}
		return view;
	}

	/**
	 * Default binding shows the change button and records the detail in paramsMap.
	 */
	public void bindItem(final View view, final ProdPackageGroupVo group,
			final ProdPackageDetailVo detailVo, final int position) {
		bindItem(view, group, detailVo, position, false);
	}

	/**
	 * Order matters: header, then legs from the first branch's traffic, then price, then params.
	 * With hideChange true the change button is hidden and nothing is written to paramsMap. Params
	 * always get position 0, the group's start day for the visit date as start, and the visit date
	 * itself as end.
	 */
	public void bindItem(final View view, final ProdPackageGroupVo group,
			final ProdPackageDetailVo detailVo, final int position,
			boolean hideChange) {
		bindHeader(view, group, detailVo, position, hideChange);
		if (detailVo != null && detailVo.productBranchList != null
				&& detailVo.productBranchList.size() > 0) {
			bindTrafficLayouts(view,
					detailVo.productBranchList.get(0).clientProdTrafficVo);
		}
		bindPrice(view, detailVo);
		if (!hideChange) {
			updateParams(0, group.getStartDay(fragment.getVisitDate()),
					fragment.getVisitDate(), detailVo);
		}
	}

	/**
	 * With a null detail this returns before touching the change button, so the button keeps
	 * whatever state the row already had.
	 */
	private void bindHeader(final View parent, final ProdPackageGroupVo group,
			final ProdPackageDetailVo detailVo, final int position,
			boolean hideChange) {
		if (detailVo == null) {
			return;
		}
		TextView sTitle = (TextView) parent
				.findViewById(R.id.holiday_order_traffic_title);
		TextView cityText = (TextView) parent
				.findViewById(R.id.holiday_order_traffic_city);

		List<ProductBranchBaseVo> branchList = detailVo.productBranchList;
		if (branchList != null && branchList.size() > 0) {
			ProductBranchBaseVo brachBaseVo = branchList.get(0);
			ClientRouteProductVo.ClientProdTrafficVo trafficVo = brachBaseVo.clientProdTrafficVo;
			if (trafficVo != null) {
				cityText.setText(trafficVo.getStartDistrictName() + "-"
						+ trafficVo.getEndDistrictName());
				List<TrafficsItem> backTraffics = trafficVo.getBackTraffics();
				List<TrafficsItem> toTraffics = trafficVo.getToTraffics();
				boolean isBackEmpty = backTraffics == null
						|| backTraffics.size() == 0;
				boolean isToEmpty = toTraffics == null || toTraffics.size() == 0;

				String sTitleStr;
				if (!isToEmpty && !isBackEmpty) {
					sTitleStr = "";
				} else {
					sTitleStr = "";
				}
				sTitle.setText(sTitleStr);
			}
		}
		TextView changeBtn = (TextView) parent
				.findViewById(R.id.holiday_order_traffic_change_layout);
		// Visibility rules: hideChange gives GONE. Special-sell orders show the button only if the
		// group allows changing flight tickets, and otherwise use INVISIBLE so the space is kept.
		// Other orders show it only when the group has more than one detail to choose from.
		if (hideChange) {
			changeBtn.setVisibility(View.GONE);
		} else {
			if (fragment.isSpecialSell()) {
				if (group.changeFlightTicket) {
					changeBtn.setVisibility(View.VISIBLE);
				} else {
					changeBtn.setVisibility(View.INVISIBLE);
				}
			} else {
				if (group.prodPackageDetails != null
						&& group.prodPackageDetails.size() > 1) {
					changeBtn.setVisibility(View.VISIBLE);
				} else {
					changeBtn.setVisibility(View.GONE);
				}
			}

			changeBtn.setText(packageData.groupName + "");
			// The listener captures this row's view, position and detail and stores them, so the
			// result handler knows which row to rebind and which Params entry to drop.
			changeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					trackChangeClick();
					changeView = parent;
					selectedIndex = position;
					selectedDetail = detailVo;
					Intent intent = new Intent(context,
							HolidayChangeTrafficActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("flatGroup", group);
					// Long.parseLong throws NumberFormatException when the goods id is null or not
					// numeric, which ends the click before the screen opens.
					bundle.putLong("id", Long.parseLong(detailVo.getSuppGoodsId()));
					intent.putExtra("bundle", bundle);
					((LvmmBaseActivity) context).startActivityForResult(intent,
							1203);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
	}

	/**
	 * An analytics event is logged only for the INBOUNDLINE and OUTBOUNDLINE route types, and only
	 * when the chosen event name is non-empty.
	 */
	private void trackChangeClick() {
		String routeType = fragment.getRouteType();
		if (!TextUtils.isEmpty(routeType)) {
			String routeName = "";
			if (routeType.equals(
					"INBOUNDLINE")) {
				routeName = "";

			} else if (routeType
					.equals("OUTBOUNDLINE")) {
				routeName = "";
			}
			if (!TextUtils.isEmpty(routeName)) {
				Analytics.logEvent(context, routeName);
			}
		}
	}

	/**
	 * The supplier name comes from the first branch, while the price text is always defaultPrice
	 * regardless of vo.
	 */
	private void bindPrice(View view, ProdPackageDetailVo vo) {
		TextView adultPriceText = (TextView) view
				.findViewById(R.id.holiday_order_botom_price);
		TextView suppName = (TextView) view
				.findViewById(R.id.holiday_order_traffic_bottom_type);
		if (vo != null) {
			if (vo.productBranchList != null && vo.productBranchList.size() > 0) {
				suppName.setText(vo.productBranchList.get(0).branchName);
			}
		}
		adultPriceText.setText(defaultPrice);
	}

	/**
	 * Does nothing when there is no traffic object or it has an empty trafficId, leaving the
	 * inflated layouts untouched. For each direction the tip comes from the first leg's first
	 * child segment, or from the leg itself when it has no children.
	 */
	private void bindTrafficLayouts(final View view, final ClientRouteProductVo.ClientProdTrafficVo v) {
		if (v == null || StringUtils.isEmpty(v.getTrafficId())) {
			return;
		}

		final View toLayout = view.findViewById(R.id.traffic_to_layout);
		final View backLayout = view.findViewById(R.id.traffic_back_layout);
		LinearLayout toItem = (LinearLayout) view
				.findViewById(R.id.traffic_to_item);
		LinearLayout backItem = (LinearLayout) view
				.findViewById(R.id.traffic_back_item);
		ImageView toIconView = (ImageView) view
				.findViewById(R.id.traffic_order_to_icon);
		ImageView backIconView = (ImageView) view
				.findViewById(R.id.traffic_order_back_icon);
		TextView backTitle = (TextView) view
				.findViewById(R.id.traffice_order_back_title);
		TextView toTitle = (TextView) view
				.findViewById(R.id.traffice_order_to_title);
		String toTitleString = "";
		String backTitleString = "";
		List<TrafficsItem> backTraffics = v.getBackTraffics();
		if (backTraffics != null && backTraffics.size() > 0) {
			TrafficsItem trafficsItem = backTraffics.get(0);
			if (trafficsItem != null) {
				List<ChildClientTraffics> childClientT = trafficsItem.childClientTraffics;
				if (childClientT != null && childClientT.size() > 0) {
					backTitleString = childClientT.get(0).trifficTips;
				} else {
					backTitleString = trafficsItem.trifficTips;
				}
			}
		}

		List<TrafficsItem> toTraffics = v.getToTraffics();
		if (toTraffics != null && toTraffics.size() > 0) {
			TrafficsItem trafficsItem = toTraffics.get(0);
			if (trafficsItem != null) {
				List<ChildClientTraffics> childClientT = trafficsItem.childClientTraffics;
				if (childClientT != null && childClientT.size() > 0) {
					toTitleString = childClientT.get(0).trifficTips;
				} else {
					toTitleString = trafficsItem.trifficTips;
				}
			}
		}

		toTitle.setText(toTitleString);
		backTitle.setText(backTitleString);

		String backStr = v.getBackType();
		String toStr = v.getToType();
		setTrafficIcon(backStr, backIconView);
		setTrafficIcon(toStr, toIconView);

		// A direction's layout is shown only when it has at least one leg; otherwise it is GONE.
		List<TrafficsItem> backList = v.getBackTraffics();
		List<TrafficsItem> toList = v.getToTraffics();
		if (backList != null && backList.size() > 0) {
			backLayout.setVisibility(View.VISIBLE);
			addTrafficItems(backStr, backItem, backList);
		} else {
			backLayout.setVisibility(View.GONE);
		}

		if (toList != null && toList.size() > 0) {
			toLayout.setVisibility(View.VISIBLE);
			addTrafficItems(toStr, toItem, toList);
		} else {
			toLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Only the first TrafficsItem of a direction is drawn, with each child segment as one row. A
	 * leg without children is copied field by field into one synthetic segment, so direct legs go
	 * through the same path: two child segments give two rows, none gives one.
	 */
	private void addTrafficItems(final String type,
			final LinearLayout layoutContainer,
			final List<TrafficsItem> trafficList) {
		if (layoutContainer == null) {
			return;
		}

		if (trafficList == null || trafficList.size() <= 0) {
			return;
		}

		// Clearing first makes rebinding after a change replace the rows instead of appending to
		// them.
		layoutContainer.removeAllViews();
		TrafficsItem t = trafficList.get(0);
		if (t == null) {
			return;
		}
		List<ChildClientTraffics> childTraffic = t.childClientTraffics;
		if (childTraffic == null) {
			childTraffic = new ArrayList<ChildClientTraffics>();
		}
		if (childTraffic.size() < 1) {
			ChildClientTraffics c = new ChildClientTraffics();
			c.childClientTraffics = t.childClientTraffics;
			c.duration = t.duration;
			c.endDate = t.endDate;
			c.endTime = t.endTime;
			c.fromDestName = t.fromDestName;
			c.fromSignName = t.fromSignName;
			c.hasChild = t.hasChild;
			c.id = t.id;
			c.name = t.name;
			c.startDate = t.startDate;
			c.startTime = t.startTime;
			c.toDestName = t.toDestName;
			c.toSignName = t.toSignName;
			c.type = t.type;
			c.typeZh = t.typeZh;
			c.trifficTips = t.trifficTips;

			childTraffic.add(c);

		}
		for (int i = 0, size = childTraffic.size(); i < size; i++) {
			ChildClientTraffics childClientTraffics = childTraffic.get(i);

			View v = createTrafficItem(type, childClientTraffics, i,
					childTraffic.size());
			if (v != null) {

				layoutContainer.addView(v);
			}
		}
	}

	/**
	 * Dispatches on the transport type: SHIP reuses the bus layout, and an unknown type yields
	 * null, which the caller skips. A flight shows its transfer block on every segment except the
	 * last when there is more than one; with three segments, positions 0 and 1 show it and 2 does
	 * not.
	 */
	private View createTrafficItem(final String type,
			final ChildClientTraffics airline, final int position,
			final int size) {
		if ("FLIGHT".equals(type)) {
			return createFlightItem(airline, size > 1 && position != size - 1);
		} else if ("BUS".equals(type)) {
			return createBusItem(airline, position, size);
		} else if ("SHIP".equals(type)) {
			return createBusItem(airline, position, size);
		} else if ("TRAIN".equals(type)) {
			return createTrainItem(airline);
		} else {
			return null;
		}
	}

	private View createFlightItem(final ChildClientTraffics airline,
			boolean showTran) {
		if (airline == null) {
			return null;
		}

		View view = LayoutInflater.from(context).inflate(
				R.layout.holiday_fill_order_traffic_flight_item, null);
		TextView startTitle = (TextView) view
				.findViewById(R.id.traffic_item_airline_startitle);
		TextView backTitle = (TextView) view
				.findViewById(R.id.traffic_item_airline_backtitle);

		TextView startTime = (TextView) view
				.findViewById(R.id.traffic_item_airline_starTime);
		TextView backTime = (TextView) view
				.findViewById(R.id.traffic_item_airline_backTime);

		TextView startDate = (TextView) view
				.findViewById(R.id.traffic_item_airline_stardate);
		TextView backDate = (TextView) view
				.findViewById(R.id.traffic_item_airline_backdate);

		startTitle.setText(airline.fromSignName);
		backTitle.setText(airline.toSignName);
		startTime.setText(airline.startDate);
		backTime.setText(airline.endDate);
		// The smaller date views are hidden when their value is empty, so no blank line is left.
		if (StringUtils.isEmpty(airline.startTime)) {
			startDate.setVisibility(View.GONE);
		} else {
			startDate.setVisibility(View.VISIBLE);
			startDate.setText(airline.startTime);
		}
		if (StringUtils.isEmpty(airline.endTime)) {
			backDate.setVisibility(View.GONE);
		} else {
			backDate.setVisibility(View.VISIBLE);
			backDate.setText(airline.endTime);
		}

		View view2 = view.findViewById(R.id.traffic_tran_layout);
		if (!showTran) {
			view2.setVisibility(View.GONE);
		} else {
			// The transfer block shows the segment's destination name and its tip as the
			// connection info.
			view2.setVisibility(View.VISIBLE);
			TextView tranTitle = (TextView) view.findViewById(R.id.change_title);
			TextView tranTip = (TextView) view.findViewById(R.id.change_info);
			tranTitle.setText(airline.toDestName + "");
			tranTip.setText(airline.trifficTips);
		}
		return view;
	}

	/**
	 * Labels each stop with its 1-based position and hides the connecting line on the last stop.
	 */
	private View createBusItem(ChildClientTraffics bus, int position, int size) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.holiday_fill_order_traffic_bus_item, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView desc = (TextView) view.findViewById(R.id.desc);
		TextView time = (TextView) view.findViewById(R.id.time);
		if (bus != null) {
			title.setText("" + (position + 1));
			desc.setText(bus.fromDestName);
			time.setText(bus.startDate);

			View chooseLine = view.findViewById(R.id.choose_line);
			if (position == size - 1) {
				chooseLine.setVisibility(View.GONE);
			}
		}
		return view;
	}

	/**
	 * Trains reuse the flight layout but never show a transfer block.
	 */
	private View createTrainItem(final ChildClientTraffics train) {
		return createFlightItem(train, false);
	}

	/**
	 * SHIP and any unrecognised type fall back to the airline icon.
	 */
	private void setTrafficIcon(final String type, final ImageView view) {
		if ("FLIGHT".equals(type)) {
			view.setImageResource(R.drawable.traffic_airline_icon);
		} else if ("BUS".equals(type)) {
			view.setImageResource(R.drawable.traffic_bus_icon);
		} else if ("SHIP".equals(type)) {
			view.setImageResource(R.drawable.traffic_airline_icon);
		} else if ("TRAIN".equals(type)) {
			view.setImageResource(R.drawable.traffic_train_icon);
		} else {
			view.setImageResource(R.drawable.traffic_airline_icon);
		}
	}

	/**
	 * Returns the live map, so entries added or removed later by bindItem and onActivityResult are
	 * visible to the caller.
	 */
	@Override
	public Map<String, Params> getParams() {
		return paramsMap;
	}

	/**
	 * Skips details without a goods id. It creates a Params once per id and updates it on later
	 * calls. It also writes "PACK" and the package category into the detail itself. Count is
	 * adults plus children, so 2 adults and 1 child give 3. Goods type is taken from the first
	 * outbound leg, or from the first return leg when there is no outbound leg.
	 */
	private void updateParams(int position, String startDate, String endDate,
			ProdPackageDetailVo suppVo) {
		if (suppVo == null || suppVo.getSuppGoodsId() == null) {
			return;
		}

		String key = suppVo.getSuppGoodsId();
		Params params = paramsMap.get(key);
		if (params == null) {
			params = new Params(position, suppVo);
			paramsMap.put(key, params);
		}

		suppVo.itemRelationvo = "PACK";
		suppVo.categoryId = categoryId;

		params.setAdultQuantitie(adultCount);
		params.setChildQuantitie(childCount);
		params.setCount(adultCount + childCount);
		params.setVisitDate(startDate);
		params.setEndDate(endDate);
		if (suppVo.productBranchList != null
				&& suppVo.productBranchList.size() > 0
				&& suppVo.productBranchList.get(0) != null
				&& suppVo.productBranchList.get(0).clientProdTrafficVo != null) {
			if (suppVo.productBranchList.get(0).clientProdTrafficVo
					.getToTraffics() != null
					&& suppVo.productBranchList.get(0).clientProdTrafficVo
							.getToTraffics().size() > 0) {
				params.setGoodsType(suppVo.productBranchList.get(0).clientProdTrafficVo
						.getToTraffics().get(0).type);
			} else if (suppVo.productBranchList.get(0).clientProdTrafficVo
					.getBackTraffics() != null
					&& suppVo.productBranchList.get(0).clientProdTrafficVo
							.getBackTraffics().size() > 0) {
				params.setGoodsType(suppVo.productBranchList.get(0).clientProdTrafficVo
						.getBackTraffics().get(0).type);
			}
		}

	}

	/**
	 * Handles only request 1203, and only when a row was chosen, data is present and the stored
	 * index still lies within the group list.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 1203) {
			return;
		}

		if (changeView == null) {
			return;
		}

		if (data == null) {
			return;
		}

		if (packageData == null) {
			return;
		}

		List<ProdPackageGroupVo> list = packageData.packageDataList;
		if (list == null || list.size() <= selectedIndex) {
			return;
		}

		ProdPackageGroupVo group = list.get(selectedIndex);
		List<ProdPackageDetailVo> detailList = group.prodPackageDetails;
		if (detailList == null) {
			return;
		}

		// A missing extra gives 0, and a supplier id that no detail matches leaves suppVo null.
		// The row is then rebound with only the price text updated, and no Params entry is
		// recorded.
		long suppId = data.getLongExtra("suppId", 0);
		ProdPackageDetailVo suppVo = null;
		for (int i = 0; i < detailList.size(); i++) {
			ProdPackageDetailVo v = detailList.get(i);
			if (!StringUtils.isEmpty(v.getSuppGoodsId())
					&& ("" + suppId).equals(v.getSuppGoodsId())) {
				suppVo = v;
				break;
			}
		}

		// The old entry is removed before rebinding, so paramsMap holds the newly chosen id
		// instead of both.
		if (selectedDetail != null) {
			paramsMap.remove(selectedDetail.getSuppGoodsId());
		}

		defaultPrice = data.getStringExtra("defaultPrice");

		bindItem(changeView, group, suppVo, selectedIndex);
		// Prices are requeried only when the chosen id differs from the previous one. A previous
		// id that cannot be parsed throws, and the catch also requests prices.
		if (selectedDetail != null) {
			try {
				if (suppId != Long.parseLong(selectedDetail
						.getSuppGoodsId())) {
					fragment.requestPrice();
				}
			} catch (Exception e) {
				e.printStackTrace();
				fragment.requestPrice();
			}
		}
		// The new detail becomes the selection, so a later change removes its Params entry.
		selectedDetail = suppVo;
	}
}
