/*
 * Builds the new-user registration popup as a dialog from the first ad of a boot ad response.
 * show2 queues the dialog with SortHomePopModel under key 3 and shows it only once earlier popups
 * are closed. showImmediately skips the queue. onPopupClosed and handleAction decide whether the
 * queue moves on and which page opens.
 */
package com.tellevio.android.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tellevio.android.R;
import com.tellevio.android.model.BootAdModel;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.router.UrlOpener;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.TrackUtil;
import com.alsaria.mine.qrcode.bean.SortHomePopModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 新用户注册，弹窗
 */

public class HomeNewUserRegistController {

    Activity activity;
    private Fragment fragment;
    private int requestCode;
    BootAdModel.BootAd bootAd;

    /**
     * model must be non-null and have at least one entry in datas; only the first entry is kept.
     */
    public HomeNewUserRegistController(Activity context, Fragment fragment, BootAdModel model, int requestCode) {
        if(ClassVerifier.ENABLED);
        this.activity = context;
        this.fragment = fragment;
        this.bootAd = model.datas.get(0);
        this.requestCode =requestCode;
    }

    public void show2(){
        Dialog dialog = createDialog(true);
        SortHomePopModel.popMap.put(3, new SortHomePopModel.PopObject(dialog));

        if(SortHomePopModel.isPrePopClosed(3)){

            //显示布局
            dialog.show();
        }
    }

    public void showImmediately(){
        Dialog dialog = createDialog(false);
        dialog.show();
    }

    private Dialog createDialog(boolean popShown){
        // popShown is passed to RegistDialog: true on the queued path and false from
        // showImmediately.
        Dialog dialog = new RegistDialog(this, activity, R.style.alsariaDialog, popShown);
        dialog.setContentView(R.layout.boot_ad_layout);
        return dialog;
    }

    final void onPopupClosed(boolean isCloseBtn) {
        // Only a dismissal through the close button moves the queue past key 3.
        if (isCloseBtn) {
            SortHomePopModel.showNext(3);
        }
    }

    final void handleAction(boolean isRegister) {
        if(isRegister) {
            // Without a register_url, the registration screen opens through the fragment for a
            // result with requestCode. Otherwise the URL opens. Both cases track the tap and
            // advance the queue.
            if(StringUtils.isEmpty(bootAd.register_url)){
                Intent registerIntent = new Intent();
                registerIntent.putExtra("registerFrom", "registerFromHome");
                IntentNavigator.navigateForResult( fragment, "account/RegisterActivity", registerIntent, requestCode);
            }else{
                UrlOpener.open(activity, bootAd.register_url, "", false);
            }

            TrackUtil.trackEvent(activity, CmViews.USER_POPOVER_EXPOSE_BTNEID, new Object[]{""});
            SortHomePopModel.showNext(3);

        }else{
            // This path opens the coupon list or success_url and, unlike registration, leaves the
            // queue where it is.
            if(StringUtils.isEmpty(bootAd.success_url)){
                Intent couponIntent = new Intent();
                IntentNavigator.open(activity, "coupon/MineCouponActivity", couponIntent);
            }else{
                UrlOpener.open(activity, bootAd.success_url, "", false);
            }
        }
    }
}
