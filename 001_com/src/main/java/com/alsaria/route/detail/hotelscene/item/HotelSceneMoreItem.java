/*
 * Renders the extra "more play and services" section of a hotel-plus-scenic booking screen. It
 * shows a button that opens a separate activity listing the relation-sale goods, and a card list
 * of the goods picked there, each with a ticket count, use-date tabs and an optional performance
 * session. configure must run before either initViews, because the button label reads
 * relationSale. The picked list comes back through onActivityResult. Every later edit to count,
 * date, session or removal goes through reloadData, which redraws the list, rebuilds one request
 * parameter per item and asks the host to refresh. Apart from hasExpressDisplayGoods, only the
 * first entry of each item's goodsVOList is read or changed.
 */
package com.alsaria.route.detail.hotelscene.item;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.flexbox.FlexboxLayout;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientProdProductPropBaseVos;
import com.alsaria.route.bean.DateVo;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.HolidayCircusTicket;
import com.alsaria.route.bean.HolidayGroupHotelNumVo;
import com.alsaria.route.bean.HolidayHSProductShowVo;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.common.util.RouteDialogs;
import com.alsaria.route.detail.hotelscene.exchange.HolidayHSMoreTicketActivity;
import com.alsaria.route.detail.view.PerformanceSessionPicker;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.dialog.hotel.HolidayGroupHotelNumChooseDialog;
import com.alsaria.route.order.group.chooseres.base.dialog.hotel.OnRoomNumSelectListener;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;
import com.alsaria.route.order.group.detail.ticket.HolidayHSTicketDialog;
import com.alsaria.route.order.group.detail.ticket.HolidayHSTicketGoodStation;
import com.alsaria.android.foundation.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * One selectable section of the hotel-scene screen, typed on RelationSaleVo. It holds the
 * relation-sale offer and the user's current picks from it.
 */
public class HotelSceneMoreItem extends BaseHotelSceneItem<RelationSaleVo> {
    private TextView moreButton;
    private RecyclerView recyclerView;
    private BaseRVAdapter adapter;

    private int adultNum;
    private int childNum;

    /**
     * Offer set by configure. Its suppGoodsSaleReVos size labels the more button, and the whole
     * object is saved as JSON before the picker activity opens.
     */
    private RelationSaleVo relationSale;
    /**
     * Goods the user picked. Each element is read through goodsVOList.get(0) without a guard, so
     * every element needs at least one goods entry. The list is swapped out wholesale on each
     * activity result.
     */
    private List<SuppGoodsSaleReVo> selectedGoods = new ArrayList<>();
    private LinearLayout containerLayout;

    public HotelSceneMoreItem(ChooseResHostView context) {
        super(context);
    }

    @Override
    public BaseHotelSceneItem configure(RelationSaleVo relationSale, HashMap params) {
        this.relationSale = relationSale;
        // params must map "adultNum" and "childNum" to numeric String values. A missing key or
        // non-numeric text makes parseInt throw, and a non-String value fails the cast.
        this.adultNum = Integer.parseInt((String) params.get("adultNum"));
        this.childNum = Integer.parseInt((String) params.get("childNum"));
        return this;
    }

    @Override
    public List<HolidayHSProductShowVo> getShowVos() {
        // Builds one summary row per picked item from its first goods entry, so two picked items
        // give two rows. An empty or null selection returns an empty list.
        List<HolidayHSProductShowVo> showVos = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(selectedGoods)) {
            for (SuppGoodsSaleReVo saleReVo : selectedGoods) {
                HolidayHSProductShowVo showVo = new HolidayHSProductShowVo();
                showVo.productName = saleReVo.reProduct.productName;
                // A count of 2 renders as "2张".
                showVo.numberStr = saleReVo.goodsVOList.get(0).num + "张";
                showVo.subName = saleReVo.goodsVOList.get(0).goodsName;
                // The tour-date line pairs the stored date string with the weekday name that
                // HolidayOrderUtils derives from that same string.
                showVo.tourDateStr = String.format("游玩日期：%s 周%s",
                        saleReVo.goodsVOList.get(0).date,
                        HolidayOrderUtils.getWeekdayName(saleReVo.goodsVOList.get(0).date));
                showVo.cancelStragy = saleReVo.goodsVOList.get(0).cancelStrategyType;
                showVo.cancelStragyContent = saleReVo.goodsVOList.get(0).cancelStrategyContent;
                showVo.circusActInfo = saleReVo.goodsVOList.get(0).circusActInfo;
                showVo.isCircus = saleReVo.goodsVOList.get(0).circusGoods;
                showVos.add(showVo);
            }
        }
        return showVos;
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_hs_more_ticket;
    }

    @Override
    void initViews(View root) {
        // Binds the section views once and defines how each picked item's card is drawn. Card
        // listeners capture their item, so edits change that object inside selectedGoods.
        moreButton = root.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //更多玩乐和服务
                SharedPrefsUtil.putString(context, "hs_more_ticket", JsonUtils.toJson(relationSale));
                Intent intent = new Intent(context, HolidayHSMoreTicketActivity.class);
                intent.putExtra("selectGoodsSaleReVos", (Serializable)selectedGoods);
                ((LvmmBaseActivity)context).startActivityForResult(intent, 543);
            }
        });
        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives every card a 10dp bottom gap. set replaces whatever offsets super filled
                // in.
                outRect.set(0, 0, 0, DisplayUtils.dp2px(10));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseRVAdapter<SuppGoodsSaleReVo>(context, R.layout.holiday_hs_more_ticket_item) {
            @Override
            public void bind(CommonViewHolder holder, int position, final SuppGoodsSaleReVo goods) {
                TextView productName = (TextView) holder.findView(R.id.ticket_name);
                TextView ticketAddress = (TextView) holder.findView(R.id.ticket_address);
                TextView suppliername = (TextView) holder.findView(R.id.spec_name);
                final TextView ticknum = (TextView) holder.findView(R.id.ticket_num);
                TextView detailBtn = (TextView) holder.findView(R.id.detail_indicator);
                ImageView ticketImg = (ImageView) holder.findView(R.id.ticket_img);
                TextView specTip = (TextView) holder.findView(R.id.spec_tip);
                TextView specDetail = (TextView) holder.findView(R.id.spec_detail);
                TextView finalPrice = (TextView) holder.findView(R.id.price);
                FlexboxLayout dateTabsLayout = (FlexboxLayout) holder.findView(R.id.spec_use_period_layout);
                ImageView deleteBtn = (ImageView) holder.findView(R.id.delete);
                TextView tvCircusHint = (TextView) holder.findView(R.id.spec_session);
                TextView tvCircusValue = (TextView) holder.findView(R.id.spec_session_btn);
                View viewCircusLine = holder.findView(R.id.spec_session_line);
                holder.findView(R.id.delete_click).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal goes through a confirmation dialog rather than happening at
                        // once.
                        confirmRemoveGood(goods);
                    }
                });
                productName.setText(goods.reProduct.productName);
                String address = "";
                // The address comes from the product property whose code is "address". If several
                // properties match, the last one wins.
                if (goods.reProduct != null && CollectionUtils.isNotEmpty(goods.reProduct.clientProdProductPropBaseVos)) {
                    for (ClientProdProductPropBaseVos propBaseVos : goods.reProduct.clientProdProductPropBaseVos) {
                        if ("address".equals(propBaseVos.code)) address = propBaseVos.value;
                    }
                }
                // The detail label gets a leading " | " only when an address sits in front of it,
                // so the two read as one line.
                if (StringUtils.isNotEmpty(address)) {
                    ticketAddress.setText(address);
                    detailBtn.setText(" | 详情");
                } else {
                    detailBtn.setText("详情");
                }
                detailBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The second argument is true whenever the product's bizCategoryId differs
                        // from the single-ticket category key.
                        new HolidayHSTicketDialog(context).loadFromSaleVo(goods, !EnumCategoryCodeType.category_single_ticket.getKey().equals(Long.valueOf(goods.reProduct.bizCategoryId)));
                    }
                });
                suppliername.setText(goods.goodsVOList.get(0).goodsName);
                if (StringUtils.isNotEmpty(goods.goodsVOList.get(0).cancelStrategyType)) {
                    specTip.setVisibility(View.VISIBLE);
                    specTip.setText(goods.goodsVOList.get(0).cancelStrategyType);
                    specTip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cancel_strategy_icon, 0, 0, 0);
                    specTip.setCompoundDrawablePadding(DisplayUtils.dp2px(5));
                } else {
                    specTip.setVisibility(View.GONE);
                }
                // A certValidDay of "7" shows "7天内有效 | 详情". Without it only "详情" appears.
                if (StringUtils.isNotEmpty(goods.goodsVOList.get(0).certValidDay)) {
                    specDetail.setText(goods.goodsVOList.get(0).certValidDay + "天内有效 | 详情");
                } else {
                    specDetail.setText("详情");
                }
                ticknum.setText(goods.goodsVOList.get(0).num + "张");
                // Opens a count picker bounded by the goods entry's minQuantity and maxQuantity.
                // If max is below min, the count clamps to 0 and the dialog gets an empty list.
                ticknum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // RxJava's range takes a start and a count, not an end, so the count is
                        // maxQuantity - minQuantity + 1 to emit minQuantity through maxQuantity. With minQuantity 1 and
                        // maxQuantity 5 the dialog offers 1 to 5 tickets. The current count is
                        // pre-checked.
                        Observable.range(goods.goodsVOList.get(0).minQuantity, Math.max(0, goods.goodsVOList.get(0).maxQuantity - goods.goodsVOList.get(0).minQuantity + 1))
                                .map(new Func1() {
                                    @Override
                                    public Object call(Object o) {
                                        return toRoomNum((Integer) o);
                                    }

                                    public HolidayGroupHotelNumVo toRoomNum(Integer integer) {
                                        HolidayGroupHotelNumVo numVo = new HolidayGroupHotelNumVo();
                                        numVo.roomNum = integer;
                                        // Marks the entry equal to the current count, so the
                                        // dialog opens on the count already chosen.
                                        numVo.isCheck = goods.goodsVOList.get(0).num == integer;
                                        return numVo;
                                    }
                                })
                                .toList()
                                .subscribe(new Action1() {
                                           @Override
                                           public void call(Object o) {
                                               onRoomNumsLoaded((List) o);
                                           }

                                           public void onRoomNumsLoaded(List<HolidayGroupHotelNumVo> nums) {
                                               new HolidayGroupHotelNumChooseDialog.Builder(host.getContext2())
                                                       .setRoomNums(nums)
                                                       .setTitle("门票数量")
                                                       .setUnit("张")
                                                       .setShowPrice(false)
                                                       .setListener(new OnRoomNumSelectListener() {
                                                           @Override
                                                           public void onRoomNumSelected(int num) {
                                                               // The new count is written into the goods entry and
                                                               // shown at once. Parameters are rebuilt only when a
                                                               // use date is already set; an undated item just
                                                               // keeps the new number until a date is chosen.
                                                               goods.goodsVOList.get(0).num = num;
                                                               ticknum.setText(num + "张");
                                                               if (StringUtils.isNotEmpty(goods.goodsVOList.get(0).date)) {
                                                                   reloadData();
                                                               }
                                                           }
                                                       })
                                                       .create()
                                                       .show();
                                           }
                                       }, new Action1() {
                                           @Override
                                           public void call(Object o) {
                                               onError((Throwable) o);
                                           }

                                           public void onError(Throwable throwable) {
                                           }
                                       }
                                );
                    }
                });
                holder.findView(R.id.detail_good_click).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new HolidayHSTicketGoodStation(context)
                                .loadFromGoods(goods.goodsVOList.get(0), !EnumCategoryCodeType.category_single_ticket.getKey().equals(Long.parseLong(goods.goodsVOList.get(0).categoryId)));
                    }
                });
                // Tabs come from the keys of selectPriceMap, with empty and repeated keys dropped.
                // They are then sorted as yyyy-MM-dd dates.
                List<String> dateList = new ArrayList<>();
                if (goods.goodsVOList.get(0).selectPriceMap != null && goods.goodsVOList.get(0).selectPriceMap.size() > 0) {
                    for (String date : goods.goodsVOList.get(0).selectPriceMap.keySet()) {
                        if (!TextUtils.isEmpty(date) && !dateList.contains(date)) {
                            dateList.add(date);
                        }
                    }
                    //日期排序
                    HolidayOrderUtils.sortDateStrings(dateList, "yyyy-MM-dd");
                }
                final List<DateVo> dateVos = new ArrayList<>();
                for (int i = 0, size = dateList.size(); i < size; i++) {
                    DateVo dateVo = new DateVo();
                    dateVo.date = dateList.get(i);
                    // A tab starts checked when its date equals the date already stored on the
                    // goods entry.
                    dateVo.isCheck = goods.goodsVOList.get(0).date.equals(dateList.get(i));
                    dateVos.add(dateVo);
                }
                // Tabs are drawn before the session row is bound. With a single date,
                // renderDateTabs stores that date on the item first, so the session row sees it as
                // chosen.
                renderDateTabs(dateTabsLayout, finalPrice, goods, dateVos, tvCircusHint, tvCircusValue, viewCircusLine);
                String imgUrl = "";
                if (goods.reProduct != null && CollectionUtils.isNotEmpty(goods.reProduct.clientImageBaseVos)) {
                    // Only the product's first image is used. With none, the empty URL leaves the
                    // placeholder showing.
                    imgUrl = goods.reProduct.clientImageBaseVos.get(0).getPhotoUrl();
                }
                // RESULT disk caching stores the transformed image rather than the source
                // download.
                com.bumptech.glide.Glide.with(host.getContext2())
                        .load(imgUrl)
                        .placeholder(R.drawable.holiday_bg_default_hotel_pic)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(ticketImg);

                // Runs on every bind so that a recycled card never keeps a previous item's session
                // views or listener.
                bindCircusRow(goods, tvCircusHint, tvCircusValue, viewCircusLine);

            }
        };
        recyclerView.setAdapter(adapter);
        containerLayout = root.findViewById(R.id.layout);
    }

    private void bindCircusRow(final SuppGoodsSaleReVo goods
            , final TextView tvCircusHint, final TextView tvCircusValue, final View viewCircusLine) {
        final GoodsBaseVo goodsVo = goods.goodsVOList.get(0);
        // Hides all three views first, so non-circus items always end with the row gone.
        tvCircusHint.setVisibility(View.GONE);
        tvCircusValue.setVisibility(View.GONE);
        viewCircusLine.setVisibility(View.GONE);
        if (goodsVo.circusGoods){
            tvCircusHint.setVisibility(View.VISIBLE);
            tvCircusValue.setVisibility(View.VISIBLE);
            viewCircusLine.setVisibility(View.VISIBLE);
            tvCircusValue.setText(StringUtils.isNotEmpty(goodsVo.circusActInfo) ? goodsVo.circusActInfo : "请选择演出场次");
            tvCircusValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sessions are listed per date, so without a use date the user is told to pick
                    // one first.
                    if (StringUtils.isEmpty(goodsVo.date)) {
                        AppToast.showLong(context, "请先选择 " + goods.reProduct.productName + " 的使用日期");
                    } else {
                        List<String> labels = getCircusActTimes(goodsVo);
                        // An empty session list for the chosen date means no picker opens at all.
                        if (CollectionUtils.isNotEmpty(labels)) {
                            PerformanceSessionPicker picker = new PerformanceSessionPicker(context, v, labels) {
                                @Override
                                public void onOptionSelected(String label) {
                                    // The picked label is stored in circusActInfo in the same form
                                    // buildCircusTimeLabels produces, which fillRelationParam
                                    // later matches to find the session.
                                    tvCircusValue.setText(label);
                                    goodsVo.circusActInfo = label;
                                    reloadData();
                                }
                            };
                            if (StringUtils.isNotEmpty(tvCircusValue.getText().toString())) {
                                // When the text is still the prompt, it is not among the labels
                                // and indexOf yields -1.
                                picker.setSelectedIndex(labels.indexOf(tvCircusValue.getText().toString()));
                            }
                            picker.showWithTitle("");
                        }
                    }

                }
            });
        }
    }

    private List<String> getCircusActTimes(GoodsBaseVo goodsBaseVo) {
        // Maps each bookable date of the goods to the circusInfoList of the first time-price entry
        // whose specDateStr matches it, ignoring case. Only the selected date's list is then
        // turned into labels. Non-circus goods give an empty map and so no labels.
        List<String> strings = HolidayOrderUtils.getGoodsSelectPriceDates(goodsBaseVo);
        Map<String, List<HolidayCircusTicket>> circusInfoListMap = new HashMap<>();
        if (goodsBaseVo.circusGoods && CollectionUtils.isNotEmpty(strings)) {
            for (String string : strings) {
                if (string != null) {
                    if (CollectionUtils.isNotEmpty(goodsBaseVo.suppGoodsBaseTimePriceVoList)) {
                        for (SuppGoodsBaseTimePriceVo suppGoodsBaseTimePriceVo : goodsBaseVo.suppGoodsBaseTimePriceVoList) {
                            if (suppGoodsBaseTimePriceVo != null
                                    && string.equalsIgnoreCase(suppGoodsBaseTimePriceVo.specDateStr)) {
                                circusInfoListMap.put(string, suppGoodsBaseTimePriceVo.circusInfoList);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return buildCircusTimeLabels(goodsBaseVo.date, circusInfoListMap);
    }

    /**
     * Labels one session each as "start-end" when the end time is non-empty and not the literal
     * text "null", otherwise as the start time alone. For example, start 19:30 and end 21:00 give
     * "19:30-21:00". A missing date key yields an empty list.
     */
    private List<String> buildCircusTimeLabels(String selectedDate
            , Map<String, List<HolidayCircusTicket>> circusInfoListMap) {
        List<String> labels = new ArrayList<>();
        if (circusInfoListMap != null && circusInfoListMap.size() > 0) {
            List<HolidayCircusTicket> circusInfoList = circusInfoListMap.get(selectedDate);
            if (CollectionUtils.isNotEmpty(circusInfoList)) {
                for (HolidayCircusTicket circusInfo : circusInfoList) {
                    if (StringUtils.isNotEmpty(circusInfo.circusActEndTime)
                            && !"null".equals(circusInfo.circusActEndTime)) {
                        labels.add(circusInfo.circusActStartTime + "-" + circusInfo.circusActEndTime);
                    } else {
                        labels.add(circusInfo.circusActStartTime);
                    }
                }
            }
        }
        return labels;
    }

    /**
     * Clears and redraws the date tabs from dateVos. A single date becomes a plain, non-clickable
     * label that is also stored as the item's date. Several dates become clickable tabs, and only
     * the checked one sets the price text.
     */
    private void renderDateTabs(final FlexboxLayout layout, final TextView finalPrice, final SuppGoodsSaleReVo goods, final List<DateVo> dateVos, final TextView tvCircusHint, final TextView tvCircusValue, final View viewCircusLine) {
        layout.removeAllViews();
        // No dates leaves the tab area empty and the price text untouched.
        if (!CollectionUtils.isNotEmpty(dateVos)) {
            return;
        }
        if (dateVos.size() == 1) {
            final DateVo dateVo = dateVos.get(0);
            TextView pricePeriod = new TextView(context);
            pricePeriod.setTextColor(context.getResources().getColor(R.color.color_666666));
            pricePeriod.setGravity(Gravity.CENTER);
            pricePeriod.setTextSize(14);
            // substring(5) drops the "yyyy-" prefix, so "2024-05-01" is passed on as "05-01".
            pricePeriod.setText(DateUtils.formatMonthDay(dateVo.date.substring(5)));
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(DisplayUtils.dp2px(80), DisplayUtils.dp2px(30));
            params.topMargin = DisplayUtils.dp2px(10);
            layout.addView(pricePeriod, params);
            // With only one possible date, the item is treated as dated without any tap, which
            // lets count changes trigger reloadData.
            goods.goodsVOList.get(0).date = dateVo.date;
        } else {
            for (final DateVo dateVo : dateVos) {
                TextView pricePeriod = new TextView(context);
                if (dateVo.isCheck) {
                    pricePeriod.setBackgroundResource(R.drawable.holiday_group_bg_check);
                    pricePeriod.setTextColor(context.getResources().getColor(R.color.color_ff6600));
                    // The price-map value for the checked date is parsed as an integer and divided
                    // by 100 with integer division. For example, "12850" gives "¥128/张", and the
                    // last two characters "/张" are restyled to 12sp grey.
                    final String finalPriceStr = "¥" + Integer.parseInt(goods.goodsVOList.get(0).selectPriceMap.get(dateVo.date)) / 100 + "/张";
                    TextSpanHelper.getInstance().setSizeAndColorSpan(finalPrice, finalPriceStr, finalPriceStr.length() - 2, finalPriceStr.length(), 12, ContextCompat.getColor(context, R.color.color_999999));
                } else {
                    pricePeriod.setBackgroundResource(R.drawable.holiday_shape_white_border);
                    pricePeriod.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
                pricePeriod.setGravity(Gravity.CENTER);
                pricePeriod.setTextSize(12);
                pricePeriod.setText(DateUtils.formatMonthDay(dateVo.date.substring(5)));
                pricePeriod.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the date already chosen does nothing, so its session is not
                        // cleared and no reload happens.
                        if (dateVo.date.equals(goods.goodsVOList.get(0).date)) {
                            return;
                        }
                        // Exactly one tab stays checked: all are cleared before the tapped one is
                        // set, then the tabs are redrawn from these flags.
                        for (DateVo vo : dateVos) {
                            vo.isCheck = false;
                        }
                        dateVo.isCheck = true;
                        renderDateTabs(layout, finalPrice, goods, dateVos, tvCircusHint, tvCircusValue, viewCircusLine);
                        goods.goodsVOList.get(0).date = dateVo.date;
                        // Sessions belong to a date, so a new date clears the session. The row is
                        // then rebound to show the prompt before parameters are rebuilt.
                        goods.goodsVOList.get(0).circusActInfo = "";
                        bindCircusRow(goods, tvCircusHint, tvCircusValue, viewCircusLine);
                        reloadData();
                    }
                });
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(DisplayUtils.dp2px(58), DisplayUtils.dp2px(30));
                params.leftMargin = DisplayUtils.dp2px(10);
                params.topMargin = DisplayUtils.dp2px(10);
                layout.addView(pricePeriod, params);
            }
        }
    }

    @Override
    public void initViews() {
        if (CollectionUtils.isNotEmpty(selectedGoods)) {
            containerLayout.setVisibility(View.VISIBLE);
            adapter.replaceAll(selectedGoods);
        } else {
            containerLayout.setVisibility(View.GONE);
        }
        moreButton.setText("更多玩乐和服务（" + relationSale.suppGoodsSaleReVos.size() + "）");
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    /**
     * Registers one request parameter for a picked item through updateParam, with suppGoodsId
     * passed both as its id and as the key. The parameter is tagged "RELATION", and a session
     * string is attached when one matches.
     */
    private void fillRelationParam(int num, String checkDate, String specDate, SuppGoodsSaleReVo goodsAssemblySaleReVo) {
        //封装关联品参数
        String uuid = goodsAssemblySaleReVo.goodsVOList.get(0).suppGoodsId;
        TicketItemParam param = updateParam(uuid, goodsAssemblySaleReVo.goodsVOList.get(0).categoryId, "", uuid, num, checkDate, specDate,
                goodsAssemblySaleReVo.goodsVOList.get(0).adult, goodsAssemblySaleReVo.goodsVOList.get(0).child);
        param.itemRelationVo = "RELATION";

        //演出信息
        HolidayCircusTicket circusTicket = null;
        // A session is looked up only for circus goods that have a date. The time-price entry for
        // that date is found first, then the session whose label text equals circusActInfo,
        // ignoring case, using the same end-time rule as the labels.
        if (StringUtils.isNotEmpty(checkDate) && goodsAssemblySaleReVo.goodsVOList.get(0).circusGoods) {
            List<SuppGoodsBaseTimePriceVo> timePriceVos = goodsAssemblySaleReVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList;
            if (CollectionUtils.isNotEmpty(timePriceVos)) {
                for (SuppGoodsBaseTimePriceVo priceVo : timePriceVos) {
                    if (priceVo != null && checkDate.equalsIgnoreCase(priceVo.specDateStr)) {
                        List<HolidayCircusTicket> circusTickets = priceVo.circusInfoList;
                        if (CollectionUtils.isNotEmpty(circusTickets)) {
                            for (HolidayCircusTicket ticket : circusTickets) {
                                if (ticket != null) {
                                    if (StringUtils.isNotEmpty(ticket.circusActEndTime)
                                            && !"null".equals(ticket.circusActEndTime)) {
                                        if (StringUtils.nullToEmpty(goodsAssemblySaleReVo.goodsVOList.get(0).circusActInfo).equalsIgnoreCase(ticket.circusActStartTime + "-" + ticket.circusActEndTime)) {
                                            circusTicket = ticket;
                                            break;
                                        }
                                    } else if (StringUtils.nullToEmpty(goodsAssemblySaleReVo.goodsVOList.get(0).circusActInfo).equalsIgnoreCase(ticket.circusActStartTime)) {
                                        circusTicket = ticket;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A matched session is encoded as five underscore-joined fields, for example
        // "g1_RELATION_a1_19:30_21:00" for goods g1 and act a1. With no match the field is an
        // empty string.
        param.circusActInfo = circusTicket != null ? String.format("%s_%s_%s_%s_%s",
                goodsAssemblySaleReVo.goodsVOList.get(0).suppGoodsId,
                "RELATION",
                circusTicket.circusActId,
                circusTicket.circusActStartTime,
                circusTicket.circusActEndTime) : "";

    }

    @Override
    public int getMinCount() {
        // Returns the largest num × adult over the picked items, or 0 when none are picked. Items
        // (2 tickets, 1 adult) and (1 ticket, 3 adults) give 3.
        int minResponse = 0;
        if (CollectionUtils.isNotEmpty(selectedGoods)) {
            for (SuppGoodsSaleReVo saleReVo : selectedGoods) {
                if (minResponse <= saleReVo.goodsVOList.get(0).num * saleReVo.goodsVOList.get(0).adult) {
                    minResponse = saleReVo.goodsVOList.get(0).num * saleReVo.goodsVOList.get(0).adult;
                }
            }
        }
        return minResponse;
    }

    @Override
    public int getMaxCount() {
        // Same scan as getMinCount but with num × child. Items (2 tickets, 1 child) and (1 ticket,
        // 0 children) give 2.
        int maxResponse = 0;
        if (CollectionUtils.isNotEmpty(selectedGoods)) {
            for (SuppGoodsSaleReVo saleReVo : selectedGoods) {
                if (maxResponse <= saleReVo.goodsVOList.get(0).num * saleReVo.goodsVOList.get(0).child) {
                    maxResponse = saleReVo.goodsVOList.get(0).num * saleReVo.goodsVOList.get(0).child;
                }
            }
        }
        return maxResponse;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return for request 543 with data replaces the picks. A cancel or null
        // data keeps the current selection.
        if (requestCode == 543 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                selectedGoods.clear();
                // The returned list becomes the new selection as a whole, so items dropped in the
                // picker activity disappear here too.
                selectedGoods = (List<SuppGoodsSaleReVo>) data.getSerializableExtra("selectGoodsSaleReVos");
                reloadData();
            }
        }
    }

    private void reloadData() {
        // The order matters. The list is redrawn first, then old parameters are cleared so removed
        // items do not linger. One parameter is added per remaining item, and only then is the
        // host refreshed, so it reads the new set.
        initViews();
        clearParamMap();
        for (SuppGoodsSaleReVo saleReVo : selectedGoods) {
            // The item's single date is passed as both checkDate and specDate.
            fillRelationParam(saleReVo.goodsVOList.get(0).num, saleReVo.goodsVOList.get(0).date, saleReVo.goodsVOList.get(0).date, saleReVo);
        }
        host.refresh();
    }

    public boolean hasExpressDisplayGoods() {
        // Unlike the rest of the class, this scans every goods entry of every picked item, not
        // just the first. It reports whether any entry has goodsType "EXPRESSTYPE_DISPLAY". No
        // scheduler is set, so the list is filled before the return line runs.
        final List<GoodsBaseVo> goods = new ArrayList<>();
        Observable.from(CollectionUtils.nullToEmpty(selectedGoods))
                .flatMap(new Func1<SuppGoodsSaleReVo, Observable<GoodsBaseVo>>() {
                    @Override
                    public Observable<GoodsBaseVo> call(SuppGoodsSaleReVo suppGoodsSaleReVo) {
                        return toGoodsObservable(suppGoodsSaleReVo);
                    }

                    public Observable<GoodsBaseVo> toGoodsObservable(SuppGoodsSaleReVo saleReVo) {
                        return Observable.from(CollectionUtils.emptyIfNull(saleReVo.goodsVOList));
                    }
                })
                .filter(new Func1<GoodsBaseVo, Boolean>() {
                    @Override
                    public Boolean call(GoodsBaseVo goodsBaseVo) {
                        return isExpressDisplay(goodsBaseVo);
                    }

                    public Boolean isExpressDisplay(GoodsBaseVo baseVo) {
                        return baseVo != null && "EXPRESSTYPE_DISPLAY".equals(baseVo.goodsType);
                    }
                })
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        collectGoods((GoodsBaseVo) o);
                    }

                    public void collectGoods(GoodsBaseVo baseVo) {
                        goods.add(baseVo);
                    }
                });
        return CollectionUtils.isNotEmpty(goods);
    }

    private void confirmRemoveGood(final SuppGoodsSaleReVo saleReVo) {
        // The item is removed only after "确定" is confirmed. Parameters and the host are then
        // rebuilt through reloadData, just as for any other edit.
        RouteDialogs.showDialog(context, null, "确认删除该商品吗？", "取消", null, "确定", new RouteDialogs.DialogAction() {
            @Override
            public void execute() {
                selectedGoods.remove(saleReVo);
                initViews();
                reloadData();
            }
        });
    }
}
