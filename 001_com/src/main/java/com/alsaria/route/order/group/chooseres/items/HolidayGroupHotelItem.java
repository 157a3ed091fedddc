/*
 * Builds and binds one hotel row in a package-choosing screen from a package group and booking
 * options, and keeps a pricing request parameter in step with the chosen hotel. The Builder copies
 * the group, options and request offset into a new item. getRootView inflates the row, picks the
 * first package detail as selected and binds it. bindHotelViews fills title, dates, hotel, room
 * and count views and then calls submitRequest. Picking another hotel on the change screen returns
 * through onActivityResult, which swaps the selected detail, rebinds and asks the host to refresh.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.route.R;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.group.change.hotel.HolidayGroupHotelChangeActivity;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.BaseSpannablePresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.PresenterHost;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;
import com.alsaria.route.order.group.detail.hotel.branch.HolidayGroupHotelBranchDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HolidayGroupHotelItem extends BaseSpannablePresenter implements View.OnClickListener {

    /**
     * Set only by the Builder, and read on every bind, so it must be set before getRootView runs.
     */
    private HotelOptions options;
    /**
     * Added to 297 to form this item's request code, so several hotel items can tell their results
     * apart.
     */
    private int requestOffset;
    private ProdPackageGroupVo packageGroup;
    /**
     * Starts as the first package detail in getRootView, and is later replaced by the detail
     * returned from the change screen.
     */
    private ProdPackageDetailVo selectedDetail;

    public HolidayGroupHotelItem(ChooseResHostView chooseView) {
        super(chooseView);
    }

    @Override
    public View getRootView() {
        // Stays null when the group has no details, so no row is built for an empty group.
        View itemView = null;
        if (CollectionUtils.isNotEmpty(packageGroup.prodPackageDetails)) {
            itemView = inflateItemView();
            // Resets the selection to the first detail each time the root view is built.
            selectedDetail = packageGroup.prodPackageDetails.get(0);
            bindHotelViews(itemView);
        }
        return itemView;
    }

    @Override
    public void initViews() {
        // Clears earlier request params before rebinding, because the rebind calls submitRequest
        // and adds a fresh param for the new selection.
        clearParamMap();
        bindHotelViews(getItemView(0));
    }

    private void bindHotelViews(View itemView) {
        TextView tvHotel = (TextView) findChildView(itemView, R.id.tv_hotel);
        TextView tvCheckDate = (TextView) findChildView(itemView, R.id.tv_check_date);
        TextView tvHotelName = (TextView)  findChildView(itemView, R.id.tv_hotel_name);
        TextView tvHotelInfo = (TextView)  findChildView(itemView, R.id.tv_hotel_info);
        ImageView ivHotel = (ImageView)  findChildView(itemView, R.id.iv_hotel);
        TextView tvRoomType = (TextView)  findChildView(itemView, R.id.tv_room_type);
        TextView tvRoomTypeDetail = (TextView)  findChildView(itemView, R.id.tv_room_type_detail);
        TextView tvBuyCount = (TextView) findChildView(itemView, R.id.tv_hotel_num);
        View vLine = findChildView(itemView, R.id.room_type_line);
        TextView tvChangeHotel = (TextView) findChildView(itemView, R.id.tv_change_hotel);

        // Null when the selected detail has no branch or its first branch has no goods; the name,
        // image and room views are then left as they were.
        ProductBranchBaseVo selectedBranch = findSelectedBranch();

        if (options.mergeStayDays) {
            // The stay-days text is put into a second format string, so the title holds the text
            // from getStayDaysText wrapped once more.
            tvHotel.setText(String.format("第%s酒店", getStayDaysText()));
        } else {
            tvHotel.setText("酒店");
        }

        // Both dates come from the group relative to the arrival date and feed both the date label
        // and the pricing request.
        String startDate = packageGroup.getStartDay(options.arrivalDate);
        String endDate = packageGroup.getEndDay(options.arrivalDate);
        int nights = packageGroup.getTotalNight();
        tvCheckDate.setText(String.format("%s周%s至%s周%s(%s晚)"
                , extractMonthDay(startDate), HolidayOrderUtils.getWeekdayName(startDate)
                , extractMonthDay(endDate), HolidayOrderUtils.getWeekdayName(endDate)
                , nights));

        if (selectedBranch != null) {
            tvHotelName.setText(selectedBranch.productName);
            tvHotelInfo.setText(selectedBranch.branchName);
            // Uses the first picture URL only, with the default hotel drawable as placeholder;
            // with no pictures that drawable is set directly.
            if (selectedBranch.branchVo != null && CollectionUtils.isNotEmpty(selectedBranch.branchVo.picUrl)) {
                ImageLoader2.displayImage(selectedBranch.branchVo.picUrl.get(0), ivHotel, null,
                        R.drawable.holiday_bg_default_hotel_pic, 2, null);
            } else {
                ivHotel.setImageResource(R.drawable.holiday_bg_default_hotel_pic);
            }
            tvRoomType.setText(selectedBranch.branchName);
            bindRoomType(tvRoomTypeDetail, selectedBranch);
        }

        tvBuyCount.setTextColor(context.getResources().getColor(R.color.color_666666));
        // The count is adults plus children, so 2 adults and 1 child give 3; submitRequest gets
        // the same sum as its quantity.
        tvBuyCount.setText(buildSizedLabel(options.adultCount + options.childCount, "间"));

        // The change link and its divider show only when there is more than one hotel to choose
        // from.
        if (packageGroup.prodPackageDetails.size() > 1) {
            tvChangeHotel.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
        } else {
            tvChangeHotel.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        }

        tvHotelInfo.setOnClickListener(this);
        tvRoomTypeDetail.setOnClickListener(this);
        tvChangeHotel.setOnClickListener(this);
        // Runs on every bind, so each rebind issues a new pricing param for the current selection.
        submitRequest(options.adultCount + options.childCount, startDate, endDate);
    }

    private void bindRoomType(TextView tvRoomTypeDetail, ProductBranchBaseVo branchVo) {
        List<GoodsBaseVo> goodsBaseVoList = branchVo.goodsBaseVoList;
        // Takes the breakfast flag from the first time-price entry of the first goods only; it
        // stays empty if either list is empty.
        String breakfast = "";
        if (CollectionUtils.isNotEmpty(goodsBaseVoList)) {
            List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVoList = goodsBaseVoList.get(0).suppGoodsBaseTimePriceVoList;
            if (CollectionUtils.isNotEmpty(suppGoodsBaseTimePriceVoList)) {
                breakfast = suppGoodsBaseTimePriceVoList.get(0).breakfastFlag;
            }
        }
        final String finalBreakfast = breakfast;
        Observable.from(nonNullCollection(branchVo.productBranchPropList))
                .filter(new Func1<ProductBranchBaseVo.Inner, Boolean>() {
                    @Override
                    public Boolean call(ProductBranchBaseVo.Inner inner) {
                        // Keeps bed-type entries with their own value, and internet entries only
                        // when the normalized value contains the marker text; entries with a null
                        // code or value are dropped.
                        return inner != null && inner.code != null && inner.value != null
                                && (inner.code.equals("bed_type")
                                || (inner.code.equals("internet")) && StringUtils.normalize(inner.value).contains("免费"));
                    }
                })
                .map(new Func1<ProductBranchBaseVo.Inner, String>() {
                    @Override
                    public String call(ProductBranchBaseVo.Inner inner) {

                        if ("internet".equals(inner.code)) {
                            return "宽带免费";
                        } else {
                            return inner.value;
                        }
                    }
                })
                .toList()
                .map(new Func1<List<String>, List<String>>() {
                    @Override
                    public List<String> call(List<String> labels) {
                        if (StringUtils.isNotEmpty(finalBreakfast)) {
                            // Puts the breakfast flag at the front of the list, so it reads before
                            // the bed and internet labels.
                            labels.add(0, finalBreakfast);
                        }

                        return labels;
                    }
                })
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> labels) {
                        // Joins the labels with a trailing space each and ends with the details
                        // suffix; with no labels the text is just that suffix.
                        String label = "";
                        for (String l : labels) {
                            label += l;
                            label += " ";
                        }
                        label += "详情";
                        tvRoomTypeDetail.setText(label);
                    }
                });
    }

    @Nullable
    private ProductBranchBaseVo findSelectedBranch() {
        ProductBranchBaseVo selectedBranch = null;
        // Only the first branch is ever used, and only when it has goods, which matches the guard
        // in submitRequest.
        if (CollectionUtils.isNotEmpty(selectedDetail.productBranchList)
                && CollectionUtils.isNotEmpty(selectedDetail.productBranchList.get(0).goodsBaseVoList)) {
            selectedBranch = selectedDetail.productBranchList.get(0);
        }
        return selectedBranch;
    }

    @NonNull
    private String getStayDaysText() {
        String stayDaysStr = "";
        if (packageGroup.prodPackageGroupHotelVo != null && StringUtils.isNotEmpty(packageGroup.prodPackageGroupHotelVo.stayDays)) {
            // stayDays is a comma-separated list; "3" gives a single night number, while "2,3,4"
            // gives the first and last values joined by a dash, so middle values are ignored.
            String[] stayDays = packageGroup.prodPackageGroupHotelVo .stayDays.split(",");
            int length = stayDays.length;
            if (length == 1) {
                stayDaysStr = "第" + stayDays[0] + "晚";
            } else {
                stayDaysStr = "第" + stayDays[0] + "-" + stayDays[length - 1] + "晚";
            }
        }
        return stayDaysStr;
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_hotel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        int id = v.getId();
        // Passes the whole group and the current choice to the change screen; the chosen detail
        // comes back under the same "select_hotel" key.
        if (id == R.id.tv_change_hotel) {
            Intent intent = new Intent(context, HolidayGroupHotelChangeActivity.class);
            intent.putExtra("hotel", packageGroup);
            intent.putExtra("select_hotel", selectedDetail);
            // request code for the hotel change screen, offset per item
            startActivityForResult2(intent, requestOffset + 297);
        }
        // This check does not depend on the one above, and the click tracking below runs for every
        // click.
        if (v.getId() == R.id.tv_room_type_detail) {
            new HolidayGroupHotelBranchDetail(context).bindPackage(selectedDetail);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public ViewGroup getContainer() {
        // Returns no container, so the row is placed through getRootView only.
        return null;
    }

    private void submitRequest(int quantity, String startDate, String endDate) {
        // With no branch or no goods on the first branch, no param is added for this item.
        if (!CollectionUtils.isNotEmpty(selectedDetail.productBranchList) || !CollectionUtils.isNotEmpty(selectedDetail.productBranchList.get(0).goodsBaseVoList))
            return;

        String suppGoodsId = selectedDetail.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;

        // The first goods id is passed both as the param key and as the goods id, along with
        // category, detail id, quantity, dates and guest counts.
        TicketItemParam param = updateParam(suppGoodsId
                , packageGroup.categoryId.toString(), selectedDetail.detailId.toString()
                , suppGoodsId, quantity, startDate, endDate, options.adultCount, options.childCount);
        param.goodsType = packageGroup.groupType;
        // Marks the item as part of the package in the request.
        param.itemRelationVo = "PACK";
        // Lets the base class add a gap price from the first branch for the start date to the same
        // param.
        applyGapPrice(selectedDetail.productBranchList.get(0), startDate, param);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is ignored unless it is OK, carries data and matches this item's offset code,
        // so other items' results pass through.
        if (resultCode == Activity.RESULT_OK && requestCode == 297 + requestOffset && data != null) {
            // Replaces the selection with the detail picked on the change screen, and initViews
            // then rebinds the existing row view.
            selectedDetail = (ProdPackageDetailVo) data.getSerializableExtra("select_hotel");
            initViews();
            // Tells the host that the choice changed so it can update things that depend on the
            // params.
            host.refresh();
        }
    }

    /**
     * Booking inputs shared by the bind and request steps; arrivalDate anchors the group's start
     * and end days.
     */
    public static class HotelOptions {

        public String arrivalDate;

        public boolean mergeStayDays;

        public int adultCount;

        public int childCount;

        public String hotelAddress;

    }

    public static class Builder extends PresenterHost {

        private HotelOptions options;
        private ProdPackageGroupVo packageGroup;

        private int requestCode;

        public Builder(ChooseResHostView chooseView) {
            this.chooseView = chooseView;
        }

        public Builder setPackageGroup(ProdPackageGroupVo hotel) {
            this.packageGroup = hotel;
            return this;
        }

        public Builder setOptions(HotelOptions options) {
            this.options = options;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        protected BaseChooseResPresenter createPresenter() {
            // Delegates to bindPresenter, which copies the builder's group, options and request
            // code into a new item.
            return bindPresenter();
        }

        protected HolidayGroupHotelItem bindPresenter() {
            HolidayGroupHotelItem item = new HolidayGroupHotelItem(chooseView);
            item.packageGroup = this.packageGroup;
            item.options = this.options;
            item.requestOffset = this.requestCode;
            return item;
        }
    }
}
