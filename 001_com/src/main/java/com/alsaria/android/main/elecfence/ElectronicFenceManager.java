/*
 * Parses an electronic-fence JSON response and decides which home popup to show for it. One option
 * is the ticket pager popup from ElectronicFencePopup; the other is a dialog announcing that the
 * user has entered a point of interest. Tasks are first deduplicated by showSubType and then
 * handled in list order. Only tasks marked isShowTask with showTaskType 2 take any action. Several
 * paths that have nothing to show hand control back to HomePopupManager.showNextPopup. The
 * singleton keeps enterDialog between calls until that dialog is dismissed.
 */
package com.alsaria.android.main.elecfence;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.main.home.biz.HomePopupManager;
import com.alsaria.mine.qrcode.bean.ElectronicFenceModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 电子围栏管理类
 */
public class ElectronicFenceManager {

    /**
     * Created on the first getInstance call and then reused for every later call.
     */
    private static ElectronicFenceManager instance;

    public static ElectronicFenceManager getInstance() {
        if (instance == null) {
            instance = new ElectronicFenceManager();
        }
        return instance;
    }

    public void handleResult(Context context, String result, View parrentView) {
        CommonModel<ElectronicFenceModel> model = (CommonModel<ElectronicFenceModel>) JsonUtils.fromJsonType(result, new TypeToken<CommonModel<ElectronicFenceModel>>() {
        }.getType());
        AppLogger.logWarnWithTag("myTag","electronic fence result : " + result);
        // A response without datas, or with no tasks, shows nothing here and passes on to the next
        // home popup.
        if (model == null || model.datas == null ) {
            HomePopupManager.showNextPopup(0, 2);
            return;
        }
        ElectronicFenceModel data = model.datas;
        if(data.taskList == null || data.taskList.isEmpty()){
            HomePopupManager.showNextPopup(0, 2);
            return;
        }
        //删除相同的taskList,保留第一条数据
        removeDuplicateTasks(data);
        //按列表顺序处理弹框
        for(ElectronicFenceModel.TaskVo task : data.taskList){
            //该弹框是否展示
            if (task.isShowTask) {
                // Subtype 1 shows the ticket popup with eticketList, and that popup handles an
                // empty list itself. Subtype 2 needs poiInfo and a productId that is neither empty
                // nor "0".
                if(2 == task.showTaskType){
                    //1 展示电子入园票
                    if (1 == task.showSubType) {
                        ElectronicFencePopup.getInstance().show(context, parrentView, data.eticketList);
                    } else if(2 == task.showSubType){
                        //2 展示景区提醒弹框
                        if (data.poiInfo != null) {
                            // An empty or "0" productId returns from the whole method, so any
                            // tasks later in the list are never handled.
                            if (StringUtils.isEmpty(data.productId) || "0".equals(data.productId)) {
                                HomePopupManager.showNextPopup(0, 2);
                                return;
                            } else {
                                HomePopupManager.showNextPopup(0);
                                showPoiDialog(context,data);
                            }
                        } else {
                            HomePopupManager.showNextPopup(0, 2);
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除重复的taskList,保留第一条
     */
    private void removeDuplicateTasks(ElectronicFenceModel model) {
        // Keeps the first task of each showSubType. After a removal at j, j is decremented so the
        // element that shifted into j is checked too. For example, subtypes [1,2,1,1] become
        // [1,2]. An empty list never gets here because the caller returns first.
        if(model.taskList.size() == 1){
            return;
        }
        for (int i = 0; i < model.taskList.size(); i++) {
            ElectronicFenceModel.TaskVo temp = model.taskList.get(i);
            for (int j = i + 1; j < model.taskList.size(); j++) {
                if (temp.showSubType == model.taskList.get(j).showSubType){
                    model.taskList.remove(j);
                    j--;
                }
            }
        }
    }

    /**
     * This field survives across calls and is cleared on dismiss, so a new dialog is built only
     * when none is open.
     */
    private EnterFenceDialog enterDialog;

    private void showPoiDialog(final Context context, final ElectronicFenceModel model){
        if (enterDialog == null) {
            enterDialog = new EnterFenceDialog(context, null,
                    model.poiInfo.poiName, null);
            enterDialog.setMessageTextSize(16);
            enterDialog.setCancelText("现在看看");
            // The cancel button is given its own action, which closes the dialog and opens the
            // ticket detail page for model.productId. Closing also fires the dismiss listener
            // below.
            enterDialog.setCancelListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    enterDialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", model.productId);
                    Intent intent = new Intent();
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context, "ticket/TicketDetailActivity", intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // No ok listener or intent was given, so tapping ok only closes the dialog.
            enterDialog.setOkText("暂无计划");
            enterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field makes the next showPoiDialog build and register a new
                    // dialog.
                    enterDialog = null;
                    HomePopupManager.showNextPopup(0, 2);
                }
            });
            //将弹框保存在队列中
            HomePopupManager.popQueue.put(2, new HomePopupManager.PopupEntry(enterDialog));
        }
        // Replaces the constructor's message with the formatted "entered this area" text for the
        // current POI name.
        enterDialog.setPoiName(model.poiInfo.poiName);
        // The dialog is shown only if it is not already visible and HomePopupManager.canShow(2)
        // allows it.
        if (!enterDialog.isShowing() && HomePopupManager.canShow(2))
            enterDialog.show();
    }

}
