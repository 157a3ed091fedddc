/*
 * Vertical block that lists the hotels of one itinerary group. bindHotels accepts only HOTEL
 * groups whose first hotel is non-null. If that hotel uses a template, only the group's template
 * text is shown. Otherwise the first hotel fills the row inflated in initViews, and each further
 * hotel adds a row below it. A hotel name with a product id becomes a link: a click shows the
 * loading dialog and sends a hotel detail request through HttpClient, and a HotelDetailCallback
 * holding this view receives the reply.
 */
package com.tellevio.android.message.travelassistant.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.message.travelassistant.bean.OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo;
import com.tellevio.android.message.travelassistant.bean.OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailHotelVo;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.dialog.MyLoadingNowPageDialog;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;

public class HotelView extends LinearLayout {
    private ImageView iconView;
    private TextView logicView;
    private TextView nameView;
    private TextView templateView;
    /**
     * Saved in initViews and used to inflate extra rows and to send the detail request.
     */
    Context context;
    private ClientProdDetailGroupVo detailGroup;
    /**
     * Created once per view in initViews and reused for every hotel detail request.
     */
    MyLoadingNowPageDialog loadingDialog;

    public HotelView(Context context) {
        this(context, null);
    }

    public HotelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        inflate(context, R.layout.item_travel_daily_hotel, this);

        iconView = (ImageView) findViewById(R.id.iv_icon_hotel);
        logicView = (TextView) findViewById(R.id.tv_travel_hotel_logic);
        nameView = (TextView) findViewById(R.id.tv_travel_hotel_name);
        templateView = (TextView) findViewById(R.id.tv_travel_hotel_template);

        loadingDialog = new MyLoadingNowPageDialog(context);
    }

    public void bindHotels(ClientProdDetailGroupVo detailGroup) {
        // A null group or any other module type leaves the view untouched.
        if (null == detailGroup || !TextUtils.equals("HOTEL", detailGroup.moduleType)) {
            return;
        }

        // The first hotel decides the template mode, so the list must be non-empty and its first
        // entry non-null before anything is bound.
        if (null == detailGroup.prodRouteDetailHotelList || detailGroup.prodRouteDetailHotelList.size() == 0 || detailGroup.prodRouteDetailHotelList.get(0) == null) {
            return;
        }


        this.detailGroup = detailGroup;

        // The flag is read from the first hotel only, while the template text comes from the
        // group, not from the hotel.
        if (TextUtils.equals(detailGroup.prodRouteDetailHotelList.get(0).useTemplateFlag, "Y")) {
            logicView.setVisibility(GONE);
            nameView.setVisibility(GONE);
            templateView.setVisibility(VISIBLE);
            templateView.setText(this.detailGroup.hotelTemplateText);
        } else {
            logicView.setVisibility(VISIBLE);
            nameView.setVisibility(VISIBLE);
            templateView.setVisibility(GONE);
            // Index 0 reuses the existing row, and every later index is appended through
            // addHotelRow. A null entry after index 0 simply adds no row.
            for (int i = 0; i < detailGroup.prodRouteDetailHotelList.size(); i++) {
                ClientLineGroupDetailHotelVo hotelVo = detailGroup.prodRouteDetailHotelList.get(i);
                if (hotelVo != null) {
                    if (i == 0) {
                        nameView.setText(hotelVo.hotelName);
                        logicView.setText("住宿：");
                        bindHotelName(hotelVo, nameView);
                    } else {
                        addHotelRow(hotelVo);
                    }
                }
            }
        }
    }


    /**
     * A hotel with a product id gets a blue, clickable name that loads that product's detail;
     * without one, only the text turns grey. The id is copied into a final local so the listener
     * can capture it.
     */
    private void bindHotelName(final ClientLineGroupDetailHotelVo hotelVo, TextView textView) {
        if (!TextUtils.isEmpty(hotelVo.productId)) {
            final String productId = hotelVo.productId;
            textView.setTextColor(Color.parseColor("#629fde"));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadHotelDetail(productId);
                }
            });
        } else {
            textView.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * The dialog is shown and started before the request goes out, with the product id sent as the
     * "id" parameter.
     */
    private void loadHotelDetail(String productId) {
        loadingDialog.show();
        loadingDialog.startLoading();

        RequestParams params = new RequestParams();
        params.put("id", productId);
        HttpClient.send(context, Urls.UrlEnum.HOLIDAY_GET_HOTEL_DETAIL, params, new HotelDetailCallback(this));
    }

    private void addHotelRow(ClientLineGroupDetailHotelVo hotelVo) {
        // Inflated with a null parent, so the row is not attached until addView below; each extra
        // row reuses the hotel row layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_travel_daily_hotel, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon_hotel);
        TextView logic = (TextView) view.findViewById(R.id.tv_travel_hotel_logic);
        TextView name = (TextView) view.findViewById(R.id.tv_travel_hotel_name);

        // INVISIBLE rather than GONE keeps the icon's space, so extra rows line up with the first
        // one, whose label is right-aligned like this one.
        icon.setVisibility(INVISIBLE);
        logic.setText(hotelVo.logicRelateionName + ":");
        logic.setGravity(Gravity.RIGHT);
        name.setText(hotelVo.hotelName);
        bindHotelName(hotelVo, name);
        addView(view);
    }
}
