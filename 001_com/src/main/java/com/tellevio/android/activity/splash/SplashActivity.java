/*
 * Shows a three-page swipeable guide in which each page plays a Lottie animation. The last page
 * adds an enter button that either opens the main screen or leads into registration. Launch extras
 * are read once in onCreate and set where the activity came from. When it came from the welcome
 * flow, a background request decides whether the registration guide applies. The result is held in
 * static flags because the static nested page class Three reads them directly when its button is
 * clicked. Pages report back through onFragmentEvent, which finishes the activity.
 */
package com.tellevio.android.activity.splash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.tellevio.android.R;
import com.tellevio.android.activity.main.MainActivityV2;
import com.tellevio.android.fragment.splash.LottieSplashFragment;
import com.tellevio.android.fragment.splash.SplashPagerAdapter;
import com.tellevio.android.model.RegGuideBean;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.view.banner.SplashIndicator;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.http.HttpRequestParams;

@Target(path = "/app/SplashActivity")
public class SplashActivity extends FragmentActivity
        implements LottieSplashFragment.OnFragmentInteractionListener
{

    /**
     * Launch extras, kept so goToMain can check the origin again when it leaves.
     */
    private Bundle splashBundle;
    private boolean isFromAbout;
    /**
     * Static so that the static nested fragment Three can read it. It is set only by a successful
     * registration guide response.
     */
    private static boolean isRegGuideShown;
    private static boolean isFromWelcome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_yindao);
        readSplashFrom();
        setupPager();
        checkRegGuide();
    }

    private void readSplashFrom() {
        // The static flags outlive the activity, so each new launch clears them before reading its
        // own extras.
        isFromWelcome = false;
        isRegGuideShown = false;
        splashBundle = getIntent().getBundleExtra("bundle");
        if(splashBundle == null){
            return;
        }
        String splashFrom = splashBundle.getString("splashFrom");
        AppLogger.logInfo("splash fromstr:" + splashFrom);
        // Only set when a bundle is present. Without one it keeps the default false.
        isFromAbout = !TextUtils.isEmpty(splashFrom) && "fromAbout".equals(splashFrom);
        isFromWelcome = !TextUtils.isEmpty(splashFrom) && "fromWelcome".equals(splashFrom);
    }

    private void setupPager() {
        final ViewPager pager = findViewById(R.id.view_page);
        final SplashIndicator indicator = findViewById(R.id.indicator);
        // 设置圆点indicator样式
        indicator.setUnselectedColor(DisplayUtils.getColor(this, R.color.color_eeeef5));
        indicator.setDotSize(6F);
        indicator.setSpacing(12F);
        FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        // The indicator sits 7% of the screen height above the bottom. For example, a 2000 px
        // screen gives a 140 px margin.
        indicatorParams.bottomMargin = (int) (DisplayUtils.getScreenHeight(this) * 0.07);
        indicator.requestLayout();

        final FragmentStatePagerAdapter adapter = createPagerAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                ((LottieSplashFragment) adapter.getItem(position)).playAnimation();
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });

        // onPageSelected is not called for the page shown at start, so the first animation is
        // posted to run after the pager has been laid out.
        pager.post(new Runnable() {
            @Override
            public void run() {
                ((LottieSplashFragment) adapter.getItem(0)).playAnimation();
            }
        });
        // Starts the dots on the current page out of the adapter's three pages.
        indicator.updatePage(pager.getCurrentItem(), pager.getAdapter().getCount());
    }

    private void checkRegGuide() {
        boolean registerFrom = SharedPrefsUtil.getBoolean2(this, "guide_registration");
        // Asks for the registration guide only on a launch from the welcome flow, and only before
        // the user has gone through it once.
        if (isFromWelcome && !registerFrom){
            requestRegGuide();
        }

    }

    private void requestRegGuide() {
        HttpRequestParams params = new HttpRequestParams();
        ApiCallback regGuideCallBack = new ApiCallback(false) {

            @Override
            public void onFailure(int statusCode, Throwable error) {

            }

            @Override
            public void onSuccess(String content) {
                RegGuideBean regGuideBean = JsonUtils.fromJson(content, RegGuideBean.class);
                // The guide counts as shown only when the code is 1 and the returned data reports
                // itself valid. Any other reply leaves the flag false, so the button falls back to
                // the main screen.
                if (regGuideBean!=null && regGuideBean.getCode() == 1){
                    if (regGuideBean.getData() != null && regGuideBean.getData().isValid()){
                        isRegGuideShown = true;
                    }
                }

            }
        };
        ApiProvider.request(this, Urls.UrlEnum.APP_GUIDE_REGISTRATION, params, regGuideCallBack);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Default key handling, Back included, runs only when the guide was opened from About.
        // Otherwise every key is reported as unhandled and the guide stays on screen.
        if (isFromAbout) {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    private void goToMain() {
        // From About the activity just finishes, which returns to the screen that opened it. Every
        // other origin opens the main screen first.
        if (splashBundle == null || !"fromAbout".equals(splashBundle.getString("splashFrom"))) {
            startActivity(new Intent(this, MainActivityV2.class));
        }
        finish();
    }

    private FragmentStatePagerAdapter createPagerAdapter() {
        // The pages appear in this order. Three is last, so its enter button ends the guide.
        return new SplashPagerAdapter<>(getSupportFragmentManager(), new LottieSplashFragment[]{
                LottieSplashFragment.Singleton.getInstance(One.class),
                LottieSplashFragment.Singleton.getInstance(Two.class),
                LottieSplashFragment.Singleton.getInstance(Three.class)
        });
    }

    @Override
    public void onFragmentEvent(int eventType, String fromWhere) {
        // Only event type 2 with the source "experience" leads anywhere. Every other combination
        // is ignored.
        switch (eventType) {
            case 2:
                switch (fromWhere) {
                    case "experience":
                        goToMain();
                        break;
                }
                break;
        }
    }

    /**
     * The first guide page. It supplies only its animation file and the folder for that
     * animation's images.
     */
    public static class One extends LottieSplashFragment {

        @Override
        protected String getAnimationAsset() {
            return "splash/animation_data_0.json";
        }

        @Override
        protected String getImageAssetsFolder() {
            return "splash/0";
        }
    }

    public static class Two extends LottieSplashFragment {

        @Override
        protected String getAnimationAsset() {
            return "splash/animation_data_1.json";
        }

        @Override
        protected String getImageAssetsFolder() {
            return "splash/1";
        }
    }

    /**
     * The last guide page. It wraps the animation view in a ConstraintLayout so the enter button
     * can be placed over it.
     */
    public static class Three extends LottieSplashFragment {
        Button enterButton;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            final LottieAnimationView animationView = getAnimationView();

            ConstraintLayout constraintLayout = new ConstraintLayout(getContext());

            // The animation view may still belong to a layout from an earlier onCreateView.
            // Android refuses to add a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) animationView.getParent();
            if (parent != null) {
                parent.removeView(animationView);
            }
            constraintLayout.addView(animationView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            addEnterButton(constraintLayout);
            enterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This branch needs both a welcome-flow launch and a valid guide response. If
                    // the user taps before the response arrives, they go to the main screen
                    // instead.
                    if(isFromWelcome && isRegGuideShown){
                        // Recording this stops checkRegGuide from requesting the guide on later
                        // welcome launches.
                        SharedPrefsUtil.putBoolean(getContext(),"guide_registration",true);
                        Intent intent = new Intent();
                        intent.putExtra("registerFrom","registerFromSplash");
                        SchemaRouter.openSchemaWithIntent(getContext(),"account/RegisterActivity",intent);
                        // The activity is finished without opening the main screen, so
                        // registration replaces the guide.
                        getActivity().finish();
                    }else {
                        listener.onFragmentEvent(2, "experience");
                    }
                }
            });

            ViewGroup parent2 = (ViewGroup) constraintLayout.getParent();
            if (parent2 != null) {
                parent2.removeView(constraintLayout);
            }
            return constraintLayout;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Dropping the button here means the next view creation builds a new one and never
            // reuses a button tied to the old view.
            enterButton = null;
        }

        private void addEnterButton(ConstraintLayout constraintLayout) {
            if (enterButton == null) {
                enterButton = new Button(getContext());
                enterButton.setBackgroundResource(R.drawable.splash_3_enter_btn_bg);
                enterButton.setText("立即体验");
                enterButton.setTextColor(Color.WHITE);
                enterButton.setTextSize(16F);
            }


            // The button is 40% of the screen width, with a height of 88/300 of that width. For
            // example, a 1080 px screen gives 432 px wide and 126 px tall after truncation.
            int width = (int) (DisplayUtils.getScreenWidth(getContext()) * 0.4f);
            int height = (int) (width * 88F / 300F);

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, height);
            params.leftToLeft = ConstraintSet.PARENT_ID;
            params.bottomToBottom = ConstraintSet.PARENT_ID;
            params.topToTop = ConstraintSet.PARENT_ID;
            params.rightToRight = ConstraintSet.PARENT_ID;
            // Because all four sides are constrained to the parent, this bias places the button
            // about 85% of the way down the free vertical space.
            params.verticalBias = 0.85303515F;

            // Takes the button off any earlier parent before adding it to this layout.
            ViewGroup parent = (ViewGroup) enterButton.getParent();
            if (parent != null) {
                parent.removeView(enterButton);
            }

            constraintLayout.addView(enterButton, params);
        }

        @Override
        public void playAnimation() {
            super.playAnimation();
            // Skipped while no view exists. Otherwise the button grows from nothing to 106% about
            // its centre after a 600 ms delay over 280 ms, then settles to full size over 120 ms.
            if (enterButton != null) {
                final ScaleAnimation scaleAnimation = new
                        ScaleAnimation(0, 1.06f,
                        0, 1.06f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                final ScaleAnimation scaleAnimation1 = new
                        ScaleAnimation(1.06f, 1f,
                        1.06f, 1f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setStartOffset(600l);
                scaleAnimation.setDuration(280l);
                scaleAnimation1.setDuration(120l);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Chains the settle step so it begins only when the grow step ends.
                        enterButton.startAnimation(scaleAnimation1);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                enterButton.startAnimation(scaleAnimation);
            }
        }

        @Override
        protected String getAnimationAsset() {
            return "splash/animation_data_2.json";
        }

        @Override
        protected String getImageAssetsFolder() {
            return "splash/2";
        }
    }
}
