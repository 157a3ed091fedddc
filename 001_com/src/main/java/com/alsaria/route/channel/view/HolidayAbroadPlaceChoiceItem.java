/*
 * Compound view that inflates a layout with an image and a title and fills both through
 * setContent.
 */
package com.alsaria.route.channel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;

/**
 * 出境地点选择的单项控件，显示标题和图片
 */
public class HolidayAbroadPlaceChoiceItem extends LinearLayout {


    private TextView titleText;
    private ImageView image;

    public HolidayAbroadPlaceChoiceItem(Context context) {
        super(context);
        initView(context);
    }

    public HolidayAbroadPlaceChoiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Attaches the inflated layout to this view and keeps the image and title views for
     * setContent.
     */
    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_place_choice_item, this, true);
        image = (ImageView) inflate.findViewById(R.id.image);
        titleText = (TextView) inflate.findViewById(R.id.title);
    }

    public void setContent(String title, String imageUrl) {
        titleText.setText(title);
        // Hands the URL, the image view and the default cover drawable id to the image loader.
        ImageLoader.display(imageUrl, image, Integer.valueOf(R.drawable.ticket_zhutiyou_default));
    }
}
