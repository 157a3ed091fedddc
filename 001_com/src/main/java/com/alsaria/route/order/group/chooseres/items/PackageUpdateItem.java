/*
 * Shows one optional upgrade row for a package group and turns the user's choice into a booking
 * parameter. The builder copies the group, the options and a base request code into the presenter.
 * getRootView then binds the first package detail unchecked, so nothing is booked until the user
 * ticks the box. Ticking fills a ticket parameter from the selected detail's first branch and the
 * group's start and end days, and unticking clears it; each toggle refreshes the host. The change
 * link opens a picker, and its result replaces selectedDetail and rebinds the row as checked
 * through initViews.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.order.group.change.update.HolidayGroupUpdateChangeActivity;
import com.alsaria.route.order.group.chooseres.base.BasePricePresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.PresenterHost;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;
import com.alsaria.route.order.group.detail.update.HolidayGroupUpdateDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PackageUpdateItem extends BasePricePresenter implements View.OnClickListener {

    // from builder
    private ProdPackageGroupVo packageGroup;
    /**
     * Day key and passenger counts used for dates and quantities; set only through the builder and
     * read on every bind and fill.
     */
    private UpdateOptions options;
    /**
     * Base request code. The change screen is started with this value plus 256, and
     * onActivityResult accepts only results that carry that same sum.
     */
    private int requestCode;

    /**
     * The package detail currently shown and, while the box is ticked, booked. It starts as the
     * first detail and is replaced by the one returned from the change screen.
     */
    private ProdPackageDetailVo selectedDetail;

    public PackageUpdateItem(ChooseResHostView chooseView) {
        super(chooseView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_update;
    }

    /**
     * Returns null without inflating anything when the group has no details. Otherwise the first
     * detail becomes the selection and is bound unchecked, so no booking parameter exists until
     * the user ticks the box.
     */
    @Override
    public View getRootView() {
        View itemView = null;
        if (CollectionUtils.isNotEmpty(packageGroup.prodPackageDetails)) {
            itemView = inflateItemView();
            selectedDetail = packageGroup.prodPackageDetails.get(0);
            bindPackageView(itemView, false);
        }
        return itemView;
    }

    /**
     * Fills the row from the first branch of selectedDetail and wires its listeners. When
     * checkedState is true the booking parameter is filled at once, which is how initViews makes a
     * newly chosen detail count without a tap.
     */
    private void bindPackageView(View view, boolean checkedState) {
        TextView tvName = findChildView(view, R.id.tv_name);
        TextView tvBranchName = findChildView(view, R.id.tv_branch_name);
        TextView tvPrice = findChildView(view, R.id.tv_price);
        final CheckBox cbCheck = findChildView(view, R.id.cb_check);
        View updateLine = findChildView(view, R.id.update_line);
        TextView tvChange = findChildView(view, R.id.tv_change);

        String subProductDesc = null;
        String projectTypeName = null;
        String priceStr = null;

        List<ProductBranchBaseVo> productBranchVos = selectedDetail.productBranchList;
        // With no branches, the name, type and price stay null, so the row shows empty texts and
        // buildPriceLabel receives a null price.
        if (productBranchVos != null && selectedDetail.productBranchList.size() > 0) {
            subProductDesc = selectedDetail.productBranchList.get(0).branchName;
            projectTypeName = selectedDetail.productBranchList.get(0).projectTypeName;
            priceStr = StringUtils.formatPrice("" + selectedDetail.productBranchList.get(0).dailyLowestPriceYuan);
        }

        tvName.setText(projectTypeName);
        tvBranchName.setText(Html.fromHtml(StringUtils.nullToEmpty(subProductDesc) + " <font color=#999999><small>|</small> 详情</font>"));
        tvPrice.setText(buildPriceLabel(priceStr, "份"));
        // The change link and its divider appear only when there is another detail to switch to.
        // The divider becomes INVISIBLE and keeps its space, while the link becomes GONE.
        if (packageGroup.prodPackageDetails.size() > 1) {
            updateLine.setVisibility(View.VISIBLE);
            tvChange.setVisibility(View.VISIBLE);
        } else {
            updateLine.setVisibility(View.INVISIBLE);
            tvChange.setVisibility(View.GONE);
        }

        // Dates are looked up once per bind by options.dayKey and captured by the checkbox
        // listener, so a later tap books with the days known at bind time.
        final String startDay = packageGroup.getStartDay(options.dayKey);
        final String endDay = packageGroup.getEndDay(options.dayKey);

        cbCheck.setChecked(checkedState);

        if (cbCheck.isChecked()) {
            fillBookingParam(startDay, endDay);
        }

        // The click has already flipped the box, so isChecked gives the new state: checked fills
        // the parameter, unchecked clears it, and the host refresh runs in both cases.
        cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (cbCheck.isChecked()) {
                    fillBookingParam(startDay, endDay);
                } else {
                    clearParamMap();
                }
                host.refresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvBranchName.setOnClickListener(this);
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(context, HolidayGroupUpdateChangeActivity.class);
                intent.putExtra("update", packageGroup);
                // The current detail is sent only while the box is ticked, so the picker opens
                // with no preselection when the upgrade is off.
                if (cbCheck.isChecked()) {
                    intent.putExtra("select_update", selectedDetail);
                }
                // For example, a requestCode of 5 starts the picker with 261.
                startActivityForResult2(intent, requestCode + 256);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initViews() {
        // Clears the previous parameter, then binds the single row as checked, so a detail
        // returned by the change screen is selected and booked right away.
        clearParamMap();

        View view = getItemView(0);
        bindPackageView(view, true);
    }

    @Override
    public ViewGroup getContainer() {
        return host.getContainerView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_branch_name) {
            new HolidayGroupUpdateDetail(context).handleProdPackage(selectedDetail);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * The goods id is the first goods of the first branch, or an empty string when either list is
     * empty, and it is passed as both the first and the fourth argument of updateParam. Quantity
     * is adults plus children; for example, 2 adults and 1 child give 3.
     */
    private void fillBookingParam(String startDay, String endDay) {
        String goodsId = CollectionUtils.isNotEmpty(selectedDetail.productBranchList) && CollectionUtils.isNotEmpty(selectedDetail.productBranchList.get(0).goodsBaseVoList) ? selectedDetail.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId : "";
        TicketItemParam ticketItemParam = updateParam(goodsId, packageGroup.categoryId.toString(), selectedDetail.detailId.toString(), goodsId, (options.adultCount + options.childCount), startDay, endDay, options.adultCount, options.childCount);
        ticketItemParam.goodsType = packageGroup.groupType;
        ticketItemParam.itemRelationVo = "PACK";

        if (CollectionUtils.isNotEmpty(selectedDetail.productBranchList)) {
            applyGapPrice(selectedDetail.productBranchList.get(0), startDay, ticketItemParam);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode + 256 && data != null) {
            // The returned detail replaces the selection. initViews then rebinds it as checked,
            // and the host refreshes to pick up the new price.
            selectedDetail = (ProdPackageDetailVo) data.getSerializableExtra("select_update");
            initViews();
            host.refresh();
        }
    }

    /**
     * Collects the group, options and request code, and bindPresenter copies them into a new
     * PackageUpdateItem. All three with* calls should come before createPresenter, because
     * getRootView and bindPackageView read packageGroup and options directly.
     */
    public static class PackageUpdateItemBuilder extends PresenterHost {
        // from builder
        private ProdPackageGroupVo packageGroup;
        private UpdateOptions options;
        private int requestCode;

        public PackageUpdateItemBuilder(ChooseResHostView view) {
            chooseView = view;
        }

        public PackageUpdateItemBuilder withPackageGroup(ProdPackageGroupVo packageGroup) {
            this.packageGroup = packageGroup;
            return this;
        }

        public PackageUpdateItemBuilder withOptions(UpdateOptions options) {
            this.options = options;
            return this;
        }

        public PackageUpdateItemBuilder withRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        protected BaseChooseResPresenter createPresenter() {
            return bindPresenter();
        }

        protected PackageUpdateItem bindPresenter() {
            PackageUpdateItem presenter = new PackageUpdateItem(chooseView);
            presenter.packageGroup = packageGroup;
            presenter.options = options;
            presenter.requestCode = requestCode;
            return presenter;
        }
    }

    /**
     * Holder passed through the builder: dayKey selects the group's start and end days, and the
     * two counts give per-type quantities and their sum.
     */
    public static class UpdateOptions {
        public String dayKey;
        public int adultCount;
        public int childCount;
    }
}
