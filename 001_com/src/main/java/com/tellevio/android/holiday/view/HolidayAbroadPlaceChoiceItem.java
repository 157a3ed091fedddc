/*
 * Shows one place choice as a title and an image loaded from a URL; both constructors inflate the
 * layout into this LinearLayout, so setData can be called right after construction, and a default
 * drawable is passed to the image loader with the URL.
 */
package com.tellevio.android.holiday.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.imageloader.ImageLoader;

public class HolidayAbroadPlaceChoiceItem extends LinearLayout {

    private ImageView imageView;
    private TextView titleView;

    public HolidayAbroadPlaceChoiceItem(Context context) {
        super(context);
        initView(context);
    }

    public HolidayAbroadPlaceChoiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_place_choice_item, this, true);
        imageView = (ImageView) view.findViewById(R.id.image);
        titleView = (TextView) view.findViewById(R.id.title);
    }
    
    /**
     * Only sets text and image, so the same item can be rebound to new data by calling this again.
     */
    public void setData(String title, String imageUrl) {
        titleView.setText(title);
        ImageLoader.displayImage(imageUrl, imageView, R.drawable.ticket_zhutiyou_default);
    }
}
