/*
 * Builds a near-full-screen booking-notice dialog for one ticket product. Each non-empty text
 * section of the goods becomes a title and content row, and a single fallback row or a placeholder
 * row is used when there is nothing else. The product's secondary tags are then rendered below,
 * after a gift tag has been inserted into them if one applies. Each row is inflated straight into
 * its parent and then fetched back as that parent's last child.
 */
package com.tellevio.android.ticket.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.alsaria.ticket.bean.ClientTicketGoodsDetailVo;
import com.alsaria.base.bean.goods.ClientTicketGoodsTagItems;
import com.alsaria.base.bean.goods.ClientTicketGoodsTagItems.TagTypeEnum;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class OrderDescDialog extends BaseDialog {

    /**
     * May be null; in that case only fallbackDesc can fill the list, and the tag section is
     * hidden.
     */
    private ClientTicketGoodsDetailVo goods;
    private String fallbackDesc;
    /**
     * Lets a combined ticket still show the refund badge; it is read only when the refund notice
     * row is built.
     */
    private boolean combAllowed;
    
    public OrderDescDialog(Context c, ClientTicketGoodsDetailVo goods, String fallbackDesc, boolean combAllowed) {
        super(c);
        this.goods = goods;
        this.fallbackDesc = fallbackDesc;
        this.combAllowed = combAllowed;
        setupDialog();
        // full width, screen height minus the top of the visible frame
        int height = DisplayUtils.getScreenHeight((Activity)c) - DisplayUtils.getVisibleFrame(c).top;
        super.setSize(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.isTranslucentStatusBar() ? height - DisplayUtils.getStatusBarHeight(c) : height);
    }

    /**
     * Appends one row to the layout. Passing the layout as the inflate root attaches the row at
     * once, which is why the new row is read back as the last child. A null or empty title hides
     * the title view.
     */
    private void addDescItem(String title, String content, LinearLayout layout, boolean isRefund) {
        View.inflate(context, R.layout.listview_title_content_tv, layout);
        View listView = layout.getChildAt(layout.getChildCount() - 1);
        ImageView iv = (ImageView)listView.findViewById(R.id.refund_notice_view);
        TextView titleTV = (TextView)listView.findViewById(R.id.title);
        TextView contentTV = (TextView)listView.findViewById(R.id.content);
        if (!StringUtils.isEmpty(title)) {
            titleTV.setText(title);
        } else {
            titleTV.setVisibility(View.GONE);
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        if (!isRefund) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            // For refund rows, the guarantee-refund string is put in front of the content and
            // handed to Utils.colorSpan along with the color and the 0 and 3 bounds; the result
            // replaces the plain text.
            spannableStringBuilder = Utils.colorSpan(context.getString(R.string.guarantee_refund) + content, "#D30775", 0, 3);
        }
        
        contentTV.setText(spannableStringBuilder);
    }
    
    @Override
    protected View createContentView() {
        View view = View.inflate(context, R.layout.order_dialog_desc_layout, null);
        ((TextView)view.findViewById(R.id.title_view)).setText("预订须知");
        TextView goodsNameTV = (TextView)view.findViewById(R.id.goods_name);
        if (goods != null && !StringUtils.isEmpty(goods.getGoodsName())) {
            goodsNameTV.setText(goods.getGoodsName());
        } else {
            goodsNameTV.setVisibility(View.GONE);
        }
        LinearLayout listLayout = (LinearLayout)view.findViewById(R.id.tags_layout);
        listLayout.removeAllViews();
        // Without goods, the caller's fallback text becomes one untitled row; if that text is also
        // empty, the placeholder below fills the list.
        if (goods == null) {
            if (!StringUtils.isEmpty(fallbackDesc)) {
                addDescItem(null, fallbackDesc, listLayout, false);
            }
        } else {
            if (!StringUtils.isEmpty(goods.getPriceIncludes())) {
                addDescItem("费用包含:", goods.getPriceIncludes(), listLayout, false);
            }
            if (!StringUtils.isEmpty(goods.getBeforeTralNotice())) {
                addDescItem("入园须知:", goods.getBeforeTralNotice(), listLayout, false);
            }
            if (!StringUtils.isEmpty(goods.getImportantTips())) {
                addDescItem("重要说明:", goods.getImportantTips(), listLayout, false);
            }
            // The badge shows only when both conditions hold: the ticket is not combined or
            // combining is allowed, and refunds are allowed at any time. For example, a combined
            // ticket with combAllowed false gets no badge, even if it is refundable at any time.
            if (!StringUtils.isEmpty(goods.getRefundNotice())) {
                boolean isRefund = true;
                isRefund &= (!goods.isCombTicket() || combAllowed);
                isRefund &= goods.isRefundAnytime();
                addDescItem("退改说明:", goods.getRefundNotice(), listLayout, isRefund);
            }
        }
        view.findViewById(R.id.close_view).setOnClickListener(new OrderCloseListener(this));
        // Nothing was added, so one centred, untitled row with fixed placeholder text keeps the
        // section from being blank.
        if (listLayout.getChildCount() <= 0) {
            View.inflate(context, R.layout.listview_title_content_tv, listLayout);
            LinearLayout layout = (LinearLayout)listLayout.getChildAt(listLayout.getChildCount() - 1);
            layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            layout.findViewById(R.id.title).setVisibility(View.GONE);
            ((TextView)layout.findViewById(R.id.content)).setText("暂无");
        }
        // Runs before the tag check below, so an inserted gift tag counts toward the list being
        // non-empty and is rendered with the rest.
        if (goods != null) {
            addPresentTag(goods, goods.getSecondTagItems());
        }
        if (goods != null && goods.getSecondTagItems() != null && goods.getSecondTagItems().size() > 0) {
            addTagItems(goods.getSecondTagItems(), (LinearLayout)view.findViewById(R.id.jiangjin_layout));
        } else {
            view.findViewById(R.id.view_2).setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Adds a gift tag to the list it is passed, and only when the goods has a buy-present offer
     * and the list is non-null. If the list already holds a buyPresent tag, it returns without
     * changes, so calling it more than once does not duplicate the tag. Otherwise the new tag goes
     * at the index of the last promotion tag, or at the end if there is none. For example, [today,
     * promotion, other] becomes [today, gift, promotion, other].
     */
    private void addPresentTag(ClientTicketGoodsDetailVo vo,
            List<ClientTicketGoodsTagItems> itemList) {
        if (vo.isHasBuyPresent() && itemList != null) {
            int position = itemList.size();
            for (int i = 0; i < itemList.size(); i++) {
                if (TagTypeEnum.buyPresent.name().equals(itemList.get(i).getTagType())) {
                    return;
                } else if (TagTypeEnum.promotion.name().equals(itemList.get(i).getTagType())) {
                    position = i;
                }
            }
            
            ClientTicketGoodsTagItems item = new ClientTicketGoodsTagItems();
            item.setName(context.getResources().getString(R.string.ticket_zeng));
            item.setTagType(TagTypeEnum.buyPresent.name());
            item.setColor("purple");
            item.setDesc(vo.getBuyPresentDesc());
            itemList.add(position, item);
        }
    }
    
    /**
     * Renders one row per tag that has a non-empty name. A tag of type "today" shows a fixed label
     * instead of its name, and every rendered tag shows its desc below.
     */
    private void addTagItems(List<ClientTicketGoodsTagItems> list, LinearLayout layout) {
        if (list != null && list.size() > 0) {
            for (ClientTicketGoodsTagItems item : list) {
                if (!StringUtils.isEmpty(item.getName())) {
                    View.inflate(context, R.layout.dt_detail_book_tag_item, layout);
                    LinearLayout v = (LinearLayout)layout.getChildAt(layout.getChildCount() - 1);
                    TextView tv = (TextView)v.findViewById(R.id.ticket_tag_title);
                    TextView td = (TextView)v.findViewById(R.id.ticket_tag_desc);
                    if ("today".equals(item.getTagType())) {
                        tv.setText("今日票");
                    } else {
                        tv.setText(item.getName());
                    }
                    
                    td.setText(item.getDesc());
                }
            }
        }
    }

    /** The close button dismisses the dialog. */
    static class OrderCloseListener implements View.OnClickListener {
        private final OrderDescDialog dialog;

        OrderCloseListener(OrderDescDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
