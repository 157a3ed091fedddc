/*
 * Shows a title-less dialog listing the given strings. A tap on a row dismisses the dialog first
 * and only then passes the row's parent, view, position and id to the caller's listener, which may
 * be null.
 */
package com.tellevio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 菜单对话框：一列选项，点一项先关闭再回调
 */
public class ListDialog extends Dialog {

	public ListDialog(Context context, String[] items, final AdapterView.OnItemClickListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing before the callback means a listener that opens another dialog or
				// screen never has this one left above it.
				dismiss();
				if (listener != null) {
					listener.onItemClick(parent, view, position, id);
				}
			}
		});
		setContentView(listView);
	}
}
