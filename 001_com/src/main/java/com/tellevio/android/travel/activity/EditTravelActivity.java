/*
 * Hosts the travel note editor fragment, hands it the intent's bundle, key events and activity
 * results, and reports Weibo share results with a toast.
 */
package com.tellevio.android.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.travel.fragment.EditTravelFragment;
import com.alsaria.account.SsoActivity;
import com.alsaria.util.ToastUtil;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;

/**
 * 游记编辑及发表
 *
 */
public class EditTravelActivity extends SsoActivity implements IWeiboHandler.Response {

    private EditTravelFragment fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        fragment = new EditTravelFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The fragment gets its arguments before setupFragment receives it together with the
        // layout.
        fragment.setArguments(bundle);

        super.setupFragment(savedInstanceState, fragment, R.layout.activity_edit_travel_layout);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling goes to the fragment only while EditTravelFragment's shared instance
        // exists, and its return value decides whether the key was consumed.
        if (EditTravelFragment.getInstance() == null) {
            return super.onKeyDown(keyCode, event);
        }

        return fragment.onKeyDown(keyCode, event);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment sees the result before the default handling runs.
        fragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onResponse(BaseResponse baseResp) {
        // Success, cancel and failure each show a toast, with the failure toast appending the
        // SDK's error message; other codes are ignored.
        switch (baseResp.errCode) {
        case WBConstants.ErrorCode.ERR_OK:
            ToastUtil.showToast(EditTravelActivity.this, R.drawable.face_success, "成功分享到新浪微博", Toast.LENGTH_LONG);
            break;
        case WBConstants.ErrorCode.ERR_CANCEL:
            ToastUtil.showToast(EditTravelActivity.this, R.drawable.face_fail, "用户取消！！", Toast.LENGTH_LONG);
            break;
        case WBConstants.ErrorCode.ERR_FAIL:
            ToastUtil.showToast(EditTravelActivity.this, R.drawable.face_fail, baseResp.errMsg + ":失败！！", Toast.LENGTH_LONG);
            break;

        default:
            break;
        }
    }
}
