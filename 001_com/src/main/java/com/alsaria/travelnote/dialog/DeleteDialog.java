/*
 * A bottom-anchored, full-width dialog fragment that asks whether to delete the item at a position
 * read from its arguments. On either button it reports the choice and the position to the host
 * activity, if that activity implements DeleteListener, and then dismisses. The lifecycle
 * overrides below each call super first and then forward the event to the Sensors analytics
 * helper.
 */
package com.alsaria.travelnote.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alsaria.travelnote.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DeleteDialog extends DialogFragment implements View.OnClickListener {
    private DeleteListener listener;
    /**
     * Read from the "position" argument in bindClicks and echoed back in every callback.
     * Bundle.getInt gives 0 when the key is absent, and the arguments bundle itself must be set
     * before the dialog is shown.
     */
    private int position;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delete, container, false);
        bindClicks(view);
        // DialogFragment creates its Dialog before onCreateView, so the window already exists here
        // and can be moved to the bottom and stretched to full width.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return view;
    }

    private void bindClicks(View view) {
        View cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        View delete = view.findViewById(R.id.tv_delete);
        delete.setOnClickListener(this);
        position = getArguments().getInt("position");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        // Only the host activity is checked. If it does not implement DeleteListener, listener
        // stays null and both buttons just dismiss.
        if (activity instanceof DeleteListener) {
            listener = (DeleteListener) activity;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Both branches notify the listener before dismiss, so the host receives the choice while
        // the fragment is still attached.
        if (id == R.id.tv_cancel) {
            if (listener != null) {
                listener.onDeleteChoice(position, false);
            }
            dismiss();
        } else if (id == R.id.tv_delete) {
            if (listener != null) {
                listener.onDeleteChoice(position, true);
            }
            dismiss();
        }
        // Click tracking runs for every click, including views whose ids match neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * confirm is true for the delete button and false for cancel, and position is the value taken
     * from the arguments.
     */
    public interface DeleteListener {
        void onDeleteChoice(int position, boolean confirm);
    }
}
