/*
 * Builds and drives the package section of a holiday fill-order page: getView2 inflates one title
 * view with a row per package group, picking each group's first product and start date, then
 * bindLines fills each row with its day label, stay text, detail link and date grid. Chosen
 * products and dates become submit Params through fillParams, stored in paramsMap under an
 * index-and-goods-id key and read back through getParams. A row's change button starts
 * HolidayChangeRouteActivityNew with the current goods ids, dates and day labels, and
 * onActivityResult rebinds the rows with the returned products and asks the fragment for a new
 * price. DateAdapter shows up to eight dates per row and writes a picked date back into
 * selectedDates and the params. getView2 has to run before onActivityResult or a date tap, because
 * bindLines reads the row list it fills.
 */
package com.alsaria.route.order.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.DateVo;
import com.alsaria.route.bean.PackageData;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.activity.HolidayChangeRouteActivityNew;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.alsaria.route.order.view.WheelSelectorDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 套餐（包含选日期）
 *
 */
public class HolidayPackageOrderHelper implements OrderItem {

    /**
     * Holds one entry per package group, in packageDataList order, with null for a group that has
     * no products; only getView2 appends to it.
     */
    private List<ProdPackageDetailVo> packageDetails = new ArrayList<>(); // 套餐的当前选中的商品
    /**
     * Parallel to packageDetails: the inflated row for each group, or null where the group has no
     * product, so bindLines can look rows up by group index.
     */
    private List<View> lineViews = new ArrayList<>(); // 线路项视图
    private Context context; // 上下文
    private long categoryId; // 该条线的品类
    private HolidayFillOrderFragment fragment; // 填写页碎片
    private PackageData packageData; // 套餐数据
    /**
     * Goods id per line, rebuilt on each bindLines with "" for lines without a product, and sent
     * to the change activity as suppIdList.
     */
    private ArrayList<String> suppGoodsIds = new ArrayList<>(); // 商品id集合
    /**
     * Day labels per line such as 第1天; DateAdapter keeps a reference to this same list and
     * overwrites entries in place, which is why bindLines clears it instead of replacing it.
     */
    private ArrayList<String> dayLabels = new ArrayList<>(); // 几日游集合
    /**
     * Replaced by whatever list is passed to bindLines; the change button and onActivityResult
     * read it as the fallback date per line.
     */
    private List<String> currentDates = new ArrayList<>(); // 日期集合
    /**
     * Line index to the date currently checked in that line's grid; entries are overwritten but
     * never removed, so a date picked earlier survives onActivityResult.
     */
    private HashMap<Integer, String> selectedDates = new HashMap<>();
    private String groupType; // 线路团类
    private int adultNum; // 成人数
    private int childNum; // 儿童数
    private int productId; // 产品ID
    /**
     * Keyed by line index and goods id, such as "0_" followed by the id; cleared when a changed
     * product list comes back so that swapped-out goods drop out.
     */
    private Map<String, Params> paramsMap = new HashMap<>();// 提交套餐数据
    /**
     * Base value only; the constructor adds the category id to it.
     */
    private int requestCode = 1737;
    /**
     * Package-wide fallback date taken from the fragment; bindLines replaces it with the first
     * priced date of a local-tour line, so later lines and end dates fall back to that instead.
     */
    private String defaultDate; // 默认日期

    /**
     * @param packageData 套餐数据
     */
    public HolidayPackageOrderHelper(HolidayFillOrderFragment fragment, PackageData packageData) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.packageData = packageData;
        this.categoryId = packageData.categoryId;
        this.groupType = packageData.groupType;
        // Adult and child counts are copied once here, so count changes on the fragment after
        // construction do not reach params built by this helper.
        this.adultNum = fragment.getAdultNum();
        this.childNum = fragment.getChildNum();
        this.productId = StringUtils.parseInt(fragment.getProductId());
        this.defaultDate = fragment.getVisitDate();
        // For a categoryId of 15 the code becomes 1737 + 15 = 1752, giving helpers of different
        // categories distinct codes that onActivityResult compares against.
        this.requestCode = requestCode + packageData.categoryId.intValue();
    }

    /**
     * Returns the whole section view, or null when the package has no groups; rows are created
     * only for groups that have at least one product.
     */
    @Override
    public View getView2() {
        View titleView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
        LinearLayout llContainer = (LinearLayout) titleView.findViewById(R.id.llContainer);
        TextView tvTitle = (TextView) titleView.findViewById(R.id.tvTitle);
        // Group and local categories get their own icons below; every other category id falls back
        // to the free-travel icon.
        ImageView ivIcon = (ImageView) titleView.findViewById(R.id.ivIcon);
        // 品类类型
        if (EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)) {
            ivIcon.setImageResource(R.drawable.holiday_order_group_line);
        } else if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {
            ivIcon.setImageResource(R.drawable.holiday_order_local_line);
        } else {
            ivIcon.setImageResource(R.drawable.holiday_order_freedom_line);
        }
        tvTitle.setText(packageData.groupName);
        final List<ProdPackageGroupVo> packageDataList = packageData.packageDataList;
        if (CollectionUtils.isNotEmpty(packageDataList)) {
            // This local list shadows the currentDates field; it becomes the field's value only
            // when bindLines assigns it.
            List<String> currentDates = new ArrayList<>();
            // 设置当前商品
            for (int i = 0; i < packageDataList.size(); i++) {
                ProdPackageGroupVo groupVo = packageDataList.get(i);
                if (groupVo == null) {
                    // A null group abandons the section with null, after packageDetails has
                    // already gained entries for earlier groups and before any row is built.
                    return null;
                }
                // 默认取第一个商品
                List<ProdPackageDetailVo> detailVoList = groupVo.prodPackageDetails;
                if (CollectionUtils.isNotEmpty(detailVoList)) {
                    ProdPackageDetailVo detailVo = detailVoList.get(0);
                    packageDetails.add(detailVo);
                } else {
                    packageDetails.add(null);
                }
                // 默认日期
                String visitTime = groupVo.getStartDay();
                if (StringUtils.isEmpty(visitTime)) { // 商品日期不存在，取套餐日期
                    visitTime = defaultDate;
                }
                // Exactly one date is added per group, keeping this list index-aligned with
                // packageDetails.
                currentDates.add(visitTime);
            }
            // 生成商品视图
            int size = packageDetails.size();
            // One line view per entry in packageDetails. A group with no details has a null entry
            // and no view.
            for (int i = 0; i < size; i++) {
                final int index = i;
                if (packageDetails.get(i) == null) {
                    lineViews.add(null);
                    continue;
                }
                View lineView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_line_item, null);
                final TextView tvChange = (TextView) lineView.findViewById(R.id.tvChange);
                // At most one of these three checks matches a given categoryId; for any other
                // category the label keeps the layout's text.
                if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)) {
                    tvChange.setText("更换自由行");
                }
                if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {
                    tvChange.setText("更换当地游");
                }
                if (EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)) {
                    tvChange.setText("更换跟团游");
                }
                View changLine = lineView.findViewById(R.id.changLine);
                // The change button appears only when the group offers two or more products; with
                // a single product there is nothing to swap to.
                boolean hasMore = (CollectionUtils.isNotEmpty(packageDataList.get(i).prodPackageDetails) && packageDataList.get(i).prodPackageDetails.size() > 1);
                if (hasMore) { // 有多个商品可供更换
                    tvChange.setVisibility(View.VISIBLE);
                    changLine.setVisibility(View.VISIBLE);
                } else {
                    tvChange.setVisibility(View.GONE);
                    changLine.setVisibility(View.GONE);
                }
                tvChange.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Extras are read at tap time, so they carry the goods ids, dates and day
                        // labels as last set by bindLines or a date pick, not the values from when
                        // the row was built.
                        Intent intent = new Intent(HolidayPackageOrderHelper.this.context, HolidayChangeRouteActivityNew.class);
                        intent.putExtra("lines", (Serializable) packageDataList);
                        intent.putExtra("currentDateList", (Serializable) HolidayPackageOrderHelper.this.currentDates); // 当前的日期商品集合
                        intent.putExtra("adultNum", adultNum);
                        intent.putExtra("childNum", childNum);
                        intent.putStringArrayListExtra("suppIdList", suppGoodsIds);
                        intent.putStringArrayListExtra("stayList", dayLabels);
                        intent.putExtra("routeType", fragment.getRouteType()); // 应用场景
                        intent.putExtra("index", index); // 当前的商品索引
                        // Started from the fragment with this helper's requestCode;
                        // onActivityResult acts only on a call carrying the same code and
                        // RESULT_OK.
                        fragment.startActivityForResult(intent, requestCode);
                        fragment.getActivity().overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                llContainer.addView(lineView);
                lineViews.add(lineView);
            }
            // Rows are already in llContainer before binding; bindLines only fills their contents,
            // and priceList is null on this first pass.
            bindLines(packageDetails, currentDates, null);
            return (titleView);
        }
        return null;
    }

    /**
     * 加载商品：切换时调用，默认调用
     *
     * @param currentDetailList 商品集合
     * @param currentDateList   数据集合
     * @param priceList         每条线的价格
     */
    private void bindLines(List<ProdPackageDetailVo> currentDetailList, List<String> currentDateList, List<String> priceList) {
        // Does nothing when either list is null or empty. Each index i reads currentDetailList,
        // currentDateList, packageDataList and lineViews together, so the other three must have at
        // least as many entries as currentDetailList.
        if (CollectionUtils.isNotEmpty(currentDetailList) && CollectionUtils.isNotEmpty(currentDateList)) {
            dayLabels.clear(); // 清空文字集合
            // Keeps the passed list itself, not a copy, as the new current dates.
            currentDates = currentDateList; // 当前日期集合
            suppGoodsIds.clear(); // 清空商品id集合
            int size = currentDetailList.size();
            // 遍历视图
            for (int i = 0; i < size; i++) {
            	final int index = i;
                final ProdPackageGroupVo groupVo = packageData.packageDataList.get(i);
                // 取当前选中的商品
                final ProdPackageDetailVo detailVo = currentDetailList.get(i);
                if (detailVo == null) {
                    // Placeholders keep dayLabels and suppGoodsIds aligned with line indexes for
                    // the change activity.
                    dayLabels.add("");
                    suppGoodsIds.add("");
                    continue;
                }
                View lineView = lineViews.get(i);
                String visitTime = currentDateList.get(i); // 日期
                // The id is recorded before the view check, so a line without a row still
                // contributes its goods id.
                suppGoodsIds.add(detailVo.getSuppGoodsId()); // 更新商品id
                if (lineView != null) { // 非空判断
                    // 线路视图
                    LinearLayout llContainer = (LinearLayout) lineView.findViewById(R.id.llContainer);
                    final TextView tvLineInfo = (TextView) lineView.findViewById(R.id.module_layout_name);
                    final TextView tvStayStatus = (TextView) lineView.findViewById(R.id.tvStay);
                    View branch_layout = lineView.findViewById(R.id.branch_layout);
                    final TextView goodsInfo = (TextView) lineView.findViewById(R.id.module_layout_tv3);
                    branch_layout.setVisibility(View.GONE);
                    WrapHeightGridView wrapGridView = (WrapHeightGridView) lineView.findViewById(R.id.dateSelect);
                    // 几日游
                    long currentDay = DateUtils.daysBetween(fragment.getVisitDate(), visitTime, null);
                    final String string = "第" + (currentDay + 1) + "天";
                    tvStayStatus.setText(string);
                    dayLabels.add(string); // 保存
                    // 天时晚
                    String stay = "";
                    if (groupVo != null && groupVo.prodPackageGroupLineVo != null) {
                        // With travelDays 3 and stayDays 2 the text is the visit date, two spaces
                        // and 3天2晚; without line info the text stays empty.
                        String aa = visitTime + "  %s天%s晚";
                        stay = String.format(aa, (groupVo.prodPackageGroupLineVo.travelDays + ""), (groupVo.prodPackageGroupLineVo.stayDays + ""));
                    }
                    goodsInfo.setText(stay);
                    // 线路详情
                    llContainer.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Without a tour URL the tap only records the click. The title stays
                            // empty for a category outside the three named ones.
                            if (StringUtils.isNotEmpty(detailVo.tourUrl)) {
                                Intent intent = new Intent();
                                intent.putExtra("url", detailVo.tourUrl);
                                String title = "";
                                if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {
                                    title = "当地游详情";
                                } else if (EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)) {
                                    title = "跟团游详情";
                                } else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)) {
                                    title = "自由行详情";
                                }
                                intent.putExtra("title", title);
                                intent.putExtra("isShowActionBar", true);
                                intent.putExtra("isShowCloseView", false);
                                SchemaRouter.openSchemaWithIntent(fragment.getActivity(),
                                        "hybrid/WebViewActivity", intent);
                                fragment.getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    List<ProductBranchBaseVo> branchVoList = detailVo.productBranchList;
                    if (branchVoList == null || branchVoList.size() < 1) {
                        // Skips only this line. A line without branches gets no date grid or
                        // params, while later lines are still bound.
                        continue;
                    }
                    // Only the first branch's product name labels the row.
                    tvLineInfo.setText(branchVoList.get(0).productName);
                    List<DateVo> dateViews = new ArrayList<>(); // 显示的日期集合
                    List<String> selectPriceDateList = new ArrayList<>(); // 有价格的日期集合
                    // 当地游取有价格的日期
                    if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {
                        // For local tours the grid lists every priced date from the utility, and
                        // the first of them becomes defaultDate for the end date below and for
                        // later lines.
                        selectPriceDateList = HolidayOrderUtils.getSelectPriceDates(detailVo);
                        if (selectPriceDateList != null && selectPriceDateList.size() > 0) {
                            // 更新日期
                            defaultDate = selectPriceDateList.get(0);
                        }
                    } else { // 其他单日期，日期来自自身
                        // Other categories show a single cell holding the line's own date.
                        selectPriceDateList.add(visitTime);
                    }
                    if (CollectionUtils.isNotEmpty(selectPriceDateList)) {
                        int dateSize = selectPriceDateList.size();
                        for (int j = 0; j < dateSize; j++) {
                            DateVo vo = new DateVo();
                            vo.date = selectPriceDateList.get(j);
                            // 选中默认
                            if (StringUtils.nullToEmpty(visitTime).equals(selectPriceDateList.get(j))) {
                                vo.isCheck = true;
                                selectedDates.put(i, selectPriceDateList.get(j));
                            } else {
                                vo.isCheck = false;
                            }
                            dateViews.add(vo);
                        }
                        // 日期间距
                        if (dateViews.size() > 4) {
                            wrapGridView.setVerticalSpacing(DisplayUtils.dp2px(10));
                        } else {
                            wrapGridView.setVerticalSpacing(0);
                        }
                        // The adapter receives the line index plus this row's day-label and stay
                        // views, so a later pick can update them without rebinding.
                        wrapGridView.setAdapter(new DateAdapter(dateViews, detailVo, index, tvStayStatus, goodsInfo, dayLabels));
                    }
                    String endDate = "";
                    if (groupVo != null) {
                        endDate = groupVo.getEndDay();
                    }
                    if (StringUtils.isEmpty(endDate)) { // 商品日期不存在，取套餐日期
                        endDate = defaultDate;
                    }
                    // Params are built only for lines that reach this point, that is, lines with a
                    // product, a row and at least one branch.
                    fillParams(productId, visitTime, endDate, detailVo, i);
                }
            }
        }
    }

    /**
     * Returns the live map, so later date picks and onActivityResult change what callers see
     * through a reference they already hold.
     */
    @Override
    public Map<String, Params> getParams() {
        return paramsMap;
    }

    /**
     * 组装参数
     *
     * @param productId
     * @param visitTime 入住时间
     * @param detailVo  商品
     * @param index     线路所在序号
     */
    private void fillParams(int productId, String visitTime, String endDate, ProdPackageDetailVo detailVo, int index) {
        // Without a goods id there is no key to store under, so nothing is added.
        if (detailVo == null || detailVo.getSuppGoodsId() == null) {
            return;
        }
        // Writes onto the product object itself, so the list it came from, packageDetails or the
        // returned list, carries these values too.
        detailVo.itemRelationvo = "PACK";
        detailVo.categoryId = categoryId; // 品类
        // The line at index 2 with goods id G maps to "2_G"; the same goods on another line gets
        // its own Params.
        String key = index + "_" + detailVo.getSuppGoodsId();
        Params params = paramsMap.get(key);
        // An existing entry is reused and only its dates, counts and local prices are overwritten
        // below; groupType is set only when the entry is first created.
        if (params == null) {
            params = new Params(productId, detailVo);
            paramsMap.put(key, params);
            params.setGroupType(groupType);
        }
        // An empty visit date falls back to the current defaultDate, which bindLines may already
        // have changed.
        if (StringUtils.isEmpty(visitTime)) {
            visitTime = defaultDate;
        }
        // 当地游取首个时间价格
        if (fragment.isInboundLine()) {
            if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {
                if (CollectionUtils.isNotEmpty(detailVo.productBranchList)) {
                    if (CollectionUtils.isNotEmpty(detailVo.productBranchList.get(0).goodsBaseVoList)) {
                        if (CollectionUtils.isNotEmpty(detailVo.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsBaseTimePriceVoList)) {
                            try {
                                params.adultAmt = Long.valueOf(StringUtils.parseAmount(detailVo.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsBaseTimePriceVoList.get(0).auditPrice + ""));
                            } catch (Exception e) {
                            }
                            try {
                                params.childAmt = Long.valueOf(StringUtils.parseAmount(detailVo.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsBaseTimePriceVoList.get(0).childPrice + ""));
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
        // Counts come from the values captured at construction; 2 adults and 1 child give a count
        // of 3.
        params.setAdultQuantitie(adultNum);
        params.setChildQuantitie(childNum);
        params.setCount(adultNum + childNum);
        params.setVisitDate(visitTime);
        params.setEndDate(endDate); // 离港日期
    }

    /**
     * 返回数据处理
     */
    @Override
    public void onActivityResult(int requestCode2, int resultCode, Intent data) {
        // Any other request code or a non-OK result is ignored.
        if (requestCode2 == requestCode && resultCode == Activity.RESULT_OK) {
            // Cleared before rebinding so params for swapped-out goods are not submitted; if the
            // result has no product list, bindLines builds nothing and the map stays empty when
            // the price is requested.
            paramsMap.clear(); // 清空数据
            List<ProdPackageDetailVo> detailVoList = (List<ProdPackageDetailVo>) data.getSerializableExtra("detailVoList");
            List<String> priceList = (List<String>) data.getSerializableExtra("priceList");
            List<String> dates = new ArrayList<>();
            // 遍历视图，更新日期
            if (detailVoList != null) {
                int size = detailVoList.size();
                for (int i = 0; i < size; i++) {
                    // 按上次选择的日期保留，未选则沿用当前日期
                    String date = selectedDates.get(i);
                    // The size check covers a returned list longer than the current dates; such a
                    // line with no picked date gets a null date.
                    if (StringUtils.isEmpty(date) && i < currentDates.size()) {
                        date = currentDates.get(i);
                    }
                    if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {
                        // 当地游可更换商品，需要校验日期
                        List<String> selectPriceDates = HolidayOrderUtils.getSelectPriceDates(detailVoList.get(i));
                        if (CollectionUtils.isNotEmpty(selectPriceDates)) { // 当地游有日期
                            if (!selectPriceDates.contains(date)) { // 当前日期不可用
                                date = selectPriceDates.get(0); // 取第一个
                            }
                        }
                    }
                    dates.add(date);
                }
            }
            bindLines(detailVoList, dates, priceList);
            // Called after rebinding, so the new params are already in paramsMap when the fragment
            // is asked for a price.
            fragment.requestPrice();
        }
    }

    /**
     * Grid adapter for one line's dates. The position field is the line index used for
     * selectedDates, stayLabels and params, while getView's index is the cell index.
     */
    class DateAdapter extends BaseAdapter {
        public List<DateVo> dates;
        public ProdPackageDetailVo detailVo;
        private int position;
        /**
         * dateView receives the day label and stayView the date with days and nights, matching the
         * tvStay and goods-info views passed in by bindLines.
         */
        private TextView dateView;
        private TextView stayView;
        /**
         * The same list object as dayLabels, so writes here show up in the next change-activity
         * launch.
         */
        private List<String> stayLabels;

        public DateAdapter(List<DateVo> dates, ProdPackageDetailVo detailVo, int position, TextView dateView, TextView stayView, List<String> stayLabels) {
            this.dates = dates;
            this.detailVo = detailVo;
            this.position = position;
            this.dateView = dateView;
            this.stayView = stayView;
            this.stayLabels = stayLabels;
        }

        @Override
        public int getCount() {
            if (dates == null) {
                return 0;
            }
            // At most eight cells are shown; with 12 dates getCount is 8 and cell 7 becomes the
            // more-dates entry.
            return dates.size() <= 8 ? dates.size() : 8;
        }

        @Override
        public Object getItem(int position) {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            // A recycled cell keeps its date TextView in the tag, so the lookup runs only when a
            // cell is first inflated.
            DateViewHolder holder = null;
            if (convertView == null) {
                holder = new DateViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.holiday_order_date_item_normal, parent, false);
                holder.dateText = (TextView) convertView.findViewById(R.id.tvDate);
                convertView.setTag(holder);
            } else {
                holder = (DateViewHolder) convertView.getTag();
            }
            final DateVo dateVo = dates.get(index);
            // 只有大于8个且位置是7的时候多个日子
            if (index == 7 && dates.size() > 8) {
                // 当前选中的日期
                String currentDate = selectedDates.get(position);
                if(StringUtils.isNotEmpty(currentDate)) {
                    // 检测是不是在前7个里面
                    boolean isShow = false;
                    // Only the first seven cells show plain dates, so a selection among them
                    // leaves cell 7 as the neutral more-dates entry; otherwise cell 7 shows the
                    // selected date with an arrow in the checked style.
                    for(int i = 0; i < 7; i++) {
                        if(dates.get(i).date.equals(currentDate)) {
                            isShow = true;
                            break;
                        }
                    }
                    if(isShow) { // 包含在其中
                        holder.dateText.setText("更多日期");
                        TextViewUtils.setTextSize(holder.dateText, 10);
                        holder.dateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                        holder.dateText.setTextColor(context.getResources().getColor(R.color.color_666666));
                    } else {
                        String temp = "";
                        if(currentDate.length() > 6) {
                            // Dates longer than six characters drop their first five characters,
                            // the same trimming the plain cells use.
                            temp = currentDate.substring(5) + " >";
                        } else {
                            temp = currentDate + " >";
                        }
                        holder.dateText.setText(temp);
                        TextViewUtils.setTextSize(holder.dateText, 10);
                        holder.dateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                        holder.dateText.setTextColor(context.getResources().getColor(R.color.color_d30775));
                    }
                } else {
                    // With nothing selected for this line the cell shows the neutral more-dates
                    // label.
                    holder.dateText.setText("更多日期");
                    TextViewUtils.setTextSize(holder.dateText, 10);
                    holder.dateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
            } else {
                if (dateVo.date.length() > 6) {
                    holder.dateText.setText(dateVo.date.substring(5));
                } else {
                    holder.dateText.setText(dateVo.date);
                }
                TextViewUtils.setTextSize(holder.dateText, 15);
                // isCheck, set by bindLines or by a tap, picks the checked or normal style.
                if (dateVo.isCheck) {
                    holder.dateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.color_d30775));
                } else {
                    holder.dateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
            }
            holder.dateText.setOnClickListener(new View.OnClickListener() {
                @Override
				@SensorsDataInstrumented
                public void onClick(View v) {
                    // The same test as in getView decides whether this cell opens the wheel of
                    // dates or selects its own date.
                    if (index == 7 && dates.size() > 8) {
                        // 底部弹出
                        WheelSelectorDialog dialog = new WheelSelectorDialog((LvmmBaseActivity) context, HolidayOrderUtils.getSelectPriceDates(detailVo)) {
                            @Override
                            public void onItemSelected(String item) {
                                // 日期没变
                                String date = StringUtils.nullToEmpty(selectedDates.get(position));
                                // Picking the date already stored for this line changes nothing.
                                if (date.equals(item)) {
                                    return;
                                }
                                // 选中的日期标红
                                for (DateVo dateVo : dates) {
                                    // The checked flag may land on a date past cell 7, which is
                                    // not drawn; cell 7 then shows the picked date instead.
                                    if (item.equals(dateVo.date)) {
                                        dateVo.isCheck = true;
                                    } else {
                                        dateVo.isCheck = false;
                                    }
                                }
                                //endDate，这里需要重新设置参数的辅助变量：endDate，取商品的离港日期
                                String endDate = "";
                                // The end date follows the same rule as in bindLines: the group's
                                // end day, else defaultDate.
                                ProdPackageGroupVo groupVo = packageData.packageDataList.get(position);
                                if (groupVo != null) {
                                    endDate = groupVo.getEndDay();
                                }
                                if (StringUtils.isEmpty(endDate)) { // 商品日期不存在，取套餐日期
                                    endDate = defaultDate;
                                }
                                // Params are updated before requestPrice so the new date is
                                // already in paramsMap, and selectedDates is written after it.
                                fillParams(HolidayPackageOrderHelper.this.productId, item, endDate, detailVo, position);
                                fragment.requestPrice(); // 总价
                                selectedDates.put(position, item);
                                // 重置几日游
                                long currentDay = DateUtils.daysBetween(fragment.getVisitDate(), item, null);
                                String string = "第" + (currentDay + 1) + "天";
                                dateView.setText(string);
                                // Writes into the shared dayLabels list so the change activity
                                // receives the new label.
                                stayLabels.set(position, string);
                                // 重置几天几晚
                                String stay = "";
                                if (groupVo != null && groupVo.prodPackageGroupLineVo != null) {
                                    String aa = item + "  %s天%s晚";
                                    stay = String.format(aa, (groupVo.prodPackageGroupLineVo.travelDays + ""), (groupVo.prodPackageGroupLineVo.stayDays + ""));
                                }
                                stayView.setText(stay);
                                // 更新视图
                                DateAdapter.this.notifyDataSetChanged();
                            }
                        };
                        // Selection happens later in onItemSelected; this tap only opens the
                        // dialog.
                        dialog.showAtBottom(v);
                    } else {
                        // 日期没变
                        String date = StringUtils.nullToEmpty(selectedDates.get(position));
                        // Re-tapping the checked date only records the click.
                        if (date.equals(dateVo.date)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // 位置不是7，或个数没有超过8个的时候选中的日期标红
                        date = dateVo.date;
                        // Every cell is cleared before the tapped one is checked, so each line has
                        // one checked date at most.
                        for (DateVo dateVo : dates) {
                            dateVo.isCheck = false;
                        }
                        dateVo.isCheck = true;
                        //endDate，这里需要重新设置参数的辅助变量：endDate，取商品的离港日期
                        String endDate = "";
                        ProdPackageGroupVo groupVo = packageData.packageDataList.get(position);
                        if (groupVo != null) {
                            endDate = groupVo.getEndDay();
                        }
                        if (StringUtils.isEmpty(endDate)) { // 商品日期不存在，取套餐日期
                            endDate = defaultDate;
                        }
                        // Same sequence as the wheel path: params, price request, stored date,
                        // then the day label and the stay text.
                        fillParams(HolidayPackageOrderHelper.this.productId, date, endDate, detailVo, position);
                        fragment.requestPrice(); // 总价
                        selectedDates.put(position, date);
                        // 重置几日游
                        long currentDay = DateUtils.daysBetween(fragment.getVisitDate(), date, null);
                        String string = "第" + (currentDay + 1) + "天";
                        dateView.setText(string);
                        stayLabels.set(position, string);
                        // 重置几天几晚
                        String stay = "";
                        if (groupVo != null && groupVo.prodPackageGroupLineVo != null) {
                            String aa = date + "  %s天%s晚";
                            stay = String.format(aa, (groupVo.prodPackageGroupLineVo.travelDays + ""), (groupVo.prodPackageGroupLineVo.stayDays + ""));
                        }
                        stayView.setText(stay);
                        // 更新视图
                        DateAdapter.this.notifyDataSetChanged();
                    }
                    // Reached by both branches, after the dialog is shown or a date is applied.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return convertView;
        }

        /**
         * Caches the single date TextView of a grid cell.
         */
        class DateViewHolder {
            TextView dateText;
        }
    }

}
