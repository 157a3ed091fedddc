/*
 * Supplies booking rows to a list. For each row it builds a SingleGoodsItem or CombGoodsItem,
 * binds it to the shared order and stores it as the row view's tag. The list starts with the order
 * itself as its only ticket type, and every row uses one view type, chosen once from the order's
 * isCombSplit flag. bindTimePrices and updateGoods look the item up from a row view's tag, so they
 * need a view produced by getView.
 */
package com.alsaria.ticket.ticketBookMvp.view.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;
import com.alsaria.ticket.bean.TicketInputOrderVo;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;

import java.util.ArrayList;
import java.util.List;

public class TicketBookAdapter extends BaseAdapter {

    private Context context;
    private boolean combined;
    private TicketBookCallback callback;
    private List<TicketTypeVo> items = new ArrayList<>();
    private TicketInputOrderVo order;

    @Override
    public Object getItem(int position) {
        return getTicketType(position);
    }

    public TicketBookAdapter(Context _context, TicketInputOrderVo _order, TicketBookCallback _callback) {
        context = _context;
        this.order = _order;
        // The order is itself a ticket type and becomes the first row.
        items.add(order);
        this.combined = isCombined(_order);
        callback = _callback;
    }

    private boolean isCombined(TicketInputOrderVo orderVo) {
        // A null order counts as not combined.
        return orderVo != null && orderVo.isCombSplit == true;
    }

    public List<TicketTypeVo> getItems() {
        return items;
    }

    public void removeItem(TicketTypeVo item, boolean notify) {
        // With notify false the list view is not refreshed until notifyDataSetChanged is called
        // elsewhere.
        this.items.remove(item);
        if (notify) this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on the order, never on the position, so all rows share one type.
        return combined ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public TicketTypeVo getTicketType(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is returned as is, keeping the item and data bound when it was first
        // built.
        if (convertView == null) {
            int viewType = getItemViewType(position);
            TicketBookItem item = null;
            if (viewType == 0) {// single goods item
                // The layout is attached to parent, and the row view is taken as parent's last
                // child.
                View.inflate(context, R.layout.ticket_book_single_goods_view, parent);
                convertView = parent.getChildAt(parent.getChildCount() - 1);
                // The border follows position: a lone row gets a full border; with three rows,
                // position 0 gets the top border, 1 the center and 2 the bottom.
                if (getCount() == 1) {
                    convertView.setBackgroundResource(R.drawable.layout_border);
                } else if (position == 0) {
                    convertView.setBackgroundResource(R.drawable.top_border);
                } else {
                    convertView.setBackgroundResource(position == getCount() - 1 ? R.drawable.bottom_border : R.drawable.center_border);
                }


                item = new SingleGoodsItem(position == 0, convertView);
            } else {
                View.inflate(context, R.layout.ticket_book_comb_goods_view, parent);
                convertView = parent.getChildAt(parent.getChildCount() - 1);
                item = new CombGoodsItem(position == 0, convertView);
            }
            item.bindOrder(order, getTicketType(position), callback);
            // The tag carries the item so bindTimePrices and updateGoods can reach it from the
            // view.
            convertView.setTag(item);
        }
        return convertView;
    }

    public void bindTimePrices(List<RopTicketTimePriceResponse.ClientTimePriceVo> timePrices, View itemView) {
        TicketBookItem item = (TicketBookItem) itemView.getTag();
        item.bindTimePrices(timePrices);
    }

    public void updateGoods(View itemView, TicketTypeVo goodsVo, int viewId) {
        TicketBookItem item = (TicketBookItem) itemView.getTag();
        item.updateGoods(goodsVo, viewId);
    }
}
