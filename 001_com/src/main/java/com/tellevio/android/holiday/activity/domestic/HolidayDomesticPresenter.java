/*
 * Builds each fragment of the domestic holiday screen and passes it to the view. start runs the
 * whole sequence once: banner, places, popular, activities, then three list tabs. Banner and tab
 * fragments get their settings through an argument Bundle, while the place, popular and activity
 * fragments are added with no arguments.
 */
package com.tellevio.android.holiday.activity.domestic;

import android.os.Bundle;

import com.tellevio.android.holiday.fragment.HolidayBannerFragment;
import com.tellevio.android.holiday.fragment.HolidayBaseListFragment;
import com.tellevio.android.holiday.fragment.HolidayDomesticActFragment;
import com.tellevio.android.holiday.fragment.HolidayDomesticPlaceFragment;
import com.tellevio.android.holiday.fragment.HolidayDomesticPopularFragment;

public class HolidayDomesticPresenter extends HolidayDomesticContract.Presenter {

    /**
     * The order of these calls is the order in which the view receives the fragments, so the tabs
     * arrive as GROUP, LOCAL, then LOCATION.
     */
    @Override
    public void start() {
        showBanner();
        showPlaces();
        showPopular();
        showActivities();
        showTabList("GROUP", "GNY0133");
        showTabList("LOCAL", "GNY0134");
        showTabList("LOCATION", "");
    }

    @Override
    void showBanner() {
        HolidayBannerFragment fragment = new HolidayBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelCode", "GNY");
        bundle.putString("tagCode", "XL_BANNER");
        fragment.setArguments(bundle);
        getView().addBanner(fragment);
    }

    @Override
    void showPlaces() {
        HolidayDomesticPlaceFragment fragment = new HolidayDomesticPlaceFragment();
        getView().addPlaceFragment(fragment);
    }

    @Override
    void showPopular() {
        HolidayDomesticPopularFragment fragment = new HolidayDomesticPopularFragment();
        getView().addPopularFragment(fragment);
    }

    @Override
    void showActivities() {
        HolidayDomesticActFragment fragment = new HolidayDomesticActFragment();
        getView().addActFragment(fragment);
    }

    @Override
    void showTabList(String tagCode, String eventId) {
        HolidayBaseListFragment fragment = new HolidayBaseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelCode", "LOCAL");
        bundle.putString("tagCode", tagCode);
        bundle.putString("eventId", eventId);
        fragment.setArguments(bundle);
        String s = "";
        switch (tagCode){
            case "GROUP":
                s = "tab1";
                break;
            case "LOCAL":
                s = "tab2";
                break;
            case "LOCATION":
                s = "tab3";
                break;
        }
        getView().addTabFragment(fragment, s);
    }
}
