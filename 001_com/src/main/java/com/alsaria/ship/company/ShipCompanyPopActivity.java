/*
 * Shows the full detail of one on-board facility item received as the PopContent extra. The screen
 * has a swipeable photo strip with a position counter, the title and description, and optional
 * sections for opening time, dress code, fee, special features and floor. onCreate reads the
 * intent into fields, hides the action bar, looks up the views and then binds the fields, so
 * bindViewData depends on both earlier steps. Each optional section appears only when its value is
 * non-empty. The close button finishes the screen with the push_bottom_out exit animation.
 */
package com.alsaria.ship.company;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.view.imageview.RatioImageView;
import com.alsaria.android.ui.viewpager.MeasureViewPager;
import com.alsaria.ship.R;
import com.alsaria.ship.company.bean.ShipCompanyIncludeVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ShipCompanyPopActivity extends LvmmBaseActivity
{
    private MeasureViewPager viewPager;
    /**
     * Starts as an empty list so it can be counted even when no item arrives; readIntentData
     * replaces it with the item's list, which may be null.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * The title and description default to empty text when no item is passed. The other strings
     * stay null, so their sections are hidden.
     */
    private String title = "";
    private TextView titleView;
    private String description = "";
    private TextView descriptionView;
    private TextView photoNumView;
    private String openTime;
    private String clothDemand;
    private String fee;
    private String specialFeature;
    private String floor;

    private TextView openTimeDescription;
    private TextView openTimeTitle;
    private TextView clothDemandDescription;
    private TextView clothDemandTitle;
    private TextView feeView;
    private TextView floorDescription;
    private TextView floorTitle;
    private TextView specialFeatureTitle;
    private TextView specialFeatureDescription;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_company_pop);

        readIntentData();
        setupActionBar();
        initViews();
        bindViewData();
    }

    private void setupActionBar()
    {
        // Used only to hide the default action bar; this screen has its own close button.
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.hideActionBar();
    }

    private void readIntentData()
    {
        ShipCompanyIncludeVo includeVo = (ShipCompanyIncludeVo) getIntent().getSerializableExtra("PopContent");
        // Without the extra, every field keeps its default, which leaves a page with no photos and
        // no optional sections.
        if (includeVo != null)
        {
            imageUrls = includeVo.imageUrl;
            title = includeVo.title;
            description = includeVo.description;
            openTime = includeVo.openTime;
            clothDemand = includeVo.clothDemand;
            fee = includeVo.fee;
            specialFeature = includeVo.specialFeature;
            floor = includeVo.floor;
        }
    }

    private void initViews()
    {
        viewPager = (MeasureViewPager) findViewById(R.id.view_pager);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);
        openTimeDescription = (TextView) findViewById(R.id.open_time_description);
        openTimeTitle = (TextView) findViewById(R.id.open_time_title);
        clothDemandDescription = (TextView) findViewById(R.id.cloth_demand_description);
        clothDemandTitle = (TextView) findViewById(R.id.cloth_demand_title);
        floorDescription = (TextView) findViewById(R.id.floor_description);
        floorTitle = (TextView) findViewById(R.id.floor_title);
        specialFeatureTitle = (TextView) findViewById(R.id.special_feature_title);
        specialFeatureDescription = (TextView) findViewById(R.id.special_feature_description);
        feeView = (TextView) findViewById(R.id.fee);

        ImageView closeView = (ImageView) findViewById(R.id.close_view);
        photoNumView = (TextView) findViewById(R.id.ship_company_photo_num);

        // finish() comes first so that overridePendingTransition applies to this closing: the
        // screen underneath gets no enter animation, and this one gets push_bottom_out.
        closeView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                ShipCompanyPopActivity.this.finish();
                ShipCompanyPopActivity.this.overridePendingTransition(0, R.anim.push_bottom_out);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int arg0)
            {

            }

            @Override
            public void onPageSelected(int arg0)
            {
                // Positions are 0-based, so the third of five photos shows 3/5. The total is read
                // from the adapter, so it matches getCount.
                photoNumView.setText((arg0 + 1) + "/" + viewPager.getAdapter().getCount());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }
        });
    }

    private void bindViewData()
    {
        // The adapter is set only when there is at least one URL, so getCount never sees a null
        // list.
        if (imageUrls != null && imageUrls.size() > 0)
        {
            viewPager.setAdapter(pagerAdapter);
            // The counter appears only for two or more photos and starts at 1/N because the pager
            // opens on the first page; 4 URLs show 1/4, while a single photo hides the counter.
            if (imageUrls.size()>1){
                photoNumView.setVisibility(View.VISIBLE);
                photoNumView.setText(1 + "/" + imageUrls.size());
            }else{
                photoNumView.setVisibility(View.GONE);
            }

        }
        else
        {
            photoNumView.setVisibility(View.GONE);
        }
        titleView.setText(title);
        // The description is shown in full here, unlike on the line-limited card that opens this
        // screen.
        descriptionView.setText(description);

        if (!StringUtils.isEmpty(openTime))
        {
            openTimeTitle.setText("开放时间");
            openTimeTitle.setVisibility(View.VISIBLE);
            openTimeDescription.setText(openTime);
            openTimeDescription.setVisibility(View.VISIBLE);
        }
        else
        {
            openTimeTitle.setVisibility(View.GONE);
            openTimeDescription.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(clothDemand))
        {
            clothDemandTitle.setText("着装要求");
            clothDemandTitle.setVisibility(View.VISIBLE);
            clothDemandDescription.setText(clothDemand);
            clothDemandDescription.setVisibility(View.VISIBLE);
        }
        else
        {
            clothDemandTitle.setVisibility(View.GONE);
            clothDemandDescription.setVisibility(View.GONE);
        }

        // Fee is a single view with its label inline, while the other sections each have a
        // separate title view whose text is set alongside the value.
        if (!StringUtils.isEmpty(fee))
        {
            feeView.setText("收费情况：" + fee);
            feeView.setVisibility(View.VISIBLE);
        }
        else
        {
            feeView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(specialFeature))
        {
            specialFeatureTitle.setText("特色设施");
            specialFeatureTitle.setVisibility(View.VISIBLE);
            specialFeatureDescription.setText(specialFeature);
            specialFeatureDescription.setVisibility(View.VISIBLE);
        }
        else
        {
            specialFeatureTitle.setVisibility(View.GONE);
            specialFeatureDescription.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(floor))
        {
            floorTitle.setText("甲板楼层");
            floorTitle.setVisibility(View.VISIBLE);
            floorDescription.setText(floor);
            floorDescription.setVisibility(View.VISIBLE);
        }
        else
        {
            floorTitle.setVisibility(View.GONE);
            floorDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new image view for every page and drops it on destroy, so nothing is cached between
     * swipes.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter()
    {

        @Override
        public int getCount()
        {
            return imageUrls.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            RatioImageView imageView = new RatioImageView(ShipCompanyPopActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The 750:420 ratio is handed to RatioImageView, and CENTER_CROP fills the view,
            // cropping whatever does not fit.
            imageView.setRatio(750, 420);
            // https URLs also start with http and pass unchanged; an empty string skips the prefix
            // and goes to ImageLoader as it is.
            String imgUrl = imageUrls.get(position);
            // 相对路径补全为图片服务器地址
            if (!StringUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http"))
                imgUrl = "http://images.example/pics/" + imgUrl;
            ImageLoader.display(imgUrl, imageView,R.drawable.comm_coverdefault);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Page keys are the image views themselves.
            return view == object;
        }
    };
}
