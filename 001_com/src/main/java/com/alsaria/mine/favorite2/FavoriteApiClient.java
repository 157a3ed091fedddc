/*
 * Sends favorite-list and batch-cancel requests and passes the results to a FavoriteListener.
 * fetchFavorites builds paging parameters and either lets the listener run the request or sends it
 * straight through ApiProvider. cancelFavorites only runs for a logged-in user. It shows a
 * progress dialog and sends one entry per favorite in each id parameter. On a confirmed success it
 * tells the listener and dismisses the dialog; every other outcome dismisses it and shows a
 * failure toast. The activity is cast to LvmmBaseActivity, so it must be one.
 */
package com.alsaria.mine.favorite2;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.mine.base.bean.Mine2FavBatchCancelBean;

import java.util.ArrayList;
import java.util.List;

public class FavoriteApiClient {
    private FavoriteCallbacks.FavoriteListener listView;
    private FragmentActivity activity;

    public FavoriteApiClient(FavoriteCallbacks.FavoriteListener listView, FragmentActivity activity) {
        this.listView = listView;
        this.activity = activity;
    }

    /**
     * The page size is fixed at 10, so pageNum selects which block of ten favorites is returned.
     */
    public void fetchFavorites(int pageNum, String objectType, boolean isLoadRequest) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("objectType", objectType);
        params.addIntParam("pageNum", pageNum);
        params.addIntParam("pageSize", 10);

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // The raw response string is passed on unparsed; the listener does the parsing.
                listView.onFavoritesResponse(response);
            }

            // A failed fetch makes no listener callback, so the listener gets no result for that
            // page.
            @Override
            public void onFailure(int statusCode, Throwable error) {
            }
        };
        // Both paths use the same URL, params and callback; only who sends the request differs.
        if (isLoadRequest) {
            listView.onLoadingRequest(MineUrls.MINE_FAVORITE_LIST, params, callback);
        } else {
            ApiProvider.requestUrl(activity, MineUrls.MINE_FAVORITE_LIST, params, callback);
        }
    }

    public void cancelFavorites(final List<FavoriteData> favorites) {
        // A user who is not logged in gets no dialog, no request and no callback.
        if (! UserManager.isLoggedIn(activity)) return;
        ((LvmmBaseActivity) activity).dialogShow(false);
        // The three lists stay index-aligned because an empty field becomes a single space. For
        // example, favorites {objectId "a", productDestId "p"} and {objectId "b", productDestId
        // empty} give objectId ["a","b"] and productDestId ["p"," "].
        List<String> objectIds = new ArrayList<>();
        List<String> productDestIds = new ArrayList<>();
        List<String> shavePriceIds = new ArrayList<>();
        for (FavoriteData data : favorites) {
            if (StringUtils.isEmpty(data.objectId)) objectIds.add(" ");
            else objectIds.add(data.objectId);

            if (StringUtils.isEmpty(data.productDestId)) productDestIds.add(" ");
            else productDestIds.add(data.productDestId);

            if (StringUtils.isEmpty(data.shavePriceId)) shavePriceIds.add(" ");
            else shavePriceIds.add(data.shavePriceId);
        }
        // The object and destination ids are sent as arrays, while shavePriceIds goes as a list
        // through addListParam.
        String[] objectIdsArray = new String[objectIds.size()];
        objectIds.toArray(objectIdsArray);
        String[] productDestIdsArray = new String[productDestIds.size()];
        productDestIds.toArray(productDestIdsArray);

        HttpRequestParams params = new HttpRequestParams();
        params.addArrayParam("objectId", objectIdsArray);
        params.addArrayParam("productDestId", productDestIdsArray);
        params.addListParam("shavePriceId", shavePriceIds);

        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                if (!StringUtils.isEmpty(response)) {
                    Mine2FavBatchCancelBean cancelBean = JsonUtils.fromJson(response, Mine2FavBatchCancelBean.class);
                    // Success needs a parsed bean, code 1 and data.success. The listener then
                    // receives the same list that was passed in.
                    if (cancelBean != null && cancelBean.getCode() == 1 && cancelBean.data.success) {
                        listView.onFavoritesRemoved(favorites);
                        ((LvmmBaseActivity) activity).dialogDismiss();
                        ToastUtils.showToast(activity, R.drawable.comm_face_fail, "取消关注成功", 0);
                        // Returns early so the success path skips the failure handling below.
                        return;
                    }
                }
                // Reached when the response is empty, fails to parse, or reports no success.
                showCancelFailure();
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                showCancelFailure();
            }
        };
        // Sent through ApiProvider.request with an enum endpoint, unlike fetchFavorites, which
        // uses requestUrl.
        ApiProvider.request(activity, Urls.UrlEnum.MINE_BATCH_CANCEL_FAV, params, callback);
    }

    private void showCancelFailure() {
        // Skips the cast and toast when no activity was supplied.
        if (activity == null) return;
        ((LvmmBaseActivity) activity).dialogDismiss();
        ToastUtils.showToast(activity, R.drawable.comm_face_fail, "取消关注失败", 0);
    }
}
