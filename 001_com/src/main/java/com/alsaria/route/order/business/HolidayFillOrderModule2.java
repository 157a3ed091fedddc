/*
 * Builds the order-form block for one package group and keeps the booking parameters that the
 * fragment later collects. getView2 adds one row per group entry, picks that entry's first detail,
 * stores a baseline price, and calls initView to fill the row. initView wires the date picker, the
 * quantity stepper and the switch-item row, and saves Params into paramGroups under
 * "position_goodsId". Date picks, stepper clicks and results from HolidayChangeTicketActivity
 * (request 1449) rewrite those Params and then make the fragment reload. Shared state carries a
 * change across calls: selectedDates and priceMap per row, plus itemView, currentPosition and
 * currentDetail for the row being changed.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.PackageData;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.activity.HolidayChangeTicketActivity;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.alsaria.route.order.view.WheelSelectorDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only initView and the stepper fill paramGroups, so getParams and getMaxCount return nothing
 * until getView2 has run.
 */
public class HolidayFillOrderModule2 implements OrderItem {

    private HolidayFillOrderFragment fragment;
    private Context context;
    /**
     * This is the fragment's visit date at construction. It is the fallback in getCurrentDate and
     * the argument to dto.getStartDay when a row has no stored date.
     */
    private String defaultDate;
    private PackageData packageData;
    /**
     * Keyed by row position. A row's flag is true when any recommended goods of its first branch
     * has goodsType EXPRESSTYPE_DISPLAY; hasExpressTicket ORs the flags.
     */
    private Map<Integer, Boolean> expressFlags = new HashMap<>();
    //切换预定项后的默认价格
    private String defaultPrice = "";

    // 日期选择器对话框
    private WheelSelectorDialog datePicker = null;

    /**
     * Holds the Params list for one row and goods key. count and detail are used only to build new
     * Params in paramAt.
     */
    private class SelectedParamsGroup {

        public SelectedParamsGroup(int count, ProdPackageDetailVo selectedSupp) {
            this.count = count;
            this.detail = selectedSupp;
            params = new ArrayList<Params>();

        }

        /**
         * Any index outside the list, including a negative one, appends a new Params at the end
         * instead of at i. Callers must therefore walk i upward from 0 for indexes to line up: on
         * an empty list, paramAt(2) creates the entry at index 0.
         */
        public Params paramAt(int i) {
            if ((i >= params.size()) || (i < 0)) {
                Params newParam = new Params(count, detail);
                params.add(newParam);

                return newParam;
            }
            return params.get(i);
        }

        /**
         * Read directly by the date listener, getParams and getMaxCount.
         */
        public List<Params> params = null;
        private int count = 0;
        private ProdPackageDetailVo detail = null;
    }

    /**
     * Compared with the CHANGE and UPDATE codes to drop the minimum quantity to 0. It must be
     * non-null there, because equals is called on it.
     */
    private String groupType;
    /**
     * The three counts are copied once here, so later changes in the fragment are not seen by this
     * instance.
     */
    private int adultNum;
    private int childNum;
    private int productNum;

    /**
     * The key is the row position, an underscore and the goods id, so each row keeps its own entry
     * even when two rows share goods.
     */
    private Map<String, SelectedParamsGroup> paramGroups = new HashMap<>();
    /**
     * Baseline price per row, from the first detail at its default ticket number. showPriceDiff
     * unboxes the entry, so it must be stored before initView runs for that position.
     */
    private Map<Integer, Double> priceMap = new HashMap<>();

    /**
     * The context is the fragment's activity. Later it is cast to LvmmBaseActivity to open the
     * dialog and to start the change activity.
     */
    public HolidayFillOrderModule2(HolidayFillOrderFragment lvmmBaseFragment,
                                   PackageData packageData) {
        this.fragment = lvmmBaseFragment;
        context = lvmmBaseFragment.getActivity();
        this.packageData = packageData;
        this.groupType = packageData.groupType;
        adultNum = lvmmBaseFragment.getAdultNum();
        childNum = lvmmBaseFragment.getChildNum();
        productNum = lvmmBaseFragment.getProductNum();
        defaultDate = lvmmBaseFragment.getVisitDate();
    }

    /**
     * Returns the inflated module with one child row per group entry. Callers also keep priceMap,
     * selectedDates and paramGroups as side effects.
     */
    @Override
    public View getView2() {
        // 获取视图
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(
                R.layout.holiday_fill_order_module_layout, null);

        LinearLayout moduleLayout = (LinearLayout) rootView
                .findViewById(R.id.module_update_layout);
        TextView nameView = (TextView) rootView
                .findViewById(R.id.module_update_module_name);

        nameView.setText(packageData.groupName);
        final List<ProdPackageGroupVo> datas = packageData.packageDataList;
        // 不判空会导致空指针异常
        if (datas == null) return rootView;

        for (int i = 0; i < datas.size(); i++) {
            final ProdPackageGroupVo dto = datas.get(i);
            // A null entry ends the build and returns null instead of the root view, so rows
            // already added are not returned either.
            if (dto == null) {
                return null;
            }
            // 单项布局
            View view = LayoutInflater.from(context).inflate(
                    R.layout.holiday_fill_order_module_item_choose, null);
            final View po = view;
            final int position = i;
            final List<ProdPackageDetailVo> details = dto.prodPackageDetails;
            // Entries without details still get a row, but initView never runs for it, so it keeps
            // the layout defaults.
            if (details != null && details.size() > 0) {
                ProdPackageDetailVo detail = details.get(0);
                // 默认选择第一个商品
                currentDetail = detail;

                // After the loop, currentDetail is the first detail of the last row that had
                // details.
                int defaultTicketNum;
                if (detail.productBranchList != null
                        && detail.productBranchList.size() > 0
                        && detail.productBranchList.get(0).recommendBaseVoList != null
                        && detail.productBranchList.get(0).recommendBaseVoList
                        .size() > 0) {
                    // The default quantity is the minQuantity of the first recommended goods, cast
                    // to int, or 0 when there are none.
                    defaultTicketNum = (int) detail.productBranchList.get(0).recommendBaseVoList
                            .get(0).minQuantity;
                } else {
                    defaultTicketNum = 0;
                }

                // 默认价格
                double price = getSelectedPrice(detail, defaultTicketNum);

                // Example: if selectPriceMap maps "2" to "15000" and the default quantity is 2,
                // the baseline stored for this row is 150.0.
                priceMap.put(i, price);
                // A count of 0 tells initView to work out the quantity itself rather than take an
                // override.
                initView(po, dto, detail, position, 0);
            }

            // 设置分割线
            if (i == datas.size() - 1) {
                // The divider is hidden only under the last row.
                view.findViewById(R.id.line).setVisibility(View.GONE);
            }

            moduleLayout.addView(view);
        }

        return rootView;
    }

    // 编辑或者改签委托的项目
    private ProdPackageDetailVo currentDetail;
    private int currentPosition;
    // 点击改签时的单项视图
    private View itemView;

    /**
     * Fills one row for the given detail. getView2 calls it with count 0, and onActivityResult
     * calls it again on the same view with the count returned from the change screen. Each call
     * replaces the listeners and rewrites this row's Params.
     */
    private void initView(final View view, final ProdPackageGroupVo dto,
                          final ProdPackageDetailVo detail, final int position,
                          int count) {
        AppLogger.logInfo("initView position is:" + position);
        TextView name = (TextView) view
                .findViewById(R.id.module_layout_name);

        TextView date_airport = (TextView) view
                .findViewById(R.id.module_layout_tv1);

        View date_selector = (View) view
                .findViewById(R.id.date_selector);
        date_selector.setVisibility(View.VISIBLE);

        final TextView startDate = (TextView) view
                .findViewById(R.id.module_layout_tv2);
        TextView days = (TextView) view
                .findViewById(R.id.module_layout_tv3);
        final TextView priceDiff = (TextView) view
                .findViewById(R.id.module_layout_tv_price);
        TextView product_detail = (TextView) view
                .findViewById(R.id.product_detail);
        final TextView change_text = (TextView) view
                .findViewById(R.id.change_text);

        // Around-line orders clear the change label text.
        if (fragment.isAroundLine()) {
            change_text.setText("");
        }
        // 保存取消策略
        cancelStrategy = "";
        // The shared cancelStrategy field is reset first, so a detail without a strategy does not
        // show the previous row's text. Around products read it from recommended goods; all others
        // read it from goodsBaseVoList.
        if (fragment.isShowCancelStrategy() &&
                detail.productBranchList != null && detail.productBranchList.size() > 0) {
            if (fragment.isAroundProduct()) {
                if (detail.productBranchList.get(0) != null
                        && detail.productBranchList.get(0).recommendBaseVoList != null
                        && detail.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                    cancelStrategy = detail.productBranchList.get(0).recommendBaseVoList.get(0).cancelStrategyContent;
                }
            } else {
                if (detail.productBranchList.get(0) != null
                        && detail.productBranchList.get(0).goodsBaseVoList != null
                        && detail.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                    cancelStrategy = detail.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent;
                }
            }
        }

        product_detail.setVisibility(View.VISIBLE);
        // The detail link passes 3 for the single-ticket category and 4 for every other category,
        // together with the goods id and the strategy captured above.
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(dto.categoryId)) {
            product_detail.setOnClickListener(new HotelBranchClickListener(
                    3,
                    detail.getSuppGoodsId(), null, cancelStrategy, fragment.getActivity()));
        } else {
            product_detail.setOnClickListener(new HotelBranchClickListener(
                    4,
                    detail.getSuppGoodsId(), null, cancelStrategy, fragment.getActivity()));
        }

        final TextView productNumTv = (TextView) view
                .findViewById(R.id.product_count);
        // Starts as adults plus children. Combined-ticket goods replace it below with the ticket
        // count.
        productNumTv.setText((adultNum + childNum) + "");

        // 不管改签或者退签，可以修改张数
        View produce_layout = (View) view.findViewById(R.id.produce_layout);
        final ImageView produce_number_minus = (ImageView) view
                .findViewById(R.id.produce_number_minus);
        final ImageView produce_number_plus = (ImageView) view
                .findViewById(R.id.produce_number_plus);
        final TextView produce_number = (TextView) view
                .findViewById(R.id.produce_number);
        final TextView cancelStrategyTv = (TextView) view
                .findViewById(R.id.tvCancelStrategy);

        // Despite the variable name, this holds the fragment's source string. The stepper row is
        // shown only for around-line orders whose source is non-empty and is not
        // "from_group_holiday".
        String categoryId = this.fragment.getFromSource();
        if (this.fragment.isAroundLine() && !StringUtils.isEmpty(categoryId)
                && !categoryId.equals("from_group_holiday")) {
            produce_layout.setVisibility(View.VISIBLE);
        }
        String date = "";
        // selectedDates outlives this call, so a row rebuilt by initView keeps the date the user
        // picked.
        date = selectedDates.get(position);
        final List<String> dates = HolidayOrderUtils.getSelectPriceDates(detail);
        // The fallback is the group's start day from defaultDate, replaced by the first selectable
        // price date when the list has any.
        if (StringUtils.isEmpty(date)) {
            // 选择日期为空时使用默认日期
            date = dto.getStartDay(defaultDate);
            if (dates != null && dates.size() > 0) {
                date = dates.get(0);
            }
            selectedDates.put(position, date);
        }

        startDate.setText(date);

        startDate.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(final View v) {

                // The dialog offers only the dates from getSelectPriceDates, and a new dialog is
                // created on each click.
                datePicker = new WheelSelectorDialog((LvmmBaseActivity)context, dates) {
                    @Override
                    public void onItemSelected(String value) {
                        ((TextView) v).setText("" + value);
                        // The lookup uses the detail bound when the row was filled. If no Params
                        // were saved under that key (every per-goods count was 0), the pick
                        // changes only the text and triggers no reload.
                        SelectedParamsGroup group = paramGroups.get(position + "_" + detail.getSuppGoodsId());

                        if (group != null && !(TextUtils.isEmpty(value))) {
                            selectedDates.put(position, value);
                            for (final Params params : group.params) {
                                // 先更新日期，在重新初始化
                                params.setVisitDate(value);
                            }
                            // Reload runs after every Params of the row carries the new date, so
                            // the fragment reads consistent dates.
                            HolidayFillOrderModule2.this.fragment.reload();
                        }
                    }
                };
                datePicker.showAtBottom(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        selectedDates.put(position, date);

        // The rest of the setup needs at least one branch. Without one, the name, days, stepper
        // and change row keep their layout state.
        if (detail.productBranchList != null && detail.productBranchList.size() >= 1) {
            if (fragment.isShowCancelStrategy()) {
                ProductBranchBaseVo data = detail.productBranchList.get(0);
                if (fragment.isAroundProduct()) {
                    if (data.recommendBaseVoList != null && data.recommendBaseVoList.size() > 0) {
                        cancelStrategyTv.setText(data.recommendBaseVoList.get(0).cancelStrategyType);
                    }
                } else {
                    if (data.goodsBaseVoList != null && data.goodsBaseVoList.size() > 0) {
                        cancelStrategyTv.setText(data.goodsBaseVoList.get(0).cancelStrategyType);
                    }
                }
            }

            // The group's category is copied onto the detail before it is used and before the
            // detail is handed on.
            detail.categoryId = dto.categoryId;
            LinearLayout changeLayout = (LinearLayout) view
                    .findViewById(R.id.module_layout_change);

            // With one detail or none there is nothing to switch to, so the change row is hidden.
            if (!(dto != null && dto.prodPackageDetails != null && dto.prodPackageDetails
                    .size() > 1)) {
                changeLayout.setVisibility(View.GONE);
            }

            // Later rows' initView calls overwrite the shared cancelStrategy field, so this row's
            // value is captured here for the click.
            final String itemCancelStrategy = cancelStrategy;
            changeLayout.setOnClickListener(new View.OnClickListener() {

                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Both tracking calls run on every click, and each checks the package category
                    // itself.
                    trackSingleTicketChange();
                    trackOtherTicketChange();
                    // These three fields mark the row being changed. onActivityResult depends on
                    // them, so only the most recently clicked row can receive a result.
                    itemView = view;
                    currentPosition = position;
                    AppLogger.logInfo("currentClickPosition is:" + position);
                    currentDetail = detail;
                    Intent intent = new Intent(context,
                            HolidayChangeTicketActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("flatGroup", dto);
                    bundle.putString("groupType", groupType);
                    // Long.parseLong needs a numeric goods id; a non-numeric id throws here before
                    // the activity starts.
                    bundle.putLong("id", Long.parseLong(detail.getSuppGoodsId()));
                    // currentPosition was just set, so getCurrentDate returns this row's date.
                    bundle.putString("currentDate", getCurrentDate());
                    bundle.putString("", defaultDate);
                    bundle.putInt("adultNum", adultNum);
                    bundle.putInt("childNum", childNum);
                    bundle.putInt("productNum", productNum);
                    // The count is sent as the stepper's displayed text, and onActivityResult
                    // parses the returned value back into an int.
                    bundle.putString("count", produce_number.getText()
                            .toString());

                    AppLogger.logInfo("click count is:"
                            + produce_number.getText().toString());
                    bundle.putBoolean("isCombHotelFlag",
                            fragment.isCombHotel());
                    bundle.putString("from",
                            fragment.getFromSource());
                    bundle.putLong("CATEGORYID", packageData.categoryId);
                    // 取消措施
                    bundle.putString("cancelStrategyContent",
                            itemCancelStrategy);
                    intent.putExtra("bundle", bundle);
                    LvmmBaseActivity activity = (LvmmBaseActivity) context;
                    AppLogger.logInfo("activity is:" + activity);
                    // Request code 1449 must match the check at the top of onActivityResult.
                    activity.startActivityForResult(
                            intent,
                            1449);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            final List<ProdPackageDetailVo> details = dto.prodPackageDetails;
            // 不判空会导致空指针异常
            if (details == null || details.size() <= 0) return;

            // The title and subtitle always come from the first branch.
            name.setText(detail.productBranchList.get(0).productName);
            date_airport.setText(detail.productBranchList.get(0).branchName);

            String day = "1";
            if (detail.productBranchList.get(0).recommendBaseVoList != null
                    && detail.productBranchList.get(0).recommendBaseVoList
                    .size() > 0) {
                String dayStr = detail.productBranchList.get(0).recommendBaseVoList
                        .get(0).certValidDay;
                // Days come from certValidDay. An empty value or "0" shows as "1".
                day = (StringUtils.isEmpty(dayStr) || dayStr.equals("0")) ? "1" : dayStr;

                // 获取快递标记
                boolean hasExpress = false;
                // The scan stops at the first goods marked for express delivery.
                for (int i = 0; i < detail.productBranchList.get(0).recommendBaseVoList
                        .size(); i++) {
                    String goodsType = detail.productBranchList.get(0).recommendBaseVoList
                            .get(i).goodsType;
                    if (!StringUtils.isEmpty(goodsType)
                            && goodsType.equals("EXPRESSTYPE_DISPLAY")) {
                        hasExpress = true;
                        break;
                    }
                }

                GoodsBaseVo recommendBaseVo = detail.productBranchList.get(0).recommendBaseVoList
                        .get(0);
                // The detail's goods id is replaced with the first recommended goods id. The
                // paramGroups key and the id sent to the change screen use this value from now on.
                detail.suppGoodsId = recommendBaseVo.suppGoodsId;

                // When the group has no end day, this uses the date stored for currentPosition, or
                // defaultDate.
                String endDate = dto.getEndDay();
                if (StringUtils.isEmpty(endDate)) {
                    endDate = getCurrentDate();
                }

                int runDate;

                // Gives the number of units the party fills, using adults when the goods counts
                // adults and children otherwise. Example: 4 adults and adult 2 give 2. If both
                // adult and child are 0, the integer division throws ArithmeticException.
                if (recommendBaseVo.adult > 0) {

                    runDate = adultNum / recommendBaseVo.adult;
                } else {
                    runDate = childNum / recommendBaseVo.child;
                }

                int ticketCount;
                // A positive count from the change screen overrides both the around-line runDate
                // and getTicketCount.
                ticketCount = fragment.isAroundLine() ? runDate : getTicketCount(recommendBaseVo);
                if (count > 0) {
                    ticketCount = count;
                }

                // For combined goods (more than one person per unit), the count field shows units
                // instead of people.
                if (recommendBaseVo.adult + recommendBaseVo.child > 1) {
                    productNumTv.setText("" + ticketCount);
                }

                // 价格显示差价或者原价
                updateCount(position, ticketCount, produce_number, priceDiff,
                        detail);

                // Each listener gets the opposite icon now and takes its own icon on first click.
                // The date and end date are fixed at bind time, and isPlus is 0 for plus and 1 for
                // minus.
                produce_number_plus.setOnClickListener(new QuantityStepperListener(priceDiff, produce_number_minus, produce_number, 0, date, endDate, detail, position));

                produce_number_minus.setOnClickListener(new QuantityStepperListener(priceDiff, produce_number_plus, produce_number, 1, date, endDate, detail, position));

                // The icons are set for the starting quantity so the bounds show before any click.
                updateStepperIcons(produce_number_plus,
                        produce_number_minus, ticketCount, detail);


                // 初始化
                for (int i = 0; i < detail.productBranchList.get(0).recommendBaseVoList
                        .size(); i++) {
                    // Each recommended goods is saved at its own index with its own unit count.
                    // Example: 3 adults and adult 2 give 1; a child-only goods with no children
                    // gives 0 and is skipped. A skip makes the next paramAt append one slot
                    // earlier.
                    GoodsBaseVo recommendBaseVoeach = detail.productBranchList
                            .get(0).recommendBaseVoList.get(i);
                    int runDateeach = 1;

                    if (recommendBaseVoeach.adult > 0) {
                        runDateeach = adultNum / recommendBaseVoeach.adult;
                    } else {
                        runDateeach = childNum / recommendBaseVoeach.child;
                    }
                    if (runDateeach > 0) {
                        saveParams(position, i, date, endDate, detail,
                                runDateeach, recommendBaseVoeach);
                    }
                }
                // The flag is written for every row with recommended goods, so rebuilding a row
                // can turn it off.
                expressFlags.put(position, hasExpress);
            }
            days.setText(day + "");
            // This overwrites the difference that updateCount set with defaultPrice, which stays
            // empty until a change result supplies one.
            priceDiff.setText(defaultPrice);
            // For around-line orders the days field is hidden, and the price field shows the day
            // count in grey instead.
            if (this.fragment.isAroundLine()) {
                if (StringUtils.isEmpty(categoryId)
                        || categoryId.equals("from_group_holiday")) {
                    days.setVisibility(View.GONE);
                } else {
                    days.setVisibility(View.GONE);
                    productNumTv.setVisibility(View.GONE);
                }
                priceDiff.setText(day + "");
                priceDiff.setTextColor(fragment.getResources()
                        .getColor(R.color.color_999999));
            }
        }
    }

    /**
     * Shows the price difference first, then the count, for the same quantity.
     */
    private void updateCount(int position, int count, TextView produce_number,
                             TextView priceDiff, final ProdPackageDetailVo detail) {
        int position_temp = position;
        showPriceDiff(count, detail, priceDiff, position_temp);
        AppLogger.logInfo("fill order count is:" + count);
        produce_number.setText("" + count);
    }

    /**
     * Does nothing for around-line orders. Otherwise it shows the signed difference from the row's
     * baseline, and a zero difference shows "+". Example: baseline 150 and a price of 200 at the
     * new count show "+" with 50 formatted by StringUtils.formatPrice.
     */
    private void showPriceDiff(int count, ProdPackageDetailVo detail,
                               TextView priceDiff, int position1) {
        if (fragment.isAroundLine()) {
            return;
        }
        int position = position1;
        double defaultPrice = priceMap.get(position);
        double selectedPrice = getSelectedPrice(detail, count);
        double diff = selectedPrice - defaultPrice;
        String sign;
        if (diff < 0) {
            sign = "-";
        } else {
            sign = "+";
        }
        priceDiff.setText(sign + "" + StringUtils.formatPrice(Math.abs(diff) + ""));
    }

    /**
     * 获取价格
     *
     * @param count
     * @return
     */
    private double getSelectedPrice(ProdPackageDetailVo detail, int count) {
        // Looks up the price string keyed by the count as text. A missing, empty or unparsable
        // value gives 0, and so does a null map, because its NullPointerException is caught.
        double price = 0;
        if (detail.productBranchList != null
                && detail.productBranchList.size() > 0) {
            Map<String, String> selectPriceMap = detail.productBranchList.get(0).selectPriceMap;
            try {
                String priceStr = selectPriceMap.get(count + "");
                if (!StringUtils.isEmpty(priceStr)) {
                    price = Double.parseDouble(priceStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stored prices are divided by 100, so "15000" becomes 150.0.
        return price /= 100;
    }

    /**
     * 获取当前对象的日期 getCurrentDate:
     *
     * @return: String
     */
    private String getCurrentDate() {
        // The date is taken for currentPosition, not for a row passed in, with defaultDate as the
        // fallback.
        String currentDate = "";
        currentDate = selectedDates.get(currentPosition);
        if (StringUtils.isEmpty(currentDate)) {
            currentDate = defaultDate;
        }
        return currentDate;
    }

    /**
     * 计算票数量
     *
     * @param recommendBaseVo
     * @return
     */
    private int getTicketCount(GoodsBaseVo recommendBaseVo) {

        // Around-line orders always count 1. Combined goods use productNum for combo-hotel orders,
        // or else people divided by people per unit, trying adults first. Single-person goods use
        // childNum when the goods counts children and adultNum otherwise. Example: adult 2, child
        // 1, 4 adults and no combo hotel give 2.
        if (fragment.isAroundLine()) {
            return 1;
        }
        int count = 0;
        if (recommendBaseVo.adult + recommendBaseVo.child > 1) {
            if (fragment.isCombHotel()) {
                count = productNum;
            } else {
                if (recommendBaseVo.adult > 0 && adultNum > 0) {
                    count = adultNum / recommendBaseVo.adult;
                } else if (recommendBaseVo.child > 0 && childNum > 0) {
                    count = childNum / recommendBaseVo.child;
                }
            }
        } else {
            if (recommendBaseVo.child > 0) {
                count = childNum;
            } else {
                count = adultNum;
            }
        }
        return count;
    }

    /**
     * Nothing is saved when the detail or its goods id is null, and the detail is marked with
     * itemRelationvo "PACK" on every save.
     */
    private void saveParams(int position, int i, String date, String endDate,
                            ProdPackageDetailVo detail, int count,
                            GoodsBaseVo recommendBaseVo) {
        AppLogger.logInfo("sestParamap position is:" + position + "  index is:"
                + i + " date is:" + date + " count is:" + count);
        if (detail != null && detail.getSuppGoodsId() != null) {
            detail.itemRelationvo = "PACK";
            String key = position + "_" + detail.getSuppGoodsId();

            SelectedParamsGroup group = paramGroups.get(key);
            if (group == null) {
                // The group's count and detail are set only when it is created, and later saves
                // change only the Params.
                group = new SelectedParamsGroup(count, detail);
                paramGroups.put(key, group);
            }

            // Slot i is reused on repeat saves, so the stepper and date updates overwrite entries
            // instead of adding new ones.
            Params params = group.paramAt(i);
            params.setChildQuantitie(recommendBaseVo.child);
            params.setAdultQuantitie(recommendBaseVo.adult);
            if (recommendBaseVo.adult + recommendBaseVo.child > 1) {
                // Combined-ticket goods get an empty comTicket value, and single-person goods
                // leave it untouched.
                params.setComTicket("");
            }
            params.setGoodsBaseVo(recommendBaseVo);
            params.setVisitDate(date);
            params.setEndDate(endDate);
            params.setGroupType(groupType);
            params.setCount(count);
        }
    }

    @Override
    public Map<String, Params> getParams() {
        Map<String, Params> result = new HashMap<String, Params>();
        for (SelectedParamsGroup group : paramGroups.values()) {
            for (Params params : group.params) {
                result.put(params.hashCode() + "", params);
            }
        }
        return result;
    }

    /**
     * Sums the counts per group, multiplying combined goods by people per unit, and returns the
     * largest group total. Example: count 2 of adult 2 plus child 1 gives 6, and one more single
     * Params of count 1 gives 7.
     */
    public int getMaxCount() {
        int maxCount = 0;
        if (paramGroups != null) {
            for (SelectedParamsGroup group : paramGroups.values()) {
                int total = 0;
                for (Params params : group.params) {
                    int q = params.getCount();
                    GoodsBaseVo goodsBaseVo = params.getGoodsBaseVo();
                    if (goodsBaseVo != null && goodsBaseVo.adult + goodsBaseVo.child > 1) {
                        q = q * (goodsBaseVo.adult + goodsBaseVo.child);
                    }
                    total += q;
                }
                maxCount = (total > maxCount) ? total : maxCount;
            }
        }
        return maxCount;
    }

    /**
     * 更改数量按钮是否可点
     *
     * @param runDate
     */
    private void updateStepperIcons(ImageView plus, ImageView minus, int runDate,
                                    ProdPackageDetailVo detail) {
        // The bounds come from the first recommended goods, or stay 0 when there are none, so the
        // plus icon then always shows the at-limit image. The detail must have at least one
        // branch.
        long max = 0;
        long min = 0;

        if (detail.productBranchList.get(0).recommendBaseVoList != null
                && detail.productBranchList.get(0).recommendBaseVoList
                .size() > 0) {
            max = detail.productBranchList.get(0).recommendBaseVoList
                    .get(0).maxQuantity;
            min = detail.productBranchList.get(0).recommendBaseVoList
                    .get(0).minQuantity;
        }
        AppLogger.logInfo("max is:" + max + "  count is:" + runDate);
        // For change and update orders the minus button may go down to 0, matching the stepper's
        // own rule.
        if (groupType.equals(EnumCategoryCodeType.CHANGE.getCode())
                || groupType.equals(EnumCategoryCodeType.UPDATE.getCode())) {
            min = 0;
        }
        if (runDate <= min) {
            minus.setImageResource(R.drawable.comm_minus_ic_normal);
        } else {
            minus.setImageResource(R.drawable.comm_minus_ic_pressed);
        }

        if (runDate >= max) {
            plus.setImageResource(R.drawable.comm_plus_icon);
        } else {
            plus.setImageResource(R.drawable.comm_plus_ic_pressed);
        }
    }

    // 点击+－
    class QuantityStepperListener implements View.OnClickListener {
        /**
         * Each instance holds both icons once it has been clicked, so updateStepperIcons can
         * redraw the pair after a change.
         */
        private ImageView plusIcon;
        private ImageView minusIcon;
        private ProdPackageDetailVo detail;
        private TextView countView;
        private TextView priceView;
        // 对象的日期
        private String date;
        // 对象的结束日期
        private String endDate;
        private int position;
        // 0 为加号，1 为减号
        private int isPlus;

        /**
         * Stores everything the click needs later, so the handler does not depend on the row's
         * local variables.
         */
        public QuantityStepperListener(TextView priceView, ImageView icon, TextView countView,
                                       int isPlus, String date, String endDate,
                                       ProdPackageDetailVo detail, int position) {
            this.countView = countView;
            this.priceView = priceView;
            this.isPlus = isPlus;
            this.detail = detail;
            this.date = date;
            this.endDate = endDate;
            this.position = position;
            if (this.isPlus == 0) {
                this.minusIcon = icon; // isPlus 为 0 时传入 - 图标
            } else {
                this.plusIcon = icon;
            }
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            AppLogger.logInfo("className is:" + this);
            // Every early return still reports the click to the tracking helper, the same as the
            // normal exit.
            if (countView == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return; // 如果 + - 号对应的 countView 为 null; 返回
            }
            int isLeftCount = -1; // 比较人数
            //加减乘数
            int countMulti = 1;

            ImageView imageClick = (ImageView) v;

            // The clicked view fills this listener's own icon slot, completing the pair started in
            // the constructor.
            if (this.isPlus == 0) {
                this.plusIcon = imageClick; // 点击的是 + 图标
            } else {
                this.minusIcon = imageClick;
            }

            if (detail == null || detail.productBranchList == null || detail.productBranchList.size() < 1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Counted only after the detail check passes, so clicks ignored for a missing branch
            // are not tracked.
            trackCountChange();
            List<GoodsBaseVo> list = detail.productBranchList.get(0).recommendBaseVoList;
            long max = 0;
            long min = 0;
            if (list != null && detail.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                max = detail.productBranchList.get(0).recommendBaseVoList.get(0).maxQuantity; // 产品大中单次预订最大数量
                min = detail.productBranchList.get(0).recommendBaseVoList.get(0).minQuantity; // 产品大中单次预订最小数量
            }

            // The displayed count is the source of truth. Text that is not a number throws here.
            int c = Integer.parseInt(countView.getText()
                    .toString());
            // For change and update orders, minus at exactly min drops by min, and plus always
            // adds 1. The lower bound becomes 0. Example: min 2 and count 2 go to 0 on minus, then
            // plus gives 1.
            if (groupType.equals(EnumCategoryCodeType.CHANGE.getCode())
                    || groupType.equals(EnumCategoryCodeType.UPDATE.getCode())) {
                if (isPlus == 1) {
                    if (c == min) {
                        countMulti = (int) min;
                    } else {
                        countMulti = 1;
                    }
                } else {
                    isLeftCount = (c < min) ? -1 : (c == min ? 0 : 1);
                }
                min = 0;
            } else {
                countMulti = 1;
            }

            // The bound is checked before stepping. With no recommended goods max is 0, so every
            // plus is refused.
            if ((c >= max) && isPlus == 0) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail,
                        "已到最大预订数量", 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The minimum check uses min after the change/update adjustment above, so those orders
            // stop only at 0.
            if ((c <= min) && isPlus == 1) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail,
                        "已到最小预订数量", 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            int newCount;
            if (isPlus == 0) {
                newCount = c + countMulti; // + ; 1
            } else {
                newCount = c - countMulti; // - ; -1
            }
            countView.setText("" + newCount);
            updateStepperIcons(plusIcon, minusIcon,
                    newCount, detail);
            // Every recommended goods of the row gets the same new count, unlike initView, which
            // saves a per-goods unit count.
            for (int i = 0; i < detail.productBranchList.get(0).recommendBaseVoList
                    .size(); i++) {
                saveParams(position, i,
                        date, endDate, detail, newCount,
                        detail.productBranchList.get(0).recommendBaseVoList
                                .get(i));
            }

            // Quantities are refreshed before the reload so the reload sees the new Params.
            fragment.refreshQuantities();
            fragment.reload();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    // 获取取消策略
    String cancelStrategy = "";
    // 日期选择
    Map<Integer, String> selectedDates = new HashMap<>();

    /**
     * Applies a result from the change screen to the row recorded on the last change click.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1449) {
            return;
        }

        // itemView is set only by a change click, so results that arrive before one are ignored.
        if (itemView == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (packageData == null) {
            return;
        }
        List<ProdPackageGroupVo> packageDataList = packageData.packageDataList;
        // 不判空会导致空指针异常
        if (packageDataList == null || packageDataList.size() <= currentPosition) return;
        // currentPosition is bounds-checked above, so this is the group the change was launched
        // for.
        ProdPackageGroupVo dto = packageDataList.get(currentPosition);
        List<ProdPackageDetailVo> detailVos = dto.prodPackageDetails;
        // 不判空会导致空指针异常
        if (detailVos == null) return;

        // 改签之后传回来的suppgId
        long selectedSuppGoodsId = data.getLongExtra("suppId", 0);
        // 保存切换预定项的默认价格
        defaultPrice = data.getStringExtra("defaultPrice");
        // 是否换了日期
        boolean dateChange = false;
        // A non-empty returned date replaces the row's stored date and forces a reload below.
        String contdate = data.getStringExtra("currentDate");

        if (!StringUtils.isEmpty(contdate)) {
            dateChange = true;
            selectedDates.put(currentPosition, contdate);
        }

        // 根据id，获取改签指定的对象
        int index = 0;
        ProdPackageDetailVo selectedSupp = null;
        // Matching compares the returned id as text with each detail's id. A missing extra reads
        // as 0 and matches only an id of "0".
        for (; index < detailVos.size(); index++) {
            ProdPackageDetailVo detail = detailVos.get(index);
            if (!StringUtils.isEmpty(detail.getSuppGoodsId())
                    && (selectedSuppGoodsId + "").equals(detail
                    .getSuppGoodsId())) {
                selectedSupp = detail;
                break;
            }
        }
        // 不判空会导致空指针异常
        if (selectedSupp == null) return;

        // Drops the old item's groups under each of its recommended goods ids before the row is
        // rebuilt. This step needs the old detail to have a branch and a non-null goods list.
        if (currentDetail != null) {
            // 清除前一个对象的值
            for (int i = 0; i < currentDetail.productBranchList
                    .get(0).recommendBaseVoList.size(); i++) {
                String goodsId = currentDetail.productBranchList
                        .get(0).recommendBaseVoList.get(i).suppGoodsId;
                paramGroups.remove(currentPosition + "_" + goodsId);
            }
        }

        String countStr = data.getStringExtra("count");
        int count = 0;
        try {
            // A missing or bad count leaves 0, so initView works out the quantity itself.
            count = Integer.parseInt(countStr);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The same row view is refilled in place, so its listeners and Params now refer to the
        // selected detail.
        initView(itemView, dto, selectedSupp, currentPosition, count);
        // 更新总价
        fragment.requestPrice();
        // 设置当前产品
        if (currentDetail != null) {
            try {
                // A reload happens when the goods or the date changed; a goods id that cannot be
                // parsed also reloads.
                if (selectedSuppGoodsId != Long.parseLong(currentDetail
                        .getSuppGoodsId()) || dateChange) {
                    fragment.reload();
                }
            } catch (Exception e) {
                e.printStackTrace();
                fragment.reload();
            }
        }
        // currentDetail is updated only after the comparison above, which needs the old value.
        currentDetail = selectedSupp;

    }

    /**
     * Returns true when any row's flag is true, and false when there are no rows.
     */
    public boolean hasExpressTicket() {
        boolean result = false;
        for (Boolean express : expressFlags.values()) {
            if (result || express) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 单票点击改签时上传统计数据
     */
    private void trackSingleTicketChange() {
        // Runs only for the single-ticket package category with a non-empty source. The event id
        // is chosen by source and logged only when it is non-empty.
        String fromStr = this.fragment.getFromSource();
        /*获取统计事件id*/
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(packageData.categoryId) && !TextUtils.isEmpty(fromStr)) {
            String eventId = "";
            if (fromStr.equals("INBOUNDLINE")) {
                eventId = "";
            } else if (fromStr.equals("OUTBOUNDLINE")) {
                eventId = "";
            } else if (fromStr.equals("AROUNDLINE")) {
                eventId = "";
            }
            if (!TextUtils.isEmpty(eventId)) {
                Analytics.logEvent(context, eventId);
            }
        }
    }

    /**
     * 其它票点击改签时上传统计数据
     */
    private void trackOtherTicketChange() {
        // Same pattern as trackSingleTicketChange, but for the other-ticket category and only the
        // inbound and outbound sources.
        String fromStr = this.fragment.getFromSource();
        if (EnumCategoryCodeType.category_other_ticket.getKey().equals(packageData.categoryId) && !TextUtils.isEmpty(fromStr)) {
            String eventId = "";
            if (fromStr.equals("INBOUNDLINE")) {
                eventId = "";
            } else if (fromStr.equals("OUTBOUNDLINE")) {
                eventId = "";
            }
            if (!TextUtils.isEmpty(eventId)) {
                Analytics.logEvent(context, eventId);
            }
        }
    }

    /**
     * 点击+－修改数量时上传统计数据
     */
    private void trackCountChange(){
        // Covers both ticket categories, picks an id only for the around-line source, and logs
        // only when that id is non-empty.
        String fromStr = this.fragment.getFromSource();
        if ((EnumCategoryCodeType.category_single_ticket.getKey().equals(packageData.categoryId) || EnumCategoryCodeType.category_other_ticket.getKey().equals(packageData.categoryId)) && !TextUtils.isEmpty(fromStr)) {
            String eventId = "";
            if (fromStr.equals("AROUNDLINE")) {
                eventId = "";
            }
            if (!TextUtils.isEmpty(eventId)) {
                Analytics.logEvent(context, eventId);
            }
        }
    }
}
