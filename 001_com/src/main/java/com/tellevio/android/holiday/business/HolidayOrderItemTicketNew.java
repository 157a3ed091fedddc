/*
 * Builds and manages the ticket section of a holiday order form. Each group in the package data
 * becomes one row that shows its first detail, with cancel terms, validity days, a price delta and
 * a grid of selectable dates. Binding a row also fills Params objects held in ParamsGroup entries
 * keyed by row and sub-goods id, and getParamsMap flattens them for the order. getView2 must run
 * first, because it inflates the row views and the row-to-group index list that bindTicketViews
 * and onActivityResult depend on. A changed ticket selection returns through onActivityResult,
 * which clears the params and rebinds the rows with the returned details and prices.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.business.goodsdetail.OnClickPopWindowListener;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.DateVo;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.model.v6.PackageData;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.tellevio.android.holiday.utils.Utils;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayOrderItemTicketNew implements HolidayOrderItem
{
    HolidayFillOrderFragment           fragment;
    PackageData                        packageData;
    Context                            context;
    /**
     * The adult, child and product counts are copied as ints from the fragment once, in the
     * constructor, so later changes there do not reach the ticket-count math below.
     */
    int                                adultTotal;
    int                                childTotal;
    int                                extraCount;
    private String                     groupType;
    /**
     * bindTicketViews replaces this list with whatever list it is given, so after a ticket change
     * it holds the details returned in the result intent.
     */
    private List<ProdPackageDetailVo>  ticketDetails    = new ArrayList<ProdPackageDetailVo>();          //景点详情list
    private ImageView                  iconView;
    private TextView                   titleView;
    private TextView                   changeView;
    private LinearLayout               container;
    private List<View>                 itemViews        = new ArrayList<View>();                         // 每个景点产品的View
    private List<Integer>              rowGroupIndexes  = new ArrayList<Integer>();                      // 每行对应的门票组下标
    /**
     * Keys have the form rowIndex + "_" + suppGoodsId, so the same goods on two rows gets two
     * separate groups.
     */
    private Map<String, ParamsGroup>   paramsGroups     = new HashMap<String, HolidayOrderItemTicketNew.ParamsGroup>();
    /**
     * Maps a row index to whether any recommended goods on that row has goodsType
     * "EXPRESSTYPE_DISPLAY"; hasExpressType ORs these values.
     */
    private Map<Integer, Boolean>      expressFlags     = new HashMap<Integer, Boolean>();
    /**
     * Keyed by the row index as a decimal string; bindTicketViews drops an entry when that date is
     * not among the row's bookable dates.
     */
    Map<String, String>                dateSelections   = new HashMap<String, String>();                  // 全局日期选择信息
    Map<Integer, Boolean>                dateSelected     = new HashMap<Integer, Boolean>();            // 以Group Key来确定是否选择过日期
    /**
     * Written only when a row has no saved date; checkDateSelected treats a positive count
     * together with an unselected date as a row that still needs a date.
     */
    private Map<Integer, Integer>              dateCounts       = new HashMap<Integer, Integer>();             // 以Group Key来确定数量
    private String                     startDate;
    ArrayList<String>                  suppGoodsIds     = new ArrayList<String>();                         // 该订单下的所有景点的子商品
    /**
     * The constructor adds the package categoryId to this base, and onActivityResult only accepts
     * results carrying the sum.
     */
    int                                requestCode      = 1449;

    public HolidayOrderItemTicketNew(HolidayFillOrderFragment frag, PackageData data)
    {
        this.fragment = frag;
        this.context = frag.getActivity();
        this.adultTotal = frag.getAdultCount();
        this.childTotal = frag.getChildCount();
        this.extraCount = frag.getProductNum();
        this.startDate = frag.getVisitDate();
        this.packageData = data;
        this.groupType = packageData.groupType;
        // Example: a categoryId of 5 gives 1454. Each item therefore reacts only to results meant
        // for its own category.
        this.requestCode += packageData.categoryId;
    }

    /**
     * Returns null when the package has no groups, or when it meets a null group. In the
     * null-group case, rows added before that group stay in ticketDetails and rowGroupIndexes.
     */
    @Override
    public View getView2()
    {
        View v = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
        iconView = (ImageView) v.findViewById(R.id.ivIcon);
        titleView = (TextView) v.findViewById(R.id.tvTitle);
        changeView = (TextView) v.findViewById(R.id.tvChange);
        container = (LinearLayout) v.findViewById(R.id.llContainer);

        // The single-ticket category gets the scenic-ticket title, icon and change label; every
        // other category falls back to the generic other-ticket texts.
        if (packageData != null && EnumCategoryCodeType.category_single_ticket.getKey().equals(packageData.categoryId))
        {
            titleView.setText("景点门票");// 景点门票
            iconView.setImageResource(R.drawable.holiday_wine_scene_ticket);
            changeView.setText("更换门票");
        }
        else
        {
            titleView.setText("其他票");
            iconView.setImageResource(R.drawable.icon_holiday_order_other_ticket);
            changeView.setText("更换其他票");
        }
        /** 判断是否显示【更换门票】 **/
        List<ProdPackageGroupVo> groupVoList = packageData.packageDataList;
        // The flag is reset on each group and the loop breaks on the first group with more than
        // one detail. It therefore ends true exactly when at least one group offers an alternative
        // to choose.
        boolean isNotEmpty = false;
        if (CollectionUtils.isNotEmpty(groupVoList))
        {
            for (ProdPackageGroupVo groupVo : groupVoList)
            {
                if (groupVo.prodPackageDetails != null && groupVo.prodPackageDetails.size() > 1)
                {
                    isNotEmpty = true;
                }
                else
                {
                    isNotEmpty = false;
                }
                // 如果有一种门票有多种子商品，就显示；
                if (isNotEmpty)
                {
                    break;
                }
            }
        }
        if (isNotEmpty)
        {
            changeView.setVisibility(View.VISIBLE);
        }
        else
        {
            changeView.setVisibility(View.GONE);
        }

        if (CollectionUtils.isNotEmpty(groupVoList)) // 门票非空判断
        {
            // The click handler receives the whole group list, so a change can offer alternatives
            // for any group, not just the displayed first details.
            changeView.setOnClickListener(new ChangeTicketClickListener(this, groupVoList));

            for (int i = 0; i < groupVoList.size(); i++)
            {
                ProdPackageGroupVo groupVo = groupVoList.get(i);// 获取其中一种门票的数据
                if (groupVo == null)
                {
                    return null;
                }
                List<ProdPackageDetailVo> detailList = groupVo.prodPackageDetails; // 获取子商品数据
                if (CollectionUtils.isNotEmpty(detailList))
                {
                    // Only the first detail of each group is shown by default; the other details
                    // are reachable only through the change action.
                    ProdPackageDetailVo detailVo = detailList.get(0);
                    ticketDetails.add(detailVo);
                    // Groups with empty detail lists get no row, so row and group indexes can
                    // differ. For example, with groups [empty, B], row 0 maps to group 1, and
                    // bindTicketViews reads rowGroupIndexes to find it.
                    rowGroupIndexes.add(i);
                }
            }

            int ticketCount = ticketDetails.size();
            for (int i = 0; i < ticketCount; i++)
            {
                // Exactly one row view is inflated per default detail. Later rebinds reuse these
                // views and never add new ones.
                View pv = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_ticket_item, null);
                container.addView(pv);
                itemViews.add(pv);
            }
            // No price list is passed on the first bind, so every row shows "+￥0".
            bindTicketViews(ticketDetails, null);
        }
        else
        {
            return null;
        }
        return v;
    }

    /**
     * Rebinds row i to detailVoList.get(i) and reuses itemViews.get(i). The list therefore must
     * not be longer than the rows inflated in getView2. An empty or null list leaves the rows
     * untouched and only clears suppGoodsIds.
     */
    private void bindTicketViews(List<ProdPackageDetailVo> detailVoList, List<Double> dprices)
    {
        // Cleared first so the id list matches only the details bound in this pass, not those of
        // an earlier selection.
        suppGoodsIds.clear();
        if (CollectionUtils.isNotEmpty(detailVoList))
        {
            this.ticketDetails = detailVoList;
            int count = detailVoList.size();
            for (int i = 0; i < count; i++)
            {
                View cview = itemViews.get(i);
                LinearLayout ll = (LinearLayout) cview.findViewById(R.id.llContainerLayout);
                TextView ticketTV = (TextView) cview.findViewById(R.id.tvTicket);
                TextView ticketNameTV = (TextView) cview.findViewById(R.id.tvTicketName);
                TextView branchTV = (TextView) cview.findViewById(R.id.tvBranchName);
                TextView cancelTV = (TextView) cview.findViewById(R.id.tvCancelStrategy);
                TextView notionTV = (TextView) cview.findViewById(R.id.tvInstruction);
                TextView priceTV = (TextView) cview.findViewById(R.id.tvPrice);
                WrapHeightGridView dateGV = (WrapHeightGridView) cview.findViewById(R.id.dateSelect);

                ProdPackageDetailVo ticketDetail = detailVoList.get(i);
                String cancelStrategyContent = "";

                // The cancel content comes from the first goods of the first branch, and only when
                // the fragment reports isAroundNonGroup. Otherwise it stays empty.
                if (ticketDetail.productBranchList != null && ticketDetail.productBranchList.size() > 0 && fragment.isAroundNonGroup())
                {
                    if (ticketDetail.productBranchList.get(0) != null && ticketDetail.productBranchList.get(0).goodsBaseVoList != null && ticketDetail.productBranchList.get(0).goodsBaseVoList.size() > 0)
                    {
                        cancelStrategyContent = ticketDetail.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent;
                    }
                }
                // Row i is matched to its group of packageDataList through rowGroupIndexes.
                ProdPackageGroupVo rowGroup = packageData.packageDataList.get(rowGroupIndexes.get(i));
                long categoryId = rowGroup.categoryId;
                // The popup type depends on the row's own group category, not the package
                // category: 3 for single tickets, 4 for everything else.
                if(EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)){
                    ll.setOnClickListener(new OnClickPopWindowListener(3, ticketDetail.getSuppGoodsId(), null,cancelStrategyContent, fragment.getActivity()));
                }else{
                    ll.setOnClickListener(new OnClickPopWindowListener(4, ticketDetail.getSuppGoodsId(), null,cancelStrategyContent, fragment.getActivity()));
                }
                
                // The detail's own categoryId is overwritten with the package category before it
                // goes into Params.
                ticketDetail.categoryId = packageData.categoryId;
                suppGoodsIds.add(ticketDetail.getSuppGoodsId()); // 将每个子商品添加至该变量中
                ticketTV.setText("景点" + (i + 1));

                // Stays 1 unless a saved date leads to a computed count. The resulting value is
                // what the row's DateAdapter receives.
                int ticketCount = 1; // 产品数量
                List<ProductBranchBaseVo> pbbvos = ticketDetail.productBranchList;
                if (CollectionUtils.isNotEmpty(pbbvos)) // 判断是否有产品分支
                {
                    ProductBranchBaseVo pbbvo = pbbvos.get(0); // 只取第一个
                    if (pbbvo != null)
                    {
                        ticketNameTV.setText(pbbvo.productName); // 产品名称
                        branchTV.setText(pbbvo.branchName); // 分支名称
                        // When the page is not around-non-group, or the branch has no goods, the
                        // cancel label is hidden but keeps its space (INVISIBLE, not GONE).
                        if(pbbvo.goodsBaseVoList != null && pbbvo.goodsBaseVoList.size() > 0 && fragment.isAroundNonGroup()){
                            String cancel = pbbvo.goodsBaseVoList.get(0).cancelStrategyType;
                            if (StringUtils.isEmpty(cancel))
                            {
                                cancelTV.setVisibility(View.INVISIBLE);
                            }
                            else
                            {
                                cancelTV.setVisibility(View.VISIBLE);
                                cancelTV.setText(cancel);//取消策略
                            }
                            if(EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)){
                                OnClickPopWindowListener  onClickPopWindowListener = new OnClickPopWindowListener(3, ticketDetail.getSuppGoodsId(), null,cancelStrategyContent, fragment.getActivity());
                                onClickPopWindowListener.setEnabled(true);
                                cancelTV.setOnClickListener(onClickPopWindowListener);
                            }else{
                                OnClickPopWindowListener  onClickPopWindowListener = new OnClickPopWindowListener(4, ticketDetail.getSuppGoodsId(), null,
                                        cancelStrategyContent, fragment.getActivity());
                                onClickPopWindowListener.setEnabled(true);
                                cancelTV.setOnClickListener(onClickPopWindowListener);
                            }
                        }else{
                            cancelTV.setVisibility(View.INVISIBLE);
                        }
                        
                       
                        // Validity defaults to one day. An empty or "0" certValidDay from the
                        // first recommendation also falls back to 1, so the label never reads 0
                        // days.
                        String hidden = "1"; // 有效天数
                        if (CollectionUtils.isNotEmpty(pbbvo.recommendBaseVoList)) // 是否有推荐
                        {
                            hidden = pbbvo.recommendBaseVoList.get(0).certValidDay;
                            if (StringUtils.isEmpty(hidden) || "0".equals(hidden)) // 初始化
                            {
                                hidden = "1";
                            }
                        }
                        notionTV.setText(hidden + "天内有效");// 门票说明

                        // 暂定空字符串
                        String editDate = "";
                        List<String> dates = Utils.getSelectPriceDates(ticketDetail);
                        final String selDate = dateSelections.get(i+""); // 当前选中的日期
                        // A saved date that the current detail cannot be booked on is removed.
                        // This matters after a ticket change, when the new detail may offer other
                        // dates.
                        if(!dates.contains(selDate)){
                            dateSelections.remove(i+"");
                        }else{
                            editDate = selDate;
                        }
                        
                       
                        
                        // 获取useDate
                        if (StringUtils.isNotEmpty(editDate))
                        {
                            if (CollectionUtils.isNotEmpty(pbbvo.recommendBaseVoList)) // 如果有推荐
                            {
                                int righsSize = pbbvo.recommendBaseVoList.size();
                                for (int j = 0; j < righsSize; j++)
                                {
                                    final GoodsBaseVo rightVo = pbbvo.recommendBaseVoList.get(j);
                                    // The group's end day takes priority. Without one, the end
                                    // date equals the visit date.
                                    String rightEndDate = rowGroup.getEndDay();
                                    if (StringUtils.isEmpty(rightEndDate))
                                        rightEndDate = editDate;
                                    
                                    // 获取购票数量
                                    if (rightVo.adult > 0)
                                    {
                                        // Integer division of travellers by goods size. Example: 4
                                        // adults and a goods for 2 adults gives 2. 1 adult with a
                                        // goods for 2 gives 0, and that goods is then skipped.
                                        ticketCount = adultTotal / rightVo.adult;
                                    }
                                    else
                                    {
                                        ticketCount = childTotal / rightVo.child;
                                    }


                                    // Goods whose count rounds down to zero get no Params entry.
                                    if (ticketCount > 0)
                                    {
                                        fillParams(i, j, editDate, rightEndDate, ticketDetail, ticketCount, rightVo);
                                    }
                                }
                            }
                        }
                        boolean expressType = false;
                        // 判断该queue中，是否具备expressType
                        if (CollectionUtils.isNotEmpty(pbbvo.recommendBaseVoList))
                        {
                            int dvalue = pbbvo.recommendBaseVoList.size();
                            for (int j = 0; j < dvalue; j++)
                            {
                                final GoodsBaseVo rightVo = pbbvo.recommendBaseVoList.get(j);
                                // A single matching goods is enough, so the loop stops at the
                                // first one.
                                if ("EXPRESSTYPE_DISPLAY".equals(rightVo.goodsType))
                                {
                                    expressType = true;
                                    break;
                                }
                            }
                        }
                        expressFlags.put(i, expressType);
                    }
                }

                // Read again after the possible removal above, so selDate is empty when the
                // earlier saved date was dropped.
                List<String> selectDates = Utils.getSelectPriceDates(ticketDetail);
                String selDate = dateSelections.get(i+"");
                if(CollectionUtils.isNotEmpty(dprices))
                {
                    // The sign is taken from the value and the amount from its absolute value.
                    // Example: -12.5 shows "-￥" followed by the formatted "12.5", and 30 shows
                    // "+￥" followed by the formatted "30.0".
                    double dprice = dprices.get(i);
                    priceTV.setText((dprice<0?"-":"+")+"￥"+StringUtils.formatPrice(Math.abs(dprice)+""));
                } else {
                    priceTV.setText("+￥0");
                }
                // A row counts as date-selected only when it has a non-empty saved date that
                // survived the check above.
                if(StringUtils.isNotEmpty(selDate)){  
                    dateSelected.put(i, true);
                } else {
                    dateSelected.put(i, false);
                }
                List<DateVo> listDate = new ArrayList<DateVo>();
                if (CollectionUtils.isNotEmpty(selectDates))
                {
                    int dvalue = selectDates.size();
                    for (int j = 0; j < dvalue; j++)
                    {
                        DateVo dv = new DateVo();
                        dv.date = selectDates.get(j);
                        // nullToEmpty lets a missing selection compare as empty, so no cell gets
                        // checked.
                        if (StringUtils.nullToEmpty(selDate).equals(selectDates.get(j)))
                            dv.isCheck = true;
                        else
                            dv.isCheck = false;
                        listDate.add(dv);
                    }
                    // Extra vertical spacing is added only when the dates wrap past the first four
                    // cells.
                    if (listDate.size() > 4)
                    {
                        dateGV.setVerticalSpacing(DisplayUtils.dip2px(10));
                    }
                    else
                    {
                        dateGV.setVerticalSpacing(0);
                    }
                    dateGV.setAdapter(new DateAdapter(listDate,ticketDetail,ticketCount,i));
                    // With no saved date, the first bookable date is used as a provisional visit
                    // date so Params exist. The row still counts as unselected for
                    // checkDateSelected.
                    if (dateSelected.get(i) != null && !dateSelected.get(i).booleanValue())
                    {
                        String useDate = selectDates.get(0);
                        // 获取购买产品数量（可能有多份）
                        dvalue = 1;
                        if (CollectionUtils.isNotEmpty(ticketDetail.productBranchList) && CollectionUtils.isNotEmpty(ticketDetail.productBranchList.get(0).recommendBaseVoList))
                        {
                            for (int j = 0; j < ticketDetail.productBranchList.get(0).recommendBaseVoList.size(); j++)
                            {
                                final GoodsBaseVo rightVo = ticketDetail.productBranchList.get(0).recommendBaseVoList.get(j);
                                String rightEndDate = rowGroup.getEndDay();
                                if (StringUtils.isEmpty(rightEndDate))
                                    rightEndDate = useDate;
                                // 获取购票数量
                                if (rightVo.adult > 0)
                                {
                                    dvalue = adultTotal / rightVo.adult;
                                }
                                else
                                {
                                    dvalue = childTotal / rightVo.child;
                                }
                                
                                if (dvalue > 0)
                                {
                                    // Recording a positive count marks this row as one that
                                    // checkDateSelected will require a date for.
                                    dateCounts.put(i,dvalue);
                                    fillParams(i, j, useDate, rightEndDate, ticketDetail, dvalue, rightVo);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates or updates the Params at the given position inside the row's ParamsGroup. It does
     * nothing when the detail or its sub-goods id is null.
     */
    final void fillParams(int groupIndex, int position, final String selDate, final String ticketEndDate, ProdPackageDetailVo ticketDetail, final int ticketCount,final GoodsBaseVo rightVo)
    {
        if (ticketDetail != null && ticketDetail.getSuppGoodsId() != null)
        {
            // The key format is the same one paramsGroups uses, so repeated calls for the same row
            // and goods update the existing group instead of adding another.
            final String key = groupIndex + "_" + ticketDetail.getSuppGoodsId();
            ticketDetail.itemRelationvo = "PACK";
            ParamsGroup pg = paramsGroups.get(key);// 之前是否已经添加过
            if (pg == null)
            {
                // The quantity and detail passed on the first call for a key are reused for every
                // Params the group creates later.
                pg = new ParamsGroup(ticketCount, ticketDetail);
                paramsGroups.put(key, pg);
            }
            final Params params = pg.obtainParams(position); // 获取参数
            // The child quantity is used only for a goods of exactly one child and no adult, for
            // example adult 0, child 1. Every other goods, such as adult 1, child 1, sets the
            // adult quantity.
            if (rightVo.child > 0 && rightVo.adult + rightVo.child <= 1)
            {
                params.setChildQuantitie(ticketCount);
                LogUtil.debug("ticket count child is:" + ticketCount);
            }
            else
            {
                params.setAdultQuantitie(ticketCount);
                LogUtil.debug("ticket count adult is:" + ticketCount);

            }
            // Any goods for more than one person is flagged as a combined ticket. Example: adult
            // 2, child 0 is flagged, adult 1, child 0 is not.
            if (rightVo.adult + rightVo.child > 1) // 成人与儿童合计多于一人时为组合票
            {
                params.setComTicket("Y");
            }
            params.setGoodsBaseVo(rightVo);
            params.setVisitDate(selDate);// 游玩日期
            params.setEndDate(ticketEndDate);
            params.setGroupType(groupType);
            params.setCount(ticketCount);
        }
    }

    /**
     * Flattens every Params of every group into a new map keyed by the decimal string of each
     * Params hashCode(). Params whose hash codes are equal share a key, and the later one replaces
     * the earlier.
     */
    @Override
    public Map<String, Params> getParamsMap()
    {
        Map<String, Params> tempMap = new HashMap<String, Params>();
        java.util.Iterator<ParamsGroup> iter = paramsGroups.values().iterator();
        // 获取子类参数
        while (iter.hasNext())
        {
            ParamsGroup pg = iter.next();
            for (Params params : pg.params)
            {
                tempMap.put(params.hashCode() + "", params);
            }
        }
        return tempMap;
    }

    /**
     * Returns true if any row recorded an express-type goods. It returns false when no row has
     * been bound.
     */
    public boolean hasExpressType()
    {
        boolean value = false;
        java.util.Iterator<Boolean> iter = expressFlags.values().iterator();
        while (iter.hasNext())
        {
            value = iter.next() || value;
        }
        return value;
    }
    
    @Override
    public void onActivityResult(int requestCo, int resultCode, Intent data)
    {
        // Results with another request code, or with no data, are ignored. This keeps results
        // meant for other items from rebinding this one.
        if(requestCo == requestCode && data != null){
            List<ProdPackageDetailVo> detailVoList = (List<ProdPackageDetailVo>) data.getSerializableExtra("detailVoList");
            List<Double> dprices = (List<Double>) data.getSerializableExtra("priceList");
            // Old params are dropped so that goods from the previous selection are not submitted
            // alongside the new ones.
            paramsGroups.clear();// 清空之前的数据
            // The rows are rebound before the fragment refreshes the address and recomputes the
            // price, so both steps see the new Params.
            bindTicketViews(detailVoList, dprices);
            fragment.refreshAddress();
            fragment.computePrice();
        }
    }

    /**
     * 检查是否选择日期
     */
    public boolean checkDateSelected()
    {
        if (CollectionUtils.isNotEmpty(ticketDetails))
        {
            int dvalue = ticketDetails.size();
            for (int i = 0; i < dvalue; i++)
            {
                ProdPackageDetailVo detailVo = ticketDetails.get(i);
                // A row fails only when a positive count was recorded for it and it still has no
                // chosen date. Rows whose counts were all zero pass. The first failing row shows a
                // toast naming its product, and the method returns false.
                if (dateCounts.get(i) != null && dateCounts.get(i) > 0 && dateSelected.get(i) != null && !dateSelected.get(i))
                {
                    ToastUtil.showToast(context, "请选择"+ detailVo.productBranchList.get(0).productName+"景点门票的使用日期");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Feeds one row's date grid. groupIndex ties its cells to that row's entry in dateSelections.
     */
    class DateAdapter extends BaseAdapter
    {
        public List<DateVo>  dates;
        public ProdPackageDetailVo detail;
        int quantity;
        int groupIndex;

        public DateAdapter(List<DateVo> dates , ProdPackageDetailVo detail,int quantity,int groupIndex){
            this.dates = dates;
            this.detail = detail;
            this.quantity = quantity;
            this.groupIndex = groupIndex;
        }

        @Override
        public int getCount()
        {
            // Shows at most 8 cells. When there are more dates, the eighth cell becomes the
            // more-dates entry.
            int value = 0;
            if (dates == null)
                value = 0;
            else
            {
                if (dates.size() <= 8) // 最多8条
                {
                    value = dates.size();
                }
                else
                {
                    value = 8;
                }
            }
            return value;
        }

        @Override
        public Object getItem(int position)
        {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent)
        {
            // The holder is cached in the view tag, so recycled cells skip the findViewById
            // lookups.
            DateViewHolder dvh = null;
            if (view == null)
            {
                dvh = new DateViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_ticket_date_item, null);
                dvh.dateText = (TextView) view.findViewById(R.id.tvDate);
                dvh.smallDateText = (TextView) view.findViewById(R.id.tvDateSmaller);
                view.setTag(dvh);
            }
            else
            {
                dvh = (DateViewHolder) view.getTag();
            }

            final DateVo date = dates.get(position);
            // The eighth cell is the more-dates entry only when there are more than 8 dates. With
            // 8 or fewer it is an ordinary date cell.
            if (position == 7 && dates.size() > 8) // 更多日期
            {
                String _useDate = dateSelections.get(StringUtils.valueOf(groupIndex));
                if(StringUtils.isNotEmpty(_useDate)){
                    boolean shown = false;
                    // Only the first 7 dates are checked, since those are the ones shown as
                    // ordinary cells.
                    for (int i = 0; i < 7; i++)
                    {
                        String visitDate = dates.get(i).date;
                        if (visitDate.equals(_useDate))
                        {
                            shown = true;
                            break;
                        }
                    }
                    // If the saved date is already visible, this cell stays a plain more-dates
                    // entry. Otherwise it shows the saved date highlighted, so the choice stays
                    // visible.
                    if (shown) // 选中的日期是否已在前7个日期中显示
                    {
                        dvh.dateText.setVisibility(View.INVISIBLE);
                        dvh.smallDateText.setVisibility(View.VISIBLE);
                        dvh.smallDateText.setText("更多日期");
                        view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                        dvh.smallDateText.setTextColor(context.getResources().getColor(R.color.color_666666));
                    }
                    else
                    {
                        dvh.dateText.setVisibility(View.INVISIBLE);
                        dvh.smallDateText.setVisibility(View.VISIBLE);
                        // Strings longer than 6 characters lose their first five characters, so a
                        // ten-character date string shows its last five.
                        if(_useDate.length()>6){
                            dvh.smallDateText.setText(_useDate.substring(5)+" >");
                        } else {
                            dvh.smallDateText.setText(_useDate + " >");
                        }
                        view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                        dvh.smallDateText.setTextColor(context.getResources().getColor(R.color.theme_color));
                    }
                }else {
                    dvh.dateText.setVisibility(View.INVISIBLE);
                    dvh.smallDateText.setVisibility(View.VISIBLE);
                    dvh.smallDateText.setText("更多日期");
                    view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                    dvh.smallDateText.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
            }
            else
            {
                dvh.dateText.setVisibility(View.VISIBLE);
                dvh.smallDateText.setVisibility(View.INVISIBLE);
                if(date.date.length()>6){
                    dvh.dateText.setText(date.date.substring(5));
                } else {
                    dvh.dateText.setText(date.date);
                }
                // The isCheck flag set in bindTicketViews picks the highlighted or the normal
                // style.
                if (date.isCheck)
                {
                    view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                    dvh.dateText.setTextColor(context.getResources().getColor(R.color.theme_color));
                }
                else
                {
                    view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                    dvh.dateText.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
            }

            // A new listener is attached on every getView call, so a recycled cell never keeps a
            // listener bound to another position.
            view.setOnClickListener(new DateItemClickListener(this,position,date));

            return view;
        }

        class DateViewHolder
        {
            TextView dateText;
            TextView smallDateText;
        }
    }

    /**
     * Holds the Params of one row-and-goods key. Its quantity and detail are the defaults for each
     * Params it creates.
     */
    private class ParamsGroup
    {
        public List<Params> params   = null;
        private int         quantity = 0;
        private ProdPackageDetailVo detail = null;

        public ParamsGroup(int quantity, ProdPackageDetailVo detail)
        {
            params = new ArrayList<Params>();
            this.quantity = quantity;
            this.detail = detail;
        }

        /**
         * 获取当前活动参数
         */
        public Params obtainParams(int position)
        {
            Params params = null;
            // An index in range returns the existing Params. Any other index creates a new one and
            // appends it at the end. The new entry lands at the requested index only when
            // positions are asked for in order 0, 1, 2 and so on.
            if (position < this.params.size() && position >= 0)
                params = this.params.get(position);
            else
            {
                params = new Params(this.quantity, detail);
                this.params.add(params);
            }
            return params;
        }
    }
}
