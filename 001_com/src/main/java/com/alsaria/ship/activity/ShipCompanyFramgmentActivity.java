/*
 * Shows a ship's introduction page. The launch bundle supplies the ship product id, and a loading
 * layout sends one SHIP_INTRODUCTION request with that id. onDataLoaded turns the JSON reply into
 * an image header and a details fragment. The header gets a pager adapter over the compressed
 * picture URLs, with the product name as its title. The details fragment gets the parsed data
 * object and the from value. Both fragments go in through one transaction, and then the loading
 * view is hidden.
 */
package com.alsaria.ship.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.adapter.MyPageAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.resource.base.ClientImageBaseVo;
import com.alsaria.base.fragment.ProductDetailViewPageHeadFragment;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.ship.R;
import com.alsaria.ship.bean.RopShipIntroductionResponse;
import com.alsaria.ship.fragment.ShipCompanyFragment;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ShipCompanyFramgmentActivity extends LvmmBaseActivity {

	private MyPageAdapter pageAdapter;
	private TopBarHelper titleBar;

	ShipCompanyFragment companyFragment = null;

	private Context context;

	private LoadingLayout1 loadingLayout;
	private String shipProductId;
	private ProductDetailViewPageHeadFragment headFragment;
	private Bundle argsBundle;
	/**
	 * Starts empty, but initParams replaces it with the bundle value, which may be null.
	 */
	private String from = "";

	private RopShipIntroductionResponse introductionResponse;
	private RopShipIntroductionResponse.ShipIntroduceDatas introduceData;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ship_company_layout);
		context = this;
		initParams();
		// Found after initParams and before loadIntroduction, which sends its request through this
		// layout.
		loadingLayout = (LoadingLayout1)findViewById(R.id.ship_load_company);
		initTitleBar();
		loadIntroduction();
	}

	private void initParams() {
		argsBundle = getIntent().getBundleExtra("bundle");
		if(argsBundle == null){
			finish();
			return;
		}
		shipProductId = argsBundle.getString("shipProductId");
		if(StringUtils.isEmpty(shipProductId)){
			finish();
			return;
		}
		from = argsBundle.getString("from");
		LogUtil.debug("ShipCompanyFramgmentActivity shipProductId:"+shipProductId);
	}

	private void initTitleBar() {
		titleBar = new TopBarHelper(this, true);
		titleBar.getBackView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		titleBar.getTitleView().setText("邮轮介绍");
		titleBar.getRightView().setVisibility(View.INVISIBLE);
	}

	private void loadIntroduction() {
		RequestParams params = new RequestParams();
		params.put("productId", shipProductId);
		// The same id is sent under both parameter names.
		params.put("shipProductId", shipProductId);
		loadingLayout.request(RequestType.SHIP_INTRODUCTION,params,new ShipIntroductionCallback(this));
	}

	
	/**
	 * Replies of any other type are ignored. A reply that cannot be parsed, or one without data,
	 * closes the screen after a toast. A reply whose data lacks a productId shows the same toast
	 * but leaves the screen open with the loading view still shown.
	 */
	public void onDataLoaded(String data, String type) {
		if (type.equals(RequestType.SHIP_INTRODUCTION.getKey())) {
			LogUtil.debug("ShipCompanyFramgmentActivity detail :"+data);
			introductionResponse = JsonUtil.fromJson(data, RopShipIntroductionResponse.class);
			if (introductionResponse == null || introductionResponse.data == null) {
				ToastUtil.showToast(context, R.drawable.face_fail, "该产品已下线", 0);
				finish();
				return;
			}
			introduceData = introductionResponse.data;
			if(introduceData.productId == null){
				ToastUtil.showToast(context, R.drawable.face_fail, "该产品已下线", 0);
				return;
			}

			pageAdapter = new MyPageAdapter();

			List<ClientImageBaseVo> datas = introduceData.clientImageBaseVos;
			List<String> pageData = new ArrayList<String>();
			// Builds one URL per image, in order. clientImageBaseVos must be non-null here, since
			// size() is called on it.
			for (int i = 0; i < datas.size(); i++) {
				pageData.add(datas.get(i).getCompressPicUrl());
			}
			pageAdapter.setData(this, pageData);
			headFragment = new ProductDetailViewPageHeadFragment(pageAdapter);
			Bundle top = new Bundle();
			top.putString("titleName", introduceData.productName);
			headFragment.setArguments(top);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.company_fragment_top, headFragment);
			
			companyFragment = new ShipCompanyFragment();
			Bundle args = new Bundle();
			args.putSerializable("companydata", introduceData);
			args.putString("from", from);
			ft.replace(R.id.company_fragment_container, companyFragment);
			// Arguments are set after replace but before commit, while the fragment is not yet
			// attached.
			companyFragment.setArguments(args);
			ft.commit();
			loadingLayout.hideLoading();
		}
	}


	
}
