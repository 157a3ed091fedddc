/*
 * Renders the add-on section of a group holiday order, with one row per product branch and each
 * row fixed at exactly one copy. The Builder collects the branch list and traveler counts and
 * copies them into a new presenter. getRootView inflates the section and adds a row per branch.
 * For each branch that has goods, it shows the price for the selected price key and registers a
 * booking parameter through the base class's updateParam and applyGapPrice. With no branches
 * nothing is inflated and null is returned.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.order.group.base.SpanStyleBuilder;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.PresenterHost;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;
import com.alsaria.route.order.view.PlusAndMinusView2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 附加项, 每项固定选一份
 */

public class HolidayGroupAdditionItem extends BaseChooseResPresenter implements View.OnClickListener {
    private List<ProductBranchBaseVo> branches;
    /**
     * Shared traveler data; selectPriceKey both reads a branch's selectPriceMap and is passed as
     * the booking's date arguments in bookBranch.
     */
    private TravelerCounts travelerCounts;

    /**
     * Plain value holder filled by the caller; the route item declares its own class of the same
     * shape.
     */
    public static class TravelerCounts {
        public int adultCount;
        public int childCount;
        public String selectPriceKey;
    }

    public static class Builder extends PresenterHost {
        private List<ProductBranchBaseVo> branches;
        private TravelerCounts travelerCounts;

        public Builder(ChooseResHostView chooseView) {
            super.chooseView = chooseView;
        }

        public Builder setBranches(List<ProductBranchBaseVo> branches) {
            this.branches = branches;
            return this;
        }

        public Builder setTravelerCounts(TravelerCounts travelerCounts) {
            this.travelerCounts = travelerCounts;
            return this;
        }

        @Override
        protected BaseChooseResPresenter createPresenter() {
            return bindPresenter();
        }

        /**
         * The builder's references are handed over as they are, so the presenter sees later
         * changes to the same list or counts object.
         */
        protected HolidayGroupAdditionItem bindPresenter() {
            HolidayGroupAdditionItem presenter = new HolidayGroupAdditionItem(chooseView);

            presenter.branches = branches;
            presenter.travelerCounts = travelerCounts;
            return presenter;
        }
    }

    public HolidayGroupAdditionItem(ChooseResHostView chooseView) {
        super(chooseView);
    }

    /**
     * Set in getRootView and returned by getContainer, so it stays null until the root view has
     * been built.
     */
    private LinearLayout container;


    @Override
    public View getRootView() {
        View rootView = null;
        // A null or empty branch list yields no view at all, and no booking is registered.
        if (CollectionUtils.isNotEmpty(branches)) {
            rootView = LayoutInflater.from(context)
                    .inflate(R.layout.holiday_group_container_with_check_more, host.getContainerView(), false);

            TextView tvName = (TextView) findChildView(rootView, R.id.tv_name);
            container = (LinearLayout) findChildView(rootView, R.id.container);
            TextView tvCheckMore = (TextView) findChildView(rootView, R.id.tv_check_more);
            tvName.setText("附加");

            // Must run after container is looked up, because each row is added to it.
            addBranchViews();

            tvCheckMore.setVisibility(View.GONE);
        }

        return rootView;
    }

    private void addBranchViews() {
        // Rows are inflated with the base inflateItemView and appended in list order, so the
        // on-screen order matches the branch order.
        for (int index = 0, count = branches.size(); index < count; index++) {
            ProductBranchBaseVo branch = branches.get(index);

            View itemView = inflateItemView();
            bindBranch(itemView, branch, index);
            container.addView(itemView);
        }
    }

    private void bindBranch(View view, ProductBranchBaseVo branch, int index) {
        TextView tvName = (TextView) findChildView(view, R.id.tv_name);
        TextView tvDesc = (TextView) findChildView(view, R.id.tv_desc);
        TextView tvPrice = (TextView) findChildView(view, R.id.tv_price);
        PlusAndMinusView2 number = (PlusAndMinusView2) findChildView(view, R.id.number);
        View divideLine = findChildView(view, R.id.divide_line);

        tvName.setText(branch.branchName);
        // Only the first property's value is shown as the description; the description view is
        // hidden when that value is missing or empty.
        String desc = CollectionUtils.isNotEmpty(branch.productBranchPropList)
                ? branch.productBranchPropList.get(0).value : null;
        if (StringUtils.isNotEmpty(desc)) {
            tvDesc.setText(desc);
        } else {
            tvDesc.setVisibility(View.GONE);
        }

        // Branches without goods still show name and description, but get no price, keep an
        // enabled checkbox and an unlocked stepper.
        if (CollectionUtils.isNotEmpty(branch.goodsBaseVoList)) {
            setPriceText(branch, tvPrice);

            disableCheckBox(view);
            //选确定的人数, 必须参加
            number.setRange(1, 1);
            // With the range pinned to 1..1 the stepper can only ever hold one copy.
            number.setValue(1);
        }

        // The first row hides its divider so the section does not start with a line.
        if (index == 0) {
            divideLine.setVisibility(View.GONE);
        }

        // Booking happens while rows are bound, so every displayed branch with goods is booked
        // without user action.
        bookBranch(branch);
    }

    private void disableCheckBox(View itemView) {
        View checkBox = findChildView(itemView, R.id.cb_check);
        //checkBox不可点击
        checkBox.setEnabled(false);
    }

    public void setPriceText(ProductBranchBaseVo branch, TextView tvPrice) {
        // With a null or empty price map the price view keeps its layout text.
        if (branch.selectPriceMap != null && branch.selectPriceMap.size() > 0) {
            double selectPrice = 0.0;
            try {
                // A missing key or an unparsable value throws, is swallowed, and leaves the price
                // at 0.0.
                selectPrice = Double.valueOf(branch.selectPriceMap.get(travelerCounts.selectPriceKey));
            } catch (Exception e) {
            }
            // Stored values are divided by 100, so "12800" becomes 128.0 and then the string
            // "128.0" before StringUtils.formatPrice.
            String str = "" + selectPrice / 100;
            str = StringUtils.formatPrice(str);
            String start = "¥";
            String end = "/份";
            String allStr = start + str + end;
            // The styled span starts right after "¥" and ends after the integer part: for a
            // formatted "128.5" the text is "¥128.5/份" and characters 1 to 4, "128", get size 15
            // and #333333.
            CharSequence span = new SpanStyleBuilder()
                    .setText(allStr)
                    .setColor("#333333")
                    .setTextSize(15)
                    .setStart(start.length())
                    .setEnd(StringUtils.getIntegerPart(str).length() + start.length())
                    .build();
            tvPrice.setText(span);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_addition;
    }

    @Override
    public ViewGroup getContainer() {
        return this.container;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Uses the first goods entry's suppGoodsId in both id positions and the category id as text.
     * It passes "0" where the route item passes its detail id, and 1 where the route item passes
     * the adult plus child total.
     */
    private void bookBranch(ProductBranchBaseVo branch) {
        if (CollectionUtils.isNotEmpty(branch.goodsBaseVoList)) {
            String suppGoodsId = branch.goodsBaseVoList.get(0).suppGoodsId;
            TicketItemParam param = updateParam(suppGoodsId, "" + branch.categoryId, "0",
                    suppGoodsId, 1,
                    travelerCounts.selectPriceKey, travelerCounts.selectPriceKey, travelerCounts.adultCount, travelerCounts.childCount);
            // "MAIN" is the relation tag for add-ons, while the route item tags its parameter
            // "PACK".
            param.itemRelationVo = "MAIN";
            applyGapPrice(branch,travelerCounts.selectPriceKey,param);
        }
    }
}
