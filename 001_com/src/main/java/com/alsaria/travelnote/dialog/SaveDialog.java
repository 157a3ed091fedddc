/*
 * A bottom-anchored, full-width dialog fragment offering a save choice or cancel. It reports the
 * choice as a boolean to the host activity, when that activity implements SaveListener, and then
 * dismisses. The listener is picked up in onAttach and dropped in onDetach. The lifecycle
 * overrides call super and then forward the event to the Sensors analytics helper.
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

public class SaveDialog extends DialogFragment implements View.OnClickListener{
    /**
     * Set only while the fragment is attached to an activity that implements SaveListener;
     * otherwise it is null and clicks just dismiss.
     */
    private SaveListener listener;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_save, container, false);
        bindClicks(view);
        // getDialog is already created when onCreateView runs, so its window can be placed at the
        // bottom at full width here.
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
        // The local variable is named delete, but it binds the tv_save button.
        View delete = view.findViewById(R.id.tv_save);
        delete.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        if (activity instanceof SaveListener) {
            listener = (SaveListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference on detach stops the fragment from holding the activity
        // afterwards. Attaching again resolves it anew in onAttach.
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Cancel reports false and save reports true, each before dismiss.
        if (id == R.id.tv_cancel) {
            if (listener != null) {
                listener.onSaveChoice(false);
            }
            dismiss();
        } else if (id == R.id.tv_save) {
            if (listener != null) {
                listener.onSaveChoice(true);
            }
            dismiss();
        }
        // Every click is tracked, including views that match neither id.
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
     * local is true when the save button was pressed and false on cancel.
     */
    public interface SaveListener{
        void onSaveChoice(boolean local);
    }
}
