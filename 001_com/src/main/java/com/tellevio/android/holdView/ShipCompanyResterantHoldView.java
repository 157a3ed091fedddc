/*
 * Binds one restaurant of a ship company into a row. createView inflates the row and caches its
 * name, image, specialty, deck floor, charge, opening hours and description views, and bindData
 * fills them from the branch name, property list and image list. Properties are matched by code,
 * and each one fills a single row, except the English name, which is appended to the branch name.
 * The image loads through ImageCache with a placeholder resource, and createView must run before
 * bindData.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.ship.model.RopShipIntroductionResponse;

/**
 * 客轮详情-公司列表-餐厅
 */
public class ShipCompanyResterantHoldView {

    private Context context;
    private LinearLayout containerLayout;
    private ImageView photoView;
    private TextView branchNameView;
    private TextView specialtyView;
    private TextView deckFloorView;
    private TextView chargeView;
    private TextView openHoursView;
    private TextView descriptionView;

    public ShipCompanyResterantHoldView(int position) {
    }

    public View createView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(2130903745, null);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.detail_company_resterant_container);
        branchNameView = (TextView) rootView.findViewById(2131562195);
        photoView = (ImageView) rootView.findViewById(2131562196);
        specialtyView = (TextView) rootView.findViewById(R.id.detail_company_resterant_specialty);
        deckFloorView = (TextView) rootView.findViewById(R.id.detail_company_resterant_deckfloor);
        chargeView = (TextView) rootView.findViewById(R.id.detail_company_resterant_charge);
        openHoursView = (TextView) rootView.findViewById(R.id.detail_company_resterant_openhours);
        descriptionView = (TextView) rootView.findViewById(R.id.detail_company_resterant_description);
        // Tagging the root with this holder lets a recycled view return it for the next bindData.
        rootView.setTag(this);
        return rootView;
    }

    /**
     * Both lists must be non-null, since size is called on each. When a code repeats, the last
     * matching prop decides its row.
     */
    public void bindData(Context context, RopShipIntroductionResponse.ClientProductBranchBaseVo clientProductBranchBaseVo, int position) {

        String deckFloor = null;
        String openHours = null;
        // Starts empty, so without a restaurant_en code the name is the branch name alone.
        String en = "";
        String specialty = null;
        String charge = null;
        String description = null;
        String branchName = clientProductBranchBaseVo.branchName;

        // Each matched code sets its row shown or hidden. The deck floor, charge, specialty, open
        // hours and description rows start hidden, so an absent code leaves them hidden; every code must be non-null.
        deckFloorView.setVisibility(View.GONE);
        chargeView.setVisibility(View.GONE);
        specialtyView.setVisibility(View.GONE);
        openHoursView.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        for (int i = 0; i < clientProductBranchBaseVo.productBranchPropList.size(); i++) {
            String code = clientProductBranchBaseVo.productBranchPropList.get(i).code;
            if (code.equals("on_deck_floor")) {
                deckFloor = clientProductBranchBaseVo.productBranchPropList.get(i).value;
                if (StringUtils.isEmpty(deckFloor)) {
                    deckFloorView.setVisibility(View.GONE);
                } else {
                    deckFloorView.setVisibility(View.VISIBLE);
                    deckFloorView.setText("甲板楼层：" + deckFloor);
                }
            }
            if (code.equals("charge")) {
                charge = clientProductBranchBaseVo.productBranchPropList.get(i).value;
                // Only null hides the charge row; an empty string still shows the row with its
                // prefix alone.
                if (charge == null) {
                    chargeView.setVisibility(View.GONE);
                } else {
                    chargeView.setVisibility(View.VISIBLE);
                    chargeView.setText("收费情况：" + charge);
                }
            }

            if (code.equals("restaurant_en")) {
                en = clientProductBranchBaseVo.productBranchPropList.get(i).value;
            }
            if (code.equals("restaurant_specialty")) {
                specialty = clientProductBranchBaseVo.productBranchPropList.get(i).value;
                // Unlike charge, the specialty, open hours, deck floor and description rows treat
                // an empty value like null and hide.
                if (!StringUtils.isEmpty(specialty)) {
                    specialtyView.setVisibility(View.VISIBLE);
                    specialtyView.setText("餐厅特色：" + specialty);
                } else {
                    specialtyView.setVisibility(View.GONE);
                }
            }
            if (code.equals("open_hours")) {
                openHours = clientProductBranchBaseVo.productBranchPropList.get(i).value;
                if (StringUtils.isEmpty(openHours)) {
                    openHoursView.setVisibility(View.GONE);
                } else {
                    openHoursView.setVisibility(View.VISIBLE);
                    openHoursView.setText("开放时间：" + openHours);
                }
            }
            if (code.equals("restaurant_description")) {
                description = clientProductBranchBaseVo.productBranchPropList.get(i).value;
                if (!StringUtils.isEmpty(description)) {
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(description);
                } else {
                    descriptionView.setVisibility(View.GONE);
                }
            }
        }
        // Example: branch name "A" with English value "B" shows "AB", with no separator; the row
        // hides only when both are empty.
        if (StringUtils.isEmpty(branchName) && StringUtils.isEmpty(en)) {
            branchNameView.setVisibility(View.GONE);
        } else {
            branchNameView.setVisibility(View.VISIBLE);
            branchNameView.setText(StringUtils.nullToEmpty(branchName) + StringUtils.nullToEmpty(en));
        }
        String imageUrl = null;
        // A null entry stops the search, keeping the URL found so far. Otherwise the first entry's
        // compressed URL is used, and null when the list is empty.
        for (int i = 0; i < clientProductBranchBaseVo.branchImageList.size(); i++) {
            if (clientProductBranchBaseVo.branchImageList.get(i) == null) {
                break;
            }
            imageUrl = clientProductBranchBaseVo.branchImageList.get(0).getCompressPicUrl();
        }
        ImageCache.displayImage2(imageUrl, photoView, Integer.valueOf(2130837861));
    }
}
