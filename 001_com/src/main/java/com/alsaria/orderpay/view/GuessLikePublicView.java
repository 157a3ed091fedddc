/*
 * Shows guess-you-like items as pages of a TopViewpager. The three-argument constructor stores the
 * data and the autoPlay flag and builds the view immediately. OrderPayUtils splits the list into
 * pages, and a GuessLikeViewPagerAdapter is attached with statistics enabled. Scrolling then
 * starts, and the inflated layout is added only when at least one page exists. stopAutoScroll
 * halts the carousel.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alsaria.android.pay.pbc.bean.OrderPaySuccessGuessLikeModel;
import com.tellevio.android.groupon.view.TopViewpager;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.util.OrderPayUtils;

import java.util.List;

/**
 * [猜你喜欢模块]
 */
public class GuessLikePublicView extends LinearLayout {

    private TopViewpager viewPager;
    private Context context;
    private List<OrderPaySuccessGuessLikeModel.GuessLikeData> guessLikeData;

    private boolean autoPlay = false;

    /**
     * Sets no context or data and inflates nothing, so a view built this way stays empty.
     */
    public GuessLikePublicView(Context context) {
        super(context);
    }

    public GuessLikePublicView(Context context, List<OrderPaySuccessGuessLikeModel.GuessLikeData> data, boolean autoPlay) {
        super(context);
        this.context = context;
        this.guessLikeData = data;
        this.autoPlay = autoPlay;
        initView();
    }

    private void initView() {
        View tipView = LayoutInflater.from(context).inflate(R.layout.guesslike_publiclayout, null);
        viewPager = (TopViewpager) tipView.findViewById(R.id.guesslike_publicvp);
        // guessLikeData must be non-null here, because its size is read before splitting.
        List<List> mianGuessLikeDataList = OrderPayUtils.splitGuessLikeList(guessLikeData.size(), guessLikeData);
        // With no pages, the layout is never added and scrolling never starts, so the view has no
        // content.
        if (mianGuessLikeDataList.size() > 0) {
            // 如果有猜你喜欢数据
            viewPager.setAdapter(new GuessLikeViewPagerAdapter(context, mianGuessLikeDataList, true, autoPlay));
            viewPager.refresh();
            if (viewPager != null) {
                // autoPlay reaches the adapter's fourth parameter. Scrolling is started regardless
                // of that flag.
                viewPager.startScroll();
            }
            addView(tipView);
        }
    }

    /**
     * 停止轮播
     */
    public void stopAutoScroll() {
        if (viewPager != null) {
            viewPager.stopScroll();
        }
    }
}
