/*
 * Inflates a popup panel that holds a list of people and cancel, selected, confirm and contacts
 * text views, and leaves the popup height to a subclass through getPopupHeight. The constructor
 * inflates the layout, configures the window, then binds the child views. Taps on the outer
 * content area close the popup, and taps inside the inner panel do not. List item clicks and
 * confirm taps are passed on to listeners set from outside. Callers fill the list with setAdapter
 * and change the text views through the getters.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.hotel.R;

/**
 * Registers itself as the list's item listener in bindViews, so the list is wired before any
 * outside listener exists; the outside listener is kept in itemClickListener.
 */
public abstract class HotelRoomPopupWindow extends PopupWindow implements OnItemClickListener {
    private Context context;

    private View contentView;
    private View parentView;

    private TextView cancelView;
    private TextView selectedView;
    private TextView confirmView;
    private TextView contactsView;

    private WrapHeightListView personListView;

    private OnItemClickListener itemClickListener;
    private OnClickListener confirmClickListener;

    /**
     * setupWindow calls the abstract getPopupHeight while this constructor runs, before a
     * subclass's own field initialisers have run, so an override must not rely on its instance
     * fields.
     */
    public HotelRoomPopupWindow(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.hotel_room_pop, null);
        setContentView(contentView);

        setupWindow();
        bindViews();

        // The root view fills the window, so a tap anywhere outside the inner panel reaches this
        // listener and closes the popup.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 拦截内容区域点击，避免点击面板时关闭弹窗
        contentView.findViewById(R.id.ll_hotel_inner).setOnClickListener(null);
    }

    private void bindViews() {
        cancelView = (TextView) contentView.findViewById(R.id.txt_hotel_cancel);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        selectedView = (TextView) contentView.findViewById(R.id.txt_hotel_selected);
        confirmView = (TextView) contentView.findViewById(R.id.txt_hotel_confirm);
        contactsView = (TextView) contentView.findViewById(R.id.txt_hotel_contacts);

        personListView = (WrapHeightListView) contentView.findViewById(R.id.ll_hotel_person);
        personListView.setOnItemClickListener(this);

        // Until setConfirmClickListener-style wiring assigns confirmClickListener, a confirm tap
        // does nothing.
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClickListener != null)
                    confirmClickListener.onClick(v);
            }
        });
    }

    private void setupWindow() {
        // Focusable lets the popup take key events and keyboard input while it is open.
        setFocusable(true);
        setTouchable(true);
        // PopupWindow relies on a background drawable for outside touches to be handled, so this
        // must be set before outside-touch dismissal works.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimBottom);
        setWidth(LayoutParams.FILL_PARENT);
        // Height comes from the subclass; width always fills the parent.
        setHeight(getPopupHeight());
        setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Read once, during construction; later changes in the value do not resize the window.
     */
    public abstract int getPopupHeight();

    /**
     * Returns null if setAdapter has not been called yet.
     */
    public BaseAdapter getAdapter() {
        return (BaseAdapter) personListView.getAdapter();
    }

    public void setAdapter(BaseAdapter adapter) {
        personListView.setAdapter(adapter);
    }

    /**
     * Passes list clicks through unchanged; with no listener set, clicks are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(arg0, arg1, arg2, arg3);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public TextView getSelectedView() {
        return selectedView;
    }

    public TextView getConfirmView() {
        return confirmView;
    }

    public TextView getContactsView() {
        return contactsView;
    }
}
