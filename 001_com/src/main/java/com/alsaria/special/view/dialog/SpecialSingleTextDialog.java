/*
 * Shows a titled block of plain text read from the "TITLE" and "CONTENT" arguments, with the close
 * text reused as the confirm button.
 */
package com.alsaria.special.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.special.R;

/**
 * ClassName: SpecialSingleTextDialog
 * Description:  带标题的文本弹出框
 */
public class SpecialSingleTextDialog extends SpecialHSBaseDialog {
    String title;
    String content;

    @Override
    public void readArguments() {
        // Without arguments both fields stay null, and the title and body then show empty text.
        if (getArguments() != null) {
            title = getArguments().getString("TITLE");
            content = getArguments().getString("CONTENT");
        }
    }

    @Override
    public void setupViews() {
        titleView.setText(title);
        closeText.setText("确定");
    }

    @Override
    public View createContentView() {
        TextView textView = new TextView(context);
        textView.setTextSize(12);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
        // 10 dp of horizontal padding and 5 dp of extra line spacing are converted to pixels; the
        // text size of 12 is in sp.
        textView.setPadding(DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10), 0);
        textView.setLineSpacing(DisplayUtils.dpToPx(5), 1f);
        textView.setText(content);
        return textView;
    }
}
