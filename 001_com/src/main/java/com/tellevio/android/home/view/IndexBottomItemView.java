/*
 * Vertical list view for the home page bottom section: one inflated row per CrumbInfoModel.Info
 * entry. Each row shows a tip label, a sale word, a title, a price, content text and a wide image.
 * Every image shares one LayoutParams sized from the screen width. Rows are appended as direct
 * children, and each row gets a click listener holding this view and its entry. The list
 * constructor builds the rows immediately. The attribute constructor leaves binding to a later
 * bindItems call.
 */
package com.tellevio.android.home.view;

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
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.imageloader.ImageLoader;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.ui.textview.LabelView;
import com.alsaria.imageloader.ImageLoader2;

import java.util.List;

/**
 * 首页底部item
 */
public class IndexBottomItemView extends LinearLayout {
    String sourceTag;
    /**
     * Must be an Activity, because initLayoutParams casts it to read the screen width.
     */
    Context context;
    /**
     * Computed once and shared by every row image, so all images get the same width and height.
     */
    private RelativeLayout.LayoutParams itemLayoutParams;

    /**
     * Does no setup; bindItems still works afterwards because it computes the layout params
     * itself.
     */
    public IndexBottomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public IndexBottomItemView(Context context, List<CrumbInfoModel.Info> topActivityInfoList) {
        super(context);
        this.context = context;
        initView();
        bindItems(topActivityInfoList);
    }

    private void initLayoutParams(){
        if(itemLayoutParams==null){
            int screenW = DisplayUtils.getScreenWidth((Activity) context);
            // Height is width divided by 2.37, rounded by adding 0.5 before truncation. Example: a
            // width of 1080 gives 455.69 + 0.5 = 456.19, so the height is 456.
            double h = screenW/2.37 + 0.5;
            int screenH = (int)h;
            itemLayoutParams = new RelativeLayout.LayoutParams(screenW, screenH);
        }
    }
    public void initView() {
        initLayoutParams();
        this.setBackgroundColor(getResources().getColor(R.color.color_00000000));
        this.setOrientation(VERTICAL);
    }
    /**
     * Rows are appended without removing existing children, so a second call adds duplicate rows.
     * A null list throws on size().
     */
    public void bindItems(List<CrumbInfoModel.Info> topActivityInfoList){
        initLayoutParams();
        this.setOrientation(VERTICAL);
        for(int i=0; i<topActivityInfoList.size();i++){
           LayoutInflater inflater = LayoutInflater.from(context);
           final CrumbInfoModel.Info model =  topActivityInfoList.get(i);
           inflater.inflate(R.layout.home_ticket_bottom_item_bak, this);
           // Inflating with this as root attaches the new row, so the last child is the row just
           // created.
           final View item = this.getChildAt(getChildCount() - 1);
           //如果为true，标签同时显示类型和出发城市
           boolean isTipShow = false;
           TextView productTypeView = (TextView)item.findViewById(R.id.tip);
           //如果productTypeStr、cityName都不为空，则显示
           if(!TextUtils.isEmpty(model.getProductTypeStr()) && !TextUtils.isEmpty(model.getCityName())){
               isTipShow = true;
           }
           // The label depends on the product type. With type "A" and city "B" it reads "A|B出发".
           // With only a type, it reads "A". With no type, it is hidden even when a city is
           // present.
           if(!TextUtils.isEmpty(model.getProductTypeStr())){
               String tip = "";
               if(isTipShow)
                   tip = String.format("%s|%s出发", model.getProductTypeStr(), model.getCityName());
               else if(!TextUtils.isEmpty(model.getProductTypeStr()))
                   tip = model.getProductTypeStr();
               else
                   tip = String.format("%s出发",model.getCityName());
               productTypeView.setText(tip);
               productTypeView.setVisibility(View.VISIBLE);
           }else {
               productTypeView.setVisibility(View.GONE);
           }
           TextView backWord1View = (TextView)item.findViewById(R.id.sale);
           if(!TextUtils.isEmpty(model.getBack_word1())){
               backWord1View.setText(model.getBack_word1());
               backWord1View.setVisibility(View.VISIBLE);
           }else {
               backWord1View.setVisibility(View.GONE);
           }
           //标题
           TextView nameTv = (TextView)item.findViewById(R.id.tv_name);
           nameTv.setText(model.getTitle());
           LabelView priceTv = (LabelView)item.findViewById(R.id.price);
           if (!TextUtils.isEmpty(model.getPrice())) {
               priceTv.setText(model.getPrice());
               priceTv.setVisibility(View.VISIBLE);
           } else {
               priceTv.setVisibility(View.GONE);
           }
           TextView contentTv = (TextView)item.findViewById(R.id.tv_content);
           //如果content为空，则隐藏内容
           if(TextUtils.isEmpty(model.getContent())){
               contentTv.setVisibility(GONE);
           }
           // Without content the title may use two lines; otherwise one line is left for the
           // content.
           nameTv.setMaxLines(TextUtils.isEmpty(model.getContent())? 2:1);
           contentTv.setText(model.getContent());
           ImageView leftImage = (ImageView) item.findViewById(R.id.img);
           leftImage.setLayoutParams(itemLayoutParams);
           ImageLoader2.loadImage(model.getLarge_image(), leftImage, null, Integer.valueOf(R.drawable.hot_loading));
           // The tag is the child count after this row is added. For a view that starts empty, the
           // first row gets 1, the second 2.
           item.setTag(this.getChildCount());
           item.setOnClickListener(new IndexBottomItemClickListener(this,model));
        }
    }

    /**
     * Stored only; the row click listeners receive this view, not the tag directly.
     */
    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }
}
