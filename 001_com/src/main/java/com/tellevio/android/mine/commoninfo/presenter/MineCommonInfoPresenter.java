/*
 * Connects an IMineCommonInfoView to MineCommonInfoBiz. Each load call builds a callback that
 * holds this presenter and hands it to the matching request, so results come back asynchronously
 * through that callback rather than as return values.
 */
package com.tellevio.android.mine.commoninfo.presenter;

import android.content.Context;

import com.tellevio.android.mine.commoninfo.biz.MineCommonInfoBiz;
import com.tellevio.android.mine.commoninfo.ui.view.IMineCommonInfoView;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class MineCommonInfoPresenter {

    IMineCommonInfoView view;
    private MineCommonInfoBiz biz;

    public MineCommonInfoPresenter(IMineCommonInfoView view) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        this.view = view;
        biz = new MineCommonInfoBiz();
    }

    public void loadContacts(Context context) {
        // A new callback is made on every call, so overlapping loads each report through their own
        // instance.
        ContactCallback contactCallback = new ContactCallback(this);
        biz.requestContacts(context, contactCallback);
    }

    public void loadAddresses(Context context) {
        AddressCallback addressCallback = new AddressCallback(this);
        biz.requestAddresses(context, addressCallback);
    }

}
