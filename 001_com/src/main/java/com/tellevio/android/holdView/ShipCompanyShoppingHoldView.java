/*
 * Binds one shop of a ship company into a row. createView inflates the row and caches its name,
 * image, deck floor and description views, and bindData fills them from the branch name, property
 * list and image list. Properties are matched by code, and the image loads through ImageCache with
 * a placeholder; createView must run before bindData.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.Utils.ImageCache;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.ship.model.RopShipIntroductionResponse;

/**
 * 客轮详情-公司列表-购物
 */
public class ShipCompanyShoppingHoldView {

    private Context context;
    private ImageView photoView;
    private TextView branchNameView;
    private TextView deckFloorView;
    private TextView descriptionView;

    public ShipCompanyShoppingHoldView(int position) {
    }

    public View createView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(2130903748, null);
        branchNameView = (TextView) rootView.findViewById(2131562205);
        photoView = (ImageView) rootView.findViewById(2131562206);
        deckFloorView = (TextView) rootView.findViewById(2131562207);
        descriptionView = (TextView) rootView.findViewById(2131562208);
        // Tagging the root with this holder lets a recycled view return it for the next bindData.
        rootView.setTag(this);
        return rootView;
    }

    public void bindData(Context context, RopShipIntroductionResponse.ClientProductBranchBaseVo clientProductBranchBaseVo, int position) {

        String deckFloor = null;
        // Starts empty, so without a shopping_en code the name is the branch name alone.
        String en = "";
        String description = null;

        String branchName = clientProductBranchBaseVo.branchName;
        // Both rows start hidden, so a code that is absent leaves its row hidden. Every code must
        // be non-null, since equals is called on it.
        deckFloorView.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        // productBranchPropList must be non-null. When a code repeats, the last matching prop
        // decides its row.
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
            if (code.equals("shopping_description")) {
                description = clientProductBranchBaseVo.productBranchPropList.get(i).value;
                // An empty description hides the row in the same way as a null one.
                if (!StringUtils.isEmpty(description)) {
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(description);
                } else {
                    descriptionView.setVisibility(View.GONE);
                }
            }
            // Concatenated to branchName with no separator. Null parts are left out of
            // the name.
            if (code.equals("shopping_en")) {
                en = clientProductBranchBaseVo.productBranchPropList.get(i).value;
            }
        }
        // The name row hides only when both parts are empty, for example a null branch name and no
        // English value.
        if (StringUtils.isEmpty(branchName) && StringUtils.isEmpty(en)) {
            branchNameView.setVisibility(View.GONE);
        } else {
            branchNameView.setVisibility(View.VISIBLE);
            branchNameView.setText(StringUtils.nullToEmpty(branchName) + StringUtils.nullToEmpty(en));
        }
        String imageUrl = null;
        // A null entry stops the scan, and the image is still set. The URL comes from the first entry, and
        // an empty list passes null to the placeholder load.
        for (int i = 0; i < clientProductBranchBaseVo.branchImageList.size(); i++) {
            if (clientProductBranchBaseVo.branchImageList.get(i) == null) {
                break;
            }
            imageUrl = clientProductBranchBaseVo.branchImageList.get(0).getCompressPicUrl();
        }
        ImageCache.displayImage2(imageUrl, photoView, Integer.valueOf(2130837861));
    }
}
