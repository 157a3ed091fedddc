/*
 * Adds recommended-channel rows to a LinearLayout supplied by the caller, one row per
 * addRecommendItem call. Each row shows an image loaded with Glide when one is given, plus a title
 * and a code. Each row is tagged with its index so one shared click listener can tell rows apart.
 * totalCount, set at construction, decides which rows hide their divider.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alsaria.android.pay.pbc.bean.OrderPaySuccessModel;
import com.alsaria.orderpay.R;

/*
* 推荐渠道 view + data
* */
public class OrderSuccessRecommendView extends LinearLayout {

    private Context context;
    private int totalCount = 0;
    private LinearLayout container;

    /**
     * Sets no container. addRecommendItem needs the three-argument constructor.
     */
    public OrderSuccessRecommendView(Context context) {
        super(context);
    }

    public OrderSuccessRecommendView(Context context, int totalCount, LinearLayout container) {
        super(context);
        this.context = context;
        this.totalCount = totalCount;
        this.container = container;
    }

    public void addRecommendItem(int i, OnClickListener listener,
                                 OrderPaySuccessModel.RecommendChannel recommendChannel) {

        View view = LayoutInflater.from(context).inflate(R.layout.ordersuccess_recommend_layout, null);
        ImageView image = (ImageView) view.findViewById(R.id.recommend_image);
        TextView tv1 = (TextView) view.findViewById(R.id.recommend_name_tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.recommend_name_tv2);
        View recommendLine = view.findViewById(R.id.recommend_line);

        // Any index at or past totalCount - 1 hides its divider. With 3 rows, only i = 2 shows no
        // line.
        if (i >= totalCount -1){
            recommendLine.setVisibility(View.GONE);
        }else{
            recommendLine.setVisibility(View.VISIBLE);
        }


        // An empty image address hides the image view instead of leaving a blank slot.
        if (!TextUtils.isEmpty(recommendChannel.image)){
            image.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(recommendChannel.image)
                    .into(image);
        }else{
            image.setVisibility(View.GONE);
        }

        tv1.setText(recommendChannel.title);
        tv2.setText(recommendChannel.code);
        // A shared listener can read the row index back through getTag.
        view.setTag(i);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        container.addView(view);
    }
}
