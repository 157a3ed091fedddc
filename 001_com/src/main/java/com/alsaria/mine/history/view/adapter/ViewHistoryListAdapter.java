/*
 * Shows a browse-history list whose items hold objects of mixed types. Long timestamps act as date
 * headers, and beans of several product types become rows. getItemViewType maps each runtime class
 * to one of nine type constants, and getView picks a matching holder for that type, creates or
 * reuses its view, then binds the item. getView reads the last element of items as a HashMap of
 * header data and passes it to date rows. setItems only swaps the list reference, and the adapter
 * does not notify its list view of the change.
 */
package com.alsaria.mine.history.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.mine.favorite.view.holder.SaleItemHolder;
import com.alsaria.mine.favorite.view.holder.ShipItemHolder;
import com.alsaria.mine.favorite.view.holder.TicketItemHolder;
import com.alsaria.mine.favorite.view.holder.VisaItemHolder;
import com.alsaria.mine.history.view.holder.DateItemHolder;
import com.alsaria.mine.history.view.holder.ShipListItemHolder;
import com.alsaria.mine.history.view.holder.TicketProductItemHolder;
import com.alsaria.resource.base.GrouponPageInfo;
import com.alsaria.resource.holiday.RopRouteSearchResponse;
import com.alsaria.resource.hotel.HotelListModel;
import com.alsaria.resource.other.MineFavoritePageInfo;
import com.alsaria.resource.ship.ShipList;
import com.alsaria.resource.ticket.ClientTicketProductVo;
import com.alsaria.resource.ticket.RopTicketSearchBean;
import com.alsaria.resource.visa.VisaDetail;
import com.alsaria.search.holder.HotelViewHolder;
import com.alsaria.search.holder.HolidayItemHolder;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.util.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 浏览历史适配器
 */
@SuppressWarnings("unchecked")
public class ViewHistoryListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty, so getCount is 0 until setItems is called.
	 */
	private List<Object> items = new ArrayList<Object>();

	public ViewHistoryListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when the list changes.
		return position;
	}

	/** 跟getViewTypeCount对应的类型，不同的类型表示不同的布局 */
	private static int TYPE_ROUTE = 0, TYPE_TICKET = 1, TYPE_FAVORITE = 2, TYPE_HOTEL = 3, TYPE_GROUPON = 4,
			TYPE_SHIP = 5, TYPE_VISA = 6, TYPE_DATE = 7, TYPE_EMPTY = 8;

	/**
	 * The checks run in this order, and TYPE_TICKET covers both ticket classes. Any other object,
	 * including the trailing HashMap or null, falls through to TYPE_EMPTY.
	 */
	@Override
	public int getItemViewType(int position) {
		Object item = items.get(position);
		if (item instanceof Long) {
			return TYPE_DATE;
		}
		if (item instanceof RopRouteSearchResponse.RopRouteSearchBean) {
			return TYPE_ROUTE;
		}
		if (item instanceof RopTicketSearchBean || item instanceof ClientTicketProductVo) {
			return TYPE_TICKET;
		}
		if (item instanceof MineFavoritePageInfo.FavoriteData) {
			return TYPE_FAVORITE;
		}
		if (item instanceof HotelListModel.Hotels) {
			return TYPE_HOTEL;
		}
		if (item instanceof GrouponPageInfo.GrouponInfo) {
			return TYPE_GROUPON;
		}
		if (item instanceof ShipList) {
			return TYPE_SHIP;
		}
		if (item instanceof VisaDetail.VisaData) {
			return TYPE_VISA;
		}
		return TYPE_EMPTY;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay above the largest type constant (8). The list view keeps one recycle pool per
		// type, and each type index must be below this count.
		return 9;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtil.log("ViewHistoryListAdapter getView position:" + position + ",list.size():" + items.size());
		// Positions outside 0 to size-1 yield no view.
		if (position < 0 || position > items.size() - 1) {
			return null;
		}
		int viewType = getItemViewType(position);
		// This assumes the list ends with a HashMap, and any other type there throws
		// ClassCastException. For example, with [Long, route, Long, hotel, map] the header comes
		// from index 4.
		HashMap header_map = (HashMap) items.get(items.size() - 1); // 表头数据
		LogUtil.log("ViewHistoryListAdapter getView viewtype:" + viewType);
		if (viewType == TYPE_DATE) {
			// 奇数位置不显示日期item
			if (position % 2 != 0) {
				return null;
			}

			Long item = (Long) items.get(position);
			if (item == null) {
				return null;
			}
			DateItemHolder dateHolder = null;
			// 避免缓存view复用带来的BUG
			if (convertView != null && convertView.getTag() instanceof DateItemHolder) {
				dateHolder = (DateItemHolder) convertView.getTag();
			} else {
				dateHolder = new DateItemHolder();
				convertView = dateHolder.createView(context);
			}
			// Every part starts hidden, so a recycled date view keeps nothing from an earlier row.
			dateHolder.getHeaderView().setVisibility(View.GONE);
			dateHolder.getTopDividerView().setVisibility(View.GONE);
			dateHolder.getBottomDividerView().setVisibility(View.GONE);
			dateHolder.getDateView().setVisibility(View.GONE);
			dateHolder.getTimeView().setVisibility(View.GONE);
			// Position 0 always binds its date. A later date is compared with the Long two slots
			// back, the previous date slot, because dates and products alternate. If position 2
			// formats to the same day as position 0, bindDate is skipped and the view stays blank.
			if (position == 0) {
				dateHolder.bindDate(item, header_map, position);
			} else {
				DateUtils dateUtil = new DateUtils();
				String dateString = dateUtil.formatDate(new Date(item));
				Long itme2 = (Long) items.get(position - 2);
				dateUtil = new DateUtils();
				if (!dateString.equals(dateUtil.formatDate(new Date(itme2)))) {
					dateHolder.bindDate(item, header_map, position);
				}
			}
		} else if (viewType == TYPE_ROUTE) {
			RopRouteSearchResponse.RopRouteSearchBean item = (RopRouteSearchResponse.RopRouteSearchBean) items
					.get(position);
			if (item == null) {
				return null;
			}
			HolidayItemHolder holidayHolder = null;
			// 避免缓存view复用带来的BUG
			if (convertView != null && convertView.getTag() instanceof HolidayItemHolder) {
				holidayHolder = (HolidayItemHolder) convertView.getTag();
			} else {
				holidayHolder = new HolidayItemHolder();
				convertView = holidayHolder.createView(context);
			}

			holidayHolder.bindRoute(item);
			LogUtil.log("ViewHistoryListAdapter getView item:" + item.getProductName());
		} else if (viewType == TYPE_TICKET && !(items.get(position) instanceof ClientTicketProductVo)) {
			convertView = createEmptyView();
		} else if (viewType == TYPE_TICKET) {
			ClientTicketProductVo item = (ClientTicketProductVo) items.get(position);
			if (item == null) {
				return null;
			}
			// This branch ignores convertView and builds a new holder and view on every call.
			TicketProductItemHolder holder = new TicketProductItemHolder();
			convertView = holder.createView(context, true);
			holder.bindTicket(item, false);
		} else if (viewType == TYPE_FAVORITE) {
			MineFavoritePageInfo.FavoriteData item = (MineFavoritePageInfo.FavoriteData) items.get(position);
			LogUtil.log("ViewHistoryListAdapter getView item:" + item);
			if (item == null) {
				return null;
			}
			LogUtil.log("ViewHistoryListAdapter getView objectType:" + item.objectType);
			LogUtil.log("ViewHistoryListAdapter getView item:" + item.objectName);
			// objectType picks the holder for a favorite. Values not matched by any branch fall
			// through to a hidden empty view.
			if (item.objectType.equals("PLACE")) {
				TicketItemHolder favoriteHolder = new TicketItemHolder();
				convertView = favoriteHolder.createView(context, true);
				favoriteHolder.bindFavorite(item);
			} else if (item.objectType.equals("PRODUCT")) {
				HolidayItemHolder holidayHolder = null;
				// 避免缓存view复用带来的BUG
				if (convertView != null && convertView.getTag() instanceof HolidayItemHolder) {
					holidayHolder = (HolidayItemHolder) convertView.getTag();
				} else {
					holidayHolder = new HolidayItemHolder();
					convertView = holidayHolder.createView(context);
				}

				holidayHolder.bindFavorite(item);
			} else if (item.objectType.equals("HOTEL")) {
				HotelViewHolder hotelHolder = null;
				// 避免缓存view复用带来的BUG
				if (convertView != null && convertView.getTag() instanceof HotelViewHolder) {
					hotelHolder = (HotelViewHolder) convertView.getTag();
				} else {
					hotelHolder = new HotelViewHolder();
					convertView = hotelHolder.createView(context);
				}
				hotelHolder.bindFavorite(item, false);
			} else if (item.objectType.equals("TUANGOU")
					|| item.objectType.equals("SECKILL")) { // 秒杀复用团购的展示方案
				SaleItemHolder saleHolder = null;
				// 避免缓存view复用带来的BUG
				if (convertView != null && convertView.getTag() instanceof SaleItemHolder) {
					saleHolder = (SaleItemHolder) convertView.getTag();
				} else {
					saleHolder = new SaleItemHolder();
					convertView = saleHolder.createView(context);
				}
				saleHolder.bindFavorite(item, false);
			} else if ("SHIP".equals(item.objectType)) {
				// Like PLACE above, SHIP favorites always get a new view and skip reuse.
				ShipItemHolder shipHolder = new ShipItemHolder();
				convertView = shipHolder.createView(context);
				shipHolder.bindFavorite(item);
			} else if ("VISA".equals(item.objectType)) {

				VisaItemHolder visaHolder = null;
				// 避免缓存view复用带来的BUG
				if (convertView != null && convertView.getTag() instanceof VisaItemHolder) {
					visaHolder = (VisaItemHolder) convertView.getTag();
				} else {
					visaHolder = new VisaItemHolder();
					convertView = visaHolder.createView(context);
				}
				visaHolder.bindFavorite(item);
			} else {
				convertView = createEmptyView();
			}
		} else if (viewType == TYPE_HOTEL) {
			HotelListModel.Hotels item = (HotelListModel.Hotels) items.get(position);
			if (item == null) {
				return null;
			}
			HotelViewHolder hotelHolder = null;
			// 避免缓存view复用带来的BUG
			if (convertView != null && convertView.getTag() instanceof HotelViewHolder) {
				hotelHolder = (HotelViewHolder) convertView.getTag();
			} else {
				hotelHolder = new HotelViewHolder();
				convertView = hotelHolder.createView(context);
			}
			// The second and third arguments are passed as false and an empty string.
			hotelHolder.bindHotel(item, false, "");
			LogUtil.log("ViewHistoryListAdapter getView item:" + item.getName());
		} else if (viewType == TYPE_GROUPON) {
			GrouponPageInfo.GrouponInfo item = (GrouponPageInfo.GrouponInfo) items.get(position);
			if (item == null) {
				return null;
			}
			SaleItemHolder saleHolder = null;
			// 避免缓存view复用带来的BUG
			if (convertView != null && convertView.getTag() instanceof SaleItemHolder) {
				saleHolder = (SaleItemHolder) convertView.getTag();
			} else {
				saleHolder = new SaleItemHolder();
				convertView = saleHolder.createView(context);
			}
			saleHolder.bindGroupon(item);
		} else if (viewType == TYPE_SHIP) {
			ShipList item = (ShipList) items.get(position);
			if (item == null) {
				return null;
			}
			// Ship rows are never recycled, and each call builds a new holder.
			ShipListItemHolder holder = new ShipListItemHolder();
			convertView = holder.createView(context);
			holder.bindShip(item);
		} else if (viewType == TYPE_VISA) {
			VisaDetail.VisaData item = (VisaDetail.VisaData) items.get(position);
			LogUtil.log("ViewHistoryListAdapter visaData:" + item.goodsId);
			if (item == null) {
				return null;
			}
			VisaItemHolder visaHolder = null;
			// 避免缓存view复用带来的BUG
			if (convertView != null && convertView.getTag() instanceof VisaItemHolder) {
				visaHolder = (VisaItemHolder) convertView.getTag();
			} else {
				visaHolder = new VisaItemHolder();
				convertView = visaHolder.createView(context);
			}
			// The string "history" is passed through to the visa holder together with the item.
			visaHolder.bindHistory(item, "history");
		} else {
			convertView = createEmptyView();
			LogUtil.log("ViewHistoryListAdapter getView item " + " else:");
		}

		return convertView;
	}

	/**
	 * Builds an invisible placeholder for items that have no layout. The Integer tag 1 fails every
	 * holder instanceof check, so later rows never treat this view as a cached holder.
	 */
	public View createEmptyView() {
		View convertView = new View(context);
		convertView.setTag(1);
		convertView.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Stores the caller's list itself, so later changes to it show up here. Rebinding the list
	 * view is left to the caller.
	 */
	public void setItems(List<Object> items) {
		this.items = items;
	}
}
