/*
 * A tag chip that inflates its layout into itself, showing one line of text and a delete icon that
 * reports clicks to a listener.
 */
package com.alsaria.travelnote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.travelnote.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TagView extends FrameLayout {


    public interface OnDeleteListener {

        void onDelete(View view);
    }

    private TextView contentText;
    private OnDeleteListener deleteListener;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as the parent attaches the layout, so root is this view and the
        // lookups below search its new children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.tag_view, this);
        contentText = root.findViewById(R.id.tv_tag_content);
        final View deleteView = root.findViewById(R.id.iv_del);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after construction; with
                // none set, the click is only tracked. It receives the delete icon, not this
                // TagView.
                if (deleteListener != null) {
                    deleteListener.onDelete(deleteView);
                }
                // Records the click for the analytics library after the app's own handling.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setTagText(String text) {
        contentText.setText(text);
    }


    public void setDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }
}
