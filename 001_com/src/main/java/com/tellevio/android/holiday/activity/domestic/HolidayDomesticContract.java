/*
 * Declares the MVP contract for the domestic holiday screen: the presenter creates each fragment
 * and hands it to the View through the matching add method, so the View only places fragments it
 * receives. The Model side declares no methods.
 */
package com.tellevio.android.holiday.activity.domestic;

import com.tellevio.android.holiday.fragment.HolidayBannerFragment;
import com.tellevio.android.holiday.fragment.HolidayBaseListFragment;
import com.tellevio.android.holiday.fragment.HolidayDomesticActFragment;
import com.tellevio.android.holiday.fragment.HolidayDomesticPlaceFragment;
import com.tellevio.android.holiday.fragment.HolidayDomesticPopularFragment;
import com.alsaria.base.mvp.MvpPresenter;
import com.alsaria.base.mvp.MvpView;

public interface HolidayDomesticContract {
    interface View extends MvpView{
        void addBanner(HolidayBannerFragment fragment);
        void addTabFragment(HolidayBaseListFragment fragment, String text);
        void addActFragment(HolidayDomesticActFragment fragment);
        void addPlaceFragment(HolidayDomesticPlaceFragment playfragment);
        void addPopularFragment(HolidayDomesticPopularFragment popularFragment);
    }

    interface Model {

    }

    /**
     * The show methods are abstract and package-private, so an implementation has to live in this
     * package; the presenter is typed to this contract's Model and View.
     */
    abstract class Presenter extends MvpPresenter<Model, View> {
        abstract void showBanner();
        abstract void showTabList(String localTag, String eventId);
        abstract void showPlaces();
        abstract void showPopular();
        abstract void showActivities();
    }
}
