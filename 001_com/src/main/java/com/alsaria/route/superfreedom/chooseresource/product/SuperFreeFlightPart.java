/*
 * Renders the flight section of a resource-selection screen as a list of flight rows, and keeps a
 * matching set of request parameters in step with those rows. The caller sets the flights and
 * search parameters, calls updateVisibility to inflate the section, and can later call refresh to
 * bind again. Each bind rebuilds flightParams, and fillParams copies it into an outgoing request.
 * Tapping change opens the replace-traffic activity with request code 1, and onActivityResult
 * binds the returned list and notifies the host. Delete, which is offered only when the host is
 * not selectable, clears the rows and the parameters after a confirmation dialog.
 */
package com.alsaria.route.superfreedom.chooseresource.product;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.SuperFreeFlightModel;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.superfreedom.chooseresource.part.ResourcePartHost;
import com.alsaria.route.superfreedom.chooseresource.helper.DynamicViewList;
import com.alsaria.route.superfreedom.chooseresource.request.RequestMode;
import com.alsaria.route.superfreedom.flight.HolidaySuperFreeReplaceTrafficActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超级自由行-机票
 */
public class SuperFreeFlightPart extends DynamicViewList {

	private ViewGroup parentView;
	private LinearLayout containerView;
	private TextView titleView;
	private ResourcePartHost listener;
	private TextView changeView;
	private ImageView deleteView;
	private List<SuperFreeFlightModel> flights;
	/**
	 * Holds four lists (dates, flight numbers, seat codes and direction) that line up by flight
	 * position. They are rebuilt on every bind and emptied on delete, so they describe the last
	 * bound list.
	 */
	private Map<String, List<String>> flightParams = new HashMap<>();
	/**
	 * Supplies the passenger counts for the averaged price and the route for the replace-traffic
	 * intent. When it is null, rows show a price of 0; buildIntent reads its fields directly, so
	 * it must be set before change is tapped.
	 */
	private FlightSearchParams searchParams;

	public SuperFreeFlightPart(Activity activity, ViewGroup parentView, ResourcePartHost listener) {
		super(activity);
		this.parentView = parentView;
		this.listener = listener;
	}

	/**
	 * Inflates the section frame, finds the title, container, delete and change views, wires their
	 * clicks and binds whatever flights were set. It must run before refresh, because binding
	 * writes rows into containerView.
	 */
	public View updateVisibility(){
		View contentView = LayoutInflater.from(activity).inflate(R.layout.super_free_choose_res_base_framework_with_change, parentView, false);
		titleView = (TextView) findView(contentView, R.id.tv_title);
		containerView = (LinearLayout) findView(contentView, R.id.ll_container);
		deleteView = (ImageView) findView(contentView, R.id.iv_delete);
		changeView = (TextView) findView(contentView, R.id.tv_change);
		setTextWithIcon(R.drawable.holiday_order_flight, "", titleView);
		changeView.setText("");
		bindActions();
		this.bindFlights(flights);
		return contentView;
	}

	/**
	 * 重新绑定机票列表
	 */
	public void refresh(){
		this.bindFlights(flights);
	}

	private void bindActions(){
		// A selectable host hides delete, so flights there can only be replaced, not removed.
		if (listener.isSelectable()){
			deleteView.setVisibility(View.GONE);
		}else{
			deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ConfirmDialogHelper.showDialog(activity, "", "", "",
							new ConfirmDialogHelper.ActionCallback() {
								@Override
								public void onAction() {
								}
							}, "", new ConfirmDialogHelper.ActionCallback() {
								@Override
								public void onAction() {
									// On confirm, both the rows and the request parameters are
									// dropped, so fillParams adds no flight keys; the host is then
									// told to recompute.
									clearItems();
									flightParams.clear();
									listener.onSelectionChanged();
									StatisticFacade.logEventWithTag(null, "click", "", "deletePlane");
								}
							});
				}
			});
		}
		changeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The current list goes along with the search fields, and request code 1 routes
				// the result back to onActivityResult in this class.
				Intent intent = buildIntent(activity, searchParams, flights);
				activity.startActivityForResult(intent, 1);
				StatisticFacade.logEventWithTag(null, "click", "", "changePlane");
			}
		});
	}

	/**
	 * Stores the list, sizes the item views and rebuilds the parameters before the empty check, so
	 * a null or empty list still clears old parameters. Otherwise row i is bound to
	 * flights.get(i), after the count is set.
	 */
	private void bindFlights(List<SuperFreeFlightModel> flights) {
		this.flights = flights;
		setItemCount((Collection) flights);
		saveFlightParams(flights);
		if (!CollectionUtils.isNotEmpty(flights)) {
			return;
		}
		for (int i = 0, size = flights.size(); i < size; i++) {
			SuperFreeFlightModel flight = flights.get(i);
			View itemView = getItem(i);
			bindFlightItem(flight, itemView, i);
		}
	}

	private void bindFlightItem(final SuperFreeFlightModel flightModel, View itemView, int index ){
		View flightDivideLine = findView(itemView, R.id.flight_divide_line);
		TextView flightTypeView = (TextView) findView(itemView, R.id.tv_flight_type);
		TextView flightShortDesc = (TextView) findView(itemView, R.id.tv_flight_info);
		TextView priceTv = (TextView) findView(itemView, R.id.tv_price);
		TextView departureCityView = (TextView) findView(itemView, R.id.tv_departure_city);
		TextView departureTimeView = (TextView) findView(itemView, R.id.tv_departure_time);
		TextView departureAirportView = (TextView) findView(itemView, R.id.tv_departure_airport);
		TextView stopCityTv = (TextView) findView(itemView, R.id.tv_stop_city);
		TextView flightTimeTv = (TextView) findView(itemView, R.id.tv_duration);
		TextView arriveCityView = (TextView) findView(itemView, R.id.tv_arrive_city);
		TextView arriveTimeView = (TextView) findView(itemView, R.id.tv_arrive_time);
		TextView intervalDaysView = (TextView) findView(itemView, R.id.tv_interval_days);
		TextView arriveAirportView = (TextView) findView(itemView, R.id.tv_arrive_airport);
		TextView planeTypeTv = (TextView) findView(itemView, R.id.tv_red_eye_desc);
		ImageView stopImageView = (ImageView) findView(itemView, R.id.iv_stop);
		// Only the first row hides its divider line.
		if(index==0){
			flightDivideLine.setVisibility(View.GONE);
		}else{
			flightDivideLine.setVisibility(View.VISIBLE);
		}

		flightTypeView.setText(flightModel.isGo() ? "" : "");
		// Outbound flights get the ffb232 background and return flights the 53d4a2 one; isGo also
		// picks the label text.
		flightTypeView.setBackgroundColor(activity.getResources().getColor(flightModel.isGo() ? R.color.color_ffb232 : R.color.color_53d4a2));

		flightShortDesc.setText(buildFlightInfo(flightModel));
		priceTv.setText(computeTotalPrice(flightModel.adultAmt, flightModel.childAmt));
		departureCityView.setText(flightModel.fromCityName);
		departureTimeView.setText(extractTime(flightModel.goTime));
		departureAirportView.setText(flightModel.fromAirPort);
		arriveCityView.setText(flightModel.toCityName);
		arriveTimeView.setText(extractTime(flightModel.arriveTime));

		//是否需要显示跨天的+1  红眼航班
		if (flightModel.intervalDays> 0) {
			intervalDaysView.setVisibility(View.VISIBLE);
			intervalDaysView.setText("+"+flightModel.intervalDays);
			planeTypeTv.setVisibility(View.VISIBLE);
		} else {
			intervalDaysView.setVisibility(View.GONE);
			planeTypeTv.setVisibility(View.GONE);
		}

		arriveAirportView.setText(flightModel.toAirPort);

		if (flightModel.throughFlag) { // 直飞
			// throughFlag chooses both the icon and the stop-text colour; the stop text itself
			// always comes from stopType.
			stopImageView.setImageResource(R.drawable.super_free_direct);
			stopCityTv.setTextColor(activity.getResources().getColor(R.color.color_666666));
		} else {
			stopImageView.setImageResource(R.drawable.super_free_stop);
			stopCityTv.setTextColor(activity.getResources().getColor(R.color.color_53d4a2));
		}
		stopCityTv.setText(flightModel.stopType);
		flightTimeTv.setText(flightModel.runtime);

	}
	/*
	* 拼接航班描述，去掉末尾的分隔符
	* */
	private String buildFlightInfo(SuperFreeFlightModel model){
		// Each non-empty part is followed by " | ", and empty parts are skipped. For example, a
		// date, company, empty flight number and seat give "MM-dd | company | seat | ", before the
		// trailing separator is cut.
		String flightDesc = appendSeparator(extractDate(model.goTime)) + appendSeparator(model.companyName) + appendSeparator(model.flightNo) + appendSeparator(model.seatName);
		if (flightDesc.endsWith(" | ")){
			flightDesc = flightDesc.substring(0, flightDesc.length() - " | ".length());
		}
		return flightDesc;
	}

	private String appendSeparator(String text) {
		return StringUtils.isNotEmpty(text) ? (text + " | ") : "";
	}

	/**
	 * Removes every space, so "yyyy-MM-dd HH:mm" becomes "yyyy-MM-ddHH:mm", then takes characters
	 * 5 to 9, the "MM-dd" part. A null or too-short value throws, is printed, and yields an empty
	 * string.
	 */
	private String extractDate(String dateTime) {
		try {
			dateTime = dateTime.trim().replaceAll(" ", "");
			return dateTime.substring(5, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Uses the same space removal, then characters 10 to 14, which is "HH:mm" for the layout
	 * above; any failure gives an empty string.
	 */
	private String extractTime(String arriveTime) {
		try {
			return arriveTime.trim().replaceAll(" ", "").substring(10, 15);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 传入成人单价、儿童单价字符串，单位是分，按人数求平均后向上取整
	 */
	private String computeTotalPrice(String singleAdultPrice, String singleChildPrice) {
		// Prices arrive in cents and are divided by 100. A null or non-numeric price throws here,
		// and the exception is swallowed, leaving 0 for that fare.
		double adultPriceValue = 0;
		try {
			adultPriceValue = Double.valueOf(singleAdultPrice) / 100;
		} catch (Exception e) {
		}

		double childPriceValue = 0;
		try {
			childPriceValue = Double.valueOf(singleChildPrice) / 100;
		} catch (Exception e) {

		}
		double totalPrice = 0;
		if (searchParams != null) {
			// Gives the average fare per traveller, rounded up. For example, adult 120000, child
			// 80000, 2 adults and 1 child: (2*1200 + 1*800) / 3 = 1066.67, so 1067.
			totalPrice = (searchParams.adultCount * adultPriceValue + searchParams.childCount * childPriceValue) / (double) (searchParams.adultCount + searchParams.childCount);
			totalPrice = Math.ceil(totalPrice);
		}
		return "" + StringUtils.formatPrice("" + totalPrice) + "";
	}


	/**
	 * Only stores the list; nothing is shown or added to the parameters until updateVisibility or
	 * refresh binds it.
	 */
	public void setFlights(List<SuperFreeFlightModel> flights) {
		this.flights = flights;
	}

	public void setSearchParams(FlightSearchParams searchParams) {
		this.searchParams = searchParams;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.super_free_flight_item;
	}

	@Override
	public ViewGroup getEmptyGroup() {
		return parentView;
	}

	@Override
	public ViewGroup getContainer() {
		return containerView;
	}

	/**
	 * 整理出各航班的日期、航班号、舱位和去返类型参数
	 *
	 * @param hotels
	 */
	private void saveFlightParams(List<SuperFreeFlightModel> hotels) {
		// Clearing first means a null or empty list leaves no flight keys at all.
		flightParams.clear();
		if (CollectionUtils.isNotEmpty(hotels)) {
			List<String> dates = new ArrayList<>();
			List<String> flightNos = new ArrayList<>();
			List<String> fcTypes = new ArrayList<>();
			List<String> types = new ArrayList<>();
			for (int i = 0, size = hotels.size(); i < size; i++) {
				SuperFreeFlightModel hotelModel = hotels.get(i);
				if (hotelModel.goTime != null && hotelModel.goTime.length() >= 10) { // 只取前10位日期部分
					dates.add(hotelModel.goTime.substring(0, 10));
				} else {
					// A null or shorter goTime is added as it is, so every list still has one
					// entry per flight at the same position.
					dates.add(hotelModel.goTime);
				}
				flightNos.add(hotelModel.flightNo);
				fcTypes.add(hotelModel.seatCode);
				if (hotelModel.isGo()) {
					types.add("GO_WAY");
				} else {
					types.add("BACK_WAY");
				}
			}

			flightParams.put("flightDates", HolidayOrderUtils.replaceNullWithEmpty(dates));
			flightParams.put("flightNos", HolidayOrderUtils.replaceNullWithEmpty(flightNos));
			flightParams.put("seatCodes", HolidayOrderUtils.replaceNullWithEmpty(fcTypes));
			flightParams.put("toBackTypes", HolidayOrderUtils.replaceNullWithEmpty(types));
		}

	}

	/**
	 * 把整理好的机票参数放入请求参数
	 *
	 * @param params
	 */
	public void fillParams(Map<String, List<String>> params, RequestMode requestMode) {
		// Copies the saved lists into the caller's map, replacing any keys with the same name;
		// nothing is added when no flights are bound.
		if (flightParams != null && flightParams.size() > 0) {
			params.putAll(flightParams);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only code 1, the change-flight launch, is handled. A missing "flights" extra becomes an
		// empty list, which clears both the rows and the parameters.
		if (requestCode == 1) { // 机票动作的回调
			List<SuperFreeFlightModel> flights = (List<SuperFreeFlightModel>) data.getSerializableExtra("flights");
			if (flights == null){
				flights = new ArrayList<>();
			}
			bindFlights(flights);
			listener.onSelectionChanged();
		}
	}

	/**
	 * Search inputs: adultCount and childCount drive the per-traveller price as well as the intent
	 * extras.
	 */
	public static class FlightSearchParams {
		public int adultCount;
		public int childCount;
		public String departureDate;
		public String fromCode;
		public String returnDate;
		public String toCode;
		public String fromCityName;
		public String toCityName;
		public String shoppingUuid;
	}

	/**
	 * Builds the intent for a first search, with no current flights attached.
	 */
	@NonNull
	public static Intent buildIntent(Activity activity, FlightSearchParams params) {
		return buildIntent(activity, params, null);
	}

	@NonNull
	public static Intent buildIntent(Activity activity, FlightSearchParams params, List<SuperFreeFlightModel> models) {
		// Every search field is copied into an extra. The "flights" extra is added only for a
		// non-empty list, so a null or empty list leaves it out.
		Intent intent = new Intent(activity, HolidaySuperFreeReplaceTrafficActivity.class);
		intent.putExtra("from", params.fromCode);
		intent.putExtra("to", params.toCode);
		intent.putExtra("from_city", params.fromCityName);
		intent.putExtra("to_city", params.toCityName);
		intent.putExtra("departureDate", params.departureDate);
		intent.putExtra("returnDate", params.returnDate);
		intent.putExtra("adultCount", params.adultCount);
		intent.putExtra("childCount", params.childCount);
		if (CollectionUtils.isNotEmpty(models)) {
			intent.putExtra("flights", (Serializable) models);  // 已经有数据了
		}
		intent.putExtra("shoppingUuid", params.shoppingUuid);

		return intent;
	}
}
