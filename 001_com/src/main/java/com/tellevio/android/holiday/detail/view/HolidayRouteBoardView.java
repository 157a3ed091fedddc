/*
 * Builds a boarding-information panel from a ClientRouteProductVo.ClientProdTrafficVo. createView
 * inflates the panel, stores the Context that fillStops needs for inflating, and shows or hides
 * the front and back sections according to their two flags. Each section that is shown is filled
 * by fillStops with one item row per bus stop.
 */
package com.tellevio.android.holiday.detail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.resource.client.ClientRouteProductVo;
import com.alsaria.base.util.ClassVerifier;

import java.util.List;

public class HolidayRouteBoardView {

	private Context context;
	private LinearLayout frontContent;
	private LinearLayout backContent;
	private TextView frontName;
	private TextView backName;

	public HolidayRouteBoardView() {
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Each call inflates a new panel and overwrites the stored views, so the fields refer only to
	 * the latest panel.
	 */
	public View createView(Context context,
			ClientRouteProductVo.ClientProdTrafficVo routeInfoVo) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.holiday_route_board_view, null);
		frontName = (TextView) view.findViewById(R.id.front_name);
		backName = (TextView) view.findViewById(R.id.back_name);
		frontContent = (LinearLayout) view.findViewById(R.id.front_content);
		backContent = (LinearLayout) view.findViewById(R.id.back_content);
		if (routeInfoVo.showFrontBus) {
			frontContent.setVisibility(View.VISIBLE);
			frontName.setVisibility(View.VISIBLE);
			// A shown section with a null or empty stop list stays visible but has no rows.
			fillStops(frontContent, routeInfoVo.getFrontBusStops());
		} else {
			frontContent.setVisibility(View.GONE);
			frontName.setVisibility(View.GONE);
		}
		if (routeInfoVo.showBackBus) {
			backContent.setVisibility(View.VISIBLE);
			backName.setVisibility(View.VISIBLE);
			fillStops(backContent, routeInfoVo.getBackBusStops());
		} else {
			backContent.setVisibility(View.GONE);
			backName.setVisibility(View.GONE);
		}
		return view;
	}

	private void fillStops(LinearLayout content,
			List<ClientRouteProductVo.ClientProdTrafficBusVo> stops) {
		// Cleared first so that filling the section again never duplicates rows.
		content.removeAllViews();
		if (stops != null && stops.size() > 0) {
			for (ClientRouteProductVo.ClientProdTrafficBusVo item : stops) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.holiday_route_board_item, null);
				TextView place = (TextView) view
						.findViewById(R.id.board_place);
				TextView time = (TextView) view.findViewById(R.id.board_time);
				TextView note = (TextView) view
						.findViewById(R.id.board_content);
				// Each label is a fixed prefix followed by the item's value, concatenated as is.
				place.setText("上车点：" + item.getAdress());
				time.setText("发车时间：" + item.getStartTime());
				note.setText("备注：" + item.getMemo());
				content.addView(view);
				// A full-width divider 1 px high follows every stop, including the last one.
				ImageView line = new ImageView(context);
				line.setBackgroundColor(context.getResources().getColor(
						R.color.color_cacaca));
				content.addView(line, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
		}
	}
}
