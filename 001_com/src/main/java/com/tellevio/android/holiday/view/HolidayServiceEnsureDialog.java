/*
 * A dialog listing service guarantees. The list passed to the constructor is kept in ensures, and
 * createContentView inflates the layout, fills one row per entry and wires the close button. Each
 * row gets an icon chosen from the entry's item key, the key's own text, and the entry's
 * description and value.
 */
package com.tellevio.android.holiday.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.base.ClientServiceEnsure;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.ticket.bean.ServiceEnsureKey;

import java.util.List;

/**
 * 服务保障弹框
 * 
 *
 * 
 */
public class HolidayServiceEnsureDialog extends BaseDialog {

	private LinearLayout itemContainer;
	private List<ClientServiceEnsure> ensures;

	public HolidayServiceEnsureDialog(Context context, List<ClientServiceEnsure> list) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
		// ensures is assigned before setupDialog() runs, so it is already set if the content view
		// is built during that call.
		this.ensures = list;
		setupDialog();
	}

	@Override
	protected View createContentView() {
		View rootView = LayoutInflater.from(context).inflate(R.layout.holiday_service_ensure_layout, null);
		itemContainer = (LinearLayout) rootView.findViewById(R.id.service_ensure_layout);
		fillEnsureItems();
		rootView.findViewById(R.id.close_view).setOnClickListener(new CloseClickListener(this));
		return rootView;
	}

	private void fillEnsureItems() {
		int index = 0;
		for (ClientServiceEnsure entry : ensures) {
			// View.inflate with a parent attaches the new row and returns the parent, so the row
			// is fetched as the container's last child.
			View.inflate(context, R.layout.holiday_service_ensure_item_layout, itemContainer);
			LinearLayout ensureItem = (LinearLayout) itemContainer.getChildAt(itemContainer.getChildCount() - 1);
			ImageView icon = (ImageView) ensureItem.findViewById(R.id.ensure_icon);
			TextView title1 = (TextView) ensureItem.findViewById(R.id.ensure_title1);
			TextView title2 = (TextView) ensureItem.findViewById(R.id.ensure_title2);
			TextView desc = (TextView) ensureItem.findViewById(R.id.ensure_desc);

			// A key with no case below keeps the layout's default icon but still fills all three
			// texts.
			ServiceEnsureKey key = ServiceEnsureKey.getServiceEnsureKey(entry.getItemKey());
			switch (key) {
			case IN_SECURITY:
				icon.setImageResource(R.drawable.ruzhu);
				break;
			case REAL_REAL_SHOT:
				icon.setImageResource(R.drawable.shidi);
				break;
			case IN_POLITE:
				icon.setImageResource(R.drawable.youli);
				break;
			case IMMEDIATE_CONFIRMATION:
				icon.setImageResource(R.drawable.queren);
				break;
			default:
				break;
			}

			title1.setText(key.getValue());
			title2.setText(entry.getItemDesc());
			desc.setText(entry.getItemValue());

			// index counts the rows filled so far. When it reaches the list size, this row is the
			// last one and its bottom divider is hidden, so a single entry shows no divider.
			index += 1;
			if (index == ensures.size()) {// 如果是最后,去掉底部分割线
				ensureItem.findViewById(R.id.bottom_line).setVisibility(View.GONE);
			}
		}
	}
}
