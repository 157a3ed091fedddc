/*
 * Shows one picture in a ticket detail image pager. onCreateView inflates the page and attaches a
 * tap listener only if callback is already set. Each onResume calls initContent2, which turns path
 * into an address and hands it to ImageLoader2 with the default cover as placeholder. Paths
 * starting with "http" are used as they are, and any other non-empty path gets
 * CmsConstants.IMAGE_BASE_URL in front.
 */
package com.tellevio.android.ticket.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 描述：内容布局
 */
public class TicketDetailViewPageContentFragment extends BaseFragment {

	private String path;
	private boolean prefixBaseUrl = false;
	private ImageView imageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLogger.log("ViewPageContentFragment onCreateView savedInstanceState:"
				+ savedInstanceState);
		RelativeLayout rootView = (RelativeLayout) inflater.inflate(
				R.layout.ticket_detail_viewpage_conten_fragment, null);
		imageView = (ImageView) rootView
				.findViewById(R.id.ticket_detail_viewpage_img);

		// callback is read only here, so one assigned after the view is created gets no listener
		// until the view is built again.
		if (callback != null) {
			imageView.setOnClickListener(new ViewPageImageClickListener(this));
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLogger.log("ViewPageContentFragment onResume");
		// Runs on every resume, so the image is requested again each time the page comes back.
		initContent2();
	}

	/**
	 * 设置背景展示
	 */
	public void initContent2() {
		AppLogger.log("initContent()...path:" + path);
		// An empty path is passed straight to the loader together with the default cover drawable.
		if (StringUtils.isEmpty(path)) {
			ImageLoader2.displayImage(path, imageView, R.drawable.coverdefault);
		} else {
			String url = null;
			// The prefix test also matches "https"; a path such as "img/a.jpg" instead becomes
			// IMAGE_BASE_URL followed by "img/a.jpg".
			if (path.startsWith("http")) {
				url = path;
				AppLogger.log("initContent()...path: " + path);
			} else {
				// Both branches build the same URL; prefixBaseUrl changes only the logged text.
				if (prefixBaseUrl) {
					url = CmsConstants.IMAGE_BASE_URL + path;
					AppLogger.log("initContent()...flag = true imageUrl: " + url);
				} else {
					url = CmsConstants.IMAGE_BASE_URL + path;
					AppLogger.log("initContent()...flag = false imageUrl: " + url);
				}
			}

			AppLogger.log("TicketDeatilViewPageContentFragment initContent imageUrl:" + url);
			ImageLoader2.displayImage(url, imageView,
					R.drawable.coverdefault);
		}

	}

	ClickCallback callback;

	/**
	 * Receives taps on the page's image; it must be set on callback before onCreateView to be
	 * wired up.
	 */
	public interface ClickCallback {

		public void onImageClick();
	}

	/** A tap on the picture goes to the page's callback. */
	static class ViewPageImageClickListener implements View.OnClickListener {
		private final TicketDetailViewPageContentFragment fragment;

		ViewPageImageClickListener(TicketDetailViewPageContentFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.callback.onImageClick();
		}
	}
}
