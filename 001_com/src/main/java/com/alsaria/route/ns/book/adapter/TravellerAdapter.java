/*
 * Binds one row per traveller slot, where each slot has a ClientCheckPerson rule for which fields
 * it needs. Positions below travellers.size() show an entered traveller, with red prompts for
 * required fields that are empty and swipe-to-delete and edit actions. Later positions show an
 * "add" placeholder that can display an error. Row taps and deletes go to a TravellerListener. The
 * shared swipeListener and openLayouts keep at most one swipe row open. The last row also tells
 * the listener whether the add entry is needed, through onAddVisible.
 */
package com.alsaria.route.ns.book.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.ns.view.SwipeLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashSet;
import java.util.List;

public class TravellerAdapter extends RecyclerView.Adapter {
    /**
     * Entered travellers, in slot order. travellers.get(i) is checked against checkPersons.get(i).
     */
    List<PersonItem> travellers;
    private Context context;
    /**
     * One rule per slot. Its size sets the row count, so it must be at least travellers.size().
     */
    List<ClientCheckPerson> checkPersons;
    private TravellerListener listener;
    /**
     * When true, every placeholder row shows its error text.
     */
    private boolean showErrors = false;//是否显示缺少的游玩人

    HashSet<SwipeLayout> openLayouts = new HashSet<>();//打开的SwipeLayouts
    public TravellerAdapter(Context context, List<ClientCheckPerson> clientPersons, List<PersonItem> lst) {
        this.travellers = lst;
        this.context = context;
        this.checkPersons = clientPersons;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((SimpleHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @NonNull
    public SimpleHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 (a slot not yet filled) uses the placeholder layout, and any other type uses
        // the traveller layout.
        if (viewType == 1){
            return new SimpleHolder(this.context, R.layout.ns_hp_travellers_unlogin, parent);
        }else {
            return new SimpleHolder(this.context, R.layout.ns_travrller, parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks a filled slot, and type 1 marks an empty slot.
        if (position < travellers.size()) {
            return 2;
        }else {
            return 1;
        }
    }

    public void bindHolder(@NonNull SimpleHolder holder, int position) {
        if (getItemViewType(position) == 2) {

            TextView ns_name = (TextView) holder.itemView.findViewById(R.id.ns_name);
            TextView ns_tel = (TextView) holder.itemView.findViewById(R.id.ns_tel);
            TextView ns_id = (TextView) holder.itemView.findViewById(R.id.ns_id);
            RelativeLayout itemly = (RelativeLayout) holder.itemView.findViewById(R.id.custom_itemly);
            TextView ns_traveller_name=(TextView) holder.itemView.findViewById(R.id.ns_traveller_name);
            TextView ns_traveller_tel=(TextView) holder.itemView.findViewById(R.id.ns_traveller_tel);
            TextView ns_traveller_id=(TextView) holder.itemView.findViewById(R.id.ns_traveller_id);
            ImageView itemimg = holder.itemView.findViewById(R.id.ns_del);
            ImageView serimg = holder.itemView.findViewById(R.id.ns_set);
            TextView del = holder.itemView.findViewById(R.id.ns_back_del);
            ns_tel.setText(travellers.get(position).getMobileNumber());
            ns_id.setText(travellers.get(position).getCertNo());
            ns_traveller_id.setText(travellers.get(position).getCertTypeTitle());

            // The ID lines are shown only when the slot's rule asks for a certificate, whatever
            // the ID flag says.
            if (checkPersons.get(position).isNeedcertify()) {
                ns_id.setVisibility(View.VISIBLE);
                ns_traveller_id.setVisibility(View.VISIBLE);
            } else {
                ns_id.setVisibility(View.GONE);
                ns_traveller_id.setVisibility(View.GONE);
            }

            ClientCheckPerson checkPerson = checkPersons.get(position);
            PersonItem visitor = travellers.get(position);
            // Each of the three fields turns red with a prompt only when the rule requires it and
            // it is empty. Otherwise it shows the stored value in the normal colour. The else
            // branches reset the colour because views are recycled.
            if (checkPerson.fullNameFlag & StringUtils.isEmpty(visitor.getReceiverName())) {
                ns_traveller_name.setText("姓名");
                ns_name.setText("请补充");
                ns_traveller_name.setTextColor(0xffff0000);
                ns_name.setTextColor(0xffff0000);
            } else {
                // Labels are numbered from 1, so position 0 shows "游玩人1".
                ns_traveller_name.setText("游玩人"+(position+1));
                ns_name.setText(travellers.get(position).getReceiverName());
                ns_traveller_name.setTextColor(Color.parseColor("#222222"));
                ns_name.setTextColor(Color.parseColor("#222222"));
            }

            if (checkPerson.mobileFlag & StringUtils.isEmpty(visitor.getMobileNumber())) {
                ns_tel.setText("请补充正确的手机号");
                ns_traveller_tel.setTextColor(0xffff0000);
                ns_tel.setTextColor(0xffff0000);
            } else {
                ns_tel.setText(formatPhone(travellers.get(position).getMobileNumber()));
                ns_traveller_tel.setTextColor(Color.parseColor("#222222"));
                ns_tel.setTextColor(Color.parseColor("#222222"));
            }

            if (checkPerson.isIdFlag() & StringUtils.isEmpty(visitor.getCertNo())) {
                ns_id.setText("请补充正确的证件号码");
                ns_traveller_id.setTextColor(0xffff0000);
                ns_id.setTextColor(0xffff0000);
            } else {
                ns_id.setText(travellers.get(position).getCertNo());
                ns_traveller_id.setTextColor(Color.parseColor("#222222"));
                ns_id.setTextColor(Color.parseColor("#222222"));
            }


            SwipeLayout swipeLayout = holder.itemView.findViewById(R.id.myswipelayout);
            PersonItem item = travellers.get(position);

            itemimg.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The delete icon opens the row to reveal its delete button. Tapping the row
                    // body closes it again.
                    swipeLayout.open(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            itemly.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    swipeLayout.close(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    listener.onDelete(position, item);
                    // Closes every open row after the delete is reported. Row views recycled after
                    // a removal would otherwise stay open.
                    closeAll();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            serimg.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    listener.onEdit(position, item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Only the last slot reports this. A filled last slot reports true here, and an empty
            // last slot reports false in the placeholder branch.
            if (position == checkPersons.size()-1)
                listener.onAddVisible(true);

            // Every row shares one listener, which updates openLayouts.
            swipeLayout.setOnSwipeListener(swipeListener);
        }else {
            RelativeLayout lay = (RelativeLayout) holder.itemView.findViewById(R.id.rl_y0);
            TextView text = (TextView) holder.itemView.findViewById(R.id.tv_y);
            TextView error = (TextView) holder.itemView.findViewById(R.id.tv_y0_error);
            View line = holder.itemView.findViewById(R.id.search_line);
            if (position == (checkPersons.size()-1)){
                // The last placeholder hides its divider, since nothing follows it.
                line.setVisibility(View.INVISIBLE);
                listener.onAddVisible(false);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            text.setText("游玩人" + (position + 1));

            // Any placeholder position is at least travellers.size(), so with showErrors set,
            // every placeholder shows the error.
            if ((showErrors && null == travellers) || (showErrors && position + 1 > travellers.size()))
                error.setVisibility(View.VISIBLE);
            else
                error.setVisibility(View.GONE);

            lay.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Always passes the rule for the next unfilled slot, not for the tapped row.
                    // For example, with 3 slots and 1 traveller, tapping row 2 passes
                    // checkPersons.get(1).
                    listener.onAddTraveller(position, checkPersons.get(null != travellers ? travellers.size() : 0));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    SwipeLayout.OnSwipeListener swipeListener = new SwipeLayout.OnSwipeListener() {
        @Override
        public void onClose(SwipeLayout mSwipeLayout) {
            // Forgets a row once it has finished closing.
            openLayouts.remove(mSwipeLayout);
        }


        @Override
        public void onOpen(SwipeLayout mSwipeLayout) {
            openLayouts.add(mSwipeLayout);
        }

        @Override
        public void onStartOpen(SwipeLayout mSwipeLayout) {
            // Closes all other rows before this one opens, so only one row is open at a time.
            closeAll();
            openLayouts.add(mSwipeLayout);
        }

        @Override
        public void onStartClose(SwipeLayout mSwipeLayout) {
        }
    };


    @Override
    public int getItemCount() {
        // One row per slot rule, whether or not a traveller fills it.
        return checkPersons.size();
    }

    public void setCheckPersons(List<ClientCheckPerson> checkPersons) {
        // Replaces the slot rules but does not notify the adapter, so the caller must refresh the
        // list.
        this.checkPersons = checkPersons;
    }

    public void setShowErrors(Boolean b){
        this.showErrors = b;
    }

    public void closeAll() {
        // Closes each tracked row with animation and then clears the set. The swipeListener's
        // onClose may also remove rows from the set.
        for (SwipeLayout sw : this.openLayouts) {
            sw.close(true);
        }
        this.openLayouts.clear();
    }

    public void setListener(TravellerListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public static String formatPhone(String phone) {
        // Only 11-character numbers are grouped 3-4-4, for example "13812345678" becomes "138 1234
        // 5678". Any other value, including null or empty, is returned unchanged.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11)
            return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, phone.length());
        return phone;
    }


    public interface TravellerListener {
        void onDelete(int position, PersonItem item);

        void onAddTraveller(int position, ClientCheckPerson person);

        void onEdit(int position, PersonItem item);

        void onAddVisible(Boolean isVisible);
    }
}
