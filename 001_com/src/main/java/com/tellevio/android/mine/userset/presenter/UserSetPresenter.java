/*
 * Connects the member settings screen to UserSetBiz: each public method creates a callback bound
 * to this presenter and starts one request with the stored context. Save, province/city load and
 * avatar upload first show the view's loading state; loadUser does not. Checked exceptions from
 * the biz layer are reported straight to the view with showFail.
 */
package com.tellevio.android.mine.userset.presenter;

import android.content.Context;

import com.tellevio.android.R;
import com.tellevio.android.mine.userset.biz.UserSetBiz;
import com.tellevio.android.mine.userset.ui.IUserSetView;
import com.alsaria.base.bean.user.UserInfo;

import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class UserSetPresenter {

    private UserSetBiz biz;

    UserInfo.LoginResultData loginData;
    Context context;
    IUserSetView view;

    public UserSetPresenter(Context ctx, IUserSetView v) {
        context = ctx;
        view = v;
        biz = new UserSetBiz();
    }

    /**
     * 拉取用户信息
     */
    public void loadUser() {
        GetUserCallback callback = new GetUserCallback(this);
        biz.getUser(this.context, callback);
    }

    /**
     * 保存会员信息
     * @param userData
     */
    public void saveUserData(Map<String, String> userData) {

        // Loading is shown before the request starts, so when the catch below runs, showFail
        // follows it.
        view.showLoading();

        SaveUserCallback callback = new SaveUserCallback(this);
        try {
            biz.saveUserData(this.context, userData, callback);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            view.showFail(context.getResources().getString(R.string.error_str_network_slow));
        }
    }

    /**
     * 拉取省市数据
     */
    public void loadProvinceCities() {

        view.showLoading();

        ProvinceCitiesCallback callback = new ProvinceCitiesCallback(this);
        biz.getProvinceCities(this.context, callback);
    }

    /**
     * 上传头像
     */
    public void uploadUserImage(String filePath) {

        view.showLoading();

        UploadImageCallback callback = new UploadImageCallback(this);
        try {
            biz.uploadUserImage(context, filePath, callback);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Fixed message shown when the biz layer throws FileNotFoundException for filePath.
            view.showFail("头像更新失败，请重试");
        }
    }
}
