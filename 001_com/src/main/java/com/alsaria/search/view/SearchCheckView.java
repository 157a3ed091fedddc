/*
 * Shows a FlowLayout of check boxes, one per filter product. The boxes are kept in two parallel
 * lists, where index i of checkBoxes belongs to index i of products. setProducts rebuilds both
 * lists, and checkByCode and checkByProduct set the checks by matching a code string. A user tap
 * recolors the box through onCheckedChanged and reaches the OnCheckItemClickListener through
 * onClick. setChecked fires onCheckedChanged but not onClick, so only real taps reach the
 * listener.
 */
package com.alsaria.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.search.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签
 */
public class SearchCheckView extends FlowLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Parallel to products: the same index refers to the same item. Both lists are cleared and
     * filled together in setProducts.
     */
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    private ArrayList<RopGroupbuyQueryConditionsProd> products = new ArrayList<>();
    /**
     * Called without a null check on every tap, so it must be registered before the boxes can be
     * tapped.
     */
    OnCheckItemClickListener listener;
    private Context context;

    public SearchCheckView(Context context) {
        super(context);
        this.context = context;
    }

    public SearchCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Replaces every box. Products with an empty code are skipped entirely, so indexes here need
     * not match the argument list. Example: codes "a=1", "", "b=2" give two boxes, with "b=2" at
     * index 1.
     */
    public void setProducts(List<RopGroupbuyQueryConditionsProd> products){
        setBackgroundColor(ContextCompat.getColor(context,R.color.color_ffffff));
        removeAllViews();
        this.checkBoxes.clear();
        this.products.clear();
        for(RopGroupbuyQueryConditionsProd product:products){
            if(StringUtils.isEmpty(product.getCode())){
                continue;
            }

            // This view is passed as parent only so the layout's params are generated. addView
            // attaches the box after its listeners are set.
            CheckBox checkBox = (CheckBox)LayoutInflater.from(context).inflate(R.layout.check_box, this, false);
            checkBox.setText(product.getValue());
            checkBox.setOnCheckedChangeListener(this);
            checkBox.setOnClickListener(this);
            this.addView(checkBox);
            checkBoxes.add(checkBox);
            this.products.add(product);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppLogger.logInfo("SearchCheckView onCheckedChanged");
        // Finds the box that changed and gives it the checked or unchecked text color. Views not
        // created by setProducts are never recolored.
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (buttonView.equals(checkBoxes.get(i))) {
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context,R.color.color_ff8800));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context,R.color.color_666666));
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Each product code is read as key=value. A box is checked when the given code contains both
     * the key and the value anywhere as substrings; every other box is unchecked. Example: product
     * "city=10" against "sort=1&city=10" finds "city" and "10", so that box is checked.
     */
    public void checkByCode(String code){
        for(int i=0;i<products.size();i++){
            String key = products.get(i).getCode().split("=")[0];
            String value = products.get(i).getCode().split("=")[1];
            if(code.contains(key)&&code.contains(value)){
                checkBoxes.get(i).setChecked(true);
            }else{
                checkBoxes.get(i).setChecked(false);
            }
        }

    }
    /**
     * Uses the same substring test as checkByCode, against prod's code. Each box is first
     * unchecked and then re-checked on a match, so a box that was already checked fires
     * onCheckedChanged twice.
     */
    public void checkByProduct(RopGroupbuyQueryConditionsProd prod){
        for(int i=0;i<products.size();i++){
            String key = products.get(i).getCode().split("=")[0];
            String value = products.get(i).getCode().split("=")[1];
            checkBoxes.get(i).setChecked(false);
            if(prod.getCode().contains(key)&&prod.getCode().contains(value)){
                checkBoxes.get(i).setChecked(true);
            }
        }

    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        AppLogger.logInfo("SearchCheckView onClick");
        // CompoundButton toggles its state before calling the click listener, so isChecked here
        // already reports the new state.
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (v.equals(checkBoxes.get(i))) {
                 listener.onClick(products.get(i),checkBoxes.get(i).isChecked());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnCheckItemClickListener(OnCheckItemClickListener listener){
        this.listener = listener;
    }

    public interface OnCheckItemClickListener{
        void onClick(RopGroupbuyQueryConditionsProd product,boolean isChecked);
    }
}
