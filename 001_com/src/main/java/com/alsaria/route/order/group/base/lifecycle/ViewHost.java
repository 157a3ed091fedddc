/*
 * Gives group content a Context and the ViewGroup its views go into.
 */
package com.alsaria.route.order.group.base.lifecycle;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 组内容器,有视图
 */
public interface ViewHost {

    Context getContext2();

    ViewGroup getContainerView();

}
