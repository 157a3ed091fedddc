/*
 * Shows the about screen with the installed version, link and share entries, and a check for a
 * newer app version. onCreateView sets up the top bar, attaches the click listeners that were
 * created with the fragment's fields, sends the APP_UPDATE_APPLICATION request and writes the
 * installed version name. requestFinished parses that request's response and, when the server
 * reports a newer version that is not under audit and also compares greater part by part, shows a
 * confirm dialog offering the upgrade. compareVersions and leadingDigits compare dotted version
 * strings numerically without converting parts to integers.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.dialog.APPVersionDownLoad;
import com.tellevio.android.model.UpdateApplicationResponse;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.share.util.ShareUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;

/**
 * 关于我们
 * 
 */
public class MoreAboutFragment extends LvmmBaseFragment {
    
    int tapCount=0;
    
    TextView versionView;
    
    /**
     * 下载器
     */
    APPVersionDownLoad downloader;

    ShareUtils shareUtils = null;
    /**
     * These listeners are built during field initialization, before any view exists, and the same
     * instances are reused every time onCreateView runs.
     */
    private View.OnClickListener logoListener = new LogoClickListener(this);
    private View.OnClickListener shareListener = new LinkClickListener(this);
    private View.OnClickListener friendShareListener=new ShareFriendClickListener(this);

    public MoreAboutFragment() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.more_about_layout, container, false);
        // 统计
        EventTracker.trackView(getActivity(), CmViews.MINEMOREABOUT);
        TopBarHelper titleBar = new TopBarHelper((LvmmBaseActivity) getActivity(), true);
        titleBar.init();
        TextView tvTitle = titleBar.getTitleView();
        tvTitle.setText("关于示例应用");
        // INVISIBLE hides the right image but keeps its space in the top bar layout.
        titleBar.getRightImageView().setVisibility(View.INVISIBLE);

        bindClickListeners(view);

        // Sent on every view creation; requestFinished below recognizes the reply by comparing
        // against this request type's URL.
        requestAppUpdate();

        // 渲染View
        versionView = (TextView) view.findViewById(R.id.version);
        String deviceVersion = AppInfoUtil.getVersionName(getActivity(), false);
        // For a version name of "8.2.0" the label reads "V8.2.0".
        String fontVersion = "V" + deviceVersion;
        versionView.setText(fontVersion);

        view.findViewById(R.id.logo).setOnClickListener(logoListener);
        
        return view;
    }

    /**
     * One shareListener instance serves six views (Weibo, WeChat, about, news, help, feedback),
     * while the share-to-friend entry gets its own listener.
     */
    private void bindClickListeners(View view) {
        // 微博
        view.findViewById(R.id.imgWeibo).setOnClickListener(shareListener);
        // 微信
        view.findViewById(R.id.imgWeiXin).setOnClickListener(shareListener);
        // 关于我们
        TextView aboutus_alsaria = (TextView) view.findViewById(R.id.aboutus_alsaria);
        aboutus_alsaria.setOnClickListener(shareListener);
        // 新闻介绍
        TextView aboutus_news_intraduce = (TextView) view.findViewById(R.id.aboutus_news_intraduce);
        aboutus_news_intraduce.setOnClickListener(shareListener);
        // 帮助中心
        TextView aboutus_help = (TextView) view.findViewById(R.id.aboutus_help);
        aboutus_help.setOnClickListener(shareListener);

        // 意见反馈
        TextView txtOpinionFeedback = (TextView) view.findViewById(R.id.txtOpinionFeedback);
        txtOpinionFeedback.setOnClickListener(shareListener);

        //分享给好友
        TextView aboutus_share_friend = (TextView) view.findViewById(R.id.aboutus_share_friend);
        aboutus_share_friend.setOnClickListener(friendShareListener);
    }

    /**
     * 获取新版本
     */
    private void requestAppUpdate() {
        RequestManager.sendRequest(getActivity(),
                RequestType.APP_UPDATE_APPLICATION
                , null, new AppUpdateCallback(this));
    }

    /**
     * 弹出微信提示框
     */
    protected void showWeixinDialog() {

        // The confirm action is handled by WeixinDialogListener; the confirm button is drawn with
        // fake bold text to stand out from cancel.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(),
                R.string.about_copy_weixin, new WeixinDialogListener(this));
        confirmDialog.getTitleView().setText("关注微信");
        TextView cancelButton = confirmDialog.getCancelButton();
        cancelButton.setText("取消");
        TextView confirmButton = confirmDialog.getConfirmButton();
        confirmButton.getPaint().setFakeBoldText(true);
        confirmButton.setText("去微信");
        confirmDialog.show();
    }

    public void requestFinished(String responseString, String url) {
        // url must be non-null; responses for any other URL are ignored.
        if (url.equals(RequestType.APP_UPDATE_APPLICATION.getUrl())) {
            LogUtil.debug("MoreAboutFragment requestFinished response:" + responseString);
            UpdateApplicationResponse updateApplictionResponse = 
                    JsonUtil.fromJson(responseString,
                    UpdateApplicationResponse.class);
            // Nothing is shown when the JSON yields no object, carries no data, or has a code
            // other than 1.
            if (updateApplictionResponse == null || updateApplictionResponse.getData() == null
                    || updateApplictionResponse.getCode() != 1) {
                return;
            }
            String newVersion = updateApplictionResponse.getData().getVersion();
            String verionName = AppInfoUtil.getVersionName(getActivity(), false);
            boolean hasnewVersion = updateApplictionResponse.getData().isHasNewVersion();
            boolean isAuditing = updateApplictionResponse.getData().isAuditing();
            
            // The dialog needs all of these: different names, a new version flagged, not under
            // audit, and a larger version when compared part by part. For example, "7.10.0" is
            // larger than "7.9.2". Short-circuiting means the comparison runs only when the earlier
            // checks pass. Only the leading digits of each dot-separated part are compared.
            if(!verionName.equals(newVersion) && hasnewVersion && !isAuditing && 
                    compareVersions(newVersion, verionName) > 0) {
                showUpdateDialog(updateApplictionResponse);
            }
        }
    }

    /**
     * Compares dotted versions part by part using each part's leading digits; a missing part
     * counts as an empty string. For example, "8.0" against "8.0.0" compares "" with "" in the
     * third part (leadingDigits("0") is ""), so the result is 0 and no dialog appears.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? leadingDigits(pa[i]) : "";
            String y = i < pb.length ? leadingDigits(pb[i]) : "";
            // With leading zeros removed, a longer digit string is always the larger number, so
            // length decides first; no integer parsing happens, so very long parts cannot overflow
            // or throw.
            if (x.length() != y.length()) {
                return x.length() < y.length() ? -1 : 1;
            }
            // For equal-length digit strings, lexicographic order matches numeric order; compareTo
            // may return any magnitude, and the caller checks only the sign.
            int c = x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Returns the digit prefix of a part with leading zeros removed, e.g. "007beta" gives "7" and
     * "rc1" gives "" because the prefix stops at the first non-digit.
     */
    private static String leadingDigits(String s) {
        int end = 0;
        while (end < s.length() && s.charAt(end) >= '0' && s.charAt(end) <= '9') {
            end++;
        }
        int start = 0;
        // Stripping zeros makes "010" equal "10"; an all-zero part becomes "", which then equals a
        // missing part.
        while (start < end && s.charAt(start) == '0') {
            start++;
        }
        return s.substring(start, end);
    }

    public void requestFailure(Throwable error) {
        error.getMessage();
    }

    /**
     * 弹出升级提示框
     */
    private void showUpdateDialog(final UpdateApplicationResponse updateApplictionResponse) {
        // The server-supplied title becomes the dialog message; the upgrade itself is handled by
        // UpgradeDialogListener when the confirm button is pressed.
        String updateMsg = updateApplictionResponse.getData().getTitle();

        ConfirmDialog updateDialog = new ConfirmDialog(getActivity(),
                updateMsg, new UpgradeDialogListener(this));
        updateDialog.getCancelButton().setText("取消");
        updateDialog.getTitleView().setText("版本更新");
        updateDialog.getConfirmButton().setText("去升级");

        updateDialog.show();
    }

    /**
     * 复制到剪贴板
     * 
     * @param text
     */
    public void copyText(String text, 
            Context mContext) {
        // Uses the android.text ClipboardManager; text must be non-null, and surrounding
        // whitespace is trimmed before it is stored.
        ClipboardManager clipboardManager = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text.trim());
    }

    @Override
    public void onStop() {
        // The WD138 event is sent each time the fragment stops, not only once.
        super.onStop();
        // 统计
        StatisticsUtil.onEvent(getActivity(), "WD138");
    }

}
