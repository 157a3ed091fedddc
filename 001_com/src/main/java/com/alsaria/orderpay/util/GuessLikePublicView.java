/*
 * Shows a paged carousel of recommended items, built fully in the constructor from the list it is
 * given. initView splits the list into at most two pages of four, skipping null entries, hands
 * those pages to a GuessLikeViewPagerAdapter and starts the TopViewpager. The inflated layout is
 * attached only when at least one page exists. The pager started here keeps running until
 * releasePager is called.
 */
package com.alsaria.orderpay.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.guesslike.GuessLikeViewPagerAdapter;
import com.tellevio.android.groupon.view.TopViewpager;
import com.alsaria.orderpay.R;
import com.alsaria.resource.other.OrderPaySuccessGuessLikeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢
 */
public class GuessLikePublicView extends LinearLayout{
	
	/**
	 * Leaves viewPager null, so releasePager has nothing to release.
	 */
	public GuessLikePublicView(Context context){
		super(context);
		if(ClassVerifier.PREVENT_VERIFY);
	}
	
	private TopViewpager viewPager;
	private Context context;
	private List<OrderPaySuccessGuessLikeModel.GuessLikeData> guessLikeData;
	private boolean showMore = false;
	
	/**
	 * guessLikeData must be non-null because initView calls size() on it right away.
	 */
	public GuessLikePublicView(Context context,List<OrderPaySuccessGuessLikeModel.GuessLikeData> guessLikeData,boolean showMore){
		super(context);
		this.context =context;
		this.guessLikeData =guessLikeData;
		this.showMore =showMore;
		initView();
	}

	//初始化界面
	private void initView() {
		//猜你喜欢
		View guesslike = LayoutInflater.from(context).inflate(R.layout.guesslike_publiclayout, null);
		viewPager =(TopViewpager) guesslike.findViewById(R.id.guesslike_publicvp);
		int size = guessLikeData.size();
		int index ;
		List<OrderPaySuccessGuessLikeModel.GuessLikeData> guess1 = new ArrayList<OrderPaySuccessGuessLikeModel.GuessLikeData>();
		List<OrderPaySuccessGuessLikeModel.GuessLikeData> guess2 = new ArrayList<OrderPaySuccessGuessLikeModel.GuessLikeData>();
		for (int i = 0; i < size; i++) {
			OrderPaySuccessGuessLikeModel.GuessLikeData likeData =guessLikeData.get(i);
			// Integer division groups positions 0-3 into the first page and 4-7 into the second; i
			// = 9 gives 2, which falls to default, so items from position 8 onward are dropped.
			index =i/4;
			switch (index) {
			case 0:
				// Null entries are skipped, so a page can hold fewer than four items.
				if (likeData!=null) {
					guess1.add(likeData);
				}
				break;
			case 1:
				if (likeData!=null) {
					guess2.add(likeData);
				}
				break;
			default:
				break;
			}
		}
		List<List<OrderPaySuccessGuessLikeModel.GuessLikeData>> list = new ArrayList<List<OrderPaySuccessGuessLikeModel.GuessLikeData>>();
		if (guess1.size()>0) {
			list.add(guess1);
		}
		if (size>4) {
			if (guess2.size()>0) {
				list.add(guess2);
			}
		}
		// When every entry is null or the list is empty, the pager is not started and nothing is
		// added to this view.
		if (list.size() > 0) {
			viewPager.setPagerAdapter(
					new GuessLikeViewPagerAdapter(context, list, true, showMore));
			viewPager.init();
			if (viewPager != null) {
				viewPager.start();
			}
			addView(guesslike);
		}
	}
	
	//释放viewpager
	public void releasePager(){
		if (viewPager!=null) {
			viewPager.release();
		}
	}
	
}
