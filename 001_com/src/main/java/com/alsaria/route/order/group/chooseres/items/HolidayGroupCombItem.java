/*
 * Shows the package-combination row of an order fill-in page and keeps its booking parameter in
 * step with the chosen combination. CombItemBuilder copies the package group, params and
 * request-code offset into a new presenter. getRootView picks the first package detail, inflates
 * the layout and binds it. bindCombView fills the labels from that detail's first branch, then
 * ends in launchBooking, which hands the booking fields to the base class. Choosing another
 * combination returns through onActivityResult, which swaps selectedDetail, rebinds through
 * initViews and asks the host to refresh.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.group.base.PipeSmallHtml;
import com.alsaria.route.order.group.change.hotelcomb.HolidayGroupHotelCombChangeActivity;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.BaseSpannablePresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.PresenterHost;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;
import com.alsaria.route.order.group.detail.hotelcomb.HolidayGroupHotelCombDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 填写页 - 组合
 */
public class HolidayGroupCombItem extends BaseSpannablePresenter implements View.OnClickListener {

    // RequestCode 偏移量
    private int requestBase;
    // 选中酒店
    private ProdPackageDetailVo selectedDetail;
    // 酒店套餐
    private ProdPackageGroupVo packageGroup;
    // 参数
    private CombItemParams params;

    // 默认总价/份
    private double defaultPrice;

    public HolidayGroupCombItem(ChooseResHostView base) {
        super(base);
    }

    @Override
    public View getRootView() {
        // packageGroup must already be set by the builder. An empty or null detail list returns
        // null and leaves selectedDetail unset. defaultPrice is taken once here from the first
        // detail and is not recomputed when the user later changes combination.
        if (CollectionUtils.isNotEmpty(packageGroup.prodPackageDetails)) {
            selectedDetail = packageGroup.prodPackageDetails.get(0);
            defaultPrice = getDailyLowestPrice(selectedDetail);
            View rootView = inflateItemView();
            bindCombView(rootView);
            return rootView;
        }
        return null;
    }

    /**
     * Returns the first branch's dailyLowestPriceYuan, or 0.0 when the branch list is null or
     * empty.
     */
    private double getDailyLowestPrice(ProdPackageDetailVo prodPackageDetailVo) {
        double num = 0.0;
        if (prodPackageDetailVo.productBranchList != null && prodPackageDetailVo.productBranchList.size() > 0) {
            num = prodPackageDetailVo.productBranchList.get(0).dailyLowestPriceYuan;
        }
        return num;
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    public void initViews() {
        // Reuses the view inflated by getRootView instead of inflating again. The param map is
        // cleared before rebinding because bindCombView ends in launchBooking, which builds a new
        // param through updateParam.
        View rootView = getItemView(0);
        clearParamMap();
        bindCombView(rootView);
    }

    private void bindCombView(View rootView){
        TextView tv_check_date = (TextView) findChildView(rootView, R.id.tv_check_date);
        TextView tv_comb_name = (TextView) findChildView(rootView, R.id.tv_comb_name);
        TextView tv_comb_info = (TextView) findChildView(rootView, R.id.tv_comb_info);
        TextView tv_comb_num = (TextView) findChildView(rootView, R.id.tv_comb_num);
        View comb_detail_line = findChildView(rootView, R.id.comb_detail_line);
        TextView tv_change_comb = (TextView) findChildView(rootView, R.id.tv_change_comb);
        // 酒店
        ProductBranchBaseVo productBranchBaseVo = null;
        GoodsBaseVo goodsBean = null;
        // Branch and goods are set only when the first branch also has goods. Without goods, the
        // name, date and info labels keep whatever text they had before.
        if (CollectionUtils.isNotEmpty(selectedDetail.productBranchList)
                && CollectionUtils.isNotEmpty(selectedDetail.productBranchList.get(0).goodsBaseVoList)) {
            productBranchBaseVo = selectedDetail.productBranchList.get(0);
            if (CollectionUtils.isNotEmpty(selectedDetail.productBranchList.get(0).goodsBaseVoList)) {
                goodsBean = selectedDetail.productBranchList.get(0).goodsBaseVoList.get(0);
            }
        }
        // 日期
        String bookDate = "";
        // bookDate and endDate stay empty when there is no branch. launchBooking checks the same
        // condition, so in that case it adds nothing.
        String endDate = "";
        if (productBranchBaseVo != null) {
            tv_comb_name.setText(productBranchBaseVo.productName);
            // 日期
            String startDate = packageGroup.getStartDay(params.dayKey);
            endDate = packageGroup.getEndDay(params.dayKey);
            int nightCount = packageGroup.getTotalNight();
            // Each date gets its month-day text from extractMonthDay and a weekday name. The night
            // count is the group total, not a count computed from the two dates.
            tv_check_date.setText(String.format("%s周%s至%s周%s(%s晚)", extractMonthDay(startDate),
                    HolidayOrderUtils.getWeekdayName(startDate),
                    extractMonthDay(endDate),
                    HolidayOrderUtils.getWeekdayName(endDate),
                    nightCount));
            bookDate = startDate;
        }
        if (goodsBean != null) {
            tv_comb_info.setText(PipeSmallHtml.toHtml(String.format("%s | 详情", productBranchBaseVo.branchName)));
            // The room count comes fixed from params. Unlike the hotel row, this row has no picker
            // to change it.
            tv_comb_num.setText(buildSizedLabel(params.roomCount, "间"));
        }
        tv_comb_info.setOnClickListener(this);
        // 是否显示更换组合
        if (packageGroup.prodPackageDetails.size() > 1) {
            comb_detail_line.setVisibility(View.VISIBLE);
            tv_change_comb.setVisibility(View.VISIBLE);
        } else {
            comb_detail_line.setVisibility(View.GONE);
            tv_change_comb.setVisibility(View.GONE);
        }
        tv_change_comb.setOnClickListener(this);
        // Runs on every bind, including the rebind after a new combination is chosen, so the
        // parameter follows selectedDetail.
        launchBooking(params.roomCount, bookDate, endDate);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_comb;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_change_comb) {
            Intent intent = new Intent(context, HolidayGroupHotelCombChangeActivity.class);
            intent.putExtra("hotel_comb", packageGroup);
            intent.putExtra("select_hotel_comb", selectedDetail);
            intent.putExtra("default_price", defaultPrice);
            // The request code is requestBase plus 338. A distinct requestBase per row lets
            // several rows on one host tell their results apart; onActivityResult checks the same
            // sum.
            startActivityForResult2(intent, requestBase + 338);
        }
        if (id == R.id.tv_comb_info) {
            new HolidayGroupHotelCombDetail(context).loadFromPackage(selectedDetail);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent bundle) {
        // Only an OK result carrying data is used. Its "select_hotel_comb" extra replaces
        // selectedDetail before the views and the host are refreshed.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestBase + 338
                    && bundle != null) {
                selectedDetail = (ProdPackageDetailVo) bundle.getSerializableExtra("select_hotel_comb");
                initViews();
                host.refresh();
            }
        }
    }

    /**
     * suppGoodsId is passed twice, once as the first argument and again after the detail id. The
     * param is marked "PACK", and applyGapPrice gets the first branch and the start date.
     */
    private void launchBooking(int roomCount, String bookDate, String endDate) {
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
    public static class CombItemParams {
        // 对应的天数Key
        public String dayKey;

        // 房间数
        public int roomCount;

        // 成人数
        public int adultCount;

        // 儿童数
        public int childCount;

        // 额外信息
        public String extraInfo;
    }

    /**
     * All setters must run before createPresenter, because bindPresenter copies the values held at
     * that moment. A missing packageGroup or params makes getRootView or bindCombView fail.
     */
    public static class CombItemBuilder extends PresenterHost {

        // RequestCode 偏移量
        private int requestBase;

        private ProdPackageGroupVo packageGroup;
        private CombItemParams params;

        @Override
        protected BaseChooseResPresenter createPresenter() {
            return bindPresenter();
        }

        public CombItemBuilder(ChooseResHostView host) {
            this.chooseView = host;
        }

        public CombItemBuilder setPackageGroup(ProdPackageGroupVo packageGroup) {
            this.packageGroup = packageGroup;
            return this;
        }

        public CombItemBuilder setParams(CombItemParams params) {
            this.params = params;
            return this;
        }

        public CombItemBuilder setRequestBase(int requestBase) {
            this.requestBase = requestBase;
            return this;
        }

        protected HolidayGroupCombItem bindPresenter() {
            HolidayGroupCombItem presenter = new HolidayGroupCombItem(chooseView);
            presenter.packageGroup = this.packageGroup;
            presenter.params = this.params;
            presenter.requestBase = this.requestBase;
            return presenter;
        }
    }

}
