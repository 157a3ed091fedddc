/*
 * Builds the local-tour module of the order form, with one row per offered sale item. Each row
 * shows a date and adult, child and single-room-gap counters, and its limits come from the chosen
 * time price. Each row's counts are written by updateParams into the fragment's own paramsMap,
 * keyed by the first goods id, so other readers of that map see them at once. getParamsMap returns
 * that map's entries ordered by row index. With more than one row, a "more" footer expands or
 * collapses every row after the first, and expanded records which action the next tap performs.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.view.HolidayDateSelector;
import com.tellevio.android.view.PlusAndMinusView;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.ProductVo;
import com.alsaria.base.bean.RelationSaleVo;
import com.alsaria.base.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.base.bean.SuppGoodsSaleReVo;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class HolidayOrderItemLocal  implements HolidayOrderItem {

    Context context;
    HolidayFillOrderFragment fragment;

    private TextView titleView;
    private RelationSaleVo relationSale;
    /**
     * This is the very map object the fragment owns, not a copy.
     */
    Map<String,Params> paramsMap;
    HolidayDateSelector dateSelector;
    List<SuppGoodsSaleReVo> saleVos;
    /**
     * Row views in saleVos order, so index j in bindRouteItem and the listeners matches the
     * position in the list.
     */
    List<View> itemViews = new ArrayList<View>();
    private long categoryId;
    /**
     * getView2 calls toggleExpand(false), which collapses the rows and sets this to true, so the
     * next tap expands.
     */
    boolean expanded;//下次点击时是否展开

    public HolidayOrderItemLocal(HolidayFillOrderFragment fragment, RelationSaleVo relationSale){
        this.context = fragment.getActivity();
        this.fragment = fragment;
        paramsMap = fragment.paramsMap;
        this.relationSale = relationSale;
    }
    @Override
    public View getView2() {

        View view = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout, null);
        titleView = (TextView) view.findViewById(R.id.module_update_module_name);
        // The module title is the relation type string itself.
        titleView.setText(relationSale.type);
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.module_update_layout);
        llContainer.setPadding(0,0,0,0);

        saleVos = relationSale.suppGoodsSaleReVos;
        if (saleVos != null && saleVos.size() > 0) {
            int len = saleVos.size();
            SuppGoodsSaleReVo vo;
            for (int i=0;i<len;i++){
                vo = saleVos.get(i);
                View newView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_route_local_item, null);
                itemViews.add(newView);
                // Each row first binds the time price at index 0 of the list as sorted by
                // sortByDate.
                bindRouteItem(vo, newView,i,0);
                llContainer.addView(newView);
            }
            //如果列表大于1条 加入更多按钮
            if (saleVos.size() >1){
                View moreView = LayoutInflater.from(context).inflate(R.layout.view_local_trip_check_more, null);
                TextView tvMore = (TextView) moreView.findViewById(R.id.tvMore);
                tvMore.setText("查看可选当地游("+saleVos.size()+")");
                llContainer.addView(moreView);
                // Starts collapsed, showing only the first row. This runs after every row is
                // bound, so each row's params have already been written.
                toggleExpand(expanded,tvMore);
                //展开/收起更多
                moreView.setOnClickListener(new LocalMoreClickListener(this, tvMore));

            }
        } else {
            view = null;
        }
        return view;
    }

    /**
     * 展开收起
     * @param expanded  true展开，false收起
     * @param tvMore    点击控件
     */
    final void toggleExpand(boolean expanded,TextView tvMore) {
        if(expanded){
            // Expanding shows the first row's divider again, because it is no longer the last
            // visible row.
            if (itemViews != null && itemViews.size() > 1) {
                itemViews.get(0).findViewById(R.id.lineView).setVisibility(View.VISIBLE);
                for(int j=1;j<itemViews.size();j++){
                    itemViews.get(j).setVisibility(View.VISIBLE);
                }
                tvMore.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.v7_top_sanjiaoxing,0);
                tvMore.setText("收起");
            }
        }else{
            // When collapsed, the first row is the only one visible, so its divider is hidden
            // along with every later row.
            itemViews.get(0).findViewById(R.id.lineView).setVisibility(View.GONE);
            if(itemViews != null && itemViews.size() > 1){
                for(int j=1;j<itemViews.size();j++){
                    itemViews.get(j).setVisibility(View.GONE);
                }
                tvMore.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.v7_bottom_sanjiaoxing,0);
                tvMore.setText("查看全部可选当地游("+saleVos.size()+")");
            }
        }
        // Stores the opposite of the state just applied, ready for the next tap.
        this.expanded = !expanded;
    }

    /**
     * 绑定商品数据
     * @param vo        SuppGoodsSaleReVo
     * @param newView   每条视图
     * @param j         商品所在的索引
     * @param timePriceIndex 所选价格日期的索引
     */
    final void bindRouteItem(final SuppGoodsSaleReVo vo, View newView,int j,int timePriceIndex) {
        if (vo == null)
            return;
        vo.categoryId = categoryId;
        TextView tvName = (TextView) newView.findViewById(R.id.tvName);
        TextView tvDetail = (TextView) newView.findViewById(R.id.tvDetail);
        LinearLayout llDateChoose = (LinearLayout) newView.findViewById(R.id.llDateChoose);
        TextView tvDate = (TextView) newView.findViewById(R.id.tvDate);
        LinearLayout llAdultNum = (LinearLayout) newView.findViewById(R.id.llAdultNum);
        TextView tvAdultPrice = (TextView) newView.findViewById(R.id.tvAdultPrice);
        PlusAndMinusView adultNumChoose = (PlusAndMinusView) newView.findViewById(R.id.adultNumChoose);
        LinearLayout llChildNum = (LinearLayout) newView.findViewById(R.id.llChildNum);
        TextView tvChildPrice = (TextView) newView.findViewById(R.id.tvChildPrice);
        ImageView ivQuestion = (ImageView) newView.findViewById(R.id.ivQuestion);
        PlusAndMinusView childNumChoose = (PlusAndMinusView) newView.findViewById(R.id.childNumChoose);
        LinearLayout llFangChaNum = (LinearLayout) newView.findViewById(R.id.llFangChaNum);
        TextView tvFangChaPrice = (TextView) newView.findViewById(R.id.tvFangChaPrice);
        PlusAndMinusView fangChaNumChoose = (PlusAndMinusView) newView.findViewById(R.id.fangChaNumChoose);
        View lineView = newView.findViewById(R.id.lineView);
        // The last row never shows a divider. Row 0 also hides it when expanded is true, meaning
        // the list is currently collapsed and row 0 stands alone.
        if (j==saleVos.size()-1){
            lineView.setVisibility(View.GONE);
        }else {
            lineView.setVisibility(View.VISIBLE);
        }
        if (j==0&&expanded){
            lineView.setVisibility(View.GONE);
        }

        // 获取产品类型
        final String reType = vo.reType;

        /** 获取该商品的产品数据和货品数据 */
        ProductVo productVo = vo.reProduct;
        if (productVo != null)
            tvName.setText(productVo.productName);

        List<GoodsBaseVo> list = vo.goodsVOList;
        GoodsBaseVo goodsBaseVo = null;
        SuppGoodsBaseTimePriceVo timePriceVo = null;
        if (list != null && list.size() > 0) {
            goodsBaseVo = list.get(0);
            if (goodsBaseVo != null) {
                List<SuppGoodsBaseTimePriceVo> list2 = goodsBaseVo.suppGoodsBaseTimePriceVoList;
                // 根据日期对数据进行排序
                sortByDate( list2 );
                if (list2 != null && list2.size() > 0)
                    if ( timePriceIndex >= 0 && timePriceIndex <= list2.size() - 1 )
                        timePriceVo = list2.get( timePriceIndex );
            }
        }

        if (goodsBaseVo != null && timePriceVo != null) {

            tvDate.setText( timePriceVo.specDateStr );

            tvAdultPrice.setText( "￥" + StringUtils.formatPrice( "" + timePriceVo.auditPriceYuan ) + "/人" );
            tvChildPrice.setText( "￥" + StringUtils.formatPrice( "" + timePriceVo.childPriceYuan ) + "/人" );
            tvFangChaPrice.setText( "￥" + StringUtils.formatPrice( "" + timePriceVo.gapPriceYuan ) + "/人" );

            final int maxLocalAdultQuantity = timePriceVo.maxLocalAdultQuantity;
            int minLocalAdultQuantity = timePriceVo.minLocalAdultQuantity;

            int maxLocalChildQuantity = timePriceVo.maxLocalChildQuantity;
            int minLocalChildQuantity = timePriceVo.minLocalChildQuantity;

            int maxLocalFangchaQuantity = timePriceVo.maxLocalGapQuantity;
            int minLocalFangchaQuantity = timePriceVo.minLocalGapQuantity;

            // A maximum of 0 hides the adult counter and forces its value to 0.
            if ( maxLocalAdultQuantity != 0 ) {
                llAdultNum.setVisibility( View.VISIBLE );
                adultNumChoose.setMaxValue( "" + maxLocalAdultQuantity );
                adultNumChoose.setMinValue( "" + minLocalAdultQuantity );

                if ( "OPTIONAL".equals( reType ) ) {
                    adultNumChoose.setStep(1);
                } else if ( "OPTION".equals( reType ) ) {
                    adultNumChoose.setStep( StringUtils.toInt( adultNumChoose.getMaxValue() ) - StringUtils.toInt( adultNumChoose.getMinValue() ) );
                } else if ( "AMOUNT".equals( reType ) ) {
                    // With AMOUNT the counter value is forced to the maximum.
                    adultNumChoose.setValue("" + maxLocalAdultQuantity);
                    adultNumChoose.updateMinus(1);
                    adultNumChoose.updatePlus(1);
                }

                // Clamps the current value into [min, max]; for example, a value of 5 with a
                // maximum of 3 becomes 3.
                int adultCount = StringUtils.toInt( adultNumChoose.getValue() );
                if ( adultCount > StringUtils.toInt( adultNumChoose.getMaxValue() ) ) {
                    adultNumChoose.setValue( adultNumChoose.getMaxValue() );
                } else if ( adultCount < StringUtils.toInt( adultNumChoose.getMinValue() ) ) {
                    adultNumChoose.setValue( adultNumChoose.getMinValue() );
                }

                // The adult listener gets the sibling counters and their maximums, so it can
                // adjust the child and gap limits when the adult count changes.
                adultNumChoose.setListener(new LocalAdultCountListener(this, adultNumChoose, childNumChoose, reType, maxLocalChildQuantity, maxLocalFangchaQuantity, fangChaNumChoose,tvDate, j,vo));
            } else {
                llAdultNum.setVisibility(View.GONE);
                // A hidden counter reads as 0, so it adds nothing to the counts passed to
                // updateParams.
                adultNumChoose.setValue("0");
            }

            if ( maxLocalChildQuantity != 0 ) {
                llChildNum.setVisibility( View.VISIBLE );
                childNumChoose.setMaxValue("" + maxLocalChildQuantity);
                childNumChoose.setMinValue("" + minLocalChildQuantity);
                if ("OPTIONAL".equals(reType)) {
                    childNumChoose.setStep(1);
                } else if ("OPTION".equals(reType)) {
                    childNumChoose.setStep(StringUtils.toInt(childNumChoose.getMaxValue()) - StringUtils.toInt(childNumChoose.getMinValue()));
                } else if ("AMOUNT".equals(reType)) {
                    childNumChoose.setValue("" + maxLocalChildQuantity);
                    childNumChoose.updateMinus(1);
                    childNumChoose.updatePlus(1);
                }
                // With no adults, the child maximum is set to the adult value "0", so children
                // cannot be booked alone. The OPTION step is recomputed for whichever maximum
                // applies.
                if (StringUtils.toInt(adultNumChoose.getValue()) == 0) {
                    childNumChoose.setMaxValue(adultNumChoose.getValue());
                    if ("OPTION".equals(reType)) {
                        childNumChoose.setStep(StringUtils.toInt(childNumChoose.getMaxValue()) - StringUtils.toInt(childNumChoose.getMinValue()));
                    }
                } else {
                    childNumChoose.setMaxValue("" + maxLocalChildQuantity);
                    if ("OPTION".equals(reType)) {
                        childNumChoose.setStep(StringUtils.toInt(childNumChoose.getMaxValue()) - StringUtils.toInt(childNumChoose.getMinValue()));
                    }
                }

                int childCount = StringUtils.toInt(childNumChoose.getValue());
                if (childCount > StringUtils.toInt(childNumChoose.getMaxValue())) {
                    childNumChoose.setValue(childNumChoose.getMaxValue());
                } else if (childCount < StringUtils.toInt(childNumChoose.getMinValue())) {
                    childNumChoose.setValue(childNumChoose.getMinValue());
                }
                childNumChoose.setListener(new LocalChildCountListener(this, childNumChoose, tvDate, j, adultNumChoose, fangChaNumChoose, vo));
                //不占床人数帮助界面跳转
                ivQuestion.setOnClickListener(new LocalChildHelpClickListener(this, productVo ));
            } else {
                llChildNum.setVisibility(View.GONE);
                childNumChoose.setValue( "0" );
            }
            if ( maxLocalFangchaQuantity != 0 ) {
                llFangChaNum.setVisibility( View.VISIBLE );
                fangChaNumChoose.setMaxValue("" + maxLocalFangchaQuantity);
                fangChaNumChoose.setMinValue("" + minLocalFangchaQuantity);
                fangChaNumChoose.setStep(1);

                // Single-room gaps are capped by the adult count; for example, 2 adults with a gap
                // maximum of 3 give a maximum of 2.
                if (StringUtils.toInt(adultNumChoose.getValue()) < maxLocalFangchaQuantity) {
                    fangChaNumChoose.setMaxValue(adultNumChoose.getValue());
                } else {
                    fangChaNumChoose.setMaxValue("" + maxLocalFangchaQuantity);
                }

                int fangchaCount = StringUtils.toInt(fangChaNumChoose.getValue());
                if (fangchaCount > StringUtils.toInt(fangChaNumChoose.getMaxValue())) {
                    fangChaNumChoose.setValue(fangChaNumChoose.getMaxValue());
                } else if (fangchaCount < StringUtils.toInt(fangChaNumChoose.getMinValue())) {
                    fangChaNumChoose.setValue(fangChaNumChoose.getMinValue());
                }
                fangChaNumChoose.setListener(new LocalGapCountListener(this, fangChaNumChoose, tvDate, j, adultNumChoose, childNumChoose, vo));
            } else {
                llFangChaNum.setVisibility( View.GONE );
                fangChaNumChoose.setValue( "0" );
            }

            //查看详情
            tvDetail.setOnClickListener(new LocalDetailClickListener(this, timePriceVo));
            //选择时间
            llDateChoose.setOnClickListener( new LocalDateClickListener(this, vo,j,llDateChoose) );

            // The date text was set from timePriceVo.specDateStr above. Start and end are the same
            // day.
            String dateStart = tvDate.getText().toString();
            String dateEnd = dateStart;
            // Books the row's default counts straight away, so a row with nonzero defaults is in
            // the shared map before the user touches it.
            updateParams(j, dateStart, dateEnd, StringUtils.toInt(adultNumChoose.getValue()), StringUtils.toInt(childNumChoose.getValue()), StringUtils.toInt(fangChaNumChoose.getValue()), vo);
        }
    }

    /**
     * 根据日期对列表数据排序
     * @param list  当前列表
     */
    private void sortByDate(List<SuppGoodsBaseTimePriceVo> list){
        if ( list == null || list.size() <= 0)
            return;

        // Swaps the pair whenever DateUtils.compareDate returns -1 for (i, j). The pass is O(n²)
        // and reorders the bean's own list in place.
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                // 日期比较结果为-1时交换两项
                if ( DateUtils.compareDate(list.get(i).specDateStr, list.get(j).specDateStr) == -1) {
                    SuppGoodsBaseTimePriceVo vo = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, vo);
                }
            }
        }
    }

    /**
     * 保存货品产品信息
     *
     * @param index        货品所在当前列表的索引
     * @param visitDate    开始日期
     * @param endDate      结束日期
     * @param adult        成人份数
     * @param child        儿童(含占床)份数
     * @param singleRoom   单房差份数
     * @param vo     SuppGoodsSaleReVo货品产品信息
     */
    final void updateParams(int index, String visitDate, String endDate, int adult, int child, int singleRoom, SuppGoodsSaleReVo vo) {
        if ( vo != null ) {
            // bindRouteItem calls this only after finding a first goods, whose id becomes the map
            // key.
            String key = vo.goodsVOList.get(0).suppGoodsId;
            Params params = paramsMap.get( key );
            if ( params == null ) {
                // All-zero counts with no existing entry add nothing.
                if ( adult == 0 && child == 0 && singleRoom == 0 )
                    return;
                params = new Params( 0, vo );
                paramsMap.put( key, params );
            }

            // All-zero counts remove an existing entry from the shared map. The setters below then
            // change only the detached Params object.
            if ( adult ==0 && child == 0 && singleRoom == 0 )
                paramsMap.remove(key);

            params.setIndex(index);
            params.setVisitDate( visitDate );
            params.setAdultQuantitie( adult );
            params.setChildQuantitie( child );
            params.setGapQuantitie(singleRoom);
            params.setVisitDate(visitDate);
            params.setEndDate( endDate );
            // The count is adults plus children; gaps are left out, for example 2 adults, 1 child
            // and 1 gap give 3.
            params.setCount(adult+child);
        }
    }

    @Override
    public Map<String, Params> getParamsMap() {
        // Copies every entry of the shared map, whatever wrote it, into an insertion-ordered map
        // sorted by ascending index, so that callers see the entries in row order.
        LinkedHashMap<String, Params> result = new LinkedHashMap<String, Params>();
        List<Entry<String, Params>> list = new ArrayList<Entry<String, Params>>(paramsMap.entrySet());
        Collections.sort(list, new Comparator<Entry<String, Params>>() {
            @Override
            public int compare(Entry<String, Params> lhs, Entry<String, Params> rhs) {
                return lhs.getValue().getIndex() - rhs.getValue().getIndex();
            }
        });

        for(Entry<String, Params> entry:list){
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
