/*
 * Lets the user swap the ticket goods chosen in a package group for another goods from the same
 * group, and returns the choice to the caller as the activity result. initData loads the group
 * from shared preferences, reads the current branch, goods, date, title and count from the intent,
 * and fills packageDetails with one entry per product. onDataReady sets the title and prepares the
 * outer list; onPostInit attaches an adapter that shows one card per product, each holding a
 * nested list of branches, and each branch expands into rows of goods. Every price is shown as the
 * difference from the current goods' per-unit price. Tapping a goods' button puts the owning
 * package detail, its branch and the goods into the result intent and finishes.
 */
package com.alsaria.route.detail.hotelscene.exchange;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HolidayHSTicketExchangeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Whole group parsed in initData; its categoryId picks the title and the dialog flag, and its
     * prodPackageDetails are searched again when a goods is chosen.
     */
    private ProdPackageGroupVo packageGroup;
    /**
     * The outer adapter holds this same list instance, so initData fills it in place with clear
     * and add rather than assigning a new list.
     */
    private List<ProdPackageDetailVo> packageDetails = new ArrayList<>();
    private ProdPackageDetailVo packageDetail;
    /**
     * Branch currently selected by the caller; a branch row whose productBranchId matches starts
     * expanded.
     */
    private ProductBranchBaseVo productBranch;
    /**
     * Goods currently selected by the caller; its unit price is subtracted from every displayed
     * price, and its suppGoodsId marks which row reads "已选".
     */
    private GoodsBaseVo goods;
    private String title = "";
    /**
     * Date key looked up first in each goods' selectPriceMap by getUnitPrice.
     */
    private String currentDate;
    /**
     * Divisor in getUnitPrice; taken from the intent with a default of 0.
     */
    private int defaultCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDataReady() {
        ActionBarView actionBarView = new ActionBarView(this, true);
        // Single-ticket groups get "更换" plus the passed title, or "更换景点门票" when the title is
        // empty; any other category, or a null group, gets "更换其他票".
        if (packageGroup != null && EnumCategoryCodeType.category_single_ticket.getKey().equals(packageGroup.categoryId)) {
            actionBarView.showTitle().setText(StringUtils.isNotEmpty(title) ? "更换" + title : "更换景点门票");
        } else {
            actionBarView.showTitle().setText("更换其他票");
        }
        actionBarView.showIcon();
        // recyclerView is only assigned here, and onPostInit dereferences it, so this method
        // has to run before onPostInit.
        this.recyclerView = findViewById(R.id.recycler_view);
        // The scroll to the first row is posted 200 ms later, so it runs after this method has
        // returned and the list has had time to be set up.
        this.recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        }, 200);
        recyclerView.setPadding(DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10), 0);
        // Each item gets a 10 dp top gap, added on top of the 10 dp side padding set on the list.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, DisplayUtils.dpToPx(10), 0, 0);
            }
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_holiday_hs_exchange;
    }

    @Override
    public void onPostInit() {
        // One card per merged product; the card's nested list is bound by bindBranchList on every
        // bind, so recycled cards get fresh content.
        this.recyclerView.setAdapter(new BaseRVAdapter<ProdPackageDetailVo>(this, packageDetails, R.layout.holiday_ticket_exchange_item) {
            @Override
            public void bind(CommonViewHolder holder, int position, final ProdPackageDetailVo item) {
                ImageView roomImg = (ImageView) holder.findView(R.id.room_img);
                // Uses the first product image when there is one; otherwise an empty URL is loaded
                // and Glide shows the default hotel placeholder.
                String clientRoomImgUrl = item.productVo != null && CollectionUtils.isNotEmpty(item.productVo.clientImageBaseVos) ? item.productVo.clientImageBaseVos.get(0).getPhotoUrl() : "";
                Glide.with(context).load(clientRoomImgUrl).placeholder(R.drawable.holiday_bg_default_hotel_pic).into(roomImg);
                String ticketName = "";
                String ticketAddress = "";
                if (item.productVo != null) {
                    ticketName = item.productVo.productName;
                    if (CollectionUtils.isNotEmpty(item.productVo.clientProdProductPropBaseVos)) {
                        // The address comes from the property whose code is "address"; the loop
                        // does not stop, so if several match, the last one wins.
                        for (ClientProdProductPropBaseVos vos : item.productVo.clientProdProductPropBaseVos) {
                            if ("address".equals(vos.code)) {
                                ticketAddress = vos.value;
                            }
                        }
                    }
                }
                holder.setText2(R.id.room_name, ticketName).
                        setText2(R.id.room_message, ticketAddress).
                        setText2(R.id.room_indicator, StringUtils.isNotEmpty(ticketAddress) ? " | 详情" : "详情");
                holder.findView(R.id.ticket_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail dialog shows the first goods of the first branch; the second
                        // argument is true for every category except single ticket.
                        if (CollectionUtils.isNotEmpty(item.productBranchList)) {
                            new HolidayHSTicketDialog(HolidayHSTicketExchangeActivity.this).
                                    loadFromGoods(item.productBranchList.get(0).goodsBaseVoList.get(0), !EnumCategoryCodeType.category_single_ticket.getKey().equals(packageGroup.categoryId));
                        }
                    }
                });
                holder.setVisible(R.id.space, false);
                RecyclerView recycler = (RecyclerView) holder.findView(R.id.recycler);
                bindBranchList(recycler, item);
            }
        });
    }

    /**
     * Fills a card's nested list with the product's branches; each branch row shows a collapsed
     * lowest-price line or an expanded block of goods rows built by hand.
     */
    private void bindBranchList(RecyclerView recycler, final ProdPackageDetailVo detailVo) {
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // A recycled card keeps its decorations, so the guard stops a new one being stacked on
        // each rebind.
        if (recycler.getItemDecorationCount() == 0) {
            recycler.addItemDecoration(new RecylerViewDecoration());
        }
        recycler.setAdapter(new BaseRVAdapter<ProductBranchBaseVo>(this, detailVo.productBranchList, R.layout.holiday_hs_ticket_exchange_item) {
            @Override
            public void bind(CommonViewHolder holder, final int position, final ProductBranchBaseVo branch) {
                // Every branch row except the last gets a 10 dp bottom gap, so the card ends with
                // no extra space.
                if (position != detailVo.productBranchList.size() - 1) {
                    holder.getItemView().setPadding(0, DisplayUtils.dpToPx(5), 0, DisplayUtils.dpToPx(10));
                } else {
                    holder.getItemView().setPadding(0, DisplayUtils.dpToPx(5), 0, 0);
                }
                holder.setText2(R.id.spec_name, branch.branchName);
                final ImageView specIndicator = (ImageView) holder.findView(R.id.spec_indicator);
                final LinearLayout container = (LinearLayout) holder.findView(R.id.container);
                final TextView priceTv = (TextView) holder.findView(R.id.price_tv);
                // Collapsed price is the cheapest goods in the branch minus the current goods'
                // price; with a cheapest of 120 and a current price of 100, formatPrice receives
                // 20. The span styles everything but the final two characters, "/张".
                String priceStr = FlightPriceFormatter.formatPrice(getMinPrice(branch.goodsBaseVoList) - getUnitPrice(goods)) + "/张";
                TextSpanHelper.getInstance().setSizeAndColorSpan(priceTv, priceStr, 0, priceStr.length() - 2, 14,
                        ContextCompat.getColor(HolidayHSTicketExchangeActivity.this, R.color.color_ff6600));
                // The caller's branch opens expanded with its summary price hidden; every other
                // branch opens collapsed with the price visible.
                if (!productBranch.productBranchId.equals(branch.productBranchId)) {
                    container.setVisibility(View.GONE);
                    specIndicator.setBackgroundResource(R.drawable.expand_gone);
                    priceTv.setVisibility(View.VISIBLE);
                } else {
                    container.setVisibility(View.VISIBLE);
                    specIndicator.setBackgroundResource(R.drawable.expand_visible);
                    priceTv.setVisibility(View.GONE);
                }
                // Toggles the same three views as above from the container's present state, so the
                // expanded flag is not stored and a rebind resets it to the rule above.
                holder.findView(R.id.indicator_click).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (container.getVisibility() == View.VISIBLE) {
                            container.setVisibility(View.GONE);
                            specIndicator.setBackgroundResource(R.drawable.expand_gone);
                            priceTv.setVisibility(View.VISIBLE);
                        } else {
                            container.setVisibility(View.VISIBLE);
                            specIndicator.setBackgroundResource(R.drawable.expand_visible);
                            priceTv.setVisibility(View.GONE);
                        }
                    }
                });
                // A recycled holder still has the previous branch's goods rows, so they are
                // removed before new rows are added.
                container.removeAllViews();
                if (branch != null && CollectionUtils.isNotEmpty(branch.goodsBaseVoList)) {
                    for (final GoodsBaseVo goodsVo : branch.goodsBaseVoList) {
                        View view = LayoutInflater.from(context).inflate(R.layout.hotel_exchange_child_part, null);
                        TextView goodsName = (TextView) view.findViewById(R.id.goods_name);
                        TextView desc = (TextView) view.findViewById(R.id.desc);
                        TextView detail = (TextView) view.findViewById(R.id.detail);
                        TextView leaveNum = (TextView) view.findViewById(R.id.leave_num);
                        final TextView choiceBtn = (TextView) view.findViewById(R.id.choice_btn);
                        TextView price = (TextView) view.findViewById(R.id.price);
                        view.findViewById(R.id.detail_click).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same category flag as the card's detail dialog, computed the
                                // same way.
                                new HolidayHSTicketGoodStation(HolidayHSTicketExchangeActivity.this).
                                        loadFromGoods(goodsVo, !EnumCategoryCodeType.category_single_ticket.getKey().equals(packageGroup.categoryId));
                            }
                        });
                        goodsName.setText(goodsVo.goodsName);
                        // The cancel-policy line appears only when the goods has a
                        // cancelStrategyType, with an icon on its left.
                        if(StringUtils.isNotEmpty(goodsVo.cancelStrategyType)){
                            desc.setVisibility(View.VISIBLE);
                            desc.setText(goodsVo.cancelStrategyType + " ");
                            desc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cancel_strategy_icon, 0, 0, 0);
                            desc.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
                        }else{
                            desc.setVisibility(View.GONE);
                        }

                        // With certValidDay "7" this reads "7天内有效 | 详情"; otherwise just "详情".
                        detail.setText(StringUtils.isNotEmpty(goodsVo.certValidDay) ? goodsVo.certValidDay + "天内有效 | 详情" : "详情");
                        choiceBtn.setPadding(DisplayUtils.dpToPx(13), DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(13), DisplayUtils.dpToPx(4));
                        // The goods matching the caller's selection is drawn as already chosen
                        // ("已选"); any other goods shows "选择".
                        if (goodsVo.suppGoodsId.equals(goods.suppGoodsId)) {
                            choiceBtn.setBackgroundResource(R.drawable.holiday_group_bg_check);
                            choiceBtn.setText("已选");
                            choiceBtn.setTextColor(ContextCompat.getColor(context, R.color.color_ff8800));
                        } else {
                            choiceBtn.setBackgroundResource(R.drawable.ff8800_to_ff6600_bg);
                            choiceBtn.setText("选择");
                            choiceBtn.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                        }
                        // priceStr is reused here for the goods' own difference; the current goods
                        // itself therefore shows a difference of 0.
                        priceStr = FlightPriceFormatter.formatPrice(getUnitPrice(goodsVo) - getUnitPrice(goods)) + "/张";
                        TextSpanHelper.getInstance().setSizeAndColorSpan(price, priceStr, 0, priceStr.length() - 2, 14,
                                ContextCompat.getColor(HolidayHSTicketExchangeActivity.this, R.color.color_ff6600));
                        choiceBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                // The search runs over the group's details, not the merged list.
                                // The loops do not break, so when goodsVo appears in more than one
                                // detail, the last match is the one put. If nothing matches, the
                                // extra is simply absent.
                                if (packageGroup != null && CollectionUtils.isNotEmpty(packageGroup.prodPackageDetails)) {
                                    for (ProdPackageDetailVo prodPackageDetailVo : packageGroup.prodPackageDetails) {
                                        for (ProductBranchBaseVo productBranchBaseVo : prodPackageDetailVo.productBranchList)
                                            for (GoodsBaseVo goodsBaseVo : productBranchBaseVo.goodsBaseVoList) {
                                                if (goodsVo.suppGoodsId.equals(goodsBaseVo.suppGoodsId))
                                                    intent.putExtra("prodPackageDetail", prodPackageDetailVo);
                                            }
                                    }
                                }
                                // The branch and goods are put under the same keys this activity
                                // reads in initData.
                                intent.putExtra("productBranch", branch);
                                intent.putExtra("goodBase", goodsVo);
                                HolidayHSTicketExchangeActivity.this.setResult(Activity.RESULT_OK, intent);
                                HolidayHSTicketExchangeActivity.this.finish();
                            }
                        });
                        // A 1 px divider follows each goods row; the last one is removed after the
                        // loop, so dividers only sit between rows.
                        container.addView(view);
                        View line = new View(HolidayHSTicketExchangeActivity.this);
                        line.setPadding(DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10), 0);
                        line.setBackgroundColor(ContextCompat.getColor(HolidayHSTicketExchangeActivity.this, R.color.color_e4e4e4));
                        container.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    }
                    container.removeViewAt(container.getChildCount() - 1);
                }
            }
        });
    }

    /**
     * Returns 0 for a null or empty list; otherwise it returns the lowest getUnitPrice, starting
     * from the first element.
     */
    private double getMinPrice(List<GoodsBaseVo> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        double minPrice = getUnitPrice(list.get(0));
        for (GoodsBaseVo goodsBaseVo : list) {
            if (getUnitPrice(goodsBaseVo) < minPrice)
                minPrice = getUnitPrice(goodsBaseVo);
        }
        return minPrice;
    }

    /**
     * Price comes from currentDate's entry when that key is present, otherwise from the first date
     * of getSortedDates. An exception from the lookup or parsing is caught and leaves price at 0.
     * The result is divided by defaultCount × 100: a stored "30000" with defaultCount 2 gives
     * 30000 / 200 = 150.
     */
    private double getUnitPrice(GoodsBaseVo goods) {
        double price = 0;
        if (goods != null) {
            Map<String, String> selectPriceMap = goods.selectPriceMap;
            if (selectPriceMap != null && selectPriceMap.size() > 0) {
                try {
                    if (selectPriceMap.containsKey(currentDate)) {
                        price = Double.parseDouble(selectPriceMap.get(currentDate));
                    } else {
                        List<String> list = getSortedDates(goods);
                        if (CollectionUtils.isNotEmpty(list)) {
                            price = Double.parseDouble(selectPriceMap.get(list.get(0)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return price / (defaultCount * 100);
    }

    /**
     * Collects the non-empty keys of selectPriceMap with no repeats and sorts them with the
     * "yyyy-MM-dd" pattern; a null goods or an empty map gives an empty list.
     */
    public List<String> getSortedDates(GoodsBaseVo goods) {
        List<String> dateList = new ArrayList<String>();
        if (goods != null) {
            Map<String, String> selectPriceMap = goods.selectPriceMap;
            if (selectPriceMap != null && selectPriceMap.size() > 0) {
                for (Map.Entry<String, String> entry : selectPriceMap.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey())) {
                        if (!dateList.contains(entry.getKey())) {
                            dateList.add(entry.getKey());
                        }
                    }
                }
                HolidayOrderUtils.sortDateStrings(dateList, "yyyy-MM-dd");
            }
        }
        return dateList;
    }

    @Override
    public void initData() {
        // The stored group is cleared right after reading, so a later open does not pick up the
        // same data; a missing or unparsable value ends the activity at once.
        packageGroup = JsonUtils.fromJson(SharedPrefsUtil.getStringValue(this, "hs_ticket"), ProdPackageGroupVo.class);
        SharedPrefsUtil.putString(this, "hs_ticket", null);
        if (packageGroup == null) {
            this.finish();
            return;
        }
        packageDetail = (ProdPackageDetailVo) getIntent().getSerializableExtra("prodPackageDetail");
        productBranch = (ProductBranchBaseVo) getIntent().getSerializableExtra("productBranch");
        goods = (GoodsBaseVo) getIntent().getSerializableExtra("goodBase");
        currentDate = getIntent().getStringExtra("current_date");
        title = getIntent().getStringExtra("title");
        defaultCount = getIntent().getIntExtra("defaultCount", 0);
        this.packageDetails.clear();
        // Merge package details of the same product into one entry, keeping the original order
        Map<String, ProdPackageDetailVo> tempMap = new LinkedHashMap<>();
        if (packageGroup != null && CollectionUtils.isNotEmpty(packageGroup.prodPackageDetails)) {
            for (ProdPackageDetailVo prodPackageDetailVo : packageGroup.prodPackageDetails) {
                // Merging appends to the branch list of the first detail seen for a product. That
                // object is also inside packageGroup, so its list there grows too, and the choice
                // search above can then find a later detail's goods in both the first and the
                // later detail.
                if (tempMap.containsKey(prodPackageDetailVo.productVo.productId)) {
                    tempMap.get(prodPackageDetailVo.productVo.productId).productBranchList.addAll(prodPackageDetailVo.productBranchList);
                } else
                    tempMap.put(prodPackageDetailVo.productVo.productId, prodPackageDetailVo);
            }
            for (Map.Entry<String, ProdPackageDetailVo> entry : tempMap.entrySet()) {
                packageDetails.add(entry.getValue());
            }
        }
    }
}
