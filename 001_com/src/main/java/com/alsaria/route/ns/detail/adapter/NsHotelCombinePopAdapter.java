/*
 * Renders a package's parts as sections, one per bean, each with a heading and its own nested
 * RecyclerView. Each bean's show flags pick the heading and the child adapter that receives that
 * bean's matching list, and all sections share one item layout.
 */
package com.alsaria.route.ns.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.R;
import com.alsaria.route.ns.bean.NsHotelPackageDetailBean;

import java.util.List;

/**
 * Every view type inflates the same layout; the types only separate beans so recycled holders are
 * reused within one kind of section.
 */
public class NsHotelCombinePopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NsHotelPackageDetailBean> packages;

    public NsHotelCombinePopAdapter(Context context, List<NsHotelPackageDetailBean> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ns_hotel_combine_item, viewGroup, false);
        return new CombineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, final int position) {
        // The local variable shadows the field of the same name, so the field is reached through
        // NsHotelCombinePopAdapter.this.packages.
        final NsHotelPackageDetailBean packages = NsHotelCombinePopAdapter.this.packages.get(position);
        CombineViewHolder viewHolder = (CombineViewHolder) holder;
        // A new layout manager and a new child adapter are created on every bind, so a recycled
        // holder never keeps the previous section's list.
        viewHolder.packageList.setLayoutManager(new LinearLayoutManager(context));
        // The flags are tested in the order hotel, ticket, repast, libertinism, obtain, and only
        // the first true one is rendered; for example a bean with both showTicket and showRepast
        // appears as a ticket section.
        if (packages.showHotel) {
            viewHolder.titleText.setText("酒店");
            NsHotelPackageInfoAdapter hotelPackageInfoAdapter = new NsHotelPackageInfoAdapter(context,
                    NsHotelCombinePopAdapter.this.packages.get(position).hotelInfoDTO);
            viewHolder.packageList.setAdapter(hotelPackageInfoAdapter);
        } else if (packages.showTicket) {
            viewHolder.titleText.setText("景点");
            NsHotelPackageTicketAdapter packageTicketAdapter = new NsHotelPackageTicketAdapter(context,
                    NsHotelCombinePopAdapter.this.packages.get(position).packageTicketDTOList);
            viewHolder.packageList.setAdapter(packageTicketAdapter);
        } else if (packages.showRepast) {
            viewHolder.titleText.setText("餐饮");
            NsHotelRepastAdapter repastAdapter = new NsHotelRepastAdapter(context,
                    NsHotelCombinePopAdapter.this.packages.get(position).packageRepastDTOS);
            viewHolder.packageList.setAdapter(repastAdapter);
        } else if (packages.showLibertinism) {
            viewHolder.titleText.setText("玩乐");
            NsHotelLibertinismAdapter libertinismAdapter = new NsHotelLibertinismAdapter(context,
                    NsHotelCombinePopAdapter.this.packages.get(position).packageLibertinismDTOS);
            viewHolder.packageList.setAdapter(libertinismAdapter);
        } else if (packages.showObtain) {
            viewHolder.titleText.setText("享");
            NsHotelObtainItemAdapter adapter = new NsHotelObtainItemAdapter(
                    context, packages.obtains);
            viewHolder.packageList.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        return packages == null ? 0 : packages.size();
    }


    /**
     * Uses the same flag priority as onBindViewHolder, so a bean's type always matches the section
     * it binds as.
     */
    @Override
    public int getItemViewType(int position) {
        NsHotelPackageDetailBean bean = packages.get(position);
        if (bean.showHotel) {
            return 0;
        }
        if (bean.showTicket) {
            return 4;
        }
        if (bean.showRepast) {
            return 1;
        }
        if (bean.showLibertinism) {
            return 2;
        }
        if (bean.showObtain) {
            return 5;
        }
        // A bean with no flag set gets type 3 and binds no heading or child list.
        return 3;
    }

    class CombineViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        RecyclerView packageList;

        public CombineViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_ns_combine_item_name);
            packageList = itemView.findViewById(R.id.rl_ns_hotel_combine_item);
        }
    }
}
