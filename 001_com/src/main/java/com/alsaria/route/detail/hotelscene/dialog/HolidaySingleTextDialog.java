/*
 * Shows one block of text under a title in a HolidayHSBaseDialog: readArguments reads title and
 * content and sets the height, bindContent fills the header, and createContentView returns a
 * single styled text view.
 */
package com.alsaria.route.detail.hotelscene.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;

public class HolidaySingleTextDialog extends HolidayHSBaseDialog {

    String title;
    String content;

    @Override
    public void readArguments() {
        if(getArguments()!=null){
            title = getArguments().getString("TITLE");
            content = getArguments().getString("CONTENT");
        }
        // Height is three sevenths of the screen height with integer division, e.g. 2100 px gives
        // 900 px.
        setHeight(DisplayUtils.getScreenHeight(getContext())*3/7);
    }

    @Override
    public void bindContent() {
        titleImage.setVisibility(View.GONE);
        titleView.setText(title);
        closeText.setText("确定");
    }

    @Override
    public View createContentView() {
        TextView singleTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.route_single_textview, null);
        singleTextView.setTextSize(12f);
        singleTextView.setTextColor(ContextCompat.getColor(context,R.color.color_666666));
        singleTextView.setPadding(DisplayUtils.dp2px(10),0,DisplayUtils.dp2px(10),0);
        singleTextView.setText(content);
        return singleTextView;
    }
}
