/*
 * Shows one package group of tickets as a card with up to one adult row and one child row. Each
 * row has date chips, a quantity picker and an optional show-session picker, and price parameters
 * are reported whenever one of these choices changes. configure parses counts from the extra map
 * and calls resolveGoods, which picks goods and then lets resolveProductInfo fill in the name,
 * address, photo and default quantities. Every choice made in the UI is written straight into the
 * shared GoodsBaseVo fields (num, date, circusActInfo), then refreshPrices and host.refresh run.
 * configure must run before initViews(), which reads prodPackageGroup.categoryId.
 */
package com.alsaria.route.detail.hotelscene.item;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.alsaria.route.detail.hotelscene.exchange.HolidayHSMultiGoodTicketExchangeActivity;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.dialog.hotel.HolidayGroupHotelNumChooseDialog;
import com.alsaria.route.order.group.chooseres.base.dialog.hotel.OnRoomNumSelectListener;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;
import com.alsaria.route.order.group.detail.ticket.HolidayHSTicketDialog;
import com.alsaria.route.order.group.detail.ticket.HolidayHSTicketGoodStation;
import com.alsaria.route.order.view.WheelSelectorDialog;
import com.alsaria.route.superfreedom.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 多门票item
 */
public class HolidayHSMultiGoodTicketItem extends BaseHotelSceneItem<ProdPackageGroupVo> {

    /**
     * These views are assigned by initViews(View); initViews() dereferences them, so that overload
     * has to run first.
     */
    private TextView ticketNameView;
    private ImageView ticketImgView;
    private FrameLayout ticketDetailLayout;
    private TextView titleView;
    private TextView changeBtn;
    private View changeLine;
    private LinearLayout container;

    /**
     * These three are filled by resolveProductInfo. address comes from the product property whose
     * code is "address", and photoUrl from the first product image.
     */
    private String address;
    private String photoUrl;
    private String productName;
    private Map<String, String> selectPriceMap;

    /**
     * These are people counts parsed in configure. resolveProductInfo divides them by the persons
     * per ticket to get the default quantities.
     */
    private int adultCount;
    private int childCount;

    /**
     * adultGoods is the first goods with adult > 0, and childGoods the first with adult not
     * positive and child > 0. The UI handlers mutate their num, date and circusActInfo in place,
     * and pricing and getShowVos read the mutated values.
     */
    private GoodsBaseVo adultGoods;
    private GoodsBaseVo childGoods;
    private ProductBranchBaseVo productBranch;
    private ProdPackageDetailVo prodPackageDetail;
    private ProdPackageGroupVo prodPackageGroup;
    private TextView ticketAddressView;
    private TextView detailIndicatorView;
    /**
     * position goes into each show entry and also forms the request code position + 174, which
     * onActivityResult matches.
     */
    private int position;
    /**
     * ticketSize and ticketPosition only affect the title: the number appears only when ticketSize
     * is above 1.
     */
    private int ticketSize;
    private int ticketPosition;

    public HolidayHSMultiGoodTicketItem(ChooseResHostView host) {
        super(host);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_hs_multi_good_ticket_item;
    }

    @Override
    public void initViews(View rootView) {
        // Caches the card's child views. Nothing is bound here; content comes later from
        // initViews().
        titleView = (TextView) rootView.findViewById(R.id.title);
        ticketNameView = (TextView) rootView.findViewById(R.id.ticket_name);
        ticketAddressView = (TextView) rootView.findViewById(R.id.ticket_address);
        detailIndicatorView=(TextView)rootView.findViewById(R.id.detail_indicator);
        changeBtn = (TextView) rootView.findViewById(R.id.change_btn);
        changeLine = rootView.findViewById(R.id.change_line);
        ticketImgView = (ImageView) rootView.findViewById(R.id.ticket_img);
        ticketDetailLayout = (FrameLayout) rootView.findViewById(R.id.ticket_detail);
        container = (LinearLayout) rootView.findViewById(R.id.container);
    }

    /**
     * Every extra value is cast to String and parsed, so a missing key or non-numeric text throws
     * (a NumberFormatException from parseInt, or a ClassCastException for a non-String value). For
     * example, "adultNum" = "2" gives adultCount 2.
     */
    @Override
    public BaseHotelSceneItem configure(ProdPackageGroupVo data, HashMap extra) {
        prodPackageGroup = data;
        adultCount = Integer.parseInt(((String)extra.get("adultNum")));
        childCount = Integer.parseInt(((String)extra.get("childNum")));
        position = Integer.parseInt((String) extra.get("position"));
        ticketSize = Integer.parseInt((String) extra.get("size"));
        ticketPosition = Integer.parseInt((String) extra.get("ticket_position"));
        // Runs after the counts are parsed, because resolveProductInfo divides adultCount and
        // childCount when it sets the default quantities.
        resolveGoods();
        return this;
    }

    /**
     * Builds up to two summary entries, adult first and then child, and returns an empty list when
     * neither goods was resolved. numberStr reflects the current num, so changes made in the
     * quantity dialog show up here.
     */
    @Override
    public List<HolidayHSProductShowVo> getShowVos() {

        List<HolidayHSProductShowVo> showVos = new ArrayList<>();
        if (adultGoods != null) {
            HolidayHSProductShowVo vo = new HolidayHSProductShowVo();
            vo.productName = productName;
            vo.numberStr = adultGoods.num+"张";
            vo.subName = adultGoods.goodsName;
            // The play-date line is added only when a date is set, and its weekday name comes from
            // HolidayOrderUtils.
            if (StringUtils.isNotEmpty(adultGoods.date)) {
                vo.tourDateStr = String.format("游玩日期：%s 周%s", adultGoods.date, HolidayOrderUtils.getWeekdayName(adultGoods.date));
            }
            vo.position = position;
            vo.cancelStragy = adultGoods.cancelStrategyType;
            vo.cancelStragyContent = adultGoods.cancelStrategyContent;
            vo.circusActInfo = adultGoods.circusActInfo;
            vo.isCircus = adultGoods.circusGoods;
            showVos.add(vo);
        }
        if (childGoods != null) {
            HolidayHSProductShowVo vo = new HolidayHSProductShowVo();
            vo.productName = productName;
            vo.numberStr = childGoods.num+"张";
            vo.subName = childGoods.goodsName;
            if (StringUtils.isNotEmpty(childGoods.date)) {
                vo.tourDateStr = String.format("游玩日期：%s 周%s", childGoods.date, HolidayOrderUtils.getWeekdayName(childGoods.date));
            }
            vo.position = position;
            vo.cancelStragy = childGoods.cancelStrategyType;
            vo.cancelStragyContent = childGoods.cancelStrategyContent;
            vo.circusActInfo = childGoods.circusActInfo;
            vo.isCircus = childGoods.circusGoods;
            showVos.add(vo);
        }

        return showVos;
    }

    /**
     * Only the first package detail and its first product branch are examined. When the group is
     * null or has no details, nothing changes, so fields from an earlier call keep their values.
     */
    public void resolveGoods() {
        if (prodPackageGroup != null && CollectionUtils.isNotEmpty(prodPackageGroup.prodPackageDetails)) {
            prodPackageDetail = prodPackageGroup.prodPackageDetails.get(0);

            if (CollectionUtils.isNotEmpty(prodPackageDetail.productBranchList)) {
                productBranch = prodPackageDetail.productBranchList.get(0);
                List<GoodsBaseVo> adultGoodsList = new ArrayList<>();
                List<GoodsBaseVo> childGoodsList = new ArrayList<>();

                if (CollectionUtils.isNotEmpty(productBranch.goodsBaseVoList)) {
                    for (GoodsBaseVo goodsBaseVo : productBranch.goodsBaseVoList) {
                        // A goods with both adult and child parts, such as adult 1 and child 1,
                        // lands only in the adult list. Goods with neither part are ignored.
                        if (goodsBaseVo.adult > 0) {
                            adultGoodsList.add(goodsBaseVo);
                        } else if (goodsBaseVo.child > 0) {
                            childGoodsList.add(goodsBaseVo);
                        }
                    }
                }

                // Only the first match of each kind is kept. Any further adult or child goods in
                // the branch are not shown on this card.
                if (CollectionUtils.isNotEmpty(adultGoodsList)) {
                    adultGoods = adultGoodsList.get(0);
                }
                if (CollectionUtils.isNotEmpty(childGoodsList)) {
                    childGoods = childGoodsList.get(0);
                }
            }

            // Runs even when the branch list is empty; productBranch, adultGoods and childGoods
            // then keep whatever they held before.
            resolveProductInfo();
        }
    }

    /**
     * Also runs again from onActivityResult after an exchange, so it recomputes every derived
     * field from the current prodPackageDetail, productBranch and goods.
     */
    public void resolveProductInfo() {
        if (prodPackageDetail != null) {
            if (prodPackageDetail.productVo != null) {
                if (CollectionUtils.isNotEmpty(prodPackageDetail.productVo.clientProdProductPropBaseVos)) {
                    // The loop does not stop at the first match, so if several properties have
                    // code "address", the last one wins.
                    for (ClientProdProductPropBaseVos prodProductPropBaseVo : prodPackageDetail.productVo.clientProdProductPropBaseVos) {
                        if ("address".equals(prodProductPropBaseVo.code)) {
                            address = prodProductPropBaseVo.value;
                        }
                    }
                }

                if (CollectionUtils.isNotEmpty(prodPackageDetail.productVo.clientImageBaseVos)) {
                    photoUrl = prodPackageDetail.productVo.clientImageBaseVos.get(0).getPhotoUrl();
                }
            }

            if (productBranch != null && productBranch != null) {
                productName = productBranch.productName;
                selectPriceMap =productBranch.selectPriceMap;
            }

            // The default quantity is adultCount divided by persons per ticket, using integer
            // division. For example, 5 adults with adult 2 gives num 2, and 1 adult with adult 2
            // gives num 0. A non-positive adult gives 1 and avoids dividing by zero. Any quantity
            // chosen earlier is overwritten.
            if (adultGoods != null) {
                if (adultGoods.adult>0) {
                    adultGoods.num = adultCount / adultGoods.adult;
                } else {
                    adultGoods.num = 1;
                }
            }

            if (childGoods != null) {
                if (childGoods.child>0) {
                    // Works the same way for children. For example, childCount 3 with child 1
                    // gives num 3.
                    childGoods.num = childCount / childGoods.child;
                } else {
                    childGoods.num = 1;
                }
            }
        }
    }

    @Override
    public void initViews() {
        // The single-ticket category gets the scenic-ticket title and button text; any other
        // categoryId gets the other-ticket text. For example, ticketSize 3 and ticketPosition 2
        // give a numbered title for the second spot.
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(prodPackageGroup.categoryId)) {
            titleView.setText(ticketSize>1?"景点"+ticketPosition+" 门票":"景点门票");
            changeBtn.setText("更换景点门票");
        } else {
            titleView.setText("其他票");
            changeBtn.setText("更换其他票");
        }

        ticketNameView.setText(productName);

        // The detail indicator gets a leading separator only when an address is shown beside it.
        if(StringUtils.isNotEmpty(address)){
            ticketAddressView.setText(address);
            detailIndicatorView.setText(" | 详情");
        }else{
            detailIndicatorView.setText("详情");
        }

        // The card-level detail dialog is loaded from the adult goods. Its second argument is true
        // for any category other than single ticket.
        ticketDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HolidayHSTicketDialog(context)
                    .loadFromGoods(adultGoods, !EnumCategoryCodeType.category_single_ticket.getKey().equals(prodPackageGroup.categoryId));
            }
        });
        // Loads the product photo with a default picture while it loads. With the Glide 3 API,
        // DiskCacheStrategy.RESULT caches the transformed image rather than the source.
        com.bumptech.glide.Glide.with(context)
            .load(photoUrl)
            .placeholder(R.drawable.holiday_bg_default_hotel_pic)
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .into(ticketImgView);

        // The goods rows are rebuilt from scratch, so initViews can run again after an exchange.
        // The 10dp full-width spacer is added even when there are no adult
        // goods.
        container.removeAllViews();
        if (adultGoods != null) {
            addGoodsItem(adultGoods);
        }
        View view = new View(context);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(10));
        if (childGoods != null) {
            addGoodsItem(childGoods);
        }

        // Runs after the rows are built, because addGoodsItem may clear an invalid goods.date or
        // fix the date of a single-date goods, and pricing must see those values.
        refreshPrices();

        // The change button and its divider appear only when countGoods reports more than two
        // goods for the group.
        int goodsCount = countGoods(prodPackageGroup);
        changeBtn.setVisibility(goodsCount > 2 ? View.VISIBLE : View.GONE);
        changeLine.setVisibility(goodsCount > 2 ? View.VISIBLE : View.GONE);
        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole group is serialized to JSON and stored under "hs_ticket" before the
                // exchange activity starts. The current selection and both counts also travel as
                // extras.
                SharedPrefsUtil.putString(context, "hs_ticket" ,JsonUtils.toJson(prodPackageGroup));
                Intent intent = new Intent(context, HolidayHSMultiGoodTicketExchangeActivity.class);
                intent.putExtra("prodPackageDetail",prodPackageDetail);
                intent.putExtra("productBranch",productBranch);
                intent.putExtra("adultgoodBase",adultGoods);
                intent.putExtra("childgoodBase",childGoods);
                intent.putExtra("adultCount",adultCount);
                intent.putExtra("childCount",childCount);
                intent.putExtra("title",titleView.getText());
                ((LvmmBaseActivity)context).startActivityForResult(intent, position + 174);
            }
        });
    }

    /**
     * Inflates one goods row, binds its name, cancel tag, validity, date chips, show session and
     * quantity, then appends it to container. Every handler in the row mutates the same goods
     * object that pricing reads.
     */
    private void addGoodsItem(final GoodsBaseVo goods) {
        View view = LayoutInflater.from(context).inflate(R.layout.hotel_hs_more_ticket_child_item,null);
        TextView name = (TextView)view.findViewById(R.id.spec_name);
        TextView cancelStrategy = (TextView)view.findViewById(R.id.spec_tip);
        TextView useDetail = (TextView)view.findViewById(R.id.spec_detail);
        final TextView num = (TextView)view.findViewById(R.id.ticket_num);
        FlexboxLayout dateLayout = (FlexboxLayout)view.findViewById(R.id.spec_use_period_layout);
        final TextView circusSessionView =(TextView) view.findViewById(R.id.spec_session);
        final TextView circusSessionButton =(TextView) view.findViewById(R.id.spec_session_btn);
        final View circusSessionLine =view.findViewById(R.id.spec_session_line) ;

        // The row-level detail opens a dialog for this goods only, unlike the card-level dialog,
        // which uses the adult goods.
        view.findViewById(R.id.detail_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HolidayHSTicketGoodStation(context).loadFromGoods(goods, !EnumCategoryCodeType.category_single_ticket.getKey().equals(prodPackageGroup.categoryId));
            }
        });

        name.setText(goods.goodsName);

        // The icon and its 5dp padding are set only when a cancel strategy type exists; otherwise
        // the view keeps its layout defaults.
        if (StringUtils.isNotEmpty(goods.cancelStrategyType)) {
            cancelStrategy.setText(goods.cancelStrategyType);
            cancelStrategy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cancel_strategy_icon, 0, 0, 0);
            cancelStrategy.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
        }

        // When certValidDay is set, a validity prefix goes before the detail text. For example,
        // "30" becomes "30天内有效 | 详情".
        useDetail.setText(StringUtils.isNotEmpty(goods.certValidDay) ? goods.certValidDay+"天内有效 | 详情" : "详情");

        List<String> dateVoList = HolidayOrderUtils.getGoodsSelectPriceDates(goods);
        // A preselected date that is not among the selectable dates is dropped. Then no chip is
        // checked, and reportPriceParam falls back to the first selectable date.
        if (!dateVoList.contains(goods.date)) {
            goods.date = null;
        }
        final List<DateVo> dates = new ArrayList<>();
        // Builds one DateVo per selectable date and marks only the one equal to goods.date as
        // checked. When goods.date is null, none is checked.
        for (int i = 0, len = dateVoList.size(); i < len; i++) {
            DateVo vo = new DateVo();
            vo.date = dateVoList.get(i);
            vo.isCheck = dateVoList.get(i).equals(goods.date);
            dates.add(vo);
        }

        // Must come before bindCircusSession: with a single date, renderDateChips writes that date
        // into goods.date, which the session button checks on click.
        renderDateChips(dateLayout, goods, dates,circusSessionView,circusSessionButton,circusSessionLine);
        //渲染演出场次
        bindCircusSession(goods, circusSessionView, circusSessionButton, circusSessionLine);

        num.setText(goods.num+"张");
        num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Observable.range(start, count) emits minQuantity through maxQuantity inclusive.
                // For example, min 1 and max 4 give count 4 and emit 1 to 4. If max is below min,
                // count is clamped to 0 and the list is empty; range would throw an
                // IllegalArgumentException on a negative count.
                Observable.range(goods.minQuantity, Math.max(0, goods.maxQuantity - goods.minQuantity + 1)).map(new Func1<Integer, HolidayGroupHotelNumVo>() {
                    @Override
                    public HolidayGroupHotelNumVo call(Integer i) {
                        HolidayGroupHotelNumVo vo = new HolidayGroupHotelNumVo();
                        vo.roomNum = i;
                        // Pre-checks the entry equal to the current quantity, so the dialog opens
                        // on the present choice.
                        vo.isCheck = goods.num == i;
                        return vo;
                    }
                }).toList().subscribe(new Action1<List<HolidayGroupHotelNumVo>>() {
                    @Override
                    public void call(List<HolidayGroupHotelNumVo> roomNums) {
                        new HolidayGroupHotelNumChooseDialog.Builder(context)
                                .setRoomNums(roomNums)
                                .setTitle("门票数量")
                                .setUnit("张")
                                .setCancelable(false)
                                .setListener(new OnRoomNumSelectListener() {
                                    @Override
                                    public void onRoomNumSelected(int roomNum) {
                                        // The new quantity is written into goods before
                                        // refreshPrices runs, so the reported quantity and the
                                        // counts from getMinCount and getMaxCount use it.
                                        goods.num = roomNum;
                                        num.setText(roomNum+"张");

                                        refreshPrices();
                                        host.refresh();
                                    }
                                })
                                .create().show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
            }
        });

        // The row is appended after any existing children; initViews clears container first, so
        // rows do not pile up.
        container.addView(view);
    }

    /**
     * 绑定演出的场次
     * @param goods
     * @param circusSessionView 场次显示
     * @param circusSessionButton 点击
     * @param circusSessionLine 分割线
     */
    private void bindCircusSession(final GoodsBaseVo goods,final TextView circusSessionView,final TextView circusSessionButton,final View circusSessionLine) {
        // All three session views are hidden first and then shown only for show goods. The button
        // text is reset to the prompt on every call, so a session shown for an old date
        // disappears.
        circusSessionView.setVisibility(View.GONE);
        circusSessionButton.setVisibility(View.GONE);
        circusSessionLine.setVisibility(View.GONE);
        if(goods.circusGoods){
            circusSessionView.setVisibility(View.VISIBLE);
            circusSessionButton.setVisibility(View.VISIBLE);
            circusSessionLine.setVisibility(View.VISIBLE);
            circusSessionButton.setText("请选择演出场次");
            circusSessionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //检查时间
                    if(StringUtils.isEmpty(goods.date)){
                        // Sessions depend on the date, so the picker refuses to open until
                        // goods.date is set. The prompt names the product of productBranch.
                        AppToast.showLong(context, "请先选择 "+productBranch.productName+" 的使用日期");
                        return;
                    }
                    // When no session exists for the date, the click does nothing.
                    List<String> timeList=getCircusTimes(goods);
                    if (CollectionUtils.isNotEmpty(timeList)) {
                        WheelSelectorDialog dialog=new WheelSelectorDialog((LvmmBaseActivity) context,timeList) {
                            @Override
                            public void onItemSelected(String value) {
                                // The chosen label is stored as circusActInfo. reportPriceParam
                                // matches it against labels built the same way as buildCircusTimes
                                // builds them.
                                circusSessionButton.setText(value);
                                goods.circusActInfo = value;
                                refreshPrices();
                                host.refresh();
                            }
                        };
                        if(StringUtils.isNotEmpty(circusSessionButton.getText().toString())){
                            dialog.setSelectedIndex(timeList.indexOf(circusSessionButton.getText().toString()));
                        }
                        dialog.showAtBottom(view);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the chips from dates on each call. With one date, it shows a plain 80x30dp label
     * with no click handler and sets goods.date to that date. The label text drops the first five
     * characters of the date before converting it to month-day text.
     */
    private void renderDateChips(final FlexboxLayout dateLayout, final GoodsBaseVo goods, final List<DateVo> dates,final TextView circusSessionView,final TextView circusSessionButton,final View circusSessionLine) {
        dateLayout.removeAllViews();

        if (CollectionUtils.isNotEmpty(dates)) {
            if (dates.size() == 1) {
                DateVo dateVo = dates.get(0);
                TextView textView = new TextView(context);
                textView.setTextColor(context.getResources().getColor(R.color.color_666666));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14.0f);
                textView.setText(DateUtils.toChineseMonthDay(dateVo.date.substring(5)));
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(DisplayUtils.dpToPx(80),DisplayUtils.dpToPx(30));
                params.topMargin = DisplayUtils.dpToPx(10);
                dateLayout.addView(textView, params);
                goods.date=dateVo.date;
            } else {
                // Each chip is 58x30dp with 10dp left and top margins. The checked chip uses the
                // check background and orange text; the others use a white border and grey text.
                for (final DateVo dateVo : dates) {
                    TextView textView = new TextView(context);
                    if (dateVo.isCheck) {
                        textView.setBackgroundResource(R.drawable.holiday_group_bg_check);
                        textView.setTextColor(context.getResources().getColor(R.color.color_ff6600));
                    } else {
                        textView.setBackgroundResource(R.drawable.holiday_shape_white_border);
                        textView.setTextColor(context.getResources().getColor(R.color.color_666666));
                    }
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(12.0f);
                    textView.setText(DateUtils.toChineseMonthDay(dateVo.date.substring(5)));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the date that is already selected returns early, so its
                            // session is not cleared and no repricing happens.
                            if(dateVo.date.equals(goods.date)) return;

                            // All flags are cleared before one is set, so exactly one chip ends up
                            // checked.
                            for (DateVo dVo : dates) {
                                dVo.isCheck = false;
                            }

                            goods.date = dateVo.date;
                            dateVo.isCheck = true;
                            renderDateChips(dateLayout, goods, dates, circusSessionView, circusSessionButton, circusSessionLine);
                            //重新渲染场次
                            goods.circusActInfo="";
                            bindCircusSession(goods,circusSessionView,circusSessionButton,circusSessionLine);

                            refreshPrices();
                            host.refresh();
                        }
                    });
                    FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(DisplayUtils.dpToPx(58),DisplayUtils.dpToPx(30));
                    params.leftMargin = DisplayUtils.dpToPx(10);
                    params.topMargin = DisplayUtils.dpToPx(10);
                    dateLayout.addView(textView, params);
                }
            }
        }
    }

    //门票中是否包含快递类型商品
    public boolean hasExpressGoods() {
        // Returns true when the adult goods, the child goods or both have goodsType
        // "EXPRESSTYPE_DISPLAY", and false when neither is resolved.
        List<GoodsBaseVo> showGoods = new ArrayList<>();
        if(adultGoods != null && "EXPRESSTYPE_DISPLAY".equals(adultGoods.goodsType)){
            showGoods.add(adultGoods);
        }

        if(childGoods != null && "EXPRESSTYPE_DISPLAY".equals(childGoods.goodsType)){
            showGoods.add(childGoods);
        }
        return CollectionUtils.isNotEmpty(showGoods);
    }

    /**
     * 当前时间下有的场次
     *
     * @param date
     * @return
     */
    private List<String> buildCircusTimes(String date,Map<String, List<HolidayCircusTicket>> circusInfoList) {
        // Each label is "start-end", or just the start when the end time is empty or the literal
        // text "null". For example, start 19:30 and end 21:00 give "19:30-21:00". A null map or a
        // date with no entry gives an empty list.
        List<String> circusTimes = new ArrayList<>();
        if (circusInfoList != null && circusInfoList.size() > 0) {
            List<HolidayCircusTicket> vos = circusInfoList.get(date);
            if (CollectionUtils.isNotEmpty(vos)) {
                for (HolidayCircusTicket circusVo : vos) {
                    if (StringUtils.isNotEmpty(circusVo.circusActEndTime) && !"null".equals(circusVo.circusActEndTime)) {
                        circusTimes.add(circusVo.circusActStartTime + "-" + circusVo.circusActEndTime);
                    }else{
                        circusTimes.add(circusVo.circusActStartTime);
                    }
                }
            }
        }
        return circusTimes;
    }

    /**
     * 商品在所选日期下的演出场次
     */
    private List<String> getCircusTimes(GoodsBaseVo vo) {
        // For show goods, maps each selectable date to the session list of the first price entry
        // whose specDateStr matches it, ignoring case. For other goods the map stays empty and the
        // result is empty.
        List<String> dateVoList = HolidayOrderUtils.getGoodsSelectPriceDates(vo);
        Map<String, List<HolidayCircusTicket>> circusInfoList = new HashMap<String, List<HolidayCircusTicket>>();
        String selectDate = null;
        if (vo.circusGoods && CollectionUtils.isNotEmpty(dateVoList)) {
            for (String date : dateVoList) {
                if (date != null) {
                    List<SuppGoodsBaseTimePriceVo> priceVoList = vo.suppGoodsBaseTimePriceVoList;
                    if (CollectionUtils.isNotEmpty(priceVoList)) {
                        for (SuppGoodsBaseTimePriceVo price : priceVoList) {
                            if (price != null &&  date.equalsIgnoreCase(price.specDateStr)){
                                circusInfoList.put(date, price.circusInfoList);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The date used is goods.date when set, otherwise the first selectable date, and null when
        // there are none.
        selectDate = StringUtils.isNotEmpty(vo.date) ? vo.date : (CollectionUtils.isNotEmpty(dateVoList) ? dateVoList.get(0) : null);// 如果没有选过时间，直接使用第一个时间
        return buildCircusTimes(selectDate,circusInfoList);
    }

    /**
     * 刷新预定商品价格
     */
    private void refreshPrices() {
        // Price parameters are built from the goods as they stand, so a chosen quantity is kept.

        String adultDate = "";
        // adultDate and childDate hold the specDateStr of the last entry in each price calendar,
        // or "" when the calendar is empty.
        String childDate = "";
        String circusInfo = "";
        if(adultGoods != null){
            adultDate = adultGoods.suppGoodsBaseTimePriceVoList != null && adultGoods.suppGoodsBaseTimePriceVoList.size() > 0 ? adultGoods.suppGoodsBaseTimePriceVoList.get(adultGoods.suppGoodsBaseTimePriceVoList.size() - 1).specDateStr : "";
            // When no session has been chosen, the first session for the date is used. For
            // non-show goods the list is empty and circusInfo keeps the stored value.
            circusInfo = adultGoods.circusActInfo;
            if(StringUtils.isEmpty(adultGoods.circusActInfo)){
                if(CollectionUtils.isNotEmpty(getCircusTimes(adultGoods))){
                    circusInfo = getCircusTimes(adultGoods).get(0);
                }
            }
            reportPriceParam(adultGoods.num, adultGoods.date, adultDate, adultGoods, circusInfo);
        }
        if(childGoods != null){
            childDate = childGoods.suppGoodsBaseTimePriceVoList != null && childGoods.suppGoodsBaseTimePriceVoList.size() > 0 ? childGoods.suppGoodsBaseTimePriceVoList.get(childGoods.suppGoodsBaseTimePriceVoList.size() - 1).specDateStr : "";
            // circusInfo is reassigned for the child goods, so the adult session is never reported
            // with the child goods.
            circusInfo =childGoods.circusActInfo;
            if(StringUtils.isEmpty(childGoods.circusActInfo)){
                if(CollectionUtils.isNotEmpty(getCircusTimes(childGoods))){
                    circusInfo = getCircusTimes(childGoods).get(0);
                }
            }
            reportPriceParam(childGoods.num, childGoods.date, childDate, childGoods, circusInfo);
        }
    }

    /**
     * 组装门票价格参数
     *
     * @param quantity 所选的份数
     * @param date    使用日期，为空时取第一个可选日期
     * @param childDate 价格日历中的最后一个日期
     * @param circusActInfo 所选演出场次
     */
    private void reportPriceParam(int quantity, String date, String childDate, GoodsBaseVo goodsBase, String circusActInfo) {
        // A show goods with no session reports nothing, so its price parameters are not updated
        // until a session is available.
        if(goodsBase.circusGoods && StringUtils.isEmpty(circusActInfo)) {
            return;
        }
        // An empty date falls back to the first selectable date. If there is none, date stays
        // empty and no session is matched below.
        if(StringUtils.isEmpty(date)) {
            List<String> dates = HolidayOrderUtils.getGoodsSelectPriceDates(goodsBase);
            date = CollectionUtils.isNotEmpty(dates) ? dates.get(0) : date;
        }
        if(goodsBase != null) {
            String goodsId = goodsBase.suppGoodsId;
            int adult = goodsBase.adult;
            int child = goodsBase.child;
            // updateParam supplies the parameter object for this goods, filled with ids, quantity,
            // dates and persons per ticket; the fields below are then set on it.
            TicketItemParam priceItemParam = updateParam(goodsId, prodPackageGroup.categoryId.toString(), prodPackageDetail.detailId.toString(), goodsId, quantity, date, childDate, adult, child);
            // Marks a combined ticket when a ticket covers more than one person. For example,
            // adult 2 and child 1 give 3, so combTicket is "Y"; adult 1 and child 0 leave it
            // unset.
            if ((goodsBase.adult + goodsBase.child) > 1){
                priceItemParam.combTicket = "Y";
            }
            priceItemParam.itemRelationVo = "PACK";
            HolidayCircusTicket circusTicket = null;
            if(StringUtils.isNotEmpty(date)) {
                List<SuppGoodsBaseTimePriceVo> priceVoList = goodsBase.suppGoodsBaseTimePriceVoList;
                if (CollectionUtils.isNotEmpty(priceVoList)) {
                    for (SuppGoodsBaseTimePriceVo price : priceVoList) {
                        if (price != null &&  date.equalsIgnoreCase(price.specDateStr)){
                            List<HolidayCircusTicket> circusInfoList = price.circusInfoList;
                            if(CollectionUtils.isNotEmpty(circusInfoList)) {
                                for(HolidayCircusTicket circus: circusInfoList) {
                                    if(circus != null) {
                                    	//如果结束时间为空或者等于null则直接对开始时间进行取值匹配
                                        if ((StringUtils.isNotEmpty(circus.circusActEndTime) && !"null".equals(circus.circusActEndTime))
												? StringUtils.nullToEmpty(circusActInfo).equalsIgnoreCase(circus.circusActStartTime + "-" + circus.circusActEndTime) : StringUtils.nullToEmpty(circusActInfo).equalsIgnoreCase(circus.circusActStartTime)) {
                                            circusTicket = circus;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String formatActInfo = "";
            if(circusTicket != null) {
                // The five underscore-joined parts are the goods id, "PACK", the show id, the
                // start time and the end time. When no session matched, circusActInfo is set to
                // "".
                formatActInfo = String.format("%s_%s_%s_%s_%s", goodsBase.suppGoodsId, "PACK", circusTicket.circusActId, circusTicket.circusActStartTime, circusTicket.circusActEndTime);
            }
            priceItemParam.circusActInfo = formatActInfo;
        }
    }
    @Override
    public int getMinCount() {
        // Sums quantity times adult persons per ticket over the resolved goods. For example, adult
        // goods with num 2 and adult 2 give 4, and a child goods with adult 0 adds nothing.
        int count = 0;
        if (adultGoods != null) {
            // 成人数
            count += adultGoods.num * adultGoods.adult;
        }

        if (childGoods != null) {
            // 成人数
            count += childGoods.num * childGoods.adult;
        }

        return count;
    }

    @Override
    public int getMaxCount() {
        // Sums quantity times child persons per ticket over the resolved goods. For example, child
        // goods with num 3 and child 1 give 3.
        int count = 0;
        if (adultGoods != null) {
            // 儿童数
            count = adultGoods.num * adultGoods.child + count;
        }

        if (childGoods != null) {
            // 儿童数
            count = childGoods.num * childGoods.child + count;
        }

        return count;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on its own request code with RESULT_OK and data, so results meant for other
        // items sharing the activity are ignored.
        if(requestCode == position + 174 && resultCode == Activity.RESULT_OK && data != null) {
            prodPackageDetail = (ProdPackageDetailVo) data.getSerializableExtra("prodPackageDetail");
            productBranch = (ProductBranchBaseVo) data.getSerializableExtra("productBranch");
            adultGoods = (GoodsBaseVo) data.getSerializableExtra("adultgoodBase");
            childGoods = (GoodsBaseVo) data.getSerializableExtra("childgoodBase");
            if (adultGoods != null) {
                // Sessions are cleared because the returned goods may differ. Pricing then falls
                // back to the first session of the current date.
                adultGoods.circusActInfo="";
            }
            if (childGoods != null) {
                childGoods.circusActInfo="";
            }
            // Recomputes name, address, photo and quantities from the returned objects, so
            // quantities reset to the people-based defaults before initViews rebuilds the rows and
            // reprices.
            resolveProductInfo();
            initViews();
            host.refresh();
        }
    }



    @Override
    public ViewGroup getContainer() {
        return null;
    }
}
