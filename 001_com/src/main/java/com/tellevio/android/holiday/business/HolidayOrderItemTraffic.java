/*
 * Builds the traffic section of the holiday fill-order screen from a PackageData. Each traffic
 * group gets one row showing its first package detail: a header, the outbound and return legs, the
 * branch name and the price, and the order parameters for that detail are recorded. getView2
 * drives this through bindGroup, which binds the header, legs and price and then calls
 * updateParams to put a Params entry into paramsMap, keyed by supplier goods id. onActivityResult
 * handles the change result for request 1103. It swaps the bound detail, drops the old paramsMap
 * entry, rebinds the row and asks the fragment to recompute the price when the goods id changed.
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
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.model.v6.PackageData;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.brinorex.AntilazyLoad;
import com.alsaria.resource.client.ClientRouteProductVo.ChildClientTraffics;
import com.alsaria.resource.client.ClientRouteProductVo.ClientProdTrafficVo;
import com.alsaria.resource.client.ClientRouteProductVo.TrafficsItem;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填写订单，交通部分
 */
public class HolidayOrderItemTraffic implements HolidayOrderItem {

	Context context;
	View rootView;
	int selectedGroupIndex;// 点击更换的时候选中的交通
	ProdPackageDetailVo selectedDetail;// 选中的详情
	String selectedValue;
	private long categoryId;// 产品品类
	private int adultCount;// 成人数
	private int childCount;// 儿童数
	private int extraCount;
	private HolidayFillOrderFragment fragment;
	private PackageData packageData;
	/**
	 * Price label shown by bindPriceAndType; it starts as a zero surcharge and is replaced by the
	 * defaultPrice extra in onActivityResult before the group is rebound.
	 */
	private String priceText = "+￥0";

	/**
	 * Adult, child and product counts are read from the fragment once, here; updateParams uses
	 * these snapshots, so later count changes in the fragment are not seen by this object.
	 */
	public HolidayOrderItemTraffic(HolidayFillOrderFragment fragment, PackageData data) {
		this.fragment = fragment;
		context = fragment.getActivity();
		packageData = data;
		categoryId = data.categoryId;
		adultCount = fragment.getAdultCount();
		childCount = fragment.getChildCount();
		extraCount = fragment.getProductNum();
	}

	/**
	 * Sets only the context and leaves fragment and packageData null. That is enough for
	 * bindGroupWithFlag with orderDetail true, which reads neither of them, while getView2 and the
	 * editable path need the other constructor.
	 */
	public HolidayOrderItemTraffic(Context context) {
		if (ClassVerifier.ENABLED) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
	}

	@Override
	public View getView2() {
		View rootView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout, null);
		LinearLayout trafficUpdateLayout = (LinearLayout) rootView.findViewById(R.id.module_update_layout);
		TextView tvTrafficType = (TextView) rootView.findViewById(R.id.module_update_module_name);
		tvTrafficType.setText(packageData.groupName);
		List<ProdPackageGroupVo> list = packageData.packageDataList;
		// Each group gets its own row, and selectedDetail is overwritten per group, so after the
		// loop it holds the first detail of the last group that has any details.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ProdPackageGroupVo groupVo = list.get(i);
				View trafficView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_traffic, null);
				List<ProdPackageDetailVo> detailVos = groupVo.prodPackageDetails;
				if (detailVos != null && detailVos.size() > 0) {
					selectedDetail = detailVos.get(0);
					bindGroup(trafficView, groupVo, selectedDetail, i);
				}
				// The divider under the last row is hidden so the section does not end with a
				// line.
				View lineView = trafficView.findViewById(R.id.traffic_line);
				if (i == list.size() - 1) {
					lineView.setVisibility(View.GONE);
				}
				trafficUpdateLayout.addView(trafficView);
			}
		}
		return rootView;
	}

	// 绑定交通组
	public void bindGroup(View view, ProdPackageGroupVo groupVo, ProdPackageDetailVo detailVo, int index) {
		// Binds in editable mode, so the change button is wired and order parameters are recorded.
		bindGroupWithFlag(view, groupVo, detailVo, index, false);
	}

	// 绑定交通组
	public void bindGroupWithFlag(View view, ProdPackageGroupVo groupVo, ProdPackageDetailVo detailVo, int index, boolean orderDetail) {
		// 绑定顶部内容
		bindHeader(view, groupVo, detailVo, index, orderDetail);
		// 绑定交通信息
		if (detailVo != null && detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
			// Only the first branch's traffic data is shown.
			bindTrafficLayouts(view, detailVo.productBranchList.get(0).clientProdTrafficVo);
		}
		// 绑定底部内容
		bindPriceAndType(view, detailVo);
		// 填写参数
		if (!orderDetail) {
			// Skipped in order-detail mode so a read-only display adds nothing to paramsMap; the
			// start day is derived by the group from the fragment's visit date, and that visit
			// date is passed as the end date.
			updateParams(0, groupVo.getStartDay(fragment.getVisitDate()), fragment.getVisitDate(), detailVo);
		}
	}

	// 绑定顶部信息
	private void bindHeader(View view, ProdPackageGroupVo groupVo, ProdPackageDetailVo detailVo, int index, boolean orderDetail) {
		// With a null detail the header is left untouched, including the change button and its
		// listener.
		if (detailVo != null) {
			TextView tvType = (TextView) view.findViewById(R.id.holiday_order_traffic_title);
			TextView tvCity = (TextView) view.findViewById(R.id.holiday_order_traffic_city);
			List<ProductBranchBaseVo> branchVos = detailVo.productBranchList;
			if (branchVos != null && branchVos.size() > 0) {
				ProductBranchBaseVo branchVo = branchVos.get(0);
				ClientProdTrafficVo clientProdTrafficVo = branchVo.clientProdTrafficVo;
				if (clientProdTrafficVo != null) {
					tvCity.setText(clientProdTrafficVo.getStartDistrictName() + "-" + clientProdTrafficVo.getEndDistrictName());
					List<TrafficsItem> backTraffics = clientProdTrafficVo.getBackTraffics();
					List<TrafficsItem> toTraffics = clientProdTrafficVo.getToTraffics();
					// The label reads round trip only when both the outbound and return lists are
					// non-empty; every other case, including both lists empty, reads one-way.
					boolean hasBack = backTraffics != null && backTraffics.size() != 0 ? true : false;
					boolean hasTo = toTraffics != null && toTraffics.size() != 0 ? true : false;
					if (hasTo && hasBack) {
						tvType.setText("往返");
					} else {
						tvType.setText("单程");
					}
				}
			}
			TextView tvHeaderRight = (TextView) view.findViewById(R.id.holiday_order_traffic_change_layout);
			// In order-detail mode the button is removed. Outside group tours its visibility stays
			// as the layout sets it. For group tours it is shown only when the group allows
			// changing tickets, and INVISIBLE keeps its space.
			if (orderDetail) {
				tvHeaderRight.setVisibility(View.GONE);
			} else {
				if (fragment.isFromGroupHoliday()) {// 跟团游
					if (groupVo.changeFlightTicket) {
						tvHeaderRight.setVisibility(View.VISIBLE);
					} else {
						tvHeaderRight.setVisibility(View.INVISIBLE);
					}
				}
				tvHeaderRight.setText("更换" + packageData.groupName);
				tvHeaderRight.setOnClickListener(new TrafficChangeListener(this, view, index, detailVo, groupVo));
			}
		}
	}

	/**
	 * Maps the fragment's route type to a statistics event id; only INBOUNDLINE and OUTBOUNDLINE
	 * report, and an empty or other type sends nothing.
	 */
	final void showRouteTip() {
		String routeType = fragment.getRouteType();
		if (!TextUtils.isEmpty(routeType)) {
			String statisticId = "";
			if (routeType.equals("INBOUNDLINE")) {
				statisticId = "GN261";
			} else if (routeType.equals("OUTBOUNDLINE")) {
				statisticId = "CJY361";
			}
			if (!TextUtils.isEmpty(statisticId)) {
				StatisticsUtil.onEvent(context, statisticId);
			}
		}
	}

	// 绑定底部信息
	private void bindPriceAndType(View view, ProdPackageDetailVo detailVo) {
		TextView tvPrice = (TextView) view.findViewById(R.id.holiday_order_botom_price);
		TextView tvType = (TextView) view.findViewById(R.id.holiday_order_traffic_bottom_type);
		if (detailVo != null && detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
			// With no branches the type label keeps its previous text, while the price below is
			// always set.
			tvType.setText(detailVo.productBranchList.get(0).branchName);
		}
		tvPrice.setText(priceText);
	}

	// 绑定展开图数据
	private void bindTrafficLayouts(View view, ClientProdTrafficVo clientProdTrafficVo) {
		// A missing traffic object or an empty traffic id leaves the leg views as they were.
		if (clientProdTrafficVo == null || StringUtils.isEmpty(clientProdTrafficVo.getTrafficId())) {
			return;
		}
		View toTrafficLayout = view.findViewById(R.id.traffic_to_layout);
		View backTrafficLayout = view.findViewById(R.id.traffic_back_layout);
		LinearLayout toTrafficContent = (LinearLayout) view.findViewById(R.id.traffic_to_item);
		LinearLayout backTrafficContent = (LinearLayout) view.findViewById(R.id.traffic_back_item);
		ImageView toTrafficIcon = (ImageView) view.findViewById(R.id.traffic_order_to_icon);
		ImageView backTrafficIcon = (ImageView) view.findViewById(R.id.traffic_order_back_icon);
		TextView tvBackTitle = (TextView) view.findViewById(R.id.traffice_order_back_title);
		TextView tvToTitle = (TextView) view.findViewById(R.id.traffice_order_to_title);
		String toTips = "";
		String backTips = "";

		String backTrafficType = clientProdTrafficVo.getBackType();
		List<TrafficsItem> backTrafficList = clientProdTrafficVo.getBackTraffics();
		// Each leg's caption comes from the first child segment of its first item when that item
		// has segments, otherwise from the item itself; with no items the caption is empty.
		if (backTrafficList != null && backTrafficList.size() > 0) {
			TrafficsItem trafficsItem = backTrafficList.get(0);
			if (trafficsItem != null) {
				List<ChildClientTraffics> childClientTraffics = trafficsItem.childClientTraffics;
				if (childClientTraffics != null && childClientTraffics.size() > 0) {
					backTips = childClientTraffics.get(0).trifficTips;
				} else {
					backTips = trafficsItem.trifficTips;
				}
			}
		}

		String toTrafficType = clientProdTrafficVo.getToType();
		List<TrafficsItem> toTrafficList = clientProdTrafficVo.getToTraffics();
		if (toTrafficList != null && toTrafficList.size() > 0) {
			TrafficsItem trafficsItem = toTrafficList.get(0);
			if (trafficsItem != null) {
				List<ChildClientTraffics> childClientTraffics = trafficsItem.childClientTraffics;
				if (childClientTraffics != null && childClientTraffics.size() > 0) {
					toTips = childClientTraffics.get(0).trifficTips;
				} else {
					toTips = trafficsItem.trifficTips;
				}
			}
		}
		tvToTitle.setText(toTips);
		tvBackTitle.setText(backTips);

		// setTrafficIcon calls equals on the type, so getBackType and getToType must be non-null
		// here.
		setTrafficIcon(backTrafficType, backTrafficIcon);
		setTrafficIcon(toTrafficType, toTrafficIcon);

		backTrafficList = clientProdTrafficVo.getBackTraffics();
		toTrafficList = clientProdTrafficVo.getToTraffics();
		// A leg with no items is hidden with GONE; a leg with items is shown and rebuilt by
		// addTrafficItems.
		if (backTrafficList != null && backTrafficList.size() > 0) {
			backTrafficLayout.setVisibility(View.VISIBLE);
			addTrafficItems(backTrafficType, backTrafficContent, backTrafficList);
		} else {
			backTrafficLayout.setVisibility(View.GONE);
		}

		if (toTrafficList != null && toTrafficList.size() > 0) {
			toTrafficLayout.setVisibility(View.VISIBLE);
			addTrafficItems(toTrafficType, toTrafficContent, toTrafficList);
		} else {
			toTrafficLayout.setVisibility(View.GONE);
		}
	}

	// 添加交通Item
	private void addTrafficItems(String trafficType, LinearLayout contentView, List<TrafficsItem> list) {
		if (contentView != null && list != null && list.size() > 0) {
			// Cleared first so rebinding after a change does not stack old rows under new ones.
			contentView.removeAllViews();
			// Only the first item of the list is rendered; its child segments become the rows.
			TrafficsItem trafficsItem = list.get(0);
			if (trafficsItem != null) {
				List<ChildClientTraffics> childClientTraffics = trafficsItem.childClientTraffics;
				// An item without segments is treated as one segment: its fields are copied into a
				// new child, so a direct route still yields one row. When the item's list was
				// empty rather than null, that child is added to the model's own list.
				if (childClientTraffics == null) {
					childClientTraffics = new ArrayList<ChildClientTraffics>();
				}
				if (childClientTraffics.size() < 1) {
					ChildClientTraffics traffics = new ChildClientTraffics();
					traffics.childClientTraffics = trafficsItem.childClientTraffics;
					traffics.duration = trafficsItem.duration;
					traffics.endDate = trafficsItem.endDate;
					traffics.endTime = trafficsItem.endTime;
					traffics.fromDestName = trafficsItem.fromDestName;
					traffics.fromSignName = trafficsItem.fromSignName;
					traffics.hasChild = trafficsItem.hasChild;
					traffics.id = trafficsItem.id;
					traffics.name = trafficsItem.name;
					traffics.startDate = trafficsItem.startDate;
					traffics.startTime = trafficsItem.startTime;
					traffics.toDestName = trafficsItem.toDestName;
					traffics.toSignName = trafficsItem.toSignName;
					traffics.type = trafficsItem.type;
					traffics.typeZh = trafficsItem.typeZh;
					traffics.trifficTips = trafficsItem.trifficTips;
					childClientTraffics.add(traffics);
				}
				// Example: a flight with two segments gives index 0 a transfer row and index 1
				// none; a single segment never shows one.
				for (int i = 0; i < childClientTraffics.size(); i++) {
					View itemView = createTrafficItem(trafficType, childClientTraffics.get(i), i, childClientTraffics.size());
					if (itemView != null) {
						contentView.addView(itemView);
					}
				}
			}
		}
	}

	// 创建交通item
	private View createTrafficItem(String trafficType, ChildClientTraffics child, int index, int size) {
		View view = null;
		// Type strings are matched against enum names. BUS and SHIP share the bus row, and TRAIN
		// reuses the flight row without a transfer. Any other type returns null, which
		// addTrafficItems skips, and a null type throws on equals.
		if (trafficType.equals(TRAFFICTYPE.FLIGHT.name())) {// 飞机
			// hasTransfer is true for every segment except the last, and only when there are at
			// least two.
			view = createFlightItem(child, size > 1 && index != size - 1);
		} else if (trafficType.equals(TRAFFICTYPE.BUS.name())) {// 汽车
			view = createBusItem(child, index, size);
		} else if (trafficType.equals(TRAFFICTYPE.SHIP.name())) {// 游轮
			view = createBusItem(child, index, size);
		} else if (trafficType.equals(TRAFFICTYPE.TRAIN.name())) {// 火车
			view = createTrainItem(child);
		}
		return view;
	}

	// 飞机Item
	private View createFlightItem(ChildClientTraffics child, boolean hasTransfer) {
		View view = null;
		// A null segment yields a null view.
		if (child != null) {
			view = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_traffic_flight_item, null);
			TextView tvStartTitle = (TextView) view.findViewById(R.id.traffic_item_airline_startitle);
			TextView tvBackTitle = (TextView) view.findViewById(R.id.traffic_item_airline_backtitle);
			TextView tvStartTime = (TextView) view.findViewById(R.id.traffic_item_airline_starTime);
			TextView tvBackTime = (TextView) view.findViewById(R.id.traffic_item_airline_backTime);
			TextView tvStartDate = (TextView) view.findViewById(R.id.traffic_item_airline_stardate);
			TextView tvBackDate = (TextView) view.findViewById(R.id.traffic_item_airline_backdate);
			tvStartTitle.setText(child.fromSignName);
			tvBackTitle.setText(child.toSignName);
			// Start and end dates are always written; start and end times are shown only when
			// non-empty, otherwise their views are GONE.
			tvStartTime.setText(child.startDate);
			tvBackTime.setText(child.endDate);
			if (StringUtils.isEmpty(child.startTime)) {
				tvStartDate.setVisibility(View.GONE);
			} else {
				tvStartDate.setVisibility(View.VISIBLE);
				tvStartDate.setText(child.startTime);
			}
			if (StringUtils.isEmpty(child.endTime)) {
				tvBackDate.setVisibility(View.GONE);
			} else {
				tvBackDate.setVisibility(View.VISIBLE);
				tvBackDate.setText(child.endTime);
			}
			View tranLayout = view.findViewById(R.id.traffic_tran_layout);
			if (!hasTransfer) {
				tranLayout.setVisibility(View.GONE);
			} else {
				tranLayout.setVisibility(View.VISIBLE);
				TextView tvTitle = (TextView) view.findViewById(R.id.change_title);
				TextView tvInfo = (TextView) view.findViewById(R.id.change_info);
				// The transfer title uses this leg's arrival place, since the next leg starts
				// there.
				tvTitle.setText(child.toDestName + "转");
				tvInfo.setText(child.trifficTips);
			}
		}
		return view;
	}

	// 汽车Item
	private View createBusItem(ChildClientTraffics traffics, int position, int size) {
		// The row is inflated even for a null segment, in which case its texts stay as the layout
		// defines them.
		View view = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_traffic_bus_item, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView desc = (TextView) view.findViewById(R.id.desc);
		TextView time = (TextView) view.findViewById(R.id.time);
		if (traffics != null) {
			// Boarding points are numbered from 1, so position 0 shows 上车地点1, and the last row
			// hides its divider.
			title.setText("上车地点" + (position + 1));
			desc.setText(traffics.fromDestName);
			time.setText(traffics.startDate);
			View lineView = view.findViewById(R.id.choose_line);
			if (position == size - 1) {
				lineView.setVisibility(View.GONE);
			}
		}
		return view;
	}

	// 火车
	private View createTrainItem(ChildClientTraffics child) {
		return createFlightItem(child, false);
	}

	// 设置交通图标
	private void setTrafficIcon(String trafficType, ImageView iconView) {
		// SHIP and any unrecognised type fall back to the airline icon; a null type throws because
		// equals is called on it.
		if (trafficType.equals(TRAFFICTYPE.FLIGHT.name())) {// 飞机
			iconView.setImageResource(R.drawable.traffic_airline_icon);
		} else if (trafficType.equals(TRAFFICTYPE.BUS.name())) {// 汽车
			iconView.setImageResource(R.drawable.traffic_bus_icon);
		} else if (trafficType.equals(TRAFFICTYPE.SHIP.name())) {// 游轮
			iconView.setImageResource(R.drawable.traffic_airline_icon);
		} else if (trafficType.equals(TRAFFICTYPE.TRAIN.name())) {// 火车
			iconView.setImageResource(R.drawable.traffic_train_icon);
		} else {// 默认飞机
			iconView.setImageResource(R.drawable.traffic_airline_icon);
		}
	}

	/**
	 * Order parameters per supplier goods id, filled by updateParams and exposed through
	 * getParamsMap; onActivityResult removes the entry of a replaced detail.
	 */
	private Map<String, Params> paramsMap = new HashMap<String, Params>();

	@Override
	public Map<String, Params> getParamsMap() {
		return paramsMap;
	}

	/**
	 * A detail without a supplier goods id records nothing. An existing entry is reused, so its
	 * day is fixed when it is created, while counts, dates and goods type are overwritten on every
	 * call. The count is adults plus children, e.g. 2 adults and 1 child give 3.
	 */
	private void updateParams(int day, String visitTime, String endTime, ProdPackageDetailVo packageDetailVo) {
		if (packageDetailVo != null) {
			if (packageDetailVo.getSuppGoodsId() != null) {
				String mapKey = packageDetailVo.getSuppGoodsId();
				Params params = paramsMap.get(mapKey);
				if (params == null) {
					params = new Params(day, packageDetailVo);
					paramsMap.put(mapKey, params);
				}
				// Marks the detail itself as part of the package and stamps the category id on it,
				// changing the model object in place.
				packageDetailVo.itemRelationvo = "PACK";
				packageDetailVo.categoryId = categoryId;
				params.setAdultQuantitie(adultCount);
				params.setChildQuantitie(childCount);
				params.setCount(adultCount + childCount);
				params.setVisitDate(visitTime);
				params.setEndDate(endTime);
				if (packageDetailVo.productBranchList != null && packageDetailVo.productBranchList.size() > 0 && packageDetailVo.productBranchList.get(0) != null) {
					if (packageDetailVo.productBranchList.get(0).clientProdTrafficVo != null) {
						if (packageDetailVo.productBranchList.get(0).clientProdTrafficVo != null) {
							// Goods type comes from the first outbound item, or from the first
							// return item when there is no outbound; with neither it keeps its
							// previous value.
							if (packageDetailVo.productBranchList.get(0).clientProdTrafficVo.getToTraffics() != null
									&& packageDetailVo.productBranchList.get(0).clientProdTrafficVo.getToTraffics().size() > 0) {
								params.setGoodsType(packageDetailVo.productBranchList.get(0).clientProdTrafficVo.getToTraffics().get(0).type);
							} else if (packageDetailVo.productBranchList.get(0).clientProdTrafficVo.getBackTraffics() != null
									&& packageDetailVo.productBranchList.get(0).clientProdTrafficVo.getBackTraffics().size() > 0) {
								params.setGoodsType(packageDetailVo.productBranchList.get(0).clientProdTrafficVo.getBackTraffics().get(0).type);
							}
						}
					}
				}
			}
		}
	}

	// 交通类型
	public enum TRAFFICTYPE {
		/**
		 * Matched by name() against the type strings in the traffic data; the label is never read.
		 */
		FLIGHT("飞机"), SHIP("游船"), TRAIN("火车"), BUS("汽车");

		@SuppressWarnings("unused")
		private String label;

		private TRAFFICTYPE(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			// Returns the constant name, not the Chinese label.
			return this.name();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a missing intent, root view or package data, is ignored.
		if (requestCode == 1103 && rootView != null && data != null && packageData != null) {
			List<ProdPackageGroupVo> list = packageData.packageDataList;
			if (list != null && list.size() > selectedGroupIndex) {
				ProdPackageGroupVo groupVo = list.get(selectedGroupIndex);
				List<ProdPackageDetailVo> detailVos = groupVo.prodPackageDetails;
				if (detailVos != null) {
					// A missing suppId extra reads as 0. The chosen detail is the one whose goods
					// id string equals the decimal form of suppId; if none matches, detailVo stays
					// null and the group is rebound with no detail.
					long suppId = data.getLongExtra("suppId", 0);
					ProdPackageDetailVo detailVo = null;
					for (int i = 0; i < detailVos.size(); i++) {
						ProdPackageDetailVo item = detailVos.get(i);
						if (StringUtils.isEmpty(item.getSuppGoodsId())) {
							continue;
						}
						if ((suppId + "").equals(item.getSuppGoodsId())) {
							detailVo = item;
							break;
						}
					}
					// The old entry is removed before rebinding so updateParams creates a fresh
					// Params for the new detail. Removing it afterwards would delete the new entry
					// whenever the id is unchanged.
					if (selectedDetail != null) {
						paramsMap.remove(selectedDetail.getSuppGoodsId());
					}
					// Set before bindGroup because bindPriceAndType reads priceText.
					priceText = data.getStringExtra("defaultPrice");
					bindGroup(rootView, groupVo, detailVo, selectedGroupIndex);
					// The price is recomputed only when the id changed: with an old id of 123, a
					// returned 123 skips it and 456 triggers it. An old id that fails to parse as
					// a long triggers it too, and with no previous detail nothing is recomputed.
					if (selectedDetail != null) {
						try {
							if (suppId != Long.parseLong(selectedDetail.getSuppGoodsId())) {
								fragment.computePrice();
							}
						} catch (Exception e) {
							e.printStackTrace();
							fragment.computePrice();
						}
					}
					// Updated last so the comparison above still sees the previous detail.
					selectedDetail = detailVo;
				}
			}
		}
	}
}
