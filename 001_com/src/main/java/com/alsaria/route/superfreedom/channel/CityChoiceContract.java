/*
 * Groups the three roles of a model-view-presenter city picker. The model fetches and saves city
 * lists and reports back through a RequestCallback. The UI receives the chosen departure,
 * destination, travel date, default city and recommendations. An abstract presenter built on
 * ComponentHost is typed to these model and UI interfaces and is constructed with a model. Its
 * abstract getters and setters hold the selected city, the hot city and the search keyword.
 */
package com.alsaria.route.superfreedom.channel;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.route.bean.CityChoiceVo;
import com.alsaria.route.bean.TravelRecommendBasicVO;

import java.util.List;

/**
 * 城市选择
 */
public interface CityChoiceContract {

	public interface CityChoiceModel extends MvpModel {

		/**
		 * 获取城市列表
		 *
		 * @param context
		 * @param url
		 * @param requestCallback
		 */
		void fetchCities(Context context, String url, RequestCallback requestCallback);

		/**
		 * The key names which city list to save; the outcome comes back through the callback
		 * rather than a return value.
		 */
		void saveCities(Context context, String citykey, RequestCallback requestCallback);

	}

	public interface CityChoiceUi extends MvpView {

		/**
		 * A city picked from the main list and one picked among hot cities arrive through separate
		 * callbacks.
		 */
		void onCitySelected(CityChoiceVo city);

		/**
		 * 找到出发地信息
		 *
		 * @param lastDepartureCity
		 */
		void showDepartureCity(String lastDepartureCity);

		/**
		 * 找到目的地信息
		 *
		 * @param defaultCity
		 */
		void showDestinationCity(String defaultCity);

		void showTravelDate(String date);

		void onHotCitySelected(CityChoiceVo mSelectedCity);

		void showRecommendations(List<TravelRecommendBasicVO> toList);

		void showDefaultCity(String defaultCity);

	}

	public abstract class CityChoicePresenter extends ComponentHost<CityChoiceContract.CityChoiceModel, CityChoiceUi> {

		public CityChoicePresenter(CityChoiceModel model) {
			super(model);
		}

		/**
		 * The abstract methods are package-private, so concrete presenters must be declared in
		 * com.alsaria.route.superfreedom.channel.
		 */
		abstract void queryCities(String url);

		/**
		 * The selected city and the hot city are held separately, each with its own setter and
		 * getter.
		 */
		abstract void setSelectedCity(CityChoiceVo selectedCity);

		abstract CityChoiceVo getSelectedCity();

		abstract void setHotCity(CityChoiceVo hotCity);

		abstract void setCityKeyword(String keyword);

		abstract CityChoiceVo getHotCity();

		abstract String getDepartureName();
		abstract String getDestinationName();
	}

}
