/*
 * Picks the order-form section class for one package entry, checking groupType first and then
 * categoryId. Each branch builds the "New" variant when the fragment reports an outbound or
 * inbound line, and the older class otherwise. Traffic is the exception and always uses a single
 * class. After that choice, a wine-scene route that does not come from a group holiday replaces
 * the result for hotel, hotel-combo and ticket categories with dedicated classes.
 */
package com.tellevio.android.holiday.business.base;

import com.tellevio.android.holiday.business.HolidayOrderItemAddition;
import com.tellevio.android.holiday.business.HolidayOrderItemAdditionNew;
import com.tellevio.android.holiday.business.HolidayOrderItemFlight;
import com.tellevio.android.holiday.business.HolidayOrderItemFlightNew;
import com.tellevio.android.holiday.business.HolidayOrderItemHotel;
import com.tellevio.android.holiday.business.HolidayOrderItemHotelComb;
import com.tellevio.android.holiday.business.HolidayOrderItemHotelCombNew;
import com.tellevio.android.holiday.business.HolidayOrderItemHotelNew;
import com.tellevio.android.holiday.business.HolidayOrderItemHotelWineScene;
import com.tellevio.android.holiday.business.HolidayOrderItemRoute;
import com.tellevio.android.holiday.business.HolidayOrderItemRouteNew;
import com.tellevio.android.holiday.business.HolidayOrderItemTicket;
import com.tellevio.android.holiday.business.HolidayOrderItemTicketNew;
import com.tellevio.android.holiday.business.HolidayOrderItemTicketWineScene;
import com.tellevio.android.holiday.business.HolidayOrderItemTraffic;
import com.tellevio.android.holiday.business.HolidayOrderItemUpdate;
import com.tellevio.android.holiday.business.HolidayOrderItemUpdateNew;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.v6.PackageData;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.util.ClassVerifier;

public class HolidayOrderItemBusiness {

	public HolidayOrderItemBusiness() {
		if (ClassVerifier.preventVerify) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * fragment must be non-null because it is dereferenced; a null packageData, or a category that
	 * no branch matches, returns null.
	 */
	public static HolidayOrderItem create(HolidayFillOrderFragment fragment, PackageData packageData) {
		HolidayOrderItem result = null;
		if (packageData != null) {
			long categoryId = packageData.categoryId;
			String groupType = packageData.groupType;

			boolean isNewsMsg = fragment.isOutboundLine()||fragment.isInboundLine();

			// groupType is tested before categoryId, so an UPDATE or CHANGE group wins over any
			// category; a null groupType simply fails both equals checks.
			if (EnumCategoryCodeType.UPDATE.getCode().equals(groupType)) {
				result = isNewsMsg ? new HolidayOrderItemUpdateNew(fragment, packageData) : new HolidayOrderItemUpdate(fragment, packageData);
			}
			else if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
				// Inside a CHANGE group, a categoryId equal to CHANGE's own key builds a hotel
				// section, and any other categoryId builds a hotel-combo section.
				if(EnumCategoryCodeType.CHANGE.getKey().equals(categoryId)){
					result = isNewsMsg ? new HolidayOrderItemHotelNew(fragment, packageData) : new HolidayOrderItemHotel(fragment, packageData);
				}else{
					result = isNewsMsg ? new HolidayOrderItemHotelCombNew(fragment, packageData) : new HolidayOrderItemHotelComb(fragment, packageData);
				}
			}
			// 酒店
			else if (EnumCategoryCodeType.category_hotel.getKey().equals(
					categoryId)) {
				result = isNewsMsg ? new HolidayOrderItemHotelNew(fragment, packageData) : new HolidayOrderItemHotel(fragment, packageData);
			}
			// 行程（路线）
			else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)
					|| EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)
					|| EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)
					|| EnumCategoryCodeType.category_route.getKey().equals(categoryId)) {
				result = isNewsMsg ? new HolidayOrderItemRouteNew(fragment, packageData) : new HolidayOrderItemRoute(fragment, packageData);
			}
			// 加价购
			else if (EnumCategoryCodeType.ADDITION.getKey().equals(categoryId)) {
				result = isNewsMsg ? new HolidayOrderItemAdditionNew(fragment, packageData) : new HolidayOrderItemAddition(fragment, packageData);
			}
			// 门票
			else if (EnumCategoryCodeType.category_single_ticket.getKey().equals(
					categoryId)
					|| EnumCategoryCodeType.category_other_ticket.getKey().equals(
							categoryId)) {
				result = isNewsMsg ? new HolidayOrderItemTicketNew(fragment, packageData) : new HolidayOrderItemTicket(fragment, packageData);
			}
			// 交通
			else if (EnumCategoryCodeType.category_traffic.getKey().equals(
					categoryId)
					|| EnumCategoryCodeType.category_traffic_aeroplane.getKey().equals(
							categoryId)
					|| EnumCategoryCodeType.category_traffic_aero_other.getKey().equals(
							categoryId)
					|| EnumCategoryCodeType.category_traffic_train.getKey().equals(
							categoryId)
					|| EnumCategoryCodeType.category_traffic_train_other.getKey().equals(
							categoryId)
					|| EnumCategoryCodeType.category_traffic_bus.getKey().equals(
							categoryId)
					|| EnumCategoryCodeType.category_traffic_bus_other.getKey().equals(
							categoryId)
					|| EnumCategoryCodeType.category_traffic_ship.getKey().equals(
							categoryId)
					|| EnumCategoryCodeType.category_traffic_ship_other.getKey().equals(
							categoryId)) {
				// Traffic categories ignore isNewsMsg and always get this single implementation.
				result = new HolidayOrderItemTraffic(fragment, packageData);
			}
			// 机票
			else if (EnumCategoryCodeType.category_traffic_app.getKey().equals(
					categoryId)) {
				result = isNewsMsg ? new HolidayOrderItemFlightNew(fragment, packageData) : new HolidayOrderItemFlight(fragment, packageData);
			}
			// 酒店套餐
			else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(
					categoryId)||EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(
							categoryId)) {
				result = isNewsMsg ? new HolidayOrderItemHotelCombNew(fragment, packageData) : new HolidayOrderItemHotelComb(fragment, packageData);
			}
			
			// Runs after the chain, so it overrides whatever was picked, even a result chosen by
			// groupType; for example, an UPDATE group with the hotel category becomes a wine-scene
			// hotel section here.
			if(fragment.isWineSceneRoute() && !fragment.isFromGroupHoliday()) { // 酒加景
				if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(
						categoryId)||EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(
								categoryId) || EnumCategoryCodeType.category_hotel.getKey().equals(
										categoryId)) {//酒店
					result = new HolidayOrderItemHotelWineScene(fragment, packageData);
				}
				// category_comb_ticket is matched only here, so outside a wine-scene route it
				// yields null unless groupType already chose a class.
				if(EnumCategoryCodeType.category_single_ticket.getKey().equals(
						categoryId) || EnumCategoryCodeType.category_other_ticket.getKey().equals(
								categoryId) || EnumCategoryCodeType.category_comb_ticket.getKey().equals(
										categoryId)) {//门票
					result = new HolidayOrderItemTicketWineScene(fragment, packageData);
				}
			}
		}
		// May be null, so callers need to check before using the item.
		return result;
	}
}
