/*
 * Shows a route's booking notes: a list of fee items plus tappable rows for refund terms,
 * warnings, the booking notice, recommended items and shopping notes. Data is stored through
 * setNoticeData before the view exists and drawn by showNotices, which onViewCreated calls and
 * callers may call again later to replace the content. showNotices sorts each notice by its code
 * into a section. Every tappable row is set up by fillNoticeRowDetailed, whose click opens a web
 * page when there is a url and HolidayNoticeActivity with the text otherwise.
 */
package com.tellevio.android.holiday.detail.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.activity.WebViewActivity;
import com.tellevio.android.holiday.activity.HolidayNoticeActivity;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.resource.client.ClientRouteProductVo.ClientProdProductPropBaseVos;
import com.alsaria.base.bean.ListNotice;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 线路-预订须知(除游玩人免签证)
 * 
 */
public class RouteNoticeFragment extends LvmmBaseFragment {

    private LoadingLayout1 loadingLayout;
    private LinearLayout softlyWarmLayout; // 温馨提示
    private LinearLayout shoppingLayout; // 购物说明
    private LinearLayout recommendLayout; // 推荐项目
    /**
     * Holds the fee-included and fee-excluded items and is cleared on each showNotices call.
     */
    private LinearLayout noticeLayout;
    private LinearLayout reserveNoticeLayout; // 预订须知
    private LinearLayout backIllustrateLayout; // 取消说明

    /**
     * Host activity, set in onViewCreated.
     */
    Context context;
    private List<ListNotice> notices;
    private List<ClientProdProductPropBaseVos> productProps;

    public RouteNoticeFragment() {
        super();
        // 开关打开时引用 AntilazyLoad 类
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.route_notice_fragment, container, false);
        return loadingLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();

        noticeLayout = (LinearLayout) view.findViewById(R.id.holiday_detail_notice);
        reserveNoticeLayout = (LinearLayout) view.findViewById(R.id.reserve_notice);
        backIllustrateLayout = (LinearLayout) view.findViewById(R.id.back_illustrate);
        softlyWarmLayout = (LinearLayout) view.findViewById(R.id.softly_warm);
        recommendLayout = (LinearLayout) view.findViewById(R.id.recommend_item);
        shoppingLayout = (LinearLayout) view.findViewById(R.id.shopping_illustrate);

        // Draws the data stored by setNoticeData; with nothing stored, both lists are null and
        // every row stays hidden.
        showNotices(notices, productProps);

    }

    /**
     * 设置预订须知和产品属性数据，先只存数据，等界面onViewCreated时再刷新
     */
    public void setNoticeData(List<ListNotice> notices, List<ClientProdProductPropBaseVos> productProps) {
        // Stores only, because the view fields are still null before onViewCreated and showNotices
        // cannot run yet.
        this.notices = notices;
        this.productProps = productProps;
    }

    /**
     * 重新设置预订须知和产品属性数据，并马上刷新界面（此方法的使用前提：界面已创建，即onViewCreated执行完了）
     */
    public void showNotices(List<ListNotice> notices, List<ClientProdProductPropBaseVos> productProps) {

        // Clearing and hiding first lets each call start from an empty state; a row becomes
        // visible again only when fillNoticeRowDetailed is reached for it.
        noticeLayout.removeAllViews();

        reserveNoticeLayout.setVisibility(View.GONE);
        backIllustrateLayout.setVisibility(View.GONE);
        softlyWarmLayout.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
        shoppingLayout.setVisibility(View.GONE);

        String importantText = null;
        String docsNeeded = null;

        if (notices != null && notices.size() > 0) {
            for (ListNotice notice : notices) {
                // Notices with an empty value are skipped entirely.
                if (!StringUtils.isEmpty(notice.value)) {
                    // legal_provision is tested apart from the chain below, so its value only
                    // feeds the booking-notice hint. When codes repeat, the last non-empty value
                    // wins for important and legal_provision, and the last call sets a row's label
                    // and click.
                    if ("legal_provision".equals(notice.code)) {
                        docsNeeded = notice.value;
                    }
                    // 费用包含/费用不包含
                    if ("the_fee_includes".equals(notice.code) || "cost_free".equals(notice.code)) {
                        // Fee items are appended in list order.
                        addNoticeItem(notice);
                    } else if ("important".equals(notice.code)) {// 出行提示(重要提示）
                        String name = notice.name;
                        importantText = notice.value;
                    } else if ("change_and_cancellation_instructions".equals(notice.code)) {// 退（换）款说明
                        fillNoticeRow(backIllustrateLayout, notice.name, R.drawable.back_illustrate, null, notice.value);
                    } else if ("warning".equals(notice.code)) {// 注意事项
                        fillNoticeRow(softlyWarmLayout, notice.name, R.drawable.softly_warm, null, notice.value);
                    }
                }
            }
        }

        // The booking-notice row appears when either part is present, with the important text as
        // its body and the legal-provision text as its hint.
        if (!StringUtils.isEmpty(importantText) || !StringUtils.isEmpty(docsNeeded)) {
            fillNoticeRowDetailed(reserveNoticeLayout, "预订须知", R.drawable.reserve_notice, null, importantText, docsNeeded);
        }
        if (productProps != null && productProps.size() > 0) {
            for (ClientProdProductPropBaseVos p : productProps) {
                // Product-property rows open p.url and pass no text; a property with an empty
                // value is skipped.
                if ("recommended_items".equals(p.code) && !StringUtils.isEmpty(p.value)) {// 推荐项目
                    fillNoticeRow(recommendLayout, p.name, R.drawable.recommended_project_icon, p.url, null);
                } else if ("shopping_help".equals(p.code) && !StringUtils.isEmpty(p.value)) {// 购物说明
                    fillNoticeRow(shoppingLayout, p.name, R.drawable.shopping_introdction_icon, p.url, null);
                }
            }
        }

    }

    /**
     * Inflates one title-and-body item into noticeLayout and trims the body; value is non-empty
     * here because showNotices filtered it.
     */
    private void addNoticeItem(ListNotice notice) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_view_notice_v7, null);
        TextView title = (TextView) view.findViewById(R.id.notice_title);
        TextView holidayContent = (TextView) view.findViewById(R.id.holiday_notice_detail);

        String contentText = notice.value;
        title.setText(notice.name);
        holidayContent.setText(contentText.trim());
        noticeLayout.addView(view);
    }

    /**
     * 填充一行须知入口，点击后打开对应详情
     */
    protected void fillNoticeRow(LinearLayout layout, String name, int iconResId, String url, String text) {
        // Passes no hint, so HolidayNoticeActivity receives only the text.
        fillNoticeRowDetailed(layout, name, iconResId, url, text, null);
    }

    /**
     * 此方法在fillNoticeRow方法的基础上增加了hint参数，用于预订须知，预订须知中有两部分内容，text和hint
     */
    protected void fillNoticeRowDetailed(LinearLayout layout, String name, int iconResId, final String url, final String text, final String hint) {
        // The layout must contain a TextView with id text, which gets the label and the icon on
        // its left.
        layout.setVisibility(View.VISIBLE);
        TextView t = (TextView) layout.findViewById(R.id.text);
        t.setText(name);
        t.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty url opens a web page titled with the row name; otherwise the text
                // and hint open in HolidayNoticeActivity. Either way the host must be an
                // LvmmBaseActivity for the cast.
                if (!StringUtils.isEmpty(url)) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("isShowActionBar", true);
                    intent.putExtra("header", name);
                    ((LvmmBaseActivity) getActivity()).startActivityWithAnim(intent, R.anim.base_slide_right_in, R.anim.fade_out);
                } else {
                    Intent intent = new Intent(getActivity(), HolidayNoticeActivity.class);
                    intent.putExtra("product_Notice", text);
                    intent.putExtra("product_Notice_hint", hint);
                    intent.putExtra("tab_name", name);
                    ((LvmmBaseActivity) getActivity()).startActivityWithAnim(intent, R.anim.base_slide_right_in, R.anim.fade_out);
                }
            }
        });
    }
}
