/*
 * Binds a list of PackageLibertinismDTO entries to a RecyclerView, one row per entry, with every
 * row inflated from the same layout and held in a LibertinismHolder. If the list has more than one
 * entry, the first row also shows a combined heading that joins every entry's name and count, and
 * every other row hides it. Each row then shows its own name with count, plus its introduce, use
 * time and explain text.
 */
package com.alsaria.route.ns.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.R;
import com.alsaria.route.ns.bean.PackageLibertinismDTO;

import java.util.List;

public class NsHotelLibertinismAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<PackageLibertinismDTO> libertinisms;

    public NsHotelLibertinismAdapter(Context context,List<PackageLibertinismDTO> libertinisms){
        this.context=context;
        this.libertinisms=libertinisms;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.ns_hotel_combine_libertinism_detail_item,parent,false);
        return new LibertinismHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LibertinismHolder libertinismHolder =(LibertinismHolder)holder;
        // The combined heading appears only on row 0 of a multi-entry list. A single entry, or any
        // later row, takes the else branch. That branch must hide the heading because a recycled
        // holder may still show it from an earlier bind.
        if(libertinisms.size()>1&&position==0){
            String title ="";
            // Entries are joined with "/" and the last one is closed with the choose description
            // in brackets. For example, entries A with 2 and B with 3 and description X give "A
            // 2人/B 3人(X)".
            for (int i=0;i<libertinisms.size();i++){
                if(i<libertinisms.size()-1){
                    title+=libertinisms.get(i).getName()+" "+libertinisms.get(i).getNumUnit()+"人/";
                }else {
                    // The bracketed description is read at position, which is 0 inside this
                    // branch, so it is always the first entry's description.
                    title+=libertinisms.get(i).getName()+" "+libertinisms.get(i).getNumUnit()+"人("+libertinisms.get(position).getChooseDescription()+")";
                }
            }
            libertinismHolder.combineName.setVisibility(View.VISIBLE);
            libertinismHolder.combineName.setText(title);
        }else {
            libertinismHolder.combineName.setVisibility(View.GONE);
        }
        // Each row shows its own entry's name, a space, the count unit and the 人 suffix, whether
        // or not the heading is visible.
        libertinismHolder.name.setText(libertinisms.get(position).getName()+" "+libertinisms.get(position).getNumUnit()+"人");
        libertinismHolder.introduce.setText(libertinisms.get(position).getIntroduce());
        libertinismHolder.useTime.setText(libertinisms.get(position).getUseTime());
        libertinismHolder.explain.setText(libertinisms.get(position).getExplain());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never indexes into it.
        return libertinisms==null?0:libertinisms.size();
    }
    class LibertinismHolder extends RecyclerView.ViewHolder{
        public TextView combineName;
        public TextView name;
        public TextView introduce;
        public TextView useTime;
        public TextView explain;
        public LibertinismHolder(View itemView) {
            super(itemView);
            combineName=(TextView)itemView.findViewById(R.id.tv_libertinism_combine_name);
            name = (TextView)itemView.findViewById(R.id.tv_libertinism_name);
            introduce = (TextView)itemView.findViewById(R.id.tv_introduce);
            useTime = (TextView)itemView.findViewById(R.id.tv_use_libertinism_time);
            explain = (TextView)itemView.findViewById(R.id.tv_explain);
        }
    }
}
