package com.tellevio.android.fragment;

import android.content.Intent;
import android.view.View;

import com.tellevio.android.activity.FreedomWalkerActivity;

/**
 * DIY定制监听事件
 */
public class IndexFragment$OpenDIYListener implements View.OnClickListener{

        IndexFragment fragment;
        /**
         * Opens FreedomWalkerActivity. The fragment field must be assigned before any click.
         */
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), FreedomWalkerActivity.class);
            fragment.startActivity(intent);
        }
}
