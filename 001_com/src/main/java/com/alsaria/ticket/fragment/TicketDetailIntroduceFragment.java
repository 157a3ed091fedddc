/*
 * Builds the scenic-spot introduction page from the product and optional weather passed as
 * arguments. onCreate reads the arguments. onViewCreated finds the views, wires the order,
 * strategy and travel-note entries, then calls refreshRecommendViews. That method fills the
 * recommend reason, weather strip, up to two activities, and the description and spot list. Once
 * every section has set its visibility, it decides which divider lines to drop. A separate request
 * for related travel notes fills a count view through TravelNotesResponseHandler. Each listener
 * class receives this fragment, plus the activity bean for activity rows.
 */
package com.alsaria.ticket.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.resource.base.ClientImageBaseVo;
import com.alsaria.resource.other.CmViews;
import com.alsaria.resource.ticket.ClientProdActivityVo;
import com.alsaria.resource.ticket.ClientProdViewSpotVo;
import com.alsaria.resource.ticket.ClientTicketProductVo;
import com.alsaria.resource.ticket.TripWeather;
import com.alsaria.ticket.R;
import com.alsaria.ticket.model.TicketInfo;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 门票详情 景点介绍
 */
public class TicketDetailIntroduceFragment extends LvmmBaseFragment {
    TicketInfo presenter;
    View travelLayout;
    /**
     * Optional. showWeather returns early when it is null or reports isNull, so getWeatherList can
     * assume it is non-null.
     */
    TripWeather weather;
    ClientTicketProductVo productVo;
    private LinearLayout weatherLayout;
    private LinearLayoutCompat ticketActionLayout;
    private LinearLayoutCompat recommendLayout;
    private LinearLayoutCompat introduceLayout, introduceContainer;
    private TextView recommendDetailView, introduceView;
    private LinearLayout productsListLayout;
    /**
     * Keeps the Bundle read in loadArguments. It is null when the fragment was created without
     * arguments.
     */
    public Bundle arguments;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ticket_detail_foot_introduce_fragment, container, false);
    }

    /**
     * Missing arguments leave productVo null, which finishes the activity. The page view is still
     * recorded, and onViewCreated returns before touching any view.
     */
    private void loadArguments() {
        arguments = getArguments();
        if (arguments != null) {
            productVo = (ClientTicketProductVo) arguments.getSerializable("ticket_detail");
            weather = (TripWeather) arguments.getSerializable("weather");
        }
        if (productVo == null) {
            getActivity().finish();
        }
        CmViewTracker.trackPageViewWithAttributes(getActivity(), CmViews.TICKETDETAIL_INTRO780_PAV, null, null,"PagePath", new Object[]{"景点介绍页"});
    }

    /**
     * Keeps the order today, tomorrow, acquired and skips null entries, so the strip has zero to
     * three items.
     */
    private List<TripWeather.RopTripWeather> getWeatherList() {
        List<TripWeather.RopTripWeather> weathers = new ArrayList<TripWeather.RopTripWeather>();
        if (weather.today != null) {
            weathers.add(weather.today);
        }
        if (weather.tomorrow != null) {
            weathers.add(weather.tomorrow);
        }
        if (weather.acquired != null) {
            weathers.add(weather.acquired);
        }
        return weathers;
    }

    private void showWeather() {
        if (weather == null || weather.isNull()) {
            return;
        }
        weatherLayout.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated calls from stacking duplicate items. The layout is only
        // ever made visible here, never hidden.
        weatherLayout.removeAllViews();
        for (TripWeather.RopTripWeather wather : getWeatherList()) {
            // Inflating with weatherLayout as root attaches the item and returns the root, so the
            // new item is read back as the last child.
            View.inflate(getActivity(), R.layout.ticket_introduce_weather_item, weatherLayout);
            View weatherItem = weatherLayout.getChildAt(weatherLayout.getChildCount() - 1);
            TextView weatherDate = (TextView) weatherItem.findViewById(R.id.weather_date);
            ImageView weatherImage = (ImageView) weatherItem.findViewById(R.id.weather_view);
            TextView weatherName = (TextView) weatherItem.findViewById(R.id.weather_name);
            TextView weatherPrature = (TextView) weatherItem.findViewById(R.id.weather_preture);
            weatherDate.setText(wather.data);
            //天气
            ImageLoader.displayImage(wather.wap_weather_Img,weatherImage,Integer.valueOf(R.drawable.default_weather));
            weatherName.setText(wather.weather);
            weatherPrature.setText(wather.temperate);
            weatherItem.setOnClickListener(new WeatherClickListener(this));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (productVo == null) {
            return;
        }
        weatherLayout = (LinearLayout) view.findViewById(R.id.weather_layout);
        ticketActionLayout = (LinearLayoutCompat) view.findViewById(R.id.ticket_action_layout);
        recommendLayout = (LinearLayoutCompat) view.findViewById(R.id.introduce_recommen_layout);
        recommendDetailView = (TextView) view.findViewById(R.id.introduce_recomment_detail);
        introduceLayout = (LinearLayoutCompat) view.findViewById(R.id.introduce_layout);
        introduceContainer = (LinearLayoutCompat) view.findViewById(R.id.introduceLayout);
        introduceView = (TextView) view.findViewById(R.id.introduceView);
        productsListLayout = (LinearLayout) view.findViewById(R.id.productsListLayout);

        // refreshRecommendViews runs last because its divider choice reads the visibilities that
        // showSpots sets.
        view.setOnClickListener(new IntroduceViewClickListener(this));
        bindOrderButton(view);
        bindTravelViews(view);
        refreshRecommendViews();
    }

    private void bindOrderButton(View view) {
        view.findViewById(R.id.ticket_order).setOnClickListener(new OrderClickListener(this));
    }

    /**
     * trip_layout is shown when either URL is present. The travel-note description is shown only
     * when tripUrl is present as well.
     */
    private void bindTravelViews(View view) {
        if (!StringUtils.isEmpty(productVo.stategyUrl)) {
            view.findViewById(R.id.trip_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.stategy_view).setVisibility(View.VISIBLE);
            view.findViewById(R.id.stategy_view).setOnClickListener(new StrategyClickListener(this));
        }
        if (!StringUtils.isEmpty(productVo.tripUrl)) {
            travelLayout = view.findViewById(R.id.travel_layout);
            view.findViewById(R.id.trip_layout).setVisibility(View.VISIBLE);
            TextView travelView = (TextView) view.findViewById(R.id.travel_view);
            loadTravelNotes(travelView);
            if (!StringUtils.isEmpty(productVo.travelNoteDesc)) {
                view.findViewById(R.id.travel_cash_view).setVisibility(View.VISIBLE);
                TextView cashView = (TextView) view.findViewById(R.id.travel_cash_view);
                cashView.setText(productVo.travelNoteDesc);
            }
            travelLayout.setOnClickListener(new TravelClickListener(this));
        }
    }

    private void refreshRecommendViews() {
        String noteInfo = productVo.getRecommendedReason();
        if (StringUtils.isEmpty(noteInfo)) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendDetailView.setText(noteInfo);
        }
        showWeather();
        showActivities();
        showSpots();
        // Drops the divider when nothing visible follows it. If the recommend reason is shown and
        // both the description and the spot list are gone, the recommend block loses its dividers.
        // If the recommend block is gone, a shown description with no spot list loses its dividers
        // instead.
        if (recommendLayout.getVisibility() == View.VISIBLE) {
            if (introduceContainer.getVisibility() == View.GONE && productsListLayout.getVisibility() == View.GONE) {
                recommendLayout.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_NONE);
            }
        } else {
            if (introduceContainer.getVisibility() == View.VISIBLE && productsListLayout.getVisibility() == View.GONE) {
                introduceContainer.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_NONE);
            }
        }
    }

    /**
     * Asks for the first page of ten notes for the main destination and category. The count view
     * is final so the response handler can fill it later.
     */
    private void loadTravelNotes(final TextView noteCountView) {
        RequestParams params = new RequestParams();
        params.put("destId", productVo.getMainDestId());
        params.put("categoryCode", productVo.categroyCode);
        params.put("pageIndex", 1);
        params.put("pageSize", 10);
        HttpClient.request(getActivity(), Urls.UrlEnum.TRAVEL_NOTE_RELATED, params, new TravelNotesResponseHandler(this, noteCountView));
    }

    private void showActivities() {
        if (productVo.getClientProdActivityVos() == null || productVo.getClientProdActivityVos().size() <= 0) {
            ticketActionLayout.setVisibility(View.GONE);
        } else {
            ticketActionLayout.setVisibility(View.VISIBLE);
            ticketActionLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            int i = 1;
            // The counter limits rows to two. The first row moves i from 1 to 2, and the second
            // row hits the break, so five activities still give two rows.
            for (final ClientProdActivityVo actionVo : (List<ClientProdActivityVo>) productVo.getClientProdActivityVos()) {
                // As with the weather items, the inflated row is attached and read back as the
                // last child.
                inflater.inflate(R.layout.ticket_place_activity_layout, ticketActionLayout);
                View child = ticketActionLayout.getChildAt(ticketActionLayout.getChildCount() - 1);
                TextView titleView = (TextView) child.findViewById(R.id.payTitle);
                titleView.setText(actionVo.getActTheme());
                child.findViewById(R.id.payLayout).setOnClickListener(new ActivityClickListener(this, actionVo));
                if (i < 2) {
                    i++;
                } else {
                    break;
                }
            }
        }
    }

    private void showSpots() {
        // The whole section is hidden only when there is no description and no spot. Otherwise
        // each part decides its own visibility below.
        if (StringUtils.isEmpty(productVo.getTicketProductDesc()) && (productVo.getClientProdViewSpotVos() == null || productVo.getClientProdViewSpotVos().size() <= 0)) {
            introduceLayout.setVisibility(View.GONE);
            return;
        }
        introduceLayout.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(productVo.getTicketProductDesc())) {
            introduceContainer.setVisibility(View.VISIBLE);
            introduceView.setText(productVo.getTicketProductDesc());
        } else {
            introduceContainer.setVisibility(View.GONE);
        }
        if (productVo.getClientProdViewSpotVos() == null || productVo.getClientProdViewSpotVos().size() <= 0) {
            productsListLayout.setVisibility(View.GONE);
        } else {
            productsListLayout.setVisibility(View.VISIBLE);
            addSpotViews(productVo.getClientProdViewSpotVos(), productsListLayout);
        }
        // addSpotViews can add nothing when every spot lacks both a description and images. This
        // check then hides the list it just made visible.
        if (productsListLayout.getChildCount() == 0) {
            productsListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Spots with neither a description nor images are skipped, even if they have a name. Every
     * image of every kept spot shares imageClickListener, which finds the spot's image list and
     * the image's position through the two tags.
     */
    private void addSpotViews(List<ClientProdViewSpotVo> spotVos, LinearLayout productsLayout) {
        for (int i = 0; i < spotVos.size(); i++) {
            ClientProdViewSpotVo spotVo = spotVos.get(i);
            if (StringUtils.isEmpty(spotVo.getSpotDesc()) && (spotVo.getImageList() == null || spotVo.getImageList().size() <= 0)) {
                continue;
            }
            View.inflate(getActivity(), R.layout.ticket_detail_introduce_layout, productsLayout);
            // 每次填充追加三个子视图：标题、图片区、描述
            int childCount = productsLayout.getChildCount();
            final TextView titleView = (TextView) productsLayout.getChildAt(childCount - 3);
            LinearLayout imagesLayout = (LinearLayout) productsLayout.getChildAt(childCount - 2);
            final TextView contentView = (TextView) productsLayout.getChildAt(childCount - 1);
            if (StringUtils.isEmpty(spotVo.getSpotName())) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                DisplayUtils.setText(titleView, "【" + spotVo.getSpotName() + "】");
            }
            if (StringUtils.isEmpty(spotVo.getSpotDesc())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(spotVo.getSpotDesc());
            }
            if (spotVo.getImageList() == null || spotVo.getImageList().size() <= 0) {
                imagesLayout.setVisibility(View.GONE);
            } else {
                imagesLayout.setVisibility(View.VISIBLE);
                imagesLayout.removeAllViews();
                // Default box: screen width less 20 dp, by 135 dp. sizeImage replaces it when the
                // image reports its size.
                int width = DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dp2px(20);
                int height = DisplayUtils.dp2px(135);
                for (int j = 0; j < spotVo.getImageList().size(); j++) {
                    ClientImageBaseVo imageVo = (ClientImageBaseVo) spotVo.getImageList().get(j);
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    // Every image except the last gets a 10 dp gap below it.
                    if (j < spotVo.getImageList().size() - 1) {
                        params.bottomMargin = DisplayUtils.dp2px(10);
                    }
                    sizeImage(imageVo, params);
                    imagesLayout.addView(imageView, params);
                    ImageLoader.displayImage(imageVo.getCompressPicUrl(),imageView,Integer.valueOf(R.drawable.coverdefault_any));
                    imageView.setTag(R.id.first_tag, spotVo.getImageList());
                    imageView.setTag(R.id.second_tag, Integer.valueOf(j));
                    imageView.setOnClickListener(imageClickListener);
                    // Holds the first image added across all spots. Later spots never replace it.
                    if (firstImageView == null) {
                        firstImageView = imageView;
                    }

                }
            }

        }
    }

    /**
     * Keeps the image's aspect ratio at the full content width, using integer math. For example, a
     * 1020 px width and a 800×600 image give 1020*600/800 = 765 px. If either reported dimension
     * is zero, the defaults stay, which also avoids dividing by zero.
     */
    private void sizeImage(ClientImageBaseVo imageVo, ViewGroup.LayoutParams params) {
        if (imageVo.getCompressWidth() != 0 && imageVo.getCompressHeight() != 0) {
            params.width = DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dp2px(20);
            params.height = params.width * imageVo.getCompressHeight() / imageVo.getCompressWidth();
        }
    }

    private ImageView firstImageView;
    private View.OnClickListener imageClickListener = new SpotImageClickListener(this);

}
