/*
 * Shows the combos that can be bought together with a route product, one date at a time. The host
 * calls setProductData before the view is built, so onCreateView can pick the first date and start
 * loading. loadGoodsInfo fetches the combos for a date and fills the vertical combo list. A date
 * changes either by tapping the horizontal date strip or through the calendar screen, whose result
 * comes back in onActivityResult. Each path clears every date's isChoose flag, marks one date,
 * updates selectedDate and loads again. Combo rows either open the full combo list or go straight
 * to order filling, built from the same bundle fields.
 */
package com.alsaria.route.detail.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientRouteProductVo;
import com.alsaria.route.bean.GroupDateVoInFive;
import com.alsaria.route.bean.HolidayNearbyComboModel;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.point.RouteCollecter;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.date.activity.HolidayDateSelectAroundActivity;
import com.alsaria.route.detail.activity.HolidayCombDetailActivity;
import com.alsaria.route.detail.activity.HolidayNearbyComboActivity;
import com.alsaria.route.http.RouteUrls;
import com.alsaria.route.order.activity.HolidayFillOrderActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 同时购买套餐，日期选择tab页
 */
public class HolidayCombDateChooseFragment extends LvmmBaseFragment {
    /**
     * Taken from getActivity() when the view is created, so it is null until onCreateView runs.
     */
    private Context context;
    private RecyclerView dateRecyclerView, combRecyclerView;
    private LinearLayout toDateChooseLayout;
    private LoadingLayout1 loadingLayout;
    /**
     * Shown over the end of the date strip while more dates lie past the right edge; the scroll
     * listener hides it once the last date is visible.
     */
    private TextView coverView;
    /**
     * The most recent combo list accepted by loadGoodsInfo, including combos beyond the three rows
     * shown; checkMore passes the whole list to the next screen.
     */
    public List<HolidayNearbyComboModel.Data> comboList;

    /** 选择的日期 */
    public GroupDateVoInFive selectedDate;
    /**
     * Cleared when a request starts and set again only when the latest response arrives, so it
     * stays false after a failed request.
     */
    public boolean dataLoaded = false;

    private ClientRouteProductVo.ClientRouteProductVoData productVo;
    /**
     * The product's date list, shared by DateAdapter and onActivityResult; each entry's isChoose
     * flag decides which date is highlighted.
     */
    private List<GroupDateVoInFive> dateList;
    private String productId;
    private DateAdapter dateAdapter;
    /**
     * Token of the newest request; a response whose captured token no longer matches this one is
     * dropped.
     */
    private String requestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getActivity();
        View view = inflater.inflate(R.layout.holiday_comb_choose_fragment, container, false);

        dateRecyclerView = (RecyclerView) view.findViewById(R.id.dateChoose);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateRecyclerView.setLayoutManager(layoutManager);
        dateAdapter = new DateAdapter();
        dateRecyclerView.setAdapter(dateAdapter);

        toDateChooseLayout = (LinearLayout) view.findViewById(R.id.to_date_choose);
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.combLoading);
        combRecyclerView = (RecyclerView) view.findViewById(R.id.combChoose);
        LinearLayoutManager combLayoutManager = new LinearLayoutManager(context);
        combLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        combRecyclerView.setLayoutManager(combLayoutManager);
        coverView = (TextView) view.findViewById(R.id.cover);

        // Selects the first date by default and loads its combos, so the combo list is filled
        // without any tap.
        if (CollectionUtils.isNotEmpty(dateList)) {
            selectedDate = dateList.get(0);
            String selectedDateStr = selectedDate.departureDate;
            selectedDate.isChoose = true;
            loadGoodsInfo(selectedDateStr);
        }

        toDateChooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent dateSelectIntent = new Intent(getActivity(), HolidayDateSelectAroundActivity.class);
                // Needs the host to be a HolidayCombDetailActivity; its initBundle supplies the
                // shared product extras that are extended here.
                Bundle bundle = ((HolidayCombDetailActivity) getActivity()).initBundle();
                // 日历选择模式
                bundle.putInt("flag", 4099);
                bundle.putString("packageFront", "nearby_package");
                if (selectedDate != null) {
                    bundle.putString("date", selectedDate.departureDate);
                }
                dateSelectIntent.putExtra("bundle", bundle);
                // Request code 1 is the value onActivityResult checks for before reading the
                // chosen date.
                startActivityForResult(dateSelectIntent, 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dateRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Compares the last visible position with the last index: with 7 dates, the cover
                // hides only when position 6 is on screen.
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                if (lastItemPosition == dateList.size() - 1) {
                    coverView.setVisibility(View.GONE);
                } else {
                    coverView.setVisibility(View.VISIBLE);
                }
            }
        });

        return view;
    }

    /**
     * Must be called before onCreateView, because the view setup reads dateList to choose the
     * first date.
     */
    public void setProductData(ClientRouteProductVo.ClientRouteProductVoData productVo, String productId) {
        this.productVo = productVo;
        this.dateList = productVo.getProdGroupDateVoList();
        this.productId = productId;
    }

    /**
     * 加载选中日期的套餐数据
     */
    private void loadGoodsInfo(final String selectedDateStr) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        params.addParam("visitDate", selectedDateStr);
        dataLoaded = false;
        requestId = UUID.randomUUID().toString();
        final String currentRequestId = requestId;
        // The loading layout performs the request itself; a failed request leaves the list as it
        // was.
        loadingLayout.fetchDataByUrl(RouteUrls.HOLIDAY_HOTEL_COMB_GOODS_INFO, params, new ApiCallback() {
            @Override
            public void onFailure(int errCode, Throwable throwable) {
            }

            @Override
            public void onSuccess(String response) {
                // 只处理最近一次请求的结果
                if (!StringUtils.nullToEmpty(requestId).equals(currentRequestId)) {
                    return;
                }
                dataLoaded = true;
                List<HolidayNearbyComboModel.Data> combList = parseComboList(response);
                // With exactly one combo, the host's buy button reads "立即预订".
                if (combList != null && combList.size() == 1) {
                    ((HolidayCombDetailActivity) getActivity()).setBuyBtnText("立即预订");
                }
                // comboList is updated even for an empty result. The adapter is only replaced when
                // combos exist, so an empty response leaves the previous rows on screen.
                comboList = combList;
                if (CollectionUtils.isNotEmpty(combList)) {
                    combRecyclerView.setAdapter(new CombAdapter(combList));
                }
            }
        });
    }

    /**
     * Returns null for an empty response; otherwise it returns the data list of the parsed model,
     * which may itself be null.
     */
    private List<HolidayNearbyComboModel.Data> parseComboList(String response) {
        List<HolidayNearbyComboModel.Data> comboList = null;
        if (StringUtils.isNotEmpty(response)) {
            HolidayNearbyComboModel comboModel = JsonUtils.fromJson(response, HolidayNearbyComboModel.class);
            comboList = comboModel.getData();
        }
        return comboList;
    }

    /**
     * Shows at most three combos; the full list stays available through comboList.
     */
    class CombAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<HolidayNearbyComboModel.Data> combs;


        public CombAdapter(List<HolidayNearbyComboModel.Data> combs) {
            this.combs = combs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_combo_view, parent, false);
            return new CombItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final HolidayNearbyComboModel.Data data = combs.get(position);
            final CombItemViewHolder itemHolder = (CombItemViewHolder) holder;

            // Builds a heading such as "套餐2（成人2 儿童1）". The child part is added only when the child
            // count parses above zero, and the closing bracket only when some count text exists.
            String head = "套餐" + (position + 1);
            String adultPersonCount = "";
            adultPersonCount = !StringUtils.isEmpty(combs.get(position).adult) ? "（成人" + data.adult : "";
            adultPersonCount += !StringUtils.isEmpty(data.child) && Integer.parseInt(data.child) > 0 ? " 儿童" + data.child : "";
            adultPersonCount += StringUtils.isNotEmpty(adultPersonCount) ? "）" : "";

            String spanStr = head + StringUtils.nullToEmpty(adultPersonCount);
            SpannableString ss = new SpannableString(spanStr);

            ForegroundColorSpan greySpan = new ForegroundColorSpan(0xFFaaaaaa);
            // Both spans cover only the count text after the heading, greying it and setting it to
            // 14dp; with no count text they cover nothing.
            ss.setSpan(greySpan, head.length(), spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
            ss.setSpan(sizeSpan, head.length(), spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemHolder.comboName.setText(ss);
            itemHolder.productName.setText(data.packageName);

            String spanRouteProductPriceStr = "¥" + data.lowPriceYuan + "起/份";
            // The special span covers the last three characters, which is the "起/份" suffix after
            // the price.
            TextSpanHelper.getInstance().setSpecialSuffixSpan(context, itemHolder.productPrice, spanRouteProductPriceStr, spanRouteProductPriceStr.length() - 3, spanRouteProductPriceStr.length());

            // The expanded state is stored on the data item, so a recycled row shows the same
            // state as before it scrolled away.
            if (data.isShowDesc) {
                itemHolder.indicator.setText("收起");
                itemHolder.descView.setVisibility(View.VISIBLE);
                itemHolder.descView.setText(data.desc);
            } else {
                itemHolder.indicator.setVisibility(View.VISIBLE);
                itemHolder.indicator.setText("查看详情");
                itemHolder.descView.setVisibility(View.GONE);
            }

            // With five combos, getItemCount is 3, so only position 2 shows the "more" link; with
            // three or fewer it never appears.
            if (combs.size() > 3 && position == getItemCount() - 1) {
                itemHolder.checkMore.setVisibility(View.VISIBLE);
            } else {
                itemHolder.checkMore.setVisibility(View.GONE);
            }

            // 展示详情
            itemHolder.indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Flips both the view and data.isShowDesc at once, keeping them in step for
                    // the next bind.
                    if (!data.isShowDesc) {
                        itemHolder.indicator.setText("收起");
                        itemHolder.descView.setVisibility(View.VISIBLE);
                        itemHolder.descView.setText(data.desc);
                        data.isShowDesc = !data.isShowDesc;
                    } else {
                        itemHolder.indicator.setVisibility(View.VISIBLE);
                        itemHolder.indicator.setText("查看详情");
                        itemHolder.descView.setVisibility(View.GONE);
                        data.isShowDesc = !data.isShowDesc;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // 前往套餐选择界面
            itemHolder.checkMore.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = ((HolidayCombDetailActivity) getActivity()).initBundle();
                    // For combined hotel products, counts scale with the minimum quantity: minimum
                    // 2, base adult 2 and base child 1 give productNum 2, adultNum 4 and childNum
                    // 2. Other products use their default booking counts.
                    if (productVo.isCombHotelFlag()) {
                        int minQuantity = productVo.getClientQuantity().getMinQuantity();
                        bundle.putString("productNum", "" + minQuantity);
                        bundle.putString("adultNum", "" + minQuantity * productVo.getBaseAdultQuantity());
                        bundle.putString("childNum", "" + minQuantity * productVo.getBaseChildQuantity());
                    } else {
                        bundle.putString("adultNum", "" + productVo.defaultAdultBook);
                        bundle.putString("childNum", "" + productVo.defaultChildBook);
                    }
                    // Reads selectedDate without a check; a combo row only exists after a date was
                    // selected and loaded.
                    bundle.putString("date", selectedDate.departureDate);

                    boolean suppChildOnSaleFlag = productVo.suppChildOnSaleFlag;
                    boolean isChildOnSaleFlag = selectedDate.childOnSaleFlag;
                    bundle.putString("isChildOnSaleFlag", "" + isChildOnSaleFlag);
                    bundle.putBoolean("suppChildOnSaleFlag", suppChildOnSaleFlag);

                    bundle.putString("lineRouteId", selectedDate.lineRouteId);
                    // Runs after the default counts are set, so it overrides childNum with "0" for
                    // non-hotel products when either child-on-sale flag is set.
                    if (!productVo.isCombHotelFlag() && (suppChildOnSaleFlag || isChildOnSaleFlag)) {
                        bundle.putString("childNum", "0");
                    }
                    bundle.putBoolean("allowUnLogin", true);

                    // Passes the complete list of the last load, not just the three rows shown
                    // here.
                    bundle.putSerializable("combList", (Serializable) comboList);
                    bundle.putString("packageFront", "nearby_package");
                    intent.putExtra("bundle", bundle);
                    intent.setClass(getActivity(), HolidayNearbyComboActivity.class);
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            itemHolder.quickPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // 跟随心-快速预定
                    trackPackageClick(RouteCollecter.Event.FreetourBookingAction.getName(), data.suppGoodsId, data.packageName);
                    Intent intent = new Intent(context, HolidayFillOrderActivity.class);
                    Bundle bundle = ((HolidayCombDetailActivity) getActivity()).initBundle();
                    // Sets the quantities the same way as the "more" link, so both paths start
                    // order filling with matching counts.
                    if (productVo.isCombHotelFlag()) {
                        int minQuantity = productVo.getClientQuantity().getMinQuantity();
                        bundle.putString("productNum", "" + minQuantity);
                        bundle.putString("adultNum", "" + minQuantity * productVo.getBaseAdultQuantity());
                        bundle.putString("childNum", "" + minQuantity * productVo.getBaseChildQuantity());
                    } else {
                        bundle.putString("adultNum", "" + productVo.defaultAdultBook);
                        bundle.putString("childNum", "" + productVo.defaultChildBook);
                    }
                    bundle.putString("date", selectedDate.departureDate);
                    boolean suppChildOnSaleFlag = productVo.suppChildOnSaleFlag;
                    boolean isChildOnSaleFlag = selectedDate.childOnSaleFlag;
                    bundle.putString("isChildOnSaleFlag", "" + isChildOnSaleFlag);
                    bundle.putBoolean("suppChildOnSaleFlag", suppChildOnSaleFlag);

                    bundle.putString("lineRouteId", selectedDate.lineRouteId);
                    // The stock string is turned into an int because the order screen reads it
                    // with getInt.
                    int stockInt = HolidayUtils.parseIntOrZero(data.stock);
                    bundle.putInt("stock", stockInt);
                    // As with the "more" link, this must follow the default counts so that it
                    // overrides them.
                    if (!productVo.isCombHotelFlag() && (suppChildOnSaleFlag || isChildOnSaleFlag)) {
                        bundle.putString("childNum", "0");
                    }
                    bundle.putBoolean("allowUnLogin", true);
                    // Identifies the combo chosen in this row, which the "more" link leaves out
                    // because the next screen offers the choice again.
                    bundle.putString("supperGoodsId", data.suppGoodsId);
                    bundle.putString("packageFront", "nearby_package");
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Caps the count at three: two combos give 2, five give 3, and a null or empty list
            // gives 0.
            return CollectionUtils.isNotEmpty(combs) ? combs.size() > 3 ? 3 : combs.size() : 0;
        }

        public class CombItemViewHolder extends RecyclerView.ViewHolder {
            public TextView comboName, productName, productPrice, descView, quickPurchase, indicator, checkMore;

            public CombItemViewHolder(View itemView) {
                super(itemView);
                comboName = (TextView) itemView.findViewById(R.id.combo_name);
                productName = (TextView) itemView.findViewById(R.id.product_name);
                productPrice = (TextView) itemView.findViewById(R.id.product_price);
                descView = (TextView) itemView.findViewById(R.id.desc);
                quickPurchase = (TextView) itemView.findViewById(R.id.quick_purchase);
                indicator = (TextView) itemView.findViewById(R.id.indicator);
                checkMore = (TextView) itemView.findViewById(R.id.check_more);
            }
        }
    }

    /**
     * Shows every entry of dateList, with background and label taken from each entry's isChoose
     * flag and dayType.
     */
    class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_comb_date_choose_item, parent, false);
            return new DateItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final GroupDateVoInFive dateData = dateList.get(position);
            DateItemViewHolder dateHolder = (DateItemViewHolder) holder;
            String date = dateData.departureDate;
            // A date in yyyy-MM-dd form loses its year and first dash and has its other dash
            // turned into a slash, leaving month/day. Shorter strings are shown as they are.
            if (StringUtils.nullToEmpty(dateData.departureDate).length() >= 10) {
                date = date.substring(5).replace("-", "/");
            }

            String dateStr;
            // Today, tomorrow and the day after get relative labels; any other date shows its
            // weekday.
            if ("TODAY".equalsIgnoreCase(dateData.dayType)) {
                dateStr = date + " 今天";
            } else if ("TOMORROW".equalsIgnoreCase(dateData.dayType)) {
                dateStr = date + " 明天";
            } else if ("AFTER_TOMORROW".equalsIgnoreCase(dateData.dayType)) {
                dateStr = date + " 后天";
            } else {
                dateStr = date + " 周" + HolidayOrderUtils.getWeekdayName(dateData.departureDate);
            }
            dateHolder.dateText.setText(dateStr);
            String price = "¥" + StringUtils.formatPrice(dateData.sellPrice) + "起";
            dateHolder.priceText.setText(price);

            // The first entry uses its own pair of backgrounds; every later entry uses the shared
            // pair.
            if (position == 0) {
                if (dateData.isChoose) {
                    dateHolder.dateItemLayout.setBackgroundResource(R.drawable.holiday_comb_date_lowest_choose);
                } else {
                    dateHolder.dateItemLayout.setBackgroundResource(R.drawable.holiday_comb_date_lowest_normal);
                }
            } else {
                if (dateData.isChoose) {
                    dateHolder.dateItemLayout.setBackgroundResource(R.drawable.holiday_comb_date_choose);
                } else {
                    dateHolder.dateItemLayout.setBackgroundResource(R.drawable.holiday_comb_date_normal);
                }
            }
            dateHolder.dateItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Clears every flag before marking the tapped date, so exactly one entry is
                    // highlighted after the refresh.
                    Iterator<GroupDateVoInFive> iterator = dateList.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().isChoose = false;
                    }
                    dateData.isChoose = true;
                    notifyDataSetChanged();
                    // The load takes the date string directly, so setting selectedDate afterwards
                    // does not affect the request.
                    loadGoodsInfo(dateData.departureDate);
                    selectedDate = dateData;
                    dateRecyclerView.smoothScrollToPosition(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns zero before setProductData has supplied a list.
            return dateList == null ? 0 : dateList.size();
        }

        public class DateItemViewHolder extends RecyclerView.ViewHolder {
            public TextView dateText, priceText;
            private LinearLayout dateItemLayout;

            public DateItemViewHolder(View itemView) {
                super(itemView);
                dateText = (TextView) itemView.findViewById(R.id.date);
                priceText = (TextView) itemView.findViewById(R.id.price);
                dateItemLayout = (LinearLayout) itemView.findViewById(R.id.dateItem);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && data != null) {
            Bundle bundle = data.getBundleExtra("bundle");
            String selectDate = bundle.getString("date");
            GroupDateVoInFive selectDateData = null;
            int selectPos = 0;

            // Clears every date's flag while looking for the returned date. The last match wins,
            // and selectPos stays 0 when nothing matches.
            if (CollectionUtils.isNotEmpty(dateList)) {
                int dateListSize = dateList.size();
                for (int i = 0; i < dateListSize; i++) {
                    GroupDateVoInFive dateVo = dateList.get(i);
                    dateVo.isChoose = false;
                    if (StringUtils.nullToEmpty(dateVo.departureDate).equals(selectDate)) {
                        selectPos = i;
                        selectDateData = dateVo;
                    }
                }
            }

            // A date missing from the strip is built from the returned extras. A missing "stock"
            // extra reads as 0, which becomes the string "0".
            if (selectDateData == null) {
                GroupDateVoInFive dateVo = new GroupDateVoInFive();
                dateVo.departureDate = selectDate;
                dateVo.lineRouteId = bundle.getString("lineRouteId");
                dateVo.specDate = selectDate;
                dateVo.stock = bundle.getInt("stock") + "";
                dateVo.childOnSaleFlag = bundle.getBoolean("childOnSaleFlag");
                dateVo.sellPrice = bundle.getString("sellPrice");
                dateVo.displayType = bundle.getString("displayType");
                dateVo.isChoose = true;
                selectDateData = dateVo;
                // Lists longer than fifteen entries have index 15 overwritten, so twenty dates
                // stay twenty. Shorter lists grow by one: ten dates become eleven with the new one
                // at 10.
                if (CollectionUtils.isNotEmpty(dateList) && dateList.size() > 15) {
                    dateList.set(15, dateVo);
                    selectPos = 15;
                } else {
                    dateList.add(dateVo);
                    selectPos = dateList.size() - 1;
                }
                selectedDate = selectDateData;
            } else {
                selectDateData.isChoose = true;
                selectedDate = selectDateData;
            }

            // The adapter can be null only if the view was never built; the chosen date is still
            // stored and loaded.
            if (dateAdapter != null) {
                dateAdapter.notifyDataSetChanged();
                dateRecyclerView.smoothScrollToPosition(selectPos);
            }

            // Loads by the returned string, so a date that had to be added also gets its combos.
            loadGoodsInfo(selectDate);
        }
    }

    /**
     * 跟随心-快速预定
     */
    protected void trackPackageClick(String eventName, String packageId, String packageName) {
        Map<String, Object> map = new HashMap<>();
        map.put("current_page" , RouteCollecter.PageName.CombDetailPage.getName());
        map.put("product_name", productVo.getProductName());
        map.put("product_id", productVo.getProductId());
        map.put("product_first_category", "线路");
        map.put("product_second_category", "" + productVo.bizCategoryId);
        map.put("product_starting_price", ArithmeticUtils.formatPrice(productVo.getSellPrice()));
        map.put("package_id", packageId);
        map.put("package_name", packageName);
        RouteCollecter.trackEvent(eventName, map);
    }

}
