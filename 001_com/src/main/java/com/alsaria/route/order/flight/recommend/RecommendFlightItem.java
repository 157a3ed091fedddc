/*
 * Row model for one flight leg inside a recommended group. Most getters read the current value
 * from the wrapped HolidayFlightModel on each call and store it in a field before returning it, so
 * setFlight must come before any getter. Takeoff and landing times prefer explicitly set values
 * and otherwise cut the time out of the model's timestamps. Selection state comes from the owning
 * group.
 */
package com.alsaria.route.order.flight.recommend;

import android.text.TextUtils;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.bean.HolidayFlightModel;
import com.alsaria.route.bean.HolidayFlightSeatModel;

public class RecommendFlightItem extends RecommendListItem {
	private boolean last= false;
	private HolidayFlightModel flight;
	private RecommendGroupItem group;
	private String flightDate;
	private String airlineName;
	private String flightNo;
	private String planeCode;
	private String fromCityName;
	private String toCityName;
	private String takeoffTime;
	private String landingTime;
	private String runtime;
	private String throughDesc;

	private String fromAirport;
	private String toAirport;
	private String logoUrl;
	private String seatClassName;
	private String intervalDays;

	public RecommendGroupItem getGroup() {
		return group;
	}

	public void setGroup(RecommendGroupItem group) {
		this.group = group;
	}

	public boolean isLast() {
		return last;
	}

	public void setLast(boolean last) {
		this.last = last;
	}

	/**
	 * Returned as a string, which the adapter parses as an integer to show a day offset.
	 */
	public String getIntervalDays() {
		intervalDays = flight.getIntervalDays();
		return intervalDays;
	}

	public String getFromCityName() {
		fromCityName = flight.getFromCityName();
		return fromCityName;
	}

	public String getToCityName() {
		toCityName = flight.getToCityName();
		return toCityName;
	}

	/**
	 * Uses the first seat's class name. With no seats, the value from an earlier call is kept, or
	 * null if there was none.
	 */
	public String getSeatClassName2() {
		if (flight.getSeats() != null && flight.getSeats().size() > 0) {
			seatClassName = ((HolidayFlightSeatModel) flight.getSeats().get(0)).getSeatClassName();
		}
		return seatClassName;
	}

	public String getAirlineName() {
		airlineName = flight.getCompanyName();
		return airlineName;
	}

	public String getLogoUrl() {
		logoUrl = flight.getPicUrl();
		return logoUrl;
	}

	public String getPlaneCode() {
		planeCode = flight.getPlaneCode();
		return planeCode;
	}

	public String getFlightDate() {
		flightDate = formatDate(flight.getGoTime());
		return flightDate;
	}

	public String getToAirport() {
		toAirport = flight.getToAirPort();
		return toAirport;
	}

	/**
	 * An explicit landing time wins. Otherwise the time part of arriveTime is used, or a fixed
	 * placeholder text when that cannot be extracted.
	 */
	public String getLandingTime() {
		if (!TextUtils.isEmpty(landingTime)) {
			return landingTime;
		} else {
			String arriveTime = formatTime(flight.getArriveTime());
			if (StringUtils.isEmpty(arriveTime)) {
				return "待定";
			}else {
				return arriveTime;
			}
		}
	}

	public void setLandingTime(String landingTime) {
		this.landingTime = landingTime;
	}

	public String getFlightNo() {
        flightNo = flight.getFlightNo();
		return flightNo;
	}

	public String getThroughDesc() {
		throughDesc = flight.getThroughDesc();
		return throughDesc;
	}

	public String getRuntime() {
		runtime = flight.getRuntime();
		return runtime;
	}

	public String getFromAirport() {
		fromAirport = flight.getFromAirPort();
		return fromAirport;
	}

	public String getTakeoffTime() {
		if (!TextUtils.isEmpty(takeoffTime)) {
			return takeoffTime;
		} else {
			String goTime = formatTime(flight.getGoTime());
			if (StringUtils.isEmpty(goTime)) {
				return "待定";
			}else {
				return goTime;
			}
		}
	}

	public void setTakeoffTime(String takeoffTime) {
		this.takeoffTime = takeoffTime;
	}

	public HolidayFlightModel getFlight() {
		return flight;
	}

	public void setFlight(HolidayFlightModel flight) {
		this.flight = flight;
	}

	/**
	 * Removes all spaces, then takes characters 5 to 9. For a source shaped "yyyy-MM-dd HH:mm"
	 * this gives "yyyy-MM-ddHH:mm" and then "MM-dd". A null or too-short source throws inside the
	 * try and yields the empty string.
	 */
	private String formatDate(String source) {
        String result = "";
        try {
            result = source.trim().replaceAll(" ", "").substring(5, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Does the same space removal, then takes characters 10 to 14, so "yyyy-MM-ddHH:mm" gives
     * "HH:mm". An empty result makes the time getters return the placeholder.
     */
    private String formatTime(String source) {
        String result = "";
        try {
            result = source.trim().replaceAll(" ", "").substring(10, 15);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
	
	@Override
	public int getItemType() {
		return TYPE_ITEM;
	}
	/**
	 * Delegates to the group, so the flag set by setSelected on this row is not what gets
	 * reported. group must be set before this is called.
	 */
	@Override
	public boolean isSelected() {
		return group.isSelected();
	}


}
