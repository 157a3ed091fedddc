/*
 * Lists products, each with a checkbox, and lets only one be checked at a time. The shared
 * SelectionState holds the checked position, a VISIBLE/GONE flag that stands for checked or
 * unchecked, and the product id. The constructor seeds the id from the travel currently open in
 * EditTravelFragment. getView checks a row when it matches the stored position or id, and
 * onCheckedChanged unchecks the previously toggled box and then records the new choice.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.Product;
import com.alsaria.travelnote.fuck.fragment.EditTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ProductSelectAdapter extends BaseListAdapter<Product> implements CompoundButton.OnCheckedChangeListener {
    /**
     * The checkbox the user toggled last, kept so that it can be unchecked when another one is
     * checked.
     */
    private CheckBox selectedBox = null;
    public SelectionState selection = new SelectionState();

    /**
     * visibility serves as the checked flag: VISIBLE means the box at position is checked, GONE
     * means nothing is checked there.
     */
    public class SelectionState {
        public int position = -1;
        public int visibility = View.GONE;
        public String productId = "";
    }

    public ProductSelectAdapter(Activity activity) {
        super(activity);
        // Every link of the chain is null-checked, so a missing fragment or an unrelated travel
        // leaves productId empty and nothing preselected.
        EditTravelFragment fragment = EditTravelFragment.getInstance();
        if((fragment != null) && (fragment.travelMode != null) &&
                (fragment.travelMode.data != null) && (fragment.travelMode.data.relatedProduct != null)){
            selection.productId = fragment.travelMode.data.relatedProduct.productId;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a fresh row is inflated on each call, so no check state can
        // carry over from another position.
        View view = activity.getLayoutInflater().inflate(R.layout.item_travel_product_layout, null);
        CheckBox selectProduct = (CheckBox) view.findViewById(R.id.selectProduct);
        ImageView productCover = (ImageView) view.findViewById(R.id.productCover);
        TextView productName = (TextView) view.findViewById(R.id.productName);
        TextView productPrice = (TextView) view.findViewById(R.id.productPrice);
        TextView days = (TextView) view.findViewById(R.id.days);
        Product product = getItem(position);
        if (product != null) {
            // The tag holds the position, which onCheckedChanged uses to look up the product.
            selectProduct.setTag(position);
            // The listener is attached before setChecked(true), so checking a preselected row here
            // also runs onCheckedChanged and makes that box selectedBox.
            selectProduct.setOnCheckedChangeListener(this);

            // A row is checked when it is the stored checked position, or when its productId
            // equals the stored non-empty id. The id match keeps the selection correct when
            // positions shift.
            if ((selection.position == position && selection.visibility == View.VISIBLE)
                    || (!TextUtils.isEmpty(selection.productId) && selection.productId.equals("" + product.productId))) {
                selectProduct.setChecked(true);
            }

            ImageLoader.display(TravelUtils.toFullUrl(product.imageThumb), productCover, R.drawable.comm_coverdefault_comment_2);
            productName.setText(product.productName);
            // The view is hidden when visitDays is empty, but its text is still set below.
            if (TextUtils.isEmpty(product.visitDays)) {
                days.setVisibility(View.GONE);
            }
            days.setText("行程" + product.visitDays + "天");
            // For a sellPrice of 299 the text is "¥299起". The span runs from 0 to length-1, so
            // "¥299" is coloured and the final "起" keeps the default colour.
            String mallocString = "¥" + product.sellPrice + "起";
            Spannable sp = SpannableStringBuilder.valueOf(mallocString.trim());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffeb1684"));
            sp.setSpan(colorSpan, 0, mallocString.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            productPrice.setText(sp);
        }
        return view;
    }

    @SensorsDataInstrumented
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Unchecking the old box calls this method again for that box, which clears the selection.
        // The assignments below run after that nested call returns, so the new box's values win.
        if (selectedBox != null && selectedBox != buttonView) {
            selectedBox.setChecked(false);
        }
        selectedBox = (CheckBox) buttonView;
        selection.position = (Integer) selectedBox.getTag();
        if (selectedBox.isChecked()) {
            selection.visibility = View.VISIBLE;
        } else {
            selection.visibility = View.GONE;
        }
        // An uncheck clears the id, so a later getView no longer matches this product by id.
        selection.productId = selectedBox.isChecked() ? getItem(selection.position).productId : "";

        // Reports the toggle to the Sensors Data analytics SDK as a click.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
