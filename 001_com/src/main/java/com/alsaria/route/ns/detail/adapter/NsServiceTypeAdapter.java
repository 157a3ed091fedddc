/*
 * Shows a list of plain strings, one per row, each written into a single TextView inflated from
 * ns_service_type_item.
 */
package com.alsaria.route.ns.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.R;

import java.util.List;

public class NsServiceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<String> types;

    public NsServiceTypeAdapter(Context context, List<String> types){
        this.context=context;
        this.types=types;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.ns_service_type_item,parent,false);
        return new ServiceTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceTypeHolder serviceTypeHolder =(ServiceTypeHolder)holder;
        // The string at position is shown as-is. The holder field is named delivery, but it
        // displays whatever string the list supplies.
        serviceTypeHolder.delivery.setText(types.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never indexes into it.
        return types==null?0:types.size();
    }
    class ServiceTypeHolder extends RecyclerView.ViewHolder{
        public TextView delivery;
        public ServiceTypeHolder(View itemView) {
            super(itemView);
            delivery = (TextView)itemView.findViewById(R.id.tv_ns_ticket_delivery);
        }
    }
}
