/*
 * Builds one related travel-note card from a TravelList: cover image, round author avatar, author
 * name, visit date, day count, comment and favorite counts, and title. All the work happens once
 * in the constructor through initView, which inflates the layout into this LinearLayout and fills
 * it. Nothing updates the card afterward. The index argument only decides whether the top
 * separator is shown, so the card with index 0 has none.
 */
package com.alsaria.travelnote.fuck.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.Image;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 相关游记子view
 */
public class TravelDetailiInfotravelNotes extends LinearLayout {

    private Context context = null;
    private TravelList travelNote = null;
    private int index = 0;
    private TextView collectioncountTxt = null;

    /**
     * context must be an Activity, because initView casts it to work out the cover height.
     */
    public TravelDetailiInfotravelNotes(Context context, TravelList travelNote, int index) {
        super(context);
        this.context = context;
        this.travelNote = travelNote;
        this.index = index;
        initView(context, travelNote);
    }

    private void initView(Context context, final TravelList travelNote) {
        View view = inflate(context, R.layout.travel_thumbnail_item, this);

        ImageView coverImg = (ImageView) view.findViewById(R.id.coverImg);
        // Cover height is half the value that TravelUtils.getScreenWidthRatio returns for ratio
        // 1.0; a returned value of 1080 gives a cover 540 pixels tall.
        int imgh = (int) TravelUtils.getScreenWidthRatio((Activity) this.context, 1.0f) / 2;
        RelativeLayout.LayoutParams cparams = (RelativeLayout.LayoutParams) coverImg.getLayoutParams();
        cparams.height = imgh;
        coverImg.setLayoutParams(cparams);

        // The cover is loaded through the cache loader with both disc and memory caching.
        TravelUtils.loadImageWithCache(coverImg, new Image(travelNote.coverImg, ""), 0, TravelConstant.CacheType.DISC_AND_MEMORY);

        ImageView userImg = (ImageView) view.findViewById(R.id.userImg);
        if (index == 0) {
            (view.findViewById(R.id.travel_thumbnail_top)).setVisibility(View.GONE);//分割条
        }
        (view.findViewById(R.id.topbanner)).setVisibility(View.GONE);

        ImageLoader.displayLocalFile(TravelUtils.toFullUrl(travelNote.userImg), userImg, new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap originBitmap, ImageView imageView) {
                // The processor sets a circular copy on the view itself but returns the original
                // bitmap unchanged; a null bitmap is skipped.
                if (originBitmap != null) {
                    Bitmap bitmapCircle = BitmapUtils.toCircle(originBitmap);
                    imageView.setImageBitmap(bitmapCircle);
                }
                return originBitmap;
            }
        }, R.drawable.comm_mine_avatar_default);
        TextView username = (TextView) view.findViewById(R.id.username);
        username.setText(travelNote.username);
        TextView urlName = (TextView) view.findViewById(R.id.createdate);
        // The date is shown as year.month.day, formatted with the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        // visitTime must hold whole seconds as decimal digits; multiplying by 1000 gives the
        // milliseconds Date expects, so "60" becomes 60000. A null or non-numeric value makes
        // parseLong throw, and the card is not built.
        long stamp = Long.parseLong(travelNote.visitTime) * 1000;
        urlName.setText(format.format(new Date(stamp)));
        TextView daycount = (TextView) view.findViewById(R.id.daycount);
        daycount.setText(travelNote.dayCount + "天");
        TextView commentcount = (TextView) view.findViewById(R.id.commentcount);

        // Counts above 99 are capped as "99+": a commentCount of "150" shows "99+", while "42"
        // shows "42". commentCount is a numeric string parsed here, whereas favoriteCount below is
        // compared directly as a number.
        commentcount.setText(Integer.parseInt(travelNote.commentCount) > 99 ? 99 + "+" : travelNote.commentCount);
        collectioncountTxt = (TextView) view.findViewById(R.id.favoritecount);
        collectioncountTxt.setText(travelNote.favoriteCount > 99 ? 99 + "+" : travelNote.favoriteCount + "");

        TextView imgtitle = (TextView) view.findViewById(R.id.title);
        imgtitle.setText(travelNote.title);

        RelativeLayout layout = ((RelativeLayout) view.findViewById(R.id.img_title));


    }


}
