/*
 * Lets the user pick one seat per trip of a free combination, one trip after another, and hands
 * the chosen flights back to the host activity. The setters must run before the view is created,
 * because initViews reads combiModels only once. selectedIndex marks the trip being edited, and
 * selectedSeatIds holds one seat id per trip index. Seat taps, top-row taps and sort or filter
 * results all feed refreshFlightList and refreshTopTitle. Choosing a seat on the last trip ends
 * the activity with RESULT_OK.
 */
package com.alsaria.route.order.group.change.flight.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.FreeCombiModel;
import com.alsaria.route.bean.HolidayFlightModel;
import com.alsaria.route.bean.HolidayFlightSeatModel;
import com.alsaria.route.bean.HolidayGroupChangeFlightTopTitleBean;
import com.alsaria.route.order.group.change.flight.free.adpter.FreeFlightExpandAbleAdapter;
import com.alsaria.route.order.group.change.flight.free.adpter.FreeFlightTopTitleAdapter;
import com.alsaria.route.order.group.change.flight.free.view.HolidayGroupSortAndFilterView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

public class HolidayFreeFlightFragment extends Fragment {
	private View rootView;
	private Context context;
	private ListView selectedFlightList;
	private ExpandableListView flightListView;
	private TextView noFlightView;
	private View divider;
	private HolidayGroupSortAndFilterView sortAndFilterView;
	
	/**
	 * Each element is one trip; its getTrafficVos() gives the flights offered for that trip.
	 */
	private List<FreeCombiModel> combiModels; // 组合数据
	/**
	 * Entry i holds the chosen seat id of trip i as a string, so it can be compared with
	 * String.valueOf(seat.getSeatId()).
	 */
	private List<String> selectedSeatIds; // 已选SeatId列表
	/**
	 * Passed unchanged to the list adapter as discounts on every refresh.
	 */
	private double[] amounts;
	private int adultCount;
	private int childCount;
	
	FreeFlightExpandAbleAdapter flightExpandAdapter;
	FreeFlightTopTitleAdapter topTitleAdapter;
	
	/**
	 * Shared by the seat, top-row and sort/filter paths; refreshFlightList reads it to tell the
	 * adapter which trip it shows.
	 */
	private int selectedIndex = 0; // 当前选择的某个组合

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The host must have called setCombiModels and the other setters before this point.
		rootView = inflater.inflate(R.layout.holiday_group_change_flight_free_fragment, container, false);
		context = getActivity();
		initViews();
		return rootView;
	}

	private void initViews() {
		divider = rootView.findViewById(R.id.line);
		selectedFlightList = (ListView) rootView.findViewById(R.id.lv_selected_flight);
		flightListView = (ExpandableListView) rootView.findViewById(R.id.elv_flight);
		noFlightView = (TextView) rootView.findViewById(R.id.tv_no_flight); // 无数据
		LinearLayout tbsLayout = (LinearLayout) rootView.findViewById(R.id.ll_sort_and_filter); // 顶部筛选排序

		// The footer is added here, before refreshFlightList first attaches an adapter to the
		// list.
		View footer = LayoutInflater.from(context).inflate(R.layout.holiday_group_foot_view, null, false);
		((TextView)footer.findViewById(R.id.tv_show_all)).setText("已显示所有航班");
		flightListView.addFooterView(footer);

		// With no trips, no adapters are created, so refreshFlightList and refreshTopTitle must
		// not run; only the empty view is shown.
		if (CollectionUtils.isNotEmpty(combiModels)) {
			flightExpandAdapter = new FreeFlightExpandAbleAdapter(context);
			topTitleAdapter = new FreeFlightTopTitleAdapter(context);
			// 默认显示第一个组合
			refreshFlightList(combiModels.get(0).getTrafficVos());
			// Trip 0 gives a single top row.
			refreshTopTitle(0);

			flightExpandAdapter.setOnSeatSelectListener(new FreeFlightExpandAbleAdapter.SeatSelectListener() {
				@Override
				public void onGroupToggled(boolean expand, int groupPosition) {
					// Expansion is driven by the adapter through this callback because the list's
					// own group click is consumed below.
					if (expand) {
						flightListView.expandGroup(groupPosition);
					} else {
						flightListView.collapseGroup(groupPosition);
					}
				}
				
				@Override
				public void onSeatChosen(HolidayFlightModel flight, HolidayFlightSeatModel seat, final int tripIndex,
						int seatIndex, int groupPosition) {
					/**
					 * 存储选择座位到selectedSeatIds, 如果已有就修改: 一次只能选一个座位, 所以只要直接放到List的同一位置就可以了
					 */
					if (selectedSeatIds == null) {
						selectedSeatIds = new ArrayList<String>();
					}
					// Appending lands at tripIndex only when trips are chosen in order, which the
					// forward-only flow ensures: with two ids stored, a choice on trip 2 is added
					// at index 2.
					if (tripIndex < selectedSeatIds.size()) { // 有值, 修改
						selectedSeatIds.set(tripIndex, String.valueOf(seat.getSeatId()));
					} else { // 无值, 添加
						selectedSeatIds.add(String.valueOf(seat.getSeatId()));
					}

					// With three trips, a choice on trip 2 finishes; choices on trips 0 or 1 move
					// to the next trip.
					if (tripIndex == combiModels.size() - 1) { // 最后一个, 返回选择结果
						Intent intent = new Intent();
						intent.putExtra("isGroup", false);
						// The result comes from getSelectedFlights, which is empty unless every
						// trip has an id.
						intent.putExtra("freeFlights", (Serializable) getSelectedFlights());
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					} else {
						// The sort and filter state is reset before the next trip's flights are
						// loaded, so a sort from the previous trip does not carry over.
						selectedIndex = tripIndex + 1;
						// 更新排序和筛选
						updateSortAndFilter();
						refreshFlightList(combiModels.get(selectedIndex).getTrafficVos());
						refreshTopTitle(selectedIndex);
					}
				}
			});
			
			topTitleAdapter.setListener(new FreeFlightTopTitleAdapter.ItemSelectListener() {

				@Override
				public void onItemSelected(int adapterPosition) {
					// 点击返回上一个航段
					selectedIndex = adapterPosition;
					updateSortAndFilter();
					refreshTopTitle(adapterPosition);
					refreshFlightList(combiModels.get(selectedIndex).getTrafficVos());
				}
			});

			// The anchor is the divider found in initViews.
			topTitleAdapter.setAnchorView(divider);

			// 设置点击监听
			flightListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				@SensorsDataInstrumented
				public boolean onGroupClick(final ExpandableListView elv, final View view, final int groupPos, long id) {
					SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(elv, view, groupPos);
					// Returning true consumes the click, so the list never toggles a group on its
					// own.
					return true; // 禁用点击事件
				}
			});
		} else {
			noFlightView.setVisibility(View.VISIBLE);
			flightListView.setVisibility(View.GONE);
		}

		// 排序和筛选
		sortAndFilterView = new HolidayGroupSortAndFilterView(context);
		// This runs even when combiModels is empty or null, so the sort and filter view is always
		// built.
		sortAndFilterView.setFreeCombiModels(combiModels);
		sortAndFilterView.setResultListener(new HolidayGroupSortAndFilterView.SortResultListener() {
			@Override
			public void onPriceSorted(List<HolidayFlightModel> flights) {
				// Each sort or filter callback only swaps the shown list; selectedIndex and the
				// stored ids stay as they are.
				refreshFlightList(flights);
			}

			@Override
			public void onTimeSorted(List<HolidayFlightModel> flights) {
				refreshFlightList(flights);
			}

			@Override
			public void onDurationSorted(List<HolidayFlightModel> flights) {
				refreshFlightList(flights);
			}

			@Override
			public void onFiltered(List<HolidayFlightModel> flights) {
				refreshFlightList(flights);
			}
		});

		tbsLayout.addView(sortAndFilterView.createView());

		// 更新筛选和排序状态
		updateSortAndFilter();
	}

	/**
	 * 更新筛选排序状态
	 */
	private void updateSortAndFilter() {
		// reset runs first, so the view starts clean for the trip given by setSelectedIndex.
		sortAndFilterView.reset();
		sortAndFilterView.setSelectedIndex(selectedIndex);
	}

	/**
	 * 获取已选航班信息
	 */
	private List<HolidayFlightModel> getSelectedFlights() {
		final List<HolidayFlightModel> result = new ArrayList<HolidayFlightModel>();
		// A result is built only when one id exists per trip; otherwise an empty list is returned.
		if (CollectionUtils.isNotEmpty(combiModels) && CollectionUtils.isNotEmpty(selectedSeatIds) &&
				selectedSeatIds.size() == combiModels.size()) {
			final int combiSize = combiModels.size();
			for (int tripIndex = 0; tripIndex < combiSize; tripIndex++) {
				// A final copy of the loop counter, so the inner filter can read it.
				final int index = tripIndex;
				Observable.from(combiModels.get(tripIndex).getTrafficVos()).subscribe(new Action1<HolidayFlightModel>() {
					@Override
					public void call(final HolidayFlightModel flightModel) {
						Observable.from(flightModel.getSeats()).filter(new Func1<HolidayFlightSeatModel, Boolean>() {
							@Override
							public Boolean call(HolidayFlightSeatModel seat) {
								// Every flight of the trip is checked, so a trip adds one entry
								// per flight holding the id, and none if no seat matches.
								return selectedSeatIds.get(index).equals(String.valueOf(seat.getSeatId()));
							}
						}).subscribe(new Action1<HolidayFlightSeatModel>() {
							@Override
							public void call(HolidayFlightSeatModel seat) {
								// fillSeatInfo writes into the flight model from combiModels
								// itself, so those shared objects change too.
								result.add(fillSeatInfo(flightModel, seat));
							}
						});
					}
				});
			}
		}
		return result;
	}

	/**
	 * 根据选择的座位填充航班信息
	 */
	private HolidayFlightModel fillSeatInfo(HolidayFlightModel selectedFlight, HolidayFlightSeatModel selectedSeat) {
		// Copies the seat's id, prices, stock and class onto the flight and returns the same
		// flight object.
		int seatId = selectedSeat.getSeatId();
		double normalAdultPrice = selectedSeat.getAdultAmt(); //机票成人价
		double normalChildPrice = selectedSeat.getChildAmt(); //机票儿童价
		int remainCount = selectedSeat.getInventoryCount(); //机票库存
		
		// The int id and stock are stored as strings by concatenating with "".
		selectedFlight.setGoodsId(seatId + "");
		selectedFlight.setAdultAmt(normalAdultPrice);
		selectedFlight.setChildAmt(normalChildPrice);
		selectedFlight.setRemain(remainCount + "");
		selectedFlight.setSeatName(selectedSeat.getSeatClassName());
		selectedFlight.setSeatCode(selectedSeat.getSeatClassCode());
		
		return selectedFlight;
	}

	/** 构建已选航班信息 */
	private HolidayGroupChangeFlightTopTitleBean buildTopTitle(final int position) {
		final HolidayGroupChangeFlightTopTitleBean bean = new HolidayGroupChangeFlightTopTitleBean();
		// A trip with no stored id shows its first flight.
		if (selectedSeatIds == null || position >= selectedSeatIds.size() || selectedSeatIds.get(position) == null) { // 没选, 默认显示第一个航班
			copyFlightToBean(bean, combiModels.get(position).getTrafficVos().get(0));
		} else { // 根据seatId查找
			// Every flight is scanned, so if several flights hold the id, the last one scanned
			// fills the bean; if none does, the bean stays empty.
			Observable.from(combiModels.get(position).getTrafficVos()).subscribe(new Action1<HolidayFlightModel>() {
				@Override
				public void call(final HolidayFlightModel flight) {
					Observable.from(flight.getSeats()).filter(new Func1<HolidayFlightSeatModel, Boolean>() {
						@Override
						public Boolean call(final HolidayFlightSeatModel seat) {
							return selectedSeatIds.get(position).equals(String.valueOf(seat.getSeatId()));
						}
					}).isEmpty().subscribe(new Action1<Boolean>() {
						@Override
						public void call(Boolean hasSeat) {
							// hasSeat holds the result of isEmpty, so !hasSeat means this flight
							// has a seat with the stored id.
							if (!hasSeat) {
								copyFlightToBean(bean, flight);
							}
						}
					});
				}
			});
		}
		return bean;
	}

	/**
	 * 供buildTopTitle使用
	 */
	private void copyFlightToBean(HolidayGroupChangeFlightTopTitleBean bean, HolidayFlightModel flight) {
		// trafficType is read as a field; the rest come through getters.
		bean.trafficType = flight.trafficType;
		bean.fromAirPort = flight.getFromAirPort();
		bean.toAirPort = flight.getToAirPort();
		bean.goTime = flight.getGoTime();
		bean.arriveTime = flight.getArriveTime();
		bean.companyName = flight.getCompanyName();
		bean.flightNo = flight.getFlightNo();
		bean.fromCityName = flight.getFromCityName();
		bean.toCityName = flight.getToCityName();
	}

	/**
	 * 更新顶部航班信息
	 */
	private void refreshTopTitle(int position) {
		// More than two trips switches the adapter to per-trip mode.
		topTitleAdapter.setPerTripMode(combiModels.size() > 2);
		// The count is the number of flights in the current trip, not the number of rows.
		topTitleAdapter.setCount(combiModels.get(position).getTrafficVos().size());

		// 添加选择的航班
		List<HolidayGroupChangeFlightTopTitleBean> items = new ArrayList<HolidayGroupChangeFlightTopTitleBean>();
		// Rows run from trip 0 through position inclusive, so position 2 gives three rows.
		for (int i = 0; i <= position; i++) {
			items.add(buildTopTitle(i));
		}
		topTitleAdapter.setItems(items);

		// The adapter is attached once and only notified after that.
		if (selectedFlightList.getAdapter() != null) {
			topTitleAdapter.notifyDataSetChanged();
		} else {
			selectedFlightList.setAdapter(topTitleAdapter);
		}
	}

	/**
	 * 更新下面航班列表
	 */
	private void refreshFlightList(final List<HolidayFlightModel> flights) {
		// 如果没有航班, flightListView隐藏
		if (CollectionUtils.isNotEmpty(flights)) {
			noFlightView.setVisibility(View.GONE);
			flightListView.setVisibility(View.VISIBLE);
		} else {
			noFlightView.setVisibility(View.VISIBLE);
			flightListView.setVisibility(View.GONE);
		}

		final List<List<HolidayFlightSeatModel>> seatLists = new ArrayList<List<HolidayFlightSeatModel>>();
		// Null flights and flights without seats are skipped, so seatLists can be shorter than
		// flights: [A, B with no seats, C] gives [A seats, C seats].
		Observable.from(flights).filter(new Func1<HolidayFlightModel, Boolean>() {
			@Override
			public Boolean call(HolidayFlightModel flightModel) {
				return flightModel != null && CollectionUtils.isNotEmpty(flightModel.getSeats());
			}
		}).map(new Func1<HolidayFlightModel, List<HolidayFlightSeatModel>>() {

			@Override
			public List<HolidayFlightSeatModel> call(HolidayFlightModel flightModel) {
				return flightModel.getSeats();
			}
		}).subscribe(new Action1<List<HolidayFlightSeatModel>>() {
			@Override
			public void call(List<HolidayFlightSeatModel> seats) {
				seatLists.add(seats);
			}
		});

		// The trip index is set before the data, as it is read from selectedIndex at this moment.
		flightExpandAdapter.setTripIndex(selectedIndex);
		flightExpandAdapter.setFlights(flights);
		flightExpandAdapter.setSeats(seatLists);
		// The highlighted seat is set only when the current trip already has a stored id.
		if (selectedSeatIds != null && selectedIndex < selectedSeatIds.size()) {
			flightExpandAdapter.setSelectedSeatId(selectedSeatIds.get(selectedIndex));
		}
		flightExpandAdapter.setDiscounts(amounts);
		flightExpandAdapter.setAdultRate(adultCount);
		flightExpandAdapter.setChildRate(childCount);

		if (flightListView.getAdapter() != null) {
			// The first call attaches the adapter; later calls only notify it.
			flightExpandAdapter.notifyDataSetChanged(); // 更新
		} else {
			flightListView.setAdapter(flightExpandAdapter);
		}

		// 收起所有航班
		Observable.from(flights).subscribe(new Action1<HolidayFlightModel>() {
			@Override
			public void call(HolidayFlightModel tmpFlight) {
				// indexOf returns the first equal element, so the group collapsed is the position
				// of that first match.
				flightListView.collapseGroup(flights.indexOf(tmpFlight));
			}
		});
	}

	public void setCombiModels(List<FreeCombiModel> combiModels) {
		this.combiModels = combiModels;
	}

	public void setSelectedSeatIds(List<String> selectedSeatIds) {
		// The list reference is kept as given, and seat choices later set or add entries in that
		// same list.
		this.selectedSeatIds = selectedSeatIds;
	}

	public void setAmounts(double[] amounts) {
		this.amounts = amounts;
	}

	public void setAdultCount(int adultCount) {
		this.adultCount = adultCount;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	@Override
	@SensorsDataInstrumented
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each lifecycle override calls super first, then reports the event to the SensorsData
		// helper.
		SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	@SensorsDataInstrumented
	public void onResume() {
		super.onResume();
		SensorsDataAutoTrackHelper.trackFragmentResume(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}

	@Override
	@SensorsDataInstrumented
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}

}
