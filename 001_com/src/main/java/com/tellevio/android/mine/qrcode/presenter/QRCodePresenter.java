/*
 * Presenter for the QR code list: it asks QRCodeBiz or a LoadingLayout1 for pages and hands each
 * response to a callback object built around this presenter. loadList fetches any page, and
 * loadFirstPage fixes the page number at 1. loadIntoLayout sends the same endpoint and parameters
 * through the layout instead of the biz.
 */
package com.tellevio.android.mine.qrcode.presenter;

import android.content.Context;

import com.tellevio.android.mine.qrcode.bean.QRCodeItemModel;
import com.tellevio.android.mine.qrcode.bean.QRCodeListModel;
import com.tellevio.android.mine.qrcode.biz.IQRCodeBiz;
import com.tellevio.android.mine.qrcode.biz.impl.QRCodeBiz;
import com.tellevio.android.mine.qrcode.ui.view.IQRCodeView;
import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.networksdk.RequestParams;
import com.tellevio.android.Utils.JsonUtil;

import java.util.List;

public class QRCodePresenter {
    IQRCodeView view;
    private IQRCodeBiz biz;

    private Context context;

    public QRCodePresenter(Context context, IQRCodeView view) {
        this.context = context;
        this.view = view;
        biz = new QRCodeBiz();
    }

    public void loadList(long pageNo, long pageSize) {
        ListCallback callback = new ListCallback(this);
        biz.loadQRCodeList(context, pageNo, pageSize, callback);
    }

    public void loadFirstPage(long pageNo) {
        FirstPageCallback callback = new FirstPageCallback(this);
        // pageNo goes into the endRow slot, which QRCodeBiz sends as pageSize; the page number
        // itself is fixed at 1.
        biz.loadQRCodeList(context, 1L, pageNo, callback);
    }

    public void loadIntoLayout(LoadingLayout1 layout, long pageSize) {
        LayoutCallback callback = new LayoutCallback(this);
        RequestParams params = new RequestParams();
        params.put("pageSize", pageSize);
        params.put("pageNum", 1);
        layout.loadData(ApiEndpoints.ApiEndpoint.MINE_QRCODE_LISTURL, params, callback);
    }

    /**
     * statusCode is not read; every failure shows the same fixed network-failure message.
     */
    private void onError(int statusCode, Throwable throwable) {
        throwable.printStackTrace();
        String msg = "哎呀，网络不给力\n请稍后再试试吧";
        view.showFail(msg);
    }

    /**
     * Returns null unless the JSON parses, its code is the string "1" and data is present;
     * otherwise returns that page's list.
     */
    private List<QRCodeItemModel> parseList(String content) {
        List<QRCodeItemModel> com_models = null;
        QRCodeListModel models = JsonUtil.parseObject(content, QRCodeListModel.class);
        if (models != null && "1".equals(models.getCode()) && models.getData() != null) {
            if (!models.getData().isHasNext()) {
                view.hideLoading3();
            } else {
                view.showEmptyState();
            }
            com_models = models.getData().getList();
        }
        return com_models;
    }
}
