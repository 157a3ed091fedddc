/*
 * Builds a product's detail content into a caller-supplied ViewGroup. It adds scenic notices,
 * policy sections, an equipment block and traffic info, then can clamp all visible text to seven
 * lines. renderAll runs renderSpots, then renderTraffic, then limitLines, because limitLines walks
 * the children the first two have already added. renderSpots inserts an equipment entry into the
 * product's own scenicSpots list, and this change is visible to anything else holding that
 * product. It also posts a value to the "toPolicy" LiveDataBus channel unless equipment was placed
 * after the opening-time entry.
 */
package com.alsaria.ticket.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.LiveDataBus;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.ticket.R;
import com.alsaria.base.bean.dest.ClientDestTransVo;
import com.alsaria.ticket.bean.ClientDestVo;
import com.alsaria.ticket.bean.ClientTicketProductVo;
import com.alsaria.ticket.bean.FapOrderTips;
import com.alsaria.ticket.bean.LineCountTextViewVo;
import com.alsaria.ticket.bean.ScenicSpots;
import com.alsaria.ticket.ticketDetailMvp.view.PreferentialPolicyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页面的创建
 */
public class ProductDetailRenderer {
    private Context context;
    private ClientTicketProductVo ticketProduct;
    private boolean showLineLimit;//文字行数限制，为false时不限行数

    public ProductDetailRenderer(Context context, ClientTicketProductVo ticketProduct, boolean showLineLimit) {
        this.context = context;
        this.ticketProduct = ticketProduct;
        this.showLineLimit = showLineLimit;
    }

    /**
     * Returns true when any of three sources has data: a non-empty spot list, a non-empty
     * destination transport list, or equipment data as judged by CommonModel.isDataExist. Returns
     * false when there is no product.
     */
    public boolean hasDisplayableContent() {
        boolean hasSpots = false, hasTraffic = false, hasEquipmentData = false;
        if (ticketProduct == null) return false;
        ClientDestVo clientDestVo = ticketProduct.getClientDestVo();
        hasSpots = ticketProduct.scenicSpots != null && !ticketProduct.scenicSpots.isEmpty();
        hasTraffic = clientDestVo != null && clientDestVo.getClientDestTransVos() != null && !clientDestVo.getClientDestTransVos().isEmpty();
        hasEquipmentData = CommonModel.isDataExist(ticketProduct.equipmentVos);
        return hasSpots || hasTraffic || hasEquipmentData;
    }

    public void renderAll(ViewGroup layout) {
        renderSpots(layout);
        renderTraffic(layout);
        // Must run last, because it measures the text views the earlier steps added.
        limitLines(layout);
    }

    private void renderSpots(ViewGroup spotsGroup) {
        // With no spots, only the equipment block (if any) is rendered.
        if (CollectionUtils.isEmpty(ticketProduct.scenicSpots)) {
            renderEquipment(spotsGroup);
            return;
        }

        // 装备区域：优先放在可展示的政策项下方，其次放在有内容的<营业时间>下方，否则放在最前
        boolean insertedAfterPolicy = false;
        for (int i = 0; i < ticketProduct.scenicSpots.size(); i++) {
            // Only the first spot with a displayable policy gets an entry after it; the break
            // stops further insertions.
            if (hasEquipment() && shouldShowPolicy(ticketProduct.scenicSpots.get(i))) {
                insertedAfterPolicy = true;
                ScenicSpots scenicSpots = new ScenicSpots("equipment", ticketProduct.equipmentVos);
                ticketProduct.scenicSpots.add(i + 1, scenicSpots);
                break;
            }
        }
        boolean insertedAfterOpenTime = false;
        if (!insertedAfterPolicy && hasEquipment()) {// 没有政策项，有<营业时间>情况
            for (int i = 0; i < ticketProduct.scenicSpots.size(); i++) {
                ScenicSpots scenicSpots2 = ticketProduct.scenicSpots.get(i);
                if ("openTime".equals(scenicSpots2.type)) {
                    if (!TextUtils.isEmpty(scenicSpots2.content)) {
                        // This is the only path that sets insertedAfterOpenTime, and setting it
                        // stops the "toPolicy" post below.
                        insertedAfterOpenTime = true;
                        ScenicSpots scenicSpots = new ScenicSpots("equipment", ticketProduct.equipmentVos);
                        scenicSpots.type = "openTime";
                        ticketProduct.scenicSpots.add(i + 1, scenicSpots);
                        break;
                    }
                }
            }
        }
        if (!insertedAfterPolicy && !insertedAfterOpenTime && hasEquipment()) {
            ScenicSpots scenicSpots = new ScenicSpots("equipment", ticketProduct.equipmentVos);
            ticketProduct.scenicSpots.add(0, scenicSpots);
        }

        // The value is also posted when there is no equipment at all.
        if (!insertedAfterOpenTime) {
            LiveDataBus livedata = LiveDataBus.INSTANCE;
            livedata.getLiveData("toPolicy").setValue(DisplayUtils.dp(71));
        }

        // The size is read after insertion, so the new equipment entry is rendered in its place.
        int size = ticketProduct.scenicSpots.size();

        for (int i = 0; i < size; i++) {
            ScenicSpots item = ticketProduct.scenicSpots.get(i);
            // Entries without a label are skipped, whatever else they hold.
            if (TextUtils.isEmpty(item.label)) continue;

            // Entries are checked in order: equipment first, then policy content, then plain text.
            // Equipment is rendered as a whole block at that point.
            if (item.equipmentVos != null) {
                renderEquipment(spotsGroup);
            } else if (item.customContent != null) {
                if (shouldShowPolicy(item)) {
                    addPolicyView(spotsGroup, item);
                }
            } else if (!TextUtils.isEmpty(item.content)) {
                TicketNoticeBinder noticeBinder = new TicketNoticeBinder(context, item);
                noticeBinder.addNoticeItems(spotsGroup);
            }
        }
    }

    /**
     * 判断政策项是否有可展示的内容
     */
    private boolean shouldShowPolicy(ScenicSpots item) {
        // Example: with fapFlag true, three or more table titles and a non-empty tipList, the
        // policy is shown. With fapFlag true and only two titles, it is not. With fapFlag false,
        // it is shown only when noFAPDesc has text.
        FapOrderTips tips = item.customContent;
        if (tips == null) return false;
        if (tips.fapFlag && CollectionUtils.isEmpty(tips.tableTitle)) return false;
        if (tips.fapFlag && tips.tableTitle.size() < 3) return false;
        if (tips.fapFlag && CollectionUtils.isEmpty(tips.tipList)) return false;
        if (tips.fapFlag || !TextUtils.isEmpty(tips.noFAPDesc)) return true;
        return false;
    }

    private void addPolicyView(ViewGroup spotsGroup, ScenicSpots item) {
        // Inflating with a root attaches the layout to the group, so the new section is taken as
        // the group's last child.
        View.inflate(context, R.layout.preferential_policy_layout, spotsGroup);
        View policySection = spotsGroup.getChildAt(spotsGroup.getChildCount() - 1);
        TextView titleTv = (TextView) policySection.findViewById(R.id.policy_title);
        titleTv.setText(item.label);
        PreferentialPolicyView policyView = (PreferentialPolicyView) policySection.findViewById(R.id.policy_view);
        policyView.setScenicSpots(item);
    }

    private void renderEquipment(ViewGroup spotsGroup) {
        if (!hasEquipment()) return;
        View.inflate(context, R.layout.detail_equip_layout, spotsGroup);
        // Each equipment item is inflated into the flex layout and then taken as that layout's
        // last child.
        FlexboxLayout equipLayout = (FlexboxLayout) spotsGroup.findViewById(R.id.equip_layout);
        for (ClientTicketProductVo.EquipmentVo equipmentVo : ticketProduct.equipmentVos) {
            View.inflate(context, R.layout.equipment_item_layout, equipLayout);
            TextView equipTv = (TextView) equipLayout.getChildAt(equipLayout.getChildCount() - 1);
            equipTv.setCompoundDrawablesWithIntrinsicBounds(0, equipmentVo.getEquIc(false), 0, 0);
            equipTv.setText(equipmentVo.equipmentName);
        }
    }

    private boolean hasEquipment() {
        return !CollectionUtils.isEmpty(ticketProduct.equipmentVos);
    }

    private void renderTraffic(ViewGroup spotsGroup) {
        ClientDestVo clientDestVo = ticketProduct.getClientDestVo();

        if (clientDestVo == null) return;
        if (clientDestVo.getClientDestTransVos() == null) return;
        if (clientDestVo.getClientDestTransVos().isEmpty()) return;
        List<ClientDestTransVo> infoList = clientDestVo.getClientDestTransVos();

        // The traffic section is inflated only once an entry with a memo is found, so no empty
        // section is added.
        ViewGroup trafficGroup = null;

        for (int i = 0; i < infoList.size(); i++) {
            ClientDestTransVo transVo = infoList.get(i);
            if (StringUtils.isEmpty(transVo.getMemo())) continue;
            if (trafficGroup == null) {
                View.inflate(context, R.layout.traffic_info_layout, spotsGroup);
                trafficGroup = (ViewGroup) spotsGroup.getChildAt(spotsGroup.getChildCount() - 1);
            }
            View.inflate(context, R.layout.traffic_info_item, trafficGroup);

            // The item layout must leave its name and memo TextViews as the last two direct
            // children of trafficGroup.
            int j = trafficGroup.getChildCount();
            TextView nameTv = (TextView) trafficGroup.getChildAt(j - 2);
            TextView memoTv = (TextView) trafficGroup.getChildAt(j - 1);

            nameTv.setText(transVo.getName());
            memoTv.setText(transVo.getMemo());
        }
    }

    private void limitLines(ViewGroup spotsGroup) {
        if (!showLineLimit)
            return;

        // Keyed by each TextView's index in textViews; the layout callbacks fill it in no fixed
        // order.
        final SparseArray<LineCountTextViewVo> sparseArray = new SparseArray<>();
        for (int i = 0, size = spotsGroup.getChildCount(); i < size; i++) {
            collectLineCounts(spotsGroup, spotsGroup.getChildAt(i), sparseArray);
        }
    }

    /**
     * Collects every visible TextView in tree order; its size is the count the layout callbacks
     * wait for before clamping.
     */
    private List<View> textViews;

    private void collectLineCounts(final ViewGroup group, final View viewToCheck, final SparseArray<LineCountTextViewVo> sparseArray) {
        // Views that are GONE, and everything under them, count for no lines.
        if (viewToCheck.getVisibility() == View.GONE) return;
        final int standard = 7;
        if (viewToCheck instanceof android.widget.TextView) {
            if (textViews == null) {
                textViews = new ArrayList<>();
            }
            textViews.add(viewToCheck);

            // The position in tree order, which becomes the key used in sparseArray.
            final int index = textViews.size() - 1;
            viewToCheck.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first layout pass, so each TextView reports its line count
                    // once.
                    viewToCheck.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    final TextView view = (TextView) viewToCheck;
                    // Collected TextViews at odd indices (1, 3, 5…) that are direct children of
                    // the top group count one extra line; for example, a 2-line view at index 1
                    // counts as 3.
                    if ((index + 1) % 2 == 0 && viewToCheck.getParent() == group) {
                        sparseArray.put(index, new LineCountTextViewVo(view, view.getLineCount() + 1));
                    } else {
                        sparseArray.put(index, new LineCountTextViewVo(view, view.getLineCount()));
                    }

                    // 如果把行数计算全部已经添加到集合里，则处理其显示内容
                    if (sparseArray.size() == textViews.size()) {
                        int currentLines = 0;
                        for (int j = 0; j < sparseArray.size(); j++) {
                            int startLine = currentLines;
                            currentLines += sparseArray.get(j).lineCount;
                            if (startLine >= standard) {
                                // 这一行开始就已经超出限定行数
                                hideOverflow(j, sparseArray);
                                break;
                            }
                            if (currentLines == standard) {// 恰好达到限定行数，隐藏之后的内容
                                hideOverflow(j + 1, sparseArray);
                                break;
                            } else if (currentLines > standard) {// 超出限定行数，截断当前内容
                                sparseArray.get(j).textView.setMaxLines(standard - startLine);
                                sparseArray.get(j).textView.setEllipsize(TextUtils.TruncateAt.END);
                            }
                        }
                    }

                }
            });

        } else if (viewToCheck instanceof ViewGroup) {
            final android.view.ViewGroup viewGroup = (android.view.ViewGroup) viewToCheck;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                collectLineCounts(group, viewGroup.getChildAt(i), sparseArray);
            }
        }
    }


    /**
     * Hides every collected TextView from startIndex to the end of the array.
     */
    private void hideOverflow(int startIndex, SparseArray<LineCountTextViewVo> sparseArray) {
        for (int k = startIndex; k < sparseArray.size(); k++) {
            View goHideView = sparseArray.get(k).textView;
            goHideView.setVisibility(View.GONE);
            if (goHideView.getId() == R.id.traffic_view && goHideView.getParent() instanceof ViewGroup) {//交通信息项同时隐藏其父布局
                ((ViewGroup) goHideView.getParent()).setVisibility(View.GONE);
            }
        }
    }
}
