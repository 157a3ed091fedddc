package com.tellevio.android.activity.main;

import com.tellevio.android.model.MainRedPointModel;
import com.tellevio.android.model.NewTabModel;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.main.home.biz.HomePopupManager;
import com.alsaria.android.main.model.BootAdModel;
import com.alsaria.mine.homepage.bean.UnReadCountModel;
import com.alsaria.storage.CacheManager;

import java.util.Calendar;
import java.util.List;

class MainPresenter extends MainContract.Presenter {
    private UnReadCountModel unReadCountModel;

    MainPresenter() {
        super(new MainModel());
    }

    @Override
    public void loadData() {
        getView().registerRedPointReceiver();
        loadNewTabs();
        loadBootAd();
        // 请求激活
        getModel().activateApp(getView().getContext());
    }

    /**
     * 动态加载频道Tab图标
     */
    @Override
    protected void loadNewTabs() {
        RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String content) {
                CommonModel<NewTabModel> newTabModel = JsonUtils.fromJsonType(content,
                        new TypeToken<CommonModel<NewTabModel>>() {
                        }.getType());
                getView().updateTabIcons(newTabModel);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {

            }
        };
        getModel().requestChannelTabs(getView().getContext(), callback);
    }

    UnReadCountModel getUnReadCountModel() {
        return unReadCountModel;
    }

    public void requestUnreadCounts() {
        if (UserManager.isLoggedIn(getView().getContext())) {
            getModel().requestRedPointCount(getView().getContext(), new RequestCallback(this, false) {
                @Override
                public void onSuccess(String content) {
                    AppLogger.logInfo("MineFragment requestCommentCount onSuccess content:" + content);
                    unReadCountModel = JsonUtils.fromJson(content, UnReadCountModel.class);
                    if (unReadCountModel != null && unReadCountModel.getData() != null && unReadCountModel.getData().getList() != null && unReadCountModel.getData().getList().size() > 0) {
                        try {
                            List<UnReadCountModel.UnReadCount.UnReadCountInfo> list = unReadCountModel.getData().getList();
                            getView().showUnReadCount(unReadCountModel);
                            getView().setHasElectronOrCoupon(Integer.parseInt(list.get(5).getCount()) > 0 || Integer.parseInt(list.get(6).getCount()) > 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error) {
                }
            });
        }

        getModel().requestRedPoint(getView().getContext(), new RequestCallback(this, false) {
            @Override
            public void onSuccess(String content) {
                MainRedPointModel model = JsonUtils.fromJson(content, MainRedPointModel.class);
                if (model != null && model.data != null) {
                    getView().updateMessageBadge(model.data.showRedPoint);
                } else {
                    getView().updateMessageBadge(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                getView().updateMessageBadge(false);
            }
        });
    }

    /**
     * 检查版本更新（每天一次）
     */
    public void checkUpdateVersion() {
        Calendar cal = Calendar.getInstance();
        long currentDate = cal.get(Calendar.DAY_OF_MONTH);
        // 存储SharePreference的更新时间
        if (currentDate != SharedPrefsUtil.getLong2(getView().getContext(), "update_version")) {
            SharedPrefsUtil.putLong(getView().getContext(), "update_version", currentDate);
            RequestCallback callback = new RequestCallback(this, false) {
                @Override
                public void onSuccess(String content) {
                    CacheManager.getInstance().putString(CLIENT_OFFLINE_CACHE_KEY.UPDATE_VERSION.name(), content);
                    getView().checkAppVersion(true);
                }

                @Override
                public void onFailure(int statusCode, Throwable error) {
                    SharedPrefsUtil.putLong(getView().getContext(), "update_version", -1L);
                    getView().checkAppVersion(false);
                }
            };
            getModel().requestAppUpdate(getView().getContext(), callback);
        } else {
            getView().checkAppVersion(false);
        }
    }

    /**
     * 加载开机广告
     */
    public void loadBootAd() {
        RequestCallback callback = new RequestCallback(this, false) {
            @Override
            public void onSuccess(String content) {
                BootAdModel model = JsonUtils.fromJson(content, BootAdModel.class);
                if (model != null && model.getCode() == 1) {
                    if (model.type == 1) {
                        if (!UserManager.isLoggedIn(getView().getContext())) {
                            getView().showBootAd(model);
                        } else {
                            // 已登录的用户，不展示开机广告
                            HomePopupManager.showNextPopup(new int[]{3});
                        }
                    } else {
                        getView().showBootAdPopup(model);
                    }
                } else {
                    HomePopupManager.showNextPopup(new int[]{3});
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                HomePopupManager.showNextPopup(new int[]{3});
            }
        };
        getModel().requestBootAd(getView().getContext(), callback);
    }
}
