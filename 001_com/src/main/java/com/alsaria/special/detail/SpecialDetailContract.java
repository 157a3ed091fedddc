/*
 * MVP contract for special-sale detail screens. SpecialDetailView is the base view, and
 * SpecialProductView adds route and package sections while SpecialPropertiesView adds product
 * properties. SpecialDetailPresenter ties a SpecialDetailRepository model to a SpecialDetailView
 * and leaves loading, error display, image loading, group-date updates, refresh, reminders and
 * activity results to subclasses.
 */
package com.alsaria.special.detail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.comment.pbc.bean.RopCmtActivityResponse;
import com.alsaria.android.foundation.framework.component.mvp.MvpPresenter;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.special.model.ClientRecommendProductVO;
import com.alsaria.special.model.SeckillStatusModel;
import com.alsaria.special.model.SpecialDetailModel;
import com.alsaria.special.model.SpecialLineRouteInfo;
import com.alsaria.special.model.SpecialRouteDetailPackageInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Map;

public interface SpecialDetailContract {
    /**
     * Source retention means this member-less annotation is dropped at compile time and exists
     * only as a marker in source.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    @interface productType {
    }

    interface SpecialDetailView extends MvpView {

        public void showLoading(boolean isShow);
        /**
         * The int type selects the section to show, and the Bundle carries its data.
         */
        public void showSection(int type, Bundle bundle);
        public void showMessage(int type, String message);
        public void showStatistics(ClientLatitudeStatisticVO clientLatitudeStatisticVO, Bundle bundle);

        void showCommentActivity(RopCmtActivityResponse commentActivityVo);

        void showSeckillStatus(SeckillStatusModel.SeckillStatusData status);

        void showRecommendProducts(ArrayList<ClientRecommendProductVO> list);


    }

    interface SpecialProductView extends SpecialDetailView {

        /**
         * isExist and the category ID are passed alongside the route data, so the view does not
         * have to work them out.
         */
        void showRouteDetail(SpecialLineRouteInfo.DataBean data, int categroyId, boolean isExist);
        void showPackageInfo(SpecialRouteDetailPackageInfo.DataBean data, Map<String, String> params);
    }

    interface SpecialPropertiesView extends SpecialDetailView {
        void showProperties(int productType, SpecialDetailModel.PropertiesV2 properties);


    }

    abstract class SpecialDetailPresenter extends MvpPresenter<SpecialDetailRepository, SpecialDetailView> {

        /**
         * A public, mutable page identifier that subclasses and callers may read or set directly.
         */
        public String pageId;

        public SpecialDetailPresenter(SpecialDetailRepository mModel) {
            super(mModel);
        }

        abstract public void loadDetail();

        abstract public void showError(String msg);

        abstract public void loadImageInto(ImageView target, Fragment fragment);

        /**
         * fromGroupDate tells the presenter whether the update came from the group-date source.
         */
        abstract public void updateGroupDate(boolean fromGroupDate, SpecialDetailModel.ProdGroupDateVo groupDateVo);

        abstract public void refresh();

        // 提醒数据请求同步
        abstract public void setRemindState(boolean remind);

        /**
         * Receives the host's onActivityResult arguments unchanged, so results from screens the
         * detail page started can be handled here.
         */
        abstract public void handleActivityResult(int requestCode, int resultCode, Intent data);


    }

}
