package com.tellevio.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.tellevio.android.Utils.M;
import com.tellevio.android.Utils.S;
import com.tellevio.android.activity.WebViewIndexActivity;
import com.tellevio.android.model.FocusPageInfo$FocusInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Opens the focus item's url with its title in WebViewIndexActivity and records click events.
 */
public class V5IndexFocusListAdapter$ItemClickListener implements View.OnClickListener {

    private Context context;
    private BaseAdapter adapter;
    private int position;


    public V5IndexFocusListAdapter$ItemClickListener(Context context, BaseAdapter adapter,
            int position) {
        this.adapter = adapter;
        this.position = position;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The event id is "H0" plus 5+position padded to two digits. Position 1 gives "H006" and
        // position 7 gives "H012".
        String str = Integer.toString(5 + this.position);
        if (5 + this.position < 10)
            str = "0" + str;
        M.trackEvent(this.context, "H0" + str);
        S.log("position:" + Integer.toString(position));
        S.log("str:" + Integer.toString(position));
        // The adapter must be a V5IndexFocusListAdapter, and position must be 1 or more, since
        // position 0 yields null.
        FocusPageInfo$FocusInfo focusInfo = ((V5IndexFocusListAdapter) this.adapter)
                .getFocusInfo(this.position);
        Intent intent = new Intent();
        intent.setClass(this.context, WebViewIndexActivity.class);
        Bundle bundle = new Bundle();
        String url = focusInfo.url;
        bundle.putString("title", focusInfo.recommendTitle);
        bundle.putString("url", url);
        intent.putExtras(bundle);
        this.context.startActivity(intent);
        M.trackEvent(this.context, "A024", focusInfo.recommendTitle);
    }
}
