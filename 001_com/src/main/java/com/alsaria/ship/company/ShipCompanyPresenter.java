/*
 * Drives the introduction screen. loadData starts the introduction request and the score request
 * one after the other, without waiting, so their callbacks may arrive in either order. The
 * introduction response is parsed into fields: the response itself, the property strings, and the
 * image views with their URLs. Later, openComments and getImageViews read those fields. Until a
 * good response arrives, openComments does nothing and getImageViews returns null. setProductId
 * has to come before loadData because both requests send productId.
 */
package com.alsaria.ship.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.view.imageview.RatioImageView;
import com.alsaria.ship.R;
import com.alsaria.ship.bean.ClientImageBaseVo;
import com.alsaria.ship.bean.RopShipIntroductionResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮轮公司-简介
 */
public class ShipCompanyPresenter extends ShipCompanyContract.Presenter {

    /**
     * Set only through setProductId. If that is never called, the field stays null and is sent
     * as-is.
     */
    private String productId;
    private Context context;

    /**
     * Rebuilt on every good introduction response and handed out through getImageViews.
     */
    private List<View> imageViews ;
    /**
     * Shared by every image click listener and read when the image is tapped, so each listener
     * opens the gallery with the full list.
     */
    private List<String> imageUrls;

    /**
     * Kept after parsing so that openComments can read the product and category ids later.
     */
    private RopShipIntroductionResponse shipIntroduction;

    private String productName;//邮轮名称

    /**
     * Holds the formatted score of the matching statistics row from the latest score response.
     */
    private String avgScore;

    //邮轮简介
    private String linerDescription;

    //总吨位
    private String totalTonnage;

    //甲板数
    private String deckNumber;

    //总长度
    private String linerLength;

    //开始服务时间
    private String startServiceDate;

    //特色特点
    private String specialFeatures;

    /**
     * Builds its own ShipCompanyModel. The context is used for the requests, for creating image
     * views and for starting activities.
     */
    public ShipCompanyPresenter(Context context) {
        super(new ShipCompanyModel());
        this.context = context;
    }

    @Override
    void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public void loadData() {
        getView().getLoadingLayout().showLoading();
        getView().showLoading();
        //1.请求邮轮公司等节点
        RequestCallback requestCallback = new RequestCallback(this) {
            @Override
            public void onResponse(String responseBody) {

                // Unreadable JSON or a missing data block takes the network-error path, the same
                // as a failed request.
                shipIntroduction  = JsonUtils.fromJson(responseBody, RopShipIntroductionResponse.class);
                if(shipIntroduction  == null || shipIntroduction .data == null){
                    getView().getLoadingLayout().showNetworkError(null);

                }else{

                    getView().getLoadingLayout().hideLoading();

                    productName = shipIntroduction.data.productName;

                    // The built images are not passed to the view here; the view has to get them
                    // through getImageViews.
                    buildImageViews(shipIntroduction.data.clientImageBaseVos);

                    // Must run before the two show calls below, because it fills the description,
                    // feature and spec fields those calls read.
                    parseProperties(shipIntroduction.data.clientProdProductPropBaseVos);

                    //头布局
                    getView().showHeaderInfo(productName,linerDescription,specialFeatures);

                    //基本信息
                    getView().showSpecInfo(totalTonnage,deckNumber,linerLength,startServiceDate);

                    //餐饮信息
                    ((ShipCompanyContract.View2)getView()).showRestaurants(shipIntroduction.data.restaurants);

                    //娱乐场所
                    ((ShipCompanyContract.View2)getView()).showEntertainments(shipIntroduction.data.entertainments);

                    //购物
                    ((ShipCompanyContract.View2)getView()).showShoppings(shipIntroduction.data.shoppings);

                }
            }

            @Override
            public void onRequestFailed(int code, Throwable throwable) {
                // A failed introduction request swaps the loading layout to the network-error
                // state.
                getView().getLoadingLayout().showNetworkError(null);
            }
        };
        getModel().requestIntroduction(context, productId, requestCallback);


        //2.请求邮轮评分
        RequestCallback latitudeCallback = new RequestCallback(this) {
            @Override
            public void onResponse(String response) {

                ClientLatitudeStatisticVO statisticVO = null;
                // An empty body leaves statisticVO null, and then no score is shown.
                if(!StringUtils.isEmpty(response)){
                    CommonModel<ClientLatitudeStatisticVO> model = (CommonModel<ClientLatitudeStatisticVO>) JsonUtils.fromJson(response, new TypeToken<CommonModel<ClientLatitudeStatisticVO>>(){}.getType());
                    // Data is accepted only when the response code is 1 and a data block is
                    // present.
                    if(model!=null && model.getCode()==1 && model.data!=null){
                        statisticVO =  model.data;
                    }
                }

                if(statisticVO!=null && statisticVO.clientLatitudeStatistics!=null && statisticVO.clientLatitudeStatistics.size()>0){
                    for(ClientLatitudeStatisticVO.ClientLatitudeStatisticModel bean: statisticVO.clientLatitudeStatistics){
                        // Only rows whose latitudeId equals this fixed id are shown. If several
                        // rows match, each one calls showLatitudeScore and avgScore keeps the last
                        // one.
                        if("FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(bean.latitudeId)){
                            avgScore = bean.formatAvgScore;
                            // For example, formatAvgScore "95" and commentCount "120" give the
                            // text "95%满意度 | 120条邮轮点评".
                            String totalAvgScore =  bean.formatAvgScore+"%满意度 | "+bean.commentCount+"条邮轮点评";
                            getView().showLatitudeScore(bean.commentCount, totalAvgScore, bean.avgScore,avgScore);
                        }
                    }
                }
            }

            // A failed score request is ignored, so the score area stays as it was.
            @Override
            public void onRequestFailed(int code, Throwable throwable) {

            }
        };
        getModel().requestLatitudeScores(context, productId, latitudeCallback);
    }



    /**
     * Both lists are replaced on each call, so null or empty input leaves two empty lists instead
     * of keeping the old views.
     */
    private void buildImageViews(List<ClientImageBaseVo> images){
        imageViews = new ArrayList<View>();
        imageUrls = new ArrayList<String>();
        if(images!=null && images.size()>0){
            for(ClientImageBaseVo bean: images){
                // All URLs are collected before any listener is created, so each image's click
                // handler can pass the complete set to the gallery.
                imageUrls.add(bean.getPhotoUrl());
            }
            for(int i=0;i<images.size();i++){
                RatioImageView imageView = new RatioImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The width-to-height ratio is 750:420.
                imageView.setRatio(750, 420); //宽高比例:
                // A final copy of the loop index, so each click listener opens the gallery at its
                // own image.
                final int position = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageGalleryActivity.class);
                        Bundle bundle = new Bundle();
                        // The gallery receives the URLs as the response gave them, without the
                        // base prefix that loadImage adds.
                        bundle.putStringArray("images", imageUrls.toArray(new String[imageUrls.size()]));
                        bundle.putInt("position", position);
                        intent.putExtra("bundle", bundle);
                        context.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // The shared default cover drawable is shown when the URL is empty or the image
                // fails to load.
                loadImage(imageView,images.get(i).getPhotoUrl(), R.drawable.comm_coverdefault);
                imageViews.add(imageView);
            }
        }
    }

    /**
     * Copies six known property codes into their fields. Other codes are skipped, and a repeated
     * code keeps the value of its last entry.
     */
    private void parseProperties(List<RopShipIntroductionResponse.ClientProdProductPropBaseVo> propBaseVoList){

        if(propBaseVoList!=null && propBaseVoList.size()>0){

            for(RopShipIntroductionResponse.ClientProdProductPropBaseVo bean: propBaseVoList){
                if("liner_description".equals(bean.code)){
                    linerDescription = bean.value;
                }else if("total_tonnage".equals(bean.code)){
                    totalTonnage = bean.value;
                }else if("deck_number".equals(bean.code)){
                    deckNumber = bean.value;
                }else if("liner_length".equals(bean.code)){
                    linerLength = bean.value;
                }else if("start_serviceDate".equals(bean.code)){
                    startServiceDate = bean.value;
                }else if("special_features".equals(bean.code)){
                    specialFeatures = bean.value;
                }
            }
        }
    }

    private void loadImage(ImageView view,String url,int defaultImage){
        String image = url;
        // Empty or null URLs are passed through unchanged, leaving the image to the loader's
        // default drawable.
        if(!StringUtils.isEmpty(image)){
            // Any value that does not start with "http" (so "https" is also left alone) is treated
            // as a relative path and gets a fixed base address in front; for example, "a/b.jpg"
            // becomes that base plus "a/b.jpg".
            if(!image.startsWith("http")){
                image = "http://pics.example/pics/"+image;
            }
        }

        ImageLoader.display(image, view,defaultImage );
    }

    @Override
    void openComments() {

        // Does nothing until an introduction response has been parsed.
        if(shipIntroduction!=null && shipIntroduction.data!=null){

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("productId", shipIntroduction.data.productId);
            // The product id is sent again under "dest_id".
            bundle.putString("dest_id", shipIntroduction.data.productId);
            bundle.putString("categoryId", shipIntroduction.data.bizCategoryId);
            bundle.putString("subCategoryId", shipIntroduction.data.subCategoryId);
            bundle.putString("bu", shipIntroduction.data.bu);
            bundle.putString("buName", shipIntroduction.data.buName);
            bundle.putString("commentType","SHIP" );
            intent.putExtra("bundle",bundle);
            // The nested "bundle" extra carries the ids, and the comments screen is reached by
            // schema route instead of by class.
            SchemaRouter.openSchemaWithIntent(context, "comment/AllCommentActivity",intent);
        }
    }

    @Override
    List<View> getImageViews() {
        // Returns null until the first good introduction response has been parsed.
        return imageViews;
    }

}
