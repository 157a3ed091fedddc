/*
 * Shows TravelList entries in one of two layouts chosen by showUserInfo. With user info, the
 * collect section shows the app thumbnail, a round avatar, the nickname, the date, the days and
 * the counts. Without it, the travel-notes section shows the cover, the date, the days, the photo
 * count and the counts. A positive imageHeight halves the cover height, and the first row hides
 * its top thumbnail area.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.utils.TravelUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 游记/收藏列表 Adapter
 */
public class TravelCollectAdapter extends BaseAdapter {
    /**
     * items is used directly without a null check, so it must be non-null for getCount and
     * getView.
     */
    private Context context;
    private ArrayList<TravelList> items;
    private boolean showUserInfo;
    /**
     * A value of 0 or less keeps the cover height that the layout defines.
     */
    private int imageHeight = 0;

    public TravelCollectAdapter(Context context, ArrayList<TravelList> items, boolean showUserInfo, int imageHeight) {
        this.context = context;
        this.items = items;
        this.showUserInfo = showUserInfo;
        this.imageHeight = imageHeight;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh row is inflated on every call, so nothing set for one
        // item leaks into another.
        View view = View.inflate(context, R.layout.microtravel_detail_ta_travelnotes_collect, null);
        LinearLayout collect = (LinearLayout) view.findViewById(R.id.collect);
        LinearLayout travelnotes = (LinearLayout) view.findViewById(R.id.travel_notes);
        TravelList item = items.get(position);
        if (item != null) {
            ImageView image = (ImageView) view.findViewById(R.id.imageView);
            // With imageHeight 600 the cover becomes 300 px high. The cast requires the cover's
            // parent to be a RelativeLayout.
            if (imageHeight > 0) {
                int newHeight = imageHeight / 2;
                RelativeLayout.LayoutParams imageHightRelativeLayoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                imageHightRelativeLayoutParams.height = newHeight;
                image.setLayoutParams(imageHightRelativeLayoutParams);
            }
            // Collect rows load the appThumb image, and note rows load the coverImg image.
            if (showUserInfo) {
                ImageLoader.display(TravelUtils.toFullUrl(item.appThumb), image, R.drawable.comm_coverdefault);
            } else {
                ImageLoader.display(TravelUtils.toFullUrl(item.coverImg), image, R.drawable.comm_coverdefault);
            }
            // Only the first row hides the travel_thumbnail_top view.
            if (position == 0) {
                LinearLayout travelThumbnailTop = (LinearLayout) view.findViewById(R.id.travel_thumbnail_top);
                travelThumbnailTop.setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(R.id.textView1)).setText(item.title);
            if (showUserInfo) {
                collect.setVisibility(View.VISIBLE);
                travelnotes.setVisibility(View.GONE);
                ImageView userimg = (ImageView) view.findViewById(R.id.userimg);
                // The processor swaps in a circular copy once the avatar loads, and returns the
                // original bitmap.
                ImageLoader.displayWithOptions(TravelUtils.toFullUrl(item.userimg), userimg, new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap, ImageView imageview) {
                        if (bitmap != null) {
                            imageview.setImageBitmap(BitmapUtils.toCircle(bitmap));
                        }
                        return bitmap;
                    }
                }, R.drawable.comm_mine_avatar_default);
                TextView nickName = (TextView) view.findViewById(R.id.nickName);
                if (!TextUtils.isEmpty(item.userName))
                    nickName.setText("昵称:" + item.userName);
                TextView date = (TextView) view.findViewById(R.id.date);
                // visitTime holds seconds since the epoch, multiplied by 1000 for Date. A
                // non-numeric value is caught and leaves the date text empty.
                if (!TextUtils.isEmpty(item.visitTime)) {
                    String formatDate = "";
                    try {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                        long timestamp = Long.parseLong(item.visitTime) * 1000;
                        formatDate = df.format(new Date(timestamp));
                    } catch (Exception e) {
                    }
                    date.setText(formatDate);
                }
                TextView days = (TextView) view.findViewById(R.id.days);
                // dayCount is shown as-is, or "0天" when it is empty.
                days.setText(!TextUtils.isEmpty(item.dayCount) ? item.dayCount : "0天");
                TextView collect_collect_txt = (TextView) view.findViewById(R.id.collect_collect_txt);
                // Above 99, "+" is appended to the real count: 150 shows "150+", while 99 shows
                // "99".
                collect_collect_txt.setText(item.favoriteCount > 99 ? item.favoriteCount + "+" : item.favoriteCount + "");
                TextView collect_comment_txt = (TextView) view.findViewById(R.id.collect_comment_txt);
                // commentCount must hold a decimal integer, because parseInt throws
                // NumberFormatException for anything else and nothing here catches it.
                int num = Integer.parseInt(item.commentCount);
                collect_comment_txt.setText(num > 99 ? item.commentCount + "+" : item.commentCount);
            } else { // 游记信息
                // This branch applies the same date, days and count rules to the note views, and
                // adds a photo count that falls back to "0张照片".
                collect.setVisibility(View.GONE);
                travelnotes.setVisibility(View.VISIBLE);
                TextView date = (TextView) view.findViewById(R.id.date_note);
                if (!TextUtils.isEmpty(item.visitTime)) {
                    String formatDate = "";
                    try {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                        long timestamp = Long.parseLong(item.visitTime) * 1000;
                        formatDate = df.format(new Date(timestamp));
                    } catch (Exception e) {
                    }
                    date.setText(formatDate);
                }
                TextView days_note = (TextView) view.findViewById(R.id.days_note);
                days_note.setText(!TextUtils.isEmpty(item.dayCount) ? item.dayCount : "0天");
                TextView phone_note = (TextView) view.findViewById(R.id.phone_note);
                phone_note.setText(!TextUtils.isEmpty(item.imgCount) ? item.imgCount : "0张照片");

                TextView note_collect_txt = (TextView) view.findViewById(R.id.note_collect_txt);
                note_collect_txt.setText(item.favoriteCount > 99 ? item.favoriteCount + "+" : item.favoriteCount + "");
                TextView note_comment_txt = (TextView) view.findViewById(R.id.note_comment_txt);
                int num = Integer.parseInt(item.commentCount);
                note_comment_txt.setText(num > 99 ? item.commentCount + "+" : item.commentCount);
            }
        }
        return view;
    }
}
