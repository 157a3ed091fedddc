/*
 * Pages through gift-card balance-detail records ten per request and flattens each server group
 * into a header row followed by that group's entries. refresh resets to page 1, and loadNextPage
 * advances the counter before requesting. Any failed load rolls the counter back, so the next
 * loadNextPage asks for the same page again. Page 1 rows go to showDetails and later pages go to
 * appendDetails. Every built row is also accumulated, without duplicates, in details for
 * getDetails.
 */
package com.alsaria.mine.wallet.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.mine.wallet.api.GiftCardDetailsRequest;
import com.alsaria.mine.wallet.bean.GiftCardBalanceDetailModel;
import com.alsaria.mine.wallet.view.iview.GiftCardBalanceView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GiftCardDetailPresenter {
    private GiftCardBalanceView view;

    private GiftCardDetailsRequest model;

    /**
     * This is the 1-based page of the request in flight or last loaded. Only rollbackPage lowers
     * it, and never below 1.
     */
    private int page = 1;

    /**
     * Grows across pages and is replaced by a new list each time buildItems de-duplicates. A list
     * obtained earlier from getDetails therefore does not see later pages.
     */
    private List<GiftCardBalanceDetailModel.GiftCardPayDetailResponse> details = new ArrayList<>();

    public GiftCardDetailPresenter(GiftCardBalanceView view) {
        this.view = view;
        model = new GiftCardDetailsRequest();
    }

    private void loadPage(Context ctx, String page) {
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                GiftCardBalanceDetailModel model = JsonUtils.fromJson(response, GiftCardBalanceDetailModel.class);
                if (model == null) {
                    rollbackPage();
                    view.showEmpty("网络错误，请稍后再试");
                    return;
                }

                if (model.getCode() != 1 || model.data == null
                        || model.data.giftCardPayDetailListResponse == null) {

                    rollbackPage();
                    view.showEmpty(TextUtils.isEmpty(model.getMessage()) ? "网络错误，请稍后再试" : model.getMessage());
                    return;
                }

                // An empty first page shows the no-records message and stops. An empty later page
                // falls through, builds no rows and appends an empty list.
                if (model.data.giftCardPayDetailListResponse.size() < 1) {
                    if (isFirstPage()) {
                        view.showError("亲，你暂无收支明细哦~");
                        return;
                    }
                }

                // Clearing happens before buildItems adds rows, so page 1 results replace whatever
                // details held instead of extending it.
                if (isFirstPage()) {
                    if (details != null && details.size() > 0) {
                        details.clear();
                    }
                }

                List<GiftCardBalanceDetailModel.GiftCardPayDetailResponse> data = buildItems(model.data.giftCardPayDetailListResponse);
                if (isFirstPage()) {
                    view.showDetails(data);
                } else {
                    view.appendDetails(data);
                }

                // showLoading is called when the server reports no next page, or reports one but
                // sent an empty group list. hideLoading is called otherwise. Example: hasNext true
                // with 3 groups gives hideLoading, and hasNext false with any groups gives
                // showLoading.
                if (!model.data.hasNext) {
                    view.showLoading();
                } else {
                    if (CollectionUtils.isEmpty(model.data.giftCardPayDetailListResponse)) {
                        view.showLoading();
                    } else {
                        view.hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(int code, Throwable error) {
                rollbackPage();
                view.showEmpty("网络错误，请稍后再试");
            }
        };

        // The page size is fixed at "10", and the page number travels as a string.
        model.fetchDetails(ctx, page, "10", callback);
    }


    /**
     * get all loaded details.
     *
     * @return loaded
     */
    public List<GiftCardBalanceDetailModel.GiftCardPayDetailResponse> getDetails() {
        return details;
    }

    /**
     * Each group that is non-null and has at least one entry yields a synthetic header row with
     * isShowTime true, carrying the group's createTime and cardId, followed by its entries. For
     * example, groups of 2 and 3 entries give 7 rows, and null or empty groups give none. As a
     * side effect the rows are added to details.
     */
    private List<GiftCardBalanceDetailModel.GiftCardPayDetailResponse> buildItems(List<GiftCardBalanceDetailModel.GiftCardPayDetailListResponse> response) {
        List<GiftCardBalanceDetailModel.GiftCardPayDetailResponse> items = new ArrayList<>();

        if (response != null && response.size() >= 1) {
            for (GiftCardBalanceDetailModel.GiftCardPayDetailListResponse one : response) {
                if (one == null || one.giftCardPayDetailResponses == null ||
                        one.giftCardPayDetailResponses.size() < 1) continue;

                GiftCardBalanceDetailModel.GiftCardPayDetailResponse item = new GiftCardBalanceDetailModel.GiftCardPayDetailResponse();
                item.isShowTime = true;
                item.createTime = one.createTime;
                item.cardId = one.cardId;
                items.add(item);

                items.addAll(one.giftCardPayDetailResponses);
            }

            details.addAll(items);
            // HashSet judges duplicates by the element type's equals and hashCode. The first
            // occurrence is kept and list order is preserved.
            details = removeDuplicates(details);

            return items;
        }

        return items;
    }

    public void loadNextPage(Context ctx) {
        // The counter is raised before the request so that isFirstPage in the callback sees the
        // page being loaded. rollbackPage undoes this on failure.
        this.page += 1;
        loadPage(ctx, String.valueOf(this.page));
    }

    public void refresh(Context ctx) {
        // details is emptied immediately, so getDetails returns an empty list while page 1 is
        // loading.
        page = 1;
        if (details != null && details.size() > 0) {
            details.clear();
        }

        loadPage(ctx, String.valueOf(page));
    }

    private boolean isFirstPage() {
        return page == 1;
    }

    /**
     * The floor of 1 means a failed refresh or a failed first page leaves page at 1.
     */
    private void rollbackPage() {
        if (page > 1) {
            page -= 1;
        }
    }

    /**
     * Returns a new list instead of modifying originList. This is why details is reassigned by its
     * caller.
     */
    private List<GiftCardBalanceDetailModel.GiftCardPayDetailResponse> removeDuplicates(List<GiftCardBalanceDetailModel.GiftCardPayDetailResponse> originList) {
        List<GiftCardBalanceDetailModel.GiftCardPayDetailResponse> newList = new ArrayList<>();

        Set<GiftCardBalanceDetailModel.GiftCardPayDetailResponse> set = new HashSet<>();

        for (GiftCardBalanceDetailModel.GiftCardPayDetailResponse item : originList) {
            // if the model is new then add to set will be success.
            if (set.add(item)) {
                newList.add(item);
            }
        }

        return newList;
    }
}
