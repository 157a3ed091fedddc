/*
 * Binds PhotoBean items into a photo-editing grid through the BaseRVAdapter holder helpers. Each
 * cell is either an add-picture tile or a photo thumbnail with its description.
 */
package com.alsaria.travelnote.travel.adapter;

import android.text.TextUtils;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.storage.PhotoBean;

public class EditPhotoAdapter extends BaseRVAdapter<PhotoBean> {

    @Override
    public void bind(CommonViewHolder holder, int position, PhotoBean item) {
        if (item == null) {
            return;
        }
        // An empty description shows placeholder prompt text. The text is set before the type
        // check, and the add tile then hides it.
        holder.setText2(R.id.tv_desc,TextUtils.isEmpty(item.desc) ? "添加描述" : item.desc);
        // A type of -1 marks the add-picture slot rather than a real photo.
        if(-1 == item.type) {
            holder.setVisible(R.id.tv_desc, false);
            holder.setImageResource(R.id.iv_photo_item, R.drawable.comm_coverdefault_92);
            // The second call is the one that stays, so the tile ends up showing the add-picture
            // drawable.
            holder.setImageResource(R.id.iv_photo_item,R.drawable.travel_edit_add_pic);
        } else {
            holder.setVisible(R.id.tv_desc,true);
            String path = !TextUtils.isEmpty(item.thumbnailPath) ? item.thumbnailPath : item.imagePath;
            path = TextUtils.isEmpty(path) || path.startsWith("file://") ? path : "file://" + path;
            holder.loadImageWithPlaceholder(R.id.iv_photo_item, R.drawable.comm_coverdefault_92, path);
        }
    }

    /**
     * Protected, so instances come only from subclasses or from this package.
     */
    protected EditPhotoAdapter() {
        super(null, 0);
    }
}
