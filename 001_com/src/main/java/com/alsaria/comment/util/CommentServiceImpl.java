/*
 * Implements the CommentView2 service, annotated with @ServiceImpl. The four open* methods each
 * forward to one CommentRequestUtil loader, using the caller's context when one is given and the
 * application context otherwise. The remaining methods create the summary block or the fragment,
 * or expose and reset the static image state held in CommentImageUtil and CommentImageCache.
 */
package com.alsaria.comment.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alsaria.android.archmage.annotation.ServiceImpl;
import com.alsaria.android.comment.pbc.presenter.CommentView2;
import com.alsaria.android.comment.pbc.presenter.ResultCallback;
import com.alsaria.android.comment.pbc.util.CommentRequestUtil;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.comment.fragment.ProductDetailCommentFragment;
import com.alsaria.comment.holdview.CommentHoldView;

import java.util.List;

@ServiceImpl
public class CommentServiceImpl implements CommentView2 {
    /**
     * Taken from ComponentManager2 when the service is constructed, and used as the fallback
     * whenever a null context is passed.
     */
    private final Context appContext = ComponentManager2.getInstance().getContext();

    @Override
    public void openCommentList(@Nullable String productId, ResultCallback callback, Context context) {
        (context == null ? new CommentRequestUtil(appContext) : new CommentRequestUtil(context))
                .loadCommentActivities(productId, null, callback);
    }

    @Override
    public void openCommentListByPlace(String placeId, String placeType, String productId, Context context, ResultCallback callback) {
        (context == null ? new CommentRequestUtil(appContext) : new CommentRequestUtil(context))
                .loadLatitudeScores(placeId, placeType, productId, null, callback);
    }

    @Override
    public void openCommentListByProduct(String productId, String categoryId, String productBranchId, String productBranch, String placeBranchId, Context context, ResultCallback callback) {
        (context == null ? new CommentRequestUtil(appContext) : new CommentRequestUtil(context))
                .loadRelatedCommentCount(productId, categoryId, productBranchId, productBranch, placeBranchId, null, callback);
    }

    @Override
    public void openCommentListWithBest(String placeId, String placeType, String productId, String productType, boolean best, Context context, ResultCallback callback) {
        (context == null ? new CommentRequestUtil(appContext) : new CommentRequestUtil(context))
                .loadRelatedGroupCommentCount(placeId, placeType, productId, productType, best, null, callback);
    }


    @Override
    public void initView(Activity activity, Bundle bundle, ViewGroup parent) {
        // CommentHoldView does all its work in its constructor, inflating into parent and starting
        // its requests, so the instance is not stored.
        new CommentHoldView(activity, bundle, parent);
    }

    @Override
    public Fragment getCommentFragment() {
        return new ProductDetailCommentFragment();
    }

    @Override
    public void selectTab(int tab) {
        // Stored in shared static state, so every user of CommentImageUtil sees this choice.
        CommentImageUtil.selectionMode=tab;
    }

    @Override
    public List<String> getImageUrls() {
        // Returns the live static list rather than a copy, so changes made by the caller alter the
        // shared state.
        return CommentImageUtil.selectedPaths;
    }

    @Override
    public List<String> getTagNames() {
        // Returns the file names recorded by CommentImageCache.saveBitmap.
        return CommentImageUtil.selectedNames;
    }

    @Override
    public List<String> getLatitudeNames() {
        // Returns CommentImageUtil.pendingPaths as it stands.
        return CommentImageUtil.pendingPaths;
    }

    @Override
    public List<String> getPlaceTypes() {
        // Returns the file paths recorded by CommentImageCache.saveBitmap.
        return CommentImageUtil.cachedPaths;
    }

    @Override
    public void refresh() {
      // Deletes the cached image files only; the path and name lists keep their entries.
      CommentImageCache.clearCache();
    }
}
