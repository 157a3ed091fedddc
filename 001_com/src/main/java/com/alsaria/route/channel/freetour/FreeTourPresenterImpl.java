/*
 * Loads the free-tour channel by firing three independent asynchronous requests from loadAllData,
 * and no order among their callbacks is enforced here. Successful responses are parsed from JSON
 * and passed to the view. Failures are handled per request: the bottom list shows null, the banner
 * request only hides loading, and the tour list does nothing. The only state shared between calls
 * is lastPageToken, which the tour-list callback updates and loadNextPage reads back.
 */
package com.alsaria.route.channel.freetour;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.bean.HolidayFreeTourBean;
import com.alsaria.route.bean.TravelingAbroadBean;

import java.util.ArrayList;
import java.util.List;

class FreeTourPresenterImpl extends FreeTourContract.Presenter {

    private Context context;
    /**
     * Starts empty, so a first response whose token is also empty reports changePageToken as
     * false.
     */
    private String lastPageToken = "";

    FreeTourPresenterImpl(Context context) {
        super(new FreeTourModelImpl());
        this.context = context;
    }

    @Override
    public void loadAllData() {
        loadBannerAndTags();
        loadBottomList();
        // An empty token asks for the first page of the tour list.
        loadFreeTourList("");
    }

    @Override
    void loadBottomList() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                CrumbInfoModel temp = JsonUtils.fromJson(response, CrumbInfoModel.class);
                // Only the first data group is read. An unparsable, empty or info-less response
                // falls to the else branch and sends null, so the view must accept null here.
                if (null != temp && null != temp.getDatas() && temp.getDatas().size() > 0 && null != temp.getDatas().get(0).getInfos()) {
                    List<CrumbInfoModel.Info> infos = temp.getDatas().get(0).getInfos();
                    // keep only entries that have a large image
                    ArrayList<CrumbInfoModel.Info> tmp = new ArrayList<>();
                    for (CrumbInfoModel.Info info : infos) {
                        if (!StringUtils.isEmpty(info.getLarge_image())) {
                            tmp.add(info);
                        }
                    }
                    // If no entry has a large image, the view receives an empty list rather than
                    // null.
                    getView().showBottomList(tmp);
                } else {
                    getView().showBottomList(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                getView().showBottomList(null);
            }
        };
        getModel().requestBottomData(context, callback);
    }

    @Override
    void loadBannerAndTags() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // Loading is hidden before parsing, on success and on failure alike, so the
                // indicator clears even when the response cannot be used.
                getView().hideLoading();
                CrumbInfoModel temp = JsonUtils.fromJson(response, CrumbInfoModel.class);
                if (null != temp && null != temp.getDatas() && temp.getDatas().size() > 0) {
                    CrumbInfoModel.Datas destinations = null;
                    List<CrumbInfoModel.Info> banners = null;
                    CrumbInfoModel.Datas zttj = null;
                    CrumbInfoModel.Datas rmdj = null;
                    for (CrumbInfoModel.Datas data : temp.getDatas()) {
                        // Tag codes not listed here are ignored. A code that appears twice keeps
                        // its last group, and a missing code leaves its variable null.
                        switch (data.getTag_code()) {
                            case "TJMDD":
                                destinations = data;
                                break;
                            case "JJ_BANNER":
                                banners = data.getInfos();
                                break;
                            case "JJ_ZTTJ":
                                zttj = data;
                                break;
                            case "RMDJ":
                                rmdj = data;
                                break;
                        }
                    }
                    // All four show calls run even when a group is null, so each view method must
                    // handle null.
                    getView().showBanners(banners);
                    getView().showDestinations(destinations);
                    getView().showZttj(zttj);
                    getView().showRmdj(rmdj);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                getView().hideLoading();
            }
        };
        getModel().requestBannerData(context, callback);
    }

    @Override
    void loadFreeTourList(String pageToken) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {

                HolidayFreeTourBean temp = JsonUtils.fromJson(response,HolidayFreeTourBean.class);
                // A response without datas leaves the view and lastPageToken unchanged.
                if(null != temp && null != temp.datas){
                    List<CrumbInfoModel.Info> items = new ArrayList<>();
                    if(null != temp.datas.list && temp.datas.list.size() > 0){
                        for (TravelingAbroadBean.DatasBean datasBean : temp.datas.list) {
                            items.add(TravelingAbroadBean.DatasBean.covert2InfoModel(datasBean));
                        }
                    }
                    // remember the token for the next page and report whether it changed
                    boolean changePageToken = false;
                    // For example, with lastPageToken "" and a response token "p2", the token is
                    // stored and the flag is true. A later response that again carries "p2" yields
                    // false.
                    if(!TextUtils.equals(lastPageToken, temp.datas.pageToken)){
                        lastPageToken = temp.datas.pageToken;
                        changePageToken = true;
                    }
                    getView().showTourList(items, temp.datas.isLastPage, changePageToken);
                }
            }

            // On failure lastPageToken keeps its old value, so the next loadNextPage requests the
            // same page again.
            @Override
            public void onFailure(int statusCode, Throwable error) {

            }
        };
        getModel().requestFreeTourList(context,pageToken, callback);
    }

    @Override
    void loadNextPage() {
        // Before any list response arrives the token is still empty, so this call requests the
        // first page again.
        loadFreeTourList(lastPageToken);
    }
}
