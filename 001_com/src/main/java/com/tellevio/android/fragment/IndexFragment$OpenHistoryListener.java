package com.tellevio.android.fragment;

import android.content.Intent;
import android.view.View;

import com.tellevio.android.activity.MineHistoryActivity;

/**
 * 历史足迹监听事件
 */
public class IndexFragment$OpenHistoryListener implements View.OnClickListener{

        IndexFragment fragment;
        /**
         * Opens MineHistoryActivity. The fragment field must be assigned before any click.
         */
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), MineHistoryActivity.class);
            fragment.startActivity(intent);
        }
}
