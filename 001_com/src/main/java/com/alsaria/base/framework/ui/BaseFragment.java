/*
 * Fragment base that caches its inflated root view across view re-creation and, once the view
 * exists, runs initData, initViews and initListeners in that order.
 */
package com.alsaria.base.framework.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;

public abstract class BaseFragment extends LvmmBaseFragment implements BaseView{
    protected Context context;
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflateView; it is null until onAttach runs.
        this.context = context;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once per fragment instance; later onCreateView calls reuse the same view.
        if(rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
        }
        // A cached view may still sit in its old parent, and Android throws IllegalStateException
        // when a view that has a parent is added again, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if(viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        initViews(view);
        initListeners();
    }

    public void initData(Bundle savedInstanceState) {

    }

    public final View inflateView(@LayoutRes int resId, @Nullable ViewGroup root) {
        return LayoutInflater.from(context).inflate(resId, root);
    }

    protected final <V extends View> V findChildView(View parent, int resId) {
        return (V) parent.findViewById(resId);
    }

    protected abstract void initViews(View view);
}
