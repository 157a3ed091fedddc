/*
 * Dialog that spans the screen width and the height below the status bar, and above any navigation
 * bar. It shows a title and a description text, with a close button that dismisses it.
 */
package com.tellevio.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class FullScreenDialog extends BaseDialog {
    private String title;
    private String description;

    /**
     * context must be an Activity, because it is cast to Activity for getScreenHeight and the cast
     * throws for any other Context.
     */
    public FullScreenDialog(Context context, String title, String desc) {
        super(context);
        this.title = title;
        this.description = desc;
        super.setupDialog();
        // For a 1920 px screen with the display frame starting at 72 px, the height is 1848; with
        // a 144 px navigation bar it becomes 1704.
        int height = DisplayUtils.getScreenHeight((Activity) context) - DisplayUtils.getDisplayFrame(context).top; //屏幕高度-状态栏高度
        if (DisplayUtils.hasNavigationBar()) { //如果有功能栏
            height -= DisplayUtils.getNavigationBarHeight(context); //减去功能栏高度
        }
        super.setSize(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    @Override
    protected View createContentView() {
        View parentView = View.inflate(context, R.layout.dialog_desc_layout, null);
        TextView titleView = (TextView) parentView.findViewById(R.id.title_view);
        titleView.setText(this.title);
        LinearLayout tagLayout = (LinearLayout) parentView.findViewById(R.id.tags_layout);
        // The description goes into a TextView built here and appended to tags_layout, with full
        // width and wrap-content height, so long text makes the layout taller.
        TextView descView = new TextView(context);
        descView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        descView.setText(this.description);
        tagLayout.addView(descView);
        parentView.findViewById(R.id.close_view).setOnClickListener(new FullScreenDialogCloseListener(this));
        return parentView;
    }

	/** 关闭按钮 */
	static class FullScreenDialogCloseListener implements View.OnClickListener {
		private final FullScreenDialog dialog;

		FullScreenDialogCloseListener(FullScreenDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
}
