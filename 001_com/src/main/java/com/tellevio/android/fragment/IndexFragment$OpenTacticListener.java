package com.tellevio.android.fragment;

import android.content.Intent;
import android.view.View;

import com.tellevio.android.Utils.M;
import com.tellevio.android.activity.RaidersActivity;

/**
 * 抢地攻略
 */
public class IndexFragment$OpenTacticListener implements View.OnClickListener{
		final IndexFragment fragment;
        public IndexFragment$OpenTacticListener(IndexFragment fragment) {
			this.fragment = fragment;
		}
		@Override
        public void onClick(View v)
        {
            // "H005" is also the tag ItemClickListener logs for list position 0.
            M.e(fragment.getActivity(), "H005");
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), RaidersActivity.class);
            fragment.startActivity(intent);
        }
}
