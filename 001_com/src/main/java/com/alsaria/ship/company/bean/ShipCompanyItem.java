/*
 * Holds a row's title, count and image list. addAllImage appends only images that carry a photo or
 * compressed URL, and getImageUrls hands out the live list that the adapter reads.
 */
package com.alsaria.ship.company.bean;

import android.text.TextUtils;

import com.alsaria.ship.bean.ClientImageBaseVo;

import java.util.ArrayList;
import java.util.List;

public class ShipCompanyItem {

    public int count;
    public String title;
    /**
     * Starts as an empty list so readers can iterate without a null check.
     */
    private List<ClientImageBaseVo> imageUrls = new ArrayList<>();

    /**
     * Null or empty input does nothing; null entries and entries with neither URL are skipped.
     * Repeated calls append, so duplicates are kept.
     */
    public void addAllImage(List<ClientImageBaseVo> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            ClientImageBaseVo image = list.get(i);
            if (image != null) {
                if (!TextUtils.isEmpty(image.getPhotoUrl())) {
                    imageUrls.add(image);
                } else if(!TextUtils.isEmpty(image.getCompressPicUrl())){
                    imageUrls.add(image);
                }
            }
        }
    }

    public List<ClientImageBaseVo> getImageUrls() {
        return imageUrls;
    }
}
