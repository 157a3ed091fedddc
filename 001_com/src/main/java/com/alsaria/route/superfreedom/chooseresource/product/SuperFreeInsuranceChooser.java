/*
 * Shows travel insurance as groups of goods, with each group acting as a single-choice list that
 * can also be left empty, and records the choices for booking. The caller sets the insurance list,
 * booking parameters and tip text, then calls createView once and refresh after later data
 * changes. refreshInsurances fills the group views provided by the DynamicViewList base, caches
 * each group's item views in checkViewsMap and resets to a collapsed state. A click on an item's
 * check area updates the check boxes and paramsMap, shows or hides the tip, and notifies the
 * ResourcePartHost. The tip shows only while nothing is checked, and getParamsMap exposes the
 * recorded choices.
 */
package com.alsaria.route.superfreedom.chooseresource.product;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.SuperFreeInsuranceModel;
import com.alsaria.route.bean.SuperFreeParams;
import com.alsaria.route.common.GoodsTipView;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.superfreedom.chooseresource.part.ResourcePartHost;
import com.alsaria.route.superfreedom.chooseresource.helper.DynamicViewList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 行程保险选择器
 */

public class SuperFreeInsuranceChooser extends DynamicViewList {

    private ViewGroup parentView;
    private LinearLayout containerLayout;
    private TextView moreButton;
    private ResourcePartHost listener;
    /**
     * Never null once setInsuranceList has run, because null is replaced by an empty list.
     */
    private List<SuperFreeInsuranceModel> insuranceList;
    /**
     * Must be set before any group is bound: bindGroup reads the head count, and saveParams copies
     * visitDate.
     */
    private BookingParams bookingParams;// 选择器依赖的预定相关的参数
    private TextView titleView;
    /**
     * When empty, no tip view is created and no tip is shown.
     */
    private String tipContent;
    private View tipView;

    // 记录所有的选择行数据
    private Map<String, SuperFreeParams> paramsMap = new HashMap<String, SuperFreeParams>();
    // 每个条目的视图集合 【key是组的postion】
    private Map<Integer, List<View>> checkViewsMap = new HashMap<Integer, List<View>>();

    public SuperFreeInsuranceChooser(Activity activity, ViewGroup parentView, ResourcePartHost listener) {
        super(activity);
        this.parentView = parentView;
        this.listener = listener;
    }

    public View createView() {
        // The root of this layout must be a LinearLayout, since the tip view is later added to it
        // by casting.
        View view = LayoutInflater.from(activity).inflate(R.layout.super_free_choose_res_base_framework_with_check_more, parentView, false);
        titleView = findView(view, R.id.tv_title);
        containerLayout = findView(view, R.id.ll_container);
        moreButton = findView(view, R.id.tv_more);

        setTextWithIcon(R.drawable.holiday_wine_scene_insurance, "出行保险", titleView);
        initMoreButton();
        // 绑定数据
        refreshInsurances(insuranceList);
        updateTipView();

        // The tip view exists only when tipContent was non-empty, so without a tip nothing is
        // appended below the list.
        if (tipView != null) {
            ((LinearLayout) view).addView(tipView);
        }
        return view;
    }

    // 刷新提示语, 先为null new 再刷
    private void updateTipView() {
        if (StringUtils.isNotEmpty(tipContent)) {
            if (tipView == null) {
                // Inflated without a parent; createView attaches it to the root layout.
                tipView = LayoutInflater.from(activity).inflate(R.layout.super_free_insurance_tip_view, null);
                setTipText(findView(tipView, R.id.tv_tip));
            } else {
                setTipText(findView(tipView, R.id.tv_tip));
            }
        }
        updateTipVisibility();
    }

    private void setTipText(TextView tipText) {
        String content = "小驴提醒：" + tipContent;
        Spannable str = new SpannableString(content);
        String format = "小驴提醒：";
        // Only the prefix, five characters long, is coloured, and the tip text after it keeps the
        // default colour.
        str.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_d30775)), 0, format.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(str);
    }

    private void initMoreButton() {
        // The toggle is shown only when some group has more than one goods; with one choice per
        // group, collapsing changes nothing.
        if (hasMultipleGoods())
            moreButton.setVisibility(View.VISIBLE);
         else
            moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The button's own text holds the state: "查看更多" means the list is collapsed, so a
                // click expands it, and any other text collapses it.
                if ("查看更多".equals(moreButton.getText().toString())) {
                    expandItems(moreButton);
                } else {
                    collapseItems(moreButton);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Rebinding clears all cached views and saved choices, so any earlier selection is dropped and
     * every box starts unchecked.
     */
    public void refresh() {
        initMoreButton();
        refreshInsurances(insuranceList);
        updateTipView();
    }

    // 折叠条目控制
    private void collapseItems(TextView btn) {

        if (checkViewsMap == null || checkViewsMap.size() <= 0)
            return;
        Set<Map.Entry<Integer, List<View>>> entries = checkViewsMap.entrySet();
        for (Map.Entry<Integer, List<View>> entry : entries) {
            List<View> valueList = entry.getValue();
            if (CollectionUtils.isNotEmpty(valueList)) {
                int selectedIndex = findSelectedIndex(valueList);
                // Both "nothing checked" (-1) and "first item checked" (0) become 0, so a
                // collapsed group always shows either its checked item or its first item.
                selectedIndex = selectedIndex > 0 ? findSelectedIndex(valueList) : 0;
                int size = valueList.size();
                for (int i = 0; i < size; i++) {
                    View v = valueList.get(i);
                    if (i != selectedIndex) {
                        v.setVisibility(View.GONE);
                    } else {
                        v.setVisibility(View.VISIBLE);
                        View view = findView(v, R.id.line);
                        // The single visible row hides its divider so no line hangs below a
                        // collapsed group.
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
        btn.setText("查看更多");
    }

    // 展开条目控制
    private void expandItems(TextView btn) {
        if (checkViewsMap == null || checkViewsMap.size() <= 0)
            return;
        Set<Map.Entry<Integer, List<View>>> entries = checkViewsMap.entrySet();
        for (Map.Entry<Integer, List<View>> entry : entries) {
            List<View> valueList = entry.getValue();
            if (CollectionUtils.isNotEmpty(valueList)) {
                int size = valueList.size();
                for (int i = 0; i < size; i++) {
                    View v = valueList.get(i);
                    v.setVisibility(View.VISIBLE);
                    // Every row but the last keeps its divider when expanded.
                    if (i == size - 1) {
                        View lv = findView(v, R.id.line);
                        lv.setVisibility(View.INVISIBLE);
                    } else {
                        View lv = findView(v, R.id.line);
                        lv.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_top_arrow, 0);
        btn.setText("收起");
    }

    // 查找选中的位置，没有选中返回 -1
    private int findSelectedIndex(List<View> valueList) {
        int size = valueList.size();
        for (int i = 0; i < size; i++) {
            // Every item layout must contain cb_check, or the isChecked call below fails.
            CheckBox checkBox = findView(valueList.get(i), R.id.cb_check);
            if (checkBox.isChecked()) {
                return i;
            }
        }
        return -1;
    }

    // 是否有多个选择，需要展开折叠
    private boolean hasMultipleGoods() {
        if (insuranceList != null && insuranceList.size() > 0) {
            int size = insuranceList.size();
            for (int i = 0; i < size; i++) {
                SuperFreeInsuranceModel model = insuranceList.get(i);
                List<SuperFreeInsuranceModel.GoodsVOsBean> goodsVOsBeans = model != null ? model.goodsVOs : null;
                if (goodsVOsBeans != null && goodsVOsBeans.size() > 1)
                    return true;
            }
        }
        return false;
    }

    // 刷新条目
    private void refreshInsurances(List<SuperFreeInsuranceModel> insuranceList) {
        // The group views themselves are obtained from the base class through setItemCount and
        // getItem.
        setItemCount(insuranceList);
        checkViewsMap.clear();
        paramsMap.clear();
        // The parameter is checked here, but the loop reads the field; refresh and createView both
        // pass the field, so the two are the same list.
        if (CollectionUtils.isNotEmpty(insuranceList)) {
            // 绑定条目单选组
            int size = this.insuranceList.size();
            for (int i = 0; i < size; i++) {
                SuperFreeInsuranceModel model = this.insuranceList.get(i);
                // Null groups and groups with no goods are skipped and are not put into
                // checkViewsMap.
                if (model != null && CollectionUtils.isNotEmpty(model.goodsVOs)) {
                    bindGroup(model, getItem(i), i);
                }
            }
        }
        // Each rebind ends collapsed, so the button label is reset to "查看更多" as well.
        collapseItems(moreButton); // 默认先一折叠状态去显示
    }

    // 一组单选, 最后一个条目没有下线
    private void bindGroup(SuperFreeInsuranceModel model, View view, int index) {
        View lineView = findView(view, R.id.divide_line);
        TextView groupTitleView = findView(view, R.id.tv_insurance_title);
        LinearLayout parentLayout = findView(view, R.id.ll_insurance_container);

        // 第一个条目隐藏顶部中线
        if (index == 0) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        groupTitleView.setText(model.groupName);
        // Item rows from an earlier bind are removed before new ones are inflated for this group.
        parentLayout.removeAllViews();
        List<SuperFreeInsuranceModel.GoodsVOsBean> goodsVOs = model.goodsVOs;
        List<View> insuranceViews = new ArrayList<>();
        int size = goodsVOs.size();
        for (int i = 0; i < size; i++) {
            final SuperFreeInsuranceModel.GoodsVOsBean goods = goodsVOs.get(i);
            View insuranceView = LayoutInflater.from(activity).inflate(R.layout.super_free_insurance_content, parentLayout, false);
            final TextView priceView = findView(insuranceView, R.id.tv_price);
            TextView descView = findView(insuranceView, R.id.tv_desc);
            LinearLayout checkLayout = findView(insuranceView, R.id.ll_check);
            final CheckBox checkBox = findView(insuranceView, R.id.cb_check);
            final View lineV = findView(insuranceView, R.id.line);

            if (i == size - 1) {
                lineV.setVisibility(View.INVISIBLE);
            } else {
                lineV.setVisibility(View.VISIBLE);
            }
            double price = 0;
            try {
                // sellPrice is divided by 100 below: "12800" becomes 12800.0 and then "128.0" is
                // passed to formatPrice. A missing or unparsable value leaves the price at 0.
                price = Double.valueOf(goods.sellPrice);
            } catch (Exception e) {
            }
            String priceStr = "¥" + StringUtils.formatPrice(price / 100 + "");
            // The multiplier is the total head count: with 2 adults and 1 child the text reads
            // "¥…/人 x 3".
            String priceStrAll = priceStr + "/人" + " x " + (bookingParams.adultCount + bookingParams.childCount);// 默认人数是取成人加儿童的总和
            SpannableString sp = new SpannableString(priceStrAll);
            // The smaller 13dp size covers everything after the price ("/人 x 3"), and the grey
            // colour starts after "/人" and covers only " x 3".
            sp.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(activity, 13.0f)), priceStr.length(), priceStrAll.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_999999)),
                    ("" + priceStr + "/人").length(), priceStrAll.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(sp);

            descView.setText(String.format("%s-%s", goods.branchName, goods.productName));
            descView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    GoodsTipView goodsTipView = new GoodsTipView(activity);
                    // The tip popup opens only when the goods has a branch description; otherwise
                    // the click is only tracked.
                    if (StringUtils.isNotEmpty(goods.branchDesc)) {
                        goodsTipView.setTipText(goods.branchDesc);
                        goodsTipView.showAtBottom(v);
                        goodsTipView.setTitle(goods.productName);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Items always start unchecked after binding, which matches paramsMap having just been
            // cleared.
            checkBox.setChecked(false);
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A second click on the checked item unselects it, and count 0 makes
                    // saveParams remove the group's entry.
                    if (checkBox.isChecked()) { // 选中情况下取消则清除选中数据
                        checkBox.setChecked(false);
                        saveParams(index, 0, goods.categoryId, goods.suppGoodsId); // 保存数据
                    } else {
                        // Clearing every box in this group first keeps it to one choice; other
                        // groups are not touched.
                        List<View> insuranceViews = checkViewsMap.get(index);
                        if (CollectionUtils.isNotEmpty(insuranceViews)) {
                            int size = insuranceViews.size();
                            for (int i = 0; i < size; i++) {
                                View insuranceView = insuranceViews.get(i);
                                CheckBox box = findView(insuranceView, R.id.cb_check);
                                box.setChecked(false);
                            }
                        }
                        checkBox.setChecked(true);
                        // A newly chosen item is saved with the full head count as its quantity.
                        saveParams(index, bookingParams.adultCount + bookingParams.childCount, goods.categoryId, goods.suppGoodsId); // 保存选中数据， 默认数量是预订中总人数
                    }
                    updateTipVisibility();// 更新提示语显示状态
                    listener.onSelectionChanged();// 回调

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            parentLayout.addView(insuranceView);
            insuranceViews.add(insuranceView);
        }
        // The click handlers above look up this list by index when they run, so it must be stored
        // before any click is handled.
        checkViewsMap.put(index, insuranceViews);// 每组条件的视图缓存起来，状态改变的时候需要去改变勾选状态
    }

    /**
     * Shows the tip only while tipContent is non-empty and no box in any group is checked; the
     * scan stops at the first checked box.
     */
    private void updateTipVisibility() {
        // 没有提示语时提示视图不会被创建
        if (tipView == null)
            return;
        if (StringUtils.isNotEmpty(tipContent)) {
            boolean isTipVisiable = true;
            Set<Map.Entry<Integer, List<View>>> entries = checkViewsMap.entrySet();
            for (Map.Entry<Integer, List<View>> entry : entries) {
                List<View> valueList = entry.getValue();
                if (CollectionUtils.isNotEmpty(valueList)) {
                    int size = valueList.size();
                    for (int i = 0; i < size; i++) {
                        CheckBox checkBox = findView(valueList.get(i), R.id.cb_check);
                        if (checkBox.isChecked()) {
                            isTipVisiable = false;
                            break;
                        }
                    }
                }
                if (!isTipVisiable)
                    break;
            }
            if (isTipVisiable) {
                tipView.setVisibility(View.VISIBLE);
            } else {
                tipView.setVisibility(View.GONE);
            }
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemLayoutId() {
        // Each group view from this layout must contain divide_line, tv_insurance_title and
        // ll_insurance_container for bindGroup.
        return R.layout.super_free_insurance_item;
    }

    @Override
    public ViewGroup getEmptyGroup() {
        return parentView;
    }

    @Override
    public ViewGroup getContainer() {
        // Null until createView has run.
        return containerLayout;
    }

    /**
     * Creates or updates the entry for one group. With count 0 the entry is removed, and the
     * object filled in afterwards is no longer in the map.
     */
    private void saveParams(int index, int count, String categoryId, String goodsId) {
        String key = HolidayUtils.intToString(index);
        SuperFreeParams params = paramsMap.get(key);
        if (params == null) {
            params = new SuperFreeParams();
            paramsMap.put(key, params); // 存起来
        }
        if (count == 0)
            paramsMap.remove(key);
        params.visitDate = bookingParams.visitDate;
        // Quantity is stored as text, for example "3" for 2 adults and 1 child.
        params.quantity = String.valueOf(count);
        params.categoryId = categoryId;
        params.goodsId = goodsId;
    }

    public void setInsuranceList(List<SuperFreeInsuranceModel> list) {
        insuranceList = list;
        if (insuranceList == null)
            insuranceList = new ArrayList<>();
    }

    public void setBookingParams(BookingParams params) {
        bookingParams = params;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    @Override
    public Map<String, SuperFreeParams> getParamsMap() {
        // Returns the live map itself, so callers see later selections and removals.
        return paramsMap;
    }

    // 预订相关参数
    public static class BookingParams {
        public String visitDate;
        public int adultCount;
        public int childCount;
    }
}
