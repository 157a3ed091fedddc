/*
 * Drives the QR-code list screen. Each load method builds an ApiCallback and requests a page, and
 * on success it parses the JSON through parseList before telling the QRCodeListView what to show.
 * loadPage and loadFirstPage go through the source created in the constructor, while
 * loadListInLayout posts to the same URL through a LoadingLayout1. Every failure path ends in
 * showNetworkError, which shows one fixed message.
 */
package com.alsaria.mine.qrcode.presenter;

import android.content.Context;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.qrcode.model.QRCodeListSource;
import com.alsaria.mine.qrcode.model.impl.HttpQRCodeListSource;
import com.alsaria.mine.qrcode.bean.QRCodeItemModel;
import com.alsaria.mine.qrcode.bean.QRCodeListModel;
import com.alsaria.mine.qrcode.ui.view.QRCodeListView;

import java.util.List;

public class QRCodeListPresenter {

    private QRCodeListView view;
    private QRCodeListSource source;
    private Context context;

    public QRCodeListPresenter(Context context, QRCodeListView view){
        this.context = context;
        this.view = view;
        // The source is always the HTTP implementation; no constructor accepts a different one.
        this.source = new HttpQRCodeListSource();
    }

    /**
     * Loads any page number. A null parse result is dropped, but an empty list is still passed to
     * showItems.
     */
    public void loadPage(long pageNum ,long pageSize) {

        // 回调
        ApiCallback callback = new ApiCallback() {

            @Override
            public void onSuccess(String content) {
                List<QRCodeItemModel> dataList = parseList(content);
                if (dataList != null) {
                    view.showItems(dataList);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                showNetworkError(statusCode, error);
            }
        };

        source.fetchList(context,   pageNum,  pageSize, callback);
    }


    /**
     * Always requests page 1. A null or empty result shows the loading view instead of details.
     */
    public void loadFirstPage(long pageSize) {

        // 回调
        ApiCallback callback = new ApiCallback() {

            @Override
            public void onSuccess(String content) {
                List<QRCodeItemModel> dataList = parseList(content);
                if (dataList != null && dataList.size() > 0) {
                    view.showDetails(dataList);
                } else {
                    view.showLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                showNetworkError(statusCode, error);
            }
        };

        source.fetchList(context, (long)1,  pageSize, callback);
    }




    /**
     * Handles results the same way as loadFirstPage, but sends the request through the given
     * loading layout, with pageNum fixed at 1.
     */
    public void loadListInLayout(final LoadingLayout1 loadingLayout, long pageSize) {
        //  请求数据
        ApiCallback dataCallback = new ApiCallback() {

            @Override
            public void onSuccess(String content) {

                List<QRCodeItemModel> dataList = parseList(content);

                if (dataList != null && dataList.size() > 0) {
                    view.showDetails(dataList);
                } else {
                    view.showLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {

                showNetworkError(statusCode, error);
            }
        };
        HttpRequestParams params = new HttpRequestParams();
        params.addLongParam("pageSize", pageSize);
        params.addIntParam("pageNum", 1);
        loadingLayout.postData(MineUrls.MINE_QRCODE_LISTURL, params, dataCallback);
    }

    private void showNetworkError(int statusCode, Throwable error) {
        error.printStackTrace();
        // The literal keeps its surrounding quote characters and an escaped backslash-n, so both
        // appear in the shown text as typed.
        String message = "\"哎呀，网络不给力\\n请稍后再试试吧\"";
        view.showError2(message);
    }


    /**
     * Returns null when the JSON cannot be mapped, the code is not "1" or data is missing.
     * Otherwise it updates the view from hasNext before returning the list, so these view calls
     * come before the caller's own.
     */
    private List<QRCodeItemModel> parseList(String content) {
        QRCodeListModel model = JsonUtils.fromJson(content, QRCodeListModel.class);
        // equals is called on the "1" literal, so a null code also takes the null path.
        if (model == null || !"1".equals(model.getCode()) || model.getData() == null) {
            return null;
        }
        // When hasNext is false the view hides loading; when it is true, showError is called.
        if (!model.getData().isHasNext()) {
            view.hideLoading();
        } else {
            view.showError();
        }
        return model.getData().getList();
    }

}
