/*
 * Header view that shows a cover image, a round avatar, a nickname and a one-line summary of
 * counts. init inflates the layout, sets the view's height from a 0.45 screen-width ratio, and
 * keeps references to the four child views. Callers then fill those views through the setters,
 * each of which ignores empty or missing input and leaves the current content unchanged.
 */
package com.alsaria.travelnote.fuck.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.Image;
import com.alsaria.travelnote.fuck.utils.TravelUtils;

public class TravelDetailHeaderView extends LinearLayout {

    private ImageView headImage = null;
    private ImageView coverImage = null;
    private TextView nickNameView = null;
    private TextView inforView = null;
    /**
     * Summary text with four placeholders, &travel, &image, &collect and &comment, which setInfo
     * replaces in that order.
     */
    private String template = "行程 &travel天 | 照片 &image | 收藏 &collect | 评论 &comment";

    public TravelDetailHeaderView(Activity activity) {
        super(activity);
        init(activity);
    }

    private void init(Activity activity) {
        inflate(activity, R.layout.travel_detail_header_layout, this);

        // -1 is MATCH_PARENT for the width. The height is 0.45 of the screen width, as computed by
        // TravelUtils.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, (int) TravelUtils.getScreenWidthRatio(activity, 0.45f));
        setLayoutParams(params);

        coverImage = (ImageView) findViewById(R.id.cover);
        headImage = (ImageView) findViewById(R.id.head);
        nickNameView = (TextView) findViewById(R.id.nickName);
        inforView = (TextView) findViewById(R.id.infor);

    }

    public void setAvatar(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Shows the avatar with a round crop. A null bitmap leaves the default avatar drawable in
        // place.
        ImageLoader.displayLocalFile(TravelUtils.toFullUrl(path), headImage, new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bitmap, ImageView imageView) {
                if (bitmap != null) {
                    imageView.setImageBitmap(BitmapUtils.toCircle(bitmap));
                }
                return bitmap;
            }
        }, R.drawable.comm_mine_avatar_default);
    }

    public void setCover(Image cover) {
        if (cover != null) {
            // Looks the cover view up again if the reference is missing, before loading the image
            // into it.
            if (coverImage == null) {
                coverImage = (ImageView) findViewById(R.id.cover);
            }
            TravelUtils.loadImage(coverImage, cover, 0);
        }
    }

    public void setNickName(String nickName) {
        if (!TextUtils.isEmpty(nickName)) {
            // Names longer than 15 characters are cut: a 20-character name shows its first 15
            // characters followed by "...".
            if (nickName.length() > 15) {
                nickName = nickName.substring(0, 15) + "...";
            }
            nickNameView.setText(nickName);
        }
    }

    public void setInfo(String... infor) {
        // Needs at least four values, in this order: days, images, favorites, comments. Any values
        // after the fourth are ignored.
        if (infor == null || infor.length < 4) {
            return;
        }
        // Each value is used as a regex replacement string, so a "$" or "\" inside it has special
        // meaning.
        template = template.replaceAll("&travel", infor[0]);
        template = template.replaceAll("&image", infor[1]);
        template = template.replaceAll("&collect", infor[2]);
        template = template.replaceAll("&comment", infor[3]);
        inforView.setText(template);
    }
}
