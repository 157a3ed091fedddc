/*
 * Shows insurance details in a web dialog that slides up from the bottom. The caller sets the sale
 * info first, then showDetail pulls the product name and the first branch property value from it.
 * It opens the hybrid web view route with that text passed as rich-text content, with no network
 * request. The fields are not cleared between calls, so missing data keeps the values from an
 * earlier call.
 */
package com.alsaria.route.order.group.detail.insurance;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.order.group.detail.base.BaseDetail;

public class HolidayGroupInsuranceDetail extends BaseDetail {

    private SuppGoodsSaleReVo saleInfo;

    private String productName;
    private String insuranceText;

    public HolidayGroupInsuranceDetail(@NonNull Context context) {
        super(context);
    }

    public void setSaleInfo(SuppGoodsSaleReVo vo){
        saleInfo = vo;
    }

    public void showDetail(){
        loadDetail();
        // Calls the pop-info handler directly with an empty string, which this class ignores,
        // instead of going through a request.
        onPopInfoLoaded("");
    }

    @Override
    public void onPopInfoLoaded(String s) {
        Intent intent = new Intent();
        // Adds the new-task flag to the intent before it is routed by schema.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The property text goes in the "url" extra, and richText set to true marks it as content
        // to render rather than a link.
        intent.putExtra("url", insuranceText);
        intent.putExtra("richText",true);
        intent.putExtra("needTitlePlugin",false);
        intent.putExtra("title", productName);
        SchemaRouter.openSchemaWithIntent(context,"hybrid/DialogWebViewActivity",intent);
        ((LvmmBaseActivity) context).overridePendingTransition(R.anim.foundation_anim_in_from_bottom, R.anim.foundation_anim_out_to_bottom);
    }

    private void loadDetail(){
        // With no sale info nothing is set, so the dialog opens with whatever productName and
        // insuranceText already hold, null on first use.
        if(saleInfo == null){
            return;
        }

        if(saleInfo.reProduct != null){
            productName = saleInfo.reProduct.productName;
        }

        // Only the first goods entry and its first branch property are read. An empty value leaves
        // insuranceText unchanged.
        if(CollectionUtils.isNotEmpty(saleInfo.goodsVOList) && saleInfo.goodsVOList.get(0).productBranchBaseVo != null && CollectionUtils.isNotEmpty(saleInfo.goodsVOList.get(0).productBranchBaseVo.productBranchPropList)){
            ProductBranchBaseVo.Inner propVo = saleInfo.goodsVOList.get(0).productBranchBaseVo.productBranchPropList.get(0);
            if(propVo != null && !TextUtils.isEmpty(propVo.value)){
                insuranceText = propVo.value;
            }
        }
    }

}
