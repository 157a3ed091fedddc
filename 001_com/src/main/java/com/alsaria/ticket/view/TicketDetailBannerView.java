/*
 * Fills a ticket detail header with a banner cover image and photo count, a title line with a
 * smaller subtitle, and a weather badge, all found by id in the hosting Activity's layout. setData
 * stores the text and URL list, then redraws the title and images and recomputes the bottom strip.
 * setWeather only shows or hides the weather block. The strip is hidden only when both title and
 * weather are gone, and that check runs only inside setData, so setWeather should be called first
 * for the strip to reflect the weather.
 */
package com.alsaria.ticket.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.resource.ticket.TripWeather;
import com.alsaria.ticket.R;
import com.alsaria.ticket.model.TicketInfo;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class TicketDetailBannerView{

    Context context;
    ImageView bannerView;
    private View bottomLayout;
    private View weatherLayout;
    private ImageView weatherView;
    private TextView temperatureView;
    private TextView titleView;
    private TextView pagesView;

    String title;
    private String subtitle;
    List<String> imageUrls;
    TripWeather weather;
    TicketInfo ticketInfo;

    public TicketDetailBannerView(Context context) {
        this.context = context;
        initViews();
    }
    /**
     * Casts the constructor's context to Activity, so any other Context fails with
     * ClassCastException; the view is cast unchecked to whatever type the caller assigns it to.
     */
    private <T extends View> T findView(int id) {
        return (T) ((Activity) context).findViewById(id);
    }
    private void initViews() {
        bannerView = findView(R.id.banner_view);

        bottomLayout = findView(R.id.bottom_layout);
        weatherLayout = findView(R.id.weather_layout);
        weatherView = findView(R.id.weather_view);
        temperatureView = findView(R.id.weather_temperature_view);
        titleView = findView(R.id.title_view);
        pagesView = findView(R.id.pages_view);
        bannerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Returning false lets the banner still get its click; between finger down and finger up
        // the view two levels up is asked not to intercept, so the gesture stays with the banner.
        bannerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //禁止ScrollView拦截
                        v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        //恢复ScrollView拦截
                        v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        // Works like the banner listener, but the bottom strip sits one level deeper, so the
        // container is reached through three getParent calls.
        bottomLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //禁止ScrollView拦截
                        v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        //恢复ScrollView拦截
                        v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }
    public void setWeather(TripWeather weather) {
        // Cleared first so that a rejected argument also drops any weather stored before.
        this.weather = null;
        if (weather != null && weather.today != null
                && !weather.today.isNull()) {
            this.weather = weather;
            weatherLayout.setVisibility(View.VISIBLE);
            TripWeather.RopTripWeather today = weather.today;
            // R.drawable.default_weather is passed as the fallback image for the icon URL.
            ImageLoader.displayImage(today.wap_weather_Img, weatherView, Integer.valueOf(R.drawable.default_weather));
            temperatureView.setText(today.temperate);
        } else {
            weatherLayout.setVisibility(View.GONE);
        }
    }
    public void setData(String title, String subtitle, List<String> imageUrls) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrls = imageUrls;
        updateTitle();
    }
    private void updateTitle() {
        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(subtitle)) {
            titleView.setVisibility(View.GONE);
        } else {
            // Joins title and subtitle with two spaces and sizes them in dip: title Museum and
            // subtitle Day pass give Museum  Day pass, 16 chars, with 0 to 6 at 14 and 8 to 16 at
            // 12. With no title, the two unstyled spaces still lead the subtitle.
            SpannableStringBuilder str = new SpannableStringBuilder();
            if (!StringUtils.isEmpty(title)) {
                str.append(title);
            }
            if (!StringUtils.isEmpty(subtitle)) {
                str.append("  ").append(subtitle);
            }
            if (!StringUtils.isEmpty(title)) {
                str.setSpan(new AbsoluteSizeSpan(14, true), 0, title.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!StringUtils.isEmpty(subtitle)) {
                str.setSpan(new AbsoluteSizeSpan(12, true),
                        str.length() - subtitle.length(), str.length(),
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleView.setText(str);
            titleView.setVisibility(View.VISIBLE);
        }
        updateImages();
        // Runs after the title is laid out, so the strip collapses only when neither the title nor
        // the weather is visible.
        if (titleView.getVisibility() == View.GONE && weatherLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        updateImages();
    }
    private void updateImages() {
        pagesView.setVisibility(View.GONE);
        // imageUrls must be non-null; with 3 URLs the count reads 3张 and the first URL fills the
        // banner, while an empty list hides the count and passes a null URL with the cover
        // drawable as fallback.
        if (imageUrls.size() > 0) {
            pagesView.setVisibility(View.VISIBLE);
            DisplayUtils.setText(pagesView, imageUrls.size() + "张");
        }
        ImageLoader.displayImage(imageUrls.size() > 0 ? imageUrls.get(0) : null, bannerView, Integer.valueOf(R.drawable.coverdefault));
    }

}
