/*
 * Price row that stays hidden unless setData gets a price, and that shows an LvbaitiaoPopupWindow
 * with the bean's instalment rows when tapped.
 */
package com.alsaria.android.foundation.uikit.lvbaitiao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LvbaitiaoView extends FrameLayout {

    private TextView priceTv;
    private LvbaitiaoPopupWindow lvbaitiaoPopupWindow;
    
    public LvbaitiaoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lvbaitiao,this);
        priceTv=findViewById(R.id.price);
    }

    public void setData(LvbaitiaoBean data){
        // A null bean or an empty price hides the view and returns before any listener change, so
        // an earlier listener stays attached.
        if(data == null  || StringUtils.isEmpty(data.instalmentPrice)){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        priceTv.setText("￥"+data.instalmentPrice);
        // Each call replaces the listener, so a tap uses the data from the latest setData that
        // showed the view.
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The popup is created once and reused; initView rebuilds its content on every
                // tap.
                if(lvbaitiaoPopupWindow==null){
                    lvbaitiaoPopupWindow=new LvbaitiaoPopupWindow(getContext());
                }
                lvbaitiaoPopupWindow.initView(data.instalmentDescList);
                // Gravity 0 with offsets 0,0 places the popup at the origin of this view's window.
                lvbaitiaoPopupWindow.showAtLocation(LvbaitiaoView.this,0,0,0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
