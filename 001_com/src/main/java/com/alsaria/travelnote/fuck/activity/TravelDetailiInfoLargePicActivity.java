/*
 * Full-screen large-picture viewer that hosts one pager fragment and collects changes made while
 * paging, so the previous screen can be told on back. The public maps, keyed by page position,
 * hold like counts, like states, image ids and comment counts. onKeyDown packs the non-empty ones
 * into a result with code 200. Comment counts also come back from the comment screen through
 * onActivityResult, which updates the page and the fragment's own data before recording the
 * change.
 */
package com.alsaria.travelnote.fuck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.bean.Day;
import com.alsaria.travelnote.fuck.bean.DetailiInfoLargePicInter;
import com.alsaria.travelnote.fuck.bean.SeralizableMap;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.fragment.TravelDetailiInfoLargePicFragment;
import com.alsaria.travelnote.fuck.fragment.TravelDetailiInfoLargePicItemFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 游记大图
 *
 */

public class TravelDetailiInfoLargePicActivity extends BaseTravelActivty implements DetailiInfoLargePicInter
{
	/**
	 * Pager fragment created with this activity; onActivityResult reaches into its pagerAdapter,
	 * travelList and travelListMap.
	 */
	private TravelDetailiInfoLargePicFragment f;
	//保存标签改变的格式是<position,changeCount>
	public HashMap<Integer,String> changeCountMap = new HashMap<Integer,String>();
	//保存标签改变的格式是<position,changeStatus>
	public HashMap<Integer,String> changeStatusMap = new HashMap<Integer,String>();
	//保存标签改变的格式是<position,imgid>
	public HashMap<Integer,String> changeImgPathMap = new HashMap<Integer,String>();
	/**
	 * Set when the comment screen reports isLoadTravelDetails; nothing in this class resets it.
	 */
	public boolean travelDetailsChanged = false;
	// set when the like button is tapped while logged out: the pages fetch the like state again on return
	public boolean register = false;
	public ArrayList<TravelList> travelLists = new ArrayList<TravelList>();
	public ArrayList<Day> days = new ArrayList<Day>();
	//保存改变时的评论数变量
	public HashMap<Integer,String> changeCommentMap = new HashMap<Integer,String>();
	/**
	 * Keyed by string, unlike the other maps, so it is wrapped with setMapString rather than
	 * setMap.
	 */
	public HashMap<String,String> changeTravelNodeCommentMap = new HashMap<String,String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 設置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.microtravel_detail_largepic_activity);
		
		Bundle bundle = getIntent().getBundleExtra("bundle");
		f = new TravelDetailiInfoLargePicFragment(this);
		//把参数设置回fragment
		f.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.body, f).commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
        // A result is set only when like counts or comment counts changed; the travel-node comment
        // map on its own does not trigger it. Either way, the key then goes to the base class,
        // which carries on with normal back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (changeCountMap.size() > 0 || changeCommentMap.size() > 0))
        {
    		Intent intent = new Intent();
    		Bundle bundle = new Bundle();
        	// Like states and image ids are sent only together with like counts, so with an empty
        	// count map neither is sent. Image ids are also added only when their own map is
        	// non-empty.
        	if (changeCountMap.size() > 0)
        	{
        		SeralizableMap myMap = new SeralizableMap(); 
        		myMap.setMap(changeCountMap);
        		SeralizableMap myMap2 = new SeralizableMap(); 
        		myMap2.setMap(changeStatusMap);
        		
        		bundle.putSerializable("changeCountMap", myMap);
        		bundle.putSerializable("changeStatusMap", myMap2);
        		if (changeImgPathMap.size() > 0)
        		{
            		SeralizableMap myMap3 = new SeralizableMap(); 
            		myMap3.setMap(changeImgPathMap);
            		bundle.putSerializable("changeImgPathMap", myMap3);
        		}
        	}
        	if (changeCommentMap.size() > 0)
        	{
        		SeralizableMap myMap = new SeralizableMap(); 
        		myMap.setMap(changeCommentMap);
        		bundle.putSerializable("changeCommentMap", myMap);
        	}
        	if (changeTravelNodeCommentMap.size() > 0)
        	{
        		SeralizableMap myMap = new SeralizableMap(); 
        		myMap.setMapString(changeTravelNodeCommentMap);
        		bundle.putSerializable("changeTravelNodeCommentMap", myMap);
        	}
    		intent.putExtras(bundle);
    		// Result code 200 is the one the destination detail screen checks for, together with
    		// its request code 100.
    		setResult(200, intent);
        }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		//如果在评论界面返回，需要返回新的评论条数
		if ((requestCode == 300) && (resultCode == 400) && (data != null))
		{
			Bundle b = data.getExtras();
			if (b != null)
			{
				String changeCount = b.getString("changeCommentCount");
				String position = b.getString("position");
				if (!TextUtils.isEmpty(changeCount))
				{
					// 大图页面变化，通知前一页变化数值
					if (!TextUtils.isEmpty(position))
					{
						// The position string is parsed as the page index, the same key the other
						// maps use.
						changeCommentMap.put(Integer.parseInt(position), changeCount);
					}

					//对评论页改变的评论数设置回fragment中
					TravelDetailiInfoLargePicItemFragment f2 = (TravelDetailiInfoLargePicItemFragment) f.pagerAdapter.getItem(Integer.parseInt(position));
					f2.updateCommentCount(changeCount);
					
					// getBoolean gives false when the flag is absent, so travelDetailsChanged can
					// only be switched on here, never off.
					Boolean isChange = b.getBoolean("isLoadTravelDetails");
					if (isChange)
					{
						travelDetailsChanged = true;
					}
					// 大图页面变化,保存位置与变化数值在map中
					if (!changeCount.equals(f2.travelList.commentCount))
					{
						f2.travelList.commentCount = changeCount;
						//从照片墙过来,需同步更新数据
						if ("photowall".equals(f2.sourceType))
						{
							f.travelList.get(Integer.parseInt(position)).commentCount = changeCount;
						}
						//游记详情,遍历时更新同一页
						else if ("travelDetails".equals(f2.sourceType) && !TextUtils.isEmpty(f2.pageTitle))
						{
							f.travelListMap.get(f2.pageTitle).commentCount = changeCount;
						}
					}
				}
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Garbage collection is only requested, after the base class has torn down.
		System.gc(); 
		System.runFinalization();
	}

	@Override
	public TravelDetailiInfoLargePicActivity getActivityObj()
	{
		// Satisfies DetailiInfoLargePicInter by handing out this activity itself.
		return TravelDetailiInfoLargePicActivity.this;
	}
}
