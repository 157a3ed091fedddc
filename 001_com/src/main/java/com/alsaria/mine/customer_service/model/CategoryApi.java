/*
 * Supplies the customer-service category data by requesting the MineUrls.CUSTOMER_KF_CATEGORY
 * endpoint through ApiProvider with no parameters, and hands the raw response to the caller's
 * callback.
 */
package com.alsaria.mine.customer_service.model;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.customer_service.contract.CustomerServiceContract;

public class CategoryApi implements CustomerServiceContract.Model {


    @Override
    public void loadQuestions(Context context, ApiCallback callback) {
        ApiProvider.requestUrl(context, MineUrls.CUSTOMER_KF_CATEGORY,null, callback);
    }
}
