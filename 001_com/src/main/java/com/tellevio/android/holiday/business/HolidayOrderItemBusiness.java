/*
 * Chooses which HolidayOrderItem implementation renders a package's section of the order form,
 * from the PackageData's groupType and categoryId. The UPDATE and CHANGE group types are checked
 * before any category. Otherwise categoryId is compared with category keys in turn, and the first
 * match decides. A final step replaces the choice for hotels and tickets when the fragment is in
 * wine-scene mode and that mode is not disabled. Null data, or an id that matches nothing, gives
 * null.
 */
package com.tellevio.android.holiday.business;

import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.v6.PackageData;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.util.ClassVerifier;

/**
 * Item的工厂类
 */
public class HolidayOrderItemBusiness{

	public HolidayOrderItemBusiness() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * The fragment must not be null, because isWineScene is called on it whenever data is
	 * non-null.
	 */
	public static HolidayOrderItem createItem(HolidayFillOrderFragment fragment, PackageData data) {
		HolidayOrderItem item = null;
		if (data == null) {
			return null;
		}
		// id is boxed to a Long for each getKey().equals comparison, so a match needs a key that
		// is an equal Long.
		final long id = data.categoryId;
		String type = data.groupType;
		//更新模块
		if (EnumCategoryCodeType.UPDATE.getCode().equals(type)) {
			item = new HolidayOrderItemUpdate(fragment, data);
		}
		//切换模块
		else if (EnumCategoryCodeType.CHANGE.getCode().equals(type)) {
			// Within the CHANGE group, the CHANGE key picks the hotel item and any other id picks
			// the hotel package item.
			if (EnumCategoryCodeType.CHANGE.getKey().equals(id)) {
				item = new HolidayOrderItemHotel(fragment, data);
			} else {
				item = new HolidayOrderItemHotelPackage(fragment, data);
			}
		}
		// 酒店
		else if (EnumCategoryCodeType.category_hotel.getKey().equals(id)) {
			item = new HolidayOrderItemHotel(fragment, data);
		}
		// 线路
		else if ((EnumCategoryCodeType.category_route_freedom.getKey().equals(id))
				|| (EnumCategoryCodeType.category_route_group.getKey().equals(id))
				|| (EnumCategoryCodeType.category_route_local.getKey().equals(id))
				|| (EnumCategoryCodeType.category_route.getKey().equals(id))
				) {
			// All four route categories share the line item.
			item = new HolidayOrderItemLine(fragment, data);
		}
		// 增加服务
		else if (EnumCategoryCodeType.ADDITION.getKey().equals(id)) {
			item = new HolidayOrderItemAddition(fragment, data);
		}
		// 门票
		else if (EnumCategoryCodeType.category_single_ticket.getKey().equals(id)) {
			// Single tickets and other tickets both use the ticket item.
			item = new HolidayOrderItemTicket(fragment, data);
		}
		// 其他票
		else if (EnumCategoryCodeType.category_other_ticket.getKey().equals(id)) {
			item = new HolidayOrderItemTicket(fragment, data);
		}
		// 交通
		else if (EnumCategoryCodeType.category_traffic.getKey().equals(id)) {
			// Every traffic category uses HolidayOrderItemTraffic except category_traffic_app,
			// which gets HolidayOrderItemTrafficNew.
			item = new HolidayOrderItemTraffic(fragment, data);
		}
		// 交通(新的，app端)
		else if (EnumCategoryCodeType.category_traffic_app.getKey().equals(id)) {
			item = new HolidayOrderItemTrafficNew(fragment, data);
		}
		// 飞机
		else if (EnumCategoryCodeType.category_traffic_aeroplane.getKey().equals(id)) {
			item = new HolidayOrderItemTraffic(fragment, data);
		}
		// 其他飞机
		else if (EnumCategoryCodeType.category_traffic_aero_other.getKey().equals(id)) {
			item = new HolidayOrderItemTraffic(fragment, data);
		}
		// 火车
		else if (EnumCategoryCodeType.category_traffic_train.getKey().equals(id)) {
			item = new HolidayOrderItemTraffic(fragment, data);
		}
		// 其他火车
		else if (EnumCategoryCodeType.category_traffic_train_other.getKey().equals(id)) {
			item = new HolidayOrderItemTraffic(fragment, data);
		}
		// 大巴
		else if (EnumCategoryCodeType.category_traffic_bus.getKey().equals(id)) {
			item = new HolidayOrderItemTraffic(fragment, data);
		}
		// 其他大巴
		else if (EnumCategoryCodeType.category_traffic_bus_other.getKey().equals(id)) {
			item = new HolidayOrderItemTraffic(fragment, data);
		}
		// 船
		else if (EnumCategoryCodeType.category_traffic_ship.getKey().equals(id)) {
			item = new HolidayOrderItemTraffic(fragment, data);
		}
		// 其他船
		else if (EnumCategoryCodeType.category_traffic_ship_other.getKey().equals(id)) {
			item = new HolidayOrderItemTraffic(fragment, data);
		}
		// 自由行(机+酒)
		else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(id)
				|| EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(id)
				) {
			item = new HolidayOrderItemHotelPackage(fragment, data);
		}
		// 酒景场景下，酒店和门票使用特殊样式的Item
		if (fragment.isWineScene() && ! fragment.isWineSceneDisabled()) {
			// This runs after the chain above and overrides its result, even one chosen by group
			// type; e.g. groupType UPDATE with the category_hotel id ends as a wine-scene hotel
			// item.
			if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(id)
					|| EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(id)
					|| EnumCategoryCodeType.category_hotel.getKey().equals(id)) {
				item = new HolidayOrderWineSceneHotelItem(fragment, data);
			}
			// Both ticket categories switch to the wine-scene ticket item.
			if (EnumCategoryCodeType.category_single_ticket.getKey().equals(id)
					|| EnumCategoryCodeType.category_other_ticket.getKey().equals(id)) {
				item = new HolidayOrderWineSceneTicketItem(fragment, data);
			}
		}
		return item;
	}
}
