/*
 * Fills each recycler row with an item's title, count and one cover image, and builds that item's
 * photo list when a row is tapped. bind picks the cover by taking the first image that has any URL
 * and, for that image, prefers the compressed URL. getPhotoUrls prefers the full photo URL for
 * every image, so the gallery gets larger pictures than the row thumbnail. Both read the list that
 * ShipCompanyItem.addAllImage builds, and that method adds only images carrying at least one
 * non-empty URL.
 */
package com.alsaria.ship.company.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.ship.R;
import com.alsaria.ship.bean.ClientImageBaseVo;
import com.alsaria.ship.company.bean.ShipCompanyItem;

import java.util.ArrayList;
import java.util.List;

public class ShipCompanyItemAdapter extends BaseRVAdapter<ShipCompanyItem> {

    public ShipCompanyItemAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void bind(CommonViewHolder holder, int position, com.alsaria.ship.company.bean.ShipCompanyItem item) {
        holder.setText2(R.id.tv_title, item.title);
        // Concatenating with empty strings turns the int into text, so a count of 3 is shown as
        // "3".
        holder.setText2(R.id.tv_count, "" + item.count + "");

        // If no image has either URL, url stays the empty string and that is what
        // loadImageWithPlaceholder receives.
        String url = "";
        // The loop stops at the first image with any URL. For example, with images [{compress "",
        // photo "a"}, {compress "b"}], the result is "a", because the first image already
        // qualifies.
        for (int i = 0; i < item.getImageUrls().size(); i++) {
            ClientImageBaseVo image = item.getImageUrls().get(i);
            if (!TextUtils.isEmpty(image.getCompressPicUrl())) {
                url = image.getCompressPicUrl();
                break;
            } else if (!TextUtils.isEmpty(image.getPhotoUrl())) {
                url = image.getPhotoUrl();
                break;
            }
        }
        holder.loadImageWithPlaceholder(R.id.iv, R.drawable.comm_coverdefault_170, url);
    }

    public List<String> getPhotoUrls(int position) {
        ArrayList<String> list = new ArrayList<>();
        List<ClientImageBaseVo> urls = getItem(position).getImageUrls();
        // Each image contributes at most one URL, with the photo URL before the compressed one; an
        // image with neither is skipped, so the result can be shorter than the image list.
        for (int i = 0; i < urls.size(); i++) {
            ClientImageBaseVo image = urls.get(i);
            if (!TextUtils.isEmpty(image.getPhotoUrl())) {
                list.add(image.getPhotoUrl());
            } else if (!TextUtils.isEmpty(image.getCompressPicUrl())) {
                list.add(image.getCompressPicUrl());
            }
        }
        return list;
    }

}
