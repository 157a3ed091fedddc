/*
 * Shows the answer page for one question library. onCreate needs a non-empty question_lib_id
 * extra, writes it into the fragment's arguments, and replaces the container content with that
 * fragment; otherwise it finishes.
 */
package com.alsaria.mine.customer_service.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.ui.fragment.QuestionDetailFragment;

public class QuestionDetailActivity extends LvmmBaseActivity {

    QuestionDetailFragment fragment = new QuestionDetailFragment();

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
        // A null or empty id finishes the activity before any fragment is attached, so the
        // fragment never starts without an id.
        if (TextUtils.isEmpty(questionLibId)) {
            finish();
            return;
        }
        
        // 设置到 Fragment 的 Arguments
        Bundle bundle = new Bundle();
        bundle.putString("question_lib_id", questionLibId);
        // Only the first set creates the bundle; later calls overwrite just the id.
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

}
