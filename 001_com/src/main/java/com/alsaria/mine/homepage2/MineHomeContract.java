/*
 * Declares the callbacks that a view of the "mine" home page implements to receive loaded data.
 * View2 has one method per data set, and each method takes that set's bean or its nested data
 * type. A few methods carry no bean: onLoadingChanged reports loading state, onMessage passes a
 * text message, and onRefresh signals a refresh. The outer interface has no members of its own and
 * only groups View2.
 */
package com.alsaria.mine.homepage2;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.mine.base.bean.Mine2CompPercentBean;
import com.alsaria.mine.base.bean.Mine2SuperVipBean;
import com.alsaria.mine.base.bean.MineSignInBean;
import com.alsaria.mine.homepage.bean.ActionLoginModel;
import com.alsaria.mine.homepage.bean.CreditLiveUrlBean;
import com.alsaria.mine.homepage.bean.LvCreditUrlBean;
import com.alsaria.mine.homepage.bean.MineNotCompleteOrderBean;
import com.alsaria.mine.homepage.bean.PingTuanBean;
import com.alsaria.mine.homepage.bean.RecommendGift;
import com.alsaria.mine.homepage.bean.RopUserSubscriptionStatusResponse;
import com.alsaria.mine.homepage.bean.TravelGlobalBean;
import com.alsaria.mine.homepage.bean.UnReadCountModel;
import com.alsaria.mine.homepage.bean.WaitCommentOrderRemindModel;

import java.util.List;
import java.util.Map;

public interface MineHomeContract {//主页面模块
    interface View2 {
        void onLoadingChanged(boolean refresh);

        /**
         * Extra values arrive as a plain string-to-string map, so this interface fixes no keys.
         */
        void onExtraLoaded(Map<String, String> map);

        void onCrumbInfoLoaded(List<CrumbInfoModel.Info> list);

        void onSuperVipLoaded(Mine2SuperVipBean data);

        void onMessage(String message);

        void onRecommendGiftLoaded(RecommendGift.Data data);

        void onNotCompleteOrderLoaded(MineNotCompleteOrderBean data);

        void onTravelGlobalLoaded(TravelGlobalBean data);

        void onCompPercentLoaded(Mine2CompPercentBean data);

        void onUnReadCountLoaded(UnReadCountModel data);

        void onPingTuanLoaded(PingTuanBean data);

        void onActionLoginLoaded(ActionLoginModel data);

        void onSignInLoaded(MineSignInBean data);

        void onWaitCommentLoaded(WaitCommentOrderRemindModel.WaitCommentOrderRemindModelData data);

        /**
         * Unlike the other callbacks, onRefresh carries no data, so the implementer decides what
         * to reload.
         */
        void onRefresh();

        void onCreditLiveUrlLoaded(CreditLiveUrlBean.Data data);

        void onLvCreditUrlLoaded(LvCreditUrlBean data);

        void onSubscriptionStatusLoaded(RopUserSubscriptionStatusResponse.Data data);

        /**
         * User data arrives as the login result type, not as the plain UserInfo bean.
         */
        void onUserInfoLoaded(UserInfo.LoginResultData resultData);
    }
}
