/*
 * Receives image editing events: an image added at an index, an image removed by path, a position
 * change, a view click marked as dragging or not, and submission of the final beans.
 */
package com.alsaria.travelnote.travel.callback;

import android.view.View;

import com.alsaria.travelnote.storage.WriteTravelBean;

import java.util.ArrayList;

public interface TravelEditCallback {
    void onImageAdded(String path, int index);

    void onImageRemoved(String path);

    void onPositionChanged(int index);

    void onViewClicked(View view, int index, boolean dragging);

    void onImagesSubmitted(ArrayList<WriteTravelBean> beans);
}
