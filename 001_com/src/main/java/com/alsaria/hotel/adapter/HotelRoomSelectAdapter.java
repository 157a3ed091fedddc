/*
 * Shows numbers counted from startNum as tappable cells and marks the cell whose text equals
 * selectedValue. On a tap with a listener set, onClick reads an Integer position from the clicked
 * view's tag and adds startNum to get the new selectedValue. It then redraws every cell and
 * reports the raw position to the listener. With no listener set, a tap changes nothing apart from
 * the tracking call.
 */
package com.alsaria.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.hotel.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HotelRoomSelectAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;

    /**
     * Both must be non-null, because getItemCount and bindItemView unbox them.
     */
    private Integer startNum;
    private Integer endNum;

    private String selectedValue;
    private MapItemListener listener;


    /**
     * selectedValue is matched as text against a cell's displayed number (for example "2"), not as
     * a number.
     */
    public HotelRoomSelectAdapter(Context context, Integer startNum, Integer endNum, String selectedValue) {
        this.startNum = startNum;
        this.endNum = endNum;
        this.context = context;
        this.selectedValue = selectedValue;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        return createItemView(viewGroup, pos);
    }

    public MyViewHolder createItemView(ViewGroup viewGroup, int pos) {
        View view = LayoutInflater.from(context).inflate(R.layout.hotel_room_num_item,
                viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindItemView((MyViewHolder) holder, pos);
    }

    public void bindItemView(MyViewHolder holder, int pos) {

        // Tag and text are set only for positions below endNum, and the shown number is position
        // plus startNum. Example: startNum 1 and endNum 4 give positions 0–3, which show 1–4.
        if (pos < endNum) {
            holder.itemView.setTag(pos);

            holder.container.setBackground(context.getResources().getDrawable(R.drawable.ff8800_corner_2));
            holder.numText.setText(pos + startNum + "");
        }

        // Selection is decided from the text just displayed, so this check must run after the text
        // is set. The background chosen here replaces the one set above.
        if (!StringUtils.isEmpty(selectedValue) && selectedValue.equals(holder.numText.getText().toString())) {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.ff8800_corner_2));
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.cccccc_corner));
            holder.selectedIcon.setVisibility(View.GONE);
        }

        // Every cell shares this adapter as its click handler, and tags tell the cells apart.
        holder.container.setOnClickListener(this);

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public TextView numText;
        public ImageView selectedIcon;

        public MyViewHolder(View view) {
            super(view);

            numText = (TextView) view.findViewById(R.id.txt_hotel_room_num);
            container = (RelativeLayout) view.findViewById(R.id.rl_hotel_room_num);
            selectedIcon = (ImageView) view.findViewById(R.id.img_hotel_selected);
        }
    }

    @Override
    public int getItemCount() {
        // Both ends are counted: startNum 1 and endNum 4 give 4 cells.
        return endNum - startNum + 1;
    }

    public void setListener(MapItemListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (listener != null) {
            // Example: tag 2 with startNum 1 gives selectedValue "3". The redraw is requested
            // before the listener runs, and the listener gets the position, not the number.
            selectedValue = (Integer) view.getTag() + startNum + "";
            notifyDataSetChanged();
            listener.onItemClick(view, (int) view.getTag());
        }
        // Tracking runs for every tap, whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Does not request a redraw, so the caller must refresh the list for the mark to move.
     */
    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }
}
