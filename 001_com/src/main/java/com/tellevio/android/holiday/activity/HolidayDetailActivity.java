/*
 * Opens a holiday product detail screen from the intent's "bundle" extra. It reads a required
 * product id and an optional destination id, records the product as viewed, and sends a detail
 * request whose reply goes to DetailRequestCallback. The activity closes when the loading dialog
 * is cancelled, when a started activity returns RESULT_OK, or when back is tapped on the error
 * view. showErrorView replaces the content with a no-data screen.
 */
package com.tellevio.android.holiday.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.constant.BundleKeys;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.ProductViewRecorder;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class HolidayDetailActivity extends LvmmBaseActivity {

	public static int DETAIL_REQUEST_CODE = 4099;

	public static int ALT_REQUEST_CODE = 4100;

	/**
	 * 产品ID
	 */
	String productId;

	private String productDestId;

	boolean fromShare;

	/**
	 * This field is static, so every instance shares it; onCreate resets it to empty each time an
	 * instance is created.
	 */
	public static String statusText = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statusText = "";

		// This must run before requestDetail, which reads the productId and productDestId fields
		// that parseIntent fills.
		parseIntent();

		requestDetail();

		// Cancelling the loading dialog that requestDetail shows also closes the activity.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
	}

	private void parseIntent() {
		Bundle params = getIntent().getBundleExtra("bundle");
		// A missing bundle or an empty productId closes the activity. Only a non-empty id is
		// passed to ProductViewRecorder.
		if (params == null) {
			finish();
		} else {
			productId = params.getString("productId");
			productDestId = params.getString("productDestId");
			fromShare = params.getBoolean(BundleKeys.FROM_SHARE, false);
			if (StringUtils.isEmpty(productId)) {
				finish();
			} else {
				ProductViewRecorder.record(this, productId);
			}
		}
	}

	private void requestDetail() {
		showLoadingDialog(true);
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		// productDestId is sent only when it is non-empty, so the request carries either one or
		// two parameters.
		if (!StringUtils.isEmpty(productDestId)) {
			params.put("productDestId", productDestId);
		}
		RequestManager.request(this, ApiPaths.RequestType.HOLIDAY_DETAIL_PRO, params, new DetailRequestCallback(this, false));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the following parseIntent read the new bundle instead of the one the
		// activity was first started with.
		setIntent(intent);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);

		parseIntent();

		requestDetail();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log("HolidayDetailActivity, onActivityResult");
		// Any child activity that returns RESULT_OK closes this one as well, whatever its request
		// code.
		if(Activity.RESULT_OK==resultCode){
			finish();
		}
	}
	final void showErrorView(String errtxt) {
		// The theme is switched before the no-data layout is inflated, so the layout is built with
		// CustomActivityTheme.
		setTheme(R.style.CustomActivityTheme);
		setContentView(R.layout.holiday_transform_no_data);

		ImageView img = (ImageView) findViewById(R.id.img_finish);
		TextView tv = (TextView) findViewById(R.id.tv_context);
		((ImageView)findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

		DisplayUtils.setBackground(img, getResources().getDrawable(R.drawable.loading_nodata));
		// When errtxt is empty, a fixed default message is shown.
		tv.setText(StringUtils.isEmpty(errtxt)?"亲,信息未加载成功":errtxt);
	}




}
