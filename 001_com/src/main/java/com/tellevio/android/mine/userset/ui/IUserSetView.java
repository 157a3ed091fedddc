/*
 * View contract for the member settings screen: one show method per profile field, province and
 * city list handling, avatar upload progress and the result of a save.
 */
package com.tellevio.android.mine.userset.ui;

import com.tellevio.android.mine.base.view.IBase.IBaseView;

public interface IUserSetView extends IBaseView {

    void showUserInfo();

    void showNickname(String nickname);
    void showGender(int sex);
    void showProvinceList();
    void showCityList(String provinceName);
    void clearCityList();
    void showAddress(String address);

    void showPhone(String phone);
    void showEmail(String email);
    void showRealName(String realname);
    void showIdCard(String userIdCard);
    void showSignature(String intro);
    void showAvatarProgress();
    void onSaveResult(boolean isOk);
}
