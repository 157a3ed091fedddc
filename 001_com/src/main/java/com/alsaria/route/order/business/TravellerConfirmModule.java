/*
 * Builds a traveller-confirmation section: one item lists every entry's desc, with a single agree
 * checkbox. Checking the box puts each non-empty code into selectedMap as true, and unchecking
 * removes those codes. applyToParams copies the map into request params as boolean params.
 * checkConfirmed blocks booking until the box is checked. On non-outbound lines with more than two
 * entries, the text toggles between two lines and all lines. createView must run before
 * checkConfirmed, because the checkbox is only created there.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.RouteTravellerConfirmModel;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出游人确认模块：预订前必须勾选同意
 */
public class TravellerConfirmModule implements View.OnClickListener {

    /**
     * True while all lines are shown; onClick flips it through updateDescription.
     */
    private boolean expanded;
    private Context context;
    private String orderKey;
    private TextView descText;
    private TextView nameText;
    private LinearLayout updateLayout;
    private CheckBox confirmCheckBox;
    private ImageView moreIcon;
    private View moduleView;
    private List<RouteTravellerConfirmModel> travellers;
    /**
     * Only true values are ever put, so a key's presence means that code is confirmed.
     */
    private Map<String, Boolean> selectedMap = new HashMap<>();
    private HolidayFillOrderFragment fragment;
    public TravellerConfirmModule(@NonNull HolidayFillOrderFragment fragment,
                                  List<RouteTravellerConfirmModel> list,
                                  String key){
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.travellers = list;
        this.orderKey = key;
    }

    /**
     * Returns null when the list is null or empty, and then no checkbox exists.
     */
    public View createView() {
        if (travellers != null && travellers.size() > 0) {
            moduleView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module, null);
            nameText = (TextView) moduleView.findViewById(R.id.module_update_module_name);
            updateLayout = (LinearLayout) moduleView.findViewById(R.id.module_update_layout);
            nameText.setText("");
            nameText.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
            nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.holiday_traveller_confirm, 0, 0, 0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nameText.getLayoutParams();
            if(params != null){
                // Adds a 10dp top margin, but only when layout params are already attached.
                params.topMargin = DisplayUtils.dpToPx(10);
                nameText.setLayoutParams(params);
            }
            addTravellerItems(travellers);
        }
        return moduleView;
    }

    /**
     * Joins the descs with newlines and no trailing newline; for example, A, B and C become
     * "A\nB\nC". Codes are collected in the same order, including empty ones, which the checkbox
     * listener then skips.
     */
    private void addTravellerItems(List<RouteTravellerConfirmModel> list){
        View item = LayoutInflater.from(context).inflate(R.layout.holiday_order_traveller_confirm_item, null);
        descText = (TextView) item.findViewById(R.id.tvDesc);
        moreIcon = (ImageView)item.findViewById(R.id.iv_more);
        confirmCheckBox = (CheckBox)item.findViewById(R.id.rbYes);

        int length = list.size();
        final ArrayList<String> codes = new ArrayList<>(length);
        StringBuilder desc = new StringBuilder();
        for(int i = 0; i < length; i++){
            RouteTravellerConfirmModel data = list.get(i);
            desc.append(data.desc);
            if(i >= 0 && i < length - 1){
                desc.append("\n");
            }
            codes.add(data.code);
        }

        descText.setText(desc.toString());
        // Outbound lines never collapse. Other lines collapse only with more than two entries,
        // because the collapsed text always reads exactly the first two.
        if(fragment.isOutboundLine()){
            moreIcon.setVisibility(View.GONE);
        }else{
            if(list.size() > 2){
                moreIcon.setOnClickListener(this);
                descText.setOnClickListener(this);
                // The description starts collapsed.
                updateDescription(false);
            }else{
                moreIcon.setVisibility(View.GONE);
            }
        }

        confirmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    for(String code : codes){
                        if(!TextUtils.isEmpty(code)){
                            putChecked(code, true);
                        }
                    }
                }else{
                    for(String code : codes){
                        selectedMap.remove(code);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        updateLayout.addView(item);
    }

   /**
    * The collapsed branch reads indices 0 and 1 without a size check, so it needs at least two
    * entries; the caller's size guard ensures this.
    */
   private void  updateDescription(boolean shouldExpand){
       StringBuilder desc = new StringBuilder();
       int length = travellers.size();
       if(shouldExpand){
           for(int i = 0; i < length; i++){
               RouteTravellerConfirmModel data = this.travellers.get(i);
               desc.append(data.desc);
               if(i >= 0 && i < length - 1){
                   desc.append("\n");
               }
           }

           moreIcon.setImageResource(R.drawable.comm_top_arrow);
           expanded = true;
       } else{
           // collapsed: only the first two lines are shown
           for(int i = 0; i < 2; i++){
               RouteTravellerConfirmModel data = this.travellers.get(i);
               desc.append(data.desc);
               if(i == 0){
                   desc.append("\n");
               }
           }
           expanded = false;
           moreIcon.setImageResource(R.drawable.comm_bottom_down_arrow);
       }
       this.descText.setText(desc.toString());
   }

    private void putChecked(String code, boolean val){
        selectedMap.put(code, val);
    }

    /**
     * 是否被选中
     */
    public boolean checkConfirmed(){
        // Returns true when there are no travellers. Otherwise it requires the box to be checked,
        // and if it is not, it shows a toast and returns false.
        if(CollectionUtils.isNotEmpty(travellers)){
            if(confirmCheckBox.isChecked()){
                return true;
            }
            AppToast.showLong(context, "");
            return false;
        }
        return true;
    }

    public void applyToParams(HttpRequestParams params){
        // Does nothing for null params or an empty map.
        if(params != null && selectedMap != null && selectedMap.size() > 0){
            for(Map.Entry<String, Boolean> entry : selectedMap.entrySet()){
                params.addBooleanParam(entry.getKey(), entry.getValue().booleanValue());
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // The arrow and the text both toggle between collapsed and expanded.
        if (id == R.id.iv_more || id == R.id.tvDesc) {
            updateDescription(!expanded);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
