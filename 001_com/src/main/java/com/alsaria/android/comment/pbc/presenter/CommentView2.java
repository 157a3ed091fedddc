/*
 * Service contract for the comment feature. It can supply a Fragment and lists of tag names,
 * dimension names, image URLs and place types, build its panel into a given ViewGroup, refresh it
 * and switch tabs. It also opens comment lists keyed by a count model, a place, a product or best
 * comments. Each open method reports its outcome through a ResultCallback.
 */
package com.alsaria.android.comment.pbc.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alsaria.android.archmage.runtime.ServiceMarker;

import java.util.List;

public interface CommentView2 extends ServiceMarker {

    Fragment getCommentFragment();

    List<String> getTagNames();
    //纬度名称
    List<String> getLatitudeNames();
    List<String> getImageUrls();
    //placeType
    List<String> getPlaceTypes();

    /**
     * The count model arrives as a serialized string and may be null; none of the other parameters
     * in this interface is annotated.
     */
    void openCommentList(@Nullable String clientCmtCountModelStr, ResultCallback commentCallback, Context context);

    void openCommentListByPlace(String suppGoodsId, String name, String placeId, Context context, ResultCallback commentCallback);

    void initView(Activity activity, Bundle savedInstanceState, ViewGroup panelLayout);

    void refresh();

    /**
     * tabIndex has no range declared by this interface.
     */
    void selectTab(int tabIndex);

    void openCommentListByProduct(String placeId,String categoryCode, String fatherCategoryCode, String productType, String placeType, Context context, ResultCallback commentCallback);

    void openCommentListWithBest(String productId, String categoryCode, String placeId, String amount, boolean bijia, Context context, ResultCallback commentCallback);
}
