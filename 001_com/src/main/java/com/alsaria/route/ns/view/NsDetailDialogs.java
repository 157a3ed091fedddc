/*
 * Builds and shows modal detail pop-ups for a hotel room, a scenic-spot ticket and a ticket type,
 * and fills an already inflated hotel-package pop view. Each show method chains a NiceDialog with
 * a layout, a convert listener and a view listener. The convert listener binds DTO fields into
 * views, mostly revealing a section only when its data is present, and the view listener wires the
 * close controls to dismiss. The room pop-up renders the flat bean list from buildRoomDetailItems
 * in a two-column grid. The package pop loads an optional detail page into an embedded WebView
 * through loadPopWebView and PopupWebViewClient, which toggle loading and error views, and its
 * book button routes through jumpToBook to one of two booking activities depending on the presale
 * flag. The class keeps no fields, so all state lives in the listener closures.
 */
package com.alsaria.route.ns.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import android.support.v4.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.webview.WebViewHelper;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.dialog.fragment.BaseNiceDialog;
import com.alsaria.android.foundation.uikit.dialog.fragment.NiceDialog;
import com.alsaria.android.foundation.uikit.dialog.fragment.OnViewClickListener;
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewConvertListener;
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewHolder2;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.route.R;
import com.alsaria.route.bean.HotelBranchDetailBean;
import com.alsaria.route.ns.bean.ComPhotoDTO;
import com.alsaria.route.ns.bean.DayPriceDTO;
import com.alsaria.route.ns.bean.DockTicketPriceCalendarResultDTO;
import com.alsaria.route.ns.bean.HotelDockGoodsTimePriceDto;
import com.alsaria.route.ns.bean.HotelRoomDTO;
import com.alsaria.route.ns.bean.ImageBaseDTO;
import com.alsaria.route.ns.bean.NsHotelPackageDetailInfo;
import com.alsaria.route.ns.bean.NsProductMainInfo;
import com.alsaria.route.ns.bean.ObtainInfoDTO;
import com.alsaria.route.ns.bean.ProductPackageHotelDTO;
import com.alsaria.route.ns.bean.ScenicTicketResourceDTO;
import com.alsaria.route.ns.bean.TicketResourceDTO;
import com.alsaria.route.ns.bean.TicketResourceLangDTO;
import com.alsaria.route.ns.bean.TmhInfoDTO;
import com.alsaria.route.ns.book.hotelPackageBook.HotelPackageBookActivity;
import com.alsaria.route.ns.book.preBook.NsHolidayPreSellBookActivity;
import com.alsaria.route.ns.detail.adapter.ItemDecroation.NsRecyclerViewDecoration;
import com.alsaria.route.ns.detail.adapter.NsHotelBranchDetailAdapter;
import com.alsaria.route.ns.detail.adapter.NsHotelCombinePopAdapter;
import com.alsaria.route.ns.detail.adapter.NsServiceTypeAdapter;
import com.alsaria.route.ns.detail.hotelScene.resources.HotelResourceUtils;
import com.alsaria.route.order.group.base.RecyclerViewCornerRadius;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 显示房型详情、景点门票详情、门票详情、酒店套餐详情弹窗的工具类
 */
public class NsDetailDialogs {

    /**
     * 显示房型详情弹窗
     */
    public static void showRoomDetailDialog(final Context context, final HotelRoomDTO hotelRoom) {
        // The row beans are built before any dialog exists, so the dialog is created only when
        // there is something to show.
        List<HotelBranchDetailBean> list = buildRoomDetailItems(hotelRoom);
        if(CollectionUtils.isEmpty(list)){
            return;
        }
        // The convert listener runs once the layout is inflated and binds the list, and the view
        // listener wires the close controls. The pop is 4/5 of the screen width, computed in
        // integers: 1080px gives 1080/5=216, times 4 = 864, and 1082px also gives 864. The context
        // is cast to LvmmBaseActivity for its fragment manager, so any other context type throws
        // ClassCastException.
        NiceDialog.newInstance().setLayoutId(R.layout.ns_holiday_group_common_detail).setConvertListener(new ViewConvertListener() {
            @Override
            public void convert(ViewHolder2 viewHolder, final BaseNiceDialog dialog) {
                ((TextView) viewHolder.getView(R.id.tv_pop_head)).setText("房型详情");
                RecyclerView rl_room_detail_pop = (RecyclerView) viewHolder.getView(R.id.rl_room_detail_pop);

                // Only the top-left and top-right corners of the list are rounded, by 8dp; the
                // bottom corners get radius 0.
                RecyclerViewCornerRadius cornerRadius = new RecyclerViewCornerRadius(rl_room_detail_pop);
                int radius = DisplayUtils.dpToPx(8);
                cornerRadius.setCornerRadii(radius, radius, 0, 0);

                final NsHotelBranchDetailAdapter branchDetailAdapter = new NsHotelBranchDetailAdapter(context, list);
                final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
                // With two columns, view type 3 takes one column, so two consecutive type-3 rows
                // sit side by side. Every other type spans both columns and gets a full row. For
                // example, one full-width row followed by two type-3 rows and then another
                // full-width row lays out as a full row, a pair, and a full row.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int itemViewType = branchDetailAdapter.getItemViewType(position);
                        if(itemViewType == 3){
                            return 1;
                        } else {
                            return 2;
                        }
                    }
                });
                rl_room_detail_pop.setLayoutManager(layoutManager);
                rl_room_detail_pop.setAdapter(branchDetailAdapter);
            }
        }).setViewListener(new OnViewClickListener() {
            @Override
            protected void onViewClick(View view, final BaseNiceDialog dialog) {
                // Both the close icon and the text close button dismiss the dialog first and then
                // report the click to the analytics SDK.
                view.findViewById(R.id.ns_image_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                view.findViewById(R.id.tv_ns_pop_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }).setWidth(DisplayUtils.getScreenWidth(context) / 5 * 4).setCancelOutside(true).show(((LvmmBaseActivity) context).getSupportFragmentManager());
    }

    /**
     * 构建房型详情所需的类的集合
     */
    public static List<HotelBranchDetailBean> buildRoomDetailItems(HotelRoomDTO hotelRoom){
        // Rows are appended in a fixed order: picture or divider, name, area, floor, beds, extra
        // bed, breakfast, window, maximum occupancy, internet, and refund rules last. The first
        // slot and the refund row are always added, so the result always holds at least two
        // entries.
        List<HotelBranchDetailBean> list = new ArrayList<>();

        // 添加图片
        if(CollectionUtils.isNotEmpty(hotelRoom.getPhotoList_b())){
            final HotelBranchDetailBean bean = new HotelBranchDetailBean();
            // The Observable has no scheduler, so the chain runs synchronously on the calling
            // thread, and pics and isPic2 are set before the bean is added below. Blank URLs are
            // dropped; if every photo URL is blank, pics ends up as an empty list while isPic2 is
            // still true.
            Observable.from(hotelRoom.getPhotoList_b()).map(new Func1<ComPhotoDTO, String>() {
                @Override
                public String call(ComPhotoDTO comPhotoDTO) {
                    return comPhotoDTO.getPhotoUrl();
                }
            }).filter(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    return !TextUtils.isEmpty(s);
                }
            }).toList().subscribe(new Action1<List<String>>() {
                @Override
                public void call(List<String> strings) {
                    bean.pics = new ArrayList<>();
                    bean.pics.addAll(strings);
                    bean.isPic2 = true;
                }
            });
            list.add(bean);
        } else {
            // When there are no photos, a divider bean flagged isLine takes the first slot instead
            // of the picture bean.
            HotelBranchDetailBean bean = new HotelBranchDetailBean();
            bean.isLine = true;
            list.add(bean);
        }

        // 房型名称
        if(!TextUtils.isEmpty(hotelRoom.getHotelRoomName())){
            HotelBranchDetailBean bean = new HotelBranchDetailBean();
            bean.isName = true;
            // The name row joins the room name and the breakfast value with "-", so "Deluxe" and
            // "Double" give "Deluxe-Double". Java string concatenation writes a null breakfast
            // value as the text null.
            bean.name = hotelRoom.getHotelRoomName() + "-"+ hotelRoom.getBreakfast();
            list.add(bean);
        }

        // 面积
        if(!TextUtils.isEmpty(hotelRoom.getFloorArea())) {
            HotelBranchDetailBean bean = new HotelBranchDetailBean();
            bean.isContent = true;
            // The raw area string gets the square-metre sign appended, e.g. "35" becomes "35㎡";
            // the floor row below appends the floor character in the same way.
            bean.contentValue = hotelRoom.getFloorArea() +"㎡";
            bean.roomIcon = R.drawable.hotel_floor_area;
            list.add(bean);
        }

        // 楼层数量
        if(!TextUtils.isEmpty(hotelRoom.getFloor())) {
            HotelBranchDetailBean bean = new HotelBranchDetailBean();
            bean.isContent = true;
            bean.contentValue = hotelRoom.getFloor() + "层";
            bean.roomIcon = R.drawable.ns_hotel_floor;
            list.add(bean);
        }

        // 床
        if(hotelRoom.getHotelBedTypeList() != null && !hotelRoom.getHotelBedTypeList().isEmpty()){
            HotelBranchDetailBean bean = new HotelBranchDetailBean();
            bean.isContent = true;
            bean.contentValue = "";
            // Bed types are joined one per line with no trailing newline: three entries A, B, C
            // give "A\nB\nC". Each entry goes through string concatenation, so its toString text
            // is what appears.
            for(int i = 0; i < hotelRoom.getHotelBedTypeList().size(); i++){
                if(i == hotelRoom.getHotelBedTypeList().size() - 1){

                    bean.contentValue += hotelRoom.getHotelBedTypeList().get(i);
                } else {
                    bean.contentValue += hotelRoom.getHotelBedTypeList().get(i) + "\n";
                }
            }
            bean.roomIcon = R.drawable.ns_hotel_bed;
            list.add(bean);
        }

        // 是否可加床
        if(!TextUtils.isEmpty(hotelRoom.getAddBed())){
            HotelBranchDetailBean bean = new HotelBranchDetailBean();
            bean.isContent = true;
            bean.contentValue = hotelRoom.getAddBed();
            bean.roomIcon = R.drawable.hotel_add_bed;
            list.add(bean);
        }

        // 早餐
        if(hotelRoom.getHotelGoodsTimePriceDtoList() != null && hotelRoom.getHotelGoodsTimePriceDtoList().size() > 0){
            // Breakfast is read only from the first time-price entry. A null first entry or a
            // blank breakfast name skips the row entirely.
            HotelDockGoodsTimePriceDto timePriceDto = hotelRoom.getHotelGoodsTimePriceDtoList().get(0);
            if(timePriceDto != null){
                String breakfastName = timePriceDto.getBreakfastName();
                if(!TextUtils.isEmpty(breakfastName)){
                    HotelBranchDetailBean bean = new HotelBranchDetailBean();
                    bean.isContent = true;
                    bean.contentValue = breakfastName;
                    bean.roomIcon = R.drawable.ns_hotel_breakfast;
                    list.add(bean);
                }
            }
        }

        // 窗户
        if(!TextUtils.isEmpty(hotelRoom.getWindowCn())){
            HotelBranchDetailBean bean = new HotelBranchDetailBean();
            bean.isContent = true;
            bean.contentValue = hotelRoom.getWindowCn();
            bean.roomIcon = R.drawable.hotel_window;
            list.add(bean);
        }

        // 最大入住人数
        String maxCheckInPerson = hotelRoom.getMaxCheckInPerson();
        // "0" is treated like null or empty and the row is skipped; any other value gets the
        // person suffix, e.g. "2" becomes "2人".
        if(!StringUtils.isNullOrEmpty(maxCheckInPerson) && !"0".equals(maxCheckInPerson)){
            HotelBranchDetailBean bean = new HotelBranchDetailBean();
            bean.isContent = true;
            bean.contentValue = hotelRoom.getMaxCheckInPerson() +"人";
            bean.roomIcon = R.drawable.hotel_in_person;
            list.add(bean);
        }

        // 无线上网
        if(!TextUtils.isEmpty(hotelRoom.getInternetCn())){
            HotelBranchDetailBean bean = new HotelBranchDetailBean();
            bean.isContent = true;
            bean.contentValue = hotelRoom.getInternetCn();
            bean.roomIcon = R.drawable.hotel_wifi;
            list.add(bean);
        }

        // 退改规则
        HotelBranchDetailBean bean = new HotelBranchDetailBean();
        bean.isContent2 = true;
        bean.name = "退改规则";
        if(hotelRoom.getHotelGoodsTimePriceDtoList() != null && !hotelRoom.getHotelGoodsTimePriceDtoList().isEmpty()){
            HotelDockGoodsTimePriceDto timePriceDto = hotelRoom.getHotelGoodsTimePriceDtoList().get(0);
            bean.contentType = timePriceDto.getCancelStrategy();
            bean.contentValue = timePriceDto.getCancelStrategyDesc();
        }
        list.add(bean);

        return list;
    }

    /**
     * 填充酒店套餐pop的数据
     */
    public static void fillHotelPackagePop(final Context context, final boolean isDisplayCloseButton,
                                           final String historyTitle, final BaseNiceDialog dialog,
                                           final View view, final ProductPackageHotelDTO packageDto,
                                           final NsHotelPackageDetailInfo hotelPackageDetailInfo,
                                           final NsProductMainInfo productInfo, final DayPriceDTO dayPrice,
                                           boolean isScollToHotelCmobine, boolean isDisplayBookButton,
                                           final TmhInfoDTO tmhInfo) {

        // A non-blank resource link is loaded into the embedded WebView. For presale products the
        // flag is joined with "&", which extends an existing query string, e.g. "...?id=5" becomes
        // "...?id=5&presale=1".
        String resourceDetailLinkUrl = hotelPackageDetailInfo.getResourceDetailLink();
        if(!StringUtils.isBlank(resourceDetailLinkUrl)){
            if(productInfo!= null && productInfo.getPresale() == 1){
                resourceDetailLinkUrl = resourceDetailLinkUrl + "&presale=1";
            }
            loadPopWebView(context, resourceDetailLinkUrl, view);
        } else {
            // Without a link, the WebView container is hidden and the goods loading layout is
            // shown in its place.
            view.findViewById(R.id.webview_container).setVisibility(View.GONE);
            view.findViewById(R.id.goods_loading_layout).setVisibility(View.VISIBLE);
        }

        // The close bar and the booking bar are mutually exclusive: exactly one of them is visible
        // after this block.
        if(isDisplayCloseButton){
            view.findViewById(R.id.ll_ns_pop_close).setVisibility(View.VISIBLE);
            view.findViewById(R.id.hotel_book_ctl).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ll_ns_pop_close).setVisibility(View.GONE);
            view.findViewById(R.id.hotel_book_ctl).setVisibility(View.VISIBLE);
        }

        final TextView tv_pop_head = (TextView) view.findViewById(R.id.tv_pop_head);
        tv_pop_head.setText("套餐包含");

        final TextView tv_ns_pop_close = (TextView) view.findViewById(R.id.tv_ns_pop_close);
        final View ns_hotel_combine_pop_line = view.findViewById(R.id.ns_hotel_combine_pop_line);
        // Sets 20dp side margins on the close text. The cast requires its parent to be a
        // LinearLayout; any other parent would make this cast throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_ns_pop_close.getLayoutParams();
        params.setMargins(DisplayUtils.dpToPx(context, 20), 0, DisplayUtils.dpToPx(context, 20), 0);
        tv_ns_pop_close.setLayoutParams(params);

        // The package name is the differing resource name, plus "+" and the common resource name
        // when the latter is non-empty; "Sea View Room" and "Park Ticket" give "Sea View Room+Park
        // Ticket". It stays empty when packageDto is null.
        String packageName = "";
        if(packageDto != null ){
            packageName = packageDto.getPackageDiffResourceName();
            if(!TextUtils.isEmpty(packageDto.getPackageCommResourceName())){
                packageName += "+" + packageDto.getPackageCommResourceName();
            }
        }

        // 初始化滚动事件
        final String finalPackageName = packageName;
        // The scroll listener swaps the header between the default "included in package" label and
        // a title, depending on how far the content has scrolled.
        MyScrollView scrollView = (MyScrollView) view.findViewById(R.id.sv_ns_hotel_detail);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrollY and dpToPx are both ints, so the division is done in integers before the
                // float conversion. Alpha is therefore 0 until scrollY reaches 48dp in pixels,
                // then 1 or more; at 3x density (144px), scrollY 143 gives 0 and 144 gives 1. The
                // clamps and the 0.2 threshold thus switch the title exactly at that distance.
                float alpha = scrollY / DisplayUtils.dpToPx(48);
                if(alpha > 1){
                    alpha = 1;
                }
                if(alpha < 0.1){
                    alpha = 0;
                }
                if(alpha > 0.2){
                    // 如果这两者有效，显示上面的文字
                    if(packageDto != null && !TextUtils.isEmpty(finalPackageName)){
                        tv_pop_head.setText(finalPackageName);
                        if(finalPackageName.length() > 16){
                            tv_pop_head.setText(finalPackageName.substring(0, 16) + "...");
                        }
                    } else if(!TextUtils.isEmpty(historyTitle)){
                        tv_pop_head.setText(historyTitle);
                        if(historyTitle.length() > 16){
                            tv_pop_head.setText(historyTitle.substring(0, 16) + "...");
                        }
                    }

                } else {
                    // Scrolling back above the threshold restores the default label.
                    tv_pop_head.setText("套餐包含");
                }
            }
        });

        TextView tv_ns_refund_policy_type = (TextView) view.findViewById(R.id.tv_ns_refund_policy_type);
        TextView tv_ns_refund_policy = (TextView) view.findViewById(R.id.tv_ns_refund_policy);
        // historyTitle is written into the package-name field first; when packageDto is present,
        // the built packageName overwrites it just below.
        if(!TextUtils.isEmpty(historyTitle)) {
            TextView tv_ns_product_package_name = (TextView) view.findViewById(R.id.tv_ns_product_package_name);
            tv_ns_product_package_name.setText(historyTitle);
        }

        View ll_ns_package_price = view.findViewById(R.id.ll_ns_package_price);
        if(packageDto != null) {
            TextView tv_ns_product_package_name = (TextView) view.findViewById(R.id.tv_ns_product_package_name);
            tv_ns_product_package_name.setText(packageName);

            if(!TextUtils.isEmpty(packageDto.getSalePrice())){
                TextView tv_ns_sale_price = (TextView) view.findViewById(R.id.tv_ns_sale_price);
                TextView txt_ns_sale_price = (TextView) view.findViewById(R.id.txt_ns_sale_price);
                String pricePrefix = "¥" + StringUtils.formatPrice(packageDto.getSalePrice());
                tv_ns_sale_price.setText(pricePrefix);
                txt_ns_sale_price.setText(pricePrefix);
                // Shrinks the first char of each price text, the currency sign, to size 12 on both
                // price views.
                TextSpanHelper.getInstance().setFirstCharSize(tv_ns_sale_price, 12);
                TextSpanHelper.getInstance().setFirstCharSize(txt_ns_sale_price, 12);
            }

            TextView tv_ns_price_description = (TextView) view.findViewById(R.id.tv_ns_price_description);
            TextView tv_ns_origin_price = (TextView) view.findViewById(R.id.tv_ns_origin_price);
            TextView txt_ns_origin_price = (TextView) view.findViewById(R.id.txt_ns_origin_price);
            TextView txt_ns_promotion = (TextView) view.findViewById(R.id.txt_ns_promotion);
            TextView txt_ns_promotion_price = (TextView) view.findViewById(R.id.txt_ns_promotion_price);
            TextView tv_ns_promotion_price = (TextView) view.findViewById(R.id.tv_ns_promotion_price);

            // A null preferential amount counts as 0, and a null sale price parses as 0.0. A
            // non-numeric sale price makes parseDouble throw NumberFormatException.
            double ticketPromotion = packageDto.getPreferentialAmount() == null ? 0 : packageDto.getPreferentialAmount();
            double salePrice = Double.parseDouble(packageDto.getSalePrice() == null ? "0.0" : packageDto.getSalePrice());
            // The price breakdown is hidden only when there is no positive discount and, in
            // addition, the product is not presale or has no origin price; either a discount or a
            // presale origin price reveals it. productInfo is dereferenced here without the null
            // check used for the link above, so it must be non-null whenever packageDto is.
            if(!(ticketPromotion > 0) && (!(productInfo.getPresale() == 1) || TextUtils.isEmpty(packageDto.getOriginPrice()))){
                tv_ns_origin_price.setVisibility(View.GONE);
                ll_ns_package_price.setVisibility(View.GONE);
                tv_ns_promotion_price.setVisibility(View.GONE);
                txt_ns_promotion.setVisibility(View.GONE);
                txt_ns_promotion_price.setVisibility(View.GONE);
            } else {
                ll_ns_package_price.setVisibility(View.VISIBLE);
                tv_ns_origin_price.setVisibility(View.VISIBLE);
                tv_ns_promotion_price.setVisibility(View.VISIBLE);
                txt_ns_promotion.setVisibility(View.VISIBLE);
                txt_ns_promotion_price.setVisibility(View.VISIBLE);
                tv_ns_price_description.setText(packageDto.getDescription());
                // For non-presale products the origin price is rebuilt as sale plus discount: sale
                // "100" and discount 20 give 120.0, then "¥" + formatPrice("120.0"). For presale
                // products it is replaced by the server's origin price, and the discount label and
                // amount are hidden.
                double originPrice = salePrice + ticketPromotion;
                String originPriceStr = "¥" + StringUtils.formatPrice(String.valueOf(originPrice));
                if(productInfo.getPresale() == 1) {
                    originPriceStr = "¥" + StringUtils.formatPrice(packageDto.getOriginPrice());
                    txt_ns_promotion.setVisibility(View.GONE);
                    txt_ns_promotion_price.setVisibility(View.GONE);
                }
                tv_ns_origin_price.setText(originPriceStr);
                // The strike-through paint flag draws both origin price texts crossed out.
                tv_ns_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                txt_ns_origin_price.setText(originPriceStr);
                txt_ns_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // The same discount appears twice, with a leading minus in one view and without it
                // in the other; 20.0 gives "-¥"+formatPrice("20.0") and "¥"+formatPrice("20.0").
                String ticketPromotionStr = "-¥" + StringUtils.formatPrice("" + ticketPromotion);
                String promotionStr = "¥" + StringUtils.formatPrice("" + ticketPromotion);
                tv_ns_promotion_price.setText(ticketPromotionStr);
                txt_ns_promotion_price.setText(promotionStr);
                // Tapping the discount amount scrolls the pop to its bottom. Posting to the view
                // defers the scroll until pending layout has run, so fullScroll sees the final
                // content height.
                txt_ns_promotion_price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // 调到营销活动所在位置
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                NestedScrollView scrollView = (NestedScrollView) view.findViewById(R.id.sv_ns_hotel_detail);
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else {
            // With a null packageDto the whole price block is hidden, and the name field keeps
            // historyTitle or whatever the layout holds.
            ll_ns_package_price.setVisibility(View.GONE);
        }

        if(hotelPackageDetailInfo.getObtains() != null && !hotelPackageDetailInfo.getObtains().isEmpty()){
            // Obtain names are joined with "; " and no trailing separator, so two names A and B
            // give "A; B". Each name goes through string concatenation, so a null name appears as
            // the text null.
            String phonePass = "";
            for(int i = 0; i < hotelPackageDetailInfo.getObtains().size(); i++){
                if(i < hotelPackageDetailInfo.getObtains().size() - 1) {
                    phonePass += hotelPackageDetailInfo.getObtains().get(i).getName() +"; ";
                } else {
                    phonePass += hotelPackageDetailInfo.getObtains().get(i).getName();
                }
            }
            view.findViewById(R.id.ll_obtain).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.tv_ns_obtain)).setText(phonePass);
        } else {
            view.findViewById(R.id.ll_obtain).setVisibility(View.GONE);
        }


        // isImmediate is true only for presale products whose presale object exists and reports
        // stage 2; in that case the button text switches to the "grab now" label.
        final boolean isImmediate = productInfo.getPresale() == 1
                && productInfo.getProductPresale() != null
                && productInfo.getProductPresale().getPresaleStage() == 2;

        TextView tv_ns_hp_book = (TextView) view.findViewById(R.id.tv_ns_hp_book);
        if(isImmediate){
            tv_ns_hp_book.setText("立即抢");
        }
        // For presale products the button shows only when isImmediate, and isDisplayBookButton is
        // ignored; every other product follows isDisplayBookButton.
        if(productInfo.getPresale() == 1){
            if(isImmediate){
                tv_ns_hp_book.setVisibility(View.VISIBLE);
            } else {
                tv_ns_hp_book.setVisibility(View.GONE);
            }
        } else {
            if(isDisplayBookButton){
                tv_ns_hp_book.setVisibility(View.VISIBLE);
            } else {
                tv_ns_hp_book.setVisibility(View.GONE);
            }
        }
        
        // Booking starts the target activity first and then dismisses the pop. The listener uses
        // the context and DTOs captured from this call.
        tv_ns_hp_book.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                jumpToBook(context, packageDto, productInfo,dayPrice, tmhInfo);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 加载内容
        NsHotelCombinePopAdapter combinePopAdapter = new NsHotelCombinePopAdapter(context, HotelResourceUtils.buildPackageBeans(hotelPackageDetailInfo));
        // Package content rows come from HotelResourceUtils.buildPackageBeans in a vertical list.
        // Nested scrolling is off so the list moves with the outer scroll view instead of
        // scrolling on its own.
        RecyclerView rl_hotel_combine_detail = (RecyclerView) view.findViewById(R.id.rl_hotel_combine_detail);
        rl_hotel_combine_detail.setNestedScrollingEnabled(false);
        rl_hotel_combine_detail.setLayoutManager(new LinearLayoutManager(context));
        rl_hotel_combine_detail.addItemDecoration(new NsRecyclerViewDecoration(LinearLayoutManager.VERTICAL));
        rl_hotel_combine_detail.setAdapter(combinePopAdapter);


        // 退改规则

        if(!TextUtils.isEmpty(hotelPackageDetailInfo.getRefundPolicyType())){
            tv_ns_refund_policy_type.setVisibility(View.VISIBLE);
            tv_ns_refund_policy_type.setText(hotelPackageDetailInfo.getRefundPolicyType());
        } else {
            tv_ns_refund_policy_type.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(hotelPackageDetailInfo.getRefundPolicy())){
            tv_ns_refund_policy.setVisibility(View.VISIBLE);
            tv_ns_refund_policy.setText(hotelPackageDetailInfo.getRefundPolicy());
        } else {
            tv_ns_refund_policy.setVisibility(View.GONE);
        }
        // Type and policy text show or hide independently. The rule heading is hidden only when
        // both are empty, and nothing here makes it visible again.
        if(TextUtils.isEmpty(hotelPackageDetailInfo.getRefundPolicyType()) && TextUtils.isEmpty(hotelPackageDetailInfo.getRefundPolicy())){
            view.findViewById(R.id.tv_change_rule).setVisibility(View.GONE);
        }


        // 图片
        List<String> list = new ArrayList<>();
        // The banner shows the hotel's photoList_f URLs. If any link in the DTO chain is null or
        // the list is empty, a divider line is shown and the banner is hidden. URLs are added as
        // they are, without the blank filtering the room builder applies.
        if(hotelPackageDetailInfo.getHotelInfoDTO() == null
                || hotelPackageDetailInfo.getHotelInfoDTO().getHotelDTO() == null
                || hotelPackageDetailInfo.getHotelInfoDTO().getHotelDTO().getPhotoList_f() == null
                || hotelPackageDetailInfo.getHotelInfoDTO().getHotelDTO().getPhotoList_f().isEmpty()){
            ns_hotel_combine_pop_line.setVisibility(View.VISIBLE);
            view.findViewById(R.id.ns_hotel_combine_banner_view).setVisibility(View.GONE);
        } else {
            ns_hotel_combine_pop_line.setVisibility(View.GONE);
            for(ComPhotoDTO photoDTO : hotelPackageDetailInfo.getHotelInfoDTO().getHotelDTO().getPhotoList_f()){
                list.add(photoDTO.getPhotoUrl());
            }
        }
        NsHolidayDetailBanner ns_hotel_combine_banner_view = (NsHolidayDetailBanner) view.findViewById(R.id.ns_hotel_combine_banner_view);
        // setImages is called in both cases, with an empty list when there are no photos.
        ns_hotel_combine_banner_view.setImages(list);

        // 跳到底部
        if(isScollToHotelCmobine) {
            // The optional jump to the bottom is posted, so it runs after the views filled above
            // have been laid out.
            view.post(new Runnable() {
                @Override
                public void run() {
                    NestedScrollView scrollView = (NestedScrollView) view.findViewById(R.id.sv_ns_hotel_detail);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

    }

    /**
     * The target activity is chosen by the presale flag, and both activities receive a Bundle
     * under the extra key "bundle". The presale path passes only goods and detail; the other path
     * also passes the tmh info under "ns_tmh" and the day price under "date". Receivers must read
     * the same keys, and putSerializable requires each DTO type to be Serializable.
     */
    private static void jumpToBook(final Context context, ProductPackageHotelDTO packageDto, NsProductMainInfo productInfo, DayPriceDTO dayPrice, TmhInfoDTO tmhInfo) {
        // 预售
        if(productInfo.getPresale() == 1) {
            Intent intent = new Intent(context, NsHolidayPreSellBookActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ns_goods", packageDto);
            bundle.putSerializable("ns_detail", productInfo);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, HotelPackageBookActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ns_detail", productInfo);
            bundle.putSerializable("ns_goods", packageDto);
            bundle.putSerializable("ns_tmh", tmhInfo);
            bundle.putSerializable("date", dayPrice);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 展示景点门票详情弹窗
     */
    public static void showScenicTicketDialog(final Context context, final ScenicTicketResourceDTO scenicTicket) {
        // Same dialog shape as the room pop-up: 4/5 width, closes on an outside touch, and the
        // context must be an LvmmBaseActivity.
        NiceDialog.newInstance().setLayoutId(R.layout.ns_holiday_ticket_detail_pop).setConvertListener(new ViewConvertListener() {
            @Override
            public void convert(ViewHolder2 viewHolder, final BaseNiceDialog dialog) {

                TextView tv_pop_head = (TextView) viewHolder.getView(R.id.tv_pop_head);
                // A name longer than 16 chars is truncated and written back into the DTO through
                // setScenicName, so the caller's object keeps the shortened form. Showing it again
                // yields the same text, because the 19-char result is cut back to the same 16
                // chars plus "...".
                if(scenicTicket.getScenicName().length() > 16){
                    scenicTicket.setScenicName(scenicTicket.getScenicName().substring(0, 16) + "...");
                }
                tv_pop_head.setText(scenicTicket.getScenicName());

                View ns_ticket_pop_line = viewHolder.getView(R.id.ns_ticket_pop_line);
                NsHolidayDetailBanner ns_ticket_banner_view = (NsHolidayDetailBanner) viewHolder.getView(R.id.ns_ticket_banner_view);
                List<String> list = new ArrayList<>();
                // With no images, a divider is shown and the banner hidden. Otherwise the photo
                // URLs are fed to the banner, and the divider is left as the layout declares it.
                if(scenicTicket.getImageList() == null || scenicTicket.getImageList().isEmpty()){
                    ns_ticket_pop_line.setVisibility(View.VISIBLE);
                    ns_ticket_banner_view.setVisibility(View.GONE);
                } else {
                    for(ImageBaseDTO imageBaseDTO : scenicTicket.getImageList()){
                        list.add(imageBaseDTO.getPhotoUrl());
                    }
                    ns_ticket_banner_view.setImages(list);
                }

                String ticketInfoStr = "";
                LinearLayout ll_ns_address = (LinearLayout) viewHolder.getView(R.id.ll_ns_address);
                LinearLayout ll_ns_checkInTime = (LinearLayout) viewHolder.getView(R.id.ll_ns_checkInTime);
                LinearLayout ll_ns_service_type = (LinearLayout) viewHolder.getView(R.id.ll_ns_service_type);
                LinearLayout ll_ns_other_explain = (LinearLayout) viewHolder.getView(R.id.ll_ns_other_explain);
                TextView tv_ns_address = (TextView) viewHolder.getView(R.id.tv_ns_address);
                TextView tv_ns_checkInTime = (TextView) viewHolder.getView(R.id.tv_ns_checkInTime);
                RecyclerView rl_ns_service_type = (RecyclerView) viewHolder.getView(R.id.rl_ns_service_type);
                

                // The service-type grid uses two columns. This section and the text sections below
                // are only ever switched to VISIBLE when data is present; none are hidden here, so
                // empty sections keep whatever visibility the layout declares.
                if(scenicTicket.getServiceTypeList() != null && !scenicTicket.getServiceTypeList().isEmpty()){
                    ll_ns_service_type.setVisibility(View.VISIBLE);
                    GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
                    rl_ns_service_type.setLayoutManager(layoutManager);
                    NsServiceTypeAdapter serviceTypeAdapter = new NsServiceTypeAdapter(context, scenicTicket.getServiceTypeList());
                    rl_ns_service_type.setAdapter(serviceTypeAdapter);
                }
                TextView tv_ns_other_explain = (TextView) viewHolder.getView(R.id.tv_ns_other_explain);

                if(!TextUtils.isEmpty(scenicTicket.getAddress())) {
                    ll_ns_address.setVisibility(View.VISIBLE);
                    tv_ns_address.setText(scenicTicket.getAddress());
                }
                if(!TextUtils.isEmpty(scenicTicket.getBusinessTime())) {
                    ll_ns_checkInTime.setVisibility(View.VISIBLE);
                    tv_ns_checkInTime.setText(scenicTicket.getBusinessTime());
                }
                // Description, free policy, discount policy and crucial explanation each fill
                // their own row. ticketInfoStr only carries each text into its setText call.
                if(!TextUtils.isEmpty(scenicTicket.getScenicDesc())){
                    ticketInfoStr = scenicTicket.getScenicDesc();
                    ll_ns_other_explain.setVisibility(View.VISIBLE);
                    tv_ns_other_explain.setText(ticketInfoStr);
                }
                LinearLayout ll_ns_other_explain1 = (LinearLayout) viewHolder.getView(R.id.ll_ns_other_explain1);
                TextView tv_ns_other_explain1 = (TextView) viewHolder.getView(R.id.tv_ns_other_explain1);
                if(!TextUtils.isEmpty(scenicTicket.getFreePolicy())){
                    ticketInfoStr = scenicTicket.getFreePolicy();
                    ll_ns_other_explain1.setVisibility(View.VISIBLE);
                    tv_ns_other_explain1.setText(ticketInfoStr);
                }
                LinearLayout ll_ns_other_explain2 = (LinearLayout) viewHolder.getView(R.id.ll_ns_other_explain2);
                TextView tv_ns_other_explain2 = (TextView) viewHolder.getView(R.id.tv_ns_other_explain2);
                if(!TextUtils.isEmpty(scenicTicket.getDiscountsPolicy())){
                    ticketInfoStr = scenicTicket.getDiscountsPolicy();
                    ll_ns_other_explain2.setVisibility(View.VISIBLE);
                    tv_ns_other_explain2.setText(ticketInfoStr);
                }
                LinearLayout ll_ns_other_explain3 = (LinearLayout) viewHolder.getView(R.id.ll_ns_other_explain3);
                TextView tv_ns_other_explain3 = (TextView) viewHolder.getView(R.id.tv_ns_other_explain3);
                if(!TextUtils.isEmpty(scenicTicket.getCrucialExplain())){
                    ticketInfoStr = scenicTicket.getCrucialExplain();
                    ll_ns_other_explain3.setVisibility(View.VISIBLE);
                    tv_ns_other_explain3.setText(ticketInfoStr);
                }
            }
        }).setViewListener(new OnViewClickListener() {
            @Override
            protected void onViewClick(View view, final BaseNiceDialog dialog) {
                view.findViewById(R.id.ns_image_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                view.findViewById(R.id.tv_ns_pop_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }).setWidth(DisplayUtils.getScreenWidth(context) / 5 * 4).setCancelOutside(true).show(((LvmmBaseActivity) context).getSupportFragmentManager());
    }

    /**
     * 展示门票详情弹窗
     */
    public static void showTicketDetailDialog(final Context context, final TicketResourceDTO mTicket) {
        NiceDialog.newInstance().setLayoutId(R.layout.ns_ticket_type_detail_pop).setConvertListener(new ViewConvertListener() {
            @Override
            public void convert(ViewHolder2 viewHolder, final BaseNiceDialog dialog) {

                // This variable holds the header view tv_pop_head, whose text the scroll listener
                // below replaces.
                final TextView tv_ns_pop_close = (TextView) viewHolder.getView(R.id.tv_pop_head);

                MyScrollView scrollView = (MyScrollView) viewHolder.getView(R.id.sv_ticket_detail_pop);
                scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // Uses the same integer division as the package pop. The header stays
                        // blank until 48dp has been scrolled, then shows the ticket name,
                        // truncated past 16 chars.
                        float alpha = scrollY / DisplayUtils.dpToPx(48);
                        if(alpha > 1){
                            alpha = 1;
                        }
                        if(alpha < 0.1){
                            alpha = 0;
                        }
                        if(alpha > 0.2){
                            tv_ns_pop_close.setText(mTicket.getName());
                            if(mTicket.getName().length() > 16){
                                tv_ns_pop_close.setText(mTicket.getName().substring(0, 16) + "...");
                            }
                        } else {
                            tv_ns_pop_close.setText("");
                        }
                    }
                });

                // Without the language DTO the listener returns here. The scroll listener is
                // already installed, but none of the rows, names, refund texts or the hint are
                // filled.
                TicketResourceLangDTO ticketResourceLangDTO = mTicket.getTicketResourceLangDTO();
                if(ticketResourceLangDTO == null) {
                    return;
                }

                LinearLayout ll_obtain_ticket_time = (LinearLayout) viewHolder.getView(R.id.ll_obtain_ticket_time);
                LinearLayout ll_obtain_ticket_addr = (LinearLayout) viewHolder.getView(R.id.ll_obtain_ticket_addr);
                LinearLayout ll_entry_scenic_way = (LinearLayout) viewHolder.getView(R.id.ll_entry_scenic_way);
                LinearLayout ll_ticket_days = (LinearLayout) viewHolder.getView(R.id.ll_ticket_days);
                LinearLayout ll_entry_scenic_limit = (LinearLayout) viewHolder.getView(R.id.ll_entry_scenic_limit);

                TextView tv_ticket_scenic_names = (TextView) viewHolder.getView(R.id.tv_ticket_scenic_names);
                TextView tv_ticket_price_includes = (TextView) viewHolder.getView(R.id.tv_ticket_price_includes);
                TextView tv_obtain_ticket_addr = (TextView) viewHolder.getView(R.id.tv_obtain_ticket_addr);
                TextView tv_obtain_ticket_time = (TextView) viewHolder.getView(R.id.tv_obtain_ticket_time);
                TextView tv_entry_scenic_way = (TextView) viewHolder.getView(R.id.tv_entry_scenic_way);
                TextView tv_ticket_days = (TextView) viewHolder.getView(R.id.tv_ticket_days);
                TextView tv_entry_scenic_limit = (TextView) viewHolder.getView(R.id.tv_entry_scenic_limit);

                TextView tv_ns_refund_policy_type = (TextView) viewHolder.getView(R.id.tv_ns_refund_policy_type);
                TextView tv_ns_refund_policy = (TextView) viewHolder.getView(R.id.tv_ns_refund_policy);

                // The name and price-includes texts are set without an emptiness check, unlike the
                // rows below.
                tv_ticket_scenic_names.setText(mTicket.getName());
                tv_ticket_price_includes.setText(mTicket.getPriceIncludes());

                if(!TextUtils.isEmpty(ticketResourceLangDTO.getObtainTicketAddr())) {
                    ll_obtain_ticket_addr.setVisibility(View.VISIBLE);
                    tv_obtain_ticket_addr.setText(ticketResourceLangDTO.getObtainTicketAddr());
                }
                if(!TextUtils.isEmpty(ticketResourceLangDTO.getObtainTickeTime())) {
                    ll_obtain_ticket_time.setVisibility(View.VISIBLE);
                    tv_obtain_ticket_time.setText(ticketResourceLangDTO.getObtainTickeTime());
                }
                if(!TextUtils.isEmpty(ticketResourceLangDTO.getEntryScenicWay())){
                    ll_entry_scenic_way.setVisibility(View.VISIBLE);
                    tv_entry_scenic_way.setText(ticketResourceLangDTO.getEntryScenicWay());
                }
                // Any positive day count shows the validity row. The value 1 uses the same-day
                // wording; 3 reads as valid within 3 days from the use date.
                if(mTicket.getDays() > 0) {
                    ll_ticket_days.setVisibility(View.VISIBLE);
                    String str = "使用日期起" + mTicket.getDays() + "日内有效";
                    if(mTicket.getDays() == 1) {
                        str = "使用日期当日内有效";
                    }
                    tv_ticket_days.setText(str);
                }
                if(!TextUtils.isEmpty(mTicket.getLimitTime())){
                    tv_entry_scenic_limit.setText(mTicket.getLimitTime());
                    ll_entry_scenic_limit.setVisibility(View.VISIBLE);
                }
                // Refund texts come from the first price-calendar entry only. With no entries, the
                // refund views and the heading keep their layout state.
                if(mTicket.getDockTicketPriceCalendarResultDTO() != null && !mTicket.getDockTicketPriceCalendarResultDTO().isEmpty()){
                    DockTicketPriceCalendarResultDTO timePriceDto = mTicket.getDockTicketPriceCalendarResultDTO().get(0);
                    if(!TextUtils.isEmpty(timePriceDto.getCancelStrategyDesc())) {
                        tv_ns_refund_policy_type.setVisibility(View.VISIBLE);
                        tv_ns_refund_policy_type.setText(timePriceDto.getCancelStrategyDesc());
                    } else {
                        tv_ns_refund_policy_type.setVisibility(View.GONE);
                    }

                    if(!TextUtils.isEmpty(timePriceDto.getCancelStrategyStr())) {
                        tv_ns_refund_policy.setVisibility(View.VISIBLE);
                        tv_ns_refund_policy.setText(timePriceDto.getCancelStrategyStr());
                    } else {
                        tv_ns_refund_policy.setVisibility(View.GONE);
                    }
                    if(TextUtils.isEmpty(timePriceDto.getCancelStrategyDesc()) && TextUtils.isEmpty(timePriceDto.getCancelStrategyStr())){
                        viewHolder.getView(R.id.tv_change_rule).setVisibility(View.GONE);
                    }
                }
                
                LinearLayout ll_ticket_hint = (LinearLayout) viewHolder.getView(R.id.ll_ticket_hint);
                TextView tv_ticket_hint = (TextView) viewHolder.getView(R.id.tv_ticket_hint);
                // The hint row, like the others, is only revealed when its text is non-empty.
                if(!TextUtils.isEmpty(mTicket.getCrucialHint())){
                    ll_ticket_hint.setVisibility(View.VISIBLE);
                    tv_ticket_hint.setText(mTicket.getCrucialHint());
                }
            }
        }).setViewListener(new OnViewClickListener() {
            @Override
            protected void onViewClick(View view, final BaseNiceDialog dialog) {
                view.findViewById(R.id.ns_image_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                view.findViewById(R.id.tv_ns_pop_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }).setWidth(DisplayUtils.getScreenWidth(context) / 5 * 4).setCancelOutside(true).show(((LvmmBaseActivity) context).getSupportFragmentManager());
    }

    /**
     * WebViewHelper configures the WebView. The custom client is set before the load so that
     * callbacks from the very first page reach it.
     */
    private static void loadPopWebView(final Context context, final String url, View view) {

        WebView mWebView = (WebView) view.findViewById(R.id.webView);
        final WebViewHelper webViewHelper = new WebViewHelper(context, mWebView);
        webViewHelper.initSettings(false);

        WebViewClient webViewClient = new PopupWebViewClient(view, url);
        mWebView.setWebViewClient(webViewClient);

        webViewHelper.loadEncodedUrl(url);
        webViewHelper.resumeWebView();
    }

    /**
     * Drives the pop's loading, line and error views around the page load, and keeps the main URL
     * so it can tell main-page errors from errors on other URLs.
     */
    private static class PopupWebViewClient extends WebViewClient {

        private View parentView; // 父View
        /**
         * The URL passed to loadPopWebView; onReceivedError compares failing URLs against it.
         */
        private String url;
        private View lineView;
        private View errorView;
        private View bottomLayout;
        private LinearLayout loadingLayout;
        private ProgressBar progressBar;


        /**
         * Views are looked up immediately, so parentView must contain web_buttom; otherwise
         * bottomLayout is null and initViews throws NullPointerException.
         */
        public PopupWebViewClient(View parentView, String url) {
            this.parentView = parentView;
            this.url = url;
            initViews();
        }


        /**
         * Shows the loading layout and progress bar right away and hides anim_img, so the pop
         * looks busy before onPageStarted fires. The loading layout and progress bar are looked up
         * inside bottomLayout, not in the whole parent.
         */
        private void initViews() {
            bottomLayout = parentView.findViewById(R.id.web_buttom);
            loadingLayout = (LinearLayout) bottomLayout.findViewById(R.id.layout_loading);
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar = (ProgressBar) bottomLayout.findViewById(R.id.webview_probar);
            progressBar.setVisibility(View.VISIBLE);
            lineView = parentView.findViewById(R.id.webview_line);
            errorView = parentView.findViewById(R.id.web_error);
            parentView.findViewById(R.id.anim_img).setVisibility(View.GONE);
        }


        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            AppLogger.logInfo("ShowHotelDialogUtil onPageStarted url:" + url);
            super.onPageStarted(webView, url, favicon);
            // Every page start, including in-page navigations, shows the loading layout, progress
            // bar and line again.
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLogger.logInfo("ShowHotelDialogUtil shouldOverrideUrlLoading url:" + url);
            SensorsDataAutoTrackHelper.loadUrl(view, url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AppLogger.logInfo("ShowHotelDialogUtil errorCode is:" + errorCode + "  description is:" + description + " failingUrl is:" + failingUrl);
            // Either branch below shows the error view and hides the bottom bar. A non-negative
            // code such as 404 on some other URL is ignored, while a negative code such as -2
            // shows the error whatever the URL.
            super.onReceivedError(view, errorCode, description, failingUrl);

            // 仅在主页面出错或错误码为负时显示错误页
            if ((StringUtils.isEmpty(failingUrl) || failingUrl.equals(url)) && errorCode >= 0) {
                errorView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            } else if (errorCode < 0) {
                AppLogger.logInfo("ShowHotelDialogUtil onReceivedError() errorCode<0");
                errorView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels that load. This method shows no error view.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            AppLogger.logInfo("ShowHotelDialogUtil onPageFinished url:" + url);
            super.onPageFinished(webView, url);
            // Only the loading layout is hidden when a page finishes; the progress bar and the
            // line keep their current visibility.
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            // Only delegates to the default implementation; the history is not inspected.
            super.doUpdateVisitedHistory(webView, url, isReload);
        }
    }

}
