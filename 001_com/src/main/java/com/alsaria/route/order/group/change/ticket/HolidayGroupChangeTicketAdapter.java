/*
 * Adapts ticket options, already grouped per attraction, to an ExpandableListView. Each group row
 * shows the attraction name and how many tickets the party needs. Each child row shows one option,
 * its price relative to a baseline, and a choose button. groups and children are parallel lists
 * indexed by group position. The owner sets the date, baseline price and traveller counts before
 * attaching the adapter, since rows read them on every bind. Tapping choose marks the option as
 * selected, redraws all rows and reports the option through TicketActionListener, while tapping
 * the info text reports a detail request instead.
 */
package com.alsaria.route.order.group.change.ticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProductBranchBaseVo;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class HolidayGroupChangeTicketAdapter extends BaseExpandableListAdapter {

    /**
     * Each child is compared with this through isSameGoods to decide which row shows the selected
     * state, and it is replaced when the user chooses a row.
     */
    private ProdPackageDetailVo selectedTicket;
    /**
     * Header entry for each group, where index i pairs with children.get(i).
     */
    private List<ProdPackageDetailVo> groups;

    /**
     * 某景点的多个子票规格
     */
    private List<List<ProdPackageDetailVo>> children;

    private Context context;

    /**
     * When this is null, choosing a row still moves the selection mark, but nothing is reported.
     */
    private TicketActionListener listener;
    /**
     * Baseline that is subtracted from each option's dated price when the child price label is
     * formatted.
     */
    private double currentPrice;
    private int adultCount;
    private int childCount;
    /**
     * Key looked up in each branch's selectPriceMap to find that option's price.
     */
    private String currentDate;

    public HolidayGroupChangeTicketAdapter(Context context, List<ProdPackageDetailVo> groups,
                                           List<List<ProdPackageDetailVo>> children, ProdPackageDetailVo selectedTicket) {

        this.context = context;
        this.groups = groups;
        this.children = children;
        this.selectedTicket = selectedTicket;
    }

    @Override
    public int getGroupCount() {
        return null == groups ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return null == children.get(i) ? 0 : children.get(i).size();
    }

    @Override
    public Object getGroup(int i) {
        return groups.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return children.get(i).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, so they stay stable only while the lists keep their order.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder viewHolder = null;
        if (null == view) {
            viewHolder = new GroupViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.holiday_group_ticket_change_group_item,
                    viewGroup, false);

            viewHolder.ticketName = (TextView) view.findViewById(R.id.tv_ticket_name);
            viewHolder.ticketNum = (TextView) view.findViewById(R.id.tv_ticket_num);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) view.getTag();
        }

        ProdPackageDetailVo packageDetail = groups.get(i);

        // Without a branch, the row is blanked rather than left showing a recycled row's text.
        if (CollectionUtils.isNotEmpty(packageDetail.productBranchList)) {
            viewHolder.ticketName.setText(packageDetail.productBranchList.get(0).productName);

            // The ticket count comes from the first goods of the first branch. It divides the
            // adults by the goods' adult count if that count is positive, otherwise the children
            // by its child count, using integer division. For example, 5 adults with goods
            // covering 2 adults gives 2, and with neither count positive the result stays 0.
            int createNum = 0;
            if (CollectionUtils.isNotEmpty(packageDetail.productBranchList.get(0).goodsBaseVoList)) {
                GoodsBaseVo good = packageDetail.productBranchList.get(0).goodsBaseVoList.get(0);
                if (good.adult > 0) {
                    createNum = adultCount / good.adult;
                } else if (good.child > 0) {
                    createNum = childCount / good.child;
                }
            }

            viewHolder.ticketNum.setText(String.format("%s张", createNum));
        } else {
            viewHolder.ticketName.setText("");
            viewHolder.ticketNum.setText("");
        }

        return view;
    }

    @Override
    public View getChildView(final int i, final int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder viewHolder = null;
        if (null == view) {
            viewHolder = new ChildViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.holiday_group_change_ticket_child_view, null);

            viewHolder.line = view.findViewById(R.id.line);
            viewHolder.ticketInfo = (TextView) view.findViewById(R.id.tv_ticket_info);
            viewHolder.price = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.select = (TextView) view.findViewById(R.id.tv_select);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) view.getTag();
        }

        final ProdPackageDetailVo detail = children.get(i).get(i1);

        // The divider is hidden on the first option, so it only separates consecutive options.
        if (i1 == 0) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        if (CollectionUtils.isNotEmpty(detail.productBranchList)) {
            ProductBranchBaseVo branch = detail.productBranchList.get(0);

            // 显示详情
            viewHolder.ticketInfo.setText(StringUtils.nullToEmpty(branch.branchName) + " | 详情");
            // 显示价格
            double itemPrice = findPrice(currentDate, detail);
            // findPrice returns 0 when the date is missing or its value cannot be parsed, so such
            // an option shows minus the baseline as its difference.
            viewHolder.price.setText(formatDiff(itemPrice, currentPrice));
        } else {
            viewHolder.ticketInfo.setText("");
            viewHolder.price.setText("");
        }

        // 选择
        if (isSameGoods(selectedTicket, detail)) {
            viewHolder.select.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_check));
            viewHolder.select.setTextColor(context.getResources().getColor(R.color.color_ff6600));
            viewHolder.select.setText("已选");
        } else {
            viewHolder.select.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_normal));
            viewHolder.select.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            viewHolder.select.setText("选择");
        }

        // 底部添加圆角
        if (i1 == children.get(i).size() - 1) {
            view.setBackground(context.getResources().getDrawable(R.drawable.holiday_shape_white_with_bottom_radius));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
        }

        // Listeners are reset on each bind so that a recycled view acts on the detail it now
        // shows, which is captured as a final local.
        viewHolder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark is updated and the list redrawn before the listener is called, so the
                // new selection shows even when no listener is set.
                selectedTicket = detail;
                notifyDataSetChanged();

                if (null != listener) {
                    listener.onSelect(detail);
                }
            }
        });

        viewHolder.ticketInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onDetail(detail);
                }
            }
        });

        return view;
    }

    /**
     * Two details count as the same goods when the suppGoodsId of the first goods in their first
     * branch match, and a missing detail, branch or goods gives false. A null id on the first side
     * is read as empty, so it matches an empty id but not another null.
     */
    private boolean isSameGoods(ProdPackageDetailVo detail1, ProdPackageDetailVo detail2) {
        if (null == detail1 || CollectionUtils.isEmpty(detail1.productBranchList)
                || CollectionUtils.isEmpty(detail1.productBranchList.get(0).goodsBaseVoList)) {
            return false;
        }

        if (null == detail2 || CollectionUtils.isEmpty(detail2.productBranchList)
                || CollectionUtils.isEmpty(detail2.productBranchList.get(0).goodsBaseVoList)) {
            return false;
        }

        String suppGoodsId1 = detail1.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
        String suppGoodsId2 = detail2.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;

        if (StringUtils.nullToEmpty(suppGoodsId1).equals(suppGoodsId2)) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    public void setListener(TicketActionListener listener) {
        this.listener = listener;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    class GroupViewHolder {
        TextView ticketName;
        TextView ticketNum;
    }

    class ChildViewHolder {
        View line; //子view之间的分割线
        TextView ticketInfo;
        TextView price;
        TextView select;
    }

    interface TicketActionListener {
        void onSelect(ProdPackageDetailVo ticket);

        void onDetail(ProdPackageDetailVo ticket);
    }


    /**
     * Scans the first branch's selectPriceMap for the entry whose key equals date, parses its
     * value and divides it by 100, so "12850" becomes 128.5. A null date, no matching entry, a
     * null map, an empty branch list or an unparsable value all give 0, and the loop stops at the
     * first matching key.
     */
    private double findPrice(String date, ProdPackageDetailVo pkdInfo) {
        double ret = 0;
        if (pkdInfo != null) {
            if (CollectionUtils.isNotEmpty(pkdInfo.productBranchList)) {
                ProductBranchBaseVo branch = pkdInfo.productBranchList.get(0);
                Map<String, String> temp = branch.selectPriceMap;
                if (temp != null) {
                    Set<Map.Entry<String, String>> mapEntry = temp.entrySet();
                    for (Map.Entry<String, String> item : mapEntry) {
                        if (item.getKey().equals(date)) {
                            try {
                                String value = item.getValue();
                                Double price = Double.parseDouble(value);
                                ret = price / 100.0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Formats current minus price as a signed amount with the ¥ sign. For example, 128.5 against
     * 100 gives a plus sign and the formatted "28.5", while 90 against 100 gives a minus sign and
     * "10.0". A zero difference gets the plus sign.
     */
    private String formatDiff(double current, double price) {
        double diff = current - price;
        String format = "";
        String flag = "";

        if (diff < 0) {
            flag = "-";
        } else {
            flag = "+";
        }
        flag += "\u00A5";

        format = StringUtils.formatPrice(Math.abs(diff) + "");
        format = flag + format;
        return format;
    }
}
