/*
 * Shows the lodging entry of a day's itinerary as a vertical stack of rows. The constructor
 * inflates the first row into this LinearLayout, and setData fills it from the first hotel and
 * appends one row per further hotel. Tapping a name that carries a product id requests that
 * hotel's details, then opens a popup screen with the response. The Context kept at construction
 * serves inflation, the request and the final activity start, and one loading dialog is shared by
 * every tap.
 */
package com.alsaria.android.main.message.travelassistant.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.dialog.CommLoadingDialog;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.main.R;
import com.alsaria.android.main.message.travelassistant.bean.OneLineDetailResponse;

/**
 * 行程-住宿项
 */

public class HotelView extends LinearLayout {

    private ImageView iconView;
    private TextView logicText;
    private TextView nameText;
    private TextView templateText;

    /**
     * Cast to LvmmBaseActivity when the details arrive, so the tap path needs this view to be
     * built from such an activity.
     */
    private Context context;
    private CommLoadingDialog loadingDialog;
    private OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo groupVo;

    public HotelView(Context context) {
        this(context, null);
    }

    public HotelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(final Context context) {
        this.setOrientation(LinearLayout.VERTICAL);

        this.context = context;

        inflate(context, R.layout.item_travel_daily_hotel, this);
        iconView = (ImageView) findViewById(R.id.iv_icon_hotel);
        logicText = (TextView) findViewById(R.id.tv_travel_hotel_logic);
        nameText = (TextView) findViewById(R.id.tv_travel_hotel_name);
        templateText = (TextView) findViewById(R.id.tv_travel_hotel_template);

        loadingDialog = new CommLoadingDialog(context);
    }

    /**
     * Accepts only a group whose moduleType is "HOTEL", with a non-empty hotel list and a non-null
     * first hotel; anything else returns with the view untouched. The first hotel's
     * useTemplateFlag sets the mode for the whole group.
     */
    public void setData(OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo groupVo) {
        if (groupVo == null || !TextUtils.equals("HOTEL", groupVo.moduleType)) return;
        if (groupVo.prodRouteDetailHotelList == null || groupVo.prodRouteDetailHotelList.size() == 0 || groupVo.prodRouteDetailHotelList.get(0) == null) {
            return;
        }

        this.groupVo = groupVo;

        // Template mode shows the group's hotelTemplateText and returns before the loop, so the
        // other hotels add no rows.
        if (TextUtils.equals(groupVo.prodRouteDetailHotelList.get(0).useTemplateFlag, "Y")) {
            logicText.setVisibility(GONE);
            nameText.setVisibility(GONE);
            templateText.setVisibility(VISIBLE);

            templateText.setText(this.groupVo.hotelTemplateText);

            return;
        }

        logicText.setVisibility(VISIBLE);
        nameText.setVisibility(VISIBLE);
        templateText.setVisibility(GONE);

        // Index 0 fills the row from initView with the fixed label. Every later non-null hotel
        // gets its own row, so three hotels give three rows, and null entries after the first add
        // none.
        for (int i = 0; i < groupVo.prodRouteDetailHotelList.size(); i++) {
            OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailHotelVo hotelVo = groupVo.prodRouteDetailHotelList.get(i);
            if (hotelVo == null) continue;
            if (i == 0) {
                nameText.setText(hotelVo.hotelName);
                logicText.setText("住宿：");
                bindClickTarget(hotelVo, nameText);
            } else {
                addHotelView(hotelVo);
            }
        }
    }

    /**
     * Only a non-empty productId makes the name tappable and link-colored; otherwise it turns grey
     * and no listener is set here.
     */
    private void bindClickTarget(OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailHotelVo info, TextView targetView) {
        if (!TextUtils.isEmpty(info.productId)) {
            final String productId = info.productId;
            targetView.setTextColor(Color.parseColor("#629fde"));
            targetView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHotelDetail(productId);
                }
            });
        } else {
            targetView.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Sends the product id as the "id" parameter. On success the raw response string goes into a
     * Bundle under "hotel_detail_model", which is stored as the "bundle" extra. On failure the
     * dialog closes and nothing else happens.
     */
    private void openHotelDetail(String productId) {
        loadingDialog.show();
        loadingDialog.startLoading();
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("id", productId);
        ApiProvider.request(context, Urls.UrlEnum.HOLIDAY_GET_HOTEL_DETAIL, params, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                loadingDialog.stopLoading();
                loadingDialog.dismiss();

                Intent intent = new Intent();

                Bundle bundle = new Bundle();
                bundle.putString("hotel_detail_model", response);

                intent.putExtra("bundle", bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                String urlRule = "route/HolidayHotelPopActivity";
                // The same Intent instance goes to SchemaRouter here and to startActivity below.
                SchemaRouter.openSchemaWithIntent(context, urlRule, intent);

                LvmmBaseActivity hotelPopActivity = (LvmmBaseActivity) context;
                hotelPopActivity.startActivity(intent, R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
                loadingDialog.stopLoading();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Reuses the hotel row layout for each extra hotel. The icon is INVISIBLE rather than GONE so
     * it keeps its space and the names line up with the first row. The right-aligned label is
     * logicRelateionName plus a colon.
     */
    private void addHotelView(OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailHotelVo info) {
        // A null parent drops the row root's layout_ attributes, so addView applies LinearLayout's
        // default parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_travel_daily_hotel, null);
        ImageView iconMoreView = (ImageView) view.findViewById(R.id.iv_icon_hotel);
        TextView logicMoreView = (TextView) view.findViewById(R.id.tv_travel_hotel_logic);
        TextView nameMoreView = (TextView) view.findViewById(R.id.tv_travel_hotel_name);

        iconMoreView.setVisibility(INVISIBLE);
        logicMoreView.setText(info.logicRelateionName + ":");
        logicMoreView.setGravity(Gravity.RIGHT);
        nameMoreView.setText(info.hotelName);
        bindClickTarget(info, nameMoreView);

        addView(view);
    }

}
