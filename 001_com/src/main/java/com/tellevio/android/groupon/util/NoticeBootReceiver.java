/*
 * On device boot, loads every saved MyNotice reminder from the database into the notices field,
 * then requests the sale sync time from the server. The reply goes to a SaleSyncCallback that was
 * given this receiver, and the notices and context fields are set before the request is made.
 */
package com.tellevio.android.groupon.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.storage.DatabaseHelperOrmlite;
import com.alsaria.util.LogUtil;

import java.sql.SQLException;
import java.util.List;

public class NoticeBootReceiver extends BroadcastReceiver {

    private final String bootAction = "android.intent.action.BOOT_COMPLETED";
    List<MyNotice> notices;
    Context context;
    /**
     * Built with this receiver when the object is constructed, before onReceive has set context or
     * notices.
     */
    private ResponseListener syncCallback = new SaleSyncCallback(this); // 同步时间回调
    
    public NoticeBootReceiver() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Only BOOT_COMPLETED is handled; for any other action, the context field is the only
        // thing updated.
        if (bootAction.equals(intent.getAction())) {
            // 开机后读取已保存的提醒并同步服务器时间
            DatabaseHelperOrmlite helperOrmlite = new DatabaseHelperOrmlite(context);
            try {
                notices = helperOrmlite.obtainDao(MyNotice.class).queryForAll();
               LogUtil.log("NoticeBootReceiver Alarm "+notices.size());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            
            RequestParams params = new RequestParams();
            RequestManager.request(context, ApiPaths.RequestType.SALE_SYN_TIME, params, syncCallback);
        }
    }
    
}
