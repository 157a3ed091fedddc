/*
 * Callback invoked with the list of URL strings for the selected images.
 */
package com.alsaria.comment.callback;

import java.util.List;

public interface ImageListCallback {

    public void onImagesSelected(List<String> urlList);

}
