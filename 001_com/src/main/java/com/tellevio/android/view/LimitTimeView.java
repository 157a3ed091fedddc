/*
 * Deprecated horizontal row that inflates four text fields into itself, for days, hours, minutes
 * and seconds. getHandler returns the handler field when it is set and otherwise the one from
 * View. The attach and detach overrides only call through.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.util.ClassVerifier;

@Deprecated
public class LimitTimeView extends LinearLayout {
    
    private TextView dayView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    
    private Handler handler;
    
    public LimitTimeView(Context context) {
        super(context);
        if (ClassVerifier.PREVENT_VERIFY) {}
        initView(context);
    }
    
    public LimitTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    private void initView(Context context){
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        
        // Inflating with this as root attaches the layout's children to this view, so findViewById
        // below finds them.
        inflate(context, R.layout.v7_limit_time_view, this);
        
        dayView = (TextView)findViewById(R.id.day_view);
        hourView = (TextView)findViewById(R.id.hour_view);
        minuteView = (TextView)findViewById(R.id.minute_view);
        secondView = (TextView)findViewById(R.id.second_view);
    
    }

    @Override
    public Handler getHandler() {
        return handler != null ? handler : super.getHandler();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    
}
