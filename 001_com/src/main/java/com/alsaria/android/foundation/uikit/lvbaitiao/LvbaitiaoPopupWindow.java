/*
 * Popup listing instalment descriptions. initView inflates a fresh layout, rounds the title's top
 * corners, appends one row per InstalmentDesc and wires dismissal. A tap on the root outside the
 * title and list, on the ok button or on the close view dismisses it, and each tap is also passed
 * to the Sensors tracking helper. LvbaitiaoView keeps one instance and calls initView before every
 * showAtLocation.
 */
package com.alsaria.android.foundation.uikit.lvbaitiao;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.uikit.view.BaseAnimPopupWindow;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class LvbaitiaoPopupWindow extends BaseAnimPopupWindow {

    /**
     * Top padding of 125dp on the root leaves an empty band above the content; taps there reach
     * rootView and dismiss.
     */
    private int topPadding =DisplayUtils.dpToPx(125);
    private String customBtnContent;
    public LvbaitiaoPopupWindow(Context context) {
        super(context);
    }

    public LvbaitiaoPopupWindow(Context context, String customBtnContent) {
        super(context);
        this.customBtnContent=customBtnContent;
    }

    @Override
    public int getAnimHeight() {
        // Screen height less 65dp; for example, a 2000px screen at density 3 gives 2000 - 195 =
        // 1805px.
        return DisplayUtils.getScreenHeight(context)- DisplayUtils.dpToPx(65);
    }

    public void initView(List<InstalmentDesc> instalmentDescList) {
        // A new root is inflated on every call, so rows from an earlier call do not pile up in the
        // list.
        rootView= View.inflate(context, R.layout.lvbaitiao_popupwindow,null);
        setContentView(rootView);
        DisplayUtils.setPadding(rootView,0,topPadding,0,0,false);
        TextView lv_title_view= (TextView) getView(R.id.lv_title_view);
        int r=DisplayUtils.dpToPx(10);
        GradientDrawable colorDrawable=new GradientDrawable();
        colorDrawable.setColor(Color.WHITE);
        // Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the top two
        // corners get r (10dp).
        colorDrawable.setCornerRadii(new float[]{r,r,r,r,0,0,0,0});
        lv_title_view.setBackground(colorDrawable);
        lv_title_view.setText("小驴白条");
        LinearLayout lv_pop_layout= (LinearLayout) getView(R.id.lv_pop_layout);
        if(instalmentDescList!=null&&instalmentDescList.size()>0){
            for(int i=0;i<instalmentDescList.size();i++){
                addItemView(lv_pop_layout,instalmentDescList.get(i));
            }
        }
        // Even with null, setOnClickListener makes a view clickable, so taps on the title and list
        // are consumed instead of reaching rootView's dismiss listener.
        lv_title_view.setOnClickListener(null);
        lv_pop_layout.setOnClickListener(null);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView okView= (TextView) rootView.findViewById(R.id.ok_view);
        // Only the two-argument constructor sets this; otherwise the layout's text stays.
        if(!TextUtils.isEmpty(customBtnContent)){
            okView.setText(customBtnContent);
        }
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        rootView.findViewById(R.id.lv_close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void addItemView(ViewGroup parent, InstalmentDesc instalmentDesc) {
        View itemView=View.inflate(context,R.layout.lvbaitiao_popupwindow_item,null);
        TextView title_tv= (TextView) itemView.findViewById(R.id.title_tv);
        TextView content_tv= (TextView) itemView.findViewById(R.id.content_tv);
        title_tv.setText(instalmentDesc.title);
        content_tv.setText(instalmentDesc.content);
        // The title is always set; empty content hides its TextView.
        if(StringUtils.isEmpty(instalmentDesc.content)){
            content_tv.setVisibility(View.GONE);
        }
        parent.addView(itemView);
    }

}
