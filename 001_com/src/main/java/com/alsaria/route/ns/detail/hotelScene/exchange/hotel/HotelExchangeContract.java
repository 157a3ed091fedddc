/*
 * Defines the roles of the hotel or room-type exchange screen. A Model sends the hotel-list
 * request and reports through an ApiCallback. A View2 receives the segment group parsed from the
 * reply. A Presenter built around a Model turns the screen's load parameters into that request.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange.hotel;

import android.content.Context;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.route.ns.bean.ResourceTimeSegmentGroupDTO;

public interface HotelExchangeContract {

	interface Model extends  MvpModel{
		void requestHotelList(Context context, LoadingLayout1 loadingLayout1, String productId, String hotelProductId, String usingStartDate, String usingEndDate, String productSegmentTimeId, int adultNum, int childNum,ApiCallback apiCallback);
	}

	interface View2 extends  MvpView{
		void showSegmentGroup(ResourceTimeSegmentGroupDTO groupDTO);
	}

	abstract class Presenter extends ComponentHost<Model, View2>{

		public Presenter(Model model) {
			super(model);
		}

		/**
		 * Package-private, so only classes in this package can start a load.
		 */
		abstract void loadHotelList(LoadingLayout1 loadingLayout1, String productId, String hotelProductId, String usingStartDate, String usingEndDate, String productSegmentTimeId, int adultNum, int childNum);

	}

}
