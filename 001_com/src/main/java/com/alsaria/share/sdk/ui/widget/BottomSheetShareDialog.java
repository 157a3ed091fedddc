package com.alsaria.share.sdk.ui.widget;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The share sheet's dialog: a bottom sheet that opens in the state it is given
 * (BottomSheetBehavior.STATE_EXPANDED, 3, shows the whole sheet at once).
 */
public class BottomSheetShareDialog extends BottomSheetDialog {
    private int behaviorState = -1;

    public BottomSheetShareDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setBehaviorState(int state) {
        behaviorState = state;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (behaviorState != -1) {
            getBehavior().setState(behaviorState);
        }
    }
}
