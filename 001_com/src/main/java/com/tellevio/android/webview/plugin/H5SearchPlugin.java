/*
 * Handles the city picker result for the H5 page: for request 19 it reads the chosen CityItem,
 * sends a reduced JSON copy to the page's passCityValue and then tells the optional listener the
 * city name.
 */
package com.tellevio.android.webview.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.alsaria.android.foundation.bean.h5.WebCity;
import com.alsaria.android.foundation.bean.h5.WebH5City;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.webview.WebViewWrapper;
import com.alsaria.resource.other.CityItem;
import com.tellevio.android.Utils.JsonUtil;

/**
 * webview的原生UI Manager
 */
public class H5SearchPlugin extends BasePlugin {

    /**
     * Optional; checked for null before each call.
     */
    private ChooseCityListener listener;

    public interface ChooseCityListener {
        void onCityChosen(String cityName);
    }

    private WebViewWrapper webView;
    private Activity activity;
    private Fragment fragment;
    private Handler handler;


    public H5SearchPlugin(Fragment fragment, WebViewWrapper webView) {
        super();
        // 仅引用 ClassVerifier，无其他操作
        if (ClassVerifier.PREVENT_VERIFY) {
        }
        this.fragment = fragment;
        this.webView = webView;
        this.activity = fragment.getActivity();
        // Needs the fragment attached to an activity when constructed.
        handler = new Handler(activity.getMainLooper());
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 19:
                if (data != null) {
                    Bundle b = data.getBundleExtra("bundle");
                    if (b != null) {
                        // The cast expects a CityItem; a null bundle, extra or city ends the case
                        // with no script sent.
                        CityItem city = (CityItem) b.getSerializable("chooseCityResult");
                        if (city != null) {


                            //需要定制返回给JS的数据，只返回需要的对象
                            String json = toCityJson(city);

                            // The JSON is placed between single quotes, so the page receives it as
                            // a string.
                            webView.loadUrl("javascript:passCityValue('" + json + "')");

                            if (listener != null) {
                                listener.onCityChosen(city.getCityName());
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Copies only name, from-destination id, pinyin and province name into a WebCity and nests it
     * in WebH5City's CITY field before serialising.
     */
    private String toCityJson(CityItem city) {
        WebH5City h5City = new WebH5City();
        WebCity webCity = new WebCity();
        webCity.NAME = city.getName();
        webCity.FROMDESTID = city.getFromDestId();
        webCity.PINYIN = city.getPinyin();
        webCity.PROVINCENAME = city.getProvince_name();
        h5City.CITY = webCity;
        return JsonUtil.toJson(h5City);
    }
}
