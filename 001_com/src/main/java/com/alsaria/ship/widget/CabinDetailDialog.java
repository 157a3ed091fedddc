/*
 * Shows one ship cabin's details in a dialog whose height fills the screen below the visible
 * frame's top edge. The constructor stores the cabin item and sizes the dialog. createContentView
 * then inflates the layout and takes the first cabin-type entry as its data source. From it,
 * createContentView fills the title, image, balcony, area, occupancy, deck, window and bed text,
 * and wires a close control that dismisses the dialog.
 */
package com.alsaria.ship.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ship.R;
import com.alsaria.ship.bean.RopShipProductResponse;
import com.alsaria.ship.bean.ShipBarnSelectModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CabinDetailDialog extends BaseDialog {

	private ShipBarnSelectModel.ShipBarnCabinInfoItem cabinItem;
	private RopShipProductResponse.CabinInfo cabinInfo;
	private String defaultTitle = "";

	public CabinDetailDialog(Context context, ShipBarnSelectModel.ShipBarnCabinInfoItem cabinItem) {
		super(context);
		this.cabinItem = cabinItem;

		this.setupDialog();
		// Height is the screen height less the visible frame's top; with a navigation bar, that
		// bar's height is taken off as well, e.g. 1920 − 60 − 120 = 1740 px. The width argument −1
		// is the value of MATCH_PARENT.
		int height = DisplayUtils.getScreenHeight(context) - DisplayUtils.getVisibleFrame(context).top;
		this.setSize(-1, DisplayUtils.hasNavigationBar()?height - DisplayUtils.getNavigationBarHeight(context):height);
	}

	@Override
	protected View createContentView() {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View cabinsDetailView = inflater.inflate(R.layout.ship_cabin_detail_dialog, null);
		TextView title = (TextView) cabinsDetailView.findViewById(R.id.title);
		title.setText(cabinItem == null ? defaultTitle : cabinItem.getName());
		if (cabinItem != null) {
			// Only the first cabin-type entry is read, cast to CabinInfo; any later entries are
			// not shown.
			cabinInfo = (RopShipProductResponse.CabinInfo) cabinItem.getCabinTypeData().get(0);
		}
		ImageView iconView = (ImageView) cabinsDetailView.findViewById(R.id.img);
		// Only the first branch image is loaded, with comm_coverdefault as placeholder, and only
		// when the list has at least one entry.
		if (cabinInfo.branchImageList != null && !cabinInfo.branchImageList.isEmpty()) {
			com.alsaria.android.imageloader.ImageLoader.display(cabinInfo.branchImageList.get(0).photoUrl, iconView,R.drawable.comm_coverdefault);
		}
		TextView balcony = (TextView) cabinsDetailView.findViewById(R.id.balcony);
		TextView size = (TextView) cabinsDetailView.findViewById(R.id.size);
		TextView capacity = (TextView) cabinsDetailView.findViewById(R.id.capacity);
		TextView floor = (TextView) cabinsDetailView.findViewById(R.id.floor);
		TextView win = (TextView) cabinsDetailView.findViewById(R.id.win);
		TextView sepCommmonTitle = (TextView) cabinsDetailView.findViewById(R.id.sep_common_title);
		TextView content = (TextView) cabinsDetailView.findViewById(R.id.content);
		sepCommmonTitle.setText("舱房设施");
		balcony.setText(cabinInfo.balcony);
		size.setText(cabinInfo.area + "㎡");
		// Equal bounds show a single number, e.g. 2 and 2 give 可入住2人; different bounds show a
		// range, e.g. 2 and 4 give 可入住2-4人.
		if (cabinInfo.min_occupant_number == cabinInfo.max_occupant_number){
			capacity.setText("可入住"+cabinInfo.min_occupant_number+"人");
		}else{
			capacity.setText("可入住"+cabinInfo.min_occupant_number + "-" + cabinInfo.max_occupant_number+"人");
		}
		floor.setText(cabinInfo.deckFloor + "层");
		win.setText(cabinInfo.window);
		// Bed type comes first; a comma and the cabin description follow only when the description
		// is non-empty.
		String desc = cabinInfo.bedType;
		if (!TextUtils.isEmpty(cabinInfo.cabinDescription)) {
			desc += "," + cabinInfo.cabinDescription;
		}
		content.setText(desc);
		cabinsDetailView.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		return cabinsDetailView;
	}
}
