/*
 * Shows one activity's detail screen from a ClientProdActivityVo passed in the fragment arguments
 * under "ticket_activity_detail". onCreate reads that object and puts its theme on the title bar.
 * onCreateView inflates the layout and keeps its four views. onActivityCreated then fills those
 * views, so it relies on both earlier steps having run. Any text field that is empty in the object
 * leaves its view showing the layout's own content.
 */
package com.tellevio.android.ticket.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.ticket.model.product.ClientProdActivityVo;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.view.TitleBar;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.storage.model.ClientImageBaseVo;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 门票-目的地-活动详情Fragment
 */
public class TicketPlaceActivityFragment extends BaseFragment {

	private TextView titleView;
	private TextView timeView;
	private TextView contentView;
	private ImageView imageView;

	private ClientProdActivityVo activityVo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The arguments must be set and hold this key; if the value is null, the getActTheme call
		// just below throws.
		activityVo = (ClientProdActivityVo) getArguments().getSerializable("ticket_activity_detail");

		TitleBar titleBar = new TitleBar((BaseActivity) getActivity(), true);
		titleBar.getTitleView().setText(activityVo.getActTheme());
		titleBar.show();
		// INVISIBLE hides the right view but keeps its space in the bar.
		titleBar.getRightView().setVisibility(View.INVISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.ticket_place_activity_fragment, null);

		titleView = (TextView) root.findViewById(R.id.title_view);
		timeView = (TextView) root.findViewById(R.id.time_view);
		contentView = (TextView) root.findViewById(R.id.content_view);
		imageView = (ImageView) root.findViewById(R.id.imageView);

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 设置标题
		if (!StringUtils.isEmpty(activityVo.getActTheme())) {
			titleView.setText(activityVo.getActTheme());
		}
		// 活动时间
		if (!StringUtils.isEmpty(activityVo.getStartTime()) && !StringUtils.isEmpty(activityVo.getEndTime())) {
			String start = activityVo.getStartTime();
			// Only the first 10 characters of each bound are kept, so a 19-character timestamp is
			// cut to its leading 10; a value of 10 or fewer characters is kept whole.
			if (start.length() > 10) {
				start = start.substring(0, 10);
			}
			String end = activityVo.getEndTime();
			if (end.length() > 10) {
				end = end.substring(0, 10);
			}
			// This runs only when both bounds are non-empty; otherwise timeView keeps its layout
			// text.
			timeView.setText(String.format("%s到%s", start, end));
		}
		// 活动内容
		if (!StringUtils.isEmpty(activityVo.getActDesc())) {
			contentView.setText(activityVo.getActDesc());
		}
		// 设置图片
		if (activityVo.getImageList() != null && activityVo.getImageList().size() > 0) {
			// The first image with a non-empty compressed URL wins. If no image has one, the
			// initial value is passed on as-is, together with the coverdefault placeholder.
			String urlStr = "";
			for (ClientImageBaseVo imageVo : activityVo.getImageList()) {
				if (!StringUtils.isEmpty(imageVo.getCompressPicUrl())) {
					urlStr = imageVo.getCompressPicUrl();
					break;
				}
			}
			ImageLoader2.displayImage(urlStr, imageView, R.drawable.coverdefault_180);
		} else {
			// A null or empty image list hides the view instead of showing the placeholder.
			imageView.setVisibility(View.GONE);
		}
	}
}
