/*
 * Hosts a ChatFragment in the container layout and passes the launching intent's question and
 * title extras to it as fragment arguments. Back presses go through ChatBackHandler before the
 * default behaviour runs.
 */
package com.alsaria.mine.customer_service.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.ui.ChatBackHandler;
import com.alsaria.mine.customer_service.ui.fragment.ChatFragment;

/**
 * 问题解答 聊天页面
 */
@Deprecated
public class ChatActivity extends LvmmBaseActivity {


    private ChatFragment chatFragment = new ChatFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Arguments are set only when an intent exists; a missing extra is stored as a null string
        // in the bundle.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = new Bundle();
            bundle.putString("question",intent.getStringExtra("question"));
            bundle.putString("title",intent.getStringExtra("title"));
            chatFragment.setArguments(bundle);
        }
        fragmentTransaction.replace(R.id.fragment_container, chatFragment);
        fragmentTransaction.commit();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here, and the method returns false after onBackPressed has
        // already run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When ChatBackHandler returns true, the activity's default back handling is skipped.
        if (ChatBackHandler.handleBack(this)) {
            return;
        }
        super.onBackPressed();

    }
}
