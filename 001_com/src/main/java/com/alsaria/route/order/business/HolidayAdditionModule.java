/*
 * Builds and drives one add-on product group on the holiday fill-order form, turning each
 * supplementary goods item into a row with a visit date, a unit price, and plus and minus
 * counters. getView2 inflates the rows and bindItem wires each one. Quantity bounds are derived
 * from each goods item's min and max values and the traveler counts held by the fragment. Every
 * change in count or date goes through updateParams into paramsMap, keyed by the first goods
 * item's suppGoodsId, and then asks the fragment to requestPrice. dateMap, additionalViews and
 * displayMap are shared between the binding code, the date picker and the counter listeners.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.route.R;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.alsaria.route.order.view.WheelSelectorDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance covers one RelationSaleVo group, and the fragment reads the selections back through
 * getParams.
 */
public class HolidayAdditionModule implements OrderItem {

    private Context context;
    private HolidayFillOrderFragment fragment;
    private RelationSaleVo relationSale;
    private String startDate;
    /**
     * When true, updateCounters takes the count already shown in the row's number view instead of
     * the computed default.
     */
    private boolean editable;
    /**
     * 被选中的
     * Params
     */
    private Map<String, Params> paramsMap = new HashMap<>();
    /**
     * 附加产品列表
     */
    private List<SuppGoodsSaleReVo> saleVos;
    /**
     * 产品id : 日期
     */
    private Map<String, String> dateMap = new HashMap<>();
    //门票数量依赖
    public class DisplayState {
        public boolean selected = false;
        public int count = 0;

        public DisplayState(boolean selected, int count) {
            this.selected = selected;
            this.count = count;
        }
    }
    //产品id : 产品是否是门票
    private Map<String, DisplayState> displayMap = null;
    //保存当前的view
    private List<View> additionalViews = new ArrayList<>();
    //是否展开
    private boolean expanded;
    //调整儿保险的份数(只需要在打开时调整一次)
    int adjustCount = 0;

    /**
     * Copied from the group at construction, so every category check in this class refers to the
     * group's category and not to the category of an individual item.
     */
    private long categoryId;
    /**
     * 成人人数
     */
    private int adultCount;
    /**
     * 儿童人数
     */
    private int childCount;

    /**
     * Only consulted in getView2 to decide whether rows beyond the third can be folded.
     */
    private String saleType;

    /**
     * Traveler counts are snapshotted here, while the quantity limits in bindItem read the
     * fragment's live counts. The params written by updateParams therefore carry the counts as
     * they were when the module was created.
     */
    public HolidayAdditionModule(HolidayFillOrderFragment fragment, RelationSaleVo relationSale, String type) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.relationSale = relationSale;
        this.startDate = fragment.getVisitDate();
        categoryId = this.relationSale.categoryId;
        adultCount = fragment.getAdultNum();
        childCount = fragment.getChildNum();
        this.saleType = type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Rows are appended in saleVos order, so additionalViews index i corresponds to saleVos index
     * i. The date picker relies on this to find a row again.
     */
    @Override
    public View getView2() {
        View v = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout, null);
        LinearLayout container = (LinearLayout) v.findViewById(R.id.module_update_layout);
        container.setPadding(0, DisplayUtils.dpToPx(context, 5), 0, 0);
        TextView title = (TextView) v.findViewById(R.id.module_update_module_name);
        title.setText(relationSale.type);
        saleVos = relationSale.suppGoodsSaleReVos;
        // An empty or missing list returns just the titled header with no rows.
        if (saleVos == null || saleVos.size() <= 0) {
            return v;
        }
        int max = saleVos.size();
        for (int i = 0; i < max; i++) {
            View contextView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_additional_item, null);
            if (contextView != null) {
                additionalViews.add(contextView);
            }
            View view = bindItem(contextView, saleVos.get(i), i);

            // The last row's divider is hidden so the block has no trailing line.
            if (i == max - 1) {
                view.findViewById(R.id.line).setVisibility(View.GONE);
            }
            container.addView(view);
        }
        // The fold toggle appears only for foldable sale types with at least four rows.
        if (HolidayUtils.isFoldableType(saleType) && max > 3) {
            View moreView = LayoutInflater.from(context).inflate(R.layout.holiday_relation_sale_see_more, null);
            final TextView moreTxt = (TextView) moreView.findViewById(R.id.tvMore);
            container.addView(moreView);
            // The first call runs with expanded false, so it collapses every row after the third
            // and leaves the field true. Each click then alternates between showing and hiding the
            // extra rows.
            toggleMore(expanded, moreTxt);
            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleMore(expanded, moreTxt);
                }
            };
            moreView.setOnClickListener(listener);
        }
        return v;
    }

    /**
     * The argument is the current field value, and the method inverts the field at the end. The
     * field therefore records what the next click will do, not what is currently shown.
     */
    private void toggleMore(boolean expanded,TextView moreTxt){
        if(expanded){
            //展开
            if(additionalViews !=null && additionalViews.size()>3) {
                // The third row's divider is shown again while expanded because it is no longer
                // the last visible row. It is hidden when collapsed.
                additionalViews.get(2).findViewById(R.id.line).setVisibility(View.VISIBLE);
                for (int i = 3, size = additionalViews.size(); i < size; i++) {
                    additionalViews.get(i).setVisibility(View.VISIBLE);
                }
                moreTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_top_arrow,0);
                moreTxt.setText("收起");
            }
        }else{
            additionalViews.get(2).findViewById(R.id.line).setVisibility(View.GONE);
            if(additionalViews !=null && additionalViews.size()>3) {
                for (int i = 3, size = additionalViews.size(); i < size; i++) {
                    additionalViews.get(i).setVisibility(View.GONE);
                }
                moreTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow,0);
                moreTxt.setText("查看更多");
            }

        }
        this.expanded = !expanded;
    }

    // **********************************************************************
    // 绑定项
    // **********************************************************************
    private View bindItem(View item, SuppGoodsSaleReVo entity, final int position) {
        // Stamps the group category onto the item so later code that only has the item can see it.
        entity.categoryId = relationSale.categoryId;
    	AppLogger.logInfo("test  view is:" + item.findViewById(R.id.produce_number));
        final TextView number = (TextView) item.findViewById(R.id.produce_number);
        final SuppGoodsSaleReVo saleVo = entity;
        ProductBranchBaseVo branch = entity.reProductBranchBaseVo;

        TextView productName = (TextView) item.findViewById(R.id.product_name);
        TextView branchName = (TextView) item.findViewById(R.id.branch_name);
        final TextView productDetail = (TextView) item.findViewById(R.id.product_detail);


        productName.setText(entity.reProduct.productName);
        branchName.setText(branch.branchName);

        // 设置选此后的价格
        String df = startDate;
        // The default date is the first time-price entry's specDateStr. It falls back to the
        // order's visit date only when no time-price entries exist.
        if (entity.goodsVOList != null && entity.goodsVOList.size() > 0 && entity.goodsVOList.get(0) != null &&
                entity.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null && entity.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() > 0) {
            df = entity.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).specDateStr;
        }
        AppLogger.logInfo("defaultDate is:" + df);
        double price = getPrice(df, entity);
        TextView layoutPrice = (TextView) item.findViewById(R.id.layout_price);
        // Stores the unit price on the view. The visible text is overwritten later by
        // updatePriceText.
        layoutPrice.setTag(price);
        layoutPrice.setText("+¥" + StringUtils.formatPrice("" + price));

        final ImageView plus = (ImageView) item.findViewById(R.id.produce_number_plus);
        final ImageView minus = (ImageView) item.findViewById(R.id.produce_number_minus);
        final TextView tvCancelStrategy = (TextView) item.findViewById(R.id.tvCancelStrategy);

        String reType = entity.reType;
        if (entity.goodsVOList != null && entity.goodsVOList.size() > 0) {
            boolean isComb = EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.bizCategoryId);
            boolean isFreedom = EnumCategoryCodeType.category_route_freedom.getKey().equals(fragment.bizCategoryId) &&
                    EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(fragment.subCategoryId);
            boolean isTicket = EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) ||
                    EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId);
            //非门票，或既非套餐也非自由行酒景时，最大数量为出游人数
            if ((!isComb && !isFreedom) || !isTicket) {
                // Caps the quantity at adults plus children. Only ticket items in a hotel-combo or
                // wine-and-scenery freedom order keep their server-provided maximum.
                entity.goodsVOList.get(0).maxQuantity = fragment.getAdultNum() + fragment.getChildNum();
            }
        }

        if (entity.goodsVOList != null && entity.goodsVOList.size() > 0) {
            if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
                //门票取消策略
                if (fragment.isAroundProduct()) {
                    // The cancel-strategy text is filled only for ticket groups and only when the
                    // fragment reports an around product.
                    tvCancelStrategy.setText(entity.goodsVOList.get(0).cancelStrategyType);
                }
            }
        }
        //门票要显示可选日期
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) ||
                EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
            // Ticket rows show the default date and open the sale-date picker when tapped. The
            // date chosen there feeds dateMap and the row price.
            final TextView date = (TextView) item.findViewById(R.id.text3);
            date.setText(df);
            View dateLayout = item.findViewById(R.id.date_selector);
            dateLayout.setVisibility(View.VISIBLE);
            dateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(v, date, saleVo);
                }
            });
            //取消策略内容
            if(entity.goodsVOList!=null&&entity.goodsVOList.size()>0){
                String cancelStrategyContent="";
                if(fragment.isAroundProduct()){
                    cancelStrategyContent = entity.goodsVOList.get(0).cancelStrategyContent;
                }
                productDetail.setVisibility(View.VISIBLE);
                if(EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)){
                    // Single and other tickets pass different mode values to the detail listener.
                    // Cancel-strategy content is passed only for around products and is empty
                    // otherwise.
                    productDetail.setOnClickListener(new HotelBranchClickListener(4, entity.goodsVOList.get(0).suppGoodsId, null,cancelStrategyContent,fragment.getActivity()));
                }else{
                    productDetail.setOnClickListener(new HotelBranchClickListener(3, entity.goodsVOList.get(0).suppGoodsId, null, cancelStrategyContent,fragment.getActivity()));
                }
            }
        }else if (EnumCategoryCodeType.category_visa.getKey().equals(categoryId)) {
            if(entity.goodsVOList!=null&&entity.goodsVOList.size()>0){
                productDetail.setVisibility(View.VISIBLE);
                productDetail.setOnClickListener(new HotelBranchClickListener(5, entity.goodsVOList.get(0).suppGoodsId, null, "", fragment.getActivity()));
            }
        }

        //记录真实的最小数量，允许减到0
        if (EnumCategoryCodeType.category_insurance.getKey().equals(categoryId)||EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)||
                EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)|| EnumCategoryCodeType.category_visa.getKey().equals(categoryId)) {
            // For insurance, tickets and visas, the server minimum is saved in minReal and the
            // counter floor is dropped to 0. This lets the user deselect the item entirely, while
            // CountClickListener still jumps straight to minReal.
            entity.goodsVOList.get(0).minReal = entity.goodsVOList.get(0).minQuantity;
            entity.goodsVOList.get(0).minQuantity = 0;
        }

        //动态附加数量固定
        if (FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey().equals(reType)) {
            if (entity.goodsVOList != null && entity.goodsVOList.size() > 0) {
                // Fixed-amount relations pin both the minimum and maximum to the traveler count.
                // This overrides the 0 floor set just above, so neither button can change the
                // value.
                entity.goodsVOList.get(0).minQuantity = fragment.getAdultNum() + fragment.getChildNum();
                entity.goodsVOList.get(0).maxQuantity = fragment.getAdultNum() + fragment.getChildNum();
            }

        }

        final String suppGoodsId = entity.goodsVOList.get(0).suppGoodsId;
        // Seeds the item's date with the default so that price lookups in the listeners work
        // before any date is picked.
        dateMap.put(suppGoodsId, df);
        updateCounters(df, df, layoutPrice, number, saleVo, plus, minus);

        // Each listener receives the opposite button up front and learns its own button from the
        // clicked view. After that it can refresh both icons.
        plus.setOnClickListener(new CountClickListener(minus, number, layoutPrice, 0, saleVo));
        minus.setOnClickListener(new CountClickListener(plus, number, layoutPrice, 1, saleVo));

        return item;
    }

    /**
     * Holds the last picker so it stays referenced while shown. A new dialog is created on every
     * tap.
     */
    private WheelSelectorDialog datePicker;

    // -------------------------------------------------------------------------
    // 时间选择
    // -------------------------------------------------------------------------
    private void showDatePicker(View anchor, final TextView datePicked, final SuppGoodsSaleReVo saleVo) {
        // The picker lists the sale dates collected from the item, and the selection is always
        // recorded in dateMap. Params, the row price and the server price are refreshed only when
        // the item already has an entry in paramsMap, meaning its count is above zero.
        datePicker = new WheelSelectorDialog((LvmmBaseActivity) context, HolidayOrderUtils.getGoodsSaleDates(saleVo)) {
            @Override
            public void onItemSelected(String item) {
                datePicked.setText("" + item);
                String suppGoodsId = saleVo.goodsVOList.get(0).suppGoodsId;
                dateMap.put(suppGoodsId, item);
                Params params = paramsMap.get(suppGoodsId);
                if (params != null) {
                    // A count of -1 tells updateParams to keep the stored count and change only
                    // the dates. Here the picked date becomes the visit date and the order date
                    // becomes the end date.
                    updateParams(-1, item, startDate, saleVo);
                    // The row is found by matching the item's position in saleVos with
                    // additionalViews, and the index is checked against the list size.
                    int index = saleVos.indexOf(saleVo);
                    if (index >= 0 && index < additionalViews.size()) {
                        View row = additionalViews.get(index);
                        TextView countText = (TextView) row.findViewById(R.id.produce_number);
                        TextView priceText = (TextView) row.findViewById(R.id.layout_price);
                        int count = Integer.parseInt(countText.getText().toString());
                        // The row total is the shown count multiplied by the unit price for the
                        // newly picked date.
                        priceText.setText("+¥" + StringUtils.formatPrice("" + (count * getPrice(item, saleVo))));
                    }
                    fragment.requestPrice();
                }
            }
        };
        datePicker.showAtBottom(anchor);
    }

    /**
     * Returns 0 for a null item or one without time prices. Otherwise it starts from the first
     * entry's price, which is also returned for an empty date or when no entry matches.
     */
    private double getPrice(String dateStr, SuppGoodsSaleReVo entity) {
        if (entity == null) {
            return 0;
        }

        double price = 0;
        if (entity.goodsVOList != null && entity.goodsVOList.size() > 0
                && entity.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null && entity.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() > 0) {
            List<SuppGoodsBaseTimePriceVo> timePriceVoList = entity.goodsVOList.get(0).suppGoodsBaseTimePriceVoList;
            price = timePriceVoList.get(0).priceYuan;		// 默认使用第一天的价格
            if (StringUtils.isEmpty(dateStr)) {
                return price;
            }
            for (int i = 0; i < timePriceVoList.size(); i++) {
                SuppGoodsBaseTimePriceVo timePrice = timePriceVoList.get(i);
                if (timePrice == null) {
                    continue;
                }
                String date = timePrice.specDateStr;
                // Matching by containment in either direction lets a date string with extra text,
                // such as a time part, still match an entry that holds only the day. The first
                // match wins.
                if (dateStr.contains(date) || date.contains(dateStr)) {
                    return timePrice.priceYuan;
                }
            }
        }

        return price;
    }

    // **********************************************************************
    // 更新单个产品的选择数量
    // **********************************************************************
    private void updateCounters(String startDate, final String df,
                                final TextView price, final TextView number, SuppGoodsSaleReVo saleVo,
                                final ImageView plus, final ImageView minus) {
        // The starting count is the item's floor, which is 0 for zero-floor categories and the
        // traveler count for fixed-amount relations.
        int count = saleVo.goodsVOList.get(0).minQuantity;
        //长线/出境游默认选满保险份数
        String productType = fragment.getProductType();
        if(!StringUtils.isEmpty(productType)&&(productType.equals("INNERLONGLINE")||productType.equals("FOREIGNLINE"))&&adjustCount==0){
            if (EnumCategoryCodeType.category_insurance.getKey().equals(categoryId)) {
                count = saleVo.goodsVOList.get(0).maxQuantity;
                // adjustCount is per module, so on long-line or outbound products only the first
                // insurance row bound here is pre-filled to its maximum.
                adjustCount++;
            }
        }
        if (editable) {
            try {
                count = Integer.parseInt(number.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int max = saleVo.goodsVOList.get(0).maxQuantity;
        int min = saleVo.goodsVOList.get(0).minQuantity;
        // At or above the maximum, the plus button shows the limit icon and stops taking clicks.
        // Below the maximum it keeps whatever state the layout defines.
        if (count >= max) {
            plus.setImageResource(R.drawable.comm_plus_icon);
            plus.setClickable(false);
        }

        if (count > min) {
            minus.setImageResource(R.drawable.comm_minus_ic_pressed);
        }

        number.setText("" + count);
        // Ticket groups record display-type goods so that hasSelectedTicket can later see the
        // initial count.
        recordDisplayItem(saleVo, count);
        // Only a positive count creates a params entry. A zero count leaves the item unselected.
        if (count > 0) {
            updateParams(count, startDate, df, saleVo);
        }

        // Replaces the bound text with the unit price for the default date, without the plus sign
        // and without multiplying by the count.
        updatePriceText(startDate, count, price, saleVo);
    }

    private void updatePriceText(String startDate, int count, TextView txtPrice, SuppGoodsSaleReVo saleVo) {
        if (txtPrice == null) {
            return;
        }
        try {
            txtPrice.setText("¥" + StringUtils.formatPrice("" + getPrice(startDate, saleVo)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Map<String, Params> getParams() {
        // Returns the live map, so the caller sees later changes and any edits the caller makes
        // affect this module.
        return paramsMap;
    }

    /**
     * Only ticket groups that already recorded a display state for this goods id are updated. The
     * fragment then refreshes its insurance view, which depends on selected tickets.
     */
    private void updateSelectedCount(int count,String goodsId){
        if ((EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) ||
                EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId))) {
            if(displayMap!=null){
                DisplayState displayState = displayMap.get(goodsId);
                if(displayState!=null){
                    displayState.count = count;
                    fragment.updateInsuranceView();
                }
            }
        }
    }

    //判断是否有选中门票
    public boolean hasSelectedTicket() {
        // Returns true as soon as one recorded display-type ticket is both marked selected and has
        // a count above zero. It returns false for non-ticket groups or when nothing was recorded.
        if(displayMap!=null&&(EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) ||
                EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId))){
            boolean hasTicket = false;
            for(DisplayState temp:displayMap.values()){
                if(!hasTicket&&temp!=null){
                    if((temp.count>0)&&temp.selected){
                        hasTicket = true;
                    }else{
                        hasTicket = false;
                    }
                    if(hasTicket)
                    {
                        return hasTicket;
                    }
                }
            }
            return hasTicket;
        }
        return false;
    }

    /**
     * An item counts as display-type if any of its goods has goodsType EXPRESSTYPE_DISPLAY,
     * compared case-insensitively. Its state is stored under the first goods' suppGoodsId.
     */
    private void recordDisplayItem(SuppGoodsSaleReVo saleVo, int count) {
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) ||
                EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
            List<GoodsBaseVo> goodsBaseVoList = saleVo.goodsVOList;
            if (goodsBaseVoList == null) {
                return;
            }
            boolean isDisplay= false;
            for(int i = 0;i<goodsBaseVoList.size();i++)
            {
                GoodsBaseVo temp = goodsBaseVoList.get(i);
                if(temp!=null&&!TextUtils.isEmpty(temp.goodsType)&&!isDisplay){
                    isDisplay = temp.goodsType.equalsIgnoreCase("EXPRESSTYPE_DISPLAY");
                    if(isDisplay)
                        break;
                }
            }
            String goodsId = saleVo.goodsVOList.get(0).suppGoodsId;
            // The map is created only on the first display-type item, so it stays null for groups
            // without one. Callers check for null.
            if(displayMap==null&&isDisplay){
                displayMap = new HashMap<String,DisplayState>();
            }
            if(isDisplay){
                displayMap.put(goodsId, new DisplayState(isDisplay, count));
            }
        }
    }

    /**
     * Handles one counter button. direction 0 increments and direction 1 decrements, and each
     * click writes the new count to the row, to params and to the fragment.
     */
    class CountClickListener implements View.OnClickListener {
        private TextView priceText;
        private TextView countText;
        //0 - plus; 1 - minus;
        private int direction;
        private ImageView plusButton;
        private ImageView minusButton;

        private SuppGoodsSaleReVo saleVo;

        private String visitDate;

        /**
         * The first argument is the button opposite to this listener's direction. It is stored in
         * the slot for the other button, and the listener's own button is filled in from the
         * clicked view on each click.
         */
        public CountClickListener(ImageView plus, TextView countValueText, TextView priceText, int direction, SuppGoodsSaleReVo saleVo) {
            this.countText = countValueText;
            this.priceText = priceText;
            this.direction = direction;
            this.saleVo = saleVo;
            if (direction == 0) {
                this.minusButton = plus;
            } else {
                this.plusButton = plus;
            }
        }

        @Override
        public void onClick(View v) {
            AppLogger.logInfo("className is:" + this);
            if (countText == null) {
                return;
            }

            ImageView temp = (ImageView)v;
            if (direction == 0) {
                this.plusButton = temp;
            } else {
                this.minusButton = temp;
            }

            int min = saleVo.goodsVOList.get(0).minQuantity;
            int max = saleVo.goodsVOList.get(0).maxQuantity;
            int realMin = saleVo.goodsVOList.get(0).minReal;
            // The shown count text is the source of truth for the current quantity.
            int currentCount = Integer.parseInt(countText.getText().toString());

            // At a limit, a toast is shown and nothing changes. For fixed-amount rows, where min
            // equals max, both directions always stop here.
            if (currentCount >= max && direction == 0) {
	        	 ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最大预订数量", Toast.LENGTH_SHORT);
                return;
            }

            if (currentCount <= min && direction == 1) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最小预订数量", Toast.LENGTH_SHORT);
                return;
            }
            int delta = 1;
            String reType = saleVo.reType;
            if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey().equals(reType)) {
                // OPTION relations jump between min and max in one step. With min 0 and max 3,
                // plus goes from 0 to 3 and minus goes from 3 to 0.
                delta = (int)max - (int)min;
            }else if(FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey().equals(reType)){
                //门票和签证按真实最小数量处理
                if(EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)||
                        EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)||
                        EnumCategoryCodeType.category_visa.getKey().equals(categoryId))
                {
                    // For optional tickets and visas below the real minimum, plus jumps straight
                    // to minReal. With minReal 2 and a count of 0, one tap gives 2. Minus at
                    // exactly minReal drops straight to 0.
                    if(currentCount<saleVo.goodsVOList.get(0).minReal){
                        delta = saleVo.goodsVOList.get(0).minReal - currentCount;
                    }else{
                        if(direction==1&&currentCount==realMin){
                            delta = currentCount;//一步减到0
                        }else{
                            delta = 1;
                        }
                    }
                }
            }
            int currentNum = (direction == 0) ? (currentCount + delta) : (currentCount - delta);
            // Clamps at 0 in case a delta larger than the count is subtracted.
            if(currentNum<0){
                currentNum = 0;
            }
            String suppGoodsId = saleVo.goodsVOList.get(0).suppGoodsId;
            updateSelectedCount(currentNum,suppGoodsId);
            // The price uses the date last chosen for this item, which was seeded with its default
            // date in bindItem.
            visitDate = dateMap.get(suppGoodsId);
            double p = getPrice(visitDate, saleVo);

            priceText.setText("+¥" + StringUtils.formatPrice("" + (currentNum * p)));
            countText.setText("" + currentNum);
            updateButtons(plusButton, minusButton, currentNum, saleVo);

            // The item date is passed as the visit date and the order date as the end date, the
            // same order the date picker uses.
            updateParams(currentNum, visitDate, startDate, saleVo);
            fragment.requestPrice();
        }
    }

    //更新加减按钮状态
    private void updateButtons(ImageView plusButton, ImageView minusButton, int currentCount, SuppGoodsSaleReVo saleVo) {
        // Only swaps icons to reflect the limits and does not change clickability.
        long min = saleVo.goodsVOList.get(0).minQuantity;
        long max = saleVo.goodsVOList.get(0).maxQuantity;
        if (currentCount <= min) {
            minusButton.setImageResource(R.drawable.comm_minus_ic_normal);
        } else {
            minusButton.setImageResource(R.drawable.comm_minus_ic_pressed);
        }
        if (currentCount >= max) {
            plusButton.setImageResource(R.drawable.comm_plus_icon);
        } else {
            plusButton.setImageResource(R.drawable.comm_plus_ic_pressed);
        }
    }

    /**
     * Keyed by the first goods' suppGoodsId. A count of 0 removes the entry, and -1 means the
     * count is left untouched so only dates and traveler fields are refreshed.
     */
    private void updateParams(int count, String startDate, String endDate, SuppGoodsSaleReVo saleVo) {

        if (saleVo == null) {
            return;
        }
        String suppGoodsId = saleVo.goodsVOList.get(0).suppGoodsId;
        Params params = paramsMap.get(suppGoodsId);
        // A missing entry is created only for a non-zero count. Otherwise there is nothing to
        // clear.
        if (params == null) {
            if (count == 0) {
                return;
            }
            params = new Params(count, saleVo);
            paramsMap.put(suppGoodsId, params);
        }
        if (count == 0) {
            paramsMap.remove(suppGoodsId);
        }
        // For other tickets on inbound lines, the adult amount is looked up in selectPriceMap by
        // visit date and the child amount is zeroed. A missing or unparsable value leaves adultAmt
        // as it was.
        boolean isInnerJp = fragment.isInboundLine() && EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId);
        if (isInnerJp && CollectionUtils.isNotEmpty(saleVo.goodsVOList)) {
            Map<String, String> map = saleVo.goodsVOList.get(0).selectPriceMap;
            if (map != null && map.size() > 0 ) {
                try {
                    params.adultAmt = Long.valueOf(map.get(startDate));
                } catch (Exception e) {
                }
                params.childAmt = 0L;
            }
        }
        params.setVisitDate(startDate);
        boolean combHotel = fragment.isCombHotel();
        // For addition items outside a hotel combo, the chosen number is sent as a single unit
        // whose adult quantity equals the count, with no children. In a hotel combo, and for every
        // other category, the count is sent directly with the snapshotted adult and child numbers.
        if (EnumCategoryCodeType.ADDITION.getKey().equals(categoryId)) {
            if(combHotel){
                if(count!=-1){
                    params.setCount(count);
                }
                params.setAdultQuantitie(adultCount);
                params.setChildQuantitie(childCount);
            }else{
                if(count!=-1){
                    params.setCount(1);
                    params.setAdultQuantitie(count);
                }
                params.setChildQuantitie(0);
            }
        } else {
            if(count!=-1){
                params.setCount(count);
            }
            params.setAdultQuantitie(adultCount);
            params.setChildQuantitie(childCount);
        }
        // The end date is written on every call, including the -1 date-only updates.
        params.setEndDate(endDate);
    }
}
