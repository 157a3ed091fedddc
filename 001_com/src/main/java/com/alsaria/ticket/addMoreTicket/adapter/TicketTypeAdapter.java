/*
 * Lists ticket categories, each row showing the category name with an icon and, below it, all the
 * goods in that category. The goods are not a nested RecyclerView: a TicketGoodsAdapter is built
 * for each category only to bind views, and each goods row is inflated into a plain layout and
 * filled through that adapter's bindViews and bindTicketType.
 */
package com.alsaria.ticket.addMoreTicket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.TicketNameType;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.holdView.SimpleRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class TicketTypeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TicketTypeVo> ticketTypes;

    public TicketTypeAdapter(Context context, List<TicketTypeVo> data) {
        super();
        this.context = context;
        ticketTypes = new ArrayList<>();
        if (data != null) {
            ticketTypes.addAll(data);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public SimpleRecyclerHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.add_more_ticket_type_item, parent, false);
        return new SimpleRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((SimpleRecyclerHolder) holder, position);
    }

    public void bindItem(SimpleRecyclerHolder holder, int position) {
        TicketTypeVo ticketTypeVo = ticketTypes.get(position);
        bindTypeName(holder, ticketTypeVo);
        bindGoods(holder, ticketTypeVo);
    }

    private void bindTypeName(SimpleRecyclerHolder holder, TicketTypeVo ticketTypeVo) {
        holder.setText8(R.id.type_name, ticketTypeVo.itemName);
        // TicketNameType picks the icon from the item and passes its drawable as the first
        // drawable argument.
        TicketNameType type = TicketNameType.getTicketNameType(ticketTypeVo);
        holder.setDrawables(R.id.type_name, type.getDrawId(), 0, 0, 0);
    }

    private void bindGoods(SimpleRecyclerHolder holder, TicketTypeVo ticketTypeVo) {
        ViewGroup goodsLayout = (ViewGroup) holder.findView(R.id.goods_layout);
        // Cleared first because a recycled holder still holds goods rows from its previous
        // category.
        goodsLayout.removeAllViews();
        // The two-argument constructor leaves showBorder false, and inflateHolder is bypassed
        // here, so these rows get no border.
        TicketGoodsAdapter adapter = new TicketGoodsAdapter(context, ticketTypeVo.itemDatas);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Inflating with a root attaches the new row and returns the root, so the new row is
            // the layout's last child, which is the row the next lines bind.
            View.inflate(context, R.layout.add_more_goods_item, goodsLayout);
            adapter.bindViews(goodsLayout.getChildAt(goodsLayout.getChildCount() - 1));
            adapter.bindTicketType(adapter.getItem(i));
        }
    }

    @Override
    public int getItemCount() {
        return ticketTypes.size();
    }
}
