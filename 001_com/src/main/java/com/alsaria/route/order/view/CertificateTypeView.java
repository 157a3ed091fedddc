/*
 * Pops up a list of six certificate types in which one entry carries a check mark, and reports the
 * tapped entry's type code to a caller-supplied listener. The caller calls bind first with the
 * current type code and the listener. createView then inflates the layout, gives each entry a
 * listener holding its code and checks the entry that matches the current code. The selectedView
 * field is shared by createView and the click path, so only one entry shows the check at a time.
 */
package com.alsaria.route.order.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alsaria.route.R;
import com.alsaria.route.common.BasePopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CertificateTypeView extends BasePopup {
	/**
	 * A tap on any entry runs this path. The code is written into the view's tag before the
	 * callback, so the listener reads the chosen type with v.getTag(). The popup then closes.
	 */
	public class CertificateTypeClickListener implements View.OnClickListener {
		private String type = null;

		private CertificateTypeClickListener(String type) {
			this.type = type;
		}

		@SensorsDataInstrumented
		@Override
		public void onClick(View v) {
			highlightView((TextView) v);
			v.setTag(type);
			selectionListener.onClick(v);
			dismiss();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

	private TextView selectedView = null;
	private String selectedType = null;
	private Drawable checkIcon = null;
	private View.OnClickListener selectionListener = null;

	public CertificateTypeView(Activity activity) {
		super(activity);
	}

	/**
	 * 绑定点击事件
	 * 
	 * @param selectionListener
	 */
	public void bind(String selectedType, View.OnClickListener selectionListener) {
		this.selectedType = selectedType;
		this.selectionListener = selectionListener;
		// The icon's bounds are set to its minimum size because setCompoundDrawables draws a
		// drawable only within the bounds it already has. Without this step the check would not
		// appear.
		checkIcon = activity.getResources().getDrawable(R.drawable.holiday_gou_icon);
		checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(), checkIcon.getMinimumHeight());
		// Any earlier selectedView belongs to a previously inflated layout. Without this reset,
		// highlightView would strip the icon from that stale view instead of from a visible one.
		selectedView = null; // 使之重新显示
	}

	@Override
	public View createView() {
		View contentView = inflater.inflate(R.layout.holiday_certificate_type_layout, null);

		TextView card = (TextView) contentView.findViewById(R.id.card);
		TextView passport = (TextView) contentView.findViewById(R.id.passport);

		// 证件类型
		TextView txtGangAo = (TextView) contentView.findViewById(R.id.txtGangAo);
		TextView txtTaiBao = (TextView) contentView.findViewById(R.id.txtTaiBao);
		TextView txtHuiXiang = (TextView) contentView.findViewById(R.id.txtHuiXiang);
		TextView txtTaiBaoZheng = (TextView) contentView.findViewById(R.id.txtTaiBaoZheng);

		card.setOnClickListener(new CertificateTypeClickListener("ID_CARD"));
		passport.setOnClickListener(new CertificateTypeClickListener("HUZHAO"));

		txtGangAo.setOnClickListener(new CertificateTypeClickListener("GANGAO"));
		txtTaiBao.setOnClickListener(new CertificateTypeClickListener("TAIBAO"));
		txtHuiXiang.setOnClickListener(new CertificateTypeClickListener("HUIXIANG"));
		txtTaiBaoZheng.setOnClickListener(new CertificateTypeClickListener("TAIBAOZHENG"));

		// selectedType must already be set by bind. One entry is pre-checked when selectedType
		// equals one of the six codes; any other value leaves all six unchecked.
		if (selectedType.equals("ID_CARD")) {
			highlightView(card);
		} else if (selectedType.equals("HUZHAO")) {
			highlightView(passport);
		} else if (selectedType.equals("GANGAO")) {
			highlightView(txtGangAo);
		} else if (selectedType.equals("TAIBAO")) {
			highlightView(txtTaiBao);
		} else if (selectedType.equals("HUIXIANG")) {
			highlightView(txtHuiXiang);
		} else if (selectedType.equals("TAIBAOZHENG")) {
			highlightView(txtTaiBaoZheng);
		}
		return contentView;
	}

	/**
	 * 高亮显示证件类型
	 * 
	 * @param view
	 */
	private void highlightView(TextView view) {
		// The new view gets the icon first. The old one is cleared only if it is a different view,
		// so tapping the entry that is already checked keeps its icon.
		view.setCompoundDrawables(null, null, checkIcon, null);
		if (selectedView != null && selectedView != view) {
			selectedView.setCompoundDrawables(null, null, null, null);
		}
		selectedView = view;
	}
}
