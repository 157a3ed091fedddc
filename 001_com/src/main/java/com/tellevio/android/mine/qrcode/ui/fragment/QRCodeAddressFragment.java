/*
 * Shows a map image and an address line, both taken from the fragment arguments. onCreate reads
 * the "url" and "adress" arguments and records a page view. onCreateView sets up a title bar on
 * the host activity before it inflates the layout. onViewCreated loads the image with a
 * placeholder, fills the address label and hands clicks on the download view to
 * AddressDownloadListener.
 */
package com.tellevio.android.mine.qrcode.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.view.TitleBar;
import com.alsaria.imageloader.ImageLoader;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.imageloader.ImageLoader2;

public class QRCodeAddressFragment extends LvmmBaseFragment {

	ImageView mapView;
	private String url;
	View mapLayout,downloadView;
	private String address;
	Bitmap bitmap;
	/**
	 * new Handler() binds to the Looper of the thread that constructs the fragment.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();

		// Without arguments, url and address both stay null.
		if(bundle != null){
			url = bundle.getString("url");
			address = bundle.getString("adress");
		}

		PageTracker.trackPage(getActivity(), CmViews.QRCODEDETAILADDRESS);
	}

	private void showTitleBar(){
		// The cast requires the host activity to be an LvmmBaseActivity; any other activity throws
		// ClassCastException here.
		TitleBar titleBar = new TitleBar((LvmmBaseActivity)getActivity(), true);
		titleBar.getTitleView().setText("取票地点示意图");
		titleBar.setup();
		titleBar.getRightButton().setVisibility(View.INVISIBLE);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		showTitleBar();

		return inflater.inflate(R.layout.qrcode_address_layout, container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		mapView = (ImageView) view.findViewById(R.id.map_view);
		TextView addressView = (TextView) view.findViewById(R.id.address_view);
		mapLayout = view.findViewById(R.id.map_layout);
		downloadView = view.findViewById(R.id.download_view);

		// The placeholder drawable is passed as the third argument along with the url.
		ImageLoader2.displayImage(url, mapView,Integer.valueOf(R.drawable.coverdefault_180));

		// When address is null or empty the label keeps its layout text; otherwise a fixed prefix
		// is put before the address.
		if(!StringUtils.isEmpty(address)){
			DisplayUtils.setText(addressView, "取票地址："+address);
		}

		// The listener is given this fragment.
		downloadView.setOnClickListener(new AddressDownloadListener(this));
	}

	final void postAddress(final String msg){
		Message message = Message.obtain(handler, new Runnable() {
			@Override
			public void run() {
			}
		});

		handler.sendMessage(message);
	}

}
