/*
 * Builds the request parameters for a product's introduction and score statistics and sends them
 * through ApiProvider. The raw response goes to the caller's RequestCallback without any parsing.
 */
package com.alsaria.ship.company;

import android.content.Context;

import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;

/**
 * 邮轮公司-简介
 */
public class ShipCompanyModel implements ShipCompanyContract.Model {


    @Override
    public void requestIntroduction(Context context, String productId, RequestCallback requestCallback) {
        HttpRequestParams params = new HttpRequestParams();
        // The same id is sent under two parameter names, productId and shipProductId.
        params.addParam("productId",productId);
        params.addParam("shipProductId",productId);
        ApiProvider.request(context, Urls.UrlEnum.SHIP_INTRODUCTION,params,requestCallback);
    }

    @Override
    public void requestLatitudeScores(Context context, String productId, RequestCallback latitudeCallback) {
        // This endpoint is looked up at runtime through the router by module path and key, not
        // taken from the Urls enum. The cast requires the registered value to be an ApiEndpoint.
        ApiEndpoint model= (ApiEndpoint) ArchmageRouter.get("comment/url","COMMENT_GET_LATITUDE_SCORES");
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        // The category is fixed to SHIP, so only ship-category scores are requested.
        params.addParam("category", "SHIP");
        ApiProvider.request(context, model, params, latitudeCallback);
    }
}
