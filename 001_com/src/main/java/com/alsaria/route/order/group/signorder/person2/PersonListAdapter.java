/*
 * Renders traveller PersonItem rows with name, formatted phone, certificate type and number, a
 * validation warning and an edit icon. Each bind recomputes every field's visibility from the
 * item. It asks the PersonInfoValidator for an error message, checked against the client-side
 * check list. Edit taps go to an OnEditClickListener registered with setOnEditListener. setPersons
 * swaps the data, but the adapter never calls notifyDataSetChanged, so the owner must refresh the
 * list after any change.
 */
package com.alsaria.route.order.group.signorder.person2;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.common.CERT_TYPE;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.group.signorder.person.PersonInfoValidator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PersonListAdapter extends BaseAdapter {
    private Context context;
    private List<PersonItem> persons;
    /**
     * Produces the per-row warning; getView compares its answer against "OK".
     */
    private PersonInfoValidator checkState;
    /**
     * Handed unchanged to the validator with every row.
     */
    private List<ClientCheckPerson> clientPersons;

    public PersonListAdapter(Context context, List<PersonItem> persons, PersonInfoValidator checkState, List<ClientCheckPerson> clientPersons) {
        this.context = context;
        this.persons = persons;
        this.checkState = checkState;
        this.clientPersons = clientPersons;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return persons == null ? 0 : persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PersonViewHolder personViewHolder;
        View currentView = convertView;
        // On first use the row layout is inflated and its child views are cached in a
        // PersonViewHolder tag; recycled rows reuse that holder.
        if (currentView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            currentView = inflater.inflate(R.layout.holiday_group_play_people_complete_edit_item, null);
            personViewHolder = new PersonViewHolder();
            personViewHolder.nameView = (TextView) currentView.findViewById(R.id.tv_name);
            personViewHolder.phoneLayout = (LinearLayout) currentView.findViewById(R.id.ll_phone);
            personViewHolder.phoneView = (TextView) currentView.findViewById(R.id.tv_phone);
            personViewHolder.cardLayout = (LinearLayout) currentView.findViewById(R.id.ll_card);
            personViewHolder.cardTitleView = (TextView) currentView.findViewById(R.id.tv_card_title);
            personViewHolder.cardView = (TextView) currentView.findViewById(R.id.tv_card);
            personViewHolder.warningView = (TextView) currentView.findViewById(R.id.tv_warning);
            personViewHolder.editButton = (ImageView) currentView.findViewById(R.id.iv_edit);
            currentView.setTag(personViewHolder);
        } else {
            personViewHolder = (PersonViewHolder) currentView.getTag();
        }

        String name = persons.get(position).getReceiverName();
        // Each field sets its visibility in both branches because a recycled row keeps whatever
        // state the previous person left.
        if (StringUtils.isEmpty(name)) {
            personViewHolder.nameView.setVisibility(View.GONE);
        } else {
            personViewHolder.nameView.setVisibility(View.VISIBLE);
            personViewHolder.nameView.setText(persons.get(position).getReceiverName());
        }
        if (StringUtils.isEmpty(persons.get(position).getMobileNumber())) {
            personViewHolder.phoneLayout.setVisibility(View.GONE);
        } else {
            personViewHolder.phoneLayout.setVisibility(View.VISIBLE);
            // The phone number goes through nullToEmpty before HolidayOrderUtils.formatPhone
            // formats it for display.
            personViewHolder.phoneView.setText(HolidayOrderUtils.formatPhone(StringUtils.nullToEmpty(persons.get(position).getMobileNumber())));
        }

        // The label shown for the certificate is the type's Chinese name, looked up through
        // CERT_TYPE.
        String cardTitle = CERT_TYPE.getCnName(persons.get(position).getCertType());
        // For the certificate type with this fixed name no number is shown. The number text is
        // also cleared, so a recycled row cannot show the previous person's value.
        if ("客服联系我提供".equals(cardTitle)) {
            personViewHolder.cardView.setText("");
            personViewHolder.cardLayout.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(persons.get(position).getCertNo())) {
                personViewHolder.cardLayout.setVisibility(View.GONE);
            } else {
                personViewHolder.cardLayout.setVisibility(View.VISIBLE);
                // Longer labels get a smaller font: a five-character name is drawn at 10dp, a
                // four-character one at 12dp.
                if (StringUtils.nullToEmpty(cardTitle).length() > 4) {
                    personViewHolder.cardTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                } else {
                    personViewHolder.cardTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }
                personViewHolder.cardTitleView.setText(cardTitle);
                personViewHolder.cardView.setText(HolidayOrderUtils.formatIdCard(StringUtils.nullToEmpty(persons.get(position).getCertNo())));
            }
        }
        // The validator returns the literal "OK" when the person passes; any other string is
        // displayed as the warning.
        String warning = checkState.getPersonErrorMessage(persons.get(position), position, clientPersons);
        if ("OK".equals(warning)) {
            personViewHolder.warningView.setVisibility(View.GONE);
        } else {
            personViewHolder.warningView.setVisibility(View.VISIBLE);
            personViewHolder.warningView.setText(warning);
        }
        // A new listener is attached on every bind, so the captured position matches the row now
        // shown. The person is read from the current list at tap time, and the tap does nothing
        // while no edit listener is set.
        personViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (editListener != null) {
                    editListener.onEditClick(persons.get(position), position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return currentView;
    }

    /**
     * 设置页面展示的出行人信息列表
     * @param persons
     */
    public void setPersons(List<PersonItem> persons) {
        // Only replaces the reference; call notifyDataSetChanged afterwards to redraw.
        this.persons = persons;
    }

    /**
     * 设置编辑出行人监听器
     * @param editListener
     */
    public void setOnEditListener(OnEditClickListener editListener) {
        this.editListener = editListener;
    }

    /**
     * Null until setOnEditListener is called; edit taps are ignored while it is null.
     */
    private OnEditClickListener editListener;

    class PersonViewHolder {
        TextView nameView;
        LinearLayout phoneLayout;
        TextView phoneView;
        LinearLayout cardLayout;
        TextView cardTitleView;
        TextView cardView;
        TextView warningView;
        ImageView editButton;
    }

    public interface OnEditClickListener {
        /**
         * Receives the tapped person and its adapter position.
         */
        void onEditClick(PersonItem personItem, int position);
    }
}
