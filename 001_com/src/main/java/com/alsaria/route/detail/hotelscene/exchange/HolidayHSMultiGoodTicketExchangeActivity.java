/*
 * Lists the ticket products of one package group and lets the user pick adult and child goods per
 * product branch, then returns that pick to the caller. initParams reads the group from shared
 * preferences and the current pick from the intent, then merges package details by product id into
 * prodPackageDetails. initView reads prodPackageGroup, so it needs initParams to have run first;
 * it builds the action bar and the close button that sends the result. initData binds one outer
 * row per product, and setupBranchList fills each row's nested list of branches and their goods. A
 * pick rewrites adultGoods, childGoods and productBranch, then rebinds the whole outer list, so
 * the selected marks and the expanded branch are worked out again from those fields.
 */
package com.alsaria.route.detail.hotelscene.exchange;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.mvp.BaseActivity;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientProdProductPropBaseVos;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.group.change.flight.comb.FlightPriceFormatter;
import com.alsaria.route.order.group.detail.ticket.HolidayHSTicketDialog;
import com.alsaria.route.order.group.detail.ticket.HolidayHSTicketGoodStation;
import com.alsaria.route.superfreedom.RecylerViewDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Picking state lives in the fields below and is shared by every row's click handlers, so a tap in
 * one row changes how all rows bind.
 */
public class HolidayHSMultiGoodTicketExchangeActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayout closeLayout;

    private ProdPackageGroupVo prodPackageGroup;
    private ProdPackageDetailVo prodPackageDetail;
    private ProductBranchBaseVo productBranch;
    private GoodsBaseVo adultGoods;
    private GoodsBaseVo childGoods;
    /**
     * Baselines for the price column. Picks reassign adultGoods and childGoods rather than
     * changing these objects, so they keep pointing at the goods the screen opened with.
     */
    private GoodsBaseVo originalAdultGoods;
    private GoodsBaseVo originalChildGoods;

    /**
     * Both default to 0 when the intent lacks them; the price code clamps the divisor to at least
     * 1.
     */
    private int adultCount;
    private int childCount;
    /**
     * Dates copied from the incoming goods; the close handler writes them back onto whichever
     * goods are picked.
     */
    private String adultDate;
    private String childDate;
    /**
     * Backing list of the outer adapter, one merged entry per product id, filled in initParams.
     */
    private List<ProdPackageDetailVo> prodPackageDetails = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void initView() {
        ActionBarView actionBarView = new ActionBarView(this, true);
        // equals is called on the category key, so a null categoryId takes the else branch and
        // gets the second title.
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(prodPackageGroup.categoryId)){
            actionBarView.showTitle().setText("更换景点门票");
        }else {
            actionBarView.showTitle().setText("更换其他票");
        }

        actionBarView.showIcon();
        recyclerView = findViewById(R.id.recycler_view);
        // Posted with a delay so the scroll runs after the list has laid out its rows, leaving the
        // first product at the top.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        }, 200);
        // The 58dp bottom padding leaves room below the last row.
        recyclerView.setPadding(DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10), DisplayUtils.dp2px(58));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Every outer row gets a 10dp gap above it and no other offset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, DisplayUtils.dp2px(10), 0, 0);
            }
        });
        closeLayout = findViewById(R.id.close_layout);
        closeLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Goods picked from the list carry their own date values, so the caller's dates
                // are restored before the goods are returned.
                adultGoods.date = adultDate;
                childGoods.date = childDate;
                Intent intent = new Intent();
                // Finds the package detail that holds the picked adult goods by suppGoodsId. The
                // loop has no break, so the last match wins. Because merging in initParams
                // appended later details' branches to the first detail of the same product, goods
                // from a later detail match both. The later, unmerged detail is put last. If
                // nothing matches, no prodPackageDetail extra is set.
                if (prodPackageGroup != null && CollectionUtils.isNotEmpty(prodPackageGroup.prodPackageDetails)) {
                    for (ProdPackageDetailVo prodPackageDetail : prodPackageGroup.prodPackageDetails) {
                        List<ProductBranchBaseVo> productBranchList = prodPackageDetail.productBranchList;
                        for (ProductBranchBaseVo pb : productBranchList) {
                            List<GoodsBaseVo> goodsBaseVoList = pb.goodsBaseVoList;
                            for (GoodsBaseVo goodsBaseVo : goodsBaseVoList) {
                                if (adultGoods.suppGoodsId.equals(goodsBaseVo.suppGoodsId)) {
                                    intent.putExtra("prodPackageDetail", prodPackageDetail);
                                }
                            }
                        }
                    }
                }
                intent.putExtra("productBranch", productBranch);
                intent.putExtra("adultgoodBase", adultGoods);
                intent.putExtra("childgoodBase", childGoods);
                // The caller reads the extras below as the new
                // selection.
                setResult(RESULT_OK, intent);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_holiday_hs_exchange;
    }

    @Override
    public void initData() {
        // The adapter keeps this list reference, so notifyDataSetChanged after a pick rebinds
        // every product row.
        recyclerView.setAdapter(new BaseRVAdapter<ProdPackageDetailVo>(this, prodPackageDetails, R.layout.holiday_ticket_exchange_item) {
            @Override
            public void bind(CommonViewHolder holder, int position, ProdPackageDetailVo item) {
                ImageView img = (ImageView) holder.findView(R.id.room_img);
                // With no product or no images the URL stays empty, and the placeholder drawable
                // fills the image.
                String clientPhotoUrl = "";
                if (item.productVo != null) {
                    if (CollectionUtils.isNotEmpty(item.productVo.clientImageBaseVos)) {
                        clientPhotoUrl = item.productVo.clientImageBaseVos.get(0).getPhotoUrl();
                    }
                }

                Glide.with(context).load(clientPhotoUrl)
                        .placeholder(R.drawable.holiday_bg_default_hotel_pic).into(img);

                String productName = "";
                String address = "";
                if (item.productVo != null) {
                    productName = item.productVo.productName;
                    // Takes the value of the property whose code is "address"; if several match,
                    // the last one in the list wins.
                    if (CollectionUtils.isNotEmpty(item.productVo.clientProdProductPropBaseVos)) {
                        for (ClientProdProductPropBaseVos clientProdProductPropBaseVos : item.productVo.clientProdProductPropBaseVos) {
                            if ("address".equals(clientProdProductPropBaseVos.code)) {
                                address = clientProdProductPropBaseVos.value;
                            }
                        }
                    }
                }
                // The indicator text gets a leading separator only when an address sits in front
                // of it.
                holder.setText2(R.id.room_name, productName)
                        .setText2(R.id.room_message, address)
                        .setText2(R.id.room_indicator, StringUtils.isNotEmpty(address) ? " | 详情" : "详情");

                holder.findView(R.id.ticket_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (CollectionUtils.isNotEmpty(item.productBranchList)) {
                            // Shows the first goods of the first branch; the second argument is
                            // true for every category except single tickets.
                            new HolidayHSTicketDialog(HolidayHSMultiGoodTicketExchangeActivity.this).loadFromGoods(item.productBranchList.get(0).goodsBaseVoList.get(0), !EnumCategoryCodeType.category_single_ticket.getKey().equals(prodPackageGroup.categoryId));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                holder.setVisible(R.id.space, false);

                RecyclerView recycler = (RecyclerView) holder.findView(R.id.recycler);
                // Each product row owns a nested list, rebuilt here on every bind.
                setupBranchList(recycler, item);
            }
        });
    }

    /**
     * Sets up the nested branch list of one product row. Rows are recycled, so the same
     * RecyclerView can come here many times. The decoration is added only when none exists, which
     * keeps repeated binds from stacking offsets. Nested scrolling is off so the outer list does
     * the scrolling.
     */
    private void setupBranchList(RecyclerView recycler, ProdPackageDetailVo item) {
        recycler.setLayoutManager(new LinearLayoutManager(this));
        if (recycler.getItemDecorationCount() == 0) {
            recycler.addItemDecoration(new RecylerViewDecoration());
        }
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        recycler.setAdapter(new BaseRVAdapter<ProductBranchBaseVo>(this, item.productBranchList, R.layout.holiday_hs_ticket_exchange_item) {
            @Override
            public void bind(CommonViewHolder holder, int position, ProductBranchBaseVo vo) {

                // Every branch but the last gets 10dp below it. With three branches, positions 0
                // and 1 get the bottom padding and position 2 gets none.
                if (position != item.productBranchList.size() - 1) {
                    holder.getItemView().setPadding(0, DisplayUtils.dp2px(5), 0, DisplayUtils.dp2px(10));
                } else {
                    holder.getItemView().setPadding(0, DisplayUtils.dp2px(5), 0, 0);
                }
                holder.setText2(R.id.spec_name, vo.branchName);
                ImageView indicator = (ImageView) holder.findView(R.id.spec_indicator);
                LinearLayout container = (LinearLayout) holder.findView(R.id.container);

                // Only the branch matching the current productBranch starts expanded. Each pick
                // rebinds all rows, so branches the user opened or closed by hand go back to this
                // rule.
                if (!productBranch.productBranchId.equals(vo.productBranchId)) {
                    container.setVisibility(View.GONE);
                    indicator.setBackgroundResource(R.drawable.expand_gone);
                } else {
                    container.setVisibility(View.VISIBLE);
                    indicator.setBackgroundResource(R.drawable.expand_visible);
                }

                holder.findView(R.id.indicator_click).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The toggle only flips the current views and stores nothing, so its state
                        // lasts until the next bind.
                        if (container.getVisibility() == View.VISIBLE) {
                            container.setVisibility(View.GONE);
                            indicator.setBackgroundResource(R.drawable.expand_gone);
                        } else {
                            container.setVisibility(View.VISIBLE);
                            indicator.setBackgroundResource(R.drawable.expand_visible);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // The container may still hold goods views from an earlier bind of a recycled
                // holder, so it is emptied before goods are added.
                container.removeAllViews();
                if (vo != null && CollectionUtils.isNotEmpty(vo.goodsBaseVoList)) {
                    for (GoodsBaseVo goods : vo.goodsBaseVoList) {
                        View subview = LayoutInflater.from(context).inflate(R.layout.hotel_exchange_child_part, null);
                        TextView goodsName = subview.findViewById(R.id.goods_name);
                        TextView desc = subview.findViewById(R.id.desc);
                        TextView detail = subview.findViewById(R.id.detail);
                        TextView leaveNum = subview.findViewById(R.id.leave_num);
                        TextView choiceBtn = subview.findViewById(R.id.choice_btn);
                        TextView price = subview.findViewById(R.id.price);
                        // The detail link opens the station view for this exact goods, with the
                        // same category flag as the product-level dialog.
                        subview.findViewById(R.id.detail_click).setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                new HolidayHSTicketGoodStation(HolidayHSMultiGoodTicketExchangeActivity.this)
                                        .loadFromGoods(goods, !EnumCategoryCodeType.category_single_ticket.getKey().equals(prodPackageGroup.categoryId));
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });


                        goodsName.setText(goods.goodsName);

                        if (StringUtils.isNotEmpty(goods.cancelStrategyType)) {
                            desc.setVisibility(View.VISIBLE);
                            desc.setText(goods.cancelStrategyType);
                            desc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cancel_strategy_icon, 0, 0, 0);
                            desc.setCompoundDrawablePadding(DisplayUtils.dp2px(5));
                        } else {
                            desc.setVisibility(View.GONE);
                        }

                        // With certValidDay "3" the text is the day count followed by the validity
                        // wording and the detail label; with no value it is the detail label
                        // alone.
                        detail.setText(StringUtils.isNotEmpty(goods.certValidDay) ? goods.certValidDay + "天内有效 | 详情" : "详情");

                        choiceBtn.setPadding(DisplayUtils.dp2px(13), DisplayUtils.dp2px(4), DisplayUtils.dp2px(13), DisplayUtils.dp2px(4));
                        GoodsBaseVo target = null;
                        String priceServer = "";
                        // per-ticket price difference against the originally selected goods
                        if (goods.adult > 0) {
                            // A goods with adult > 0 is treated as adult even if child > 0 too,
                            // and it is compared against the adult pick.
                            target = adultGoods;

                            // Integer division, floored at 1. With adultCount 4 and goods.adult 2,
                            // counts is 2; with adultCount 0 it is 0 and becomes 1. If getPrice
                            // gives 120.0 for this goods and 80.0 for the original, the label
                            // shows 40 / 2 = 20 per ticket. The original goods itself shows 0.
                            int counts = Math.max(1, adultCount / goods.adult);
                            double priceActual = getPrice(goods, adultDate) - getPrice(originalAdultGoods, adultDate);
                            priceServer = FlightPriceFormatter.formatPrice(priceActual / (double) counts) + "/张";
                        } else if (goods.child > 0) {
                            target = childGoods;

                            int counts = Math.max(1, childCount / goods.child);
                            // Same rule for child goods, measured against the child goods the
                            // screen opened with and priced at the child date.
                            double priceActual = getPrice(goods, childDate) - getPrice(originalChildGoods, childDate);
                            priceServer = FlightPriceFormatter.formatPrice(priceActual / (double) counts) + "/张";
                        }
                        // The span stops two characters before the end, so only the number gets
                        // size 14 and the orange color, and the two-character per-ticket suffix
                        // keeps the default style.
                        TextSpanHelper.getInstance().setSizeAndColorSpan(price, priceServer, 0, priceServer.length() - 2, 14, ContextCompat.getColor(HolidayHSMultiGoodTicketExchangeActivity.this, R.color.color_ff6600));
                        // Marks the goods as chosen when its suppGoodsId equals the current pick
                        // of its own kind; the rest get the choose style.
                        if (goods.suppGoodsId.equals(target.suppGoodsId)) {
                            choiceBtn.setBackgroundResource(R.drawable.holiday_group_bg_check);
                            choiceBtn.setText("已选");
                            choiceBtn.setTextColor(ContextCompat.getColor(context, R.color.color_ff8800));
                        } else {
                            choiceBtn.setBackgroundResource(R.drawable.ff8800_to_ff6600_bg);
                            choiceBtn.setText("选择");
                            choiceBtn.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                        }

                        choiceBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // Choosing goods in a branch other than the current one also
                                // replaces the other kind with the first goods of that kind in the
                                // new branch. If branch B holds adult A1 and child C1, choosing A1
                                // gives adultGoods A1 and childGoods C1. If B has no child goods,
                                // getDefaultGoods hands back the current childGoods unchanged.
                                if (!productBranch.productBranchId.equals(vo.productBranchId)) {
                                    AppToast.showLong(HolidayHSMultiGoodTicketExchangeActivity.this, "相关票已为您择优替换，请再次核对，以免有误");

                                    // switching branch: pick the counterpart ticket from the new branch
                                    if (goods.adult > 0) {
                                        adultGoods = goods;
                                        childGoods = getDefaultGoods(vo, true);
                                    }
                                    // For goods with both adult > 0 and child > 0, both blocks run
                                    // and this one wins: adultGoods becomes the branch's first
                                    // adult-filed goods and childGoods becomes this goods.
                                    if (goods.child > 0) {
                                        adultGoods = getDefaultGoods(vo, false);
                                        childGoods = goods;
                                    }

                                } else {
                                    // Within the current branch only the matching kind is
                                    // replaced; goods with both counts set replace both picks.
                                    if (goods.adult > 0) {
                                        adultGoods = goods;
                                    }
                                    if (goods.child > 0) {
                                        childGoods = goods;
                                    }
                                }
                                // The outer adapter is rebound, not just this nested list, so the
                                // old branch's row collapses and loses its selected mark too.
                                productBranch = vo;
                                prodPackageDetail = item;
                                recyclerView.getAdapter().notifyDataSetChanged();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        container.addView(subview);

                        // A 1-pixel-high line in the divider color follows each goods view.
                        View v = new View(HolidayHSMultiGoodTicketExchangeActivity.this);
                        v.setPadding(DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10), 0);
                        v.setBackgroundColor(ContextCompat.getColor(HolidayHSMultiGoodTicketExchangeActivity.this, R.color.color_e4e4e4));
                        container.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    }
                    // drop the trailing divider
                    container.removeViewAt(container.getChildCount() - 1);
                }

            }
        });
    }

    private GoodsBaseVo getDefaultGoods(ProductBranchBaseVo productBranchBaseVo, boolean isChild) {
        // Goods with neither adult nor child above 0 land in neither list and can't be returned as
        // a default.
        List<GoodsBaseVo> goodsBaseVoAdultList = new ArrayList<>();
        List<GoodsBaseVo> goodsBaseVoChildList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(productBranchBaseVo.goodsBaseVoList)) {
            for (GoodsBaseVo goodsBaseVo : productBranchBaseVo.goodsBaseVoList) {
                if (goodsBaseVo.adult > 0) {
                    goodsBaseVoAdultList.add(goodsBaseVo);
                } else if (goodsBaseVo.child > 0) {
                    goodsBaseVoChildList.add(goodsBaseVo);
                }
            }
        }
        // isChild true returns the first child goods and false the first adult goods, or the current
        // pick of that kind when the branch has none. A goods with
        // adult > 0 is filed as adult even if child > 0 too.
        if ((isChild ? goodsBaseVoChildList : goodsBaseVoAdultList).isEmpty()) {
            return isChild ? childGoods : adultGoods;
        }
        return isChild ? goodsBaseVoChildList.get(0) : goodsBaseVoAdultList.get(0);
    }

    /**
     * Returns the goods price for the date in whole units: map values are divided by 100, so
     * "12000" gives 120.0. A null goods, a null or empty map, or a value that fails to parse gives
     * 0. The exception is caught and printed, so callers never see it.
     */
    private double getPrice(GoodsBaseVo goods, String date) {
        double price = 0;
        if (goods != null) {
            Map<String, String> selectPriceMap = goods.selectPriceMap;
            if (selectPriceMap != null) {
                if (selectPriceMap.size() > 0) {
                    try {
                        if (selectPriceMap.containsKey(date)) {
                            String s = selectPriceMap.get(date);
                            price = Double.parseDouble(s);
                        } else {
                            // no price for this date: fall back to the first sorted date
                            List<String> dateList = getPriceDateList(goods);
                            if (CollectionUtils.isNotEmpty(dateList)) {
                                // The first entry of the sorted date list is used; when that list
                                // is empty, price stays 0.
                                String s = selectPriceMap.get(dateList.get(0));
                                price = Double.parseDouble(s);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return price / 100;
    }

    /**
     * Collects the non-empty date keys of the goods' price map and sorts them by HolidayOrderUtils
     * using the yyyy-MM-dd pattern. It returns an empty list, never null, when the goods or map is
     * null or empty.
     */
    public List<String> getPriceDateList(GoodsBaseVo goods) {
        List<String> priceDateList = new ArrayList<>();
        if (goods != null) {
            Map<String, String> selectPriceMap = goods.selectPriceMap;
            if (selectPriceMap != null) {
                if (selectPriceMap.size() > 0) {
                    Set<Map.Entry<String, String>> entries = selectPriceMap.entrySet();
                    for (Map.Entry<String, String> entry : entries) {
                        if (!TextUtils.isEmpty(entry.getKey()) && !priceDateList.contains(entry.getKey())) {
                            priceDateList.add(entry.getKey());
                        }
                    }
                    HolidayOrderUtils.sortDateStrings(priceDateList, "yyyy-MM-dd");
                }
            }
        }
        return priceDateList;
    }


    @Override
    public void initParams() {
        // The group comes through shared preferences rather than the intent and is cleared right
        // after reading, so a later open doesn't pick up stale data. If the stored value is
        // missing or won't parse, the activity finishes and returns before reading any extras.
        prodPackageGroup = JsonUtils.fromJson(SharedPrefsUtil.getStringValue(this, "hs_ticket"), ProdPackageGroupVo.class);
        SharedPrefsUtil.putString(this, "hs_ticket", null);
        if (prodPackageGroup == null) {
            finish();
            return;
        }

        // The extra keys match the ones the close handler writes, so a result can be passed back
        // into this screen as-is.
        prodPackageDetail = (ProdPackageDetailVo) getIntent().getSerializableExtra("prodPackageDetail");
        productBranch = (ProductBranchBaseVo) getIntent().getSerializableExtra("productBranch");
        adultGoods = (GoodsBaseVo) getIntent().getSerializableExtra("adultgoodBase");
        childGoods = (GoodsBaseVo) getIntent().getSerializableExtra("childgoodBase");


        // Reference snapshot of the opening pick, used only as the price baseline.
        originalAdultGoods = adultGoods;
        originalChildGoods = childGoods;
        adultDate = adultGoods.date;
        childDate = childGoods.date;
        adultCount = getIntent().getIntExtra("adultCount", 0);
        childCount = getIntent().getIntExtra("childCount", 0);

        // Cleared before merging so the list never keeps entries from an earlier run of
        // initParams.
        prodPackageDetails.clear();

        // merge package details of the same product into one entry
        Map<String, ProdPackageDetailVo> prodPackageDetailVoMap = new LinkedHashMap<>();
        if (prodPackageGroup != null && CollectionUtils.isNotEmpty(prodPackageGroup.prodPackageDetails)) {
            for (ProdPackageDetailVo vo : prodPackageGroup.prodPackageDetails) {
                // Merging appends branches into the first detail's own productBranchList, which
                // changes the group's detail object too. Details D1 (product P1, branch b1), D2
                // (P2, b2), D3 (P1, b3) give [D1 with b1 and b3, D2]. The LinkedHashMap keeps each
                // product at the place of its first appearance.
                if (prodPackageDetailVoMap.containsKey(vo.productVo.productId)) {
                    prodPackageDetailVoMap.get(vo.productVo.productId).productBranchList.addAll(vo.productBranchList);
                } else {
                    prodPackageDetailVoMap.put(vo.productVo.productId, vo);
                }
            }
        }
        // Copied in map insertion order, so rows follow the order products first appear in the
        // group.
        for (Map.Entry<String, ProdPackageDetailVo> data : prodPackageDetailVoMap.entrySet()) {
            prodPackageDetails.add(data.getValue());
        }
    }


}
