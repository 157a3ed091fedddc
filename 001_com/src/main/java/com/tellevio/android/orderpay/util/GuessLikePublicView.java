/*
 * Splits a recommendation list into at most two pages of four and shows them in an auto-scrolling
 * pager. buildViews runs from the list constructor. It starts scrolling and adds the layout only
 * when at least one page has items, and pause stops that scrolling.
 */
package com.tellevio.android.orderpay.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.groupon.view.TopViewpager;
import com.tellevio.android.view.guesslike.GuessLikeViewPagerAdapter;
import com.alsaria.base.bean.OrderPaySuccessGuessLikeModel.GuessLikeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢公共view
 * 
 */
public class GuessLikePublicView extends LinearLayout{

    private Context context;

    private TopViewpager viewPager;

    private List<GuessLikeData> guessLikeItems;

    private boolean compact = false;
    
    public GuessLikePublicView(Context context){
        super(context);
    }

    /**
     * The list must not be null, since buildViews reads its size right away. cmt is passed on to
     * the pager adapter.
     */
    public GuessLikePublicView(Context c, List<GuessLikeData> list, boolean cmt){
        // The view itself falls back to the application context when c is null, and the context
        // field keeps the context the view was built with.
        super((c != null) ? c : LvmmApplication.getInstance());
        this.context = getContext();
        this.guessLikeItems = list;
        this.compact = cmt;
        buildViews();
    }

    private void buildViews() {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.guesslike_publiclayout, null);
        viewPager = (TopViewpager) layoutView.findViewById(R.id.guesslike_publicvp);

        int size = guessLikeItems.size();

        List<GuessLikeData> list1 = new ArrayList<GuessLikeData>();
        List<GuessLikeData> list2 = new ArrayList<GuessLikeData>();
        GuessLikeData bean = null;
        for (int i = 0; i < size; i++) {
            bean = guessLikeItems.get(i);

            // The index divided by 4 picks the page: indexes 0-3 go to the first page, 4-7 to the
            // second, and 8 and above fall through and are dropped. Null entries are skipped.
            switch (i / 4) {
            case 0:
                if (bean != null) {
                    list1.add(bean);
                }
                break;

            case 1:
                if (bean != null) {
                    list2.add(bean);
                }
                break;
            }
        }

        List<List> list = new ArrayList<List>();
        if (list1.size() > 0) {
            list.add(list1);
        }
        // The second page needs more than four items. For example, 6 items give pages of 4 and 2,
        // while 5 items whose fifth entry is null give one page.
        if (size > 4) {
            if (list2.size() > 0) {
                list.add(list2);
            }
        }

        // With no non-null items, nothing is added to this view and the pager never starts
        // scrolling.
        if (list.size() > 0) {
            viewPager.setViewPagerAdapter(new GuessLikeViewPagerAdapter(context, list, true, compact));
            viewPager.refresh();
            if (viewPager != null) {
                viewPager.startScroll();
            }
            addView(layoutView);
        }
    }
    
    /**
     * 停止轮播
     */
    public void pause() {
        // Stops the auto-scroll begun in buildViews. The check covers views built with the
        // one-argument constructor, which never assigns viewPager.
        if (viewPager != null) {
            viewPager.stopScroll();
        }
    }

}
