/*
 * Binds PhotoBean items into a selectable photo grid through the BaseRVAdapter helpers. Each cell
 * loads the thumbnail or the full image and shows a checked or unchecked mark taken from
 * isSelected. Taps on the mark go, with the holder and position, to an optional
 * OnItemSelectListener, which decides what selecting means.
 */
package com.alsaria.travelnote.travel.adapter;

import android.text.TextUtils;
import android.view.View;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.storage.PhotoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SelectPhotoAdapter extends BaseRVAdapter<PhotoBean> {

    private OnItemSelectListener listener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void bind(final CommonViewHolder holder, final int position, PhotoBean item) {
        if (item == null) {
            return;
        }
        // The click listener is replaced on every bind and captures that bind's holder and
        // position.
        holder.findView(R.id.iv_selected_item).setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(listener != null) {
                    // Passing the holder lets the listener redraw the mark without a full rebind.
                    listener.onItemSelect(holder, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        String path = !TextUtils.isEmpty(item.thumbnailPath) ? item.thumbnailPath : item.imagePath;
        path = TextUtils.isEmpty(path) || path.startsWith("file://") ? path : "file://" + path;

        holder.loadImage(R.id.iv_photo_item, path);
        // Reflects isSelected only as it was when the cell was bound.
        holder.setImageResource(R.id.iv_selected_item, item.isSelected ? R.drawable.comm_pay_choose_ischeck : R.drawable.comm_pay_choose_nocheck);
    }

    protected SelectPhotoAdapter() {
        super(null, 0);
    }

    public interface OnItemSelectListener{
        public void onItemSelect(CommonViewHolder holder, int index);
    }

}
