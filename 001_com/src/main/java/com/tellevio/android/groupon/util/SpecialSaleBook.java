/*
 * Starts booking from a special-sale detail page by packing the sale's fields into a Bundle and
 * opening the booking or date-selection screen for its product type. bookProduct2 books the
 * product described by a GroupBuyDetail and handles ticket, route and cruise types.
 * bookSellPackage books one chosen sell package of a route product, taking product-level data from
 * the package and sale-level data such as saleId and branchType from the detail. Both record the
 * sale through RequestSignUtil before navigating. For routes, both also send clientQuantity limits
 * converted by the matching toClientQuantity overload. The receiving screens read every value from
 * the Bundle stored under the "bundle" extra.
 */
package com.tellevio.android.groupon.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tellevio.android.groupon.model.SpecialComboModel;
import com.tellevio.android.groupon.model.SpecialDetailModel;
import com.tellevio.android.holiday.activity.HolidayDateSelectAbroadActivity;
import com.tellevio.android.holiday.activity.HolidayDateSelectAroundActivity;
import com.tellevio.android.holiday.activity.HolidayDateSelectDomesticActivity;
import com.tellevio.android.holiday.activity.HolidayDetailActivity;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.base.ClientQuantity;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.router.ActivityRouter;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.RequestSignUtil;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.ship.activity.ShipBarnSelectFragmentActivity;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;

public class SpecialSaleBook {

    public SpecialSaleBook() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Returns without any tracking or navigation when productType or productId is empty. Tickets
     * go through ActivityRouter by path and return early. ROUTE and CRUISE set an explicit
     * activity class and fall through to the shared startActivity at the end. specialDetailModel
     * must not be null, and for ROUTE its clientQuantity must not be null either, because
     * toClientQuantity reads its fields directly.
     */
    public static void bookProduct2(Context context, SpecialDetailModel.GroupBuyDetail specialDetailModel) {
        LogUtil.log("GrouponDetailFragment...bookProduct()...start...");
        if (StringUtils.isEmpty(specialDetailModel.productType) || StringUtils.isEmpty(specialDetailModel.productId))
            return;
        // The statistics event is sent only here; bookSellPackage records the sale but sends no
        // event.
        StatisticsUtil.onEvent(context,"D009","GrouponDetailiTicket_bookOrder");
        // Runs for every product type once both ids are present, and before any intent is built,
        // so the sale is recorded even if navigation later throws.
        RequestSignUtil.recordSale(context,specialDetailModel.saleChannel,specialDetailModel.saleId,specialDetailModel.branchType,specialDetailModel.seckillPk);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtra("bundle", bundle);
        bundle.putString("productId", specialDetailModel.productId);

        //门票
        if (specialDetailModel.productType.equals("TICKET")) {
            LogUtil.log("ticket......type: " + specialDetailModel.productType);
            bundle.putString("from", "from_group_ticket");
            LogUtil.log("......combProductId: " + specialDetailModel.combProductId);
            LogUtil.log("......suppGoodsId: " + specialDetailModel.suppGoodsId);

            ArrayList<Long> suppGoodsIdlist = new ArrayList<Long>();
            // A positive combProductId marks a combined ticket. In that case the goods list holds
            // the extra ticket goods ids and is sent only when non-empty, and combProductId
            // travels as a string, e.g. 1024 becomes "1024". Otherwise the list holds just the
            // single suppGoodsId.
            if(specialDetailModel.combProductId > 0){
                if (specialDetailModel.combTicketGoodsIds != null && !specialDetailModel.combTicketGoodsIds.isEmpty()) {
                    suppGoodsIdlist.addAll(specialDetailModel.combTicketGoodsIds);//添加套票 附加产品id
                    bundle.putSerializable("goodsId", suppGoodsIdlist);
                }
                bundle.putString("combProductId", Long.toString(specialDetailModel.combProductId));//套票 产品子类id
            }else{
                suppGoodsIdlist.add(specialDetailModel.suppGoodsId);
                bundle.putSerializable("goodsId", suppGoodsIdlist);
            }
            bundle.putString("productName", specialDetailModel.productName);//产品名称
            // Navigation here uses a route path rather than intent.setClass. The return skips the
            // shared startActivity below, which for this branch would be called on an intent with
            // no target class.
            ActivityRouter.navigate(context, "ticket/TicketOrderFillActivity", intent);
            return;
        }
        //跟团游
        else if (specialDetailModel.productType.equals("ROUTE")) {
            LogUtil.log("......type: " + specialDetailModel.productType);
            int category = specialDetailModel.bizCategoryId;

            // The target screen depends on routeBizType. Abroad routes whose bizCategoryId equals
            // the local-route category key open HolidayDateSelectAroundActivity, and so do routes
            // that are neither abroad nor domestic. Other abroad routes open
            // HolidayDateSelectAbroadActivity, and domestic routes open
            // HolidayDateSelectDomesticActivity. Only the abroad non-local case sends no
            // bizCategoryId.
            if(RouteTypeChecker.isAbroad(specialDetailModel.routeBizType)) {
                if (EnumCategoryCodeType.category_route_local.getKey() == (long) category) {
                    intent.setClass(context, HolidayDateSelectAroundActivity.class);//当地参团
                    bundle.putInt("bizCategoryId",category);
                } else {
                    intent.setClass(context, HolidayDateSelectAbroadActivity.class);//出境跟团
                }
            }else if(RouteTypeChecker.isDomestic(specialDetailModel.routeBizType)) {
                intent.setClass(context, HolidayDateSelectDomesticActivity.class);//国内跟团
                bundle.putInt("bizCategoryId",category);
            }else{
                intent.setClass(context, HolidayDateSelectAroundActivity.class);//当地参团
                bundle.putInt("bizCategoryId",category);
            }
            bundle.putString("from", "from_group_holiday");//跟团游来源
            bundle.putString("productName",specialDetailModel.productName);//产品名称
            bundle.putBoolean("category_route_hotelcomb", specialDetailModel.combHotelFlag);//跟团游类别/自由组合
            bundle.putBoolean("from_holiday_detail", true);
            bundle.putBoolean("packageTypeFlag", specialDetailModel.packageTypeFlag);

            //使用自由组合时
            LogUtil.log("......" + specialDetailModel.combHotelFlag);
            // Both branches send clientQuantity; the free-combination case also sends the base
            // adult and child counts.
            if (specialDetailModel.combHotelFlag) {
                bundle.putInt("baseAdultQuantity", specialDetailModel.baseAdultQuantity);
                bundle.putInt("baseChildQuantity", specialDetailModel.baseChildQuantity);
                LogUtil.log("......00:" + specialDetailModel.baseAdultQuantity);
                //人员数量
                bundle.putSerializable("clientQuantity", toClientQuantity(specialDetailModel.clientQuantity));
            } else {
                LogUtil.log("......11:" + specialDetailModel.clientQuantity);
                bundle.putSerializable("clientQuantity", toClientQuantity(specialDetailModel.clientQuantity));
            }
            bundle.putString("branchType", specialDetailModel.branchType);
            bundle.putString("saleId", specialDetailModel.saleId);

            bundle.putInt("flag", HolidayDetailActivity.ALT_REQUEST_CODE);
            // routeType carries the raw routeBizType, the same value used above to pick the target
            // screen.
            bundle.putString("routeType", specialDetailModel.routeBizType);

            LogUtil.log("......branchType:" + specialDetailModel.branchType + ",,,saleId:" + specialDetailModel.saleId);
        }	//邮轮
        else if (specialDetailModel.productType.equals("CRUISE")) {
            LogUtil.log("......type: " + specialDetailModel.productType + ",,,specDate: " + specialDetailModel.specDate);
            intent.setClass(context, ShipBarnSelectFragmentActivity.class);
            bundle.putString("from", "from_group_ship");//来源
            bundle.putString("specDate", specialDetailModel.specDate);
            bundle.putString("title", specialDetailModel.productName);
        }
        LogUtil.log("GrouponDetailFragment " + "bookProduct()...productID: " + specialDetailModel.productId + ",,," + specialDetailModel.productName + ",,," + specialDetailModel.productType);
        // Reached by ROUTE, CRUISE and any other non-ticket type; only ROUTE and CRUISE have set a
        // target class and product-specific extras by this point.
        context.startActivity(intent);
    }

    /**
     * Copies the six limits (minimum and maximum for adults, children and total) from the detail
     * model's ClientQuantity into the ClientQuantity bean that the date screens receive through
     * putSerializable; cq must not be null.
     */
    public static ClientQuantity toClientQuantity(SpecialDetailModel.ClientQuantity cq){
        ClientQuantity clientQuantity = new ClientQuantity();
        clientQuantity.setMaxAdultQuantity(cq.maxAdultQuantity);
        clientQuantity.setMaxChildQuantity(cq.maxChildQuantity);
        clientQuantity.setMaxQuantity(cq.maxQuantity);
        clientQuantity.setMinAdultQuantity(cq.minAdultQuantity);
        clientQuantity.setMinChildQuantity(cq.minChildQuantity);
        clientQuantity.setMinQuantity(cq.minQuantity);
        return clientQuantity;
    }


    /**
     * Books one sell package of the sale. Returns early when productType or the package's
     * productId is empty, or when the detail's phoneFlag is set, and records nothing in those
     * cases. Only ROUTE products get a target class and extras; for any other type the intent
     * carries just productId when it reaches startActivity. For ROUTE, the package's client
     * quantity must not be null.
     */
    public static void bookSellPackage(Context context, SpecialComboModel.SellPackageList sellPackage, SpecialDetailModel.GroupBuyDetail specialDetailModel) {
        LogUtil.log("GrouponDetailFragment...bookProduct()...start...");
        if (StringUtils.isEmpty(specialDetailModel.productType) || StringUtils.isEmpty(sellPackage.productId) || specialDetailModel.phoneFlag)
            return;
        RequestSignUtil.recordSale(context,specialDetailModel.saleChannel,specialDetailModel.saleId,specialDetailModel.branchType,specialDetailModel.seckillPk);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Unlike bookProduct2, productId comes from the chosen package, not from the detail.
        bundle.putString("productId", sellPackage.productId);
        //跟团游
        if (specialDetailModel.productType.equals("ROUTE")) {
            LogUtil.log("......type: " + specialDetailModel.productType);
            int category = specialDetailModel.bizCategoryId;
            // Same screen choice as in bookProduct2, still driven by the detail's routeBizType and
            // bizCategoryId rather than by the package.
            if(RouteTypeChecker.isAbroad(specialDetailModel.routeBizType)) {
                if (category == EnumCategoryCodeType.category_route_local.getKey()) {
                    intent.setClass(context, HolidayDateSelectAroundActivity.class);//当地参团
                    bundle.putInt("bizCategoryId",category);
                } else {
                    intent.setClass(context, HolidayDateSelectAbroadActivity.class);//出境跟团
                }
            }else if(RouteTypeChecker.isDomestic(specialDetailModel.routeBizType)) {
                intent.setClass(context, HolidayDateSelectDomesticActivity.class);//国内跟团
                bundle.putInt("bizCategoryId",category);
            }else{
                intent.setClass(context, HolidayDateSelectAroundActivity.class);//当地参团
                bundle.putInt("bizCategoryId",category);
            }
            bundle.putString("from", "from_group_holiday");//跟团游来源
            // Product name, the free-combination flag and the base quantities come from the
            // package, while packageTypeFlag, branchType, saleId and routeType come from the
            // detail.
            bundle.putString("productName",sellPackage.productName);//产品名称
            bundle.putBoolean("category_route_hotelcomb", sellPackage.combHotelFlag);//跟团游类别/自由组合
            bundle.putBoolean("from_holiday_detail", true);
            bundle.putBoolean("packageTypeFlag", specialDetailModel.packageTypeFlag);

            //使用自由组合时
            LogUtil.log("......" + sellPackage.combHotelFlag);
            if (sellPackage.combHotelFlag) {
                bundle.putInt("baseAdultQuantity", sellPackage.baseAdultQuantity);
                bundle.putInt("baseChildQuantity", sellPackage.baseChildQuantity);
                LogUtil.log("......00:" + sellPackage.baseAdultQuantity);
                //人员数量
                bundle.putSerializable("clientQuantity", toClientQuantity(sellPackage.getClientQuantity()));
            } else {
                LogUtil.log("......11:" + sellPackage.getClientQuantity());
                bundle.putSerializable("clientQuantity", toClientQuantity(sellPackage.getClientQuantity()));
            }

            bundle.putString("branchType", specialDetailModel.branchType);
            bundle.putString("saleId", specialDetailModel.saleId);
            bundle.putInt("flag", HolidayDetailActivity.ALT_REQUEST_CODE);
            bundle.putString("routeType", specialDetailModel.routeBizType);
            LogUtil.log("......branchType:" + specialDetailModel.branchType + ",,,saleId:" + specialDetailModel.saleId);
            // tntSellPackageId is the one extra that only this method sends.
            bundle.putString("tntSellPackageId", sellPackage.tntSellPackageId);
        }

        LogUtil.log("GrouponDetailFragment " + "bookProduct()...productID: " + sellPackage.productId + ",,," + sellPackage.productName + ",,," + specialDetailModel.productType);
        // Here the Bundle is attached after all of its values have been put.
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }
    /**
     * Performs the same six-field copy as the other overload, for the combo model's
     * ClientQuantity. If ClientQuantity gains a field, both overloads must copy it.
     */
    public static ClientQuantity toClientQuantity(SpecialComboModel.ClientQuantity cq){
        ClientQuantity clientQuantity = new ClientQuantity();
        clientQuantity.setMaxAdultQuantity(cq.maxAdultQuantity);
        clientQuantity.setMaxChildQuantity(cq.maxChildQuantity);
        clientQuantity.setMaxQuantity(cq.maxQuantity);
        clientQuantity.setMinAdultQuantity(cq.minAdultQuantity);
        clientQuantity.setMinChildQuantity(cq.minChildQuantity);
        clientQuantity.setMinQuantity(cq.minQuantity);
        return clientQuantity;
    }
}
