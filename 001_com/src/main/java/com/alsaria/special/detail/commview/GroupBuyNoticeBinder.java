/*
 * Fills two notice areas of the group-buy detail page: an announcement row that opens a full-text
 * dialog when tapped, and a recommendation panel with text and a circular avatar. The caller
 * supplies both containers. bindNotices runs the announcement first and then the recommendation,
 * and isRecommendVisible reports whether the last binding showed the panel.
 */
package com.alsaria.special.detail.commview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.special.R;
import com.alsaria.special.model.SpecialDetailModel;
import com.alsaria.special.view.dialog.SpecialSingleTextDialog;

public class GroupBuyNoticeBinder {
    private ViewGroup recommendLayout;
    private ViewGroup announcementLayout;
    /**
     * Updated on every recommendation bind, so it reflects only the most recent call.
     */
    private boolean recommendVisible=false;
    public GroupBuyNoticeBinder(ViewGroup recommendLayout,ViewGroup announcementLayout){
        this.announcementLayout=announcementLayout;
        this.recommendLayout=recommendLayout;
    }

    /**
     * The context must be an LvmmBaseActivity for the announcement tap to work.
     */
    public void bindNotices(SpecialDetailModel.GroupBuyDetail groupBuyDetail, Context context){
        showAnnouncement(context,groupBuyDetail.announcement);
        showManagerRecommend(context,groupBuyDetail);
    }

    private void showAnnouncement(final Context context, final String announcement){
        // An empty announcement returns without touching the row, so its visibility stays as the
        // layout set it.
        if (StringUtils.isEmpty(announcement)){
            return;
        }
        announcementLayout.setVisibility(View.VISIBLE);
        TextView textView=(TextView)announcementLayout.findViewById(R.id.text);
        // The row shows the trimmed text, while the dialog below receives the untrimmed
        // announcement.
        textView.setText(announcement.trim());
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff5a68));
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.special_announce_icon,0,0,0);
        announcementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpecialSingleTextDialog dialog=new SpecialSingleTextDialog();
                Bundle bundle=new Bundle();
                bundle.putSerializable("TITLE","重要公告");
                bundle.putSerializable("CONTENT",announcement);
                dialog.setArguments(bundle);
                // Casts the captured context to get a fragment manager, which throws
                // ClassCastException for any other context type.
                dialog.show(((LvmmBaseActivity)context).getSupportFragmentManager(),"remark");
            }
        });
    }

    public boolean isRecommendVisible(){
        return recommendVisible;
    }

    protected void showManagerRecommend(Context context, SpecialDetailModel.GroupBuyDetail groupBuyDetail) {
        String managerRecommend = groupBuyDetail.managerRecommend;
        // Clears the flag and hides the panel, so a later empty bind undoes an earlier shown one.
        if (StringUtils.isEmpty(managerRecommend)) {
            recommendVisible=false;
            recommendLayout.setVisibility(View.GONE);
            return;
        }

        recommendLayout.setVisibility(View.VISIBLE);
        recommendVisible=true;

        TextView contentText = recommendLayout.findViewById(R.id.introduce_recomment_detail);
        ImageView pmPortrait = recommendLayout.findViewById(R.id.pm_portrait);
        pmPortrait.setVisibility(View.GONE);
        contentText.setText(managerRecommend.trim());

        final Context mContext = context;
        // Assumes the default avatar drawable is a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        final Bitmap defaultAvatar= ((BitmapDrawable)context.getResources().getDrawable(R.drawable.comm_mine_avatar_default)).getBitmap();
        pmPortrait.setImageBitmap(defaultAvatar);
        // This unbraced if controls only the ImageLoader call, and the else below belongs to it.
        if (!StringUtils.isEmpty(groupBuyDetail.smallImage))
        ImageLoader.displayWithOptions(groupBuyDetail.smallImage, pmPortrait, new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bitmap, ImageView imageView) {
                // Puts the circular copy of the loaded bitmap straight onto the view, with the
                // frame background and 3dp padding so the frame shows around the image.
                if (bitmap != null && imageView != null) {
                    Bitmap bitmap1 = BitmapUtils.toCircle(bitmap);
                    imageView.setBackgroundResource(R.drawable.comm_avatar_circle_frame);
                    imageView.setPadding(DisplayUtils.dpToPx(mContext, 3), DisplayUtils.dpToPx(mContext, 3),
                            DisplayUtils.dpToPx(mContext, 3), DisplayUtils.dpToPx(mContext, 3));
                    imageView.setImageBitmap(bitmap1);
                }
                // Returns null after setting the image on the view itself.
                return null;

            }
        },null);
        else{
            AppLogger.logInfo("头像 默认....");
            // Without a small image, the default avatar gets the same frame and 3dp padding as a
            // loaded one.
            pmPortrait.setBackgroundResource(R.drawable.comm_avatar_circle_frame);
            pmPortrait.setPadding(DisplayUtils.dpToPx(3), DisplayUtils.dpToPx(3),
                    DisplayUtils.dpToPx(3), DisplayUtils.dpToPx(3));
            pmPortrait.setImageBitmap(defaultAvatar);
        }
    }
}
