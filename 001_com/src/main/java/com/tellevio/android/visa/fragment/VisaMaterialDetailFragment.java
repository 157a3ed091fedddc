/*
 * Lists the materials required for a visa, passed in through fragment arguments, and offers to
 * send them by email. Arguments are read in onCreate. onCreateView then inflates the layout, sets
 * up the action bar and binds the material list to its adapter. The action bar's right button
 * posts the goods id to the send-email endpoint and closes the host activity on success.
 */
package com.tellevio.android.visa.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.tellevio.android.visa.adapter.VisaMaterialListAdapter;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.resource.visa.VisaDetail;
import com.alsaria.util.LogUtil;

import java.util.List;

/**
 * 签证所需材料的详情页面
 */
public class VisaMaterialDetailFragment extends LvmmBaseFragment{


	private WrapHeightListView materialListView;
	private VisaMaterialListAdapter materialAdapter;
	private List<VisaDetail.VisaDocDetailVo> materials;
	private String materialName;

	private String productId;
	private String goodsId;
	private View rootView;
	LayoutInflater inflater; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initParams();
		
	}
 
	@SuppressLint("NewApi")
	private void initActionBar() {

		// The left button closes the host activity; the title shows the material name from the
		// arguments.
		ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity)
				getActivity(), true);
		actionBarView.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		actionBarView.getTitleView().setText(materialName);
		actionBarView.getRightButton().setText("发至邮箱");	
		actionBarView.getRightButton().setOnClickListener(sendEmailClickListener);
	}

	private void initParams() {

		Bundle args = getArguments();
		if (args != null) {
			materialName = args.getString("material_name");
			// The material list arrives as a Serializable argument under "material" and is handed
			// unchanged to the adapter.
			materials = (List<VisaDetail.VisaDocDetailVo>) args.getSerializable("material");
			goodsId = args.getString("goodsId");
			productId = args.getString("productId");
			LogUtil.log("VisaMaterialDetailFragment initParam name:" + materialName + "productId" + productId + "goodsId:" + goodsId);
			if (materials != null && materialName != null && goodsId != null && productId == null) {
				 
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate( R.layout.visa_material_detail_layout, null);

		// Order matters: initAdapter needs the list view that initListView finds in the inflated
		// rootView.
		initActionBar();
		initListView();
		initAdapter();
		return rootView;
	}
	private void initListView() {

		materialListView = (WrapHeightListView) rootView.findViewById(R.id.visa_material_listview);

	}

	private void initAdapter() {
		materialAdapter = new VisaMaterialListAdapter(materials,getActivity());
		materialListView.setAdapter(materialAdapter);
	}

	private View.OnClickListener sendEmailClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sendEmail();
		}
	};
	String emailAddress = null;
	final void sendEmail() {

		RequestParams params = new RequestParams();
		params.put("goodsId", goodsId);
		params.put("emailAddress", emailAddress);
		// Sends the goods id and the emailAddress field; the host activity is finished only in
		// onSuccess.
		HttpClient.request(getActivity(), Urls.UrlEnum.VISA_SEND_EMAIL, params, new HttpCallback(){
			@Override
			public void onSuccess(String result) {
				getActivity().finish();
			}
		});
	}
	
}
