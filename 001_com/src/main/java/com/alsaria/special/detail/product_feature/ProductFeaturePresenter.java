/*
 * Turns the model's feature list into views built in code and hands them to the list view in list
 * order, choosing the views for each entry by its featPropType. onViewReady captures the list
 * view's context, which every view constructor here uses, and then calls renderFeatures.
 * renderFeatures clears the list before rebuilding it, so calling it again replaces the content
 * instead of appending. Entries whose type matches no case add nothing.
 */
package com.alsaria.special.detail.product_feature;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.special.R;
import com.alsaria.special.model.ClientRouteFeatureVo;

import java.util.List;

public class ProductFeaturePresenter extends ProductFeatureContract.ProductFeaturePresenterBase {

    public ProductFeaturePresenter(ProductFeatureContract.ProductFeatureView productFeatureView) {
        super(productFeatureView);
    }

    /**
     * Set only in onViewReady; renderFeatures builds every view with it, so rendering must not
     * start before onViewReady has run.
     */
    private Context context;

    public void renderFeatures() {

        ProductFeatureContract.ProductFeatureView productFeatureView = getModel();

        // Clearing comes before the null checks, so a missing model or a null list still leaves
        // the container empty.
        getView().clearFeatures();
        if (productFeatureView == null) {
            return;
        }
        List<ClientRouteFeatureVo> features = productFeatureView.getFeatures();
        if (features == null) {
            return;
        }

        // The divider size is in pixels, because LayoutParams take pixels; the three text sizes
        // are applied in sp through COMPLEX_UNIT_SP.
        int heightDivider = 1;
        int textSizeH1 = 18;
        int textSizeH2 = 16;
        int textSizeNormal = 14;

        for (ClientRouteFeatureVo clientRouteFeatureVo : features) {
            String featPropType = clientRouteFeatureVo.featPropType;
            // featPropType must be non-null, because switching on a null String throws
            // NullPointerException.
            switch (featPropType) {
                case "BIG_TITLE": {
                    // A big title is a horizontal row of text, spacer and icon, followed by a
                    // full-width 1px rule beneath it; the padding of 10 is in pixels.
                    LinearLayout titleLayout = new LinearLayout(context);
                    titleLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    titleLayout.setLayoutParams(layoutParams);
                    titleLayout.setPadding(0, 10, 10, 10);
                    titleLayout.setGravity(Gravity.CENTER_VERTICAL);
                    TextView titleText = new TextView(context);
                    LinearLayout.LayoutParams textLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    titleText.setLayoutParams(textLayoutParam);
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeH1);
                    titleText.setText(clientRouteFeatureVo.featPropValue);
                    titleText.setGravity(Gravity.CENTER_VERTICAL);
                    titleLayout.addView(titleText);
                    // The spacer is 1px wide with 10px margins on each side and no background, so
                    // it leaves a 10 + 1 + 10 = 21px gap between the title and the icon.
                    View view = new View(context);
                    LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(heightDivider, LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewParams.leftMargin = 10;
                    viewParams.rightMargin = 10;
                    viewParams.gravity = Gravity.CENTER_VERTICAL;
                    view.setLayoutParams(viewParams);
                    titleLayout.addView(view);
                    // Unknown codes keep the generic feature icon
                    int iconResId = R.drawable.comm_package_feature;
                    String featPropCode = clientRouteFeatureVo.featPropCode;
                    // featPropCode must also be non-null; the "OTHER" case picks the same icon as
                    // the default set above.
                    switch (featPropCode) {
                        case "HOTEL":
                            iconResId = R.drawable.comm_hotel_introduction;
                            break;
                        case "VIEW_PORT":
                            iconResId = R.drawable.comm_scenic_introduction;
                            break;
                        case "FOOD":
                            iconResId = R.drawable.comm_food_recommendation;
                            break;
                        case "TRAFFIC":
                            iconResId = R.drawable.comm_traffic_introduction;
                            break;
                        case "OTHER":
                            iconResId = R.drawable.comm_package_feature;
                            break;
                    }

                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams imageLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    imageLayoutParam.gravity = Gravity.CENTER_VERTICAL;
                    imageView.setLayoutParams(imageLayoutParam);
                    imageView.setImageResource(iconResId);
                    titleLayout.addView(imageView);
                    // The row is added before the rule so that the rule appears below the title.
                    getView().addFeatureView(titleLayout);

                    View divider = new View(context);
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightDivider);
                    divider.setLayoutParams(dividerParams);
                    divider.setBackgroundColor(context.getResources().getColor(R.color.line_bg));
                    getView().addFeatureView(divider);
                }
                break;
                // A small title is a single full-width 16sp line of text with no icon or rule.
                case "SMALL_TITLE": {
                    TextView textView = new TextView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(layoutParams);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeH2);
                    textView.setText(clientRouteFeatureVo.featPropValue);
                    getView().addFeatureView(textView);
                }
                break;
                case "TEXT": {
                    TextView textView = new TextView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(layoutParams);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeNormal);
                    textView.setText(clientRouteFeatureVo.featPropValue);
                    // Adds 5dp, converted to pixels, between lines; the multiplier 1.0 keeps the
                    // normal line height.
                    textView.setLineSpacing(DisplayUtils.dpToPx(5), 1.0f);
                    getView().addFeatureView(textView);
                }
                break;
                // An image entry adds one ImageView per picture in picSrcs, in order; without a
                // picture object it adds nothing, and picSrcs itself must be non-null when the
                // picture object is present.
                case "IMG": {
                    ClientRouteFeatureVo.ClientRouteFeaturePicVo clientRouteFeaturePicVo = clientRouteFeatureVo.clientRouteFeaturePicVo;
                    if (clientRouteFeaturePicVo != null) {
                        List<ClientRouteFeatureVo.ClientImageBaseVo> picSrcs = clientRouteFeaturePicVo.picSrcs;
                        for (ClientRouteFeatureVo.ClientImageBaseVo clientImageBaseVo : picSrcs) {
                            ImageView imageView = new ImageView(context);
                            // With adjustViewBounds on, the view resizes to keep the loaded
                            // image's aspect ratio.
                            imageView.setAdjustViewBounds(true);
                            // The view is added to the list before its image is requested, so the
                            // list order follows picSrcs no matter when each image finishes
                            // loading.
                            getView().addFeatureView(imageView);
                            ImageLoader.display(clientImageBaseVo.photoUrl, imageView, R.drawable.comm_coverdefault_170);
                        }
                    }
                }
                break;
                // Sets the value as plain text, with no markup parsing, at 14sp in its own colour;
                // only the colour separates it from a TEXT entry, which has the extra 5dp line
                // spacing instead.
                case "RICH_TEXT": {
                    TextView textView = new TextView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(layoutParams);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeNormal);
                    textView.setText(clientRouteFeatureVo.featPropValue);
                    textView.setTextColor(context.getResources().getColor(R.color.product_detail_richtext_color));

                    getView().addFeatureView(textView);
                }
                break;
            }
        }
    }

    @Override
    public void onViewReady() {
        // The context comes from the list view, which exists at this point because the fragment
        // calls this from onCreateView.
        context = getView().getContext();
        renderFeatures();
    }
}
