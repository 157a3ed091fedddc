/*
 * Fills a ticket detail banner from views found in the host activity's layout: a cover image, a
 * title with a smaller subtitle, a star rating, a comment count, a picture count and a weather
 * badge. setBannerData stores every field and calls refreshTitle. refreshTitle builds the title,
 * calls refreshRating, decides whether the bottom layout shows, then calls refreshCountAndImage.
 * refreshRating also calls refreshCountAndImage, so the count and image are refreshed twice for
 * each setBannerData. setScoreAndComments reaches refreshCountAndImage, which calls
 * pictureUrls.size(), so setBannerData must have supplied a non-null list first.
 */
package com.tellevio.android.ticket.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.dialog.WeatherDialog;
import com.tellevio.android.home.view.BaseView;
import com.tellevio.android.ticket.model.RopWeatherData;
import com.tellevio.android.ticket.model.RopWeatherInfoBean;
import com.alsaria.base.view.StarView;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class TicketDetailBannerView extends BaseView
{
    /**
     * The context passed to the constructor; bindActivity casts it, so it must be an Activity.
     */
    Context context;

    WeatherDialog weatherDialog;
    private ImageView bannerView;
    private View bottomLayout;
    private View weatherLayout;
    private ImageView weatherView;
    private TextView weatherTemperatureView;
    private TextView titleView;
    private TextView pagesView1;
    private TextView pagesView2;
    private StarView recommentStar;
    private TextView recommentCountView;

    /**
     * The last weather data that had at least one item, or null after a call with no usable items.
     */
    RopWeatherData weatherData;
    String title;
    private String subTitle;
    private String score;
    private String commentCount;

    /**
     * The first URL becomes the cover image and the list size becomes the picture count.
     */
    List<String> pictureUrls;

    @Override
    public void bindActivity()
    {
        // Throws ClassCastException when the context is not an Activity.
        this.activity = (Activity) context;
    }

    public TicketDetailBannerView(Context context)
    {
        this.context = context;
        // Runs before initViews, so the activity is already set when the views are looked up.
        bindActivity();
        initViews();
    }

    private void initViews()
    {
        // Each lookup is cast to its widget type, so a layout whose ids point at other widget
        // types fails here.
        bannerView = (ImageView) findActivityView(R.id.banner_view);
        bottomLayout = findActivityView(R.id.bottom_layout);
        weatherLayout = findActivityView(R.id.weather_layout);
        weatherView = (ImageView) findActivityView(R.id.weather_view);
        weatherTemperatureView = (TextView) findActivityView(R.id.weather_temperature_view);
        titleView = (TextView) findActivityView(R.id.title_view);
        pagesView1 = (TextView) findActivityView(R.id.pages_view1);
        recommentStar = (StarView) findActivityView(R.id.recomment_star);
        recommentCountView = (TextView) findActivityView(R.id.recomment_count_view);
        pagesView2 = (TextView) findActivityView(R.id.pages_view2);

        // 封面图片
        bannerView.setOnClickListener(new BannerClickListener(this));
        bottomLayout.setOnTouchListener(new BottomTouchListener(this));
    }

    public void showWeather(RopWeatherData weatherData)
    {

        // Cleared first so that a null or empty argument leaves no stale data behind while the
        // badge is hidden.
        this.weatherData = null;
        if (weatherData != null && weatherData.getItems() != null
                && weatherData.getItems().size() > 0)
        {
            this.weatherData = weatherData;
            weatherLayout.setVisibility(View.VISIBLE);
            // Only the first item is shown, for example the current reading when several are
            // supplied.
            RopWeatherInfoBean weather = weatherData.getItems().get(0);
            RopWeatherInfoBean.WEATHER_TYPE
                    .getWeatherType(weather.getCode()).setWeatherImageResource(
                            weatherView, false);
            weatherTemperatureView.setText(weather.getTemperature());
        }
        else
            weatherLayout.setVisibility(View.GONE);

    }

    /**
     * Replaces every banner field at once and redraws the whole banner; a null pictureUrls list
     * fails later inside refreshCountAndImage.
     */
    public void setBannerData(String title, String subTitle, String score,
            String commentCount, List<String> pictureUrls)
    {
        this.title = title;
        this.subTitle = subTitle;
        this.score = score;
        this.commentCount = commentCount;
        this.pictureUrls = pictureUrls;
        refreshTitle();
    }

    private void refreshTitle()
    {
        // 主标题
        if (!StringUtils.isEmpty(title) || !StringUtils.isEmpty(subTitle))
        {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (!StringUtils.isEmpty(title))
            {
                builder.append(title);
            }
            if (!StringUtils.isEmpty(subTitle))
            {
                // Two spaces separate the parts. For title "Park" and subtitle "Gate" the text is
                // "Park  Gate" (length 10): the title span covers 0 to 4 at 17dp and the subtitle
                // span covers 6 to 10 at 13dp.
                builder.append("  ").append(subTitle);
            }
            if (!StringUtils.isEmpty(title))
            {
                builder.setSpan(new AbsoluteSizeSpan(17, true), 0, title.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!StringUtils.isEmpty(subTitle))
            {
                // The start is counted back from the end, so the span is correct whether or not a
                // title came before the subtitle.
                builder.setSpan(new AbsoluteSizeSpan(13, true),
                        builder.length() - subTitle.length(), builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleView.setText(builder);
            titleView.setVisibility(View.VISIBLE);
        }
        else
        {
            // 未获取到可以显示的文字
            titleView.setVisibility(View.GONE);
        }
        // 评论信息
        refreshRating();
        // The bottom layout is hidden only when all three rows are gone, and shown otherwise.
        if ((titleView.getVisibility() == View.GONE)
                && (recommentStar.getVisibility() == View.GONE)
                && (recommentCountView.getVisibility() == View.GONE))
        {// 三行全不显示时
            bottomLayout.setVisibility(View.GONE);
        }
        else
        {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // 图片数量
        refreshCountAndImage();
    }

    /**
     * Both count views are hidden first, and then at most one is shown. pagesView1 is used when
     * the rating row is empty and pagesView2 otherwise. For example, 3 URLs with no rating shows
     * "3张" in pagesView1.
     */
    private void refreshCountAndImage()
    {
        pagesView1.setVisibility(View.GONE);
        pagesView2.setVisibility(View.GONE);

        if ((recommentStar.getVisibility() == View.GONE)
                && (recommentCountView.getVisibility() == View.GONE))
        {
            if (pictureUrls.size() > 0)
            {
                pagesView1.setVisibility(View.VISIBLE);
                pagesView1.setText(pictureUrls.size() + "张");
            }
        }
        else
        {
            if (pictureUrls.size() > 0)
            {
                pagesView2.setVisibility(View.VISIBLE);
                pagesView2.setText(pictureUrls.size() + "张");
            }
        }

        // 大图
        ImageLoader2.displayImage(pictureUrls.size() > 0 ? pictureUrls.get(0) : null,
                bannerView, R.drawable.coverdefault);
    }

    /**
     * Updates only the rating row and the picture count; the title and the bottom layout
     * visibility are not recomputed here.
     */
    public void setScoreAndComments(String score, String commentCount)
    {
        this.score = score;
        this.commentCount = commentCount;
        refreshRating();
    }

    /**
     * The score is parsed as a float and the stars show only when it is above zero. "4.5" shows
     * 4.5 stars, while "0" or null hides them. The !(x > 0) test also hides NaN, and a non-numeric
     * score throws NumberFormatException.
     */
    public void refreshRating()
    {
        if (score == null)
        {
            recommentStar.setVisibility(View.GONE);
        }
        else if (StringUtils.isEmpty(score) || !(Float.parseFloat(score) > 0))
        {
            recommentStar.setVisibility(View.GONE);
        }
        else
        {
            recommentStar.setVisibility(View.VISIBLE);
            recommentStar.setRating(Float.parseFloat(score));
        }
        // An empty count or exactly "0" hides the count; any other text is shown with "条点评"
        // appended.
        if (StringUtils.isEmpty(commentCount) || "0".equals(commentCount))
        {
            recommentCountView.setVisibility(View.GONE);
        }
        else
        {
            recommentCountView.setVisibility(View.VISIBLE);
            recommentCountView.setText(commentCount + "条点评");
        }

        // The position of the picture count depends on the rating visibility set above, so it is
        // recomputed after it.
        refreshCountAndImage();

    }

}
