/*
 * Binds one ticket group of a package to a list row and keeps its chosen ticket count, use date
 * and performance session in fields that every click handler reads and updates. configure parses
 * the head counts, takes the first detail, branch and goods, and derives the display fields
 * through resolveBranchAndGoods and loadDisplayData. initViews(View) must run before the
 * no-argument initViews, which fills the views and sends the first price request. Each later
 * change (count dialog, date tab, session picker, exchanged goods) updates that state, calls
 * requestPrice again and asks the host to refresh, and getShowVos reports the result as a single
 * summary entry.
 */
package com.alsaria.route.detail.hotelscene.item;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.flexbox.FlexboxLayout;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.toast.AppToast;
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
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.detail.hotelscene.exchange.HolidayHSTicketExchangeActivity;
import com.alsaria.route.detail.view.PerformanceSessionPicker;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.dialog.hotel.HolidayGroupHotelNumChooseDialog;
import com.alsaria.route.order.group.chooseres.base.dialog.hotel.OnRoomNumSelectListener;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;
import com.alsaria.route.order.group.detail.ticket.HolidayHSTicketDialog;
import com.alsaria.route.order.group.detail.ticket.HolidayHSTicketGoodStation;
import com.alsaria.route.superfreedom.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * A list row for one ticket product group; whatever initViews() shows comes from the fields set by
 * configure and loadDisplayData.
 */
public class HotelSceneTicketItem extends BaseHotelSceneItem<ProdPackageGroupVo> {

    private TextView titleView;//门票标题
    private TextView ticketNameView;//门票名
    private TextView addressView;//地址
    private TextView specNameView;//规格名
    private TextView ticketNumView;//数量
    private TextView detailIndicatorView;//门票详情
    private ImageView ticketImageView;//图片
    private TextView specTipView;//tips
    private TextView specDetailView;//规格详情

    private TextView changeButton;//更换按钮
    private View changeLine;//分割线

    private TextView specSessionView;//演出场次
    private TextView specSessionButton;//演出场次
    private View specSessionLine;//演出场次分割线

    private FrameLayout ticketDetailLayout;
    private FrameLayout ticketGoodDetailLayout;

    private FlexboxLayout usePeriodLayout;//使用日期

    private int adultNum;//成人数
    private int childNum;//儿童数
    private int ticketNum;//门票数
    /**
     * Ticket count computed from the head counts when the goods were resolved; it is passed to the
     * exchange screen, while ticketNum follows the user's later choice.
     */
    private int defaultCount;//默认数
    private int position;//在列表中的位置
    private int ticketSize;//总门票数
    private int ticketPosition;//当前作为第几张门票
    private String productName;
    private String address;//地址

    private String imageUrl;//主品图片地址
    private String defaultDate;//默认日期
    private String selectedDate;//出行
    /**
     * Spec date string of the last entry in the goods' price list; sent with each price request
     * unless a performance session supplies its own date.
     */
    private String specDate;
    private String cancelStrategyType;
    private String cancelStrategyContent;
    private String goodsName;
    private List<DateVo> dateList;//门票日期
    /**
     * Label of the chosen performance session; it is cleared whenever the date or the goods
     * change.
     */
    private String circusActInfo;
    private String certValidDay;

    private ProdPackageGroupVo prodPackageGroup;//当前门票组
    private ProdPackageDetailVo prodPackageDetail;//当前详情
    private ProductBranchBaseVo productBranch;
    private GoodsBaseVo goodsBase;


    public HotelSceneTicketItem(ChooseResHostView view) {
        super(view);
    }



    @Override
    public int getLayoutId() {
        return R.layout.holiday_hs_product_ticket_item;
    }

    @Override
    public void initViews(View itemView) {
        titleView = (TextView) itemView.findViewById(R.id.title);
        ticketNameView = (TextView) itemView.findViewById(R.id.ticket_name);
        addressView = (TextView) itemView.findViewById(R.id.ticket_address);
        specNameView = (TextView) itemView.findViewById(R.id.spec_name);
        ticketNumView = (TextView) itemView.findViewById(R.id.ticket_num);
        detailIndicatorView = (TextView) itemView.findViewById(R.id.detail_indicator);
        ticketImageView = (ImageView) itemView.findViewById(R.id.ticket_img);
        specTipView = (TextView) itemView.findViewById(R.id.spec_tip);
        specDetailView = (TextView) itemView.findViewById(R.id.spec_detail);
        usePeriodLayout = (FlexboxLayout)itemView.findViewById(R.id.spec_use_period_layout);
        changeButton = (TextView)itemView.findViewById(R.id.change_btn);
        changeLine = itemView.findViewById(R.id.change_line);
        specSessionView = (TextView)itemView.findViewById(R.id.spec_session);
        specSessionButton = (TextView)itemView.findViewById(R.id.spec_session_btn);
        specSessionLine = itemView.findViewById(R.id.spec_session_line);
        ticketDetailLayout = (FrameLayout)itemView.findViewById(R.id.ticket_detail);
        ticketGoodDetailLayout = (FrameLayout)itemView.findViewById(R.id.ticket_good_detail);
        specSessionView.setVisibility(View.GONE);
        specSessionButton.setVisibility(View.GONE);
        specSessionLine.setVisibility(View.GONE);
    }

    @Override
    public BaseHotelSceneItem configure(ProdPackageGroupVo data, HashMap headMap) {
        prodPackageGroup = data;
        adultNum = Integer.parseInt((String)headMap.get("adultNum"));
        childNum = Integer.parseInt((String)headMap.get("childNum"));
        position = Integer.parseInt((String) headMap.get("position"));
        ticketSize = Integer.parseInt((String) headMap.get("size"));
        ticketPosition = Integer.parseInt((String) headMap.get("ticket_position"));
        resolveBranchAndGoods();
        return this;
    }

    @Override
    public List<HolidayHSProductShowVo> getShowVos() {
        List<HolidayHSProductShowVo> vos = new ArrayList<>();
        HolidayHSProductShowVo vo = new HolidayHSProductShowVo();
        vo.productName = productName;
        vo.numberStr = ticketNum + "张";
        vo.subName = goodsName;
        if (StringUtils.hasText(selectedDate)) {
            // Appends the weekday name that HolidayOrderUtils derives from the selected date
            // string.
            vo.tourDateStr = String.format("游玩日期：%s 周%s", selectedDate, HolidayOrderUtils.getWeekdayName(selectedDate));
        }
        vo.position = position;
        vo.cancelStragy = cancelStrategyType;
        vo.cancelStragyContent = cancelStrategyContent;
        vo.circusActInfo = circusActInfo;
        // Reads goodsBase directly, so it expects configure to have resolved a goods object first.
        vo.isCircus = goodsBase.circusGoods;
        vos.add(vo);
        return vos;
    }


    /**
     * Takes the first detail, then its first branch, then that branch's first goods, and derives
     * the default ticket count from them.
     */
    public void resolveBranchAndGoods() {

        // With no group or no details nothing is resolved, and the count and display fields keep
        // their previous values.
        if (prodPackageGroup == null || !CollectionUtils.isNotEmpty(prodPackageGroup.prodPackageDetails)) {
            return;
        }

        prodPackageDetail = prodPackageGroup.prodPackageDetails.get(0);
        if (CollectionUtils.isNotEmpty(prodPackageDetail.productBranchList)) {
            productBranch = prodPackageDetail.productBranchList.get(0);
            if (CollectionUtils.isNotEmpty(productBranch.goodsBaseVoList)) {
                goodsBase = productBranch.goodsBaseVoList.get(0);
            }
        }
        // Integer division gives the number of tickets that cover the travellers; for example, 4
        // adults with goods for 2 adults give 2 tickets, and 3 adults give 1.
        if (goodsBase.adult > 0) {
            ticketNum = adultNum / goodsBase.adult;
        } else {
            // Goods that set no adult or child count always default to one ticket; otherwise the
            // child count decides, for example 3 children with 1 child per ticket give 3.
            if (goodsBase.child == 0) {
                ticketNum = 1;
            } else {
                ticketNum = childNum / goodsBase.child;
            }
        }
        defaultCount = ticketNum;
        loadDisplayData();
    }



    /**
     * Recomputes the date list, address, image and goods texts from prodPackageDetail,
     * productBranch and goodsBase, so it has to run again whenever onActivityResult replaces them.
     */
    public void loadDisplayData() {

        if (prodPackageDetail == null) {
            return;
        }
        List<String> dates = HolidayOrderUtils.getGoodsSelectPriceDates(goodsBase);
        if (CollectionUtils.isNotEmpty(dates)) {
            // The first selectable date serves as a fallback in requestPrice while the user has
            // chosen none.
            defaultDate = dates.get(0);
            dateList = new ArrayList<>();
            // A null selectedDate is never found in the list, so it stays null and no tab is
            // checked.
            if (!dates.contains(selectedDate)) {//选中的日期如果不存在列表中，去掉选择。
                selectedDate = null;
            }
            int len = dates.size();
            for (int i = 0; i < len; i++) {
                DateVo vo = new DateVo();
                vo.date = dates.get(i);
                vo.isCheck = dates.get(i).equals(selectedDate);
                dateList.add(vo);
            }
        }

        if (prodPackageDetail.productVo != null) {
            if (CollectionUtils.isNotEmpty(prodPackageDetail.productVo.clientProdProductPropBaseVos)) {
                for (ClientProdProductPropBaseVos vos : prodPackageDetail.productVo.clientProdProductPropBaseVos) {
                    // Every property coded "address" is checked, so when there are several the
                    // last one wins.
                    if ("address".equals(vos.code)) {
                        address = vos.value;
                    }
                }
            }

            if (CollectionUtils.isNotEmpty(prodPackageDetail.productVo.clientImageBaseVos)) {
                imageUrl = prodPackageDetail.productVo.clientImageBaseVos.get(0).getPhotoUrl();
            }
        }

        if (productBranch != null) {
            if (productBranch != null) {
                productName = productBranch.productName;
                if (goodsBase != null) {
                    // The price list is read from its last entry; an empty or missing list leaves
                    // specDate null.
                    specDate = CollectionUtils.isNotEmpty(goodsBase.suppGoodsBaseTimePriceVoList)
                            ? goodsBase.suppGoodsBaseTimePriceVoList.get(goodsBase.suppGoodsBaseTimePriceVoList.size() - 1).specDateStr : null;
                    cancelStrategyType = goodsBase.cancelStrategyType;
                    cancelStrategyContent = goodsBase.cancelStrategyContent;
                    certValidDay = goodsBase.certValidDay;
                    goodsName = goodsBase.goodsName;
                }
            }
        }
    }

    @Override
    public void initViews() {

        // Single ticket groups get a numbered title only when the item holds more than one ticket,
        // e.g. ticketSize 3 and ticketPosition 2 show "景点2 门票"; every other category is titled as
        // other tickets.
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(prodPackageGroup.categoryId)) {
            titleView.setText(ticketSize > 1 ? "景点" + ticketPosition + " 门票" : "景点门票");
            changeButton.setText("更换景点门票");
        } else {
            titleView.setText("其他票");
            changeButton.setText("更换其他票");
        }
        ticketNameView.setText(productName);

        if (StringUtils.hasText(address)) {
            addressView.setText(address);
            addressView.setVisibility(View.VISIBLE);
            // The leading separator is used only when an address precedes the detail link.
            detailIndicatorView.setText(" | 详情");
        } else {

            addressView.setVisibility(View.GONE);
            detailIndicatorView.setText("详情");
        }

        specNameView.setText(goodsName);

        if (StringUtils.hasText(cancelStrategyType)) {
            specTipView.setText(cancelStrategyType);
            specTipView.setVisibility(View.VISIBLE);
        } else {
            specTipView.setVisibility(View.GONE);
        }

        // For example, a certValidDay of "7" shows "7天内有效 | 详情"; without it only the detail link
        // text is shown.
        specDetailView.setText(StringUtils.hasText(certValidDay) ? (certValidDay + "天内有效" + " | 详情") : "详情");

        ticketNumView.setText(ticketNum + "张");
        ticketNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //按商品的最小和最大购买数量生成可选数量。
                Observable.range(goodsBase.minQuantity, Math.max(0, goodsBase.maxQuantity - goodsBase.minQuantity + 1)).map(new Func1<Integer, HolidayGroupHotelNumVo>() {
                    @Override
                    public HolidayGroupHotelNumVo call(Integer roomNum) {
                        HolidayGroupHotelNumVo vo = new HolidayGroupHotelNumVo();
                        vo.roomNum = roomNum;
                        // Pre-checks the option equal to the current ticket count so the dialog
                        // opens on the current choice.
                        vo.isCheck = ticketNum == roomNum;
                        return vo;
                    }
                }).toList().subscribe(new Action1<List<HolidayGroupHotelNumVo>>() {
                    @Override
                    public void call(List<HolidayGroupHotelNumVo> vos) {

                        new HolidayGroupHotelNumChooseDialog.Builder(context).setRoomNums(vos).setTitle("门票数量").setUnit("张").setShowPrice(false).setListener(new OnRoomNumSelectListener() {
                            @Override
                            public void onRoomNumSelected(int num) {
                                // The new count replaces ticketNum, which getMinCount and
                                // getMaxCount also multiply, so the host's refresh sees the new
                                // totals.
                                ticketNum = num;
                                ticketNumView.setText(ticketNum + "张");
                                // The session argument is empty, so for performance goods
                                // requestPrice falls back to the first session of the current
                                // date.
                                requestPrice(ticketNum,  selectedDate, specDate, goodsBase, "");
                                host.refresh();
                            }
                        }).create().show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
            }
        });

        // Must come before the price request below: with a single date it sets selectedDate, which
        // requestPrice then uses.
        refreshDateTabs();

        com.bumptech.glide.Glide.with(host.getContext2()).load(imageUrl).placeholder(R.drawable.holiday_bg_default_hotel_pic)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(ticketImageView);


        // countGoods is given the whole group, so its count covers all goods the group offers.
        int count = countGoods(prodPackageGroup);
        // The exchange option is shown only when the group offers more than one goods.
        changeButton.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        changeLine.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole group is stored as JSON under "hs_ticket" before the exchange screen
                // opens; the current detail, branch and goods travel as intent extras.
                SharedPrefsUtil.putString(context, "hs_ticket", JsonUtils.toJson(prodPackageGroup));
                Intent intent = new Intent(context, HolidayHSTicketExchangeActivity.class);
                intent.putExtra("prodPackageDetail", prodPackageDetail);
                intent.putExtra("productBranch", productBranch);
                intent.putExtra("goodBase", goodsBase);
                intent.putExtra("current_price", getPriceByKey(prodPackageDetail, selectedDate));
                intent.putExtra("current_date", selectedDate);
                intent.putExtra("defaultCount", defaultCount);
                intent.putExtra("title", titleView.getText());
                ((LvmmBaseActivity)context).startActivityForResult(intent, position + 174);
            }
        });

        // Sends the initial price request each time the row is bound, using the default count,
        // current date and last spec date.
        requestPrice(ticketNum,  selectedDate,specDate, goodsBase,"");
        ticketDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument is true for any category other than single tickets, so the
                // dialog can render those goods differently.
                new HolidayHSTicketDialog(context).loadFromGoods(goodsBase,
                        !EnumCategoryCodeType.category_single_ticket.getKey().equals(prodPackageGroup.categoryId));
            }
        });
        ticketGoodDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a second detail view for the same goods, again flagged true for categories
                // other than single tickets.
                new HolidayHSTicketGoodStation(context).loadFromGoods(goodsBase,
                        !EnumCategoryCodeType.category_single_ticket.getKey().equals(prodPackageGroup.categoryId));
            }
        });

        //设置演出场次选择
        bindCircusView();
    }

    /**
     * Every session view is hidden first because this runs again after each date change; only
     * performance goods show them again, with the button reset to its prompt.
     */
    private void bindCircusView() {
        specSessionView.setVisibility(View.GONE);
        specSessionButton.setVisibility(View.GONE);
        specSessionLine.setVisibility(View.GONE);

        if (goodsBase.circusGoods) {
            specSessionView.setVisibility(View.VISIBLE);
            specSessionButton.setVisibility(View.VISIBLE);
            specSessionLine.setVisibility(View.VISIBLE);

            specSessionButton.setText("请选择演出场次");
            specSessionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A session can only be picked after a date, because the session list is built
                    // for the selected date.
                    if (StringUtils.isBlank(selectedDate)) {
                        AppToast.showLong(context, "请先选择 " + productBranch.productName + " 的使用日期");
                        return;
                    }
                    final List<String> circusDates = getCircusDates();
                    if (CollectionUtils.isNotEmpty(circusDates)) {
                        PerformanceSessionPicker picker = new PerformanceSessionPicker(context, v, circusDates) {
                            @Override
                            public void onOptionSelected(String selectedOption) {
                                specSessionButton.setText(selectedOption);
                                //有价格列表时取最后一个价格日期，该日期为空时沿用选中日期
                                String date = selectedDate;
                                String lastSpecDate = "";
                                // The assignment inside the condition stores the last price
                                // entry's spec date. With a non-empty list, a non-blank last spec
                                // date becomes the date argument; a blank one leaves selectedDate.
                                // With a missing or empty list the date becomes the initial
                                // lastSpecDate value.
                                if (goodsBase.suppGoodsBaseTimePriceVoList == null
                                        || goodsBase.suppGoodsBaseTimePriceVoList.size() <= 0
                                        || !StringUtils.isBlank(lastSpecDate = goodsBase.suppGoodsBaseTimePriceVoList.get(goodsBase.suppGoodsBaseTimePriceVoList.size() - 1).specDateStr)) {
                                    date = lastSpecDate;
                                }
                                circusActInfo  = selectedOption;
                                // The chosen label is passed as the session, so requestPrice
                                // matches it against the date's sessions to build circusActInfo.
                                requestPrice(ticketNum,  selectedDate, date, goodsBase, selectedOption);
                                host.refresh();
                            }
                        };

                        if (StringUtils.hasText(specSessionButton.getText().toString())) {
                            // Preselects the current choice; while the button still shows its
                            // prompt, indexOf returns -1.
                            picker.setSelectedIndex(circusDates.indexOf(specSessionButton.getText().toString()));
                        }
                        picker.showWithTitle("");

                    }
                }
            });
        }
    }

    /**
     * Maps each selectable date to the session list of the first price entry whose spec date
     * matches ignoring case, then returns the formatted sessions for the selected date, or for the
     * first date when none is selected.
     */
    private List<String> getCircusDates() {
        List<String> dates = HolidayOrderUtils.getGoodsSelectPriceDates(goodsBase);
        Map<String, List<HolidayCircusTicket>> map = new HashMap<>();
        if (goodsBase.circusGoods && CollectionUtils.isNotEmpty(dates)) {
            for (String d : dates) {
                // Null dates are skipped because equalsIgnoreCase is called on the date itself.
                if (d == null) {
                    continue;
                }
                List<SuppGoodsBaseTimePriceVo> prices = goodsBase.suppGoodsBaseTimePriceVoList;
                if (CollectionUtils.isNotEmpty(prices)) {

                    for (SuppGoodsBaseTimePriceVo price : prices) {
                        if (price != null && d.equalsIgnoreCase(price.specDateStr)) {
                            map.put(d, price.circusInfoList);
                            break;
                        }
                    }
                }
            }
        }
        // With no selected date and no dates the key is null, and buildCircusTimes returns an
        // empty list unless the map holds a null key.
        String date = StringUtils.hasText(selectedDate) ? selectedDate : (CollectionUtils.isNotEmpty(dates) ? dates.get(0) : null);
        return buildCircusTimes(date, map);
    }

    /**
     * Rebuilds the date tabs from dateList; each call first clears the old views, so the click
     * handler can call it again after changing isCheck.
     */
    private void refreshDateTabs() {
        usePeriodLayout.removeAllViews();
        if (!CollectionUtils.isNotEmpty(dateList)) {//为空不显示
            return;
        }

        // A single date is shown as a plain label without a click handler and becomes the selected
        // date automatically.
        if (dateList.size() == 1) {
            final DateVo dateVo =  dateList.get(0);
            TextView date = new TextView(context);
            date.setTextColor(context.getResources().getColor(R.color.color_666666));
            date.setGravity(Gravity.CENTER);
            date.setTextSize(14f);
            // The first five characters of the date string are dropped before DateUtils converts
            // the rest to month-day text.
            date.setText(DateUtils.toChineseMonthDay(dateVo.date.substring(5)));
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(DisplayUtils.dp(80),DisplayUtils.dp(30));
            lp.topMargin = DisplayUtils.dp(10);
            usePeriodLayout.addView(date, lp);

            selectedDate = dateVo.date;
        } else {
            for (final DateVo dateVo : dateList) {
                TextView date = new TextView(context);
                if (dateVo.isCheck) {
                    date.setBackgroundResource(R.drawable.holiday_group_bg_check);
                    date.setTextColor(context.getResources().getColor(R.color.color_ff6600));
                } else {
                    date.setBackgroundResource(R.drawable.holiday_shape_white_border);
                    date.setTextColor(context.getResources().getColor(R.color.color_666666));
                }

                date.setGravity(Gravity.CENTER);
                date.setTextSize(12f);
                date.setText(DateUtils.toChineseMonthDay(dateVo.date.substring(5)));
                date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on the already selected date returns at once, without a redraw
                        // or a new price request.
                        if (dateVo.date.equals(selectedDate)) {
                            return;
                        }
                        for (DateVo vo : dateList) {
                            vo.isCheck = false;
                        }
                        dateVo.isCheck = true;
                        // Redraws the tabs from the updated isCheck flags; this branch reads only
                        // those flags, so it does not matter that selectedDate is set after it.
                        refreshDateTabs();
                        selectedDate = dateVo.date;
                        // A new date drops the chosen session, and bindCircusView resets the
                        // button to its prompt before the price is requested again.
                        circusActInfo  = "";
                        bindCircusView();
                        requestPrice(ticketNum,  selectedDate,  specDate, goodsBase, "");
                        host.refresh();
                    }
                });

                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(DisplayUtils.dp(58),DisplayUtils.dp(30));
                lp.leftMargin = DisplayUtils.dp(10);
                lp.topMargin = DisplayUtils.dp(10);
                usePeriodLayout.addView(date, lp);
            }

        }
    }



    /**
     * False when no goods are resolved; otherwise true only for the goods type
     * "EXPRESSTYPE_DISPLAY".
     */
    public boolean isExpressType() {
        return goodsBase != null ? "EXPRESSTYPE_DISPLAY".equals(goodsBase.goodsType) : false;
    }



    /**
     * Formats each session as "start-end", or as the start time alone when the end time is blank
     * or the literal text "null".
     */
    private List<String> buildCircusTimes(String selectedDate, Map<String, List<HolidayCircusTicket>> circusMap) {
        List<String> times = new ArrayList<>();
        if (circusMap == null || circusMap.size() <= 0) {
            return times;
        }
        List<HolidayCircusTicket> tickets = circusMap.get(selectedDate);
        if (CollectionUtils.isNotEmpty(tickets)) {
            for (HolidayCircusTicket ticket : tickets) {
                if (StringUtils.hasText(ticket.circusActEndTime) && !"null".equals(ticket.circusActEndTime)) {
                    times.add(ticket.circusActStartTime + "-" + ticket.circusActEndTime);
                } else {
                    times.add(ticket.circusActStartTime);
                }
            }
        }
        return times;
    }
    /**
     * Rebuilds the row's price request. It clears the parameter map, fills it through updateParam,
     * then marks combined tickets and attaches the session matched on the request date.
     */
    private void requestPrice(int num, final String date, String specDate, final GoodsBaseVo tag, String circusSession) {

        // Performance goods always need a session: a blank one defaults to the first session of
        // the current date, and with no sessions at all no request is built.
        if (goodsBase.circusGoods && StringUtils.isBlank(circusSession)) {
            final List<String> circusDates = getCircusDates();
            if (CollectionUtils.isNotEmpty(circusDates)) {
                circusSession = circusDates.get(0);
            } else {
                return;
            }
        }
        String dateString = date;
        // Without a chosen date the first selectable date is used, so the first price request can
        // go out before the user picks a date.
        if (StringUtils.isBlank(dateString)) {
            dateString = defaultDate;
        }

        clearParamMap();

        if (goodsBase != null) {
            String productId = goodsBase.suppGoodsId;
            String categoryId = prodPackageGroup.categoryId.toString();
            String packageId = prodPackageDetail.detailId.toString();

            TicketItemParam param = updateParam(productId, categoryId, packageId, productId, num, dateString, specDate, tag.adult, tag.child);
            // Goods that cover more than one person in total, for example 1 adult and 1 child, are
            // sent as a combined ticket.
            if (tag.adult + tag.child > 1) {
                param.combTicket = "Y";
            }

            param.itemRelationVo = "PACK";
            HolidayCircusTicket selectedTicket = null;
            // Sessions are looked up on the price entry whose spec date equals the request date,
            // not the specDate argument.
            if (StringUtils.hasText(dateString)
                    && CollectionUtils.isNotEmpty(tag.suppGoodsBaseTimePriceVoList)) {
                List<SuppGoodsBaseTimePriceVo> prices = tag.suppGoodsBaseTimePriceVoList;
                for (SuppGoodsBaseTimePriceVo price : prices) {
                    if (price != null && dateString.equalsIgnoreCase(price.specDateStr)) {
                        List<HolidayCircusTicket> tickets = price.circusInfoList;
                        if (CollectionUtils.isNotEmpty(tickets)) {

                            for (HolidayCircusTicket ticket : tickets) {
                                if (ticket != null) {
                                    if (StringUtils.hasText(ticket.circusActEndTime) && !"null".equals(ticket.circusActEndTime)) {
                                        // The session label is compared in the same "start-end" or
                                        // start-only form that buildCircusTimes produces, so a
                                        // label picked from the list matches its ticket.
                                        if (StringUtils.normalize(circusSession).equalsIgnoreCase(ticket.circusActStartTime + "-" + ticket.circusActEndTime)) {
                                            selectedTicket = ticket;
                                            break;
                                        }
                                    } else {
                                        if (StringUtils.normalize(circusSession).equalsIgnoreCase(ticket.circusActStartTime)) {
                                            selectedTicket = ticket;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A matched session is encoded as goods id, "PACK", session id, start and end joined
            // with underscores; with no match the field is empty.
            param.circusActInfo = selectedTicket != null ? String.format("%s_%s_%s_%s_%s", tag.suppGoodsId, "PACK", selectedTicket.circusActId, selectedTicket.circusActStartTime, selectedTicket.circusActEndTime) : "";
        }
    }

    @Override
    public int getMinCount() {
        // The ticket count times the goods' adult count, e.g. 2 tickets of 2 adults give 4.
        return ticketNum * goodsBase.adult;
    }

    @Override
    public int getMaxCount() {
        // The ticket count times the goods' child count, e.g. 3 tickets of 1 child give 3.
        return ticketNum * goodsBase.child;
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result of this row's own exchange request is handled; a cancelled exchange or a
        // missing intent leaves the row as it was.
        if (requestCode == position + 174 && resultCode == Activity.RESULT_OK && data != null) {
            prodPackageDetail = (ProdPackageDetailVo)data.getSerializableExtra("prodPackageDetail");
            productBranch = (ProductBranchBaseVo)data.getSerializableExtra("productBranch");
            goodsBase = (GoodsBaseVo)data.getSerializableExtra("goodBase");
            // The new goods may have different sessions, so the old session label is dropped
            // before the reload.
            circusActInfo  = "";
            //重新加载显示数据
            loadDisplayData();
            // Rebinding the views also sends a new price request for the exchanged goods;
            // ticketNum is kept as it was, not recomputed.
            initViews();
            host.refresh();
        }
    }
}
