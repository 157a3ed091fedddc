/*
 * Shows an introduction page for one ship product. onCreate reads the product id from the intent's
 * "bundle" extra, builds the action bar and loading layout, then requests the introduction. The
 * order matters because requestIntroduction reads shipProductId and uses loadingLayout.
 * handleResponse parses the reply and, for valid data, puts an image pager fragment in the top
 * slot and ShipCompanyFragment in the lower slot. A missing response, missing data or missing
 * productId shows an offline toast instead of content.
 */
package com.alsaria.ship.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.http.Urls;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.resource.base.ClientImageBaseVo;
import com.alsaria.resource.ship.RopShipIntroductionResponse;
import com.alsaria.ship.R;
import com.alsaria.ship.fragment.ProductDetailViewPageHeadFragment;
import com.alsaria.ship.fragment.ShipCompanyFragment;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ShipCompanyActivity extends LvmmBaseActivity {

	private LoadingLayout1 loadingLayout;

	private Context context;

	private String shipProductId;

	private Bundle argsBundle;

	ShipCompanyFragment companyFragment = null;
	//来源，传给ShipCompanyFragment
	private String fromSource = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ship_company_layout);
		this.context = this;
		loadArguments();
		setupUnits();
		requestIntroduction();
	}

	private void loadArguments() {
		// With no bundle, or with an empty shipProductId, the activity finishes.
		argsBundle = getIntent().getBundleExtra("bundle");
		if (argsBundle == null) {
			finish();
			return;
		}
		shipProductId = argsBundle.getString("shipProductId");
		if (StringUtils.isEmpty(shipProductId)) {
			finish();
			return;
		}
		// getString returns null when "from" is absent, which replaces the empty default.
		fromSource = argsBundle.getString("from");
	}

	private void setupUnits() {
		loadingLayout = (LoadingLayout1) findViewById(R.id.ship_load_company);
		setupActionBar();
	}

	private void setupActionBar() {
		ActionBarView actionBarView = new ActionBarView(this, true);
		actionBarView.getBackView().setOnClickListener(new ShipCompanyBackClickListener(this));
		actionBarView.getTitleView().setText("邮轮介绍");
		actionBarView.getRightView().setVisibility(View.INVISIBLE);
	}

	private void requestIntroduction() {
		HttpRequestParams params = new HttpRequestParams();
		String iProductId = shipProductId;
		String jProductId = shipProductId;
		// The same id is sent under both the productId and shipProductId parameters.
		params.addParam("productId", iProductId);
		params.addParam("shipProductId", jProductId);
		loadingLayout.request(Urls.UrlEnum.SHIP_INTRODUCTION, params, new ShipCompanyIntroductionCallback(this));
	}

	public void handleResponse(String responseString, String method) {
		// Only replies for the introduction method are handled; any other method is ignored.
		if (method.equals(Urls.UrlEnum.SHIP_INTRODUCTION.getMethod())) {
			RopShipIntroductionResponse introductionResponse = JsonUtil.fromJson(
					responseString, RopShipIntroductionResponse.class);
			if (introductionResponse == null
					|| introductionResponse.data == null) {
				ToastUtil.showToast(context,R.drawable.face_fail, "该产品已下线", 0);
				finish();
				return;
			}
			RopShipIntroductionResponse.ShipIntroduceDatas mModel = introductionResponse.data;
			// Unlike the empty-data case above, the activity stays open after this toast and the
			// loading layout is not switched to content.
			if (mModel.productId == null) {
				ToastUtil.showToast(context,R.drawable.face_fail, "该产品已下线", 0);
			} else {
				List<ClientImageBaseVo> imagevo = mModel.clientImageBaseVos;
				ArrayList<String> datalist = new ArrayList<String>();
				// Each image's compressed URL goes into the pager list in server order, so three
				// images give a three-item data_list.
				for (int i = 0; i < imagevo.size(); i++) {
					String backImg = imagevo.get(i).getCompressPicUrl();
					datalist.add(backImg);
				}
				ProductDetailViewPageHeadFragment fragment = new ProductDetailViewPageHeadFragment();
				Bundle bundle = new Bundle();
				bundle.putString("titleName", mModel.productName);
				bundle.putStringArrayList("data_list", datalist);
				fragment.setArguments(bundle);
				// Both fragments are swapped in one transaction so the header and body appear
				// together. commitAllowingStateLoss lets the commit go through even if the
				// activity state was already saved when the reply arrived.
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.company_fragment_top, fragment);
				companyFragment = new ShipCompanyFragment();
				Bundle args = new Bundle();
				args.putSerializable("companydata", mModel);
				args.putString("from",fromSource);
				transaction.replace(R.id.company_fragment_container,
						companyFragment);
				// Arguments are set before the commit, so the fragment has them by the time it is
				// attached.
				companyFragment.setArguments(args);
				transaction.commitAllowingStateLoss();
				loadingLayout.showContent();
			}
		}
	}
}
