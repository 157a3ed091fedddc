/*
 * Lists hotel packages, each with its room branches, and lets the user pick a different branch,
 * which is returned to the caller. loadData reads the package group from a one-shot JSON entry in
 * shared preferences and the current selection from intent extras. It then merges packages that
 * share a product id into packageDetailList. onDataReady builds the outer list, and each row fills
 * an inner branch list through bindBranchList. Binding branch rows reads
 * selectedBranch.productBranchId, so loadData must have set selectedBranch before rows bind.
 * Tapping a branch's choice button returns its package, branch and first goods with RESULT_OK and
 * closes the screen.
 */
package com.alsaria.route.detail.hotelscene.exchange;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.mvp.BaseActivity;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.order.group.change.flight.comb.FlightPriceFormatter;
import com.alsaria.route.order.group.detail.hotelcomb.HolidayGroupHotelCombDetail;
import com.alsaria.route.superfreedom.RecylerViewDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *  度假 更换酒店这边的套餐或房型
 */
public class HolidayHSHotelCombExchangeActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ProdPackageGroupVo packageGroup;
    private ProdPackageDetailVo selectedPackageDetail;
    private ProductBranchBaseVo selectedBranch;
    private GoodsBaseVo selectedGoods;
    private double currentPrice;
    private int currentCount;
    /**
     * Backing list of the outer adapter. The adapter keeps this same reference, so loadData
     * refills it in place with clear and add rather than assigning a new list.
     */
    List<ProdPackageDetailVo> packageDetailList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.showTitle().setText("更换酒店套餐或房型");
        actionBarView.showIcon();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_holiday_hs_exchange;
    }

    @Override
    public void onDataReady() {
        // The jump back to the top is delayed by 200 ms so it runs after the list has been laid
        // out.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        }, 200);

        // Gives 10dp padding on the left and right; the decoration below adds 10dp above every
        // package card.
        recyclerView.setPadding(DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10), 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, DisplayUtils.dpToPx(10), 0, 0);
            }
        });
        recyclerView.setAdapter(new BaseRVAdapter<ProdPackageDetailVo>(this, packageDetailList, R.layout.hotel_exchange_item) {
            @Override
            public void bind(CommonViewHolder holder, int position, final ProdPackageDetailVo data) {
                // Hides R.id.layout in every package row.
                holder.setVisible(R.id.layout, false);
                holder.setText(R.id.name, data.productVo.productName);
                TextView textView = (TextView) holder.findView(R.id.name);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler);
                bindBranchList(recyclerView, data);
            }
        });
    }

    /**
     * Runs on every outer bind and replaces the inner layout manager and adapter each time. A
     * recycled inner view keeps its decorations, so the count check stops dividers from stacking
     * up.
     */
    private void bindBranchList(RecyclerView recyclerView, final ProdPackageDetailVo data) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecylerViewDecoration(1));
        }
        recyclerView.setAdapter(new BaseRVAdapter<ProductBranchBaseVo>(this, data.productBranchList, R.layout.hotel_exchange_child_part) {
            @Override
            public void bind(CommonViewHolder holder, int position, ProductBranchBaseVo item) {
                final ProductBranchBaseVo branch = item;
                // Clears the item's background and padding on each bind.
                holder.getItemView().setBackground(null);
                holder.getItemView().setPadding(0, 0, 0, 0);
                holder.setText(R.id.goods_name, branch.branchName);
                TextView desc = (TextView) holder.findView(R.id.desc);
                TextView detailText = (TextView) holder.findView(R.id.detail);
                TextView leaveTxt = (TextView) holder.findView(R.id.leave_num);
                TextView choiceBtn = (TextView) holder.findView(R.id.choice_btn);
                TextView priceTxt = (TextView) holder.findView(R.id.price);
                choiceBtn.setPadding(DisplayUtils.dpToPx(13), DisplayUtils.dpToPx(4),
                        DisplayUtils.dpToPx(13), DisplayUtils.dpToPx(4));

                // Marks the row as selected by comparing branch ids. For the selected branch
                // itself, the price difference below is 0.
                if (branch.productBranchId.equals(selectedBranch.productBranchId)) {
                    choiceBtn.setBackgroundResource(R.drawable.holiday_group_bg_check);
                    choiceBtn.setText("已选");
                    choiceBtn.setTextColor(ContextCompat.getColor(context, R.color.color_ff8800));
                } else {
                    choiceBtn.setBackgroundResource(R.drawable.ff8800_to_ff6600_bg);
                    choiceBtn.setText("选择");
                    choiceBtn.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                }

                detailText.setText("详情");

                // The detail click, remaining-room text and cancel text are set only when the
                // branch has goods. Otherwise these views are left as they are.
                if (CollectionUtils.isNotEmpty(branch.goodsBaseVoList)) {
                    holder.findView(R.id.detail_click).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            // Opens the branch detail with the cancel strategy of the first goods.
                            new HolidayGroupHotelCombDetail(context).loadFromBranch(branch,
                                    branch.goodsBaseVoList.get(0).cancelStrategyType,
                                    branch.goodsBaseVoList.get(0).cancelStrategyContent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });

                    GoodsBaseVo goods = branch.goodsBaseVoList.get(0);
                    // Only counts from 1 to 5 are shown. For example, maxQuantity 3 gives "仅剩3间",
                    // while 0 or 6 gives empty text.
                    if (goods.maxQuantity <= 5 && goods.maxQuantity > 0) {
                        leaveTxt.setText("仅剩" + goods.maxQuantity + "间");
                    } else {
                        leaveTxt.setText("");
                    }

                    if (StringUtils.isNotEmpty(goods.cancelStrategyType)) {
                        // A type of "X" becomes "X | " with the cancel icon drawn on its left.
                        desc.setText(goods.cancelStrategyType + " | ");
                        desc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cancel_strategy_icon, 0, 0, 0);
                        desc.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
                    } else {
                        desc.setText("");
                    }
                }

                // price difference against the currently selected branch, per room
                String price = FlightPriceFormatter.formatPrice(
                        getDailyLowestPriceYuan(branch)
                                - getDailyLowestPriceYuan(selectedBranch)) + "/间";
                // The span covers everything except the final two characters "/间", so only the
                // formatted number is sized 14 and coloured. For example, a branch at 520 against
                // a selected branch at 480 passes 40 to formatPrice.
                TextSpanHelper.getInstance().setSizeAndColorSpan(priceTxt, price, 0, price.length() - 2, 14,
                        ContextCompat.getColor(HolidayHSHotelCombExchangeActivity.this, R.color.color_ff6600));

                choiceBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        // Searches the unmerged packageGroup for the package that holds this
                        // branch id. loadData's merge appended later packages' branches onto the
                        // first detail object itself, so a branch from a later package matches
                        // both that first package and its own. The loop keeps overwriting the
                        // extra, so the last match, its own package, is the one returned. If
                        // nothing matches, no package extra is put.
                        if (packageGroup != null && CollectionUtils.isNotEmpty(packageGroup.prodPackageDetails)) {
                            for (ProdPackageDetailVo pack : packageGroup.prodPackageDetails) {
                                for (ProductBranchBaseVo branch2 : pack.productBranchList) {
                                    if (branch2.productBranchId.equals(branch.productBranchId)) {
                                        intent.putExtra("prodPackageDetail", pack);
                                    }
                                }
                            }
                        }

                        // The result uses the same extra keys that loadData reads, so the caller
                        // can pass these values straight back in next time.
                        intent.putExtra("productBranch", branch);
                        // The first goods entry, when present, is the one treated as
                        // the branch's goods throughout this screen.
                        if (CollectionUtils.isNotEmpty(branch.goodsBaseVoList)) {
                            intent.putExtra("goodBase", branch.goodsBaseVoList.get(0));
                        }
                        // The result is set before finish so the caller receives it.
                        setResult(RESULT_OK, intent);
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        });
    }

    /**
     * Returns the branch's stored daily lowest price as it is.
     */
    private double getDailyLowestPriceYuan(ProductBranchBaseVo branch) {
        return branch.dailyLowestPriceYuan;
    }

    @Override
    public void loadData() {
        // Reads the package group that the caller stored under "hs_hotel_comb".
        packageGroup = JsonUtils.fromJson(SharedPrefsUtil.getStringValue(this, "hs_hotel_comb"),
                ProdPackageGroupVo.class);
        // Clears the entry right after reading it, so each stored group is consumed by exactly one
        // opening of this screen.
        SharedPrefsUtil.putString((Context) this,
                "hs_hotel_comb",
                (String) null);
        // Without a group there is nothing to show, so the screen closes without setting a result.
        if (packageGroup == null) {
            finish();
            return;
        }
        // The current selection comes from intent extras. selectedBranch is the one that binding
        // relies on.
        selectedPackageDetail = (ProdPackageDetailVo) getIntent().getSerializableExtra("prodPackageDetail");
        selectedBranch = (ProductBranchBaseVo) getIntent().getSerializableExtra("productBranch");
        selectedGoods = (GoodsBaseVo) getIntent().getSerializableExtra("goodBase");
        // Missing extras default to 0.
        currentPrice = getIntent().getDoubleExtra("current_price", 0);
        currentCount = getIntent().getIntExtra("current_count", 0);

        // Clearing first keeps a repeated loadData from showing every package twice.
        packageDetailList.clear();
        // merge branches of packages that belong to the same product, keeping order
        Map<String, ProdPackageDetailVo> mapList = new LinkedHashMap<>();
        if (packageGroup != null && CollectionUtils.isNotEmpty(packageGroup.prodPackageDetails)) {
            for (ProdPackageDetailVo detail : packageGroup.prodPackageDetails) {
                // For example, packages A (p1), B (p2) and C (p1) become [A, B], with C's branches
                // appended to A's. Because A is the object held in packageGroup, that object is
                // changed as well.
                if (mapList.containsKey(detail.productVo.productId)) {
                    mapList.get(detail.productVo.productId).productBranchList.addAll(detail.productBranchList);
                } else {
                    mapList.put(detail.productVo.productId, detail);
                }
            }
            // The LinkedHashMap keeps the order in which each product id first appeared.
            for (Map.Entry<String, ProdPackageDetailVo> longProdPackageDetailVoEntry : mapList.entrySet()) {
                packageDetailList.add(longProdPackageDetailVoEntry.getValue());
            }
        }
    }
}
