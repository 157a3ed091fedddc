/*
 * Lists local-tour products, one row per product with its name, adult and child counts and a grid
 * of the people who can be assigned to it. Each row gets its own PlayPeopleAdapter over that
 * product's PersonItem list. A tap in the grid flips the check flag on the product's own
 * PersonItem objects, and those flags are what the enclosing section later counts and reads.
 * Checking is capped at the product's traveller number, while unchecking is always allowed.
 */
package com.alsaria.route.order.group.signorder.localtour;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.route.R;
import com.alsaria.route.bean.RopTicketCheckOrderResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class LocalTourAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so person lists that the owning section replaces on these
     * products show up after notifyDataSetChanged.
     */
    private List<RopTicketCheckOrderResponse.RelationLocalProductVo> products;
    private Context context;

    public LocalTourAdapter(Context context,List<RopTicketCheckOrderResponse.RelationLocalProductVo> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView, which assume a non-null list, are
        // not reached.
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LocalTourHolder holder;
        // Each view is inflated once and its children are cached in a LocalTourHolder stored as
        // the tag, which recycled views reuse.
        if (convertView == null) {
            holder = new LocalTourHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.holiday_group_local_tour_item, null);
            holder.divider = convertView.findViewById(R.id.divideView);
            holder.productName = convertView.findViewById(R.id.tvProductName);
            holder.adultNum = convertView.findViewById(R.id.tvAdultNum);
            holder.childNum = convertView.findViewById(R.id.tvChildNum);
            holder.playPeopleGrid = convertView.findViewById(R.id.gvPlayPeople);
            convertView.setTag(holder);
        } else {
            holder = (LocalTourHolder) convertView.getTag();
        }

        // Only the first row hides the divider; the else branch is needed because a recycled view
        // may come from the first row.
        if(position == 0){
           holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.productName.setText(products.get(position).getProductName());
        holder.adultNum.setText("成人"+products.get(position).getAdultQuantity());
        holder.childNum.setText("儿童"+products.get(position).getChildQuantity());
        // A fresh grid adapter and listener are set on every bind, replacing those left by
        // whichever product the recycled view showed before.
        final PlayPeopleAdapter playPeopleAdapter = new PlayPeopleAdapter(context,products.get(position).getPersonItems());
        holder.playPeopleGrid.setAdapter(playPeopleAdapter);
        holder.playPeopleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Reads the product's list at click time, so it uses whatever list the product
                // holds when tapped.
                List<PersonItem> personItems = products.get(position).getPersonItems();
                if (personItems != null && personItems.size() > 0) {
                    PersonItem personItem = personItems.get(index);
                    if (personItem != null) {
                        if (personItem.isCheck()) {
                            personItem.setCheck(!personItem.isCheck());
                            playPeopleAdapter.notifyDataSetChanged();
                        } else {
                            // With a traveller number of 2 and two people already checked, tapping
                            // a third leaves it unchecked and shows a toast.
                            if(countChecked(personItems) < products.get(position).getTravellerNum()){
                                personItem.setCheck(!personItem.isCheck());
                                playPeopleAdapter.notifyDataSetChanged();
                            }else{
                                AppToast.showLong(context,"已超过需选择的当地游人数");
                            }
                        }
                    }
                }
                // Reports the click to the Sensors analytics helper after the selection logic,
                // whether or not a flag changed.
                SensorsDataAutoTrackHelper.trackListView(parent, view, index);
            }
        });
        return convertView;
    }

    class LocalTourHolder {

        TextView productName;
        TextView adultNum;
        TextView childNum;
        WrapHeightGridView playPeopleGrid;
        View divider;
    }

    /**
     * Counts non-null checked entries; a null or empty list gives 0.
     */
    private int countChecked(List<PersonItem> personItems) {
        int count = 0;
        if (personItems != null && personItems.size() > 0) {
            for (PersonItem personItem : personItems) {
                if (personItem != null && personItem.isCheck()) {
                    count++;
                }
            }
        }
        return count;
    }
}
