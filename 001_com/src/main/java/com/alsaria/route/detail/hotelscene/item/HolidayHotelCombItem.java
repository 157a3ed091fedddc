/*
 * Renders one hotel-package choice inside a room-selection host and keeps its room count, stay
 * dates and price query in step. configure reads the package group and string extras,
 * resolveDefaults picks the first detail, branch and goods, and computeDisplayFields derives the
 * dates, names and cancel policy. initViews(View) must bind the views before initViews() writes
 * those fields into them and starts the price query. The room-count dialog and the exchange result
 * each change the shared selection state, recompute or re-query, then call host.refresh so the
 * host re-reads counts and summaries.
 */
package com.alsaria.route.detail.hotelscene.item;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.HolidayGroupHotelNumVo;
import com.alsaria.route.bean.HolidayHSProductShowVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.detail.hotelscene.exchange.HolidayHSHotelCombExchangeActivity;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.dialog.hotel.HolidayGroupHotelNumChooseDialog;
import com.alsaria.route.order.group.chooseres.base.dialog.hotel.OnRoomNumSelectListener;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;
import com.alsaria.route.order.group.detail.hotelcomb.HolidayGroupHotelCombDetail;
import com.alsaria.route.superfreedom.DateUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HolidayHotelCombItem extends BaseHotelSceneItem<ProdPackageGroupVo> {
    private TextView titleView;
    private TextView nameView, roomNumView, roomDetailView, changeBtn, roomTipView;
    private FrameLayout detailClickView;
    private ProdPackageGroupVo prodPackageGroup;
    private ProdPackageDetailVo prodPackageDetail;
    private ProductBranchBaseVo productBranch;
    private GoodsBaseVo goodsBase;
    /**
     * Rooms chosen for this item; it starts at the larger of productNum and the goods'
     * minQuantity, is changed by the room dialog, and is kept across a package exchange.
     */
    private int roomCount;
    private View changeLine;
    private TextView stayTimeView, roomNameView;
    private String cancelStrategy, cancelStrategyContent;

    // 传过来的特有参数
    private String date;
    /**
     * Parsed from string extras in configure; position also offsets the request code, so each item
     * on one screen matches only its own exchange result.
     */
    private int adultNum, childNum, productNum, position;

    // 经过解析得到
    private String productName, checkInDate, checkOutDate, branchName, stayDays, stayDesc;
    private Map<String, String> selectPriceMap;

    public HolidayHotelCombItem(ChooseResHostView host) {
        super(host);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_hs_product_hotel_comb_item;
    }

    @Override
    public void initViews(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.title);
        stayTimeView = (TextView) convertView.findViewById(R.id.stay_time);
        nameView = (TextView) convertView.findViewById(R.id.name);
        roomNameView = (TextView) convertView.findViewById(R.id.room_name);
        roomTipView = (TextView) convertView.findViewById(R.id.room_tip);
        roomDetailView = (TextView) convertView.findViewById(R.id.room_detail);
        roomNumView = (TextView) convertView.findViewById(R.id.room_num);
        changeBtn = (TextView) convertView.findViewById(R.id.change_btn);
        changeLine = convertView.findViewById(R.id.change_line);
        detailClickView = (FrameLayout) convertView.findViewById(R.id.detail_click);

        // Opens the package detail with whatever branch and cancel texts are current, so after an
        // exchange it shows the new branch.
        detailClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                new HolidayGroupHotelCombDetail(context).loadFromBranch(productBranch, cancelStrategy, cancelStrategyContent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The whole package group reaches the exchange screen as JSON in shared
                // preferences under "hs_hotel_comb", while the current detail, branch, goods,
                // price for roomCount and the count travel as intent extras.
                SharedPrefsUtil.putString(context, "hs_hotel_comb", JsonUtils.toJson(prodPackageGroup));
                Intent intent = new Intent(context, HolidayHSHotelCombExchangeActivity.class);
                intent.putExtra("prodPackageDetail", prodPackageDetail);
                intent.putExtra("productBranch", productBranch);
                intent.putExtra("goodBase", goodsBase);
                intent.putExtra("current_price", getPriceByQuantity(prodPackageDetail, roomCount));
                intent.putExtra("current_count", roomCount);
                ((LvmmBaseActivity) context).startActivityForResult(intent, 338 + position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        roomNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                final int minRoom, maxRoom, baseQuantity;
                // Needs goodsBase, set from the first goods in resolveDefaults or by an exchange;
                // when maxQuantity is below the base, the range count is clamped to zero and the
                // dialog gets an empty list.
                minRoom = goodsBase.minQuantity;
                maxRoom = goodsBase.maxQuantity;
                baseQuantity = productNum > minRoom ? productNum : minRoom; // 最少入住间数起点 如果默认小于最少入住间数则使用入住间数
                // Observable.range takes a start and a count, so this emits the room numbers
                // from baseQuantity through maxRoom. With base 2 and maxRoom 5, the rows are 2
                // through 5.
                Observable.range(baseQuantity, Math.max(0, maxRoom - baseQuantity + 1)).map(new Func1<Integer, HolidayGroupHotelNumVo>() {
                    @Override
                    public HolidayGroupHotelNumVo call(Integer integer) {
                        HolidayGroupHotelNumVo vo = new HolidayGroupHotelNumVo();
                        vo.roomNum = integer;
                        // Each row's price is relative to the base row: the daily lowest price
                        // times the rooms above base. With 300, base 2 and row 4, v is 600 and the
                        // label is "+¥" with the formatted 600; the base row gets "+" because v is
                        // 0.
                        double v = (productBranch.dailyLowestPriceYuan - 0.0) * (integer - baseQuantity);
                        vo.price = String.format("%s¥%s", v >= 0 ? "+" : "-", StringUtils.formatAmount("" + Math.abs(v)));
                        // Pre-checks the row equal to the current roomCount; if roomCount lies
                        // outside the range, no row is checked.
                        vo.isCheck = roomCount == integer;
                        return vo;
                    }
                }).toList().subscribe(new Action1<List<HolidayGroupHotelNumVo>>() {
                    @Override
                    public void call(List<HolidayGroupHotelNumVo> holidayGroupHotelNumVos) {
                        new HolidayGroupHotelNumChooseDialog.Builder(context).setRoomNums(holidayGroupHotelNumVos).setShowPrice(false).setListener(new OnRoomNumSelectListener() {
                            @Override
                            public void onRoomNumSelected(int currentNum) {
                                // Re-querying the price for the new count before host.refresh lets
                                // the host read the updated count and parameters together.
                                roomCount = currentNum;
                                roomNumView.setText(roomCount + "间");
                                startPriceQuery(roomCount, checkInDate, checkOutDate);
                                host.refresh();
                            }
                        }).create().show();
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseHotelSceneItem configure(ProdPackageGroupVo data, HashMap extraMap) {
        prodPackageGroup = data;
        // Every extra is read as a string; Integer.parseInt throws NumberFormatException when
        // adultNum, childNum, productNum or position is absent or not numeric.
        date = (String) extraMap.get("date");
        adultNum = Integer.parseInt((String) extraMap.get("adultNum"));
        childNum = Integer.parseInt((String) extraMap.get("childNum"));
        productNum = Integer.parseInt((String) extraMap.get("productNum"));
        position = Integer.parseInt((String) extraMap.get("position"));

        resolveDefaults();
        return this;
    }

    public void resolveDefaults() {
        // The first detail, its first branch and that branch's first goods become the default
        // selection; nothing is derived when the group is null or has no details.
        if (prodPackageGroup != null && CollectionUtils.isNotEmpty(prodPackageGroup.prodPackageDetails)) {
            prodPackageDetail = prodPackageGroup.prodPackageDetails.get(0);
            if (CollectionUtils.isNotEmpty(prodPackageDetail.productBranchList)) {
                productBranch = prodPackageDetail.productBranchList.get(0);
                if (CollectionUtils.isNotEmpty(prodPackageDetail.productBranchList.get(0).goodsBaseVoList)) {
                    goodsBase = prodPackageDetail.productBranchList.get(0).goodsBaseVoList.get(0);
                }
            }
            // For example, minQuantity 2 and productNum 1 give 2 rooms; without goods the count is
            // productNum.
            roomCount = goodsBase != null && goodsBase.minQuantity > productNum ? goodsBase.minQuantity : productNum;
            computeDisplayFields();
        }
    }

    public void computeDisplayFields() {
        if (prodPackageDetail != null) {
            checkInDate = prodPackageGroup.getStartDay(date);
            // A group without line info is treated as a one-night stay; stayDays must parse as an
            // integer for the check-out date below.
            stayDays = prodPackageGroup.prodPackageGroupLineVo == null ? "1" : prodPackageGroup.prodPackageGroupLineVo.stayDays;
            // Check-out is check-in plus stayDays, computed from the check-in date with its dashes
            // removed; the stay text then shows month-day and weekday for both ends and the night
            // count.
            checkOutDate = DateUtils.addDaysDashed(checkInDate.replace("-", ""), Integer.valueOf(stayDays));
            stayDesc = String.format("%s周%s至%s周%s(%s晚)", extractMonthDay(checkInDate), HolidayOrderUtils.getWeekdayName(checkInDate), extractMonthDay(checkOutDate), HolidayOrderUtils.getWeekdayName(checkOutDate), stayDays);
            // Names, cancel policy and price map are overwritten only when a branch exists (and,
            // for the policy, goods), so earlier values remain otherwise.
            if (productBranch != null) {
                productName = productBranch.productName;
                branchName = productBranch.branchName;
                if (goodsBase != null) {
                    cancelStrategy = goodsBase.cancelStrategyType;
                    cancelStrategyContent = goodsBase.cancelStrategyContent;
                }
                selectPriceMap = productBranch.selectPriceMap;
            }
        }
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    public void initViews() {
        // Fills views from fields derived earlier, so initViews(View) and configure must have run
        // first.
        titleView.setText("酒店套餐");
        stayTimeView.setText(stayDesc);
        nameView.setText(productName);
        roomNameView.setText(branchName);
        roomNumView.setText(roomCount + "间");
        roomTipView.setText(cancelStrategy);
        // The cancel tip is hidden when blank, and the detail link drops its leading separator to
        // match.
        roomTipView.setVisibility(StringUtils.isNotBlank(cancelStrategy) ? View.VISIBLE : View.GONE);
        roomDetailView.setText(StringUtils.isNotBlank(cancelStrategy) ? " | 详情" : "详情");

        // Switching is offered only when countGoods finds more than one option in the group.
        int c = countGoods(prodPackageGroup);
        changeBtn.setVisibility(c > 1 ? View.VISIBLE : View.GONE);
        changeLine.setVisibility(c > 1 ? View.VISIBLE : View.GONE);
        changeBtn.setText("更换酒店套餐或房型");

        // Ending with the price query keeps the host's parameters in step whenever the views are
        // refilled, including after an exchange.
        startPriceQuery(roomCount, checkInDate, checkOutDate);
    }


    @Override
    public List<HolidayHSProductShowVo> getShowVos() {
        // Returns a single summary row for this package; needs goodsBase for the sub name.
        List<HolidayHSProductShowVo> vos = new ArrayList<>();
        HolidayHSProductShowVo vo = new HolidayHSProductShowVo();
        vo.productName = productName;
        vo.numberStr = roomCount + "间";
        vo.subName = goodsBase.goodsName;
        vo.tourDateStr = String.format("入住：%s 周%s  退房：%s 周%s (%s晚)", extractMonthDay(checkInDate),
                HolidayOrderUtils.getWeekdayName(checkInDate), extractMonthDay(checkOutDate),
                HolidayOrderUtils.getWeekdayName(checkOutDate), stayDays);
        vo.cancelStragy = cancelStrategy;
        vo.cancelStragyContent = cancelStrategyContent;
        vos.add(vo);
        return vos;
    }

    private void startPriceQuery(int quantity, String checkInDate, String CheckOutDate) {
        // The parameter map is cleared first, so without goods no price parameter remains for this
        // item.
        clearParamMap();
        if (goodsBase != null) {
            String goodId = goodsBase.suppGoodsId;
            // The goods id fills both id slots, the group category and detail id go in as strings,
            // and the pack relation and gap price are added to the returned parameter.
            TicketItemParam param = updateParam(goodId, prodPackageGroup.categoryId.toString(), prodPackageDetail.detailId.toString(), goodId, quantity, checkInDate, CheckOutDate, adultNum, childNum);
            param.itemRelationVo = "PACK";
            applyGapPrice(productBranch, checkInDate, param);
        }
    }

    @Override
    public int getMinCount() {
        // Both bounds scale the goods' per-room adult and child values by roomCount, e.g. 2 rooms
        // with adult 2 give 4.
        return roomCount * goodsBase.adult;
    }

    @Override
    public int getMaxCount() {
        return roomCount * goodsBase.child;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on this item's own request code with a successful result that carries data.
        if (requestCode == 338 + position && resultCode == Activity.RESULT_OK && data != null) {
            // roomCount is not reset, so the previous count carries over to the new branch; fields
            // are then recomputed, views refilled, the price re-queried and the host refreshed.
            prodPackageDetail = (ProdPackageDetailVo) data.getSerializableExtra("prodPackageDetail");
            productBranch = (ProductBranchBaseVo) data.getSerializableExtra("productBranch");
            // After an exchange, the goods fall back to the first entry of the returned branch,
            // if it has one.
            goodsBase = CollectionUtils.isNotEmpty(productBranch.goodsBaseVoList) ? productBranch.goodsBaseVoList.get(0) : null;
            computeDisplayFields();
            initViews();
            host.refresh();
        }
    }
}
