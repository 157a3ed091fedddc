/*
 * Pass-through screen that turns an incoming link or push payload into navigation and then closes
 * itself. onCreate picks one of three paths. A URI whose host is heatmap, or an intent with
 * neither data nor extras, goes back to the main screen. A URI containing n_extras, or the
 * JMessageExtra extra, is parsed as a push message, and any other URI is treated as a scheme link.
 * Every path ends in finishDirect.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.android.foundation.bean.JPushMsgModel;
import com.alsaria.android.foundation.bean.SensorLoscBean;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.CpsIdStore;
import com.alsaria.android.foundation.business.losc.LoscManager;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.push.PushUtil;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;

public class SchemeControlActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logInfo("SchemeControlActivityonCreate");
        if(getIntent()!=null && getIntent().getData()!=null){
            Uri uri=getIntent().getData();
            // path is built only for the log line below and plays no part in routing.
            String path=uri.getScheme()+"://"+uri.getHost()+"/"+uri.getPath();
            AppLogger.logInfo("SchemeControlActivity path:"+path+",,,uri tostring:"+uri.toString());
            if(!StringUtils.isEmpty(uri.getHost()) && uri.getHost().equals("heatmap")){
                returnToMain();
                finishDirect();
            }else{
                // This is a plain substring test on the whole URI text, and the full URI string,
                // not a single query value, is what gets handed to the JSON parser.
                if (uri.toString().contains("n_extras")){
                    String data = uri.toString();
                    handlePushMessage(data);
                } else {
                    String schemaUri = uri.toString();
                    handleSchemeUri(schemaUri);
                }
            }
        }else if(getIntent()!=null && getIntent().getExtras()!=null ){
            // The push payload is read as a JSON string from the JMessageExtra extra; when that
            // key is missing, null is passed on.
            String bundlestr=getIntent().getExtras().getString("JMessageExtra");
            handlePushMessage(bundlestr);
        }else{
            returnToMain();
            finishDirect();
        }
    }

    /**
     * 处理push消息
     */
    private void handlePushMessage(String data) {
        // A payload that fails to parse, or lacks n_extras, falls back to the main screen;
        // otherwise the click is handled with the payload's url and msg_id.
        JPushMsgModel jRet = JsonUtils.fromJson(data, JPushMsgModel.class);
        if (jRet != null && jRet.n_extras != null) {
            PushUtil.handleClickEvent(this, jRet.n_extras.url, jRet.msg_id);
            finishDirect();
        } else {
            returnToMain();
            finishDirect();
        }
    }

    private void handleSchemeUri(String schemaUri) {
        try {
            // losc and cpsId are stored before navigation whenever they are present and not blank,
            // so they are kept even if the navigation step later throws.
            Uri doit = Uri.parse("" + schemaUri);
            String losc = doit.getQueryParameter("losc");
            if (!StringUtils.isBlank(losc)) {
                LoscManager.saveLoscKey(this, losc);
            }
            String cpsId = doit.getQueryParameter("cpsId");
            if (!StringUtils.isBlank(cpsId)) {
                CpsIdStore.saveCpsId(this, cpsId, false);
            }
            if (!TextUtils.isEmpty(schemaUri) && schemaUri.startsWith("alsaria:")) {
                String replace = schemaUri.replace("alsaria:", "http:");
                schemaUri = replace;
            }
            //神策的用户埋点
            if (!StringUtils.isEmpty(doit.getQueryParameter("utm_source"))) {
                String utm_source = doit.getQueryParameter("utm_source");
                String utm_medium = doit.getQueryParameter("utm_medium");
                String utm_term = doit.getQueryParameter("utm_term");
                String utm_content = doit.getQueryParameter("utm_content");
                String utm_campaign = doit.getQueryParameter("utm_campaign");
                SensorLoscBean bean = new SensorLoscBean();
                bean.utm_source = utm_source;
                bean.utm_medium = utm_medium;
                bean.utm_term = utm_term;
                bean.utm_content = utm_content;
                bean.utm_campaign = utm_campaign;
                LoscManager.saveSensorLosc(bean);
            }
            HybridNavigator.startActivityWithUrl(this, schemaUri, "", false);
            finishDirect();
        } catch (Exception e) {
            returnToMain();
            finishDirect();
        }
    }

    /**
     * Resets AppState.pageIndex to 0 and opens the main screen through SchemaRouter with
     * FLAG_ACTIVITY_CLEAR_TOP; the app/MainActivity target matches the app name and MainActivity
     * target declared by TargetProvider_$$_.
     */
    private void returnToMain() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppState.pageIndex = 0;
        SchemaRouter.openSchemaWithIntent(this, "app/MainActivity", intent);
    }

    /** Closes this pass-through screen at once, with no exit animation. */
    private void finishDirect() {
        finish();
        overridePendingTransition(0, 0);
    }
}
