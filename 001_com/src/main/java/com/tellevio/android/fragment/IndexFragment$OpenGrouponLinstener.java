package com.tellevio.android.fragment;

import android.content.Intent;
import android.view.View;

import com.tellevio.android.activity.GrouponActivity;

/**
 * 首页监听
 */
public class IndexFragment$OpenGrouponLinstener implements View.OnClickListener{

        IndexFragment fragment;
        /**
         * Opens GrouponActivity. The fragment field must be assigned before any click.
         */
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), GrouponActivity.class);
            fragment.startActivity(intent);
        }
}
