/*
 * Builds the list of outbound and return flights and trains shown for the first traffic group.
 * createView inflates the container, uses the group count to decide whether the title, divider and
 * more link show, and hands the list to addTrafficViews. That method clears contentLayout and
 * appends rows in a fixed order: outbound flights, outbound trains, an optional dotted divider,
 * return flights, then return trains. addFlightView and addTrainView each fill one copy of the
 * shared row layout and rely on context and contentLayout, which only createView sets, so
 * createView must run first.
 */
package com.tellevio.android.holiday.detail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.bean.ClientFlightVo;
import com.alsaria.base.bean.ClientTrafficGroupVo;
import com.alsaria.base.bean.ClientTrainVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 机票车次的展示布局
 */
public class HolidayRouteTrafficView {

	Context context;
	private LinearLayout contentLayout;
	private TextView moreView;
	
	public HolidayRouteTrafficView() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * Needs a non-null groupList, because size() is called on it here before addTrafficViews
	 * reaches its own null check. It also stores the context that the row builders inflate with.
	 */
	public View createView(Context context, List<ClientTrafficGroupVo> groupList, String productName) {
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(R.layout.holiday_route_traffic_view, null);
		
		contentLayout = (LinearLayout) view.findViewById(R.id.content);
		moreView = (TextView) view.findViewById(R.id.more);
		// The listener is attached even when the link is then hidden below.
		moreView.setOnClickListener(new MoreClickListener(this, productName));
		
		// Exactly one group hides the title, divider and more link. An empty list or several
		// groups show them; with two groups the link shows, but the rows still come only from the
		// first group.
		if (groupList.size() == 1) {
			view.findViewById(R.id.title).setVisibility(View.GONE);
			view.findViewById(R.id.horizontal_line).setVisibility(View.GONE);
			moreView.setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.title).setVisibility(View.VISIBLE);
			view.findViewById(R.id.horizontal_line).setVisibility(View.VISIBLE);
			moreView.setVisibility(View.VISIBLE);
		}
		
		addTrafficViews(groupList);
		return view;
	}
	
	/**
	 * Only the first group is rendered, however many are passed. Because the container is cleared
	 * first, calling this again replaces the rows rather than adding to them. A null or empty list
	 * leaves the container empty.
	 */
	public void addTrafficViews(List<ClientTrafficGroupVo> groupList) {
		contentLayout.removeAllViews();
		if (groupList != null && groupList.size() > 0) {
			ClientTrafficGroupVo groupVo = groupList.get(0);
			if (groupVo.getToFlights() != null && groupVo.getToFlights().size() > 0) {
				for (ClientFlightVo flightVo : groupVo.getToFlights()) {
					addFlightView(flightVo);
				}
			}
			
			if (groupVo.getToTrains() != null && groupVo.getToTrains().size() > 0) {
				for (ClientTrainVo trainVo : groupVo.getToTrains()) {
					addTrainView(trainVo);
				}
			}
			
			// The dotted divider is added only when both directions have at least one item. One
			// outbound flight with no return items gives no divider. One outbound train plus one
			// return flight puts the divider between them.
			if ((groupVo.getToFlights()!= null && groupVo.getToFlights().size() > 0) || (groupVo.getToTrains()!= null && groupVo.getToTrains().size() > 0)) {
				if ((groupVo.getBackFlights() != null && groupVo.getBackFlights().size() > 0) || (groupVo.getBackTrains() != null && groupVo.getBackTrains().size() > 0)) {
					View line = new View(context);
					line.setBackgroundResource(R.drawable.dotted_line_bm);
					// The divider is full width and one pixel tall, since this addView overload
					// takes sizes in pixels.
					contentLayout.addView(line, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				}
			}
			
			if (groupVo.getBackFlights() != null && groupVo.getBackFlights().size() > 0) {
				for (ClientFlightVo flightVo : groupVo.getBackFlights()) {
					addFlightView(flightVo);
				}
			}
			
			if (groupVo.getBackTrains() != null && groupVo.getBackTrains().size() > 0) {
				for (ClientTrainVo trainVo : groupVo.getBackTrains()) {
					addTrainView(trainVo);
				}
			}
		}
	}
	
	/**
	 * Inflates a fresh, parentless row, fills it from the flight and appends it to contentLayout,
	 * so rows appear in call order.
	 */
	private void addFlightView(ClientFlightVo flightVo) {
		View view = LayoutInflater.from(context).inflate(R.layout.traffic_format_layout, null);
		TextView trafficType = (TextView)view.findViewById(R.id.traffic_type);
		ImageView trafficIcon = (ImageView)view.findViewById(R.id.traffic_icon);
		ImageView trafficUrl = (ImageView)view.findViewById(R.id.traffic_url);
		TextView trafficNumber = (TextView)view.findViewById(R.id.traffic_number);
		TextView trafficSeat = (TextView)view.findViewById(R.id.traffic_seat);
		TextView trafficHour = (TextView)view.findViewById(R.id.traffic_hour);
		TextView outsetTime = (TextView)view.findViewById(R.id.traffic_outset_time);
		TextView outsetPlace = (TextView)view.findViewById(R.id.traffic_outset_place);
		TextView arrivalTime = (TextView)view.findViewById(R.id.traffic_arrival_time);
		TextView arrivalPlace = (TextView)view.findViewById(R.id.traffic_arrival_place);
		
		// Codes 1, 2 and 3 give the labels 去, 返 and 转, each with its own colour. Any other code,
		// null included, leaves the label as inflated.
		if ("1".equals(flightVo.trafficType)) {
			trafficType.setText("去");
			trafficType.setBackgroundColor(context.getResources().getColor(R.color.color_5697db));
		} else if ("2".equals(flightVo.trafficType)) {
			trafficType.setText("返");
			trafficType.setBackgroundColor(context.getResources().getColor(R.color.color_7ac72f));
		} else if ("3".equals(flightVo.trafficType)) {
			trafficType.setText("转");
			trafficType.setBackgroundColor(context.getResources().getColor(R.color.color_ff740c));
		}
		
		// The logo starts hidden; showing it is left to ImageLoadListener, which receives this
		// view.
		trafficUrl.setVisibility(View.GONE);
		String url = flightVo.picUrl;
		ImageLoader.displayImage(url, trafficUrl, null, null, 2, new ImageLoadListener(this, trafficUrl));
		
		trafficIcon.setBackgroundResource(R.drawable.detail_route_plane);
		// Carrier name and flight number are joined with no separator, and Java concatenation
		// writes a null field as the text null.
		trafficNumber.setText(flightVo.companyName + flightVo.flightNo);
		trafficSeat.setText(flightVo.seatName);
		trafficHour.setText(flightVo.runTimeStr);
		outsetTime.setText(flightVo.goTimeStr);
		// An empty airport hides the place line so only the time remains; the arrival airport
		// below follows the same rule.
		if (!StringUtils.isEmpty(flightVo.fromAirPort)) {
			outsetPlace.setVisibility(View.VISIBLE);
			outsetPlace.setText(flightVo.fromAirPort);
		} else {
			outsetPlace.setVisibility(View.GONE);
		}
		arrivalTime.setText(flightVo.arriveTimeStr);
		if (!StringUtils.isEmpty(flightVo.toAirPort)) {
			arrivalPlace.setVisibility(View.VISIBLE);
			arrivalPlace.setText(flightVo.toAirPort);
		} else {
			arrivalPlace.setVisibility(View.GONE);
		}
		contentLayout.addView(view);
	}
	
	/**
	 * Fills the same row layout as addFlightView, but with the train icon, trainNo alone as the
	 * number, and station names in place of airports. There is no logo image, so the logo view
	 * stays hidden.
	 */
	private void addTrainView(ClientTrainVo trainVo) {
		View view = LayoutInflater.from(context).inflate(R.layout.traffic_format_layout, null);
		TextView trafficType = (TextView)view.findViewById(R.id.traffic_type);
		ImageView trafficIcon = (ImageView)view.findViewById(R.id.traffic_icon);
		ImageView trafficUrl = (ImageView)view.findViewById(R.id.traffic_url);
		TextView trafficNumber = (TextView)view.findViewById(R.id.traffic_number);
		TextView trafficSeat = (TextView)view.findViewById(R.id.traffic_seat);
		TextView trafficHour = (TextView)view.findViewById(R.id.traffic_hour);
		TextView outsetTime = (TextView)view.findViewById(R.id.traffic_outset_time);
		TextView outsetPlace = (TextView)view.findViewById(R.id.traffic_outset_place);
		TextView arrivalTime = (TextView)view.findViewById(R.id.traffic_arrival_time);
		TextView arrivalPlace = (TextView)view.findViewById(R.id.traffic_arrival_place);
		
		if ("1".equals(trainVo.trafficType)) {
			trafficType.setText("去");
			trafficType.setBackgroundColor(context.getResources().getColor(R.color.color_5697db));
		} else if ("2".equals(trainVo.trafficType)) {
			trafficType.setText("返");
			trafficType.setBackgroundColor(context.getResources().getColor(R.color.color_7ac72f));
		} else if ("3".equals(trainVo.trafficType)) {
			trafficType.setText("转");
			trafficType.setBackgroundColor(context.getResources().getColor(R.color.color_ff740c));
		}
		trafficUrl.setVisibility(View.GONE);
		
		trafficIcon.setBackgroundResource(R.drawable.detail_route_train);
		trafficNumber.setText(trainVo.trainNo);
		trafficSeat.setText(trainVo.trainSeatString);
		trafficHour.setText(trainVo.runTimeStr);
		outsetTime.setText(trainVo.goTimeStr);
		if (!StringUtils.isEmpty(trainVo.startStationString)) {
			outsetPlace.setVisibility(View.VISIBLE);
			outsetPlace.setText(trainVo.startStationString);
		} else {
			outsetPlace.setVisibility(View.GONE);
		}
		arrivalTime.setText(trainVo.arriveTimeStr);
		if (!StringUtils.isEmpty(trainVo.arriveStationString)) {
			arrivalPlace.setVisibility(View.VISIBLE);
			arrivalPlace.setText(trainVo.arriveStationString);
		} else {
			arrivalPlace.setVisibility(View.GONE);
		}
		contentLayout.addView(view);
	}
}
