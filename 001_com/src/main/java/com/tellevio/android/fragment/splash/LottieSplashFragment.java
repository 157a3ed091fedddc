/*
 * Shows one page of a first-run guide as a Lottie animation; each subclass picks the page by
 * naming an animation asset and an image folder. onCreateView returns a LottieAnimationView that
 * is built on first use and cached until onDestroyView drops it. playAnimation therefore only
 * plays while the page has a view, and does nothing before creation or after destruction. While
 * attached, the host context serves as the listener if it implements
 * OnFragmentInteractionListener. Singleton keeps a single page object for each subclass.
 */
package com.tellevio.android.fragment.splash;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of the first-run guide: a Lottie animation from the assets (getAnimationAsset, with
 * its images in getImageAssetsFolder), played when the page is shown.
 */
public abstract class LottieSplashFragment extends Fragment {

    /**
     * Null while detached or when the host context does not implement the interface, so subclasses
     * must check it before firing events.
     */
    protected OnFragmentInteractionListener listener;
    private LottieAnimationView animationView;

    protected abstract String getAnimationAsset();

    protected abstract String getImageAssetsFolder();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache makes the next onCreateView build a new view rather than return the
        // one belonging to the destroyed layout.
        animationView = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getAnimationView();
    }

    protected LottieAnimationView getAnimationView() {
        if (animationView == null) {
            // getContext() is only non-null while the fragment is attached, so this must run after
            // onAttach, as it does from onCreateView.
            animationView = new LottieAnimationView(getContext());
            animationView.setImageAssetsFolder(getImageAssetsFolder());
            animationView.setAnimation(getAnimationAsset());
        }
        return animationView;
    }

    public void playAnimation() {
        if (animationView != null) {
            animationView.playAnimation();
        }
    }

    /**
     * The screen hears the guide's events: eventType 2 from "experience" is the last page's button.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentEvent(int eventType, String fromWhere);
    }

    /**
     * One page instance per page class.
     */
    public static final class Singleton {
        private static final Map<Class<?>, LottieSplashFragment> pages = new HashMap<>();

        private Singleton() {
        }

        /**
         * The method is synchronized because the map is shared static state. The first call for a
         * type creates the page through its no-argument constructor; later calls return that same
         * object. A type that cannot be instantiated, such as an abstract one or one without an
         * accessible constructor, ends in IllegalStateException.
         */
        public static synchronized LottieSplashFragment getInstance(Class<? extends LottieSplashFragment> type) {
            LottieSplashFragment page = pages.get(type);
            if (page == null) {
                try {
                    page = type.newInstance();
                } catch (java.lang.InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("Cannot create " + type.getName(), e);
                }
                pages.put(type, page);
            }
            return page;
        }
    }
}
