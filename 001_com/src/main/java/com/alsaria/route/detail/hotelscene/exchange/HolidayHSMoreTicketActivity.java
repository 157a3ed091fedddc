/*
 * Lets the user pick extra tickets and services to go with a hotel package and returns the picks
 * to the calling screen. readIntent loads a RelationSaleVo from shared preferences and merges its
 * sale entries into one card per product. It also restores any earlier selection passed in the
 * intent. initData binds each card, and each card has a nested list with one row per goods. Each
 * row offers a ticket count, date tabs and, for circus goods, a show-session picker. Every change
 * writes to the goods object and to selectedSaleList, which the close button checks first and then
 * returns.
 */
package com.alsaria.route.detail.hotelscene.exchange;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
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
import com.alsaria.route.bean.DateVo;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.HolidayCircusTicket;
import com.alsaria.route.bean.HolidayGroupHotelNumVo;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.detail.view.PerformanceSessionPicker;
import com.alsaria.route.order.group.chooseres.base.dialog.hotel.HolidayGroupHotelNumChooseDialog;
import com.alsaria.route.order.group.chooseres.base.dialog.hotel.OnRoomNumSelectListener;
import com.alsaria.route.order.group.detail.ticket.HolidayHSTicketDialog;
import com.alsaria.route.order.group.detail.ticket.HolidayHSTicketGoodStation;
import com.alsaria.route.superfreedom.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Shares saleList and selectedSaleList between the outer adapter, the nested row adapters and the
 * validation and result code, so all of them see one set of data.
 */
public class HolidayHSMoreTicketActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayout closeLayout;
    /**
     * Parsed from the shared-preferences JSON in readIntent; if parsing gives null the activity
     * finishes at once.
     */
    private RelationSaleVo relationSale;
    /**
     * One entry per product, with the goods of every sale for that product merged into its
     * goodsVOList. The outer adapter holds this same list object, so it is refilled in place
     * rather than replaced.
     */
    private List<SuppGoodsSaleReVo> saleList = new ArrayList<>();
    /**
     * The goods the user has picked, one entry per goods, each wrapping a single goods at
     * goodsVOList index 0. Entries are found by matching that goods' suppGoodsId, and
     * findFirstInvalidIndex walks them in the order they were added.
     */
    private List<SuppGoodsSaleReVo> selectedSaleList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.showTitle().setText("更多玩乐和服务");
        actionBarView.showIcon();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // 10dp of side padding, plus 58dp below the last card so it can scroll clear of the bottom
        // of the screen.
        recyclerView.setPadding(DisplayUtils.dp(10), 0, DisplayUtils.dp(10), DisplayUtils.dp(58));
        closeLayout = (LinearLayout) findViewById(R.id.close_layout);
        closeLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is returned only when every selected entry has a date and, for circus
                // goods, a session. Otherwise the list scrolls to the first card that still needs
                // input, and findFirstInvalidIndex has already shown a toast naming the product.
                int invalidIndex = findFirstInvalidIndex();
                if (invalidIndex < 0) {
                    Intent intent = new Intent();
                    // This extra key is the same one read in readIntent, so the caller can
                    // pass the result back in to restore the selection.
                    intent.putExtra("selectGoodsSaleReVos", ((Serializable) selectedSaleList));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    recyclerView.scrollToPosition(invalidIndex);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_holiday_hs_exchange;
    }

    @Override
    public void initData() {
        // Adds a 10dp gap above every product card.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, DisplayUtils.dp(10), 0, 0);
            }
        });

        // 200 ms later the list is put back at the first card, whatever position it reached while
        // binding.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        }, 200);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given saleList itself, which is why readIntent clears and refills that
        // list instead of assigning a new one.
        recyclerView.setAdapter(new BaseRVAdapter<SuppGoodsSaleReVo>(this, saleList, R.layout.holiday_ticket_exchange_item) {
            @Override
            public void bind(CommonViewHolder holder, int position, SuppGoodsSaleReVo sale) {
                ImageView roomImg = (ImageView) holder.findView(R.id.room_img);
                String imgUrl = "";
                // The card shows the first product image. With no product or no images the URL
                // stays empty and Glide shows the default hotel placeholder.
                if (sale.reProduct != null && CollectionUtils.isNotEmpty(sale.reProduct.clientImageBaseVos)) {
                    imgUrl = sale.reProduct.clientImageBaseVos.get(0).getPhotoUrl();
                }
                Glide.with(context).load(imgUrl).placeholder(R.drawable.holiday_bg_default_hotel_pic).into(roomImg);
                String productName = "";
                String address = "";
                if (sale != null) {
                    productName = sale.reProduct != null ? sale.reProduct.productName : "";
                    // Looks for the product property whose code is "address". If several match,
                    // the last one wins, and if none match the address line stays empty.
                    if (sale.reProduct != null && CollectionUtils.isNotEmpty(sale.reProduct.clientProdProductPropBaseVos)) {
                        for (ClientProdProductPropBaseVos prop : sale.reProduct.clientProdProductPropBaseVos) {
                            if ("address".equals(prop.code))
                                address = prop.value;
                        }

                    }
                }
                holder.findView(R.id.ticket_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second argument is true when the product's bizCategoryId is not the
                        // single-ticket category key.
                        new HolidayHSTicketDialog(HolidayHSMoreTicketActivity.this).loadFromSaleVo(
                                sale, !EnumCategoryCodeType.category_single_ticket.getKey().equals(Long.valueOf(sale.reProduct.bizCategoryId)));
                    }
                });
                // The indicator text starts with a separator bar only when an address is shown in
                // front of it.
                holder.setText(R.id.room_name, productName)
                        .setText(R.id.room_message, address)
                        .setText(R.id.room_indicator, StringUtils.isNotEmpty(address) ? " | 详情" : " 详情");
                final RecyclerView ticketRecycler = (RecyclerView) holder.findView(R.id.recycler);
                setupChildRecycler(ticketRecycler, sale);
            }
        });
    }

    private void setupChildRecycler(RecyclerView ticketRecycler, final SuppGoodsSaleReVo sale) {
        // Binding is repeated each time a recycled card is reused, so the nested list gets a new
        // layout manager and adapter every time.
        ticketRecycler.setLayoutManager(new LinearLayoutManager(this));
        // A recycled card keeps the decorations it already has. This check keeps the bottom gap
        // from being added again on each bind, which would make the gaps between rows grow.
        if (ticketRecycler.getItemDecorationCount() == 0) {
            ticketRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0, 0, 0, DisplayUtils.dp(10));
                }
            });
        }
        // Binds one row per goods in the product's goodsVOList. Each row's handlers change that
        // goods object directly and keep selectedSaleList in step.
        ticketRecycler.setAdapter(new BaseRVAdapter<GoodsBaseVo>(HolidayHSMoreTicketActivity.this, sale.goodsVOList, R.layout.hotel_hs_more_ticket_child_item) {
            @Override
            public void bind(CommonViewHolder holder, int position, final GoodsBaseVo goods) {
                final TextView childName = (TextView) holder.findView(R.id.spec_name);
                final TextView childMessage = (TextView) holder.findView(R.id.spec_tip);
                final TextView detailInfo = (TextView) holder.findView(R.id.spec_detail);
                final TextView childNum = (TextView) holder.findView(R.id.ticket_num);
                FlexboxLayout dateLayout = (FlexboxLayout) holder.findView(R.id.spec_use_period_layout);
                final View line = holder.findView(R.id.spec_use_line);
                TextView usePeriodNone = (TextView) holder.findView(R.id.spec_use_period);
                TextView childPrice = (TextView) holder.findView(R.id.price);

                TextView spec_session_text = (TextView) holder.findView(R.id.spec_session);
                TextView spec_session = (TextView) holder.findView(R.id.spec_session_btn);
                View spec_session_line = (View) holder.findView(R.id.spec_session_line);

                holder.findView(R.id.detail_click).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // As with the product dialog, the flag is true when the goods' categoryId,
                        // parsed as a long, is not the single-ticket category key.
                        new HolidayHSTicketGoodStation(HolidayHSMoreTicketActivity.this).loadFromGoods(goods, !EnumCategoryCodeType.category_single_ticket.getKey().equals(Long.parseLong(goods.categoryId)));
                    }
                });

                /*找到回填的数据*/
                if (CollectionUtils.isNotEmpty(selectedSaleList)) {
                    // Puts the saved count and date from a selection entry with the same
                    // suppGoodsId back onto the goods, so a reopened screen shows what was chosen
                    // before.
                    for (SuppGoodsSaleReVo saleReVo : selectedSaleList) {
                        if (goods.suppGoodsId.equals(saleReVo.goodsVOList.get(0).suppGoodsId)) {
                            goods.num = saleReVo.goodsVOList.get(0).num;
                            goods.date = saleReVo.goodsVOList.get(0).date;
                        }
                    }
                }
                childName.setText(goods.goodsName);
                final FlexboxLayout tabLayout = dateLayout;
                final TextView priceView = childPrice;
                if (StringUtils.isNotEmpty(goods.cancelStrategyType)) {
                    childMessage.setVisibility(View.VISIBLE);
                    childMessage.setText(goods.cancelStrategyType);
                    childMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cancel_strategy_icon, 0, 0, 0);
                    childMessage.setCompoundDrawablePadding(DisplayUtils.dp(5));
                } else
                    childMessage.setVisibility(View.GONE);
                if (StringUtils.isNotEmpty(goods.certValidDay))
                    detailInfo.setText(goods.certValidDay + "天内有效" + " | 详情");
                else
                    detailInfo.setText("详情");
                // Collects the non-empty, distinct keys of selectPriceMap and sorts them as
                // yyyy-MM-dd date strings, so the tabs appear in date order.
                List<String> dateList = new ArrayList<>();
                if (goods.selectPriceMap != null && goods.selectPriceMap.size() > 0) {
                    for (String key : goods.selectPriceMap.keySet()) {
                        if (!TextUtils.isEmpty(key) && !dateList.contains(key)) {
                            dateList.add(key);
                        }
                    }
                    HolidayOrderUtils.sortDateStrings(dateList, "yyyy-MM-dd");
                }

                List<DateVo> dateVos = new ArrayList<>();
                for (int i = 0, size = dateList.size(); i < size; i++) {
                    DateVo dateVo = new DateVo();
                    dateVo.date = dateList.get(i);
                    // A tab starts as checked only when its date equals the goods' current date,
                    // which may come from the saved selection above.
                    dateVo.isCheck = dateList.get(i).equals(goods.date);
                    dateVos.add(dateVo);
                }
                final List<DateVo> finalDateVos = dateVos;
                // With a count of zero the date tabs and their divider are hidden. The other
                // period view is shown only when the count is not zero.
                dateLayout.setVisibility(goods.num == 0 ? View.GONE : View.VISIBLE);
                line.setVisibility(goods.num == 0 ? View.GONE : View.VISIBLE);
                usePeriodNone.setVisibility(goods.num != 0 ? View.VISIBLE : View.GONE);

                if (dateVos.size() > 0) {
                    // The first price uses the earliest date. The stored value is divided by 100
                    // with integer division, so "12850" gives "¥128/张". The currency sign and the
                    // two-character unit at the end are drawn at 10dp, and the unit is also grey.
                    String priceStr = "¥" + Integer.parseInt(goods.selectPriceMap.get(finalDateVos.get(0).date)) / 100 + "/张";
                    SpannableStringBuilder ssb = new SpannableStringBuilder(priceStr);
                    ssb.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new AbsoluteSizeSpan(10, true), priceStr.length() - 2, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HolidayHSMoreTicketActivity.this, R.color.color_999999)), priceStr.length() - 2, priceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    priceView.setText(ssb);
                }

                // Draws the date tabs and, for circus goods, the session row from the goods'
                // current count and date. Both calls are made again whenever the count changes.
                renderDateTabs(tabLayout, goods, priceView, dateVos,sale, spec_session_text, spec_session, spec_session_line);
                setupCircusView(goods, sale,spec_session_text, spec_session, spec_session_line);
                childNum.setText(goods.num + "张");
                childNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The options are 0 followed by every value from minQuantity to
                        // maxQuantity. For example min 1 and max 3 give 0, 1, 2, 3, and if min is
                        // above max only 0 is offered.
                        int min = goods.minQuantity;
                        int max = goods.maxQuantity;
                        List<Integer> roomOpsList = new ArrayList<>();
                        roomOpsList.add(0);
                        for (int i = min; i <= max; i++) {
                            roomOpsList.add(i);
                        }
                        // Turns each count into a dialog item, marking the one equal to the
                        // current count. toList collects them into one list for the subscriber,
                        // and with no scheduler given the dialog opens straight from this click.
                        Observable.from(roomOpsList).map(new Func1<Integer, HolidayGroupHotelNumVo>() {
                            @Override
                            public HolidayGroupHotelNumVo call(Integer integer) {
                                return toRoomNumVo(integer);
                            }

                            public HolidayGroupHotelNumVo toRoomNumVo(Integer roomNum) {
                                HolidayGroupHotelNumVo vo = new HolidayGroupHotelNumVo();
                                vo.roomNum = roomNum;
                                vo.isCheck = goods.num == roomNum;
                                return vo;
                            }
                        })
                                .toList().subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                List<HolidayGroupHotelNumVo> list = (List<HolidayGroupHotelNumVo>) o;
                                showRoomNumDialog(list);
                            }

                            public void showRoomNumDialog(List<HolidayGroupHotelNumVo> list) {
                                // Reuses the room-count dialog for ticket counts, with its own
                                // title and unit and no prices shown.
                                HolidayGroupHotelNumChooseDialog roomDialog = new HolidayGroupHotelNumChooseDialog.Builder(context)
                                        .setRoomNums(list)
                                        .setTitle("门票数量")
                                        .setUnit("张")
                                        .setShowPrice(false)
                                        .setListener(new OnRoomNumSelectListener() {
                                            @Override
                                            public void onRoomNumSelected(int roomNum) {
                                                // The view updates come first. Choosing zero also
                                                // clears the goods' date, so the tabs redraw with
                                                // nothing checked and the session row is hidden.
                                                childNum.setText(roomNum + "张");
                                                goods.num = roomNum;
                                                dateLayout.setVisibility(roomNum == 0 ? View.GONE : View.VISIBLE);
                                                line.setVisibility(roomNum == 0 ? View.GONE : View.VISIBLE);
                                                usePeriodNone.setVisibility(roomNum != 0 ? View.VISIBLE : View.GONE);
                                                goods.date = roomNum == 0 ? "" : goods.date;
                                                renderDateTabs(tabLayout, goods, priceView, finalDateVos,sale, spec_session_text, spec_session, spec_session_line);
                                                setupCircusView(goods, sale,spec_session_text, spec_session, spec_session_line);

                                                // Updates the count on this goods' selection entry.
                                                // A count of zero removes the entry. The handler
                                                // then returns at once, so the loop does not go on
                                                // over the list it has just changed, and no new
                                                // entry is added.
                                                if (CollectionUtils.isNotEmpty(selectedSaleList)) {
                                                    for (SuppGoodsSaleReVo saleReVo : selectedSaleList) {
                                                        if (goods.suppGoodsId.equals(saleReVo.goodsVOList.get(0).suppGoodsId)) {
                                                            saleReVo.goodsVOList.get(0).num = roomNum;
                                                            if (roomNum == 0) {
                                                                selectedSaleList.remove(saleReVo);
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }

                                                // A positive count adds an entry only when none
                                                // exists yet for this suppGoodsId, so raising the
                                                // count again does not create a duplicate.
                                                if (roomNum > 0) {

                                                    if (CollectionUtils.isNotEmpty(selectedSaleList)) {

                                                        for (SuppGoodsSaleReVo saleReVo : selectedSaleList) {
                                                            if (goods.suppGoodsId.equals(saleReVo.goodsVOList.get(0).suppGoodsId)) {
                                                                return;
                                                            }
                                                        }
                                                    }

                                                    SuppGoodsSaleReVo suppGoodsSaleReVo = new SuppGoodsSaleReVo();
                                                    suppGoodsSaleReVo.goodsVOList = new ArrayList<>();
                                                    suppGoodsSaleReVo.goodsVOList.add(goods);
                                                    // Copies the parent sale's fields onto a new
                                                    // single-goods entry. findFirstInvalidIndex reads
                                                    // reProduct from it for its messages, and the caller
                                                    // gets it in the result.
                                                    suppGoodsSaleReVo.cancelInsurance = sale.cancelInsurance;
                                                    suppGoodsSaleReVo.productId = sale.productId;
                                                    suppGoodsSaleReVo.reBranchId = sale.reBranchId;
                                                    suppGoodsSaleReVo.reId = sale.reId;
                                                    suppGoodsSaleReVo.reType = sale.reType;
                                                    suppGoodsSaleReVo.categoryId = sale.categoryId;
                                                    suppGoodsSaleReVo.reProductBranchBaseVo = sale.reProductBranchBaseVo;
                                                    suppGoodsSaleReVo.reProduct = sale.reProduct;
                                                    selectedSaleList.add(suppGoodsSaleReVo);
                                                }
                                            }
                                        }).create();

                                roomDialog.show();
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {
                                // Any error from building the list is passed to a handler that
                                // does nothing, so no dialog appears.
                                onError((Throwable) o);
                            }

                            public void onError(Throwable throwable) {
                            }
                        });
                    }
                });
            }
        });
    }

    private void setupCircusView(final GoodsBaseVo goods, final SuppGoodsSaleReVo sale,
                                 final TextView spec_session_text, final TextView spec_session, final View spec_session_line) {

        // All three session views are hidden first, so non-circus goods, and reused rows that
        // showed a circus goods before, end up with no session row.
        spec_session_text.setVisibility(View.GONE);
        spec_session.setVisibility(View.GONE);
        spec_session_line.setVisibility(View.GONE);
        if (goods.circusGoods) {
            // For circus goods the label, picker button and divider are shown only when the count
            // is not zero. The button shows the chosen session, or a prompt to choose one when
            // none is set.
            spec_session_text.setVisibility(goods.num == 0 ? View.GONE : View.VISIBLE);
            spec_session.setVisibility(goods.num != 0 ? View.VISIBLE : View.GONE);
            spec_session_line.setVisibility(goods.num == 0 ? View.GONE : View.VISIBLE);
            spec_session.setText(StringUtils.isNotEmpty(goods.circusActInfo) ? goods.circusActInfo : "请选择演出场次");

            spec_session.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sessions depend on the chosen date, so without a date a toast names the
                    // product and the picker does not open.
                    if (StringUtils.isEmpty(goods.date)) {
                        AppToast.showLong(HolidayHSMoreTicketActivity.this, "请先选择 " + sale.reProduct.productName + " 的使用日期");
                        return;
                    }
                    List<String> circusInfoList = getCircusInfoList(goods);
                    // If no sessions exist for the chosen date, tapping does nothing.
                    if (CollectionUtils.isNotEmpty(circusInfoList)) {
                        // 场次
                        PerformanceSessionPicker performanceSessionPicker = new PerformanceSessionPicker(HolidayHSMoreTicketActivity.this, v, circusInfoList) {
                            @Override
                            public void onOptionSelected(String circusInfo) {
                                // The chosen session is written to the goods and to its selection
                                // entry, where findFirstInvalidIndex checks it before the result
                                // can be returned.
                                spec_session.setText(circusInfo);
                                goods.circusActInfo = circusInfo;
                                if (CollectionUtils.isNotEmpty(selectedSaleList)) {
                                    for (SuppGoodsSaleReVo saleReVo : selectedSaleList) {
                                        if (goods.suppGoodsId.equals(saleReVo.goodsVOList.get(0).suppGoodsId)) {
                                            saleReVo.goodsVOList.get(0).circusActInfo = circusInfo;
                                        }
                                    }
                                }
                            }
                        };
                        int index;
                        // The picker starts on the entry that matches the button's current text.
                        // When the button still shows the prompt, indexOf returns -1.
                        if ((StringUtils.isNotEmpty(spec_session.getText().toString()))) {
                            index = circusInfoList.indexOf(spec_session.getText().toString());
                            performanceSessionPicker.setSelectedIndex(index);
                        }

                        performanceSessionPicker.showWithTitle("");
                    }
                }
            });
        }
    }


    /**
     * Builds the session labels for the goods' chosen date. Each sorted price date is mapped to
     * the circusInfoList of the first non-null time-price entry whose specDateStr matches it,
     * ignoring case. Non-circus goods, or goods with no dates, give an empty map and so an empty
     * list.
     */
    private List<String> getCircusInfoList(GoodsBaseVo goods) {
        // 取可选日期
        List<String> dateList = getSelectPriceDates(goods);

        // 日期---演出List<HolidayCircusTicket>
        Map<String, List<HolidayCircusTicket>> circusListMap = new HashMap<>();

        if (goods.circusGoods && CollectionUtils.isNotEmpty(dateList)) {
            for (String date : dateList) {
                if (date == null) {
                    continue;
                }
                List<SuppGoodsBaseTimePriceVo> timePriceVoList = goods.suppGoodsBaseTimePriceVoList;

                if (CollectionUtils.isNotEmpty(timePriceVoList)) {
                    for (SuppGoodsBaseTimePriceVo timePriceVo : timePriceVoList) {
                        if (timePriceVo == null) {
                            continue;
                        }
                        if (date.equalsIgnoreCase(timePriceVo.specDateStr)) {
                            circusListMap.put(date, timePriceVo.circusInfoList);
                            break;
                        }
                    }
                }
            }
        }

        // The map covers every price date, but only the entry for goods.date is turned into
        // labels.
        return buildCircusTimeList(goods.date, circusListMap);
    }

    /**
     * Gives the distinct, non-empty keys of selectPriceMap sorted as yyyy-MM-dd strings, or an
     * empty list when the map is null or empty.
     */
    private List<String> getSelectPriceDates(GoodsBaseVo goods) {
        List<String> dateList = new ArrayList<>();
        if (goods.selectPriceMap != null && goods.selectPriceMap.size() > 0) {
            for (String key : goods.selectPriceMap.keySet()) {
                if (!TextUtils.isEmpty(key) && !dateList.contains(key)) {
                    dateList.add(key);
                }
            }
            HolidayOrderUtils.sortDateStrings(dateList, "yyyy-MM-dd");
        }
        return dateList;
    }

    /**
     * 演出场次时间组装
     *
     * @param date 日期
     */
    private List<String> buildCircusTimeList(String date, Map<String, List<HolidayCircusTicket>> priceMap) {
        // Each ticket becomes "start-end", so a start of 19:30 and an end of 21:00 give
        // "19:30-21:00". When the end time is empty or the literal text "null", only the start is
        // used. A missing date or an empty map gives an empty list.
        List<String> circusDateList = new ArrayList<>();
        if (priceMap != null && priceMap.size() > 0) {

            List<HolidayCircusTicket> list = priceMap.get(date);
            if (CollectionUtils.isNotEmpty(list)) {
                for (HolidayCircusTicket ticket : list) {
                    if (StringUtils.isNotEmpty(ticket.circusActEndTime) && !"null".equals(ticket.circusActEndTime)) {
                        circusDateList.add(ticket.circusActStartTime + "-" + ticket.circusActEndTime);
                    } else {
                        circusDateList.add(ticket.circusActStartTime);
                    }
                }
            }
        }
        return circusDateList;
    }

    private void renderDateTabs(FlexboxLayout tabLayout, final GoodsBaseVo goods, final TextView priceView, final List<DateVo> dateVos,
                                final SuppGoodsSaleReVo sale, final TextView spec_session, final TextView spec_session_btn,
                                final View spec_session_line) {
        // Called again on every count change and tab click, so old tabs are removed before new
        // ones are added.
        tabLayout.removeAllViews();

        if (CollectionUtils.isNotEmpty(dateVos)) {
            // When only one date exists it is shown as a single 80x30dp label with no click
            // handler, and it is chosen without asking the user.
            if (dateVos.size() == 1) {
                final DateVo dateVo = dateVos.get(0);
                TextView itemView = new TextView(HolidayHSMoreTicketActivity.this);
                itemView.setTextColor(getResources().getColor(R.color.color_666666));

                itemView.setGravity(Gravity.CENTER);
                itemView.setTextSize(14);
                // substring(5) drops the leading "yyyy-" so only the month-day part is formatted.
                itemView.setText(DateUtils.toChineseMonthDay(dateVo.date.substring(5)));

                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(DisplayUtils.dp(80), DisplayUtils.dp(30));

                layoutParams.topMargin = DisplayUtils.dp(10);
                tabLayout.addView(itemView, layoutParams);

                // If this goods already has a selection entry, the single date is written to that
                // entry and the method stops. Otherwise the date goes on the goods itself. In both
                // cases no new entry is added here.
                if (CollectionUtils.isNotEmpty(selectedSaleList)) {
                    for (SuppGoodsSaleReVo saleReVo : selectedSaleList) {
                        if (goods.suppGoodsId.equals(saleReVo.goodsVOList.get(0).suppGoodsId)) {
                            saleReVo.goodsVOList.get(0).date = dateVo.date;
                            return;
                        }
                    }
                }

                goods.date = dateVo.date;
            } else {
                for (final DateVo dateVo : dateVos) {
                    TextView itemView = new TextView(HolidayHSMoreTicketActivity.this);
                    // The checked tab gets the highlight style and also updates the price line to
                    // that date's price, divided by 100 as in the first price, with the trailing
                    // unit drawn at 12 and in grey.
                    if (dateVo.isCheck) {
                        itemView.setBackgroundResource(R.drawable.holiday_group_bg_check);
                        itemView.setTextColor(getResources().getColor(R.color.color_ff6600));

                        String priceStr = "¥" + Integer.parseInt(goods.selectPriceMap.get(dateVo.date)) / 100 + "/张";
                        TextSpanHelper.getInstance().setSizeAndColorSpan(priceView, priceStr, priceStr.length() - 2, priceStr.length(), 12, ContextCompat.getColor(HolidayHSMoreTicketActivity.this, R.color.color_999999));
                    } else {
                        itemView.setBackgroundResource(R.drawable.holiday_shape_white_border);
                        itemView.setTextColor(getResources().getColor(R.color.color_666666));
                    }
                    itemView.setGravity(Gravity.CENTER);
                    itemView.setTextSize(12);
                    itemView.setText(DateUtils.toChineseMonthDay(dateVo.date.substring(5)));
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the date that is already chosen does nothing. Any other tab
                            // moves the check mark, redraws all tabs and clears the chosen
                            // session, because sessions belong to a date.
                            if (!dateVo.date.equals(goods.date)) {
                                for (DateVo vo : dateVos) {
                                    vo.isCheck = false;
                                }
                                dateVo.isCheck = true;
                                renderDateTabs(tabLayout, goods, priceView, dateVos, sale, spec_session, spec_session_btn, spec_session_line);
                                goods.circusActInfo = "";
                                setupCircusView(goods, sale, spec_session, spec_session_btn, spec_session_line);
                                // An existing selection entry takes the new date and loses its
                                // session, and the handler returns. Without an entry, the date is
                                // set on the goods and a new single-goods entry copied from the
                                // parent sale is added.
                                if (CollectionUtils.isNotEmpty(selectedSaleList)) {
                                    for (SuppGoodsSaleReVo saleReVo : selectedSaleList) {
                                        if (goods.suppGoodsId.equals(saleReVo.goodsVOList.get(0).suppGoodsId)) {
                                            saleReVo.goodsVOList.get(0).date = dateVo.date;
                                            saleReVo.goodsVOList.get(0).circusActInfo = "";
                                            return;
                                        }
                                    }
                                }

                                SuppGoodsSaleReVo suppGoodsSaleReVo = new SuppGoodsSaleReVo();
                                suppGoodsSaleReVo.goodsVOList = new ArrayList<>();
                                goods.date = dateVo.date;
                                suppGoodsSaleReVo.goodsVOList.add(goods);
                                suppGoodsSaleReVo.cancelInsurance = sale.cancelInsurance;
                                suppGoodsSaleReVo.productId = sale.productId;
                                suppGoodsSaleReVo.reBranchId = sale.reBranchId;
                                suppGoodsSaleReVo.reId = sale.reId;
                                suppGoodsSaleReVo.reType = sale.reType;
                                suppGoodsSaleReVo.categoryId = sale.categoryId;
                                suppGoodsSaleReVo.reProductBranchBaseVo = sale.reProductBranchBaseVo;
                                suppGoodsSaleReVo.reProduct = sale.reProduct;
                                selectedSaleList.add(suppGoodsSaleReVo);
                            }
                        }
                    });
                    // The multi-date tabs are 58x30dp with a 10dp margin on the left and top, so
                    // the FlexboxLayout can fit several on a line.
                    FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(DisplayUtils.dp(58), DisplayUtils.dp(30));

                    layoutParams.leftMargin = DisplayUtils.dp(10);
                    layoutParams.topMargin = DisplayUtils.dp(10);
                    tabLayout.addView(itemView, layoutParams);
                }
            }
        }
    }

    /**
     * Returns the card position of the first selection entry, in the order entries were added,
     * that lacks a date or, for circus goods, a session. It shows a toast naming the product for
     * that entry, and returns -1 when every entry is complete or nothing is selected.
     */
    private int findFirstInvalidIndex() {
        if (CollectionUtils.isNotEmpty(selectedSaleList)) {

            for (SuppGoodsSaleReVo saleSales : selectedSaleList) {
                if (StringUtils.isEmpty(saleSales.goodsVOList.get(0).date)) {
                    AppToast.showLong(HolidayHSMoreTicketActivity.this, "请选择 " + saleSales.reProduct.productName + " 使用日期");
                    return findGoodsPosition(saleSales.goodsVOList.get(0));
                }
                if (saleSales.goodsVOList.get(0).circusGoods) {
                    if (StringUtils.isEmpty(saleSales.goodsVOList.get(0).circusActInfo)) {
                        AppToast.showLong(HolidayHSMoreTicketActivity.this, "请选择 " + saleSales.reProduct.productName + " 场次");
                        return findGoodsPosition(saleSales.goodsVOList.get(0));
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Maps a goods to the index of the product card that holds a goods with the same suppGoodsId.
     * This works because the cards are the entries of saleList, and it returns -1 when no card
     * matches.
     */
    private int findGoodsPosition(GoodsBaseVo vo) {
        for (int i = 0; i < saleList.size(); i++) {
            if (CollectionUtils.isNotEmpty(saleList.get(i).goodsVOList)) {

                for (GoodsBaseVo baseVo : saleList.get(i).goodsVOList) {
                    if (vo.suppGoodsId.equals(baseVo.suppGoodsId))
                        return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void readIntent() {
        // The sale data is passed through shared preferences rather than the intent, and the key
        // is cleared right after reading so a later launch cannot pick up the same data.
        relationSale = JsonUtils.fromJson(SharedPrefsUtil.getStringValue(this, "hs_more_ticket"), RelationSaleVo.class);
        SharedPrefsUtil.putString(this, "hs_more_ticket", null);
        if (relationSale == null) {
            finish();
            return;
        }
        // This replaces the list created at field declaration with the caller's previous
        // selection, when one was passed.
        selectedSaleList = CollectionUtils.emptyIfNull((List<SuppGoodsSaleReVo>) getIntent().getSerializableExtra("selectGoodsSaleReVos"));
        // Sales are grouped by reProductBranchBaseVo.productId in first-seen order. A later sale's
        // goods are appended to the first sale's goodsVOList, which changes that sale object. For
        // example A(p1,[g1]), B(p2,[g2]), C(p1,[g3]) become A with [g1,g3], then B.
        saleList.clear();
        LinkedHashMap<String, SuppGoodsSaleReVo> hashMap = new LinkedHashMap<>();
        if (CollectionUtils.isNotEmpty(relationSale.suppGoodsSaleReVos)) {
            for (SuppGoodsSaleReVo sale : relationSale.suppGoodsSaleReVos) {
                if (hashMap.containsKey(sale.reProductBranchBaseVo.productId)) {
                    hashMap.get(sale.reProductBranchBaseVo.productId).goodsVOList.addAll(sale.goodsVOList);
                } else
                    hashMap.put(sale.reProductBranchBaseVo.productId, sale);
            }
        }
        for (Map.Entry<String, SuppGoodsSaleReVo> stringSuppGoodsSaleReVoEntry : hashMap.entrySet()) {
            saleList.add(stringSuppGoodsSaleReVoEntry.getValue());
        }
    }
}
