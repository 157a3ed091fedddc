/*
 * Appends recommendation rows to a caller-supplied container, one row per call to
 * addRecommendItem. Each row shows an optional image loaded with Glide, a title and a code. The
 * divider is hidden on the row whose index is count-1. Each row is tagged with its index so that
 * one shared click listener can tell the rows apart.
 */
package com.alsaria.orderpay.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alsaria.base.bean.order.OrderPaySuccessModel;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.orderpay.R;

/**
 * 推荐种类型
 */
public class OrderSuccessRecommendView extends LinearLayout {

	public OrderSuccessRecommendView(Context context){
		super(context);
		if(ClassVerifier.PREVENT_VERIFY);
	}

	private Context context;
	private int count = 0;
	private LinearLayout container;

	/**
	 * The count and container given here drive the divider rule and the target of
	 * addRecommendItem.
	 */
	public OrderSuccessRecommendView(Context context, int count, LinearLayout container) {
		super(context);
		this.context = context;
		this.count = count;
		this.container =container;
	}
	
	public void addRecommendItem(int index,View.OnClickListener listener,OrderPaySuccessModel.RecommendChannel recommendChannel){
		View view = LayoutInflater.from(context).inflate(R.layout.ordersuccess_recommend_layout, null);
		ImageView image = (ImageView) view.findViewById(R.id.recommend_image);
		TextView name = (TextView)view.findViewById(R.id.recommend_name_tv1);
		TextView code = (TextView)view.findViewById(R.id.recommend_name_tv2);
		View line = (View)view.findViewById(R.id.recommend_line);

		//设置底部line
		if (index>=count-1) {
			line.setVisibility(View.GONE);
		}else {
			line.setVisibility(View.VISIBLE);
		}

		//设置图片
		if (!TextUtils.isEmpty(recommendChannel.image)) {
			image.setVisibility(View.VISIBLE);
			Glide.with(context).load(recommendChannel.image).into(image);
		}else {
			image.setVisibility(View.GONE);
		}

		name.setText(recommendChannel.title);
		code.setText(recommendChannel.code);
		//设置点击标志
		view.setTag(index);
		if (listener != null) {
			view.setOnClickListener(listener);
		}
		container.addView(view);
	}
	
}
