/*
 * Shows one order's details by putting a MineOrderDetailFragment into frag_container of the
 * generic layout and passing it the orderId extra from the launching intent.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.tellevio.android.R;
import com.tellevio.android.fragment.MineOrderDetailFragment;

public class MineOrderDetailActivity extends BaseFragMentActivity
{

	MineOrderDetailFragment detailFragment = new MineOrderDetailFragment();
	String orderId;
	
    public MineOrderDetailActivity()
    {
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generic);
		
		//设置标题栏
		ActionBar actionbar = getSupportActionBar();
        actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_style));
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setDisplayShowTitleEnabled(false);
        
        FragmentManager fragmentManager = getSupportFragmentManager();
		//打开订单详情页面
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.frag_container, detailFragment);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        
        // s is only checked for null; the extra is read from the intent again when it is stored.
        String s = getIntent().getStringExtra("orderId");
        Bundle bundle = new Bundle();
        // The bundle is attached to the fragment before orderId is put into it. When the intent
        // has no orderId, the fragment still receives this empty bundle.
        detailFragment.setArguments(bundle);
        //如果传递过来orderId参数
        if(s != null)
        {
	        orderId = getIntent().getStringExtra("orderId");
	        bundle.putString("orderId", orderId);
        }
        
        // The commit comes last, after the arguments have been filled in.
        fragmentTransaction.commit();
    }

    /***
     * 无需实现
     * @param throwable
     * @param s
     */
    public void requestFailure(Throwable throwable, String s)
    {
    }
}
