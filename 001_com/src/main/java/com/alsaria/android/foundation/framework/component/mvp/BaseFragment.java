/*
 * Fragment base that inflates getLayoutId as its view, then calls initViews with that view and
 * afterwards initListeners, both empty hooks for subclasses to fill.
 */
package com.alsaria.android.foundation.framework.component.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;

/**
 * A fragment whose view is the layout of getLayoutId; initViews and initListeners run on it once
 * it is created.
 */
public abstract class BaseFragment extends LvmmBaseFragment {

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so hooks can look up child views through findView(view, id);
        // views are set up before listeners.
        initViews(view);
        initListeners();
    }

    protected void initViews(@NonNull View view) {
    }

    public void initListeners() {
    }

    @SuppressWarnings("unchecked")
    protected final <V extends View> V findView(View parent, int id) {
        return (V) parent.findViewById(id);
    }
}
