/*
 * Copies the product link, with the sharing user's id appended, to the system clipboard, then
 * shows a success toast. It also records a ModuleClick analytics event for the copy button.
 */
package com.alsaria.share.sdk.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.share.pbc.service.ShareStateListener;
import com.alsaria.share.sdk.ui.activity.SharePosterActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 复制链接
 */
public class CopyLinkAction extends ShareAction {

    private Context context;

    public CopyLinkAction(Context context){
        this.context = context;
    }

    @Override
    public void share(ShareWhich mShareStyle, ShareData shareData, ShareStateListener stateListener) {
        // A null or empty product URL becomes "", so appendShareUserId still yields a link such as
        // "?shareUserId=-1" rather than failing.
        String productUrl = TextUtils.isEmpty(shareData.getProductUrl()) ? "" : shareData.getProductUrl();
        String url = appendShareUserId(context,productUrl);
        copyLink(url);
        // The toast is shown after copyLink returns, so it appears once the clipboard write and
        // tracking calls have run.
        Toast.makeText(context,"复制成功",Toast.LENGTH_SHORT).show();
    }

    /**
     * 复制链接到剪贴板
     */
    private void copyLink(String linkUrl){
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text goes in as a plain-text clip under a fixed label, replacing whatever clip was
        // there before.
        ClipData pData = ClipData.newPlainText("label", linkUrl);
        clip.setPrimaryClip(pData);
        Map<String,Object> map = new HashMap<>();
        map.put("button_name","复制链接");
        // The module name is "分享海报" when the action runs inside the poster screen and "公共分享"
        // everywhere else; the other actions use the same rule.
        map.put("module_name",context instanceof SharePosterActivity ? "分享海报" : "公共分享");
        SensorsFacade.track(SensorsEventName.ModuleClick.name(),map);
    }

}
