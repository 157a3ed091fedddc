/*
 * Lists the hotels of a package group with their room branches and bookable goods, and returns the
 * goods the user picks as this activity's result. loadData reads the group as JSON from shared
 * preferences and clears that entry. It then reads the currently chosen branch and goods from the
 * intent, builds the title, and merges details that share a product id into packageDetails.
 * onDataReady uses title and finds the list view, and onPostInit binds one card per hotel.
 * bindBranchList fills each card with collapsible branch rows and their goods rows, and every
 * price is shown relative to the chosen goods. Tapping a goods row's choice button sets RESULT_OK
 * with the chosen detail, branch and goods, then finishes.
 */
package com.alsaria.route.detail.hotelscene.exchange;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.framework.component.mvp.BaseActivity;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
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
import com.alsaria.route.order.group.base.PipeSmallHtml;
import com.alsaria.route.order.group.change.flight.comb.FlightPriceFormatter;
import com.alsaria.route.order.group.detail.hotel.HolidayGroupHotelDetailActivity;
import com.alsaria.route.order.group.detail.hotel.branch.HolidayGroupHotelBranchDetail;
import com.alsaria.route.superfreedom.RecylerViewDecoration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HolidayHSHotelExchangeActivity extends BaseActivity {

    /**
     * Backing list of the outer adapter, which keeps this reference, so loadData clears and
     * refills it in place rather than replacing it; one entry per distinct product id.
     */
    private List<ProdPackageDetailVo> packageDetails = new ArrayList<>();
    private RecyclerView recyclerView;
    private String title;
    /**
     * Parsed group from shared preferences; besides feeding packageDetails, the choice handler
     * searches its prodPackageDetails to find the detail that owns the picked goods.
     */
    private ProdPackageGroupVo packageGroup;
    /**
     * Branch chosen before this screen opened; the branch row whose productBranchId matches it
     * starts expanded.
     */
    private ProductBranchBaseVo productBranch;
    /**
     * Goods chosen before this screen opened; a goods row with the same suppGoodsId gets the "已选"
     * button style.
     */
    private GoodsBaseVo goodsBase;
    /**
     * Single-room price of goodsBase, subtracted from every price shown, so the chosen goods shows
     * 0 and others show the difference.
     */
    private double selectedPrice;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDataReady() {
        // title is set by loadData; recyclerView is assigned here and onPostInit uses it, so
        // onPostInit depends on this method having run.
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.showTitle().setText(title);
        actionBarView.showIcon();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_holiday_hs_exchange;
    }

    @Override
    public void onPostInit() {
        // The scroll is posted and so runs after this method returns, by which point the adapter
        // set at the end of onPostInit is in place.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        }, 200);

        recyclerView.setPadding(DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10), 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Gives every hotel card, the first included, a 10dp gap above it; no bottom or side
        // offset, the side spacing comes from the padding above.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, DisplayUtils.dp2px(10), 0, 0);
            }
        });
        BaseRVAdapter baseRVAdapter = new BaseRVAdapter<ProdPackageDetailVo>(this, packageDetails, R.layout.hotel_exchange_item) {
            @Override
            public void bind(CommonViewHolder holder, int position, final ProdPackageDetailVo data) {
                if (data != null) {
                    // 标题
                    if (data.productVo != null) {
                        holder.setText2(R.id.name, data.productVo.productName);

                        TextView nameView = (TextView) holder.findView(R.id.name);
                        nameView.setMaxLines(1);
                        nameView.setEllipsize(TextUtils.TruncateAt.END);

                        // Both stay empty when the product has no matching props; if a code
                        // appears more than once, the last value wins.
                        String address = "";
                        String star_rate = "";
                        if (CollectionUtils.isNotEmpty(data.productVo.clientProdProductPropBaseVos)) {
                            for (ClientProdProductPropBaseVos clientProdProductPropBaseVos : data.productVo.clientProdProductPropBaseVos) {
                                if ("address".equals(clientProdProductPropBaseVos.code)) {
                                    address = clientProdProductPropBaseVos.value;
                                } else if ("star_rate".equals(clientProdProductPropBaseVos.code)) {
                                    star_rate = clientProdProductPropBaseVos.value;
                                }
                            }
                        }
                        holder.setText2(R.id.address, address);
                        holder.setText2(R.id.style, star_rate + " | ");
                        // The separator is added only when an address precedes it, e.g. address
                        // "X" shows " | 详情", no address shows "详情".
                        holder.setText2(R.id.detail_indicator, StringUtils.isNotEmpty(address) ? " | 详情" : "详情");
                    }

                    // The whole detail, with its merged branch list, is passed to the hotel detail
                    // screen under "hotel".
                    holder.findView(R.id.detail_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, HolidayGroupHotelDetailActivity.class);
                            intent.putExtra("hotel", data);
                            context.startActivity(intent);
                        }
                    });

                    // 商品
                    RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler);
                    // Each hotel card holds its own nested list of room branches.
                    bindBranchList(recyclerView, data);
                }
            }
        };
        recyclerView.setAdapter(baseRVAdapter);
    }

    private void bindBranchList(RecyclerView recyclerView, final ProdPackageDetailVo data) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Outer view holders are reused, so this nested view may be bound again; the count check
        // keeps divider decorations from stacking on each rebind.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecylerViewDecoration(1));
        }
        recyclerView.setAdapter(new BaseRVAdapter<ProductBranchBaseVo>(this, data.productBranchList, R.layout.hotel_exchange_parent_part) {
            @Override
            public void bind(CommonViewHolder holder, int position, final ProductBranchBaseVo branch) {
                // 常用信息
                holder.setText2(R.id.room_name, branch.branchName);

                // 商品图片
                ImageView imageView = (ImageView) holder.findView(R.id.room_img);
                // Uses the first picture of the branch, or an empty string when the branch has no
                // pictures, in which case the placeholder is what shows.
                String url = branch.branchVo != null && CollectionUtils.isNotEmpty(branch.branchVo.picUrl) ? branch.branchVo.picUrl.get(0) : "";
                Glide.with(context)
                        .load(url)
                        .placeholder(R.drawable.holiday_bg_default_hotel_pic)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(imageView);

                // 箭头
                final ImageView indicator = (ImageView) holder.findView(R.id.indicator);
                final LinearLayout container = (LinearLayout) holder.findView(R.id.container);

                // 底部间夜价格
                final TextView priceView = (TextView) holder.findView(R.id.price);

                // Summary price is the cheapest single-room goods minus selectedPrice, e.g. goods
                // at 480 and 520 with selectedPrice 450 give the formatted 30 followed by "/间起";
                // "起" is added only when the branch has more than one goods.
                String priceStr = FlightPriceFormatter.formatPrice(calcMinPrice(branch) - selectedPrice)
                        + "/间"
                        + (branch.goodsBaseVoList != null && branch.goodsBaseVoList.size() > 1 ? "起" : "");

                // start of the "/间" (and "起") unit suffix
                int unitStart;
                // unitStart is where the suffix begins: "/间起" is 3 characters and "/间" is 2, e.g.
                // a 9-character string with "起" gives unitStart 6.
                if (branch.goodsBaseVoList != null && branch.goodsBaseVoList.size() > 1) {
                    unitStart = priceStr.length() - 3;
                } else {
                    unitStart = priceStr.length() - 2;
                }

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(priceStr);
                // 前缀
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(10, true), 2, 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 数字
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16, true), 3, unitStart, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(10, true), unitStart, priceStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 间夜
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HolidayHSHotelExchangeActivity.this, R.color.color_999999)), unitStart, priceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HolidayHSHotelExchangeActivity.this, R.color.color_ff6600)), 0, unitStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                priceView.setText(spannableStringBuilder);

                // Toggling swaps the goods container with the summary price: expanded hides the
                // price, collapsed shows it, and the arrow drawable follows.
                holder.findView(R.id.indicator_click).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (container.getVisibility() == View.VISIBLE) {
                            container.setVisibility(View.GONE);
                            priceView.setVisibility(View.VISIBLE);
                            indicator.setBackgroundResource(R.drawable.expand_gone);
                        } else {
                            container.setVisibility(View.VISIBLE);
                            priceView.setVisibility(View.GONE);
                            indicator.setBackgroundResource(R.drawable.expand_visible);
                        }
                    }
                });

                // bed_type / 窗 / internet
                TextView room_message = (TextView) holder.findView(R.id.room_message);
                // Fills the room line with up to three props: bed type, free internet and window.
                showBranchProps(room_message, branch);

                // 子商品
                container.removeAllViews();
                if (branch != null && CollectionUtils.isNotEmpty(branch.goodsBaseVoList)) {
                    for (final GoodsBaseVo goods : branch.goodsBaseVoList) {
                        // Each goods row is freshly inflated, so views that are set only
                        // conditionally (breakfast, rooms left) keep their layout defaults rather
                        // than stale text.
                        View view = LayoutInflater.from(context).inflate(R.layout.hotel_exchange_child_part, null);

                        TextView goodsNameView = (TextView) view.findViewById(R.id.goods_name);
                        TextView descView = (TextView) view.findViewById(R.id.desc);
                        TextView detailView = (TextView) view.findViewById(R.id.detail);
                        TextView leaveNumView = (TextView) view.findViewById(R.id.leave_num);
                        TextView choiceBtn = (TextView) view.findViewById(R.id.choice_btn);
                        TextView goodsPriceView = (TextView) view.findViewById(R.id.price);

                        // Opens the goods detail with its cancel strategy type and content.
                        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.detail_click);
                        frameLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HolidayGroupHotelBranchDetail mHotelBranchDetail = new HolidayGroupHotelBranchDetail(context);
                                mHotelBranchDetail.bindGoods(goods, goods.cancelStrategyType, goods.cancelStrategyContent);
                            }
                        });

                        goodsNameView.setText(goods.goodsName);
                        if (CollectionUtils.isNotEmpty(goods.suppGoodsBaseTimePriceVoList)) {
                            // Breakfast text comes only from the first time-price entry of the
                            // goods.
                            if (StringUtils.isNotEmpty(goods.suppGoodsBaseTimePriceVoList.get(0).breakfastFlag)) {
                                descView.setText(goods.suppGoodsBaseTimePriceVoList.get(0).breakfastFlag + " | ");
                            }
                        }
                        if (StringUtils.isNotEmpty(goods.cancelStrategyType)) {
                            detailView.setText(goods.cancelStrategyType + " | 详情");
                            detailView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cancel_strategy_icon, 0, 0, 0);
                            detailView.setCompoundDrawablePadding(DisplayUtils.dp2px(5));
                        } else {
                            detailView.setText("详情");
                        }
                        // The rooms-left hint shows only for 1 to 5 rooms; 0 or more than 5 leaves
                        // it unset.
                        if (goods.maxQuantity <= 5 && goods.maxQuantity > 0) {
                            leaveNumView.setText("仅剩" + goods.maxQuantity + "间");
                        }

                        choiceBtn.setPadding(DisplayUtils.dp2px(13), DisplayUtils.dp2px(4), DisplayUtils.dp2px(13), DisplayUtils.dp2px(4));
                        // Matching is by suppGoodsId against the goods passed in the intent, which
                        // marks the current choice.
                        if (goods.suppGoodsId.equals(goodsBase.suppGoodsId)) {
                            choiceBtn.setBackgroundResource(R.drawable.holiday_group_bg_check);
                            choiceBtn.setText("已选");
                            choiceBtn.setTextColor(ContextCompat.getColor(context, R.color.color_ff8800));
                        } else {
                            choiceBtn.setBackgroundResource(R.drawable.ff8800_to_ff6600_bg);
                            choiceBtn.setText("选择");
                            choiceBtn.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                        }

                        // Per-goods price is its single-room price minus selectedPrice, e.g. 520
                        // against a selected 450 shows the formatted 70 with "/间"; unlike the
                        // summary there is never a "起".
                        String goodsPriceStr = FlightPriceFormatter.formatPrice((getPriceForQuantity(1, goods) - selectedPrice)) + "/间";

                        SpannableStringBuilder goodsSpannable = new SpannableStringBuilder(goodsPriceStr);
                        // 前缀
                        goodsSpannable.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        goodsSpannable.setSpan(new AbsoluteSizeSpan(10, true), 2, 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // 数字
                        goodsSpannable.setSpan(new AbsoluteSizeSpan(16, true), 3, goodsPriceStr.length() - 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        goodsSpannable.setSpan(new AbsoluteSizeSpan(10, true), goodsPriceStr.length() - 2, goodsPriceStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // 间夜
                        goodsSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HolidayHSHotelExchangeActivity.this, R.color.color_999999)), goodsPriceStr.length() - 2, goodsPriceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        goodsSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HolidayHSHotelExchangeActivity.this, R.color.color_ff6600)), 0, goodsPriceStr.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        goodsPriceView.setText(goodsSpannable);

                        choiceBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();

                                // Finds the detail that owns the picked goods; because putExtra
                                // overwrites, the last matching detail in the group wins, and
                                // loadData's merge can make a goods appear under both a merged
                                // detail and its own.
                                if (packageGroup != null && CollectionUtils.isNotEmpty(packageGroup.prodPackageDetails)) {
                                    for (ProdPackageDetailVo p : packageGroup.prodPackageDetails) {
                                        for (ProductBranchBaseVo b : p.productBranchList) {
                                            for (GoodsBaseVo g : b.goodsBaseVoList) {
                                                if (goods.suppGoodsId.equals(g.suppGoodsId)) {
                                                    intent.putExtra("prodPackageDetail", p);
                                                }
                                            }
                                        }
                                    }
                                }
                                intent.putExtra("productBranch", branch);
                                intent.putExtra("goodBase", goods);
                                // The caller receives the chosen detail, branch and goods under
                                // "prodPackageDetail", "productBranch" and "goodBase".
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });

                        container.addView(view);

                        // A 1px full-width divider follows every goods row.
                        View line = new View(HolidayHSHotelExchangeActivity.this);
                        line.setPadding(DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10), 0);
                        line.setBackgroundColor(ContextCompat.getColor(HolidayHSHotelExchangeActivity.this, R.color.color_e4e4e4));
                        container.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    }
                    // Removes the divider after the last row so dividers sit only between rows;
                    // this runs only when at least one row was added.
                    container.removeViewAt(container.getChildCount() - 1);
                }

                // Each bind resets expansion: only the branch matching the current choice starts
                // open, so a manual toggle is not kept once the row is rebound.
                if (productBranch.productBranchId.equals(branch.productBranchId)) {
                    container.setVisibility(View.VISIBLE);
                    priceView.setVisibility(View.GONE);
                    indicator.setBackgroundResource(R.drawable.expand_visible);
                } else {
                    container.setVisibility(View.GONE);
                    priceView.setVisibility(View.VISIBLE);
                    indicator.setBackgroundResource(R.drawable.expand_gone);
                }
            }
        });
    }

    /**
     * Returns the lowest single-room price over the branch's goods, or 0 when the list is empty; a
     * goods whose price lookup fails counts as 0 and so becomes the minimum, e.g. 300, 250 and a
     * failed one give 0.
     */
    private double calcMinPrice(ProductBranchBaseVo b) {
        double minPrice = 0l;
        if (CollectionUtils.isNotEmpty(b.goodsBaseVoList)) {
            minPrice = getPriceForQuantity(1, b.goodsBaseVoList.get(0));
            for (GoodsBaseVo g : b.goodsBaseVoList) {
                double t = getPriceForQuantity(1, g);
                if (t < minPrice) {
                    minPrice = t;
                }
            }
        }
        return minPrice;
    }

    /**
     * 根据当前购买数量获取商品的价格
     */
    private double getPriceForQuantity(int quantity, GoodsBaseVo targetGoodsBaseVo) {
        // With no goods or an empty price map the price is 0.0; the map is keyed by quantity as a
        // string.
        if (targetGoodsBaseVo != null && targetGoodsBaseVo.selectPriceMap != null && targetGoodsBaseVo.selectPriceMap.size() > 0) {
            try {
                Double totalPrice = 0.0;
                Map<String, String> selectPriceMap = targetGoodsBaseVo.selectPriceMap;
                // An exact entry for the quantity is used as the total as it stands.
                if (selectPriceMap.containsKey(quantity + "")) {
                    totalPrice = Double.parseDouble(selectPriceMap.get(quantity + ""));
                } else {
                    // Otherwise the entry for minQuantity is spread per unit, e.g. quantity 1,
                    // minQuantity 2 and entry "90000" give 1 * (90000 / 2) = 45000 before scaling.
                    int minQuantity = targetGoodsBaseVo.minQuantity;
                    Double price = Double.parseDouble(selectPriceMap.get(minQuantity + ""));
                    totalPrice = quantity * (price / minQuantity);
                }
                // Map values are stored 100 times the shown price, so 45000 becomes 450.0.
                totalPrice = totalPrice / 100;
                return totalPrice;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0.0;
    }

    private void showBranchProps(final TextView textView, ProductBranchBaseVo branch) {
        // Builds the room line from two streams in order: first bed_type values and "宽带免费" for
        // internet props whose value contains "免费", in list order, then window values. concat
        // subscribes to the window stream only after the first finishes, so bed and internet come
        // first.
        Observable.concat(Observable.from(CollectionUtils.emptyIfNull(branch.productBranchPropList)).filter(new Func1<ProductBranchBaseVo.Inner, Boolean>() {
            @Override
            public Boolean call(ProductBranchBaseVo.Inner inner) {
                return inner != null && inner.code != null && inner.value != null
                        && (inner.code.equals("bed_type") || (inner.code.equals("internet") && StringUtils.nullToEmpty(inner.value).contains("免费")));
            }
        }).map(new Func1<ProductBranchBaseVo.Inner, String>() {
            @Override
            public String call(ProductBranchBaseVo.Inner inner) {
                if ("internet".equals(inner.code)) {
                    return ("宽带免费");
                } else {
                    return inner.value;
                }
            }
        }), Observable.from(CollectionUtils.emptyIfNull(branch.productBranchPropList)).filter(new Func1<ProductBranchBaseVo.Inner, Boolean>() {
            @Override
            public Boolean call(ProductBranchBaseVo.Inner inner) {
                return inner != null && inner.code != null && inner.value != null && inner.code.equals("window");
            }
        }).map(new Func1<ProductBranchBaseVo.Inner, String>() {
            @Override
            public String call(ProductBranchBaseVo.Inner inner) {
                return inner.value;
            }
        })).take(3).toList().subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> items) {
                // Each item is followed by two spaces, e.g. ["大床", "有窗"] gives "大床  有窗  "; with no
                // items the text is empty.
                String msg = "";
                if (CollectionUtils.isNotEmpty(items)) {
                    for (String item : items) {
                        msg += item;
                        msg += "  ";
                    }
                }
                textView.setText(PipeSmallHtml.toHtml(msg));
            }
        });
    }

    @Override
    public void loadData() {
        // The stored JSON is read once and the entry cleared, so a later open without a fresh
        // write finds nothing and finishes.
        String string = SharedPrefsUtil.getStringValue(this, "hs_hotel");
        SharedPrefsUtil.putString(this, "hs_hotel", null);
        packageGroup = JsonUtils.fromJson(string, ProdPackageGroupVo.class);
        if (packageGroup == null) {
            finish();
            return;
        }
        productBranch = (ProductBranchBaseVo) getIntent().getSerializableExtra("productBranch");
        goodsBase = (GoodsBaseVo) getIntent().getSerializableExtra("goodBase");
        int size = getIntent().getIntExtra("size", 0);
        // goodsBase may be absent from the intent, in which case getPriceForQuantity returns 0.0
        // and prices show unadjusted.
        selectedPrice = getPriceForQuantity(1, goodsBase);
        // stayDays is a comma list of night numbers. For "2,3,4" the title becomes "更换第2-4晚酒店或房型",
        // and for "2" it becomes "更换第2晚酒店或房型". The night range is shown only when the "size" extra
        // is greater than 1. onDataReady reads title, so this only shows if loadData runs first.
        String days[] = packageGroup.prodPackageGroupHotelVo != null && StringUtils.isNotEmpty(packageGroup.prodPackageGroupHotelVo.stayDays) ? packageGroup.prodPackageGroupHotelVo.stayDays.split(",") : null;
        title = "更换酒店或房型";
        if (days != null && size > 1) {
            if (days.length == 1) {
                title = "更换第" + days[0] + "晚酒店或房型";
            } else {
                title = "更换第" + days[0] + "-" + days[days.length - 1] + "晚酒店或房型";
            }
        }

        // Merges details by productId in first-seen order: a later detail's branches are appended
        // to the first detail's productBranchList, which mutates that object inside packageGroup
        // too. For example, details A(p1), B(p2), C(p1) give [A with A's and C's branches, B].
        packageDetails.clear();
        Map<String, ProdPackageDetailVo> map = new LinkedHashMap<>();
        if (packageGroup != null && CollectionUtils.isNotEmpty(packageGroup.prodPackageDetails)) {
            for (ProdPackageDetailVo detail : packageGroup.prodPackageDetails) {
                if (map.containsKey(detail.productVo.productId)) {
                    map.get(detail.productVo.productId).productBranchList.addAll(detail.productBranchList);
                } else {
                    map.put(detail.productVo.productId, detail);
                }
            }
            for (Map.Entry<String, ProdPackageDetailVo> entry : map.entrySet()) {
                packageDetails.add(entry.getValue());
            }
        }
    }
}
