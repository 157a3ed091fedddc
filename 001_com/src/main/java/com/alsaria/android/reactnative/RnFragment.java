/*
 * Fragment whose view is the shared root view from ReactManager. On view creation it initializes
 * the manager if needed, starts a root view with the component named by the "lvmmmodule" argument,
 * or "LvmmRNHotel" if that argument is absent, and returns that root view.
 */
package com.alsaria.android.reactnative;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

public class RnFragment extends LvmmBaseFragment {

	private String componentName = "LvmmRNHotel";

	@Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// init must come before startRootView; repeated calls reuse the existing manager.
		ReactManager.getInstance().init(getActivity());
		ReactManager.getInstance().startRootView(getActivity(), resolveComponentName());
		dialogShow();
		return ReactManager.getInstance().getRootView();
	}

	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		DisplayUtils.setStatusBarLight(getActivity(), true);
	}

	private String resolveComponentName(){
		final Bundle bundle = getArguments();
		// A missing bundle or an empty "lvmmmodule" keeps "LvmmRNHotel".
		if(bundle != null && !StringUtils.isEmpty(bundle.getString("lvmmmodule"))){
			componentName = bundle.getString("lvmmmodule");
		}
		return componentName;
	}
}
