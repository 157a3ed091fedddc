/*
 * Builds and drives the traveller-count panel of a holiday date-selection screen, in one of two
 * modes read from the arguments Bundle. In package mode a single portion counter is used, and the
 * adult and child totals follow from per-portion quantities; otherwise separate adult and child
 * counters are used. The constructor inflates the layout, reads the Bundle, binds views and sets
 * up the counters in that order, so everything that depends on the Bundle is fixed at
 * construction. The host fragment later passes the chosen date's price item to bindPriceItem. That
 * method fills the bottom info row, enables or disables children, and pushes the price text and
 * total back to the fragment through showPrice. checkStock and the count getters read the current
 * counter values for the booking step that follows.
 */
package com.tellevio.android.holiday.abroad.viewmodule.dateselect;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.DialogUtils;
import com.tellevio.android.Utils.ToastUtils;
import com.tellevio.android.holiday.abroad.fragment.HolidayAbroadDateSelectFragment;
import com.tellevio.android.holiday.activity.WebViewWithBottomCloseActivity;
import com.tellevio.android.holiday.model.RopHolidayTimePriceResponse;
import com.tellevio.android.view.PlusAndMinusView;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.resource.client.ClientRouteProductVo;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.Map;

/**
 * Implements IDateSelectView so the host can place getRootView in its layout; with a null fragment
 * no view field is ever assigned.
 */
public class PeopleNumSelectView implements IDateSelectView {

    /**
     * Host fragment, downcast in initView and used for the Activity context and for showPrice.
     */
    HolidayAbroadDateSelectFragment fragment;

    private View rootView;

    /**
     * Portion counter, shown only in package mode; in the other mode it is hidden and zeroed.
     */
    PlusAndMinusView numberSelect;

    private LinearLayout llNumber;

    private TextView tvProductDetail;

    private TextView tvNumberPrice;

    private RelativeLayout rlAdultAndChild;

    private LinearLayout llAdultNum;

    private LinearLayout llChildNum;

    private TextView tvAdultPrice;

    /**
     * In package mode the adult and child counters are hidden but still hold the derived totals,
     * which the portion counter's listener keeps in step.
     */
    PlusAndMinusView adultNumSelect;

    PlusAndMinusView childNumSelect;

    private TextView tvChildExplain;

    private TextView tvChildrenPrice;

    private View divideLine;

    private RelativeLayout rlBottomInfo;

    private TextView tvDateSelect;

    private LinearLayout llRoute;

    private TextView tvRemain;

    private TextView tvTripType;

    private TextView tvDetail;

    /** 是否按份选择（酒店套餐） */
    private boolean hotelCombMode;
    /** 是否隐藏儿童 */
    private boolean childHidden;
    /** 是否显示路线 */
    private boolean showRoute;
    /** 行程url */
    private String routeUrl;
    /** 儿童说明url */
    private String childExplainUrl;
    /** 产品id */
    private String productId;
    /** 产品类型 */
    private String productType;
    /** 选中日期对应的类 */
    RopHolidayTimePriceResponse.RopHolidayTimePriceItem selectedItem;
    /** 初始化传参 */
    private Bundle arguments;
    /** 路线选择 */
    private Map<String, Boolean> routeFlags;
    /** 默认成人数量 */
    private int defaultAdultQuantity;
    /** 默认儿童数量 */
    private int defaultChildQuantity;
    /** 客人数量选择范围 */
    private ClientRouteProductVo.ClientQuantity clientQuantity;
    /** 每份所含成人数 */
    int baseAdultQuantity;
    /** 每份所含儿童数 */
    int baseChildQuantity;

    /**
     * Stores the Bundle and route flags before calling initView, because readArguments and
     * updateQuantityViews read them during construction; productType is later compared with "181"
     * in bindPriceItem to suppress the route detail link.
     */
    public PeopleNumSelectView(BaseFragment fragment, ViewGroup container, Bundle bundle,
            Map<String, Boolean> routeFlags, String productType) {
        arguments = bundle;
        this.routeFlags = routeFlags;
        this.productType = productType;
        initView(fragment, container);
    }

    @Override
    public void initView(BaseFragment fragment, ViewGroup container) {
        // Passing any other BaseFragment subclass makes this cast throw ClassCastException.
        this.fragment = (HolidayAbroadDateSelectFragment) fragment;
        // With a null fragment nothing is inflated and getRootView returns null.
        if (this.fragment != null) {
            rootView = LayoutInflater.from(this.fragment.getActivity()).inflate(
                    R.layout.holiday_abroad_perple_number_select_view_module, container, false);
            // The order matters: readArguments supplies clientQuantity and the defaults, bindViews
            // fills the view fields, and updateQuantityViews needs both.
            readArguments();
            bindViews();
            updateQuantityViews();
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    private void readArguments() {
        // Supplies the minimum and maximum limits that updateQuantityViews applies to every
        // counter.
        clientQuantity = (ClientRouteProductVo.ClientQuantity) arguments.getSerializable("clientQuantity");
        baseAdultQuantity = arguments.getInt("baseAdultQuantity");
        baseChildQuantity = arguments.getInt("baseChildQuantity");
        // Default counts arrive as long values and are narrowed to int; a missing key gives 0,
        // which leaves the minimum from clientQuantity in charge.
        defaultAdultQuantity = (int) arguments.getLong("from_holiday_default_adult");
        defaultChildQuantity = (int) arguments.getLong("from_holiday_default_child");
        showRoute = arguments.getBoolean("lineFlag");
        productId = arguments.getString("productId");
        // Fixes the mode for the object's whole life, since no shown method changes hotelCombMode
        // afterwards.
        hotelCombMode = arguments.getBoolean("category_route_hotelcomb");
    }

    protected void bindViews() {
        llNumber = (LinearLayout) rootView.findViewById(R.id.llNumber);
        numberSelect = (PlusAndMinusView) rootView.findViewById(R.id.number);
        tvProductDetail = (TextView) rootView.findViewById(R.id.tvProductDetail);
        tvNumberPrice = (TextView) rootView.findViewById(R.id.tvNumberPrice);
        rlAdultAndChild = (RelativeLayout) rootView.findViewById(R.id.rlAdultAndChild);
        llAdultNum = (LinearLayout) rootView.findViewById(R.id.llAdultNum);
        tvAdultPrice = (TextView) rootView.findViewById(R.id.tvAdultPrice);
        llChildNum = (LinearLayout) rootView.findViewById(R.id.llChildNum);
        tvChildExplain = (TextView) rootView.findViewById(R.id.tvChildExplain);
        tvChildrenPrice = (TextView) rootView.findViewById(R.id.tvChildrenPrice);
        adultNumSelect = (PlusAndMinusView) rootView.findViewById(R.id.adaultNumSelect);
        childNumSelect = (PlusAndMinusView) rootView.findViewById(R.id.childNumSelect);
        divideLine = rootView.findViewById(R.id.divideLine);
        rlBottomInfo = (RelativeLayout) rootView.findViewById(R.id.rlBottomInfo);
        tvDateSelect = (TextView) rootView.findViewById(R.id.tvDateSelect);
        llRoute = (LinearLayout) rootView.findViewById(R.id.llRoute);
        tvRemain = (TextView) rootView.findViewById(R.id.tvRemain);
        tvTripType = (TextView) rootView.findViewById(R.id.tvTripType);
        tvDetail = (TextView) rootView.findViewById(R.id.tvDetail);
        // 初始化状态
        if (showRoute) {
            llRoute.setVisibility(View.VISIBLE);
        } else {
            llRoute.setVisibility(View.GONE);
        }
        // The price labels, divider and bottom info stay hidden until bindPriceItem receives a
        // non-null item.
        tvNumberPrice.setVisibility(View.GONE);
        tvAdultPrice.setVisibility(View.GONE);
        tvChildrenPrice.setVisibility(View.GONE);
        divideLine.setVisibility(View.GONE);
        rlBottomInfo.setVisibility(View.GONE);

        // Setting a listener makes the row clickable, so before any date is chosen a tap reaches
        // openRouteDetail and shows the choose-a-date toast; bindPriceItem later switches
        // clickability per route.
        llRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRouteDetail();
            }
        });
    }

    /**
     * 打开路线详情
     */
    public void openRouteDetail() {
        // Without a selected date the user gets a toast; with a date but an empty routeUrl the tap
        // does nothing.
        if (selectedItem == null) {
            ToastUtils.show(fragment.getActivity(), "请选择游玩日期");
        } else if (!StringUtils.isEmpty(routeUrl)) {
            Intent i = new Intent();
            i.setClass(fragment.getActivity(), WebViewWithBottomCloseActivity.class);
            // The route id is appended directly to routeUrl, so the value given to setRouteUrl
            // must end where the id belongs.
            i.putExtra("url", routeUrl + selectedItem.lineRouteId);
            i.putExtra("isShowActionBar", false);
            i.putExtra("isShowCloseView", true);
            fragment.getActivity().startActivity(i);
            // Slides the page in from the bottom while the current screen fades.
            fragment.getActivity().overridePendingTransition(R.anim.push_bottom_in,
                    R.anim.fade_out);
        }
    }

    /**
     * 刷新人数选择部分
     */
    private void updateQuantityViews() {
        if (hotelCombMode) {
            rlAdultAndChild.setVisibility(View.GONE);
            llNumber.setVisibility(View.VISIBLE);

            // The limits are set before the value, and the counter starts at the minimum portion
            // count.
            numberSelect.setMaxValue("" + clientQuantity.getMaxQuantity());
            numberSelect.setMinValue("" + clientQuantity.getMinQuantity());
            numberSelect.setValue("" + clientQuantity.getMinQuantity());

            // Totals scale with the portion count: with 2 adults and 1 child per portion and a
            // minimum of 3 portions, the adult and child counters start at 6 and 3.
            String adult = "" + (baseAdultQuantity * clientQuantity.getMinQuantity());
            String child = "" + (baseChildQuantity * clientQuantity.getMinQuantity());
            adultNumSelect.setValue(adult);
            childNumSelect.setValue(child);
            StringBuilder builder = new StringBuilder();
            // Both strings come from int arithmetic, so they are never empty and the summary text
            // includes both parts, even when the child part is 0.
            if (StringUtils.isNotEmpty(adult)) {
                builder.append("每份含:成人" + adult);
            }
            if (StringUtils.isNotEmpty(child)) {
                builder.append(" 儿童" + child);
            }
            tvProductDetail.setText(builder.toString());

            // Each portion change rewrites the hidden adult and child totals, so getAdultCount and
            // getChildCount stay consistent with the portion count.
            numberSelect.setOnNumberSelectListener(new PlusAndMinusView.OnNumberSelectListener() {
                @Override
                public void onChange(int number) {
                    adultNumSelect.setValue("" + (number * baseAdultQuantity));
                    childNumSelect.setValue("" + (number * baseChildQuantity));
                }
            });

        } else {
            llNumber.setVisibility(View.GONE);
            // Zeroed so the hidden portion counter carries no count in this mode, though the
            // restore step below may still write productNum into it.
            numberSelect.setValue("0");
            rlAdultAndChild.setVisibility(View.VISIBLE);
            // When this runs from the constructor, childHidden is still false, so hiding the child
            // row at construction is left to setChildHidden.
            if (childHidden) {
                llChildNum.setVisibility(View.GONE);
            }

            adultNumSelect.setMaxValue("" + clientQuantity.getMaxAdultQuantity());
            adultNumSelect.setMinValue("" + clientQuantity.getMinAdultQuantity());
            // The start value is the minimum, raised to the default only if the maximum allows it:
            // with a minimum of 1, default 2 and maximum 9 the count starts at 2, but with a
            // maximum of 1 it stays 1.
            int index = clientQuantity.getMinAdultQuantity();
            if (index < defaultAdultQuantity && clientQuantity.getMaxAdultQuantity() >= defaultAdultQuantity) {
                index = defaultAdultQuantity;
            }
            adultNumSelect.setValue("" + index);

            childNumSelect.setMaxValue("" + clientQuantity.getMaxChildQuantity());
            childNumSelect.setMinValue("" + clientQuantity.getMinChildQuantity());

            // The same minimum-or-default rule as for adults, applied to the child limits.
            int index2 = clientQuantity.getMinChildQuantity();
            if (index2 < defaultChildQuantity && clientQuantity.getMaxChildQuantity() >= defaultChildQuantity) {
                index2 = defaultChildQuantity;
            }
            childNumSelect.setValue("" + index2);

            adultNumSelect.setOnNumberSelectListener(new PlusAndMinusView.OnNumberSelectListener() {
                @Override
                public void onChange(int number) {

                    // Any adult count below the default adult quantity snaps back to that default.
                    if (number < defaultAdultQuantity) {
                        adultNumSelect.setValue("" + defaultAdultQuantity);
                    }
                    // Once adults are nonzero, a child counter reading 0 while children are shown
                    // is raised to the minimum child quantity.
                    if (number != 0) {
                        int position = StringUtils.parseInt(childNumSelect.getValue());
                        if (position == 0 && !childHidden) {
                            position = clientQuantity.getMinChildQuantity();
                            childNumSelect.setValue("" + position);
                        }
                    }
                }
            });

            childNumSelect.setOnNumberSelectListener(new PlusAndMinusView.OnNumberSelectListener() {
                @Override
                public void onChange(int number) {
                    // The child count snaps back to its default only while the adults already meet
                    // their default, so the child floor depends on the current adult value.
                    if (number < defaultChildQuantity && StringUtils.parseInt(adultNumSelect.getValue()) >= defaultAdultQuantity) {
                        childNumSelect.setValue("" + defaultChildQuantity);
                    }
                }
            });

        }

        // Restores an earlier selection passed in through the Bundle.
        String adultNum = arguments.getString("adultNum");
        String childNum = arguments.getString("childNum");
        String productNum = arguments.getString("productNum");
        String date = arguments.getString("date");
        // Restoring runs only when the date, adult count and child count are all non-empty;
        // productNum is written to the portion counter whatever the mode.
        if (StringUtils.isNotEmpty(date) && StringUtils.isNotEmpty(adultNum) && StringUtils.isNotEmpty(childNum)) {
            tvDateSelect.setText(date);
            numberSelect.setValue(productNum);
            int adultNumInt, childNumInt;
            // If either count fails to parse, both fall back to the minimum-or-default rule used
            // above; for example, a minimum of 1, default 2 and maximum 9 restores 2 adults.
            try {
                adultNumInt = Integer.parseInt(adultNum);
                childNumInt = Integer.parseInt(childNum);
            } catch (NumberFormatException e) {
                adultNumInt = clientQuantity.getMinAdultQuantity();
                if (adultNumInt < defaultAdultQuantity) {
                    if (clientQuantity.getMaxAdultQuantity() >= defaultAdultQuantity) {
                        adultNumInt = defaultAdultQuantity;
                    }
                }
                childNumInt = clientQuantity.getMinChildQuantity();
                if (childNumInt < defaultChildQuantity) {
                    if (clientQuantity.getMaxChildQuantity() >= defaultChildQuantity) {
                        childNumInt = defaultChildQuantity;
                    }
                }
            }

            adultNumSelect.setValue("" + adultNumInt);
            childNumSelect.setValue("" + childNumInt);
        }

    }

    /**
     * 绑定选中的价格时间item
     *
     * @param priceItem
     */
    public void bindPriceItem(RopHolidayTimePriceResponse.RopHolidayTimePriceItem priceItem) {
        // The item is stored even when null, which makes checkStock and openRouteDetail ask for a
        // date again and makes the price getters return an empty string and 0; the views are left
        // unchanged.
        selectedItem = priceItem;
        if (priceItem != null) {
            rlBottomInfo.setVisibility(View.VISIBLE);
            divideLine.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(priceItem.getSpecDate())) {
                // Keeps the characters at index 5 to 9 of a result at least 10 long; for a
                // yyyy-MM-dd string that is the month and day.
                String shortDay = StringUtils.formatDate(priceItem.getSpecDate());
                if (shortDay.length() >= 10) {
                    shortDay = shortDay.substring(5, 10);
                }
                tvDateSelect.setText("已选: " + shortDay);
            }
            if (StringUtils.isNotEmpty(priceItem.routeName)) {
                tvTripType.setText("适用" + priceItem.routeName);
            }
            // The route detail link shows only when flags exist, the item's lineRouteId maps to
            // true, and productType is not "181"; in every other case the row stops reacting to
            // taps.
            if (routeFlags != null && routeFlags.size() > 0
                    && routeFlags.get(priceItem.lineRouteId) && !"181".equals(productType)) {
                tvDetail.setVisibility(View.VISIBLE);
                llRoute.setClickable(true);
            } else {
                tvDetail.setVisibility(View.GONE);
                llRoute.setClickable(false);
            }
            // A stock of up to 10, other than -1, is shown as a remaining count; -1 or anything
            // above 10 clears the label.
            if (StringUtils.parseInt(priceItem.getStock()) <= 10
                    && StringUtils.parseInt(priceItem.getStock()) != -1) {
                String remain = "余 " + priceItem.getStock();
                SpannableStringBuilder builder = new SpannableStringBuilder(remain);
                // Colours the first two characters, the prefix and its space, grey, and leaves the
                // number in the label's own colour.
                builder.setSpan(new ForegroundColorSpan(0xff666666), 0, 2,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tvRemain.setText(builder);
            } else {
                tvRemain.setText("");
            }
            if (hotelCombMode) {
                tvNumberPrice.setVisibility(View.VISIBLE);
                // The fullwidth yen sign is followed by the formatted price per portion.
                tvNumberPrice.setText("\uffe5" + StringUtils.formatPrice(priceItem.getSellPrice()) + "/份");
            } else {
                tvAdultPrice.setVisibility(View.VISIBLE);
                tvChildrenPrice.setVisibility(View.VISIBLE);
                tvAdultPrice.setText("\uffe5" + StringUtils.formatPrice(priceItem.getSellPrice()) + "/人");

                // The child price is formatted and then parsed; if parsing fails or the result is
                // zero or less, the child price label is blanked.
                double childSellPrice = 0;
                String s = StringUtils.formatPrice(priceItem.getChildSellPrice());
                try {
                    childSellPrice = Double.parseDouble(s);
                } catch (Exception e) {
                }
                if (childSellPrice <= 0) {
                    tvChildrenPrice.setText("");
                } else {
                    tvChildrenPrice.setText("\uffe5" + StringUtils.formatPrice(priceItem.getChildSellPrice()) + "/人");
                }
                // Warns only when children are already selected for a date where they cannot be
                // sold, before the lines below reset the counter.
                if ((priceItem.isChildOnSaleFlag() || childHidden)
                        && StringUtils.parseInt(childNumSelect.getValue()) > 0 && !hotelCombMode) {
                    DialogUtils.showDialog(fragment.getActivity(), "", "抱歉" + priceItem.getSpecDate()
                            + "儿童不可售!");
                }
                // When isChildOnSaleFlag is true or children are hidden, both buttons are disabled
                // and the count is forced to 0; otherwise the buttons are re-enabled and a count
                // of 0 is raised to the minimum child quantity.
                if (priceItem.isChildOnSaleFlag() || childHidden) {
                    // 儿童不可售
                    childNumSelect.setPlusEnabled(false);
                    childNumSelect.setMinusEnabled(false);
                    childNumSelect.setValue("0");

                } else {
                    childNumSelect.setPlusEnabled(true);
                    childNumSelect.setMinusEnabled(true);
                    try {
                        if (Integer.parseInt(childNumSelect.getValue()) == 0) {
                            childNumSelect.setValue("" + clientQuantity.getMinChildQuantity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Called after the counters are adjusted, so the fragment receives prices for the
            // final counts.
            fragment.showPrice(getPriceText(), getTotalPrice());
        }
    }

    /**
     * 检查库存
     *
     * @return 库存是否足够
     */
    public boolean checkStock() {
        // Returns false with a toast when no date has been chosen.
        if (selectedItem == null) {
            ToastUtils.show(fragment.getActivity(), "请选择游玩日期");
            return false;
        }
        // A stock of "-1" skips the limit entirely and always passes.
        if (!"-1".equals(selectedItem.getStock())) {
            // Package mode compares portions with stock, so 4 portions against a stock of 3 fails
            // with a dialog.
            if (hotelCombMode) {
                // 套餐模式
                if (StringUtils.parseInt(numberSelect.getValue()) > StringUtils.parseInt(selectedItem.getStock())) {
                    DialogUtils.showDialog(fragment.getActivity(), "库存不足", "对不起，当前出发日期最多可选"
                            + selectedItem.getStock() + "份");
                    return false;
                }
            } else {
                // Otherwise adults plus children are counted against stock, so 3 adults and 3
                // children against a stock of 5 fail.
                if (StringUtils.parseInt(adultNumSelect.getValue()) + StringUtils.parseInt(childNumSelect.getValue()) > StringUtils
                        .parseInt(selectedItem.getStock())) {
                    DialogUtils.showDialog(fragment.getActivity(), "库存不足", "对不起，当前出发日期最多可选"
                            + selectedItem.getStock() + "人");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取人数选择框价格
     *
     * @return 价格文本
     */
    final String getPriceText() {
        if (selectedItem == null) {
            return "";
        }
        double sellPrice = 0;
        try {
            // An unparsable sell price counts as 0.
            sellPrice = Double.parseDouble(selectedItem.getSellPrice());
        } catch (Exception e) {
        }
        String prePrice;
        if (hotelCombMode) {
            // Package mode multiplies price by portions; for example, 500 for 2 portions gives the
            // formatted 1000.0.
            prePrice = StringUtils.formatPrice("" + sellPrice * StringUtils.parseInt(numberSelect.getValue()));
        } else {
            double childSellPrice = 0;
            try {
                childSellPrice = Double.parseDouble(selectedItem.getChildSellPrice());
            } catch (Exception e) {
            }
            int adult = StringUtils.parseInt(adultNumSelect.getValue());
            int child = StringUtils.parseInt(childNumSelect.getValue());
            // With a positive child price the text is the total, for example 2 adults at 100 plus
            // 1 child at 60 gives 260; otherwise a starting-price notice replaces the number.
            if (childSellPrice > 0) {
                prePrice = StringUtils.formatPrice("" + (sellPrice * adult + childSellPrice * child));
            } else {
                prePrice = "以上价格均为起价";
            }
        }
        return prePrice;
    }

    /**
     * 获取总价
     *
     * @return 总价
     */
    final double getTotalPrice() {
        if (selectedItem == null) {
            return 0;
        }
        double sellPrice = 0;
        try {
            sellPrice = Double.parseDouble(selectedItem.getSellPrice());
        } catch (Exception e) {
        }
        double totalPrice = 0;
        if (hotelCombMode) {
            // Package mode uses the same product of sell price and portions as getPriceText.
            totalPrice = sellPrice * StringUtils.parseInt(numberSelect.getValue());
        } else {
            // totalPrice briefly holds the child unit price before the sum replaces it; unlike
            // getPriceText, a missing or zero child price still yields a number, with the children
            // adding 0.
            try {
                totalPrice = Double.parseDouble(selectedItem.getChildSellPrice());
            } catch (Exception e) {
            }
            totalPrice = sellPrice * StringUtils.parseInt(adultNumSelect.getValue()) + totalPrice
                    * StringUtils.parseInt(childNumSelect.getValue());
        }
        return totalPrice;

    }

    /**
     * 设置儿童规则
     */
    public void setChildExplainUrl(final String target) {
        // An empty target strips the label's compound drawables and attaches no listener; a
        // non-empty one opens the page without the animation and extras that openRouteDetail uses.
        childExplainUrl = target;
        if (StringUtils.isEmpty(target)) {
            tvChildExplain.setCompoundDrawables(null, null, null, null);
        } else {
            tvChildExplain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(fragment.getActivity(), WebViewWithBottomCloseActivity.class);
                    intent.putExtra("url", target);
                    fragment.getActivity().startActivity(intent);
                }
            });
        }
    }

    /**
     * 是否隐藏儿童
     */
    public void setChildHidden(boolean value) {
        // Passing false only clears the flag; views hidden earlier stay hidden.
        childHidden = value;
        if (value) {
            llChildNum.setVisibility(View.GONE);
            tvChildrenPrice.setVisibility(View.GONE);
        }
    }

    /**
     * 设置行程页url
     */
    public void setRouteUrl(String value) {
        // Stored as a prefix that openRouteDetail completes with the selected item's lineRouteId.
        routeUrl = value;
    }

    /**
     * 获取选择的份数
     */
    public String getNumberCount() {
        // Holds 0 outside package mode unless a restored productNum was written into it.
        return numberSelect.getValue();
    }

    /**
     * 获取成人数
     */
    public String getAdultCount() {
        // In package mode the adult total is recomputed from portions, so 3 portions with 2 adults
        // each returns "6".
        if (hotelCombMode) {
            // 套餐总成人数
            return StringUtils.parseInt(numberSelect.getValue()) * baseAdultQuantity + "";
        }
        return adultNumSelect.getValue();
    }

    /**
     * 获取儿童数
     */
    public String getChildCount() {
        // Mirrors getAdultCount using the per-portion child count.
        if (hotelCombMode) {
            // 套餐总儿童数
            return StringUtils.parseInt(numberSelect.getValue()) * baseChildQuantity + "";
        }
        return childNumSelect.getValue();
    }

    /**
     * Returns null until bindPriceItem receives an item, or again after it is passed null.
     */
    public RopHolidayTimePriceResponse.RopHolidayTimePriceItem getSelectedItem() {
        return selectedItem;
    }

}
