/*
 * Shows each ObtainInfoDTO as a one-line row of name and count unit, inflated into an
 * ObtainItemHolder.
 */
package com.alsaria.route.ns.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.R;
import com.alsaria.route.ns.bean.ObtainInfoDTO;

import java.util.List;

public class NsHotelObtainItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<ObtainInfoDTO> obtainInfos;

    public NsHotelObtainItemAdapter(Context context,List<ObtainInfoDTO> obtainInfos){
        this.context=context;
        this.obtainInfos=obtainInfos;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.ns_hotel_combine_obtain_detail_item,parent,false);
        return new ObtainItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ObtainItemHolder obtainItemHolder =(ObtainItemHolder)holder;
        // Rows are numbered from 1 only when the list has more than one entry. The entry at index
        // 1, named Y with unit U, reads "2. Y U", while a lone entry reads just "Y U".
        if(obtainInfos.size()>1){
            obtainItemHolder.name.setText((position+1)+". "+obtainInfos.get(position).getName()+" "+obtainInfos.get(position).getNumUnit());
        }else {
            obtainItemHolder.name.setText(obtainInfos.get(position).getName()+" "+obtainInfos.get(position).getNumUnit());
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the size check in onBindViewHolder only runs on a
        // non-null list.
        return obtainInfos==null?0: obtainInfos.size();
    }
    class ObtainItemHolder extends RecyclerView.ViewHolder{
        public TextView name;
        public ObtainItemHolder(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById(R.id.tv_ns_obtain_name);
        }
    }
}
