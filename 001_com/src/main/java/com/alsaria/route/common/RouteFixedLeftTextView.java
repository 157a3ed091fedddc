/*
 * Composite row that inflates route_fixed_left_text_item into itself and keeps references to its
 * fixed, left and right text views. All three constructors run the same inflation after the
 * LinearLayout constructor, so views created in code and from XML get the same children.
 */
package com.alsaria.route.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.route.R;

public class RouteFixedLeftTextView extends LinearLayout {
    private TextView fixedText;
    private TextView leftText;
    private TextView rightText;

    public RouteFixedLeftTextView(Context context) {
        super(context);
        initViews();
    }

    public RouteFixedLeftTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RouteFixedLeftTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Passing this as the root attaches the layout's views directly under this LinearLayout; each
     * lookup returns null if the layout lacks that id.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.route_fixed_left_text_item, this);
        fixedText = (TextView)findViewById(R.id.fixed_text);
        leftText = (TextView)findViewById(R.id.left_text);
        rightText = (TextView)findViewById(R.id.right_text);
    }
    
}
