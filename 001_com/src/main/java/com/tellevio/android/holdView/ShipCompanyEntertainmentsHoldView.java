/*
 * Binds one entertainment venue of a ship company into a row. createView inflates the row and
 * caches its name, image, deck floor, charge and description views, and bindData fills them from
 * the venue's branch name, property list and image list. Properties are looked up by code, and an
 * English name, if present, is appended to the branch name. The image loads through ImageCache
 * with a placeholder resource, and createView must run on the holder before bindData, since
 * bindData writes to the views it finds.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.ship.model.RopShipIntroductionResponse;

/**
 * 客轮详情-公司列表-娱乐设施
 */
public class ShipCompanyEntertainmentsHoldView {

    private Context context;
    private ImageView photoView;
    private TextView branchNameView;
    private TextView deckFloorView;
    private TextView chargeView;
    private TextView descriptionView;

    public ShipCompanyEntertainmentsHoldView(int position) {
    }

    public View createView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(2130903725, null);
        branchNameView = (TextView) rootView.findViewById(R.id.detail_company_sub_name);
        photoView = (ImageView) rootView.findViewById(R.id.detail_company_sub_img);
        deckFloorView = (TextView) rootView.findViewById(R.id.detail_company_sub_deckfloor);
        chargeView = (TextView) rootView.findViewById(R.id.detail_company_sub_charge);
        descriptionView = (TextView) rootView.findViewById(R.id.detail_company_sub_description);
        // Tagging the root with this holder lets a recycled view hand the holder back for the next
        // bindData.
        rootView.setTag(this);
        return rootView;
    }

    /**
     * productBranchPropList and branchImageList must both be non-null, since size is called on
     * each. When a code repeats, the last matching prop decides its row.
     */
    public void bindData(Context context, RopShipIntroductionResponse.ClientProductBranchBaseVo clientProductBranchBaseVo, int position) {

        String deckFloor = null;
        // Starts empty, so with no English code the name is the branch name alone.
        String en = "";
        String charge = null;
        String description = null;

        String branchName = clientProductBranchBaseVo.branchName;
        // Props are matched by code. The deck floor, charge and description rows start hidden, so
        // a code that is absent leaves its row hidden. Each code
        // must be non-null, since equals is called on it.
        deckFloorView.setVisibility(View.GONE);
        chargeView.setVisibility(View.GONE);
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
                // Only null hides the charge row; an empty string shows the row with just its
                // prefix.
                if (charge == null) {
                    chargeView.setVisibility(View.GONE);
                } else {
                    chargeView.setVisibility(View.VISIBLE);
                    chargeView.setText("收费情况：" + charge);
                }
            }
            // An empty description only skips setting text, and the row stays hidden.
            if (code.equals("entertainment_description")) {
                description = clientProductBranchBaseVo.productBranchPropList.get(i).value;
                if (!StringUtils.isEmpty(description)) {
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(description);
                }
            }

            if (code.equals("entertainment_en")) {
                en = clientProductBranchBaseVo.productBranchPropList.get(i).value;
            }
        }
        // Example: a null branch name with an English value shows that English text alone. The
        // name row hides only when both are empty.
        if (StringUtils.isEmpty(branchName) && StringUtils.isEmpty(en)) {
            branchNameView.setVisibility(View.GONE);
        } else {
            branchNameView.setVisibility(View.VISIBLE);
            branchNameView.setText(StringUtils.nullToEmpty(branchName) + StringUtils.nullToEmpty(en));
        }
        String imageUrl = null;
        // A null entry anywhere stops the scan, and the image is still set. The URL is taken from the
        // first entry, and an empty list passes null with the placeholder.
        for (int i = 0; i < clientProductBranchBaseVo.branchImageList.size(); i++) {
            if (clientProductBranchBaseVo.branchImageList.get(i) == null){
                break;
            }
            imageUrl = clientProductBranchBaseVo.branchImageList.get(0).getCompressPicUrl();
        }
        ImageCache.displayImage2(imageUrl, photoView, Integer.valueOf(2130837861));
    }
}
