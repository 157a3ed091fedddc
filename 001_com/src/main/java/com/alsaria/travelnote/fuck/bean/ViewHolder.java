/*
 * Caches view references for one list row: avatar, title, time and comment views, plus product
 * tag, price and image views. It has no logic, and each field stays null until assigned.
 */
package com.alsaria.travelnote.fuck.bean;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {

    public ImageView avatar;
    public TextView username, title, time, pingjia;
    public TextView del;
    public RelativeLayout desc;
    public LinearLayout commentnum;
    public ImageView iv;
    public TextView left_tag1, left_tag2, fan_price, ticket_di, ticket_hui;
    public LinearLayout topline;
    public TextView tv_recommend_goods, txt, price, type, fan_txt;
    public ImageView list_image;
}
