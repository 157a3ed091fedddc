/*
 * Provides a debug screen whose clicks open app screens through SchemaRouter with fixed or
 * typed-in test extras. It can also store a proxy string, switch a static mini-program type code,
 * and log browsing history. Every click goes through onClick, which picks a branch by view id and
 * builds an Intent for it. It then always reports the click to SensorsDataAutoTrackHelper, even
 * for unmatched ids. The proxy dialog and its EditText are built once on first use and kept in
 * fields, so later openings reuse them.
 */
package com.tellevio.android.debug;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tellevio.android.R;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.HistoryBean;
import com.alsaria.android.foundation.business.HistoryManager;
import com.alsaria.android.foundation.business.constant.EnumMiniProgramType;
import com.alsaria.android.foundation.business.constant.SharedIntConstants;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@Target(path = "/app/DebugActivity")
public class DebugActivity extends LvmmBaseActivity {

    /**
     * Created lazily by showProxyDialog and kept for the activity's lifetime, so text typed
     * earlier is still present when the dialog reopens.
     */
    private EditText mProxyEditText;
    /**
     * Built once with mProxyEditText as its view. Later calls only show it again.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This only inflates the layout. No click listeners are attached here, and onClick is
        // public so it can be invoked from outside this class.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debug);

    }


    /**
     * Both null checks make the dialog lazy and reusable. The positive button routes to saveProxy
     * and the negative button has no listener, so it only closes the dialog.
     */
    private void showProxyDialog() {
        if (mProxyEditText == null) {
            mProxyEditText = new EditText(this);
        }
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this)
                    .setView(mProxyEditText)
                    .setPositiveButton("确定", (dialog, which) -> saveProxy(dialog, which))
                    .setNegativeButton("取消", null)
                    .create();
        }
        alertDialog.show();
    }

    @SensorsDataInstrumented
    private void saveProxy(DialogInterface dialog, int which) {
        // The input is trimmed first, so a value of only spaces counts as empty and is not stored.
        String proxy = mProxyEditText.getText().toString().trim();
        // On empty input a toast is shown and nothing is written. The dialog still closes because
        // the positive button dismisses it.
        if (TextUtils.isEmpty(proxy)) {
            AppToast.showShort(this, "请输入proxy");
        } else {
            // apply writes the preference asynchronously. Any previously stored proxy is
            // overwritten under the same key.
            SharedPrefsUtil.getPrefs(this).edit().putString("flutter_test_proxy", proxy).apply();
        }
        // The tracking call runs after both branches, so every positive-button press is recorded
        // whether or not anything was saved.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_presale:{
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                EditText presaleOrderId = (EditText) findViewById(R.id.orderId);
                RadioButton p686Button = (RadioButton) findViewById(R.id.id_686);

                // If the order id field is empty, a fixed default id is used. Otherwise the text
                // is passed through without trimming or validation.
                bundle.putString("orderId", TextUtils.isEmpty(presaleOrderId.getText().toString()) ? "1000022632" : presaleOrderId.getText().toString());
                // The radio button selects one of two fixed product and package id pairs. When the
                // 686 button is checked the first pair is used, otherwise the second.
                bundle.putString("productId", p686Button.isChecked() ? "100010686" : "100010685");
                bundle.putString("productPackageId", p686Button.isChecked() ? "1000104139" : "1000104138");
                bundle.putString("saleDate", "2020-05-10");
                bundle.putString("salePrice", "10000");
                bundle.putString("inventory", "100");
                bundle.putString("contactsName", "Test Contact");
                bundle.putString("contactsPhone", "13000000000");

                // The extras are nested under the key "bundle" rather than merged into the intent.
                // The target therefore reads them from that inner Bundle.
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(this, "route/HotelPackageBookActivity", intent);
                break;
            }
            case R.id.btn_set_flutter_proxy:
                showProxyDialog();
                break;
            case R.id.btn_grouptour:{
                Intent intent = new Intent();
                SchemaRouter.openSchemaWithIntent(this, "route/HolidayGroupTourActivity", intent);
                break;
            }
            case R.id.btn_superfree:{
                Intent intent = new Intent();
                SchemaRouter.openSchemaWithIntent(this, "route/HolidaySuperFreeActivity", intent);
                break;
            }
            case R.id.btn_new_nearby_channel:{
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // These extras are merged with putExtras, so templateId is a top-level intent
                // extra, unlike the cases that nest a "bundle".
                bundle.putString("templateId","2");
                intent.putExtras(bundle);
                SchemaRouter.openSchemaWithIntent(this, "lego/LegoNearbyActivity", intent);
                break;
            }
            case R.id.btn_new_ship_channel:{
                Intent intent = new Intent();
                intent.putExtra("isNewShip",true);
                SchemaRouter.openSchemaWithIntent(this, "ship/YouLunActivity", intent);
                break;
            }
            case R.id.btn_new_ticket_channel:{
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // This case opens the same lego screen as the nearby case and differs only in
                // templateId ("23" instead of "2").
                bundle.putString("templateId","23");
                intent.putExtras(bundle);
                SchemaRouter.openSchemaWithIntent(this, "lego/LegoNearbyActivity", intent);
                break;
            }
            case R.id.btn_react_native:{
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The module name picks what the React Native screen loads. allowUnLogin is set
                // only in this case, not for the message-center case below.
                bundle.putString("lvmmmodule","LvmmRNHotel");
                bundle.putBoolean("allowUnLogin",true);
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(this, "reactnative/RnActivity",intent);
                break;
            }
            case R.id.btn_react_native_mc:{
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("lvmmmodule","messageCenter");
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(this, "reactnative/RnActivity",intent);
                break;
            }
            case R.id.btn_to_ship: {
                // The input is trimmed, and navigation happens only for a non-empty, digits-only
                // value. For example, "123" is appended to the cruise URL prefix, while "12a" or
                // an empty field does nothing.
                String mShipView = ((EditText) this.findViewById(R.id.et_to_ship)).getText().toString().trim();
                if (!TextUtils.isEmpty(mShipView) && TextUtils.isDigitsOnly(mShipView)) {
                    Intent intent = new Intent();
                    intent.putExtra("url", "http://m.travel.example/youlun/cruise-" + mShipView);
                    intent.putExtra("isShowActionBar", false);
                    SchemaRouter.openSchemaWithIntent(this, "hybrid/WebViewActivity", intent);
                }
                break;
            }
            case R.id.btn_go_tuijian: {
                SchemaRouter.openSchema(this, "main/LvmmTjActivity");
                break;
            }
            case R.id.btn_switch_miniprogram_type_test: {
                // Each of these three cases only assigns the static SharedIntConstants.sharedValue
                // and shows a toast. Nothing is written to preferences here.
                SharedIntConstants.sharedValue = EnumMiniProgramType.MINIPROGRAM_TYPE_TEST.getTypeCode();
                Toast.makeText(this, "小程序切换至测试版", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.btn_switch_miniprogram_type_release: {
                SharedIntConstants.sharedValue = EnumMiniProgramType.MINIPTOGRAM_TYPE_RELEASE.getTypeCode();
                Toast.makeText(this, "小程序切换至正式版", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.btn_switch_miniprogram_type_preview: {
                SharedIntConstants.sharedValue = EnumMiniProgramType.MINIPROGRAM_TYPE_PREVIEW.getTypeCode();
                Toast.makeText(this, "小程序切换至体验版", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.btn_to_pay: {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                // The from and orderMainId keys are present but empty. Only orderId and queryType
                // carry values.
                bundle.putString("from", "");
                bundle.putString("orderId", "19100991174");
                bundle.putString("orderMainId", "");
                bundle.putString("queryType", "CATEGORY_TICKET");

                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(this, "orderpay/BookOrderPayVSTActivity", intent);
                break;
            }
            case R.id.btn_to_face: {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                bundle.putString("faceBarTitle", "支付验证");

                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(this, "orderpay/FaceLoadingActivity", intent);
                break;
            }
            // This case and the next have no braces, so their locals share the switch scope. That
            // is why they use distinct names such as intentPd and intentSd.
            case R.id.btn_package_detail:
                Intent intentPd = new Intent();
                Bundle bundlePd = new Bundle();
                String hpId = ((EditText) findViewById(R.id.ns_hp_id)).getText().toString().trim();
                // A non-empty, digits-only id is used as typed. Anything else falls back to a
                // fixed default productId.
                if (!TextUtils.isEmpty(hpId) && TextUtils.isDigitsOnly(hpId)) {
                    bundlePd.putString("productId", hpId);
                } else {
                    bundlePd.putString("productId", "100010314");
                }
                intentPd.putExtra("bundle", bundlePd);
                String packageUrl = "route/HolidayNsDetailActivity";
                SchemaRouter.openSchemaWithIntent(this, packageUrl, intentPd);
                break;
            case R.id.btn_scene_detail:
                Intent intentSd = new Intent();
                Bundle bundleSd = new Bundle();
                String hsId = ((EditText) findViewById(R.id.ns_hs_id)).getText().toString().trim();
                if (!TextUtils.isEmpty(hsId) && TextUtils.isDigitsOnly(hsId)) {
                    bundleSd.putString("productId", hsId);
                } else {
                    bundleSd.putString("productId", "100010306");
                }
                intentSd.putExtra("bundle", bundleSd);
                // The scene detail opens the same route as the package detail, and only the id
                // source and default differ.
                String url = "route/HolidayNsDetailActivity";
                SchemaRouter.openSchemaWithIntent(this, url, intentSd);
                break;
            case R.id.btn_get_history:
                showHistory();
                break;
            default:
                break;
        }
        // Placed after the switch so every click, including unmatched ids from the default branch,
        // is tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showHistory() {
        // Each history entry is only logged through AppLogger using its toString, and nothing is
        // shown on screen.
        List<HistoryBean> history = HistoryManager.getHistory();
        for (HistoryBean bean : history) {
            AppLogger.logInfo(bean.toString());
        }
    }


}
