/*
 * Shows at most eight person chips in a RecyclerView and lets the user check or uncheck them
 * through a TitleListener. Before each bind, checkPersons marks every person as complete or not,
 * against the rule for the next slot to fill. Incomplete people show a warning icon, and tapping
 * them reports onItemInvalid instead of toggling them. When there are more than eight people, the
 * eighth chip becomes a "more" entry that reports onMoreClick. setListener must be called before
 * any chip is tapped, because every tap path calls the listener.
 */
package com.alsaria.route.ns.book.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TitleAdapter extends RecyclerView.Adapter {


    private TitleListener listener;
    private Context context;

    /**
     * All selectable people. Their completeness tags, isCheck and titlePosition are written
     * directly on these items.
     */
    List<PersonItem> personItems;
    /**
     * Per-slot requirement rules, indexed by how many people are already checked.
     */
    List<ClientCheckPerson> clientPersons;
    /**
     * People already chosen. Its size selects the rule in checkPersons, and null counts as zero.
     */
    List<PersonItem> checkedItems;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((SimpleHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public TitleAdapter(Context context, List<PersonItem> lst, List<ClientCheckPerson> clientPersons, List<PersonItem> checkedPersons) {
        this.context = context;
        this.personItems = lst;
        this.clientPersons = clientPersons;
        this.checkedItems = checkedPersons;
    }


    /**
     * Recomputes the completeness tags of every person. Every one of them is judged by the single
     * rule at index checkedItems.size(), or index 0 when checkedItems is null. For example, with 3 rules and 2 already checked, rule 2
     * applies to everyone. checkedItems.size() must be below clientCheckPersons.size(), or get()
     * throws.
     */
    private void checkPersons(List<ClientCheckPerson> clientCheckPersons, List<PersonItem> persons, List<PersonItem> checkedItems) {
        if (clientCheckPersons == null || persons == null) {
            return;
        }

        // each contact may fill the next slot, however many slots there are
        int j = persons.size();

        int len = 0;
        if (checkedItems == null) {
            len = 0;
        } else {
            len = checkedItems.size();
        }

        ClientCheckPerson checkPerson = clientCheckPersons.get(len);
        for (int i = 0; i < j; i++) {
            // A field tag is false only when the rule requires that field and it is empty. Fields
            // the rule does not require always pass.
            if (checkPerson.fullNameFlag && StringUtils.isEmpty(persons.get(i).getReceiverName())) {
                persons.get(i).checknameTag = false;
            } else {
                persons.get(i).checknameTag = true;
            }


            if (checkPerson.isIdFlag() && StringUtils.isEmpty(persons.get(i).getCertNo())) {
                persons.get(i).checkidTag = false;
            } else {
                persons.get(i).checkidTag = true;
            }


            if (checkPerson.mobileFlag && StringUtils.isEmpty(persons.get(i).getMobileNumber())) {
                persons.get(i).checkmobileTag = false;
            } else {
                persons.get(i).checkmobileTag = true;
            }


            if (checkPerson.emailFlag && StringUtils.isEmpty(persons.get(i).getEmail())) {
                persons.get(i).checkemailTag = false;
            } else {
                persons.get(i).checkemailTag = true;
            }

            // A person counts as complete only when all four field checks pass. bindHolder uses
            // this value for both the warning icon and the tap behaviour.
            persons.get(i).checkfullTag = persons.get(i).checknameTag && persons.get(i).checkidTag && persons.get(i).checkmobileTag && persons.get(i).checkemailTag;

        }
    }

    @NonNull
    public SimpleHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new SimpleHolder(this.context,R.layout.ns_visitor_check_view,parent);
    }

    public void bindHolder(@NonNull SimpleHolder holder, int position) {

        // Recomputes the tags only while there is still a rule for the next slot, which keeps
        // clientPersons.get(len) in range. Once every slot is filled, the tags from the last
        // computation stay as they are.
        if(clientPersons.size()>(checkedItems == null ? 0 : checkedItems.size())){
            checkPersons(this.clientPersons, this.personItems,checkedItems);
        }

        TextView background_date_view = (TextView) holder.itemView.findViewById(R.id.background_date_view);
        CheckedTextView foreground_date_view = (CheckedTextView) holder.itemView.findViewById(R.id.foreground_date_view);
        foreground_date_view.setChecked(personItems.get(position).isCheck);
        // Records the chip index on the item itself, so later code holding the item can find its
        // chip.
        personItems.get(position).titlePosition = position;
        if (personItems.get(position).checkfullTag) {
            background_date_view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            // Incomplete people get a warning drawable on the left. The null branch above removes
            // it from complete people, which is needed because views are recycled.
            background_date_view.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ns_warning), null, null, null);
        }

        background_date_view.setText(personItems.get(position).getReceiverName());
        // With, say, 12 people, getItemCount caps the list at 8, and chip index 7 is relabelled
        // "更多" with a right arrow. With exactly 8 people, chip 7 stays a normal person.
        if (position == 7 && personItems.size() > 8) {
            background_date_view.setText("更多");
            background_date_view.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ns_icon_right_555), null);
            background_date_view.setPadding(20, 0, 20, 0);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (position == 7 && personItems.size() > 8) {
                    listener.onMoreClick();
                } else {
                    // Incomplete people are never toggled. The listener is told instead, so it can
                    // ask for the missing data.
                    if (!personItems.get(position).checkfullTag) {
                        listener.onItemInvalid(position, personItems.get(position));
                    } else {
                        // Toggles the view first and then copies the new state into the item, so
                        // isCheck always matches what is shown.
                        foreground_date_view.toggle();
                        if (foreground_date_view.isChecked()) {
                            personItems.get(position).isCheck = true;
                            listener.onItemChecked(position, personItems.get(position));
                        } else {
                            personItems.get(position).isCheck = false;
                            listener.onItemUnchecked(position, personItems.get(position));
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Never more than eight chips. Anyone past the eighth is reached only through the "more"
        // chip.
        return personItems.size() <= 8 ? personItems.size() : 8;
    }

    public void setListener(TitleListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id. Hosts that rely on stable ids get one per slot, not one per
        // person.
        return i;
    }

    public interface TitleListener {
        void onItemChecked(int position, PersonItem item);

        void onItemUnchecked(int position, PersonItem item);

        void onItemInvalid(int position, PersonItem item);

        void onMoreClick();
    }
}
