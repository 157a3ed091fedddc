/*
 * Shows a ticket pickup location map with an optional address line, and saves a capture of the map
 * area to the device gallery. The map URL and address come from the fragment arguments in
 * onCreate, and onViewCreated binds them to the views. A download tap captures the map layout on
 * the main thread. A worker thread then names the file, writes it and registers it. Every outcome
 * of that thread posts back through showToast, which re-enables the button.
 */
package com.alsaria.mine.qrcode.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.ScreenshotUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.mine.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class QRCodeAddressFragment extends LvmmBaseFragment{
	private String mapUrl;
	private String address;

	private ImageView mapView;
	private View mapLayout;
	private View downloadView;
	/**
	 * The no-arg Handler binds to the looper of the thread that constructs the fragment. showToast
	 * posts through it so the worker thread never touches views directly.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle!= null){
			mapUrl = bundle.getString("url");
			address = bundle.getString("adress");
		}
	}

	private void setupActionBar() {
		ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity)getActivity(),true);
		actionBarView.showTitle().setText("取票地点示意图");
		actionBarView.showIcon();
		actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setupActionBar();
		return inflater.inflate(R.layout.qrcode_address_layout,container,false);
	}

	@Override
	public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
		mapView = (ImageView)v.findViewById(R.id.map_view);
        TextView ticketAddressTv = (TextView)v.findViewById(R.id.address_view);
		mapLayout = v.findViewById(R.id.map_layout);
		downloadView = v.findViewById(R.id.download_view);

		ImageLoader.display(mapUrl, mapView, R.drawable.comm_coverdefault_180);

        if(!StringUtils.isEmpty(address)){
            DisplayUtils.setText(ticketAddressTv, ""+address);
        }
		downloadView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The button stays disabled until showToast runs, so repeated taps cannot start
				// overlapping saves.
				v.setClickable(false);
				// The capture happens once, on the first tap, and is kept in the screenshot field.
				// Every later tap writes that same bitmap.
				if (screenshot == null) {
					screenshot = ScreenshotUtil.captureView(mapLayout);
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String name;
							String mapTag = (String) mapView.getTag(R.id.image_loading_uri);
							// The file name is the last path segment of the image's loading tag:
							// "a/b/map.jpg" gives "map.jpg", and a tag with no slash is used
							// whole. An empty tag, or one made only of slashes such as "//" (whose
							// split yields no parts), falls back to the current time in
							// milliseconds plus ".jpg".
							if (!StringUtils.isEmpty(mapTag) && mapTag.split("/").length != 0) {
								name = mapTag.substring(mapTag.lastIndexOf("/") + 1);
							} else {
								name = System.currentTimeMillis() + ".jpg";
							}
							// The class lock is held across both the save and the reads of the
							// static savedFile. Another save locked on the same class therefore
							// cannot replace that file in between.
							synchronized (ScreenshotUtil.class) {
							boolean result = ScreenshotUtil.saveBitmapToFile(screenshot, name, getActivity());
							if (result) {
								// Inserts the saved file into the media store and broadcasts a
								// scan request for its file URI, so the gallery lists it.
								MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), ScreenshotUtil.savedFile.getAbsolutePath(), name, null);
								getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + ScreenshotUtil.savedFile)));
                                showToast("成功保存啦,可在相册中查看。");
							} else {
								// re-enable the button when saving fails
								showToast(null);
							}
							}
						} catch (Exception e) {
                            showToast(null);
						}
					}
				}).start();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}
	private Bitmap screenshot;

    // Runs on the main thread: re-enables the download button and shows the message if any
    private void showToast(final String msg){
        Message msgObj = Message.obtain(handler, new Runnable() {
            @Override
            public void run() {
                downloadView.setClickable(true);
                if(!StringUtils.isEmpty(msg)){
                    AppToast.showShort(getActivity(), msg);
                }
            }
        });
        handler.sendMessage(msgObj);
    }
}
