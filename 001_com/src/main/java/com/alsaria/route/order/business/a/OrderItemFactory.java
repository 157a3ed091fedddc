/*
 * Chooses the OrderItem implementation that renders one package on the fill-order fragment. The
 * package's groupType is checked first and its categoryId second. In most branches the fragment's
 * outbound-or-inbound flag picks between two alternative implementations. After that chain, a
 * scene check on the fragment can replace the hotel and ticket choices with dedicated items. The
 * result is null when the package data is null, or when no branch matches and the scene override
 * does not apply.
 */
package com.alsaria.route.order.business.a;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.route.bean.PackageData;
import com.alsaria.route.order.business.HolidayOrderItemTraffic;
import com.alsaria.route.order.business.HolidayFillOrderModule;
import com.alsaria.route.order.business.HolidayPackageOrderHelper;
import com.alsaria.route.order.business.HolidayFillOrderModule2;
import com.alsaria.route.order.business.TicketOrderSection;
import com.alsaria.route.order.business.TicketOrderAdapterBuilder;
import com.alsaria.route.order.business.PackageSelectModule;
import com.alsaria.route.order.business.HolidayOrderUpdateHelper;
import com.alsaria.route.order.business.HolidayPackageAddonPresenter;
import com.alsaria.route.order.business.FillOrderAdditionHelper;
import com.alsaria.route.order.business.FlightSelectItem;
import com.alsaria.route.order.business.HolidayFillOrderModule3;
import com.alsaria.route.order.business.HolidayFillOrderModule4;
import com.alsaria.route.order.business.HolidayHotelCombPresenter;
import com.alsaria.route.order.business.HolidayHotelOrderPresenter;
import com.alsaria.route.order.business.HolidayWineSceneHotelHelper;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;

/**
 * @target 返回Holiday所有的Item类型
 */
public class OrderItemFactory {

	public static OrderItem create(HolidayFillOrderFragment fragment,PackageData packageData) {
		// Stays null when no branch below matches, and that null is what the caller receives.
		OrderItem oi = null;
		if (packageData == null)//数据为空返回
			return null;

		long categoryId = packageData.categoryId;//分类
		String productType = packageData.groupType;//分组类型
		// True for both outbound and inbound lines; when true, each ternary below takes its first
		// constructor.
		boolean isHoliday = fragment.isOutboundLine() || fragment.isInboundLine();

		// groupType is tested before any category branch, so an UPDATE or CHANGE package gets its
		// group item whatever its categoryId is.
		if (EnumCategoryCodeType.UPDATE.getCode().equals(productType)) {
			oi = isHoliday ? new HolidayOrderUpdateHelper(fragment,packageData) : new PackageSelectModule(fragment,packageData);
		} else if (EnumCategoryCodeType.CHANGE.getCode().equals(productType)) {
			// Within a CHANGE group, a categoryId equal to CHANGE's own key maps to the same hotel
			// items as the category_hotel branch; any other id maps to the hotel-combo items.
			if (EnumCategoryCodeType.CHANGE.getKey().equals(categoryId)) {
				oi = isHoliday ? new HolidayHotelOrderPresenter(fragment,packageData) : new HolidayFillOrderModule3(fragment,packageData);
			} else {
				oi = isHoliday ? new HolidayHotelCombPresenter(fragment,packageData): new HolidayFillOrderModule4(fragment,packageData);
			}
		} else if (EnumCategoryCodeType.category_hotel.getKey().equals(categoryId)) {//酒店
			oi = isHoliday ? new HolidayHotelOrderPresenter(fragment,packageData) : new HolidayFillOrderModule3(fragment,packageData);
		} else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)//自由行
				|| EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)//跟团游
				|| EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)//当地游
				|| EnumCategoryCodeType.category_route.getKey().equals(categoryId)) {     
			oi =isHoliday ? new HolidayPackageOrderHelper(fragment,packageData) : new HolidayFillOrderModule(fragment,packageData);
		} else if(EnumCategoryCodeType.ADDITION.getKey().equals(categoryId)) {     //附加
			oi =isHoliday ? new FillOrderAdditionHelper(fragment,packageData): new HolidayPackageAddonPresenter(fragment,packageData);
		} else if(EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
				||EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)){
			oi =isHoliday?new TicketOrderSection(fragment,packageData):new HolidayFillOrderModule2(fragment,packageData);
		} else if(EnumCategoryCodeType.category_traffic.getKey().equals(categoryId)
				||EnumCategoryCodeType.category_traffic_aeroplane.getKey().equals(categoryId)
				||EnumCategoryCodeType.category_traffic_aero_other.getKey().equals(categoryId)
				||EnumCategoryCodeType.category_traffic_train.getKey().equals(categoryId)
				||EnumCategoryCodeType.category_traffic_train_other.getKey().equals(categoryId)
				||EnumCategoryCodeType.category_traffic_bus.getKey().equals(categoryId)
				||EnumCategoryCodeType.category_traffic_bus_other.getKey().equals(categoryId)
				||EnumCategoryCodeType.category_traffic_ship.getKey().equals(categoryId)
				||EnumCategoryCodeType.category_traffic_ship_other.getKey().equals(categoryId)){//交通
			// The traffic categories and the app flight category ignore isHoliday and each map to
			// a single class.
			oi = new HolidayOrderItemTraffic(fragment,packageData);
		}else if(EnumCategoryCodeType.category_traffic_app.getKey().equals(categoryId)){
			oi = new FlightSelectItem(fragment,packageData);
		}else if(EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)//酒店套餐
				||EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)){//酒店套餐
			oi = isHoliday?new HolidayHotelCombPresenter(fragment,packageData):new HolidayFillOrderModule4(fragment,packageData);
		}

		// Runs after the chain, so for the listed categories it overrides the isHoliday choice
		// made above whenever the fragment is a route hotel-or-wine case that is not a special
		// sell.
		if(fragment.isRouteHotelOrWine()&&!fragment.isSpecialSell()){//此场景下酒店和门票替换为专用Item
			if(EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)||EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)||EnumCategoryCodeType.category_hotel.getKey().equals(categoryId)){
				oi = new HolidayWineSceneHotelHelper(fragment,packageData);
			}

			// category_comb_ticket is tested only here, so outside this scene it yields null
			// unless its groupType is UPDATE or CHANGE.
			if(EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)||EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
					||EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId)) {
				oi = new TicketOrderAdapterBuilder(fragment,packageData);
			}

		}
		return oi;
	}

}
