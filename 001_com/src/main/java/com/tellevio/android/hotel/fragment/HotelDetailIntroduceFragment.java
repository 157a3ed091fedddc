/*
 * Shows a hotel's address, description, five amenity rows and traffic info, all taken from a
 * HotelDetailV52Model passed as a serializable argument under "hotel_detail_model". onCreate reads
 * the argument and finishes the host activity when the bundle or model is missing. onCreateView
 * finds the views, and onActivityCreated fills them, hiding each row that has no text. Tapping the
 * address opens HotelMapActivity, and tapping the introduction opens HotelDescriptionActivity;
 * both receive the same model.
 */
package com.tellevio.android.hotel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.hotel.activity.HotelDescriptionActivity;
import com.tellevio.android.hotel.activity.HotelMapActivity;
import com.tellevio.android.hotel.model.HotelDetailV52Response;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;

public class HotelDetailIntroduceFragment extends BaseFragment {

    LinearLayout introduceLayout;
    HotelDetailV52Response.HotelDetailV52Model detailModel;

    private RelativeLayout addressLayout;
    private LinearLayout serverOneLayout, serverTwoLayout, serverThreeLayout,
            trafficLayout, serverFourLayout, serverFiveLayout, recommendLayout;
    private TextView addressText, descriptionText, moreText, serverOneText,
            serverTwoText, serverThreeText, trafficText, serverFourText,
            serverFiveText;
    private ImageView arrowImage;

    /**
     * Opens the map screen with the whole model under "hotel_detail_model".
     */
    private OnClickListener addressClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("hotel_detail_model", detailModel);
            Intent intent = new Intent(getActivity(), HotelMapActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    };

    private OnClickListener introduceClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The description screen gets the string flag "isNormal" set to "true" along with the
            // model.
            bundle.putString("isNormal", "true");
            bundle.putSerializable("hotel_detail_model", detailModel);
            Intent intent = new Intent(getActivity(), HotelDescriptionActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        loadArguments();
    }

    /**
     * finish() only asks the activity to close, so creation continues. detailModel stays null, and
     * onActivityCreated then returns before touching any view.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            getActivity().finish();
        } else {
            detailModel = (HotelDetailV52Response.HotelDetailV52Model) bundle.getSerializable("hotel_detail_model");
            if (detailModel == null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.hotel_detail_introduce_fragment, null);
        initViews(view);
        return view;
    }

    /**
     * 初始化界面
     */
    private void initViews(View view) {
        addressLayout = (RelativeLayout) view.findViewById(R.id.address_layout);

        introduceLayout = (LinearLayout) view
                .findViewById(R.id.hotel_introduce_layout);

        serverOneLayout = (LinearLayout) view.findViewById(R.id.server_one_layout);
        serverTwoLayout = (LinearLayout) view.findViewById(R.id.server_two_layout);
        serverThreeLayout = (LinearLayout) view.findViewById(R.id.server_three_layout);
        trafficLayout = (LinearLayout) view.findViewById(R.id.traffic_layout);
        serverFourLayout = (LinearLayout) view.findViewById(R.id.server_four_layout);
        serverFiveLayout = (LinearLayout) view.findViewById(R.id.server_five_layout);
        recommendLayout = (LinearLayout) view.findViewById(R.id.introduce_recommen_layout);

        addressText = (TextView) view.findViewById(R.id.address);
        descriptionText = (TextView) view.findViewById(R.id.introduce_detail);
        moreText = (TextView) view.findViewById(R.id.introduce_detail_more);
        serverOneText = (TextView) view.findViewById(R.id.server_one);
        serverTwoText = (TextView) view.findViewById(R.id.server_two);
        serverThreeText = (TextView) view.findViewById(R.id.server_three);
        trafficText = (TextView) view.findViewById(R.id.traffic);
        serverFourText = (TextView) view.findViewById(R.id.server_four);
        serverFiveText = (TextView) view.findViewById(R.id.server_five);
        arrowImage = (ImageView) view.findViewById(R.id.img_jiantou);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (detailModel == null) {
            return;
        }
        AppLogger.log("酒店介绍。。。。onActivityCreated()");
        addressText.setText(detailModel.getProductAddress());
        descriptionText.setText(detailModel.getDescription());
        // Both text views get the same description; toggleDescription then decides from
        // descriptionText's line count whether to show the arrow.
        moreText.setText(detailModel.getDescription());
        toggleDescription(descriptionText, arrowImage);

        String avail = detailModel.getGeneralAmenities();
        String conven = detailModel.getRoomAmenities();
        String busiess = detailModel.getRecreationAmenities();
        String mete = detailModel.getConferenceAmenities();
        String food = detailModel.getDiningAmenities();

        // The whole amenities block is hidden only when all five strings are empty; otherwise each
        // row below is shown or hidden on its own.
        if (StringUtils.isEmpty(avail) && StringUtils.isEmpty(conven)
                && StringUtils.isEmpty(busiess) && StringUtils.isEmpty(mete)
                && StringUtils.isEmpty(food)) {
            recommendLayout.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(avail)) {
            serverOneLayout.setVisibility(View.GONE);
        } else {
            serverOneLayout.setVisibility(View.VISIBLE);
            serverOneText.setText(avail);
        }
        if (StringUtils.isEmpty(conven)) {
            serverTwoLayout.setVisibility(View.GONE);
        } else {
            serverTwoLayout.setVisibility(View.VISIBLE);
            serverTwoText.setText(conven);
        }
        if (StringUtils.isEmpty(busiess)) {
            serverThreeLayout.setVisibility(View.GONE);
        } else {
            serverThreeLayout.setVisibility(View.VISIBLE);
            serverThreeText.setText(busiess);
        }
        if (StringUtils.isEmpty(mete)) {
            serverFourLayout.setVisibility(View.GONE);
        } else {
            serverFourLayout.setVisibility(View.VISIBLE);
            serverFourText.setText(mete);
        }
        if (StringUtils.isEmpty(food)) {
            serverFiveLayout.setVisibility(View.GONE);
        } else {
            serverFiveLayout.setVisibility(View.VISIBLE);
            serverFiveText.setText(food);
        }
        String traffic = detailModel.getTraffic();
        // Traffic has its own row and is not counted in the amenities check above.
        if (StringUtils.isEmpty(traffic)) {
            trafficLayout.setVisibility(View.GONE);
        } else {
            trafficLayout.setVisibility(View.VISIBLE);
            trafficText.setText(traffic);
        }

        addressLayout.setOnClickListener(addressClickListener);
        introduceLayout.setOnClickListener(introduceClickListener);
    }

    /**
     * 控件的显示和隐藏
     */
    private void toggleDescription(final TextView descriptionText, final ImageView img) {
        // Posted so the line count is read after the text view has been laid out; before layout
        // getLineCount returns 0. One line hides the arrow, and two or more show it.
        descriptionText.post(new Runnable() {
            @Override
            public void run() {
                img.setVisibility(descriptionText.getLineCount() >= 2 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
