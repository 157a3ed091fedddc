/*
 * Shows cruise search results in a list with two kinds of row: ship rows, inflated and filled by
 * the inner ShipViewHolder, and tour rows built by SearchTourItem from an item's showTour text.
 * getView picks the path from getItemViewType. Ship rows keep their holder on the view tag and are
 * rebound when recycled, and every bind resets each field so that no text or badge is left from an
 * earlier ship. There is no setter, so callers fill the list returned by getShips and then refresh
 * the view.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.resource.ship.ShipList;
import com.alsaria.search.R;
import com.alsaria.search.bean.holiday.SearchTourItem;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HolidayListShipAdapter extends BaseAdapter {

	private Context context;
	private List<ShipList> ships = new ArrayList<ShipList>();
	
	public HolidayListShipAdapter(Context context){
		this.context = context;
	}

	/**
	 * Returns the live backing list. Adding to or clearing it is the only way to change what the
	 * adapter shows.
	 */
	public List<ShipList> getShips() {
		return ships;
	}
	
	@Override
	public int getCount() {
		return ships.size();
	}
	
	public ShipList getShip(int position){
		return ships.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getShip(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// An empty showTour marks a ship row (type 0), and anything else marks a tour row (type
		// 1).
		if(StringUtils.isEmpty(ships.get(position).showTour)){
			return 0;
		}else {
			return 1;
		}
	}

	/**
	 * Matches the two values returned by getItemViewType, so ship rows and tour rows are recycled
	 * only within their own kind.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			ShipViewHolder holder = null;
			// Checking the tag type means a recycled view whose tag is not a ShipViewHolder gets a
			// fresh row instead of causing a ClassCastException.
			if (convertView == null || !(convertView.getTag() instanceof ShipViewHolder)) {
				holder = new ShipViewHolder();
				convertView = holder.createView(context);
			} else {
				holder = (ShipViewHolder) convertView.getTag();
			}

			ShipList ship = ships.get(position);
			if (ship == null) {
				return null;
			}

			holder.bind(ship);
		} else {
			// SearchTourItem builds its view from showTour only at creation, so a recycled
			// tour row is rebuilt for the current position.
			SearchTourItem search = new SearchTourItem();
			convertView = search.initHolidayView(context,
					ships.get(position).showTour);
		}

		return convertView;
	}

	/**
	 * Holds the child views found once per inflate, so rebinding a recycled row does not search
	 * the view tree again.
	 */
	class ShipViewHolder {
		private ImageView image;
		private TextView title;
		private TextView fromCity;//出发城市
		private TextView time;
		private TextView price;
		private TextView seckillBadge;
		private TextView groupBuyBadge;

		public View createView(Context context) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflating with a null parent means any layout_ attributes on the layout's root are
			// not applied.
			View view = inflater.inflate(R.layout.holiday_ship_list_item, null);
			this.image = (ImageView) view.findViewById(R.id.ship_list_image);
			this.title = (TextView) view.findViewById(R.id.ship_list_title);
			this.fromCity = (TextView) view.findViewById(R.id.ship_from_city);
			this.time = (TextView) view.findViewById(R.id.ship_time);
			this.price = (TextView) view.findViewById(R.id.ship_list_price);
			RelativeLayout item_bottom = (RelativeLayout) view.findViewById(R.id.ship_list_item_bottom);
			// The bottom section of the row is hidden for every ship, whatever its data.
			item_bottom.setVisibility(View.GONE);
			this.seckillBadge = (TextView) view.findViewById(R.id.ship_miao);
			this.groupBuyBadge = (TextView) view.findViewById(R.id.ship_tuan);

			// Storing the holder as the tag is what lets getView find it again for a recycled row.
			view.setTag(this);

			return view;
		}

		public void bind(ShipList tour) {
			bindData(tour, true);
		}

		private void bindData(ShipList tour, boolean checkLogin) {
			if (tour != null) {
				// An empty URL is passed on as null, together with the coverdefault_170 drawable
				// as the image to use by default.
				String imgUrl = !StringUtils.isEmpty(tour.imageUrl) ? tour.imageUrl : null;
				// The scale type is set on every bind, before the image loads.
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.displayImage(imgUrl, image, Integer.valueOf(R.drawable.coverdefault_170));

				// Each text field is set to empty when its value is missing; otherwise a recycled
				// row would still show the last ship's text.
				if (!StringUtils.isEmpty(tour.productName)) {
					title.setText(tour.productName);
				} else {
					title.setText("");
				}

				if (!StringUtils.isEmpty(tour.departure)) {
					// The departure city gets the suffix 出发 added.
					fromCity.setText(tour.departure + "出发");
				} else {
					fromCity.setText("");
				}

				if (!StringUtils.isEmpty(tour.leaveTime)) {
					//取前两个
					String[] timeArr = tour.leaveTime.split(",");

					// Only the first two dates are shown. "a,b,c" becomes "a,b...", "a,b" stays
					// "a,b", and "a" stays "a". split drops trailing empty parts, so "a," also
					// becomes "a".
					StringBuilder exeValue = new StringBuilder(timeArr[0]);
					if (timeArr.length > 1) {
						exeValue.append(",").append(timeArr[1]).append(timeArr.length == 2 ? "" : "...");
					}
					time.setText(exeValue.toString());
				} else {
					time.setText("");
				}

				if (!StringUtils.isEmpty(tour.price)) {
					price.setText(tour.price);
				} else {
					price.setText("");
				}

				// TextUtils.equals handles a null shipPrdType, which counts as no match. Each
				// badge is set to VISIBLE or GONE on every bind, so the state from a recycled row
				// does not carry over.
				if (TextUtils.equals(tour.shipPrdType, "SECKILL")) {
					seckillBadge.setVisibility(View.VISIBLE);
				} else {
					seckillBadge.setVisibility(View.GONE);
				}

				if (TextUtils.equals(tour.shipPrdType, "TUANGOU")) {
					groupBuyBadge.setVisibility(View.VISIBLE);
				} else {
					groupBuyBadge.setVisibility(View.GONE);
				}
			}
		}
	}
}
