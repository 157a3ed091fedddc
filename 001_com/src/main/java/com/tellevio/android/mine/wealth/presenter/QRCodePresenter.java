/*
 * Fetches the code list and pushes the outcome to an IQRCodeView. There are three entry points,
 * and they differ only in transport and callback: loadQRCodeList and loadFirstPage go through
 * QRCodeBiz, while loadIntoLayout sends the same page-one request through a LoadingLayout1. Each
 * callback holds the presenter and shows the view's loading state around the request. Failures go
 * to showError and successes go through parseList, and the list is shown only when parsing yields
 * one. FirstPageCallback is the only callback that tells the user about a null result.
 */
package com.tellevio.android.mine.wealth.presenter;

import android.content.Context;

import com.tellevio.android.mine.wealth.bean.QRCodeItemModel;
import com.tellevio.android.mine.wealth.bean.QRCodeListModel;
import com.tellevio.android.mine.wealth.biz.IQRCodeBiz;
import com.tellevio.android.mine.wealth.biz.impl.QRCodeBiz;
import com.tellevio.android.mine.wealth.ui.view.IQRCodeView;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.view.LoadingLayout1;
import com.tellevio.android.Utils.JsonUtil;

import java.util.List;

/**
 * 电子码presenter
 */
public class QRCodePresenter {

    private Context context;
    private IQRCodeBiz biz;
    /**
     * The static callback classes read this as presenter.view; it is set once, in the constructor.
     */
    IQRCodeView view;

    public QRCodePresenter(Context context,IQRCodeView view){
        this.context = context;
        this.view = view;
        biz = new QRCodeBiz();
    }

    public void loadQRCodeList(long pageNo,long pageSize){
        ListCallback listCallback = new ListCallback(this);
        biz.loadQRCodeList(context,pageNo,pageSize,listCallback);
    }

    public  void loadFirstPage(long pageSize){
        FirstPageCallback callback = new FirstPageCallback(this);
        // The page number is fixed at 1, so FirstPageCallback's empty message applies only to the
        // first page.
        biz.loadQRCodeList(context,1,pageSize,callback);
    }

    public void loadIntoLayout(final LoadingLayout1 loadingLayout,long pageSize){
        LayoutCallback layoutCallback = new LayoutCallback(this);
        // Mirrors the parameters QRCodeBiz builds, with pageNum fixed at 1; the request runs
        // through the layout instead of the biz.
        RequestParams params = new RequestParams();
        params.put("pageSize", pageSize);
        params.put("pageNum", 1);
        loadingLayout.requestData(CmsConstants.ApiEndpointType.MINE_QRCODE_LISTURL, params, layoutCallback);
    }

    /**
     * Shared failure path for all three callbacks; the status code is accepted but plays no part
     * in the message.
     */
    private void showError(int code,Throwable error){
        error.printStackTrace();
        view.showMessage("\"哎呀，网络不给力\\n请稍后再试试吧\"");
    }

    /**
     * Returns null unless the JSON parses, its code equals "1" and data is present; otherwise it
     * returns data's list as is, which may itself be empty.
     */
    private List<QRCodeItemModel> parseList(String json){
        List<QRCodeItemModel> result = null;
        QRCodeListModel model = JsonUtil.fromJson(json,QRCodeListModel.class);
        if (model != null && model.getCode().equals("1")) {
            if(model.getData()!=null){
                //是否有下一页
                if(!model.getData().isHasNext()){
                    view.enableLoadMore();
                }else{
                    view.disableLoadMore();
                }
                //返回数据项集合
                result = model.getData().getList();
            }
        }
        return result;
    }

    /**
     * Serves any page number; a null parse result leaves the shown list untouched and tells the
     * user nothing.
     */
    private static class ListCallback extends HttpCallback {

        private QRCodePresenter presenter;

        public ListCallback(QRCodePresenter p){
            presenter = p;
        }

        @Override
        public void onStart() {
            super.onStart();
            presenter.view.showLoading();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            presenter.view.hideLoading();
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            super.onFailure(statusCode, error);
            presenter.showError(statusCode,error);
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            List<QRCodeItemModel> list = presenter.parseList(content);
            if(list != null){
                presenter.view.showQRCodeList(list);
            }
        }
    }

    /**
     * Same handling as ListCallback, but attached to a LoadingLayout1 request instead of the biz.
     */
    private static class LayoutCallback extends HttpCallback{

        private QRCodePresenter presenter;

        public LayoutCallback(QRCodePresenter p){
            presenter = p;
        }

        @Override
        public void onStart() {
            super.onStart();
            presenter.view.showLoading();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            presenter.view.hideLoading();
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            super.onFailure(statusCode, error);
            presenter.showError(statusCode, error);
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            List<QRCodeItemModel> list = presenter.parseList(content);
            if(list != null){
                presenter.view.showQRCodeList(list);
            }
        }
    }

    /**
     * Unlike the other callbacks, a null parse result here (unparsable JSON, a code other than
     * "1", or no data) tells the user that no code is available.
     */
    private static class FirstPageCallback extends HttpCallback{

        private QRCodePresenter presenter;

        public FirstPageCallback(QRCodePresenter p){
            presenter = p;
        }

        @Override
        public void onStart() {
            super.onStart();
            presenter.view.showLoading();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            presenter.view.hideLoading();
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            super.onFailure(statusCode, error);
            presenter.showError(statusCode, error);
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            List<QRCodeItemModel> list = presenter.parseList(content);
            if(list != null){
                presenter.view.showQRCodeList(list);
            }
else{
                presenter.view.showMessage("抱歉,暂无可用\r\n电子门票哦～");
            }
        }
    }

}
