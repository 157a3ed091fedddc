/*
 * Shows a bottom-sheet share panel whose grid of targets comes from the fragment arguments, and
 * carries out the share when a target is tapped. A tap first looks for the poster item in the
 * list. If that item has data, the tap posts a share record built from it. A WeChat tap fetches a
 * server-side title and image through the poster's data before sharing, with a loading dialog
 * shown in between. Every other tap shares the item's own data at once. In both paths the click is
 * then reported to analytics and the panel is dismissed.
 */
package com.alsaria.share.sdk.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.dialog.CommLoadingDialog;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.share.pbc.service.ShareStateListener;
import com.alsaria.share.R;
import com.alsaria.share.model.ShareInfoV2;
import com.alsaria.share.sdk.action.ShareAction;
import com.alsaria.share.sdk.action.ShareData;
import com.alsaria.share.sdk.action.WXAction;
import com.alsaria.share.sdk.cm.CMShare;
import com.alsaria.share.sdk.ui.adapter.ShareGridAdapter;
import com.alsaria.share.sdk.ui.adapter.ShareItem;
import com.alsaria.share.sdk.ui.widget.BottomSheetShareDialog;
import com.alsaria.share.sdk.ui.widget.GridSpacingItemDecoration;
import com.alsaria.share.sdk.ui.widget.ShareAwardDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class BottomSheetShareV2Fragment extends DialogFragment implements View.OnClickListener {

    /**
     * layout本身
     */
    private View rootView;
    /**
     * 分享相关数据
     */
    private ArrayList<ShareItem> shareItems;
    /**
     * grid适配器
     */
    private ShareGridAdapter adapter;

    /**
     * 加载中对话框
     */
    public CommLoadingDialog loadingDialog;

    /**
     * Does nothing if the loading dialog was never created or is already hidden; the animation is
     * stopped before the dialog is dismissed.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stopLoadingAnimation();
            loadingDialog.dismiss();
        }
    }

    /**
     * Creates the dialog on first use and reuses it after that. The animation is restarted on
     * every call, but show() is skipped when the dialog is already up, so repeated calls never
     * stack dialogs.
     */
    public void showLoading(boolean canceledOnTouchOutside) {
        if (loadingDialog == null) {
            loadingDialog = new CommLoadingDialog(getContext());
        }
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.startLoadingAnimation();
        if (loadingDialog.isShowing())
            return;
        loadingDialog.show();
    }

    /**
     * 当前页面、产品id、产品名称、模块名称
     */
    private String currentPage, productId, productName, moduleName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires an arguments bundle holding "share_items" as an ArrayList of ShareItem; the
        // page, product and module strings may be missing and then stay null. They are only passed
        // on to the tracking calls.
        Bundle bundle = getArguments();
        shareItems = (ArrayList<ShareItem>) bundle.getSerializable("share_items");
        currentPage = bundle.getString("share_current_page");
        productId = bundle.getString("share_product_id");
        productName = bundle.getString("share_product_name");
        moduleName = bundle.getString("share_module_name");

        // The adapter wraps the same list object that the click handler indexes, so an adapter
        // position is also a valid shareItems index.
        adapter = new ShareGridAdapter(shareItems);

        rootView = inflater.inflate(R.layout.fragment_bottom_sheet_share_v2, container, false);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // onClick has no branch for this id, so a tap on it only reaches the click-tracking call.
        rootView.findViewById(R.id.layout_lv_bang).setOnClickListener(this);
        rootView.findViewById(R.id.tv_question).setOnClickListener(this);

        initRecyclerView();

        return rootView;
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        final RecyclerView recyclerView = rootView.findViewById(R.id.bottomSheetShareRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The same column count is given to both the spacing decoration and the GridLayoutManager,
        // so the decoration's per-column offsets match the real grid.
        int spanCount = 5;
        int spacing = getResources().getDimensionPixelSize(R.dimen.space_20);
        boolean includeEdge = true;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        recyclerView.setAdapter(adapter);
        /**
         * 点击事件
         */
        adapter.setItemClickListener(new ShareGridAdapter.ItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View view) {
                // Takes the layout position of the tapped child and uses it as the index into
                // shareItems.
                int position = recyclerView.getChildLayoutPosition(view);
                final ShareItem item = shareItems.get(position);

                final ShareAction action = item.getAction();
                // Items without an action are ignored apart from the click report.
                if (action == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // The poster item, if present, supplies the product id, category code and order id
                // used by the share record and by the WeChat content request.
                ShareItem posterItem = findPosterItem();
                // 保存分享记录
                if (posterItem != null && posterItem.getShareData() != null && item.getType() != ShareWhich.SharePosterV2) {
                    ShareData shareData = posterItem.getShareData();
                    saveShareRecord(shareData.getProductId(), shareData.getCategoryCode());
                }

                // WeChat path: the share waits for the asynchronous content request. A loading
                // dialog that cannot be cancelled by an outside touch covers the gap. Sharing,
                // dismissing and tracking all happen inside the callback.
                if (posterItem != null && action instanceof WXAction && item.getType() == ShareWhich.ShareWeixin) {
                    showLoading(false);
                    requestShareContent(posterItem.getShareData(), new ShareInfoCallback() {
                        @Override
                        public void onShareInfo(ShareInfoV2 shareInfo) {
                            dismissLoading();
                            ShareStateListener shareListener = item.getShareListener();
                            if (shareListener != null) {
                                shareListener.onShow();
                            }
                            ShareData shareData = item.getShareData();
                            // The title is replaced only when resolveShareTitle finds text; the
                            // image URL is replaced only when the request returned data. A failed
                            // request therefore shares the item's original title and image.
                            shareData.setTitle(resolveShareTitle(shareInfo, shareData.getTitle()));
                            if (shareInfo != null) {
                                shareData.setImageUrl(shareInfo.photoURL);
                            }
                            ShareWhich type = item.getType();
                            action.share(type, shareData, shareListener);
                            dismiss();
                            // 跟踪埋点
                            CMShare.ShareTracker.trackShareClick(moduleName, currentPage, productName, productId, type);
                        }
                    });
                } else {
                    // Every other case shares synchronously with the item's own data; the
                    // listener's onShow runs before the action.
                    ShareStateListener shareListener = item.getShareListener();
                    if (shareListener != null) {
                        shareListener.onShow();
                    }
                    ShareData shareData = item.getShareData();
                    ShareWhich type = item.getType();
                    action.share(type, shareData, shareListener);
                    // 跟踪埋点
                    CMShare.ShareTracker.trackShareClick(moduleName, currentPage, productName, productId, type);
                    dismiss();
                }
                // Runs for both paths, so in the WeChat path the click is reported before the
                // content request has come back.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * 拼装分享文案
     *
     * @param shareInfo        分享相关信息
     * @param originShareTitle 原始分享文案
     * @return 分享最终要显示的内容
     */
    private String resolveShareTitle(ShareInfoV2 shareInfo, String originShareTitle) {
        // The level description and category description are joined, or the category description
        // is used alone, and the original title is used when both are empty. Example: level "Gold
        // member" with category "Travel" gives "Gold memberTravel". Empty level with category
        // "Travel" gives "Travel". Null info, or both fields empty, returns originShareTitle.
        String shareTitle;
        StringBuilder sb = new StringBuilder();
        if (shareInfo != null) {
            if (!TextUtils.isEmpty(shareInfo.shareLvUserDesc)) {
                sb.append(shareInfo.shareLvUserDesc);
                sb.append("");
                sb.append(shareInfo.shareCategoryDesc);
            } else if (!TextUtils.isEmpty(shareInfo.shareCategoryDesc)) {
                sb.append(shareInfo.shareCategoryDesc);
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                shareTitle = sb.toString();
            } else {
                shareTitle = originShareTitle;
            }
        } else {
            shareTitle = originShareTitle;
        }
        return shareTitle;
    }

    /**
     * 请求分享文案和分享图片的回调
     */
    interface ShareInfoCallback {
        /**
         * Receives null whenever the request failed or the response was not usable.
         */
        void onShareInfo(ShareInfoV2 shareInfo);
    }

    /**
     * 请求分享文案和分享图片
     *
     * @param shareData 分享数据
     * @param callback  回调
     */
    private void requestShareContent(ShareData shareData, final ShareInfoCallback callback) {
        // Sends the product id, order id and category code taken from the given share data as
        // request parameters.
        String productId = shareData.getProductId();
        String orderId = shareData.getOrderId();
        String categoryCode = shareData.getCategoryCode();

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        params.addParam("orderId", orderId);
        params.addParam("categoryCode", categoryCode);

        ApiProvider.request(getContext(), Urls.UrlEnum.SHARE_CONTENT_API, params,
                new ApiCallback(false) {
                    @Override
                    public void onSuccess(String result) {
                        CommonModel<ShareInfoV2> model = JsonUtils.fromJsonType(result, new TypeToken<CommonModel<ShareInfoV2>>() {
                        }.getType());
                        // The response is accepted only when it parses, carries data, and has code
                        // 1. Anything else yields null.
                        if (model == null || model.data == null || model.getCode() != 1) {
                            callback.onShareInfo(null);
                        } else {
                            if (callback != null) {
                                callback.onShareInfo(model.data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable throwable) {
                        // Network failures also report null, so the caller still dismisses loading
                        // and shares with its original title.
                        callback.onShareInfo(null);
                    }
                });
    }

    /**
     * 从列表中找到海报分享的item
     *
     * @return 如果存在 则返回；否则返回null
     */
    private ShareItem findPosterItem() {
        // Returns the first item whose type is SharePosterV2; a null list or no match gives null.
        if (shareItems != null) {
            for (ShareItem shareItem : shareItems) {
                if (shareItem.getType() == ShareWhich.SharePosterV2) {
                    return shareItem;
                }
            }
        }
        return null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Supplies the custom bottom-sheet dialog with the ShareFragment style in place of the
        // default dialog.
        BottomSheetShareDialog dialog = new BottomSheetShareDialog(getActivity(), R.style.ShareFragment);
        dialog.setBehaviorState(3);
        return dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Cancel dismisses the panel and reports a module click; the question mark opens the award
        // explanation. Every click, handled or not, ends with the view-click report.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
            CMShare.ShareTracker.trackModuleClick(currentPage, moduleName, "", "", productName, productId);
        } else if (v.getId() == R.id.tv_question) {
            showAwardDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示分享奖励说明对话框
     */
    private void showAwardDialog() {
        // The award dialog dismisses itself on an outside touch; opening it is reported with the
        // same module-click event as cancel.
        ShareAwardDialog shareRuleDialog = new ShareAwardDialog(getContext());
        shareRuleDialog.setCanceledOnTouchOutside(true);
        shareRuleDialog.show();
        CMShare.ShareTracker.trackModuleClick(currentPage, moduleName, "", "", productName, productId);
    }

    /**
     * 保存分享记录
     *
     * @param productId    产品id
     * @param categoryCode 品类编码
     */
    private void saveShareRecord(String productId, String categoryCode) {
        // Fire-and-forget: both callbacks are empty, and any exception while building or posting
        // is caught and ignored. The share that follows is never held up by the record.
        try {
            HttpRequestParams params = new HttpRequestParams();

            params.addParam("productId", productId);
            params.addParam("categoryCode", categoryCode);
            ApiProvider.post(getContext(), Urls.UrlEnum.SAVE_SHARE_RECORD, params, new ApiCallback(false) {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onFailure(int statusCode, Throwable throwable) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * The lifecycle overrides from here on each call super first and then pass the event to the
     * analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
