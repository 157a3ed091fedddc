/*
 * Shows the question classification page for one question library. onCreate needs a non-empty
 * question_lib_id extra, copies it into the fragment's arguments and places the fragment in the
 * container; otherwise it finishes at once. The back key is routed to onBackPressed, which lets
 * BackPressHelper consume it before the default behaviour runs.
 */
package com.alsaria.mine.customer_service.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.ui.BackPressHelper;
import com.alsaria.mine.customer_service.ui.fragment.QuestionClassifyFragment;

public class QuestionClassifyActivity extends LvmmBaseActivity {

    /**
     * This fragment is created with the activity, so its arguments start out null. Because
     * replace() is called on every onCreate, this instance also displaces a fragment restored
     * after recreation.
     */
    QuestionClassifyFragment fragment = new QuestionClassifyFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        // 获取 intent 数据
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        
        String questionLibId = intent.getStringExtra("question_lib_id");
        if (TextUtils.isEmpty(questionLibId)) {
            finish();
            return;
        }
        
        // 设置到 Fragment 的 Arguments
        Bundle bundle = new Bundle();
        bundle.putString("question_lib_id", questionLibId);
        // On a fresh fragment the whole bundle is set; if arguments already exist, only the id key
        // is overwritten and the other keys are kept.
        if (fragment.getArguments() == null) {
            fragment.setArguments(bundle);
        } else {
            fragment.getArguments().putString("question_lib_id", questionLibId);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 返回键未被处理时才执行默认返回
        if (!BackPressHelper.handleBack(this)) {
            super.onBackPressed();
        }
    }

}
