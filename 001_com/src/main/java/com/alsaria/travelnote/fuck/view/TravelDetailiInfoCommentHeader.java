/*
 * Fills the header of an image comment screen. It shows an optional picture scaled to the full
 * screen width, an optional description, a like count, and a photo grid backed by
 * PhotoWallAdapter. The like count is hidden when it is empty or "0". The constructor adds
 * nothing; bindHeader inflates the layout and adds it, and each call adds another inflated copy.
 */
package com.alsaria.travelnote.fuck.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.adapter.PhotoWallAdapter;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.utils.TravelUtils;

import java.util.List;

public class TravelDetailiInfoCommentHeader extends LinearLayout {
    private TextView describeview;

    public TravelDetailiInfoCommentHeader(Context context) {
        super(context);
    }

    /**
     * When imgUrl is set, context must be an Activity, because the bitmap callback casts it to
     * read the screen width. decribe must be non-null because it is trimmed.
     */
    public void bindHeader(final Context context, String imgUrl, String decribe, List<TravelList> travelLists, String likeNum) {
        final View view = inflate(context, R.layout.microtravel_detaili_info_comment_header, null);
        //图片url路径不为空
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            iv.setVisibility(View.VISIBLE);
            ImageLoader.displayLocalFile(TravelUtils.toFullUrl(imgUrl), iv, new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap, ImageView iv) {
                    if (bitmap != null) {
                        int imageWidth = (int) TravelUtils.getScreenWidthRatio((Activity) context, 1.0f);
                        int imageHeight = 0;
                        LayoutParams lpview = (LayoutParams) iv.getLayoutParams();
                        // Scales the bitmap to the target width and keeps its aspect ratio. If the
                        // target is 1080, a 600x400 bitmap gives temp 1.8 and a 1080x720 view.
                        float temp = (float) imageWidth / (float) bitmap.getWidth();
                        float t = bitmap.getWidth() * temp;
                        float p = bitmap.getHeight() * temp;
                        imageHeight = (int) p;
                        imageWidth = (int) t;
                        lpview.width = imageWidth;
                        lpview.height = imageHeight;

                        iv.setLayoutParams(lpview);
                        iv.setImageBitmap(bitmap);
                    }
                    // A null bitmap skips the resizing, and the view keeps the layout's size.
                    return bitmap;
                }
            }, R.drawable.comm_coverdefault);
        }
        /**
         * 描述不为空
         */
        if (!TextUtils.isEmpty(decribe.trim())) {
            describeview = (TextView) view.findViewById(R.id.describe);
            describeview.setVisibility(View.VISIBLE);
            describeview.setText(decribe.trim());
        }
        /**
         * 喜欢数
         */
        if (!TextUtils.isEmpty(likeNum) && (!"0".equals(likeNum))) {
            TextView lovenum = (TextView) view.findViewById(R.id.lovenum);
            lovenum.setText(likeNum);
        } else {
            LinearLayout lovecount = (LinearLayout) view.findViewById(R.id.lovecount);
            lovecount.setVisibility(View.GONE);
        }
        //图片数组大小大于0
        if (travelLists != null && travelLists.size() > 0) {
            GridView gv = (GridView) view.findViewById(R.id.gv);
            //修改gradview默认选中item的背景色
            gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
            PhotoWallAdapter adapter = new PhotoWallAdapter(context, travelLists);
            gv.setAdapter(adapter);
        }
        addView(view);
    }

}
