/*
 * Appends recommended channel rows to a caller-supplied container for the order success page. Each
 * row shows an optional image, a title and a code, and hides its divider when it is the last of
 * itemCount rows. Each row also carries its index as a tag, so one shared click listener can tell
 * the rows apart.
 */
package com.tellevio.android.orderpay.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellevio.android.R;
import com.tellevio.android.orderpay.model.OrderPaySuccessModel;

/**
 * 订单成功页-推荐渠道view
 * 
 */
public class OrderSuccessRecommendView extends LinearLayout{

    /**
     * 渠道数量
     */
    private int itemCount = 0;

    private Context context;

    private LinearLayout container;

    public OrderSuccessRecommendView(Context context) {
        super(context);
    }
    
    /**
     * Only this constructor sets context and container, and addRecommendItem needs both.
     */
    public OrderSuccessRecommendView(Context context, int itemCount, LinearLayout container){
        super(context);
        this.context = context;
        this.itemCount = itemCount;
        this.container = container;
    }

    public void addRecommendItem(LayoutInflater inflater, int index, OnClickListener onClickListener, OrderPaySuccessModel.RecommendChannel channel) {
        View layoutView = inflater.inflate(R.layout.ordersuccess_recommend_layout, null);
        ImageView imageIV = (ImageView)layoutView.findViewById(R.id.recommend_image);
        TextView txtTV1 = (TextView)layoutView.findViewById(R.id.recommend_name_tv1);
        TextView txtTV2 = (TextView)layoutView.findViewById(R.id.recommend_name_tv2);
        View lineV = layoutView.findViewById(R.id.recommend_line);

        // For itemCount 2, index 1 hides the divider and index 0 keeps it.
        if (index >= itemCount - 1) {
            lineV.setVisibility(View.GONE);
        } else {
            lineV.setVisibility(View.VISIBLE);
        }
        
        // An empty image URL hides the image view; otherwise Glide loads the image using the
        // stored context.
        if(!TextUtils.isEmpty(channel.image)){
            imageIV.setVisibility(View.VISIBLE);
            Glide.with(context).load(channel.image).into(imageIV);
        }else{
            imageIV.setVisibility(View.GONE);
        }
        
        txtTV1.setText(channel.title);
        txtTV2.setText(channel.code);
        // The tag is a boxed Integer, so a listener can read it back with getTag to find which row
        // was tapped.
        layoutView.setTag(index);

        if (onClickListener != null) {
            layoutView.setOnClickListener(onClickListener);
        }
        container.addView(layoutView);
    }
    
}
