/*
 * Popup listing contacts for a room, with cancel and confirm actions and text views that callers
 * fill in. Tapping the backdrop or cancel dismisses it, while taps on the inner panel are
 * absorbed. List item clicks and confirm clicks are forwarded to optional listeners, and each
 * click is also reported to the Sensors Data tracker. Callers supply the list's adapter through
 * setAdapter.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.hotel.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class HotelRoomContactsWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {

    private TextView cancelText, selectedText, confirmText, contactsText;
    private WrapHeightListView personListView;

    private View contentView;

    private View innerView;

    private AdapterView.OnItemClickListener itemClickListener;

    private View.OnClickListener confirmClickListener;

    public HotelRoomContactsWindow(Context context) {
        super(context);
        // contentView is only assigned in inflateContent, which must have run by this point.
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        // A null listener still makes the panel clickable, so taps inside it don't reach the
        // dismiss listener on contentView.
        contentView.findViewById(R.id.ll_hotel_inner).setOnClickListener(null);
    }

    @Override
    protected void inflateContent() {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.hotel_contacts_pop, null);
        setContentView(contentView);
    }

    @Override
    protected View getAnimatedView() {
        innerView = contentView.findViewById(R.id.ll_hotel_inner);
        return innerView;
    }

    @Override
    public void bindViews() {
        cancelText = (TextView) contentView.findViewById(R.id.txt_hotel_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        selectedText = (TextView) contentView.findViewById(R.id.txt_hotel_selected);
        confirmText = (TextView) contentView.findViewById(R.id.txt_hotel_confirm);
        contactsText = (TextView) contentView.findViewById(R.id.txt_hotel_contacts);
        personListView = (WrapHeightListView) contentView.findViewById(R.id.ll_hotel_person);
        // The window itself is the list's item listener; onItemClick passes each click on to
        // itemClickListener.
        personListView.setOnItemClickListener(this);
        confirmText.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without a confirm listener the tap does nothing except being tracked.
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public BaseAdapter getAdapter() {
        // Casts whatever the list returns, so this only holds for adapters set through setAdapter.
        return (BaseAdapter) personListView.getAdapter();
    }

    public void setAdapter(BaseAdapter adapter) {
        personListView.setAdapter(adapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, item clicks are only tracked.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }

        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public TextView getSelectedText() {
        return selectedText;
    }

    /**
     * Setting a click listener on the returned view replaces the one from bindViews, which
     * forwards to confirmClickListener.
     */
    public TextView getConfirmText() {
        return confirmText;
    }

    public TextView getContactsText() {
        return contactsText;
    }

}
