/*
 * Shows one holiday product's detail page and lets the user add it to or remove it from favorites.
 * Loading is a two-step chain: the route detail request fills detailModel and, if it succeeds,
 * triggers the journey list request, whose success builds the image pager header and the
 * HolidayDetailFragment with both models. All responses come back to requestFinished, which
 * branches on the method name, and the favorite icon and isFavorite flag change only after the
 * server confirms a change.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.Utils.HttpUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.M;
import com.tellevio.android.Utils.SDKUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.adapter.TicketDetailViewPageAdapter;
import com.tellevio.android.fragment.HolidayDetailFragment;
import com.tellevio.android.fragment.TicketDeatilViewPageContentFragment;
import com.tellevio.android.fragment.TicketDetailViewPageHeadFragment;
import com.tellevio.android.model.FavoutResponse;
import com.tellevio.android.model.HolidayDetailModel;
import com.tellevio.android.model.HolidayDetailTripModel;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;
import com.tellevio.android.view.UpPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @description 度假详情
 *
 */
public class HolidayDetailActivity extends BaseFragMentActivity {
    String productId;
    LoadingLayout loadingLayout;
    /**
     * Set by the first response and read by the favorite requests and by the journey-list branch;
     * it is null if parsing fails.
     */
    HolidayDetailModel detailModel;
    private ActionBarView actionBar;
    private HolidayDetailFragment detailFragment;
    private TicketDetailViewPageAdapter pagerAdapter;
    private TicketDetailViewPageHeadFragment headFragment;
    UpPopupWindow popupWindow;
    /**
     * Mirrors whether the product is currently favorited; it decides whether a tap adds or
     * cancels.
     */
    boolean isFavorite;

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();

        }
    };


    /**
     * The button stays hidden until detail data loads, so detailModel is set before either
     * favorite request can be sent.
     */
    private View.OnClickListener favoriteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(isFavorite){
                cancelFavorite();
            }else {
                addFavorite();
            }
        }
    };
    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };


    /**
     * 添加到收藏
     */
    public final void addFavorite() {
        // For a product with id "42" the string starts
        // "&objectId=42&objectType=PRODUCT&objectName="; name and image URL go through
        // String.valueOf, so a null becomes "null", and are then encoded.
        String url = "&objectId=" + detailModel.getData().getProductId()
                + "&objectType=PRODUCT&objectName="
                + HttpUtils.encodeParam(String.valueOf(detailModel.getData().getProductName()))
                + "&objectImageUrl="
                + HttpUtils.encodeParam(String.valueOf(detailModel.getData().getSmallImage()));
        HttpUtils.getInstance().doPost(null, "api.com.user.addFavorite", 0, url, this);
    }

    /**
     * 取消收藏
     */
    public final void cancelFavorite() {
        // The cancel request identifies the favorite by the product id.
        String url = "&id="
                + detailModel.getData().getProductId();
        HttpUtils.getInstance().doPost(null, "api.com.user.cancelFavorite", 0, url, this);
    }


	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.grouponfragment_detail_layout);
		loadingLayout = (LoadingLayout) findViewById(R.id.loadingLL);
		Bundle bundle = getIntent().getBundleExtra("bundle");

		if (bundle != null) {
			productId = bundle.getString("productId");
		}
		actionBar = new ActionBarView(this, true);
		actionBar.init();
		actionBar.getTitleView().setText("度假详情");
		actionBar.getLeftButton().setOnClickListener(this.backClickListener);
		SDKUtil.setBackground(actionBar.getLeftButton(),getResources().getDrawable(R.drawable.back_button_selector));
		actionBar.getRightButton().setOnClickListener(this.favoriteClickListener);
		SDKUtil.setBackground(actionBar.getRightButton(),getResources().getDrawable(R.drawable.ic_detail_like));
		// Hidden until the detail response decides whether this product type can be favorited.
		actionBar.getRightButton().setVisibility(View.GONE);

		// No product id means there is nothing to load, so the activity closes at once.
		if(StringUtils.equalsNullOrEmpty(productId)){
			finish();
		}else {
            loadingLayout.loadData(null, "api.com.product.getRouteDetail", 0, "productId=" + productId, this);
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		M.eb(this, "F019");
	}

	@Override
	public void onStop() {
		super.onStop();
		M.ee(this, "F019");
	}

	/**
	 * Leaves outState untouched and does not call the superclass, so no instance state is saved
	 * here.
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {

	}

	public void requestFailure(Throwable error, String msg) {
		error.printStackTrace();
	}

	public void requestFinished(String objectStr, String method) {
		if (method.equals("api.com.product.getRouteDetail")) {
			detailModel = JsonUtil.parseJson(objectStr, HolidayDetailModel.class);
			// A null parse result or any code other than 1 stops the chain: the journey request is
			// never sent and hideLoading is not called.
			if (detailModel != null && detailModel.getCode() == 1) {
                // Only the FREENESS subtype, compared without case, shows the favorite button;
                // every other subtype keeps it hidden.
                if(!detailModel.getData().getSubProductType().equalsIgnoreCase("FREENESS")){//度假
                    actionBar.getRightButton().setVisibility(View.GONE);
                }else {//自由行
                    actionBar.getRightButton().setVisibility(View.VISIBLE);
                }

                // The server's hasIn flag seeds the local state and selects the filled or outline
                // icon.
                isFavorite = detailModel.getData().isHasIn();
                if(isFavorite){
                    SDKUtil.setBackground(actionBar.getRightButton(),getResources().getDrawable(R.drawable.ic_detail_like_press));
                }else {
                    SDKUtil.setBackground(actionBar.getRightButton(),getResources().getDrawable(R.drawable.ic_detail_like));
                }

                // The second request starts only after the detail succeeds, since its branch needs
                // detailModel.
                HttpUtils.getInstance().doGet(null, "api.com.product.getViewJourneyList", 0, "productId=" + productId, this);
			}
		} else if (method.equals("api.com.product.getViewJourneyList")) {
			HolidayDetailTripModel tripModel = JsonUtil.parseJson(objectStr, HolidayDetailTripModel.class);
			if (tripModel != null && tripModel.getCode() == 1) {
				detailFragment = new HolidayDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", detailModel);
				bundle.putSerializable("trip", tripModel);
				bundle.putString("productId", productId);
				detailFragment.setArguments(bundle);

				pagerAdapter = new TicketDetailViewPageAdapter(getSupportFragmentManager());
				List<Fragment> viewpageFragment = new ArrayList<Fragment>();
				// One header page per image URL from the detail data, in list order.
				for (String path : detailModel.getData().getImageList()) {
					TicketDeatilViewPageContentFragment fragment = new TicketDeatilViewPageContentFragment(path, true);
					viewpageFragment.add(fragment);
				}
				pagerAdapter.setFragments(viewpageFragment);
				String tag = "";
				headFragment = new TicketDetailViewPageHeadFragment(pagerAdapter, tag);
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				// Header and content are swapped in one transaction, so both appear together.
				fragmentTransaction.replace(R.id.headLayout, headFragment)
						.replace(R.id.contentLayout, detailFragment)
						.commit();
				loadingLayout.hideLoading();
			}
		} else if(method.equals("api.com.user.addFavorite")||method.equals("api.com.user.cancelFavorite")){
            // An unparseable response is dropped without any message.
            FavoutResponse response = JsonUtil.parseJson(objectStr, FavoutResponse.class);
            if (response == null) {
                return;
            }
            int code=response.getCode();
            // Icon and flag change only on code 1; on any other code both stay as they were and
            // only a toast is shown.
            if(code==1){
                if(method.equals("api.com.user.addFavorite")){
                    SDKUtil.setBackground(actionBar.getRightButton(),getResources().getDrawable(R.drawable.ic_detail_like_press));
                    isFavorite=true;
                    Toast.makeText(HolidayDetailActivity.this,"收藏成功",Toast.LENGTH_SHORT).show();

                }else if(method.equals("api.com.user.cancelFavorite")){
                    SDKUtil.setBackground(actionBar.getRightButton(),getResources().getDrawable(R.drawable.ic_detail_like));
                    Toast.makeText(HolidayDetailActivity.this,"已取消收藏",Toast.LENGTH_SHORT).show();
                    isFavorite=false;
                }
            }else {
                if(method.equals("api.com.user.addFavorite")){
                    Toast.makeText(HolidayDetailActivity.this,"收藏失败",Toast.LENGTH_SHORT).show();
                }else if(method.equals("api.com.user.cancelFavorite")){
                    Toast.makeText(HolidayDetailActivity.this,"取消收藏失败",Toast.LENGTH_SHORT).show();
                }
            }
        }
	}

}
