/*
 * Shows the hotel row of an order fill-in page and keeps its booking parameter matched to the
 * chosen hotel and room count. HotelItemBuilder copies the package group, params and request-code
 * offset into a new presenter. getRootView picks the first package detail and binds it.
 * bindHotelView fills name, address, image, room tags and dates, then calls launchBooking. Room
 * count is chosen in a dialog whose options come from the branch's selectPriceMap. A picked count
 * updates selectedCount and the parameter. Changing hotel returns through onActivityResult, which
 * swaps selectedDetail and rebinds.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientProdProductPropBaseVos;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.HolidayGroupHotelNumVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.group.base.PipeSmallHtml;
import com.alsaria.route.order.group.change.hotel.HolidayGroupHotelChangeActivity;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.BaseSpannablePresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.PresenterHost;
import com.alsaria.route.order.group.chooseres.base.dialog.hotel.HolidayGroupHotelNumChooseDialog;
import com.alsaria.route.order.group.chooseres.base.dialog.hotel.OnRoomNumSelectListener;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;
import com.alsaria.route.order.group.detail.hotel.HolidayGroupHotelDetailActivity;
import com.alsaria.route.order.group.detail.hotel.branch.HolidayGroupHotelBranchDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 填写页 - 住
 */
public class HolidayGroupHotelItem2 extends BaseSpannablePresenter implements View.OnClickListener {

    // RequestCode 偏移量
    private int requestBase;
    // 选中酒店
    private ProdPackageDetailVo selectedDetail;
    // 酒店套餐
    private ProdPackageGroupVo packageGroup;
    // 参数
    private HotelItemParams params;

    // 当前总价/份
    private double currentPrice;
    // 选中的房间数
    private int selectedCount;
    /**
     * The unit shown after every room count, both at bind time and after a pick in the dialog.
     */
    private String unitSuffix = "间";


    public HolidayGroupHotelItem2(ChooseResHostView base) {
        super(base);
    }

    @Override
    public View getRootView() {
        // An empty or null detail list returns null without inflating. Otherwise the first detail
        // is the default selection until a change-hotel result replaces it.
        if (CollectionUtils.isNotEmpty(packageGroup.prodPackageDetails)) {
            View rootView = inflateItemView();
            selectedDetail = packageGroup.prodPackageDetails.get(0);
            bindHotelView(rootView);
            return rootView;
        }
        return null;
    }

    /**
     * selectPriceMap maps a room count, as a string, to a total price. The result is that total
     * divided by 100. The caller only uses it as the current price passed to the change-hotel
     * screen.
     */
    private double getPriceForRooms(ProdPackageDetailVo packageItem, int roomCount) {
        double totalPrice = 0;
        if (packageItem.productBranchList != null && packageItem.productBranchList.size() > 0) {
            Map<String, String> map = packageItem.productBranchList.get(0).selectPriceMap;
            try {
                // An exact entry for roomCount is parsed directly. For example, "3" mapped to
                // "90000" gives 90000 / 100 = 900.0.
                if (map.containsKey("" + roomCount)) {
                    totalPrice = Double.parseDouble(map.get("" + roomCount));
                } else {
                    // 数据不匹配，计算总价
                    if (CollectionUtils.isNotEmpty(packageItem.productBranchList) && CollectionUtils.isNotEmpty(packageItem.productBranchList.get(0).goodsBaseVoList)) {
                        int minNum = packageItem.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity;
                        // This scales the price of minQuantity rooms linearly. For example,
                        // minQuantity 2 priced "60000" and roomCount 3 give 60000 / 2 * 3 = 90000,
                        // which returns as 900.0.
                        totalPrice = Double.parseDouble(map.get("" + minNum)) / minNum * roomCount;
                    } else {
                        totalPrice = 0;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // A null map, a missing minQuantity entry or an unparseable value all end here and
                // yield 0.
                totalPrice = 0;
            }
        }
        return totalPrice / 100;
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    public void initViews() {
        // Clears the param map before rebinding because bindHotelView adds a fresh one through
        // launchBooking. Reuses the first item view rather than inflating a new one.
        clearParamMap();
        View rootView = getItemView(0);
        bindHotelView(rootView);
    }

    private void bindHotelView(View rootView) {
        TextView tv_stay = (TextView) findChildView(rootView, R.id.tv_hotel);
        TextView tv_check_date = (TextView) findChildView(rootView, R.id.tv_check_date);
        TextView tv_hotel_name = (TextView) findChildView(rootView, R.id.tv_hotel_name);
        TextView tv_hotel_info = (TextView) findChildView(rootView, R.id.tv_hotel_info);
        ImageView iv_hotel = (ImageView) findChildView(rootView, R.id.iv_hotel);
        TextView tv_room_type = (TextView) findChildView(rootView, R.id.tv_room_type);
        TextView tv_room_type_detail = (TextView) findChildView(rootView, R.id.tv_room_type_detail);
        TextView tv_hotel_num = (TextView) findChildView(rootView, R.id.tv_hotel_num);
        View line = findChildView(rootView, R.id.room_type_line);
        TextView tv_change_hotel = (TextView) findChildView(rootView, R.id.tv_change_hotel);

        // 酒店
        if (params.showStayLabel) {
            // getStayNights can return an empty string, in which case the label is just "酒店".
            tv_stay.setText(String.format("%s酒店", getStayNights()));
        } else {
            tv_stay.setText("酒店");
        }
        // 日期
        String startDate = packageGroup.getStartDay(params.dayKey);
        String endDate = packageGroup.getEndDay(params.dayKey);
        int nightCount = packageGroup.getTotalNight();
        // The night count is the group total from getTotalNight, not one derived from the two
        // dates.
        tv_check_date.setText(String.format("%s周%s至%s周%s(%s晚)", extractMonthDay(startDate),
                HolidayOrderUtils.getWeekdayName(startDate),
                extractMonthDay(endDate),
                HolidayOrderUtils.getWeekdayName(endDate),
                nightCount));
        // 酒店
        ProductBranchBaseVo productBranchBaseVo = null;
        GoodsBaseVo goodsBean = null;
        // The branch is used even when it has no goods. In that case the name, info and tags are
        // shown, but the room count and its picker are not set up.
        if (CollectionUtils.isNotEmpty(selectedDetail.productBranchList)) {
            productBranchBaseVo = selectedDetail.productBranchList.get(0);
            if (CollectionUtils.isNotEmpty(selectedDetail.productBranchList.get(0).goodsBaseVoList)) {
                goodsBean = selectedDetail.productBranchList.get(0).goodsBaseVoList.get(0);
            }
        }
        if (productBranchBaseVo != null) {
            tv_hotel_name.setText(productBranchBaseVo.productName);
            String adress = "";
            if (selectedDetail.productVo != null && CollectionUtils.isNotEmpty(selectedDetail.productVo.clientProdProductPropBaseVos)) {
                // The loop does not stop at the first match, so when several props carry code
                // "address" the last one wins.
                for (ClientProdProductPropBaseVos clientProdProductPropBaseVos : selectedDetail.productVo.clientProdProductPropBaseVos) {
                    if ("address".equals(clientProdProductPropBaseVos.code)) {
                        adress = clientProdProductPropBaseVos.value;
                    }
                }
            }
            // The parts are joined with " | " and empty ones are skipped. An address plus a branch
            // name gives "address | branch | 详情"; with neither, the text is just "详情".
            String info = "";
            if (StringUtils.isNotEmpty(adress)) {
                info += (adress + " | ");
            }
            if (StringUtils.isNotEmpty(productBranchBaseVo.branchName)) {
                info += (productBranchBaseVo.branchName + " | ");
            }
            info += "详情";
            tv_hotel_info.setText(info);
            // Only the first picture URL is loaded, with the default hotel drawable given to the
            // loader. With no pictures, that drawable is set directly.
            if (productBranchBaseVo.branchVo != null && CollectionUtils.isNotEmpty(productBranchBaseVo.branchVo.picUrl)) {
                ImageLoader.displayWithCallback(productBranchBaseVo.branchVo.picUrl.get(0),
                        iv_hotel, null,
                        R.drawable.holiday_bg_default_hotel_pic, 2, null);
            } else {
                iv_hotel.setImageResource(R.drawable.holiday_bg_default_hotel_pic);
            }
            tv_room_type.setText(productBranchBaseVo.branchName);
            bindRoomTags(tv_room_type_detail, productBranchBaseVo);
        }
        // 房
        if (goodsBean != null) {
            // The room count is reset to the goods' minQuantity on each bind where goods exist.
            // This includes the rebind after a hotel change, so an earlier pick from the dialog is
            // not kept.
            selectedCount = goodsBean.minQuantity;
            tv_hotel_num.setText(buildSizedLabel(selectedCount, unitSuffix));
            tv_hotel_num.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.holiday_group_hotel_arrow, 0);
            tv_hotel_num.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
        }
        // 是否显示更换酒店
        if (packageGroup.prodPackageDetails.size() > 1) {
            line.setVisibility(View.VISIBLE);
            tv_change_hotel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the divider's space in the layout, while the change button itself is
            // removed with GONE.
            line.setVisibility(View.INVISIBLE);
            tv_change_hotel.setVisibility(View.GONE);
        }

        // Final copies let the anonymous listener keep this bind's goods, branch and dates. A
        // later rebind registers a new listener with its own copies.
        final GoodsBaseVo goods = goodsBean;
        final ProductBranchBaseVo branch = productBranchBaseVo;
        final String start = startDate;
        final String end = endDate;
        if (branch != null && goods != null) {
            final Map<String, String> priceMap = branch.selectPriceMap;
            tv_hotel_num.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(final View view) {
                    // The dialog options are rebuilt on every tap, so the check mark follows the
                    // current selectedCount.
                    final int minQuantity = goods.minQuantity;
                    // Observable.range takes a start and a count, so with minQuantity 2 and
                    // maxQuantity 5 it emits 2 through 5. The predicate below keeps only counts
                    // that have an entry in priceMap, and those become the dialog options.
                    Observable.range(minQuantity, Math.max(0, goods.maxQuantity - minQuantity + 1))
                            .filter(new Func1<Integer, Boolean>() {
                                @Override
                                public Boolean call(Integer nums) {
                                    return priceMap.get(String.valueOf(nums)) != null;
                                }
                            })
                            .map(new Func1<Integer, HolidayGroupHotelNumVo>() {
                                @Override
                                public HolidayGroupHotelNumVo call(Integer nums) {
                                    HolidayGroupHotelNumVo vo = new HolidayGroupHotelNumVo();
                                    vo.roomNum = nums;
                                    // This parse is outside the try. A value that is not a number
                                    // sends the stream to the error callback below, and no dialog
                                    // is shown.
                                    double first = Double.valueOf(priceMap.get(String.valueOf(nums)));
                                    double minVal = 0.0d;
                                    try {
                                        // If the minQuantity price cannot be parsed, the baseline
                                        // stays 0 and the delta becomes the option's full price
                                        // divided by 100.
                                        minVal = Double.valueOf(priceMap.get(String.valueOf(minQuantity)));
                                    } catch (NumberFormatException ex) {
                                        ex.printStackTrace();
                                    }
                                    // The delta is shown against the minQuantity price. For
                                    // example, "60000" for 2 rooms and "90000" for 3 rooms give
                                    // (90000 - 60000) / 100 = 300 and a "+" sign. The minQuantity
                                    // row itself gets a delta of 0, shown with "+".
                                    double sub = (first - minVal) / 100;
                                    vo.price = String.format("%s¥%s", sub >= 0 ? "+" : "-", StringUtils.formatPrice(Math.abs(sub) + ""));
                                    vo.isCheck = selectedCount == nums;
                                    return vo;
                                }
                            })
                            .toList()
                            .subscribe(new Action1<List<HolidayGroupHotelNumVo>>() {
                                @Override
                                public void call(List<HolidayGroupHotelNumVo> roomNumList) {
                                    showRoomNumDialog(roomNumList);
                                }

                                private void showRoomNumDialog(List<HolidayGroupHotelNumVo> roomNumList) {
                                    new HolidayGroupHotelNumChooseDialog.Builder(context)
                                            .setRoomNums(roomNumList)
                                            .setListener(new OnRoomNumSelectListener() {
                                                @Override
                                                public void onRoomNumSelected(int roomNums) {
                                                    // The pick updates the label and rebuilds the
                                                    // booking parameter with this bind's dates before
                                                    // the host refreshes. Nothing here clears the param
                                                    // map first, unlike initViews.
                                                    selectedCount = roomNums;
                                                    tv_hotel_num.setText(buildSizedLabel(selectedCount, unitSuffix));
                                                    launchBooking(roomNums, start, end);
                                                    host.refresh();
                                                }
                                            })
                                            .create()
                                            .show();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    onLoadError(throwable);
                                }

                                // The error is swallowed. A failed option build therefore just
                                // leaves the tap without any dialog.
                                private void onLoadError(@NonNull Throwable throwable) {
                                }
                            });
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        tv_hotel_info.setOnClickListener(this);
        tv_room_type_detail.setOnClickListener(this);
        tv_change_hotel.setOnClickListener(this);
        // This runs at the end of each bind with the count just set from minQuantity. If the
        // branch has no goods, selectedCount keeps its prior value, but launchBooking then adds
        // nothing.
        launchBooking(selectedCount, startDate, endDate);
    }

    private void bindRoomTags(final TextView tv_room_type_detail, final ProductBranchBaseVo productBranchBaseVo) {
        // Up to three room tags are gathered in a fixed order: breakfast first, then bed type and
        // free internet in prop-list order, then window. The three streams are joined with concat
        // and passed to the label.
        Observable.concat(
                        // 早餐
                        Observable
                                .from(nonNullCollection(productBranchBaseVo.goodsBaseVoList))
                                .filter(new Func1<GoodsBaseVo, Boolean>() {
                                    @Override
                                    public Boolean call(GoodsBaseVo goodsBaseVo) {
                                        return CollectionUtils.isNotEmpty(goodsBaseVo.suppGoodsBaseTimePriceVoList);
                                    }
                                })
                                .take(1).map(new Func1<GoodsBaseVo, List<SuppGoodsBaseTimePriceVo>>() {
                                    @Override
                                    public List<SuppGoodsBaseTimePriceVo> call(GoodsBaseVo goodsBaseVo) {
                                        return goodsBaseVo.suppGoodsBaseTimePriceVoList;
                                    }
                                }).filter(new Func1<List<SuppGoodsBaseTimePriceVo>, Boolean>() {
                                    @Override
                                    public Boolean call(List<SuppGoodsBaseTimePriceVo> beanList) {
                                        return CollectionUtils.isNotEmpty(beanList);
                                    }
                                }).map(new Func1<List<SuppGoodsBaseTimePriceVo>, SuppGoodsBaseTimePriceVo>() {
                                    @Override
                                    public SuppGoodsBaseTimePriceVo call(List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVos) {
                                        return suppGoodsBaseTimePriceVos.get(0);
                                    }
                                }).map(new Func1<SuppGoodsBaseTimePriceVo, String>() {
                                    @Override
                                    public String call(SuppGoodsBaseTimePriceVo suppGoodsBaseTimePriceVo) {
                                        return suppGoodsBaseTimePriceVo.breakfastFlag;
                                    }
                                })
                                .filter(new Func1<String, Boolean>() {
                                    @Override
                                    public Boolean call(String breakfast) {
                                        return !TextUtils.isEmpty(breakfast);
                                    }
                                }),

                        // 床和宽带
                        Observable
                                .from(nonNullCollection(productBranchBaseVo.productBranchPropList))
                                .filter(new Func1<ProductBranchBaseVo.Inner, Boolean>() {
                                    @Override
                                    public Boolean call(ProductBranchBaseVo.Inner inner) {
                                        // A bed_type prop always passes. An internet prop passes
                                        // only when its value contains "免费", and is then replaced
                                        // by the fixed text "宽带免费".
                                        return inner != null && inner.code != null && inner.value != null
                                                && (inner.code.equals("bed_type")
                                                || (inner.code.equals("internet") && StringUtils.nullToEmpty(inner.value).contains("免费")));
                                    }
                                }).map(new Func1<ProductBranchBaseVo.Inner, String>() {
                                    @Override
                                    public String call(ProductBranchBaseVo.Inner inner) {
                                        if ("internet".equals(inner.code)) {
                                            return "宽带免费";
                                        }
                                        return inner.value;
                                    }
                                }),

                        // 窗户
                        Observable
                                .from(nonNullCollection(productBranchBaseVo.productBranchPropList))
                                .filter(new Func1<ProductBranchBaseVo.Inner, Boolean>() {
                                    @Override
                                    public Boolean call(ProductBranchBaseVo.Inner inner) {
                                        return inner != null && inner.code != null && inner.value != null && inner.code.equals("window");
                                    }
                                }).map(new Func1<ProductBranchBaseVo.Inner, String>() {
                                    @Override
                                    public String call(ProductBranchBaseVo.Inner inner) {
                                        return inner.value;
                                    }
                                })
                ).take(3).toList()
                // 拼接tag
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> list) {
                        showLabels(list);
                    }

                    // Each tag is followed by a space, and " | 详情" is appended even when the list
                    // is empty. The result is rendered through PipeSmallHtml.
                    private void showLabels(List<String> list) {
                        String label = "";
                        if (CollectionUtils.isNotEmpty(list)) {
                            for (String tag : list) {
                                label += (tag + " ");
                            }
                        }
                        label += " | 详情";
                        tv_room_type_detail.setText(PipeSmallHtml.toHtml(label));
                    }
                });
    }

    @NonNull
    private String getStayNights() {
        String stayNights = "";
        if (packageGroup.prodPackageGroupHotelVo != null && StringUtils.isNotEmpty(packageGroup.prodPackageGroupHotelVo.stayDays)) {
            // Only the first and last entries of the comma list are used. "3" gives "第3晚", and
            // "2,3,4" gives "第2-4晚". Entries are not sorted or trimmed.
            String[] split = packageGroup.prodPackageGroupHotelVo.stayDays.split(",");
            int len = split.length;
            if (len == 1) {
                stayNights = "第" + split[0] + "晚";
            } else {
                stayNights = "第" + split[0] + "-" + split[len - 1] + "晚";
            }
        }
        return stayNights;
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_hotel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_change_hotel) {
            Intent intent = new Intent(context, HolidayGroupHotelChangeActivity.class);
            intent.putExtra("hotel", packageGroup);
            intent.putExtra("select_hotel", selectedDetail);
            // The current price uses the group's first detail with the current room count, not
            // selectedDetail. It is sent along with the count to the change screen.
            currentPrice = getPriceForRooms(packageGroup.prodPackageDetails.get(0), selectedCount);
            intent.putExtra("current_price", currentPrice);
            intent.putExtra("current_count", selectedCount);
            // The request code is requestBase plus 133, which onActivityResult matches against. A
            // distinct requestBase per row keeps results from several rows apart.
            startActivityForResult2(intent, requestBase + 133);
        }
        if (id == R.id.tv_room_type_detail) {
            new HolidayGroupHotelBranchDetail(context).bindPackage(selectedDetail);
        }
        if (id == R.id.tv_hotel_info) {
            // The detail screen is started without a result, so nothing returns from it to this
            // row.
            Intent intent = new Intent(host.getContext2(), HolidayGroupHotelDetailActivity.class);
            intent.putExtra("hotel", selectedDetail);
            host.getContext2().startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent bundle) {
        // Only an OK result with data is used. Its "select_hotel" extra replaces selectedDetail,
        // and initViews rebinds, which resets the room count to the new goods' minQuantity.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestBase + 133
                    && bundle != null) {
                selectedDetail = (ProdPackageDetailVo) bundle.getSerializableExtra("select_hotel");
                initViews();
                host.refresh();
            }
        }
    }

    private void launchBooking(int roomCount, String bookDate, String endDate) {
        // Nothing is added unless the selected detail's first branch has goods. suppGoodsId is
        // passed twice, the param is marked "PACK", and applyGapPrice receives the first branch
        // and the start date.
        if (CollectionUtils.isNotEmpty(selectedDetail.productBranchList) && CollectionUtils.isNotEmpty(selectedDetail.productBranchList.get(0).goodsBaseVoList)) {
            String suppGoodsId = selectedDetail.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
            TicketItemParam param = updateParam(suppGoodsId,
                    packageGroup.categoryId.toString(),
                    selectedDetail.detailId.toString(), suppGoodsId,
                    roomCount, bookDate, endDate, params.adultCount, params.childCount);
            param.itemRelationVo = "PACK";
            applyGapPrice(selectedDetail.productBranchList.get(0), bookDate, param);
        }
    }

    /**
     * 参数
     */
    public static class HotelItemParams {
        // 对应的天数Key
        public String dayKey;

        // 是否显示第N晚标签
        public boolean showStayLabel;

        // 成人数
        public int adultCount;

        // 儿童数
        public int childCount;

        // 额外信息
        public String extraInfo;
    }

    /**
     * All setters must run before createPresenter, since bindPresenter copies the values held at
     * that moment. A missing packageGroup or params makes getRootView or bindHotelView fail.
     */
    public static class HotelItemBuilder extends PresenterHost {

        // RequestCode 偏移量
        private int requestBase;

        private ProdPackageGroupVo packageGroup;
        private HotelItemParams params;

        @Override
        protected BaseChooseResPresenter createPresenter() {
            return bindPresenter();
        }

        public HotelItemBuilder(ChooseResHostView host) {
            this.chooseView = host;
        }

        public HotelItemBuilder setPackageGroup(ProdPackageGroupVo packageGroup) {
            this.packageGroup = packageGroup;
            return this;
        }

        public HotelItemBuilder setParams(HotelItemParams params) {
            this.params = params;
            return this;
        }

        public HotelItemBuilder setRequestBase(int requestBase) {
            this.requestBase = requestBase;
            return this;
        }

        protected HolidayGroupHotelItem2 bindPresenter() {
            HolidayGroupHotelItem2 presenter = new HolidayGroupHotelItem2(chooseView);
            presenter.packageGroup = this.packageGroup;
            presenter.params = this.params;
            presenter.requestBase = this.requestBase;
            return presenter;
        }
    }

}
