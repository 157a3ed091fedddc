/*
 * A dialog with an optional image, a message and two buttons, stay and back. Each button dismisses
 * the dialog first and then reports the choice to an optional Callback. The constructor builds the
 * dialog through the base class and sizes it to three quarters of the screen width. The chainable
 * setters then change the views that createContentView stored.
 */
package com.alsaria.android.foundation.uikit.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommBackDialog extends BaseDialog {

    private ImageView imageView;
    private TextView contentView;
    private TextView stayButton;
    private TextView backButton;
    private Callback callback;

    public CommBackDialog(Context context) {
        super(context);
        this.setupDialog();

        // Example: a 1080px-wide screen gives 810px, and the cast drops any fraction. The height
        // wraps the content.
        this.setSize((int) (DisplayUtils.getScreenWidth(context) * 0.75d), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected View createContentView() {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_comm_back, null);

        // These fields are set only here, so the setters below work only after createContentView
        // has run.
        imageView = (ImageView) content.findViewById(R.id.imageView);
        contentView = (TextView) content.findViewById(R.id.content);
        stayButton = (TextView) content.findViewById(R.id.bt_stay);
        backButton = (TextView) content.findViewById(R.id.bt_back);

        stayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog closes even when no callback is set; the callback runs after dismiss
                // has been called.
                CommBackDialog.this.dismiss();
                if (callback != null) callback.onStay();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CommBackDialog.this.dismiss();
                if (callback != null) callback.onBack();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return content;
    }

    public CommBackDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public CommBackDialog setStayText(String text) {
        stayButton.setText(text);
        return this;
    }

    public CommBackDialog setBackText(String text) {
        backButton.setText(text);
        return this;
    }

    public CommBackDialog setContentText(String content) {
        // Also forces the text view visible, whatever its state was in the layout.
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(content);
        return this;
    }

    public CommBackDialog setImageVisible(boolean visible) {
        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public interface Callback {
        void onStay();

        void onBack();
    }


}
