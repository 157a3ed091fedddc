/*
 * Lets the user swap one item of a holiday package for another option from the same package group,
 * and hands the choice back to the calling activity. onCreate reads the group, the party sizes and
 * the current selection from the fragment arguments, then buckets the group's details by branch
 * id. onCreateView computes a base price from the first detail and draws one selectable row per
 * detail. Rows share selection state through selectedView, selectedSuppId, selectedPriceView and
 * currentDate, which row taps and the date picker update. The confirm button packs that state into
 * a result Intent and finishes the activity.
 */
package com.alsaria.route.order.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.alsaria.route.order.view.WheelSelectorDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

@SuppressLint("NewApi")
public class HolidayChangeTicketFragment extends LvmmBaseFragment implements View.OnClickListener {
    /**
     * Date whose price is compared. It starts from the argument, is replaced by a date picked in
     * the wheel dialog or by the label of a tapped row, and is returned on confirm.
     */
    private String currentDate;
    /**
     * Price of the first detail at the incoming date; each row shows its own price as a difference
     * from this value.
     */
    private double basePrice;
    private ProdPackageGroupVo flatGroup;
    private LinearLayout ticketLayout;
    /**
     * Insertion order is kept, so buckets and their rows appear in the order their branch ids were
     * first met in the group.
     */
    private Map<String, List<ProdPackageDetailVo>> brancIdDetailMap = new LinkedHashMap<String, List<ProdPackageDetailVo>>();
    private int adultNum;
    private int childNum;
    private int productNum;
    private boolean combHotelFlag = false;
    /**
     * Goods id of the checked row. It starts from the "id" argument so the matching row is
     * prechecked, and is set to 0 when a tapped row's id fails to parse.
     */
    private long selectedSuppId;
    /**
     * Price text of the selected row, sent back as "defaultPrice" on confirm.
     */
    private TextView selectedPriceView;
    private long categoryId;
    private String from;
    private long categoryIdArg;
    /**
     * Row currently checked; used to uncheck the previous row and to ignore repeat taps on the
     * same row.
     */
    private View selectedView;
    private String count;
    private String cancelStrategyContent;
    /**
     * Date shown on rows that are not preselected; for local route and ticket categories it is
     * overwritten row by row in hanldeEAcchBrach.
     */
    private String visitDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are parsed and bucketed once, before any view exists, because init(View) and
        // printView read flatGroup and the bucket map.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holiday_change_line, null);
        init(view);
        initActionBar();
        // Must follow init(view), which sets ticketLayout and basePrice that the rows depend on.
        printView();
        return view;
    }

    private void init() {
        Bundle arguments = getArguments();
        flatGroup = (ProdPackageGroupVo) arguments.getSerializable("flatGroup");
        categoryId = flatGroup.categoryId;
        currentDate = arguments.getString("currentDate");
        // Returning here leaves the remaining fields at their defaults (0, false, null).
        if (flatGroup == null)
            return;
        visitDate = arguments.getString("visDate");
        adultNum = arguments.getInt("adultNum");
        childNum = arguments.getInt("childNum");
        productNum = arguments.getInt("productNum");
        count = arguments.getString("count");
        AppLogger.logInfo("click change count :" + count);
        combHotelFlag = arguments.getBoolean("isCombHotelFlag");
        selectedSuppId = arguments.getLong("id");
        from = arguments.getString("from");
        categoryIdArg = arguments.getLong("CATEGORYID");
        cancelStrategyContent = arguments.getString("cancelStrategyContent");
        bucketByBranchId(flatGroup);
    }

    private void init(View view) {
        view.findViewById(R.id.confirm).setOnClickListener(this);
        ticketLayout = (LinearLayout) view.findViewById(R.id.module_line_ticket_layout);
        // If the group has no details, basePrice stays 0 and every row shows its full price as the
        // difference.
        List<ProdPackageDetailVo> prodPackageDetails = flatGroup.prodPackageDetails;
        if (prodPackageDetails != null && prodPackageDetails.size() >= 1) {
            ProdPackageDetailVo prodPackageDetailVo = prodPackageDetails.get(0);
            basePrice = getSelectedDatePrice(currentDate, prodPackageDetailVo);
        }
    }

    /**
     * For local route, single ticket and other ticket categories with a non-empty date, looks the
     * date up in the first branch's selectPriceMap; the stored value is divided by 100, so "12800"
     * gives 128.0. With no usable match it falls back to dailyLowestPriceYuan of the first branch
     * when that branch has recommended goods, otherwise 0. All other categories go straight to
     * that fallback.
     */
    private double getSelectedDatePrice(String date, ProdPackageDetailVo detailVo) {
        if ((EnumCategoryCodeType.category_route_local.getKey().equals(categoryId) || EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) && !StringUtils.isEmpty(date)) {
            if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
                Map<String, String> selectPriceMap = detailVo.productBranchList.get(0).selectPriceMap;
                if (selectPriceMap != null) {
                    Set<Entry<String, String>> sets = selectPriceMap.entrySet();
                    Iterator<Entry<String, String>> iterator = sets.iterator();
                    while (iterator.hasNext()) {
                        Entry<String, String> next = iterator.next();
                        if (next.getKey().equals(date)) {
                            double d = 0;
                            try {
                                d = Double.parseDouble(next.getValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Map keys are unique, so an unparseable value for this date ends
                                // the search and the fallback price is used.
                                continue;
                            }
                            return d / 100D;
                        }

                    }

                }

            }

        }
        if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
            if (detailVo.productBranchList.get(0).recommendBaseVoList != null && detailVo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                return detailVo.productBranchList.get(0).dailyLowestPriceYuan;


            }

        }

        return 0;
    }

    /**
     * Groups details by the productBranchId of the first recommended goods of their first branch.
     * Details lacking branches or recommended goods are dropped and never get a row. Details
     * sharing a branch id share one list, in their original order.
     */
    private void bucketByBranchId(ProdPackageGroupVo prodPackageGroupVo) {
        List<ProdPackageDetailVo> prodPackageDetails = prodPackageGroupVo.prodPackageDetails;

        if (prodPackageDetails != null && prodPackageDetails.size() >= 1) {

            for (int i = 0; i < prodPackageDetails.size(); i++) {
                ProdPackageDetailVo detailVo = prodPackageDetails.get(i);
                if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
                    if (detailVo.productBranchList.get(0).recommendBaseVoList != null && detailVo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                        String branchId = detailVo.productBranchList.get(0).recommendBaseVoList.get(0).productBranchId;
                        if (brancIdDetailMap.get(branchId) == null) {
                            List<ProdPackageDetailVo> list = new ArrayList<ProdPackageDetailVo>();
                            list.add(detailVo);
                            brancIdDetailMap.put(branchId, list);
                        } else {
                            brancIdDetailMap.get(branchId).add(detailVo);
                        }
                    }

                }

            }

        }

    }

    /**
     * The title is chosen by category, and every unmatched category, including plain route and
     * ticket categories, gets the ticket wording.
     */
    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {
            actionBarView.showTitle().setText("更换当地游");
        } else if (EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)) {
            actionBarView.showTitle().setText("更换跟团游");
        } else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)) {
            actionBarView.showTitle().setText("更换自由行");
        } else {
            actionBarView.showTitle().setText("更换景点门票");
        }
        actionBarView.showIcon();
        // INVISIBLE rather than GONE, so the menu slot still takes up its space in the bar.
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
    }

    /**
     * Clears the container and adds one row per non-null detail, bucket by bucket.
     */
    private void printView() {
        ticketLayout.removeAllViews();
        View line = null;
        for (Iterator<Entry<String, List<ProdPackageDetailVo>>> iterator = brancIdDetailMap.entrySet().iterator(); iterator.hasNext(); ) {
            View view = null;
            Entry<String, List<ProdPackageDetailVo>> next = iterator.next();
            List<ProdPackageDetailVo> value = next.getValue();
            if (value != null && value.size() > 0) {
                String branchName = "";
                if (value.get(0).productBranchList != null && value.get(0).productBranchList.size() > 0) {
                    if (value.get(0).productBranchList.get(0).recommendBaseVoList != null && value.get(0).productBranchList.get(0).recommendBaseVoList.size() > 0) {
                        // The name from the first detail in a bucket labels every row of that
                        // bucket.
                        branchName = value.get(0).productBranchList.get(0).productName;
                    }

                }

                for (int i = 0; i < value.size(); i++) {
                    ProdPackageDetailVo prodPackageDetailVo = value.get(i);
                    if (prodPackageDetailVo != null) {
                        view = hanldeEAcchBrach(prodPackageDetailVo, branchName);
                        // Keeps the separator of the most recently added row, so after the loop
                        // only the last row's separator is hidden.
                        line = view.findViewById(R.id.line);
                        ticketLayout.addView(view);
                    }


                }

            }

        }
        if (line != null)
            line.setVisibility(View.GONE);

    }

    /**
     * Builds one row: name texts, validity, count, a date label with picker, the price difference
     * and a tap listener that selects the row. Views used inside listeners are final so the
     * anonymous classes can capture them.
     */
    private View hanldeEAcchBrach(final ProdPackageDetailVo prodPackageDetailVo, String branchName) {
        final View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_change_ticket_item, null);
        TextView ticket_text1 = (TextView) itemView.findViewById(R.id.ticket_text1);
        TextView ticket_text2 = (TextView) itemView.findViewById(R.id.ticket_text2);
        TextView ticket_text3 = (TextView) itemView.findViewById(R.id.ticket_text3);
        final TextView dateLabel = (TextView) itemView.findViewById(R.id.date_lable);
        final TextView ticket_text4 = (TextView) itemView.findViewById(R.id.ticket_text4);
        final ImageView choose_iv = (ImageView) itemView.findViewById(R.id.choose_iv);
        TextView countTV = (TextView) itemView.findViewById(R.id.count);
        TextView productDetail = (TextView) itemView.findViewById(R.id.product_detail);

        // Reached after inflation, so a null detail yields a blank row.
        if (prodPackageDetailVo == null)
            return itemView;
        // Route categories hide the product detail link. Ticket categories open it via
        // HotelBranchClickListener, passing 3 for single tickets and 4 for the rest.
        if (EnumCategoryCodeType.category_route.getKey().equals(categoryId) || EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_route_group.getKey().equals(categoryId) || EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {
            productDetail.setVisibility(View.GONE);
        } else {
            if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)) {
                productDetail.setOnClickListener(new HotelBranchClickListener(3, prodPackageDetailVo.getSuppGoodsId(), null, cancelStrategyContent, getActivity()));
            } else {
                productDetail.setOnClickListener(new HotelBranchClickListener(4, prodPackageDetailVo.getSuppGoodsId(), null, cancelStrategyContent, getActivity()));
            }

        }
        String suppGoodsName = "";
        if (prodPackageDetailVo.productBranchList != null && prodPackageDetailVo.productBranchList.size() > 0) {
            if (prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList != null && prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                suppGoodsName = prodPackageDetailVo.productBranchList.get(0).branchName;

            }
        }

        // Validity in days from the first recommended goods; an empty value or "0" is shown as 1.
        String validDate = prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList.get(0).certValidDay;
        if (StringUtils.isEmpty(validDate) || validDate.equals("0"))
            validDate = "1";
        // Default count is the total party size; 2 adults and 1 child give "x3".
        countTV.setText("x" + (adultNum + childNum));
        // 单门票和其他门票 需要显示张数
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
            // May replace the default with a per-goods count; see setCountText.
            setCountText(prodPackageDetailVo, countTV);
        }

        String validDateStr = validDate + "天内有效";
        // Dates offered by the wheel picker for this row.
        final List<String> selectPrices = HolidayOrderUtils.getSelectPriceDates(prodPackageDetailVo);

        // Because visitDate is a shared field, a row with no dates keeps the value set by an
        // earlier row.
        if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId) || EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
            if (selectPrices != null && selectPrices.size() > 0) {
                visitDate = selectPrices.get(0);
            }
        }
        // The row whose goods id matches the incoming selection shows currentDate and a checked
        // icon; other rows show visitDate.
        if (Long.parseLong(prodPackageDetailVo.getSuppGoodsId()) == selectedSuppId) {
            selectedView = itemView;
            selectedPriceView = ticket_text4;
            dateLabel.setText(currentDate);
            choose_iv.setImageResource(R.drawable.comm_pay_choose_ischeck);
        } else {
            dateLabel.setText(visitDate);
        }

        dateLabel.setOnClickListener(new View.OnClickListener() {
            WheelSelectorDialog dialog = null;

            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                // Selecting the row first makes its label text the currentDate; the picker
                // callback then overwrites both the label and currentDate with the chosen date.
                itemView.performClick();
                dialog = new WheelSelectorDialog(getActivity(), selectPrices) {
                    @Override
                    public void onItemSelected(String date) {
                        ((TextView) v).setText(date);
                        currentDate = date;
                    }
                };
                dialog.showAtBottom(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ticket_text1.setText(branchName);
        ticket_text2.setText(suppGoodsName);
        ticket_text3.setText(validDateStr);
        // Route categories show one combined title of branch name plus product name and hide the
        // other two texts.
        if (EnumCategoryCodeType.category_route.getKey().equals(categoryId) || EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_route_group.getKey().equals(categoryId) || EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {
            ticket_text1.setText(prodPackageDetailVo.productBranchList.get(0).branchName + prodPackageDetailVo.productBranchList.get(0).productName);
            ticket_text2.setVisibility(View.GONE);
            ticket_text3.setVisibility(View.GONE);
        }

        // Priced at currentDate when the row is built and not recomputed after a new date is
        // picked. With a row price of 150 and a base of 128 the text is "+¥" followed by 22
        // formatted; an equal price shows "+" and zero.
        double selectedPrice = getSelectedDatePrice(currentDate, prodPackageDetailVo);
        double price = selectedPrice - basePrice;
        String priceText = "";
        if (price < 0) {
            priceText = "-";
        } else {
            priceText = "+";
        }
        priceText += "¥" + StringUtils.formatPrice("" + Math.abs(price));
        ticket_text4.setText(priceText);

        // A repeat tap on the checked row is only tracked. Otherwise the previous row is
        // unchecked, this row's id, icon and shown date become the selection, and its price view
        // becomes the one returned.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (selectedView == v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                selectedPriceView = ticket_text4;
                if (selectedView != null)
                    unselectView(selectedView);
                // Reset first so a goods id that fails to parse leaves 0 instead of the previous
                // row's id.
                selectedSuppId = 0;
                try {
                    selectedSuppId = Long.parseLong(prodPackageDetailVo.getSuppGoodsId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                choose_iv.setImageResource(R.drawable.comm_pay_choose_ischeck);
                selectedView = itemView;
                currentDate = dateLabel.getText().toString();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return itemView;
    }

    /**
     * Walks every recommended goods of the first branch; each goods covering more than one person
     * overwrites the text, so the last such goods decides it. Goods for a single person leave the
     * default party total.
     */
    private void setCountText(ProdPackageDetailVo prodPackageDetailVo, TextView countTV) {
        if (prodPackageDetailVo == null)
            return;
        for (int m = 0; m < prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList.size(); m++) {
            GoodsBaseVo goodsBaseVo = prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList.get(m);
            int count = getChangeCount(goodsBaseVo);
            if (goodsBaseVo.adult + goodsBaseVo.child > 1) {
                countTV.setText("x" + count);
            }
        }
    }

    private void unselectView(View view) {
        View chooseIv = view.findViewById(R.id.choose_iv);
        ((ImageView) chooseIv).setImageResource(R.drawable.comm_pay_choose_nocheck);
    }

    /**
     * Confirm: returns the selected goods id, the date, the pass-through count and, if a row is
     * selected, its price text, with result code 0.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("suppId", selectedSuppId);
        intent.putExtra("currentDate", currentDate);
        intent.putExtra("count", count);
        if (selectedPriceView != null) {
            intent.putExtra("defaultPrice", selectedPriceView.getText().toString());
        }
        getActivity().setResult(0, intent);
        getActivity().finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * For goods covering several people: returns productNum when combHotelFlag is set, otherwise
     * the party size divided by the people per goods, adults first. The division is integer, so 5
     * adults with 2 per goods give 2. Single-person goods return childNum if they are child goods,
     * else adultNum. Returns 0 when neither adults nor children match.
     */
    private int getChangeCount(GoodsBaseVo goodsBaseVo) {
        if (goodsBaseVo.adult + goodsBaseVo.child > 1) {
            if (combHotelFlag) {
                return productNum;
            } else {
                if (goodsBaseVo.adult > 0 && adultNum > 0) {
                    return adultNum / goodsBaseVo.adult;
                } else if (goodsBaseVo.child > 0 && childNum > 0) {
                    return childNum / goodsBaseVo.child;
                }
            }
        } else {
            if (goodsBaseVo.child > 0)
                return childNum;
            else
                return adultNum;
        }
        return 0;
    }
}
