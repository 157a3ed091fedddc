/*
 * Carries a city chosen in another screen back into the hosted web page. onActivityResult handles
 * only request code 19. It unpacks a serializable CityItem from the "bundle" extra, and
 * buildCityJson turns it into WebH5City JSON. That JSON goes to the page's passCityValue function.
 * The optional CityChangeListener is then given the city name, so native UI can follow the same
 * choice.
 */
package com.alsaria.android.hybrid.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.bean.CityItem;
import com.alsaria.android.foundation.bean.h5.WebCity;
import com.alsaria.android.foundation.bean.h5.WebH5City;
import com.alsaria.android.foundation.business.webview.WebViewHelper;
import com.alsaria.android.foundation.utils.JsonUtils;

public class CityPickerPlugin extends BasePlugin {

    private WebViewHelper webView;
    private Fragment fragment;
    private Activity activity;

    private Handler handler;
    private CityChangeListener listener;

    public CityPickerPlugin(Fragment fragment, WebViewHelper webView) {
        this.fragment = fragment;
        this.webView = webView;
        this.activity = fragment.getActivity();
        // The fragment must already be attached, because its activity supplies the main looper
        // here and a null activity would throw.
        handler = new Handler(activity.getMainLooper());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing intent, bundle or city item ends the method quietly. In that case neither the
        // page nor the listener hears about the result.
        if (requestCode == 19) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getBundleExtra("bundle");
            if (bundle == null) {
                return;
            }
            CityItem chooseCityResult = (CityItem) bundle.getSerializable("chooseCityResult");
            if (chooseCityResult == null) {
                return;
            }
            // The JSON is placed inside single quotes, so the page receives it as one JavaScript
            // string argument.
            webView.loadUrl("javascript:passCityValue('" + buildCityJson(chooseCityResult) + "')");
            // The listener gets getCityName(), a different getter from the getName() value that
            // buildCityJson sends to the page.
            if (listener != null) listener.onCityNameChanged(chooseCityResult.getCityName());
        }
    }

    /**
     * Copies four CityItem fields into a WebCity with upper-case keys and nests it under CITY. The
     * page therefore receives an object shaped like {"CITY":{"NAME":...}}.
     */
    private String buildCityJson(CityItem city) {
        WebH5City h5City = new WebH5City();
        WebCity webCity = new WebCity();
        webCity.NAME = city.getName();
        webCity.FROMDESTID = city.getFromDestId();
        webCity.PINYIN = city.getPinyin();
        webCity.PROVINCENAME = city.getProvince_name();
        h5City.CITY = webCity;
        return JsonUtils.toJson(h5City);
    }

    public void setCityChangeListener(CityChangeListener listener) {
        this.listener = listener;
    }

    public interface CityChangeListener {
        void onCityNameChanged(String name);
    }
}
