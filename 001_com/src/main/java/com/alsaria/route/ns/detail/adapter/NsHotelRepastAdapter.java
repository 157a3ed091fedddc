/*
 * Binds PackageRepastDTO entries to rows. Each row shows name with repast name and count unit,
 * introduce, business time, the in-hotel restaurant name, address and an optional child cost. The
 * first row carries a combined heading listing all repasts, but only when there is more than one
 * entry and the first entry's choose description is not 全选.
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
import com.alsaria.route.ns.bean.PackageRepastDTO;

import java.util.List;

public class NsHotelRepastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<PackageRepastDTO> repasts;

    public NsHotelRepastAdapter(Context context, List<PackageRepastDTO> repasts){
        this.context=context;
        this.repasts=repasts;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.ns_hotel_combine_repast_detail_item,parent,false);
        return new RepastHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RepastHolder repastHolder =(RepastHolder)holder;
        // The entry is read once here and reused for the per-row fields, while the heading code
        // below still indexes the list directly.
        PackageRepastDTO repast=repasts.get(position);
        // isEmpty is checked before equals, so equals is never called on a null description. An
        // empty or missing description still shows the heading, while the literal 全选 suppresses
        // it.
        if(repasts.size()>1&&position==0&&(TextUtils.isEmpty(repasts.get(position).getChooseDescription())||!repasts.get(position).getChooseDescription().equals("全选"))){
            String title="";
            // Only the first segment is prefixed with getName(), with no space before the repast
            // name; later segments carry repast name and unit only. Name N, repasts R1 u1 and R2
            // u2, and description D give "NR1 u1/R2 u2(D)".
            for(int i=0;i<repasts.size();i++){
                if(i<repasts.size()-1){
                    if(i==0){
                        title+=repasts.get(i).getName()+repasts.get(i).getRepastName()+" "+repasts.get(i).getNumUnit()+"/";
                    }else {
                        title+=repasts.get(i).getRepastName()+" "+repasts.get(i).getNumUnit()+"/";
                    }
                }else {
                    // position is 0 in this branch, so the bracketed description comes from the
                    // first entry.
                    title+=repasts.get(i).getRepastName()+" "+repasts.get(i).getNumUnit()+"("+repasts.get(position).getChooseDescription()+")";
                }
            }
            repastHolder.combineName.setVisibility(View.VISIBLE);
            repastHolder.combineName.setText(title);
        }else {
            repastHolder.combineName.setVisibility(View.GONE);
        }
        // The row text puts a space between name and repast name, unlike the first heading
        // segment, which joins them directly.
        repastHolder.name.setText(repast.getName()+" "+repast.getRepastName()+" "+repast.getNumUnit());
        repastHolder.introduce.setText(repast.getIntroduce());
        repastHolder.businessTime.setText(repast.getBusinessTime());
        repastHolder.nameDesc.setText(repast.getRestaurantInHotelName());
        repastHolder.address.setText(repast.getAddress());
        // The child cost tag and value appear only together, and both branches set visibility so a
        // reused holder does not keep a cost from another entry.
        if(!TextUtils.isEmpty(repast.getChildCost())){
            repastHolder.childCostTag.setVisibility(View.VISIBLE);
            repastHolder.childCost.setVisibility(View.VISIBLE);
            repastHolder.childCost.setText(repast.getChildCost());
        }else {
            repastHolder.childCostTag.setVisibility(View.GONE);
            repastHolder.childCost.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never indexes into it.
        return repasts==null?0:repasts.size();
    }
    class RepastHolder extends RecyclerView.ViewHolder{
        public TextView combineName;
        public TextView name;
        public TextView introduce;
        public TextView businessTime;
        public TextView nameDesc;
        public TextView address;
        public TextView childCostTag;
        public TextView childCost;
        public RepastHolder(View itemView) {
            super(itemView);
            combineName=(TextView)itemView.findViewById(R.id.tv_repast_combine_name);
            name = (TextView)itemView.findViewById(R.id.tv_repast_name);
            introduce = (TextView)itemView.findViewById(R.id.tv_repast_introduce);
            businessTime = (TextView)itemView.findViewById(R.id.tv_repast_business_time);
            nameDesc = (TextView)itemView.findViewById(R.id.tv_name_desc);
            address = (TextView)itemView.findViewById(R.id.tv_repast_address);
            childCostTag = (TextView)itemView.findViewById(R.id.tv_repast_child_cost_tag);
            childCost = (TextView)itemView.findViewById(R.id.tv_repast_child_cost);
        }
    }
}
