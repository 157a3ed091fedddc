/*
 * Presents the ticket detail page on top of the shared group-buy presenter. It loads the
 * properties of one goods item from the server, caches them by goodsId, and shows them at the
 * index that goods item has among the combined goods. A date choice is passed on only for two tab
 * values, which are set from outside through setSelectedTab.
 */
package com.alsaria.special.detail.ticket;

import android.content.Context;
import android.os.Bundle;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.framework.component.mvp.MvpPresenter;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.special.detail.GroupBuyDetailPresenter;
import com.alsaria.special.detail.SpecialDetailContract;
import com.alsaria.special.model.SpecialDetailModel;

import java.util.ArrayList;
import java.util.HashMap;

public class SpecialTicketPresenter extends GroupBuyDetailPresenter {

    /**
     * A copy of groupBuyDetail.combGoodsVos taken at construction. It is only used to turn a
     * goodsId into its list index.
     */
    private final ArrayList<SpecialDetailModel.CombGoodsVo> combGoods;
    private int selectedTab;

    public SpecialTicketPresenter(SpecialDetailModel.GroupBuyDetail groupBuyDetail, Bundle savedInstanceState) {

        super(groupBuyDetail, savedInstanceState);
        combGoods = new ArrayList<>();
        if (this.groupBuyDetail.combGoodsVos != null)
            combGoods.addAll(this.groupBuyDetail.combGoodsVos);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    public SpecialDetailContract.SpecialPropertiesView loadCommentLatitude() {
        return (SpecialDetailContract.SpecialPropertiesView) super.getMvpView();
    }

    /**
     * Casts the same view to the fragment type so its loading dialog can be shown and dismissed.
     */
    private LvmmBaseFragment loadActivityNotice() {
        return (LvmmBaseFragment) loadCommentLatitude();
    }

    @Override
    public SpecialDetailContract.SpecialPropertiesView getMvpView() {
        return loadCommentLatitude();
    }

    /**
     * Keyed by goodsId alone, so the same goods requested with another combProdId is served from
     * this cache. A null result is never stored.
     */
    private HashMap<String, SpecialDetailModel.PropertiesV2> propertiesCache = new HashMap<>();

    public void loadProperties(final String goodsId, final long combProdId) {

        final SpecialDetailModel.PropertiesV2 properties = propertiesCache.get(goodsId);
        // The position is worked out before the cache check, so cached and fetched results go to
        // the same slot.
        final int productPosition = getProductTypeName(goodsId);
        if (properties != null) {
            loadCommentLatitude().showProperties(productPosition, properties);
            return;
        }
        final Context context = loadCommentLatitude().getContext();
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("goodsId", goodsId);
        params.addLongParam("combProdId", combProdId);
        params.addParam("req_page_id", "1011");
        final RequestCallback callback = new RequestCallback(this, false) {
            @Override
            public void onSuccess(String content) {
                SpecialDetailModel.PropertiesV2Model propertiesModel =
                        JsonUtils.fromJson(content, SpecialDetailModel.PropertiesV2Model.class);
                SpecialDetailModel.PropertiesV2 pro;
                // A parse failure, a code other than 1 or missing data all pass null to the view;
                // the dialog is dismissed on every path.
                if (propertiesModel != null && propertiesModel.getCode() == 1 && propertiesModel.getData() != null) {
                    pro = propertiesModel.getData().getPropertiesV2();
                } else {
                    pro = null;
                }
                if (null != pro) {
                    propertiesCache.put(goodsId, pro);
                }
                loadCommentLatitude().showProperties(productPosition, pro);
                loadActivityNotice().dialogDismiss();
            }

            @Override
            public void onFailure(int what, Throwable error) {
                loadCommentLatitude().showProperties(productPosition, null);
                loadActivityNotice().dialogDismiss();
            }
        };
        // The dialog is shown only on a cache miss, just before the request.
        loadActivityNotice().dialogShow();
        getMvpModel().getSingleTicketDetail(context, params, callback);
    }

    /**
     * Returns the index of the first combined goods item whose goodsId matches. An empty list or
     * no match returns 0, so an unknown goods item is shown in the first slot.
     */
    private int getProductTypeName(String goodsId) {
        if (combGoods.isEmpty()) {
            return 0;
        }
        for (int i = 0, size = combGoods.size(); i < size; i++) {
            if (combGoods.get(i).goodsId.equals(goodsId)) {
                return i;
            }
        }
        return 0;
    }

    public void bookIfLoggedIn(SpecialDetailModel.ProdGroupDateVo dateItem) {
        // selectedTab starts at 0, so nothing happens until setSelectedTab has set one of these
        // two values.
        if (selectedTab == 1 || selectedTab == 5) {
            // Passes the date on first, then records the "date" click.
            updateGroupDate(false, dateItem);
            showError("date");
        }
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }
}
