/*
 * Shows one hotel group of a hotel-plus-sight package and lets the user change the room count or
 * swap the hotel or room type. configure stores the group and the request extras, then
 * parseStayDays picks the first detail, branch and goods and calls loadDetailData, which derives
 * dates, names, cancel policy, picture, price map and room-property text. initViews(View) binds
 * the views and click handlers, and the no-argument initViews() writes the derived fields into
 * them and requests a price through queryRoomPrice. A room-count choice or a returned exchange
 * result updates the selection, re-prices it and calls host.refresh.
 */
package com.alsaria.route.detail.hotelscene.item;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientProdProductPropBaseVos;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.HolidayGroupHotelNumVo;
import com.alsaria.route.bean.HolidayHSProductShowVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.detail.hotelscene.exchange.HolidayHSHotelExchangeActivity;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.dialog.hotel.HolidayGroupHotelNumChooseDialog;
import com.alsaria.route.order.group.chooseres.base.dialog.hotel.OnRoomNumSelectListener;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;
import com.alsaria.route.order.group.detail.hotel.HolidayGroupHotelDetailActivity;
import com.alsaria.route.order.group.detail.hotel.branch.HolidayGroupHotelBranchDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 酒景产品中的酒店item
 */
public class HolidayHotelItem extends BaseHotelSceneItem<ProdPackageGroupVo>{
    //UI
    private TextView titleView, stayTimeView,nameView,styleView,addressView,detailIndicatorView,roomNameView,roomMessageView,roomTipView,roomNumView,changeButton; // 标题 入住信息 名称
    /**
     * Filled only by initViews(View); the no-argument initViews() writes to these views, so it
     * must run after the view binding.
     */
    private ImageView roomImageView;
    private View changeLine;
    /**
     * Start empty so the separator logic in initViews() works when the product has no address or
     * star-rate property.
     */
    private String address = "", starRate = "";
    private String propText;
    private String date;
    /**
     * Built by parseStayDays as an optional night-range prefix followed by the hotel word.
     */
    private String stayDaysText = "";//第N晚 对应的 酒店
    /**
     * position gives this item its own request code (position + 133) for the exchange screen; size
     * is the number of groups, and the night prefix is only shown when it is above 1.
     */
    private int adultNum,childNum,position,size = 0;

    /**
     * startDay and endDay come from groupVo for the selected date; breakfastFlag is set as a side
     * effect of loadBranchInfo.
     */
    private String startDay,endDay,dateRange,breakfastFlag;
    private int nightCount;

    private String picUrl;
    /**
     * Selected number of rooms; parseStayDays resets it to goodsVo.minQuantity and the count
     * dialog changes it.
     */
    private int roomCount;

    //vo
    private ProdPackageGroupVo groupVo;
    private ProductBranchBaseVo branchVo;
    private ProdPackageDetailVo detailVo;
    private GoodsBaseVo goodsVo;//确定酒店
    private String productName;
    private String subName;

    /**
     * Taken from branchVo.selectPriceMap; values are parsed as doubles and divided by 100 before
     * display.
     */
    private Map<String,String> priceMap;//以间数为key的价钱，用来展示与最小间数的差价

    //取消政策
    private String cancelStrategyType,cancelStrategyContent;




    public HolidayHotelItem(ChooseResHostView hostView) {
        super(hostView);
    }


    @Override
    public int getLayoutId() {
        return R.layout.holiday_hs_product_hotel_item;
    }

    @Override
    public void initViews(View rootView) {
         titleView = (TextView) rootView.findViewById(R.id.title);
         stayTimeView = (TextView) rootView.findViewById(R.id.stay_time);
         nameView = (TextView) rootView.findViewById(R.id.name);
         styleView = (TextView) rootView.findViewById(R.id.style);
         addressView = (TextView) rootView.findViewById(R.id.address);
         detailIndicatorView = (TextView) rootView.findViewById(R.id.detail_indicator);
         roomImageView = (ImageView) rootView.findViewById(R.id.room_img);
         roomNameView = (TextView) rootView.findViewById(R.id.room_name);
         roomMessageView = (TextView) rootView.findViewById(R.id.room_message);
         roomTipView = (TextView) rootView.findViewById(R.id.room_tip);
         roomNumView = (TextView) rootView.findViewById(R.id.room_num);
         changeButton = (TextView) rootView.findViewById(R.id.change_btn);
         changeLine = rootView.findViewById(R.id.change_line);

         // Hands the whole group to the exchange screen as JSON in shared preferences under
         // "hs_hotel", while branch, goods and size travel as extras; the request code is checked
         // again in onActivityResult.
         changeButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 SharedPrefsUtil.putString(context, "hs_hotel", JsonUtils.toJson(groupVo));
                 Intent intent = new Intent(context, HolidayHSHotelExchangeActivity.class);
                 intent.putExtra("productBranch", branchVo);
                 intent.putExtra("goodBase", goodsVo);
                 intent.putExtra("size", size);
                 ((LvmmBaseActivity)context).startActivityForResult(intent, position + 133);
             }
         });

         // Opens hotel details for the detail currently selected, which changes after an exchange.
         rootView.findViewById(R.id.layout_detail_click).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent1 = new Intent(context, HolidayGroupHotelDetailActivity.class);
                 intent1.putExtra("hotel", detailVo);
                 context.startActivity(intent1);
             }
         });

         rootView.findViewById(R.id.room_click).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Shows the room-type popup for the current goods with its cancel policy.
                 new HolidayGroupHotelBranchDetail(context).bindGoods(goodsVo,cancelStrategyType,cancelStrategyContent);
             }
         });

         roomNumView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 //查询数据
                 final int minQuantity = goodsVo.minQuantity;

                 // range takes a start and a count, so minQuantity 2 and maxQuantity 3 emit 2, 3
                 // and 4; counts with no priceMap entry are then dropped by the filter.
                 Observable
                         .range(minQuantity, goodsVo.maxQuantity)
                         .filter(new Func1<Integer, Boolean>() {
                             @Override
                             public Boolean call(Integer integer) {
                                 return priceMap.get(String.valueOf(integer)) != null;
                             }
                         })
                         .map(new Func1<Integer, HolidayGroupHotelNumVo>() {
                             @Override
                             public HolidayGroupHotelNumVo call(Integer integer) {
                                 HolidayGroupHotelNumVo brandHotelNumVo =  new HolidayGroupHotelNumVo();
                                 brandHotelNumVo.roomNum = integer;

                                 // Each row shows its price minus the price at minQuantity; if the
                                 // minimum price fails to parse, minPrice stays 0 and the row
                                 // shows its full price.
                                 double currentPrice = Double.valueOf(priceMap.get(String.valueOf(integer)));
                                 double minPrice =0;
                                 try{
                                     minPrice = Double.valueOf(priceMap.get(String.valueOf(minQuantity)));
                                 } catch (NumberFormatException e){
                                    e.printStackTrace();;
                                 }
                                 // Example: "98000" for two rooms and "50000" for one gives (98000
                                 // - 50000) / 100 = 480, shown as "+¥" plus the formatted 480.
                                 double diffPrice = (currentPrice - minPrice) / 100.0;

                                 // The sign is chosen separately and the absolute value formatted,
                                 // so a cheaper count shows "-¥" with a positive number.
                                 String sign = diffPrice >= 0 ? "+" : "-";
                                 brandHotelNumVo.price = String.format("%s¥%s", sign, StringUtils.formatPrice("" + Math.abs(diffPrice)));


                                 // Marks the row matching the current selection so the dialog
                                 // opens with it checked.
                                 boolean isChecked = roomCount == integer;
                                 brandHotelNumVo.isCheck = isChecked;

                                 return brandHotelNumVo;
                             }
                         }).toList().subscribe(new Action1<List<HolidayGroupHotelNumVo>>() {
                     @Override
                     public void call(List<HolidayGroupHotelNumVo> brandHotelNumVos) {

                         // Prices are hidden in the dialog; picking a count updates the label,
                         // re-queries the price for the new count and asks the host to refresh its
                         // totals.
                         HolidayGroupHotelNumChooseDialog dialog = new HolidayGroupHotelNumChooseDialog.Builder(context).setRoomNums(brandHotelNumVos)
                                 .setShowPrice(false).setListener(
                                         new OnRoomNumSelectListener() {
                                             @Override
                                             public void onRoomNumSelected(int num) {
                                                 roomCount = num;
                                                 roomNumView.setText(roomCount + "间");
                                                 queryRoomPrice(num,startDay,endDay);
                                                 host.refresh();
                                             }
                                         }
                                 ).create();
                         dialog.show();

                     }
                 }, new Action1<Throwable>() {
                     @Override
                     public void call(Throwable throwable) {
                     }
                 });
             }
         });
    }

    @Override
    public BaseHotelSceneItem configure(ProdPackageGroupVo param, HashMap<String, String> extra) {
        // The extras must hold numeric "adultNum", "childNum", "position" and "size";
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric value.
        this.groupVo = param;
        date = extra.get("date");
        adultNum = Integer.parseInt(extra.get("adultNum"));
        childNum = Integer.parseInt(extra.get("childNum"));
        position = Integer.parseInt(extra.get("position"));
        size = Integer.parseInt(extra.get("size"));
        // Runs last because parseStayDays reads size and the stored group.
        parseStayDays();
        return this;
    }

    @Override
    public List<HolidayHSProductShowVo> getShowVos() {
        // Summarises the item as one entry: product name, room count, branch name, check-in and
        // check-out days with weekdays and night count, cancel policy and breakfast flag.
        List<HolidayHSProductShowVo> showVos = new ArrayList<>();
        HolidayHSProductShowVo showVo = new HolidayHSProductShowVo();
        showVo.productName = productName;
        showVo.numberStr = roomCount + "间";
        showVo.subName = String.format("%s",branchVo.branchName);
        showVo.tourDateStr = String.format("入住：%s 周%s  退房：%s 周%s (%s晚)", extractMonthDay(startDay), HolidayOrderUtils.getWeekdayName(startDay), extractMonthDay(endDay), HolidayOrderUtils.getWeekdayName(endDay),nightCount);
        showVo.cancelStragy = cancelStrategyType;
        showVo.cancelStragyContent=  cancelStrategyContent;
        showVo.currentBreakfastFlag = breakfastFlag;
        showVos.add(showVo);
        return showVos;
    }

    /**
     * This item has no child container and reports zero min and max counts; the room quantity
     * comes from goodsVo limits through the count dialog instead.
     */
    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    public int getMinCount() {
        return 0;
    }

    @Override
    public int getMaxCount() {
        return 0;
    }


    /**
     * 分析出第几晚。展示文案
     */
    public  void parseStayDays() {
        // stayDays is a comma list of night numbers; "2,3,4" gives the range 2-4 and "3" a single
        // night, using only the first and last entries as written, not sorted.
        String[] stayDays = null;

        if (groupVo != null) {

            //住的综合商品 有对应的住酒店
            if (null != groupVo.prodPackageGroupHotelVo) {
                if (StringUtils.isNotEmpty(groupVo.prodPackageGroupHotelVo.stayDays)) {
                    stayDays = groupVo.prodPackageGroupHotelVo.stayDays.split(",");
                }
            }

            //拿到对应的入驻信息
            if (stayDays != null && size > 1) {
                int length = stayDays.length;
                if (length == 1) {
                    stayDaysText = "第" + stayDays[0] + "晚 ";
                } else {
                    stayDaysText = "第" + stayDays[0] + "-" + stayDays[length - 1] + "晚 ";
                }
            }

            stayDaysText += "酒店";

            //默认选中第一个 组
            if (CollectionUtils.isNotEmpty(groupVo.prodPackageDetails)) {
                detailVo = groupVo.prodPackageDetails.get(0);

                //选中品牌 默认第一个
                if(CollectionUtils.isNotEmpty(detailVo.productBranchList)){
                    branchVo = detailVo.productBranchList.get(0);

                        //选中商品 默认第一个
                        if(CollectionUtils.isNotEmpty(branchVo.goodsBaseVoList)){
                            goodsVo = branchVo.goodsBaseVoList.get(0);
                        }

                }

                if(goodsVo != null){
                    // The room count restarts at the goods' minimum quantity whenever the default
                    // selection is made.
                    roomCount = goodsVo.minQuantity;
                }

                // Only reached when the group has details, so with no details none of the derived
                // fields are set.
                loadDetailData();


            }
        }

    }


    /**
     * 初始化本条详情
     *
     */
    public void loadDetailData(){

        // address and starRate are overwritten only when a property with that code is found;
        // otherwise they keep earlier values.
        if (detailVo != null) {
            if (detailVo.productVo != null && CollectionUtils.isNotEmpty(detailVo.productVo.clientProdProductPropBaseVos)) {
                for (ClientProdProductPropBaseVos var : detailVo.productVo.clientProdProductPropBaseVos) {
                    if ("address".equals(var.code)) {
                        address = var.value;
                    } else if ("star_rate".equals(var.code)) {
                        starRate = var.value;
                    }
                }
            }

            startDay=  groupVo.getStartDay(date);
            endDay =  groupVo.getEndDay(date);

            // The night count comes from the group as a whole, not from the difference between
            // startDay and endDay.
            nightCount= groupVo.getTotalNight();

            dateRange = String.format("%s周%s至%s周%s(%s晚)", extractMonthDay(startDay),
                    HolidayOrderUtils.getWeekdayName(startDay), extractMonthDay(endDay), HolidayOrderUtils.getWeekdayName(endDay), nightCount);

            if(branchVo != null){
                productName = branchVo.productName;

                // Gives "branch-goods" when a goods is selected, otherwise just the branch name.
                subName = goodsVo != null ? branchVo.branchName+"-"+goodsVo.goodsName : branchVo.branchName;

                // Runs before the cancel policy is copied; it reads the goodsVo field, not its
                // argument, for the breakfast flag.
                loadBranchInfo(branchVo);

                if(goodsVo != null){
                    cancelStrategyType = goodsVo.cancelStrategyType;
                    cancelStrategyContent =  goodsVo.cancelStrategyContent;
                }


                // The first branch picture is used; picUrl keeps its previous value when the new
                // branch has none.
                if(branchVo.branchVo !=null && CollectionUtils.isNotEmpty(branchVo.branchVo.picUrl)){
                    picUrl = branchVo.branchVo.picUrl.get(0);
                }

                // Replaced on each call, so after an exchange the count dialog prices against the
                // new branch.
                priceMap = branchVo.selectPriceMap;
            }
        }

    }

    //初始化试图
    @Override
    public void initViews() {
        // Pushes the fields derived in loadDetailData into the views; onActivityResult calls it
        // again after an exchange.
        titleView.setText(stayDaysText);
        stayTimeView.setText(dateRange);
        nameView.setText(productName);
        styleView.setText(starRate);
        // With a star rate the address gets a leading " | " separator; the detail link is
        // separated likewise when either text exists.
        if(StringUtils.isNotEmpty(starRate)){
            addressView.setText(" | "+address);
        } else {
            addressView.setText(address);
        }

        if(StringUtils.isNotEmpty(starRate) || StringUtils.isNotEmpty(address)){
            detailIndicatorView.setText(" | 详情");
        }else{
            detailIndicatorView.setText("详情");
        }


        //展示品牌信息
        roomNameView.setText(subName);
        roomMessageView.setText(propText);

        roomTipView.setText(cancelStrategyType);
        roomTipView.setVisibility(StringUtils.isNotEmpty(cancelStrategyType) ? View.VISIBLE : View.GONE);

       roomNumView.setText(roomCount+"间");
       changeButton.setText("更换酒店或房型");

       // The change button and its divider appear only when countGoods reports more than one
       // choice in the group.
       int count = countGoods(groupVo);
       changeButton.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
       changeLine.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
       Glide.with(context).load(picUrl).placeholder(R.drawable.holiday_bg_default_hotel_pic).diskCacheStrategy(DiskCacheStrategy.RESULT).into(roomImageView);

        // Each redraw re-requests the price for the current room count and dates.
        queryRoomPrice(roomCount,startDay,endDay);
    }


    /**
     * 拼出房型属性文案（早餐、床型、免费宽带、窗户），并记下早餐信息
     */
    private void loadBranchInfo(final ProductBranchBaseVo bean) {

        // concat keeps source order: breakfast flag first, then bed type and free internet, then
        // window; take(3) keeps the first three strings, so a window value is dropped when the
        // first two sources already gave three.
        Observable.concat(
                Observable
                .just(goodsVo)
                .map(new Func1<GoodsBaseVo, List<SuppGoodsBaseTimePriceVo>>() {
                    @Override
                    public List<SuppGoodsBaseTimePriceVo> call(GoodsBaseVo goodsBaseVo) {
                        // A null goods or empty time-price list makes the breakfast source emit
                        // nothing; breakfastFlag is assigned only from the first time-price entry.
                        return goodsBaseVo == null ? null : goodsBaseVo.suppGoodsBaseTimePriceVoList;
                    }
                })
                .filter(new Func1<List<SuppGoodsBaseTimePriceVo>, Boolean>() {
                    @Override
                    public Boolean call(List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVos) {
                        return CollectionUtils.isNotEmpty(suppGoodsBaseTimePriceVos);
                    }
                })
                .map(new Func1<List<SuppGoodsBaseTimePriceVo>, SuppGoodsBaseTimePriceVo>() {
                    @Override
                    public SuppGoodsBaseTimePriceVo call(List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVos) {
                        return suppGoodsBaseTimePriceVos.get(0);
                    }
                })
                .map(new Func1<SuppGoodsBaseTimePriceVo, String>() {
                    @Override
                    public String call(SuppGoodsBaseTimePriceVo suppGoodsBaseTimePriceVo) {

                        breakfastFlag = suppGoodsBaseTimePriceVo.breakfastFlag;
                        return suppGoodsBaseTimePriceVo.breakfastFlag;
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String breakfast) {
                        return !TextUtils.isEmpty(breakfast);
                    }
                }),

                Observable
                .from(nonNullCollection(bean.productBranchPropList))
                .filter(new Func1<ProductBranchBaseVo.Inner, Boolean>() {
                    @Override
                    public Boolean call(ProductBranchBaseVo.Inner inner) {
                        // && binds tighter than ||, so a bed_type row always passes while an
                        // internet row passes only when its value contains "免费".
                        return inner != null && inner.code != null && inner.value != null
                                && (inner.code.equals("bed_type")
                                || inner.code.equals("internet") && StringUtils.nullToEmpty(inner.value).contains("免费"));
                    }
                })
                .map(new Func1<ProductBranchBaseVo.Inner, String>() {
                    @Override
                    public String call(ProductBranchBaseVo.Inner inner) {
                        // Any free internet value is replaced by one fixed label, whatever the
                        // value's wording.
                        if ("internet".equals(inner.code)) {
                            return "宽带免费";
                        }
                        return inner.value;
                    }
                }),

                Observable
                        .from(nonNullCollection(bean.productBranchPropList))
                        .filter(new Func1<ProductBranchBaseVo.Inner, Boolean>() {
                            @Override
                            public Boolean call(ProductBranchBaseVo.Inner inner) {
                                return inner != null && inner.code != null && inner.value != null
                                        && inner.code.equals("window");
                            }
                        })
                        .map(new Func1<ProductBranchBaseVo.Inner, String>() {
                            @Override
                            public String call(ProductBranchBaseVo.Inner inner) {
                                return inner.value;
                            }
                        }))
                .take(3)
                .toList()
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        // Example: breakfast "含早", bed "大床" and free internet give "含早 大床 宽带免费  |
                        // 详情"; an empty list gives just " | 详情".
                        propText = "";

                        if(CollectionUtils.isNotEmpty(strings)){
                            for(String var : strings){
                                propText += var;
                                propText += " ";
                            }
                        }

                        propText += " | 详情";

                    }
                });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result for this item's own request code (position + 133) with RESULT_OK and
        // data is handled; others are ignored here.
        if (requestCode == position + 133 && resultCode == Activity.RESULT_OK) {
            if(data != null){
                // The selection is replaced from the extras, but roomCount keeps its previous
                // value.
                detailVo = (ProdPackageDetailVo) data.getSerializableExtra("prodPackageDetail");
                branchVo = (ProductBranchBaseVo) data.getSerializableExtra("productBranch");
                goodsVo = (GoodsBaseVo) data.getSerializableExtra("goodBase");
                // Re-derives the fields, redraws the item and has the host recompute totals.
                loadDetailData();
                initViews();
                host.refresh();
            }
        }
    }


    /**
     * The maxQuantity argument receives the selected room count from every caller here.
     */
    private void queryRoomPrice(int maxQuantity,String startDay,String endDay) {
        // Clears the base item's parameter map first, so only the current goods is priced.
        this.clearParamMap();
        if (goodsVo != null) {
            final String key = goodsVo.suppGoodsId;
            // Parameters are keyed by suppGoodsId and carry category, detail, goods, room count,
            // dates and the adult and child numbers from configure.
            TicketItemParam param = updateParam(key, groupVo.categoryId.toString(), detailVo.detailId.toString(), goodsVo.suppGoodsId, maxQuantity, startDay, endDay, this.adultNum, this.childNum);
            // Marks the item as part of a package before the base class adds the gap price for the
            // start day.
            param.itemRelationVo = "PACK";
            applyGapPrice(branchVo, startDay, param);
        }
    }
}
