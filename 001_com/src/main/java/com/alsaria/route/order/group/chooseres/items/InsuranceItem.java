/*
 * Lists insurance products offered with a group tour order, lets the user tick them, and turns
 * each tick into an order parameter through updateParam. The builder supplies relations and
 * params, and getRootView must run first: it takes the first goods of each relation into
 * insuranceList, builds one checkbox row per entry, and shows a change link only when some
 * relation offers more than one goods. selectedList holds the ticked entries and is what the
 * parameters are rebuilt from. The change screen returns a choice per row, which replaces the
 * shown entries and the selection before the rows are rebound and the host refreshed.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.order.group.change.insurance.HolidayInsuranceChangeActivity;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.PresenterHost;
import com.alsaria.route.order.group.detail.insurance.HolidayGroupInsuranceDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class InsuranceItem extends BaseChooseResPresenter implements View.OnClickListener {
    /**
     * One shown entry per relation that has goods, in relation order; row i in containerLayout is
     * bound to entry i.
     */
    private List<SuppGoodsSaleReVo> insuranceList = new ArrayList<>();
    /**
     * Entries currently ticked; initSelection rebuilds the whole parameter map from this list.
     */
    private List<SuppGoodsSaleReVo> selectedList = new ArrayList<>();
    private LinearLayout containerLayout;
    private LinearLayout tipLayout;
    private TextView changeText;
    private TextView tipText;
    private InsuranceParams params;

    private TextView nameText;
    private List<RelationSaleVo> relations;

    public InsuranceItem(ChooseResHostView host) {
        super(host);
    }

    @Override
    public View getRootView() {
        View containerView = LayoutInflater.from(context).inflate(R.layout.holiday_group_insurance_container_with_change, host.getContainerView(), false);
        tipLayout = (LinearLayout) findChildView(containerView, R.id.ll_tip);
        tipText = (TextView) findChildView(containerView, R.id.tv_tip);
        nameText = (TextView) findChildView(containerView, R.id.tv_name);
        // The heading text is replaced only for this departureCity value; otherwise the layout's
        // own text stays.
        if ("HOLIDAY_HS".equals(params.departureCity)) {
            nameText.setText("保险");
        }
        containerLayout = (LinearLayout) findChildView(containerView, R.id.container);
        changeText = (TextView) findChildView(containerView, R.id.tv_change);
        // Order matters here: rows can only be built once insuranceList has been filled.
        loadFirstGoods();
        addInsuranceViews();
        updateChangeVisibility();

        return containerView;
    }

    private void loadFirstGoods() {
        // Relations with no goods add nothing, so insuranceList can be shorter than relations;
        // e.g. three relations where the middle one is empty give two rows.
        Observable.from(relations)
                .filter(new rx.functions.Func1<RelationSaleVo, Boolean>() {
                    @Override
                    public Boolean call(RelationSaleVo relation) {
                        return relation.suppGoodsSaleReVos != null && relation.suppGoodsSaleReVos.size() > 0;
                    }
                }) // 包含商品的关系
                .map(new rx.functions.Func1<RelationSaleVo, SuppGoodsSaleReVo>() {
                    @Override
                    public SuppGoodsSaleReVo call(RelationSaleVo relation) {
                        return relation.suppGoodsSaleReVos.get(0);
                    }
                }) // 选择第一个商品
                .subscribe(new rx.functions.Action1<SuppGoodsSaleReVo>() {
                    @Override
                    public void call(SuppGoodsSaleReVo insurance) {
                        insuranceList.add(insurance);
                    }
                }); // 加入到保险列表中
    }

    private void updateChangeVisibility() {
        // The change link appears only when at least one relation offers an alternative, i.e. more
        // than one goods; count emits once, even as zero for an empty list.
        Observable.from(relations)
                .filter(new rx.functions.Func1<RelationSaleVo, Boolean>() {
                    @Override
                    public Boolean call(RelationSaleVo relation) {
                        return relation != null
                               && relation.suppGoodsSaleReVos != null
                               && relation.suppGoodsSaleReVos.size() > 1;
                    }
                }) // 过滤出商品数大于1的关系
                .count() // 获取数量
                .subscribe(new rx.functions.Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        if (count > 0) {
                            changeText.setVisibility(View.VISIBLE);
                            changeText.setOnClickListener(InsuranceItem.this);
                        } else {
                            changeText.setVisibility(View.GONE);
                        }
                    }
                }); // 更新选择按钮显示
    }

    private void addInsuranceViews() {
        int size = insuranceList.size();
        for (int i = 0; i < size; i++) {
            final SuppGoodsSaleReVo sale = insuranceList.get(i);
            View view = inflateItemView();
            // Each row is bound before it is added, so the tip check run during binding sees only
            // the rows already attached.
            bindInsuranceItem(sale, view, i);
            containerLayout.addView(view);
        }
    }

    private void bindInsuranceItem(final SuppGoodsSaleReVo sale, View itemView, int index) {
        TextView nameText = (TextView) findChildView(itemView, R.id.tv_insurance_name);
        TextView priceText = (TextView) findChildView(itemView, R.id.tv_insurance_price);
        final CheckBox checkBox = (CheckBox) findChildView(itemView, R.id.cb_check);
        View dividerView = findChildView(itemView, R.id.divide_line);

        // Without a reProduct the name keeps the layout's text; with a branch it reads
        // product-branch, e.g. "Travel Cover-Basic".
        if (sale.reProduct != null)  {
            String productName = sale.reProduct.productName;
            if (sale.reProductBranchBaseVo != null) {
                productName = String.format("%s-%s", productName, sale.reProductBranchBaseVo.branchName);
            }
            nameText.setText(productName);
        }

        // A price is shown only when the first goods has at least one time price; the first time
        // price is used, and the label multiplies it by the number of travellers, adults plus
        // children.
        if (CollectionUtils.isNotEmpty(sale.goodsVOList) && CollectionUtils.isNotEmpty(sale.goodsVOList.get(0).suppGoodsBaseTimePriceVoList)) {

            String price = "";
            if (CollectionUtils.isNotEmpty(sale.goodsVOList.get(0).suppGoodsBaseTimePriceVoList)) {
                price = " " + StringUtils.formatAmount(sale.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).priceYuan + "");
            }
            int nums = params.adultCount + params.childCount;
            priceText.setText(buildPriceText(price, nums, "份"));
            // Only the first row hides its divider, and only when that row has price data.
            if (index == 0) {
                dividerView.setVisibility(View.GONE);
            }
        }

        // Restores the tick from selectedList and recomputes the tip, since rows are also rebound
        // after the change screen returns.
        syncCheckState(sale, checkBox);
        updateTipVisibility();
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // isChecked already holds the new state when onClick runs. Ticking records a
                // quantity of adults plus children for this goods; unticking writes quantity 0 for
                // it.
                if (checkBox.isChecked()) {
                    selectedList.add(sale);
                    addRelationGoods(params.adultCount + params.childCount, sale);
                } else {
                    selectedList.remove(sale);
                    addRelationGoods(0, sale);
                }
                updateTipVisibility();
                host.refresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Clears and rebuilds the parameter map from selectedList, once for every row that is
        // bound.
        initSelection();

        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                HolidayGroupInsuranceDetail detailDialog = new HolidayGroupInsuranceDetail(host.getContext2());
                detailDialog.setSaleInfo(sale);
                detailDialog.showDetail();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Example with price " 50", nums 3 and unit 份: the text is "¥ 50x3份" and price.length() is 3,
     * so "¥ 50" (0 to 4) gets the darker colour and "x3份" (4 to 7) the lighter one. Sizes are 10sp
     * for ¥, 14sp for " 50", 12sp for x and 10sp for "3份". The offsets assume the price starts
     * right after the one-character currency sign.
     */
    private SpannableStringBuilder buildPriceText(String price, int nums, String unit) {
        String text = "¥" + price + "x" + nums + unit;
        SpannableStringBuilder spannedText = new SpannableStringBuilder(text);
        ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#666666"));
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(14, true);
        AbsoluteSizeSpan ass3 = new AbsoluteSizeSpan(10, true);
        spannedText.setSpan(fcs1, 0, price.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedText.setSpan(fcs2, price.length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedText.setSpan(ass3, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedText.setSpan(ass2, 1, price.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedText.setSpan(ass1, price.length() + 1, price.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedText.setSpan(new AbsoluteSizeSpan(10, true), price.length() + 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //以上均在设置字体格式
        return spannedText;
    }

    private void syncCheckState(final SuppGoodsSaleReVo sale, final CheckBox checkBox) {
        // No selection, a null sale or a sale without goods means the row is unticked.
        if (!CollectionUtils.isNotEmpty(selectedList) || sale == null || !CollectionUtils.isNotEmpty(sale.goodsVOList)) {
            checkBox.setChecked(false);
            return;
        }

        // A sale counts as ticked when any selected entry with goods has the same first
        // suppGoodsId, so a different object for the same goods still matches.
        Observable.from(selectedList)
                .filter(new rx.functions.Func1<SuppGoodsSaleReVo, Boolean>() {
                    @Override
                    public Boolean call(SuppGoodsSaleReVo s) {
                        return s != null && CollectionUtils.isNotEmpty(s.goodsVOList);
                    }
                }) // 过滤出goodsVOS大于0的数据
                .exists(new rx.functions.Func1<SuppGoodsSaleReVo, Boolean>() {
                    @Override
                    public Boolean call(SuppGoodsSaleReVo s) {
                        return s.goodsVOList.get(0).suppGoodsId.equals(sale.goodsVOList.get(0).suppGoodsId);
                    }
                }) // 是不是要更新的数据
                .subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean exists) {
                        checkBox.setChecked(exists);
                    }
                }); // 更新选中状态
    }

    private void updateTipVisibility() {
        // The tip is shown while no row is ticked and hidden as soon as one is.
        int childCount = containerLayout.getChildCount();
        boolean isHidden = true;

        for (int i = 0; i < childCount; i++) {
            View view = containerLayout.getChildAt(i);
            CheckBox checkBox = (CheckBox) findChildView(view, R.id.cb_check);

            if (checkBox.isChecked()) {
                isHidden = false;
                break;
            }
        }

        if (isHidden) {
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        // Rebinds the existing rows by index instead of inflating new ones; this runs after the
        // change screen has replaced insuranceList entries.
        int size = insuranceList.size();
        for (int i = 0; i < size; i++) {
            View itemView = getItemView(i);
            SuppGoodsSaleReVo sale = insuranceList.get(i);
            bindInsuranceItem(sale, itemView, i);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_insurance;
    }

    @Override
    public ViewGroup getContainer() {
        return containerLayout;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Sends all relations, the current selection and the traveller counts; the answer comes
        // back to onActivityResult under request code 92.
        Intent intent = new Intent(context, HolidayInsuranceChangeActivity.class);
        intent.putExtra("insurances", (Serializable) relations);
        intent.putExtra("selected_insurances", (Serializable) selectedList);
        intent.putExtra("adultCount", params.adultCount);
        intent.putExtra("childCount", params.childCount);
        startActivityForResult2(intent, 92);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initSelection() {
        clearParamMap(); // 清空参数表
        if (CollectionUtils.isNotEmpty(selectedList)) { // 选择了保险，添加参数
            Observable.from(selectedList)
                    .subscribe(new rx.functions.Action1<SuppGoodsSaleReVo>() {
                        @Override
                        public void call(SuppGoodsSaleReVo s) {
                            addRelationGoods(params.adultCount + params.childCount, s);
                        }
                    });
        }
    }

    private void addRelationGoods(int quantity, SuppGoodsSaleReVo sale) {
        // Uses the first goods' suppGoodsId for both id arguments, and marks the object
        // updateParam returns with itemRelationVo RELATION.
        String suppGoodsId = sale.goodsVOList.get(0).suppGoodsId;
        updateParam(suppGoodsId, sale.categoryId + "",
                "0", suppGoodsId, quantity,
                params.productId, params.productId, params.adultCount, params.childCount).itemRelationVo = "RELATION";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 92 that carries data is applied; anything else
        // leaves the lists and rows as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == 92 && data != null) {
            // The returned list is read position by position against insuranceList; a null entry
            // keeps the shown entry at that position and leaves it unticked.
            Observable<SuppGoodsSaleReVo> all = Observable.from((List<SuppGoodsSaleReVo>) data.getSerializableExtra("selected_insurance"));

            // 更新界面的保险列表
            Observable.zip(all, Observable.from(insuranceList),
                    new rx.functions.Func2<SuppGoodsSaleReVo, SuppGoodsSaleReVo, SuppGoodsSaleReVo>() {
                        @Override
                        public SuppGoodsSaleReVo call(SuppGoodsSaleReVo one, SuppGoodsSaleReVo other) {
                            // one comes from the returned list and other from insuranceList at the
                            // same position; e.g. returned [A2, null] with shown [A, B] gives [A2,
                            // B]. zip stops at the shorter list, so extra entries on either side
                            // are dropped.
                            return one == null ? other : one;
                        }
            }).toList().subscribe(new rx.functions.Action1<List<SuppGoodsSaleReVo>>() {
                @Override
                public void call(List<SuppGoodsSaleReVo> list) {
                    insuranceList.clear();
                    insuranceList.addAll(list);
                }
            });

            // 更新已选保险列表
            all.filter(new rx.functions.Func1<SuppGoodsSaleReVo, Boolean>() {
               @Override
               public Boolean call(SuppGoodsSaleReVo value) {
                   // Following the same example, returned [A2, null] leaves only A2 selected, so
                   // only the first row is ticked after rebinding.
                   return value != null;
               }
            }).toList().subscribe(new rx.functions.Action1<List<SuppGoodsSaleReVo>>() {
                @Override
                public void call(List<SuppGoodsSaleReVo> list) {
                    selectedList.clear();
                    selectedList.addAll(list);
                }
            });

            // Observable.from without a scheduler emits during subscribe, so both lists are
            // already replaced when the rows are rebound here.
            initViews();
            host.refresh();
        }
    }

    /**
     * Collects relations and params and copies both into a new InsuranceItem; getRootView reads
     * both, so set them before createPresenter runs.
     */
    public static class InsuranceItemBuilder extends PresenterHost {
        private List<RelationSaleVo> relations;
        private InsuranceParams params;

        public InsuranceItemBuilder(ChooseResHostView chooseView) {
            this.chooseView = chooseView;
        }

        public InsuranceItemBuilder setRelations(List<RelationSaleVo> relations) {
            this.relations = relations;
            return this;
        }

        public InsuranceItemBuilder setParams(InsuranceParams params) {
            this.params = params;
            return this;
        }

        @Override
        protected BaseChooseResPresenter createPresenter() {
            return bindPresenter();
        }

        protected InsuranceItem bindPresenter() {
            InsuranceItem insurance = new InsuranceItem(chooseView);
            insurance.relations = this.relations;
            insurance.params = this.params;
            return insurance;
        }
    }

    /**
     * Traveller counts and productId feed quantities and request parameters; departureCity only
     * picks the heading text.
     */
    public static class InsuranceParams {
        public String departureCity;
        public int adultCount;
        public int childCount;
        public String productId;
        public String travelDate;
    }

}
