/*
 * Contract for a view offering a Context plus reset and refresh.
 */
package com.alsaria.route.ns.detail.hotelScene.resources;

import android.content.Context;

/**
 * 定义View对象的基本操作
 */

public interface HotelSceneView {

    Context getContext3();

    void reset();

    void refresh();
}
