/*
 * Builds and runs the insurance section of an order screen. getRootView takes the first option of
 * each relation sale into allSales and adds one checkable row per entry. It shows a change link
 * only when some relation offers more than one option. Checking a row adds it to selectedSales and
 * writes an order parameter through buildRelationParam, and unchecking writes a zero count. The
 * change screen's result replaces allSales and selectedSales, and the rows are rebound.
 * showInsuranceDialog decides whether checkout can go on or a dialog should first offer an
 * unchosen insurance.
 */
package com.alsaria.route.detail.hotelscene.item;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.detail.hotelscene.dialog.HolidayHotelInsuranceDialog;
import com.alsaria.route.detail.hotelscene.order.HolidayHSOrderActivity;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;
import com.alsaria.route.order.group.change.insurance.HolidayInsuranceChangeActivity;
import com.alsaria.route.order.group.detail.insurance.HolidayGroupInsuranceDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class HolidayInsuranceItem extends BaseChooseResPresenter implements View.OnClickListener{

    public static class SceneParams {
        public String productId;
        public int adultCount, childCount, minPersonCount;
        public String ruleName;
        public String fromType;
    }

    /**
     * Raw relation data, which may be null (each reader wraps it in emptyIfNull); it is passed
     * whole to the change screen.
     */
    private List<RelationSaleVo> relationSales;
    private TextView nameView, changeView, tipView;
    private LinearLayout container, tipLayout;
    /**
     * allSales holds one option per row, in row order; selectedSales holds the chosen options and
     * drives both the checkboxes and the order parameters.
     */
    private List<SuppGoodsSaleReVo> allSales = new ArrayList<>(), selectedSales = new ArrayList<>();
    private SceneParams params;

    public HolidayInsuranceItem(ChooseResHostView host) {
        super(host);
    }

    @Override
    public View getRootView() {
        View containerView = LayoutInflater.from(context).inflate(R.layout.holiday_group_insurance_container_with_change, host.getContainerView(), false);
        tipLayout = (LinearLayout) findChildView(containerView, R.id.ll_tip);
        tipView = (TextView) findChildView(containerView, R.id.tv_tip);
        nameView = (TextView) findChildView(containerView, R.id.tv_name);
        // For the HOLIDAY_HS source the section title is set to the literal 保险 (insurance).
        if("HOLIDAY_HS".equals(params.fromType)){
            nameView.setText("保险");
        }
        container = (LinearLayout) findChildView(containerView, R.id.container);
        changeView = (TextView) findChildView(containerView, R.id.tv_change);
        // allSales must be filled before the rows are built from it; gatherFirstGoods adds to the
        // list without clearing it first.
        gatherFirstGoods();
        addInsuranceViews();
        updateChangeButton();
        return containerView;
    }

    private void gatherFirstGoods(){
        // Skips relations that have no options and keeps option 0 of each remaining one, so three
        // relations where one is empty give two entries.
        Observable.from(CollectionUtils.emptyIfNull(relationSales))
                .filter(new Func1<RelationSaleVo, Boolean>() {
                    @Override
                    public Boolean call(RelationSaleVo relationSaleVo) {
                        return relationSaleVo.suppGoodsSaleReVos != null && relationSaleVo.suppGoodsSaleReVos.size() > 0;
                    }
                })
                .map(new Func1<RelationSaleVo, SuppGoodsSaleReVo>() {
                    @Override
                    public SuppGoodsSaleReVo call(RelationSaleVo relationSaleVo) {
                        return relationSaleVo.suppGoodsSaleReVos.get(0);
                    }
                })
                .subscribe(new Action1<SuppGoodsSaleReVo>() {
                    @Override
                    public void call(SuppGoodsSaleReVo suppGoodsSaleReVo) {
                        allSales.add(suppGoodsSaleReVo);
                    }
                });
    }

    private void updateChangeButton(){
        Observable.from(CollectionUtils.emptyIfNull(relationSales))
                .filter(new Func1<RelationSaleVo, Boolean>() {
                    @Override
                    public Boolean call(RelationSaleVo relationSaleVo) {
                        // A relation with two or more options is the only case where there is
                        // something to switch to, so the link appears when at least one such
                        // relation exists.
                        return relationSaleVo != null && relationSaleVo.suppGoodsSaleReVos != null && relationSaleVo.suppGoodsSaleReVos.size() > 1;
                    }
                })
                .count()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        if(count > 0) {
                            changeView.setVisibility(View.VISIBLE);
                            changeView.setOnClickListener(HolidayInsuranceItem.this);
                        } else {
                            changeView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void addInsuranceViews(){
        // Each row is bound before container.addView, so updateTipVisibility inside the bind does
        // not yet see the row being added.
        for (int i = 0, size = allSales.size(); i < size; i++){
            SuppGoodsSaleReVo sale = allSales.get(i);
            View itemView = inflateItemView();
            bindInsuranceItem(sale, itemView, i);
            container.addView(itemView);
        }
    }

    /**
     * Fills one row from sale and wires its checkbox and name; position is used only to hide the
     * divider on the first row.
     */
    private void bindInsuranceItem(final SuppGoodsSaleReVo sale, final View itemView, int position){
        final TextView nameView = (TextView) findChildView(itemView, R.id.tv_insurance_name);
        final TextView priceView = (TextView) findChildView(itemView, R.id.tv_insurance_price);
        final CheckBox checkBox = (CheckBox) findChildView(itemView, R.id.cb_check);
        final View lineView = findChildView(itemView, R.id.divide_line);

        if(sale.reProduct != null){
            String name = sale.reProduct.productName;
            if(sale.reProductBranchBaseVo != null){
                name = String.format("%s-%s", name, sale.reProductBranchBaseVo.branchName);
            }
            nameView.setText(name);
        }

        // Price text is set only when the first goods entry has at least one time price; otherwise
        // the row keeps its layout default and its divider.
        if(CollectionUtils.isNotEmpty(sale.goodsVOList) &&  CollectionUtils.isNotEmpty(sale.goodsVOList.get(0).suppGoodsBaseTimePriceVoList)) {
            String price = " ";
            String unit = "";
            if(CollectionUtils.isNotEmpty(sale.goodsVOList.get(0).suppGoodsBaseTimePriceVoList)) {
                price += StringUtils.formatPrice(sale.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).priceYuan + "");
            } else {
                price = "";
            }
            // Cancellation insurance is priced per policy (/份) and every other kind per person
            // (/人).
            if (EnumCategoryCodeType.category_cancel_insurance.getCode().equals(sale.name)) {
                unit = "/份";
            } else {
                unit = "/人";
            }
            priceView.setText("¥" + StringUtils.formatPrice(price) + unit);

            if (position == 0) {
                lineView.setVisibility(View.GONE);
            }
        }

        // 监听保险选择
        syncCheckState(sale, checkBox);
        // tip
        updateTipVisibility();
        // The checkbox state comes from selectedSales, not from the view, so a rebound row keeps
        // its selection.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking writes the full adult plus child count, which buildRelationParam may
                // still adjust; unchecking writes 0, which keeps the parameter but with no
                // quantity.
                if(checkBox.isChecked()) {
                    selectedSales.add(sale);
                    buildRelationParam(params.adultCount + params.childCount, sale);
                } else {
                    selectedSales.remove(sale);
                    buildRelationParam(0, sale);
                }
                // tip
                updateTipVisibility();
                host.refresh();
            }
        });
        // Rebuilds every order parameter from selectedSales on each bind, so the parameter map
        // matches the selection after initViews.
        applySelected();

        // 监听保险详情点击
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the insurance name opens its detail view, independent of the checkbox.
                HolidayGroupInsuranceDetail detail = new HolidayGroupInsuranceDetail(host.getContext2());
                detail.setSaleInfo(sale);
                detail.showDetail();
            }
        });
    }

    /**
     * Checks the box when any selected sale has the same first suppGoodsId as this sale; otherwise
     * it is unchecked, including when either side has no goods.
     */
    private void syncCheckState(final SuppGoodsSaleReVo sale, final CheckBox checkBox){
        if(CollectionUtils.isNotEmpty(selectedSales) && sale != null && CollectionUtils.isNotEmpty(sale.goodsVOList)){
            Observable.from(selectedSales)
                    .filter(new Func1<SuppGoodsSaleReVo, Boolean>() {
                        @Override
                        public Boolean call(SuppGoodsSaleReVo suppGoodsSaleReVo) {
                            return suppGoodsSaleReVo != null && CollectionUtils.isNotEmpty(suppGoodsSaleReVo.goodsVOList);
                        }
                    })
                    .exists(new Func1<SuppGoodsSaleReVo, Boolean>() {
                        @Override
                        public Boolean call(SuppGoodsSaleReVo suppGoodsSaleReVo) {
                            // Matching is by goods id rather than object identity, so an equal
                            // option returned from the change screen still counts as selected.
                            return suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsId.equals(sale.goodsVOList.get(0).suppGoodsId);
                        }
                    })
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            checkBox.setChecked(aBoolean);
                        }
                    });
        } else {
            checkBox.setChecked(false);
        }
    }

    private void updateTipVisibility(){
        boolean showTip = true;
        // The tip stays visible until at least one row in the container is checked.
        for (int j = 0, childCount = container.getChildCount(); j < childCount; j++) {
            View itemView2 = container.getChildAt(j);
            CheckBox checkBox2 = (CheckBox) findChildView(itemView2, R.id.cb_check);
            if (checkBox2.isChecked()) {
                showTip = false;
                break;
            }
        }
        if (showTip) {
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        // Rebinds the existing row views by index; it does not add or remove rows, so the number
        // of rows stays as built in getRootView.
        for (int i = 0, size = allSales.size(); i < size; i++){
            View view = getItemView(i);
            bindInsuranceItem(allSales.get(i), view, i);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_insurance;
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public void onClick(View v) {
        // Opens the change screen with every relation, the current selection and the traveller
        // counts; the result returns to onActivityResult.
        Intent intent = new Intent(context, HolidayInsuranceChangeActivity.class);
        intent.putExtra("insurances", (Serializable) relationSales);
        intent.putExtra("selected_insurances", (Serializable) selectedSales);
        intent.putExtra("adultCount", params.adultCount);
        intent.putExtra("childCount", params.childCount);
        intent.putExtra("from", "HOLIDAY_HS");
        // Request code 92 is the value onActivityResult checks.
        startActivityForResult2(intent, 92);
    }

    private void applySelected() {
        // Clears all parameters first, so options that were dropped from the selection leave
        // nothing behind.
        clearParamMap();
        if (CollectionUtils.isNotEmpty(selectedSales)) {
            Observable.from(selectedSales)
                    .subscribe(new Action1<SuppGoodsSaleReVo>() {
                        @Override
                        public void call(SuppGoodsSaleReVo suppGoodsSaleReVo) {
                            buildRelationParam(params.adultCount + params.childCount, suppGoodsSaleReVo);
                        }
                    });
        }
    }

    private void buildRelationParam(int visitorCount, SuppGoodsSaleReVo relationSaleVo) {
        // A nonzero count is raised to the minimum, so 1 adult and 0 children with a minimum of 2
        // gives 2; a count of 0 stays 0.
        if(visitorCount != 0 && visitorCount < params.minPersonCount) {
            visitorCount = params.minPersonCount;
        }
        // Cancellation insurance is bought as one unit whatever the party size, so any nonzero
        // count becomes 1.
        if (visitorCount != 0 && EnumCategoryCodeType.category_cancel_insurance.getCode().equals(relationSaleVo.name)) {
            visitorCount = 1;
        }
        // Needs at least one goods entry on the sale; bound rows without goods would fail here
        // when toggled.
        String suppGoodsId = relationSaleVo.goodsVOList.get(0).suppGoodsId;
        TicketItemParam param = updateParam(suppGoodsId, relationSaleVo.categoryId + "", "0", suppGoodsId, visitorCount, params.productId, params.productId, params.adultCount, params.childCount);
        param.itemRelationVo = "RELATION";
        if (relationSaleVo.reProduct != null) {
            // Encodes goods id, product type and final count joined by underscores, for example id
            // G, type T and count 2 give G_T_2.
            param.insuranceType = String.format("%s_%s_%s", StringUtils.safeString(suppGoodsId), StringUtils.safeString(relationSaleVo.reProduct.productType), visitorCount);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 92 that carries data is handled.
        if(resultCode == Activity.RESULT_OK && requestCode == 92 && data != null){
            List<SuppGoodsSaleReVo> newAllSales = (List<SuppGoodsSaleReVo>) data.getSerializableExtra("selected_insurance");
            Observable<SuppGoodsSaleReVo> newObservable = Observable.from(CollectionUtils.emptyIfNull(newAllSales));
            final Observable<SuppGoodsSaleReVo> oldObservable = Observable.from(CollectionUtils.emptyIfNull(allSales));
            // 选择新旧组合得到所有保险列表
            Observable.zip(newObservable, oldObservable, new Func2<SuppGoodsSaleReVo, SuppGoodsSaleReVo, SuppGoodsSaleReVo>() {
                @Override
                public SuppGoodsSaleReVo call(SuppGoodsSaleReVo n, SuppGoodsSaleReVo s) {
                    if(n == null){
                        return s;
                    }
                    return n;
                }
            }).toList()
                    .subscribe(new Action1<List<SuppGoodsSaleReVo>>() {
                        @Override
                        public void call(List<SuppGoodsSaleReVo> list) {
                            allSales.clear();
                            allSales.addAll(list);
                        }
                    });
            // 将新列表中选中的数据作为选中列表
            newObservable.filter(new Func1<SuppGoodsSaleReVo, Boolean>() {
                @Override
                public Boolean call(SuppGoodsSaleReVo suppGoodsSaleReVo) {
                    return suppGoodsSaleReVo != null;
                }
            }).toList()
                    .subscribe(new Action1<List<SuppGoodsSaleReVo>>() {
                        @Override
                        public void call(List<SuppGoodsSaleReVo> list) {
                            // The non-null returned entries become the new selection, so [A, null,
                            // C] selects A and C.
                            selectedSales.clear();
                            selectedSales.addAll(list);
                        }
                    });
            // 刷新页面
            initViews();
            // initViews has rebuilt the parameters from the new selection before the host redraws.
            host.refresh();
        }
    }

    /**
     * Candidate offered by the dialog; it is kept as a field because the dismiss listener reads it
     * after this method returns.
     */
    private SuppGoodsSaleReVo pendingSale;

    /**
     * Returns true when checkout may go on now and false when a dialog was shown instead. Any
     * selection returns true, as does a single option that is cancellation insurance, or having no
     * candidate at all.
     */
    public boolean showInsuranceDialog(){
        if(CollectionUtils.isNotEmpty(selectedSales)){
            return true;
        }

        // 没有选择取消险，但只有取消险，不弹窗
        pendingSale = null;
        // With one option it becomes the candidate unless it is cancellation insurance; with no
        // options the loop below finds nothing and the method returns true.
        if (allSales.size() == 1) {
            pendingSale = allSales.get(0);
            if (EnumCategoryCodeType.category_cancel_insurance.getCode().equals(pendingSale.name)) {
                return true;
            }
        } else {
            // 多于一个保险时，选出最后一个非取消险
            for (SuppGoodsSaleReVo saleItem : allSales) {
                // The loop does not break, so the last option that is not cancellation insurance
                // wins.
                if (!EnumCategoryCodeType.category_cancel_insurance.getCode().equals(saleItem.name)) {
                    pendingSale = saleItem;
                }
            }
        }

        // 没有选出保险时不弹窗
        if(pendingSale == null){
            return true;
        }
        // 有可推荐的保险，弹窗提示
        String type = "";
        String price = "";
        if (pendingSale.reProduct != null) {
            type = pendingSale.reProduct.productName;
        }

        // Same price text as a row (" "-prefixed amount, currency sign, per-policy or per-person
        // unit); it stays empty when no time price exists.
        if(CollectionUtils.isNotEmpty(pendingSale.goodsVOList) &&  CollectionUtils.isNotEmpty(pendingSale.goodsVOList.get(0).suppGoodsBaseTimePriceVoList)) {
            if(CollectionUtils.isNotEmpty(pendingSale.goodsVOList.get(0).suppGoodsBaseTimePriceVoList)) {
                price = " " + StringUtils.formatPrice(pendingSale.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).priceYuan + "");
            }
            String unit = "";
            if (EnumCategoryCodeType.category_cancel_insurance.getCode().equals(pendingSale.name)) {
                unit = "/份";
            } else {
                unit = "/人";
            }
            price = "¥" + StringUtils.formatPrice(price) + unit;
        }

        final HolidayHotelInsuranceDialog dialog = new HolidayHotelInsuranceDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        bundle.putString("price", price);
        dialog.setArguments(bundle);
        // The context must be an LvmmBaseActivity here, and for the go_pay branch also a
        // HolidayHSOrderActivity.
        dialog.show(((LvmmBaseActivity) context).getSupportFragmentManager(), "insurance");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // go_pay submits the order as is. go_add selects the candidate and rebinds the
                // rows so the checkbox and parameters reflect it. Any other dismissal changes
                // nothing.
                if ("go_pay".equals(dialog.getSelectedAction())) {
                    ((HolidayHSOrderActivity) context).submitOrder();
                } else if ("go_add".equals(dialog.getSelectedAction())) {
                    if(pendingSale != null){
                        selectedSales.add(pendingSale);
                    }
                    initViews();
                    host.refresh();
                }
            }
        });
        // The caller should wait, because the dialog's dismiss listener now decides what happens
        // next.
        return false;
    }

    /**
     * Must be set before getRootView, which reads it when building allSales.
     */
    public void setRelationSales(List<RelationSaleVo> relationSales) {
        this.relationSales = relationSales;
    }

    public void setParams(SceneParams params) {
        this.params = params;
    }
}
