/*
 * Two-part text block that inflates title_content_tv into this LinearLayout in every constructor
 * and keeps its title and content views for setTexts.
 */
package com.alsaria.route.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.route.R;

public class TitleContentTextView extends LinearLayout {

    private TextView titleView;
    private TextView contentView;

    public TitleContentTextView(Context context) {
        super(context);
        initView();
    }

    public TitleContentTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TitleContentTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.title_content_tv, this);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
    }

    /**
     * Both texts are set together without an empty check, so null or an empty string blanks that
     * line.
     */
    public void setTexts(String title, String content){
        titleView.setText(title);
        contentView.setText(content);
    }

}
