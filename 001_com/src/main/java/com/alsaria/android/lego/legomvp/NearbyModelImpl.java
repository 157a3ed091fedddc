/*
 * Implements the model by passing each template fetch, with its params and callback, to
 * ApiProvider.requestWithCache for the CMS template URL; results and errors come back through the
 * callback.
 */
package com.alsaria.android.lego.legomvp;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;

public class NearbyModelImpl implements NearbyContract.NearbyModel {

    @Override
    public void fetchTemplate(Context context, HttpRequestParams params, RequestCallback callback) {
        ApiProvider.requestWithCache(context, Urls.UrlEnum.CMS_TEMPLATE, params, callback);
    }
}
