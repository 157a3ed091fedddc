/*
 * Builds a vertical list of product cards from a list of Info records, inflating one item per
 * record. Each card gets a banner image at screen width with a 237:100 ratio, text fields that
 * hide themselves when empty, and a click listener bound to its record. The List constructor runs
 * initView and then setItems.
 */
package com.tellevio.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.bean.CrumbInfoModel.Info;
import com.alsaria.android.ui.textview.LabelView;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.List;

public class IndexBottomItemView extends LinearLayout {

    String title;

    private RelativeLayout.LayoutParams imageLayoutParams;

    Context context;

    public IndexBottomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public IndexBottomItemView(Context context, List<Info> mData){
        super(context);
        this.context = context;
        initView();
        setItems(mData);
    }

    /**
     * 初始化图片布局Params
     */
    private void initImageLayoutParams(){

        // One LayoutParams is built lazily and shared by every card image. The context is cast to
        // Activity to read the screen width. Example: a width of 1080 gives 1080 / 2.37 = 455.7,
        // plus 0.5 for rounding, truncated to 456.
        if(imageLayoutParams == null){
            int maxWidth = DisplayUtils.getScreenWidth((Activity)context);
            //将这个宽高比例设置为237 : 100
            int maxHight = (int) ((maxWidth / 2.37) + 0.5);
            imageLayoutParams = new RelativeLayout.LayoutParams(maxWidth, maxHight);
        }
    }


    public void initView() {
        initImageLayoutParams();
        this.setBackgroundColor(getResources().getColor(R.color.color_00000000));
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Appends cards after any children that already exist and does not remove earlier ones. mData
     * must not be null, because its size is read directly.
     */
    public void setItems(List<Info> mData){
        initImageLayoutParams();
        setOrientation(LinearLayout.VERTICAL);
        for(int i =0;i < mData.size() ; i++){

            LayoutInflater mInflater = LayoutInflater.from(context);

            Info info = mData.get(i);

            // Inflated with this as the root, so the item is attached at once and becomes the last
            // child, which the next line fetches.
            mInflater.inflate(R.layout.home_ticket_bottom_item_bak,this);

            View itemView = getChildAt(getChildCount() -1);

            // 标签TextView
            TextView tip_tv = (TextView)itemView.findViewById(R.id.tip);
            boolean bProductTypeStr = !TextUtils.isEmpty(info.getProductTypeStr());
            boolean bCityStr = !TextUtils.isEmpty(info.getCityName());
            boolean bBothExist = bProductTypeStr && bCityStr;
            // The tag is shown only when a product type is present. With a city as well it reads
            // type|city followed by 出发; otherwise it shows just the type.
            if(!TextUtils.isEmpty(info.getProductTypeStr())){
                String lable = null;
                if(bBothExist){
                   lable = String.format("%s|%s出发", info.getProductTypeStr(),info.getCityName());
                } else if(!TextUtils.isEmpty(info.getProductTypeStr())){

                    lable = info.getProductTypeStr();
                } else {
                    lable = String.format("%s出发", info.getCityName());
                }
                tip_tv.setText(lable);
                tip_tv.setVisibility(View.VISIBLE);
            } else {
                tip_tv.setVisibility(View.GONE);
            }


            // 特点TextView
            TextView sale_tv = (TextView)itemView.findViewById(R.id.sale);
            if(!TextUtils.isEmpty(info.getBack_word1())){
                sale_tv.setText(info.getBack_word1());
                sale_tv.setVisibility(View.VISIBLE);
            } else {
                sale_tv.setVisibility(View.GONE);
            }

            // 标题TextView
            TextView titleView = (TextView)itemView.findViewById(R.id.tv_name);
            titleView.setText(info.getTitle());

            // 价格
            LabelView priceView = (LabelView)itemView.findViewById(R.id.price);
            if(!TextUtils.isEmpty(info.getPrice())){
                priceView.setText(info.getPrice());
                priceView.setVisibility(View.VISIBLE);
            } else {
                priceView.setVisibility(View.GONE);
            }

            // 副标题
            TextView  contentView = (TextView)itemView.findViewById(R.id.tv_content);
            // An empty subtitle hides its view, and the title then gets two lines instead of one.
            if(TextUtils.isEmpty(info.getContent())){
               contentView.setVisibility(View.GONE);
            }
            int maxLines = !TextUtils.isEmpty(info.getContent())?1:2;
            titleView.setMaxLines(maxLines);
            contentView.setText(info.getContent());

            ImageView image_tv = (ImageView)itemView.findViewById(R.id.img);

            // Every image shares the same params instance from initImageLayoutParams.
            image_tv.setLayoutParams(imageLayoutParams);
            ImageLoader2.displayImage(info.getLarge_image(),image_tv,null,R.drawable.hot_loading);

            // The tag is the child count after this inflate, so on a fresh view record i gets tag
            // i + 1.
            itemView.setTag(getChildCount());
            itemView.setOnClickListener(new CrumbItemClickListener(this, info));

        }
    }



    public void setTitle(String title){
        this.title = title;
    }
}
