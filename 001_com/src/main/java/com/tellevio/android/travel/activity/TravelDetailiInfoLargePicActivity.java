/*
 * Shows enlarged pictures full-screen through a TravelDetailiInfoLargePicFragment and records like
 * and comment changes in public maps keyed by position. Pressing back after any count or comment
 * change packs those maps into SeralizableMap extras and sets result 200, which
 * TravelDetailInfoActivity reads for request 100. When a child screen returns result 400 for
 * request 300, onActivityResult records the new comment count and updates the matching item page,
 * plus the photo-wall entry or travel node that the item came from.
 */
package com.tellevio.android.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.bean.Day;
import com.tellevio.android.travel.bean.DetailiInfoLargePicInter;
import com.tellevio.android.travel.bean.SeralizableMap;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.fragment.TravelDetailiInfoLargePicFragment;
import com.tellevio.android.travel.fragment.TravelDetailiInfoLargePicItemFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片放大
 */
public class TravelDetailiInfoLargePicActivity extends BaseTravelActivty implements DetailiInfoLargePicInter
{   
    private TravelDetailiInfoLargePicFragment fragment;
    /** 记录修改点赞数的position */
    public HashMap<Integer,String> changeCountMap = new HashMap<Integer,String>();
    /** 记录修改点赞状态的position */
    public HashMap<Integer,String> changeStatusMap = new HashMap<Integer, String>();
    /**
     * Sent back under "changeImgPathMap" only when changeCountMap is also non-empty.
     */
    public HashMap<Integer,String> changeImgPathMap = new HashMap<Integer, String>();
    /** 用于标识"行程描述"页是否加载过数据 */
    public boolean travelDetailsLoaded = false;
    /** 旅游轨迹数据 */
    public ArrayList<TravelList> travelList = new ArrayList<TravelList>();
    /** 行程天数列表数据 */
    public ArrayList<Day> dayList = new ArrayList<Day>();
    /** 发表的评论 */
    public HashMap<Integer,String> commentMap = new HashMap<Integer, String>();
    /** 新手记节点--点击后进入此界面的评论数*/
    public HashMap<String,String> travelNodeCommentMap= new HashMap<String,String>();

    public TravelDetailiInfoLargePicActivity()
    {
        super();
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The full-screen flags are set before super.onCreate and setContentView, so the layout
        // goes into a window without the status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microtravel_detail_largepic_activity);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The fragment is built with this activity, and its arguments are the Bundle from the
        // Intent extra "bundle".
        fragment =  new TravelDetailiInfoLargePicFragment(this);
        fragment.setArguments(bundle);
        getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.body, fragment)
        .commit();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A result is built only when a like count changed or a comment was added. Travel-node
        // comment changes alone do not trigger it, and the status and image-path maps travel only
        // with count changes.
        if ( keyCode == KeyEvent.KEYCODE_BACK 
        		&& (this.changeCountMap.size() > 0 || this.commentMap.size() > 0))
        {
        	/** 回传修改的点赞数和点赞状态 */
            Intent intent = new Intent();
            Bundle outBundle = new Bundle();
            if(this.changeCountMap.size() > 0){
            	SeralizableMap smCount = new SeralizableMap();
            	smCount.setMap(this.changeCountMap );
            	SeralizableMap smStatus = new SeralizableMap();
            	// The status map is sent whenever counts are, even if it is empty, because
            	// TravelDetailInfoActivity applies the count and status maps only as a pair.
            	smStatus.setMap(this.changeStatusMap );
            	
            	outBundle.putSerializable("changeCountMap" ,smCount);
            	outBundle.putSerializable("changeStatusMap" ,smStatus);
            	if(changeImgPathMap.size()>0){
            		SeralizableMap smc = new SeralizableMap();
            		smc.setMap(this.changeImgPathMap);
            		outBundle.putSerializable("changeImgPathMap" ,smc);
            	}
            }
            if(this.commentMap.size() > 0){
            	SeralizableMap smCommnet = new SeralizableMap();
            	smCommnet.setMap(this.commentMap);
            	outBundle.putSerializable("changeCommentMap" ,smCommnet);
            }
            if(travelNodeCommentMap.size()>0){
                SeralizableMap map = new SeralizableMap();
                // This map has String keys, so it is stored through setMapString instead of
                // setMap.
                map.setMapString(travelNodeCommentMap );
                outBundle.putSerializable("changeTravelNodeCommentMap" ,map);
            }

            intent.putExtras(outBundle);
            // setResult runs before the superclass handles the key, so the result is in place if
            // back then finishes the activity.
            setResult(200, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public TravelDetailiInfoLargePicActivity getActivityObj()
    {
        return this;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
    	super.onActivityResult(requestCode, resultCode, intent);
    	// Example: a child returns changeCommentCount "5" with position "2". commentMap gets 2
    	// mapped to "5", the item page at adapter position 2 shows 5, and if its stored count
    	// differed, photo-wall entry 2 or the node for its nodeKey is also set to "5".
    	if(requestCode == 300 && resultCode == 400 && null != intent){
    		Bundle bundle = intent.getExtras();
    		if(bundle != null) {
    			
    			String changeCommentCount = bundle.getString("changeCommentCount");
    			String position = bundle.getString("position");
    	    	if(!TextUtils.isEmpty(changeCommentCount)){
    	    		if(!TextUtils.isEmpty(position)){
    	    			// This entry is what the back-key handler later returns as
    	    			// changeCommentMap.
    	    			commentMap.put(Integer.parseInt(position), changeCommentCount);
    	    		}
    	    		//讨论已经发布，更改该条讨论的评论数 
    	    		TravelDetailiInfoLargePicItemFragment part = (TravelDetailiInfoLargePicItemFragment) fragment.adapter.getItem(Integer.parseInt(position));
    	    		part.updateCommentCount(changeCommentCount);
    	    		// getBoolean returns false when the key is missing, which leaves
    	    		// travelDetailsLoaded as it was; once set to true, it is never cleared here.
    	    		if(Boolean.valueOf(bundle.getBoolean("isLoadTravelDetails"))) {
    	    			this.travelDetailsLoaded = true;
    	    		}
    	    		//评论数有变化时同步更新数据
    	    		if(!changeCommentCount.equals(part.itemData.commentCount)) {
    	    			// Stored data changes only when the count really differs. fromType picks
    	    			// the source: "photowall" updates photoWallList at the same position, and
    	    			// "travelDetails" updates the node under nodeKey when that key is
    	    			// non-empty. Any other type updates only the item.
    	    			part.itemData.commentCount = changeCommentCount;
    	    		
	    	    		if("photowall".equals(part.fromType)) {
	    	    			fragment.photoWallList.get(Integer.parseInt(position)).commentCount = changeCommentCount; //更改图片墙的评论数
	    	    		}else if("travelDetails".equals(part.fromType)) {
	    	    			if(!TextUtils.isEmpty(part.nodeKey)) {
	    	    				fragment.travelNodeMap.get(part.nodeKey).commentCount = changeCommentCount; //更改旅游轨迹的评论数
	    	    			}
	    	    		}
    	    		}
    	    	}
    		}
    	}
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
        System.gc();
        System.runFinalization();
    }

}
