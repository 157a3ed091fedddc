/*
 * Turns each feature entry from the model into plain Android views and pushes them into the
 * attached view in list order. start reads the Context from the view and then renders. The view is
 * cleared first, so rendering again replaces the content rather than appending to it. Each entry's
 * featPropType picks one of five layouts: plain text, a big title row with an icon picked by
 * featPropCode, a small title, rich text, or a column of loaded images.
 */
package com.alsaria.route.detail.product_feature;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientRouteFeatureVo;

import java.util.List;

public class ProductFeaturePresenterImpl extends IProductFeatureContract.ProductFeaturePresenter{

    /**
     * Set in start from the view, and every widget built in renderFeatures uses it, so start must
     * run before renderFeatures.
     */
    private Context context;

    public ProductFeaturePresenterImpl(IProductFeatureContract.IProductFeatureModel model) {
        super(model);
    }

    public void renderFeatures(){
        IProductFeatureContract.IProductFeatureModel products = getModel();
        // Clearing runs before the null checks, so a missing model or list leaves the view empty
        // rather than showing stale entries.
        getView().clearViews();
        if (products == null) return;
        List<ClientRouteFeatureVo> rawData = products.getRawData();
        if(rawData == null) return;

        for (ClientRouteFeatureVo data : rawData) {
            // Types other than the five cases match nothing and add no view.
            switch (data.featPropType) {
                case "TEXT":
                    TextView tx_title = new TextView(context);
                    tx_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    tx_title.setTextColor(ContextCompat.getColor(context,R.color.color_666666));
                    tx_title.setText(data.featPropValue);
                    getView().addView(tx_title);
                    break;
                case "BIG_TITLE":
                    LinearLayout hor = new LinearLayout(context);
                    hor.setOrientation(LinearLayout.HORIZONTAL);
                    hor.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // Padding and margins in this branch are raw pixel values, not dp.
                    hor.setPadding(0,10,10,10);
                    hor.setGravity(Gravity.CENTER_VERTICAL);

                    TextView textView = new TextView(context);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // Big titles use 18sp dark text, small titles 16sp and rich text 14sp, while
                    // plain TEXT keeps the default size.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.f);
                    textView.setText(data.featPropValue);
                    textView.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    hor.addView(textView);

                    View line = new View(context);
                    // A 1-pixel-wide view between the title and the icon. It has no background
                    // set, so it only contributes its 10-pixel margins on either side.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    layoutParams.leftMargin = 10;
                    layoutParams.rightMargin = 10;
                    line.setLayoutParams(layoutParams);

                    hor.addView(line);

                    // Default icon: codes outside the listed ones keep it, and OTHER sets it
                    // explicitly.
                    int imgRes = R.drawable.comm_package_feature;
                    switch (data.featPropCode){
                        case "TRAFFIC":
                            imgRes = R.drawable.comm_traffic_introduction;
                            break;
                        case "VIEW_PORT":
                            imgRes = R.drawable.comm_scenic_introduction;
                            break;
                        case "HOTEL":
                            imgRes = R.drawable.comm_hotel_introduction;
                            break;
                        case "FOOD":
                            imgRes = R.drawable.comm_food_recommendation;
                            break;
                        case "OTHER":
                            imgRes = R.drawable.comm_package_feature;
                            break;
                    }
                    ImageView icon = new ImageView(context);
                    LinearLayout.LayoutParams menageLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    menageLayoutParam.gravity = Gravity.CENTER_VERTICAL;
                    icon.setLayoutParams(menageLayoutParam);
                    icon.setImageResource(imgRes);
                    hor.addView(icon);
                    // The title row goes in as one child; a 1-pixel-high divider view follows it.
                    getView().addView(hor);

                    View hline = new View(context);
                    hline.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    hline.setBackgroundColor(context.getResources().getColor(R.color.line_bg));
                    getView().addView(hline);
                    break;
                case "SMALL_TITLE":
                    TextView small_tit = new TextView(context);
                    small_tit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    small_tit.setTextSize(TypedValue.COMPLEX_UNIT_SP,16.f);
                    small_tit.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
                    small_tit.setText(data.featPropValue);
                    getView().addView(small_tit);
                    break;
                case "RICH_TEXT":
                    TextView cTextView = new TextView(context);
                    cTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    cTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f);
                    cTextView.setText(data.featPropValue);
                    cTextView.setTextColor(ContextCompat.getColor(context,R.color.color_666666));
                    // This later color call replaces the one just above it, so rich text shows the
                    // holiday rich-text color.
                    cTextView.setTextColor(context.getResources().getColor(R.color.holiday_product_detail_richtext_color));
                    getView().addView(cTextView);
                    break;
                case "IMG":
                    // Each picture source becomes its own ImageView with adjustViewBounds on. The
                    // view is added before ImageLoader is handed the URL together with the
                    // comm_coverdefault_170 drawable.
                    if (data.clientRouteFeaturePicVo != null) {
                        for (ClientRouteFeatureVo.ClientImageBaseVo image: data.clientRouteFeaturePicVo.picSrcs) {
                            ImageView imageView = new ImageView(context);
                            imageView.setAdjustViewBounds(true);
                            getView().addView(imageView);
                            ImageLoader.display(image.photoUrl , imageView , R.drawable.comm_coverdefault_170);
                        }
                    }
            }
        }
    }

    @Override
    public void start() {
        // Called from the fragment's onCreateView once its container exists, so the built views
        // use the fragment view's context.
        this.context = getView().getContext();
        renderFeatures();
    }
}
