/*
 * Builds the notice list as one inflated row per notice with a non-empty value, inside a loading
 * layout that shows a no-content message when there are no notices. setData stores the notices and
 * the link object before the view exists, onViewCreated renders them, and updateNotices re-renders
 * later with a new list. bindNotice fills each row: fee-tip rows get a colored detail, and warning
 * rows become text with a clickable link that opens a web page.
 */
package com.alsaria.route.detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.AlertVo;
import com.alsaria.route.bean.ListNotice;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.detail.view.TagClickListener;

import java.util.List;

/**
 * Fragment: 须知模块的对应显示
 * 继承关系/实现接口：LvmmBaseFragment
 * 方法：setData()数据成员初始化
 *      updateNotices()更新数据并展示
 *      renderNotices()展示逻辑
 *      bindNotice()设置标题/展示详情,feetip_code/warning的特殊显示（颜色/链接）
 */
public class HolidayNoticeFragment extends LvmmBaseFragment {

    /**
     * Initial list from setData; updateNotices renders its own list without replacing this field.
     */
    private List<ListNotice> notices;
    /**
     * Link used by warning rows; it must be set before a warning notice is bound, since its
     * CONTEXT is read directly.
     */
    private AlertVo alertVo;
    private LinearLayout noticeContainer;
    private LoadingLayout1 loadingLayout;
    /**
     * Reassigned for each row in bindNotice, so after rendering they refer to the last row's
     * views.
     */
    private TextView titleText, detailText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.holiday_detail_notice, container, false);
        return loadingLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noticeContainer = (LinearLayout) view.findViewById(R.id.holiday_detail_notice);
        renderNotices(notices);
    }

    public void setData(List<ListNotice> list, AlertVo vo) {
        this.notices = list;
        this.alertVo = vo;
    }

    public void updateNotices(List<ListNotice> list, AlertVo vo) {
        this.alertVo = vo;
        renderNotices(list);
    }

    private void renderNotices(List<ListNotice> listNotices) {
        // Clearing first stops a re-render from stacking new rows under the old ones.
        noticeContainer.removeAllViews();
        if (listNotices != null && listNotices.size() > 0) {
            int size = listNotices.size();
            for (int i = 0; i < size; i++) {
                ListNotice notice = listNotices.get(i);
                if (!StringUtils.isEmpty(notice.value)) {
                    // A notice with an empty value gets no row at all.
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_view_notice_v7, null);
                    bindNotice(view, notice, i == listNotices.size() - 1);
                    noticeContainer.addView(view);
                }
            }
        } else {
            // A null or empty list switches the loading layout to its message state instead of
            // showing rows.
            loadingLayout.showLoading();
            loadingLayout.showMessage("抱歉，当前产品没有须知内容");
        }
    }

    private void bindNotice(View view, ListNotice notice, boolean last) {
        titleText = (TextView) view.findViewById(R.id.notice_title);
        detailText = (TextView) view.findViewById(R.id.holiday_notice_detail);
        String noticeValue = notice.value;
        // The title is hidden when the notice has no name.
        if (StringUtils.isEmpty(notice.name)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
        }
        if ("feetip_code".equals(notice.code)) {
            detailText.setTextColor(getActivity().getResources().getColor(R.color.color_d30775));
        }
        titleText.setText(notice.name);
        if ("warning".equals(notice.code)) {
            // Warning rows show the trimmed value followed by the link's CONTEXT; only the CONTEXT
            // part is clickable, and it opens the URL through the hybrid web page route.
            String temp = noticeValue.trim().concat(alertVo.CONTEXT);
            HolidayOrderUtils.setClickableText(detailText, temp, noticeValue.trim().length(),
                    temp.length(), ContextCompat.getColor(getActivity(), R.color.color_5ca2f8), new TagClickListener() {
                        @Override
                        public void onTagClicked() {
                            Intent intent = new Intent();
                            intent.putExtra("url", alertVo.URL);
                            intent.putExtra("isShowActionBar", true);
                            intent.putExtra("isShowCloseView", false);
                            intent.putExtra("title", alertVo.CONTEXT);
                            SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
                            getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                        }
                    });
        } else {
            detailText.setText(noticeValue.trim());
        }
    }

}
