/*
 * Lists insurance products as single-choice rows, plus one extra last row that means no insurance
 * is wanted. getView shows each product's name with a tappable help icon that opens a shared
 * description dialog, and a price line that includes a quantity; the last row gets a fixed label
 * instead. The selection is held in selectedPosition. A row tap updates it and calls
 * notifyDataSetChanged, so every visible CheckBox is rebound from that one value. Callers fill the
 * public insurances list and read selectedPosition back.
 */
package com.alsaria.route.ns.book.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.utils.CenteredImageSpan;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.ns.bean.ProductInsuranceInfoDTO;
import com.alsaria.route.ns.view.InsuranceDescDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class InsuranceAdapter extends BaseAdapter {
    /**
     * Index of the chosen product. Both -1 and insurances.size() mean the last, "none" row is
     * chosen: -1 is the starting value, and insurances.size() is what a tap on that row stores.
     */
    public int selectedPosition = -1;//-1 表示选中“不需要”
    /**
     * The CheckBox last bound or tapped as checked, so the next tap can uncheck it at once, before
     * the rebind.
     */
    private CheckBox selectedBox;
    public List<ProductInsuranceInfoDTO> insurances = new ArrayList<>();
    private Context context;
    /**
     * Shown as the quantity "x<personCount>人" when perPerson is false.
     */
    public int personCount;
    /**
     * Picks the quantity text in bindPrice: true shows a fixed "x1份", false shows the person
     * count.
     */
    private boolean perPerson;
    /**
     * Created on the first help-icon tap and reused by every later tap.
     */
    private InsuranceDescDialog descDialog;

    public InsuranceAdapter(Context context, boolean perPerson, int personCount) {
        this.context = context;
        this.perPerson = perPerson;
        this.personCount = personCount;
    }

    @Override
    public int getCount() {
        // Adds one row for the "none" option, but only when there is at least one product. For
        // example, 3 products give 4 rows, and 0 products give no rows at all.
        return insurances != null && insurances.size() > 0 ? insurances.size() + 1 : 0;
    }

    @Override
    public Object getItem(int i) {
        return getInsurance(i);
    }

    public ProductInsuranceInfoDTO getInsurance(int position) {
        // Returns null for any index outside the product list, including the extra "none" row at
        // insurances.size().
        return position >= 0 && position <= insurances.size() - 1 ? insurances.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Views are recycled, so the holder is only built when a new row is inflated. Later binds
        // get the cached views back from the tag.
        if (view == null) {
            InsuranceHolder holder = new InsuranceHolder();
            view = View.inflate(context, R.layout.ns_insurance_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.name_view);
            holder.priceView = (TextView) view.findViewById(R.id.price_view);
            holder.checkView = (CheckBox) view.findViewById(R.id.check_view);
            view.setTag(holder);
        }

        InsuranceHolder holder = (InsuranceHolder) view.getTag();
        if (position == insurances.size()) {
            SpannableString s = new SpannableString("不需要(安全出行，给自己和家人一份保障)");
            // Shrinks everything after the first three characters to 80% size, so the text in
            // brackets reads as a smaller hint.
            s.setSpan(new RelativeSizeSpan(0.8f), 3, "不需要(安全出行，给自己和家人一份保障)".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.nameView.setText(s);
            // INVISIBLE rather than GONE keeps the row layout the same as product rows. bindPrice
            // makes the view visible again when this view is reused for a product.
            holder.priceView.setVisibility(View.INVISIBLE);
        } else {
            ProductInsuranceInfoDTO insurance = getInsurance(position);
            bindName(insurance, holder.nameView);
            bindPrice(insurance, holder.priceView);
            SpannableStringBuilder valueSpanText = new SpannableStringBuilder();
            TextAppearanceSpan priceTextAppearanceSpan = new TextAppearanceSpan(context, R.style.style_12_333333);
            String priceText = ("¥") + StringUtils.formatPrice(insurance.getSalesPrice()) + (perPerson ? "/份" : "/人");
            valueSpanText.append(priceText);
            valueSpanText.setSpan(priceTextAppearanceSpan, 0, priceText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The "none" row is checked either after it was tapped (selectedPosition ==
        // insurances.size()) or while nothing has been chosen yet (-1).
        if (selectedPosition == position || (position == insurances.size() && selectedPosition == -1)) {//默认选中不需要
            holder.checkView.setChecked(true);
            selectedBox = holder.checkView;
        } else {
            holder.checkView.setChecked(false);
        }

        CheckBox checkBox = holder.checkView;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Unchecks the previous row right away. notifyDataSetChanged below then rebinds
                // all rows from selectedPosition, which keeps only one row checked.
                if (selectedBox != null) {
                    selectedBox.setChecked(false);
                }
                selectedPosition = position;
                checkBox.setChecked(!checkBox.isChecked());
                selectedBox = checkBox;
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return view;
    }

    private void bindName(ProductInsuranceInfoDTO insurance, TextView nameView) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // The two spaces separate the name from the icon. With no name, the text is only the icon
        // placeholder.
        if (!TextUtils.isEmpty(insurance.getInsuranceProductName())) {
            text.append(insurance.getInsuranceProductName());
            text.append("  ");
        }
        // These four placeholder characters are drawn as the help image by the image span below
        // and carry the click span. Both spans cover exactly text.length() - 4 to text.length(),
        // so they depend on this string being four characters long.
        text.append("icon");

        ClickableSpan span = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View view) {
                showDialog(insurance, nameView);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#5CA2F8"));
            }
        };
        text.setSpan(span, text.length() - 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new CenteredImageSpan(nameView.getContext(), R.drawable.insurance_help_ic, 4),
                text.length() - 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan never receives taps. A transparent highlight color
        // hides the tap highlight.
        nameView.setMovementMethod(LinkMovementMethod.getInstance());
        nameView.setHighlightColor(Color.TRANSPARENT);
        nameView.setText(text);
    }

    private void bindPrice(ProductInsuranceInfoDTO insurance, TextView priceView) {
        // Clears any text left from the recycled view's previous product, and undoes the INVISIBLE
        // set for the "none" row. If the formatted price is empty, the view stays blank.
        priceView.setText("");
        priceView.setVisibility(View.VISIBLE);
        String price = StringUtils.formatPrice(insurance.getSalesPrice());
        if (!TextUtils.isEmpty(price)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(("¥"));
            // The currency sign alone is drawn at 12dp, because the second argument, true, makes
            // the size density-independent.
            builder.setSpan(new AbsoluteSizeSpan(12, true), 0,
                    1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(price);
            builder.setSpan(new TextAppearanceSpan(priceView.getContext(), R.style.style_16_ff5a68_bold), 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Example: price "99" with perPerson false and personCount 2 builds "¥99x2人". The "¥"
            // is at 12dp, "99" uses the bold price style, and "x2人" uses the small style.
            String quantity = perPerson ? "x1份" : "x" + personCount + "人";
            builder.append(quantity);
            builder.setSpan(new TextAppearanceSpan(priceView.getContext(), R.style.style_12_222222),
                    builder.length() - quantity.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            priceView.setText(builder);
        }
    }

    private void showDialog(ProductInsuranceInfoDTO insurance, TextView itemView) {
        // Lazily creates one dialog, bound to the TextView's context, and reuses it.
        if (descDialog == null) {
            descDialog = new InsuranceDescDialog(itemView.getContext());
        }
        // Uses the given product when it has a supp goods id. Otherwise it falls back to a product
        // stored as the view's tag. If neither is present, the dialog is shown without its info
        // being updated.
        if (insurance != null && !TextUtils.isEmpty(insurance.getSuppGoodsId())) {
            descDialog.setInsuranceInfo(insurance);
        }else if (itemView.getTag() != null){
            descDialog.setInsuranceInfo((ProductInsuranceInfoDTO) itemView.getTag());
        }
        descDialog.show();
    }

    /**
     * Caches the three row views on each inflated row through setTag.
     */
    private class InsuranceHolder {
        private TextView nameView;
        private TextView priceView;
        private CheckBox checkView;
    }
}
