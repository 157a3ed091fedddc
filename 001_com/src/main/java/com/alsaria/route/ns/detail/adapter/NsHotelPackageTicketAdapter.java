/*
 * Binds PackageTicketDTO entries to rows, one per ticket. Each row shows title with count unit,
 * business time, address, check-in time and way, delivery, and an optional other-explain block.
 * Row 0 of a list with more than one ticket also carries a combined title that joins every ticket,
 * built the same way as the libertinism and repast headings.
 */
package com.alsaria.route.ns.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.R;
import com.alsaria.route.ns.bean.PackageTicketDTO;

import java.util.List;

public class NsHotelPackageTicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<PackageTicketDTO> tickets;

    public NsHotelPackageTicketAdapter(Context context,List<PackageTicketDTO> tickets){
        this.context=context;
        this.tickets=tickets;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.ns_hotel_combine_ticket_detail_item,parent,false);
        return new TicketHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TicketHolder ticketHolder =(TicketHolder)holder;
        // Only the first row of a multi-ticket list shows the combined title. Every other case
        // hides it explicitly, so a recycled view never keeps a stale title.
        if(tickets.size()>1&&position==0){
            String title="";
            // Tickets are joined with "/" and the last one is followed by the choose description
            // in brackets. Tickets A 1 and B 2 with description X give "A 1/B 2(X)". Unlike the
            // libertinism heading, no 人 suffix is added.
            for(int i=0;i<tickets.size();i++){
                if(i<tickets.size()-1){
                    title+=tickets.get(i).getTitle()+" "+tickets.get(i).getNumUnit()+"/";
                }else {
                    // position is 0 in this branch, so the bracketed description always comes from
                    // the first ticket.
                    title+=tickets.get(i).getTitle()+" "+tickets.get(i).getNumUnit()+"("+tickets.get(position).getChooseDescription()+")";
                }
            }
            ticketHolder.combineTitle.setVisibility(View.VISIBLE);
            ticketHolder.combineTitle.setText(title);
        }else {
            ticketHolder.combineTitle.setVisibility(View.GONE);
        }
        // The per-row title uses the same title and unit format as one segment of the combined
        // title, without the separator.
        ticketHolder.title.setText(tickets.get(position).getTitle()+" "+tickets.get(position).getNumUnit());
        ticketHolder.businessTime.setText(tickets.get(position).getBusinessTime());
        ticketHolder.address.setText(tickets.get(position).getAddress());
        ticketHolder.checkInTime.setText(tickets.get(position).getCheckInTime());
        ticketHolder.checkInWay.setText(tickets.get(position).getCheckInWay());
        ticketHolder.delivery.setText(tickets.get(position).getTicketDelivery());
        // The other-explain tag and text are toggled as a pair, and both branches set visibility
        // because holders are reused across positions.
        if(!TextUtils.isEmpty(tickets.get(position).getOtherExplain())){
            ticketHolder.otherExplainTag.setVisibility(View.VISIBLE);
            ticketHolder.otherExplain.setVisibility(View.VISIBLE);
            ticketHolder.otherExplain.setText(tickets.get(position).getOtherExplain());
        }else {
            ticketHolder.otherExplainTag.setVisibility(View.GONE);
            ticketHolder.otherExplain.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never indexes into it.
        return tickets==null?0: tickets.size();
    }
    class TicketHolder extends RecyclerView.ViewHolder{
        public TextView combineTitle;
        public TextView title;
        public TextView businessTime;
        public TextView address;
        public TextView checkInTime;
        public TextView checkInWay;
        public TextView delivery;
        public TextView otherExplainTag;
        public TextView otherExplain;
        public TicketHolder(View itemView) {
            super(itemView);
            combineTitle=(TextView)itemView.findViewById(R.id.tv_package_ticket_combine_title);
            title = (TextView)itemView.findViewById(R.id.tv_package_ticket_title);
            businessTime = (TextView)itemView.findViewById(R.id.tv_package_ticket_business_time);
            address = (TextView)itemView.findViewById(R.id.tv_package_ticket_address);
            checkInTime = (TextView)itemView.findViewById(R.id.tv_package_ticket_check_in_time);
            checkInWay = (TextView)itemView.findViewById(R.id.tv_package_ticket_check_in_way);
            delivery = (TextView)itemView.findViewById(R.id.tv_ticket_delivery);
            otherExplainTag = (TextView)itemView.findViewById(R.id.tv_ticket_other_explain_tag);
            otherExplain = (TextView)itemView.findViewById(R.id.tv_ticket_other_explain);
        }
    }
}
