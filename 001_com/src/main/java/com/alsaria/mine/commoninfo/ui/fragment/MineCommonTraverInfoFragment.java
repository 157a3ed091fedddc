/*
 * Shows the user's saved travelers as one page of the common-info screen. Content type 256 makes
 * the base load travelers, and this class supplies the layout, adapter, add-button text, icon and
 * click listener.
 */
package com.alsaria.mine.commoninfo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.mine.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 常用信息-常用游客Fragment
 *
 */
public class MineCommonTraverInfoFragment extends MineCommonInfoBaseFragment {

    /**
     * List given to the adapter when it is built and later refilled in place. Selection subclasses
     * read it to resolve the chosen ids into items.
     */
    protected List<PersonItem> travelers = new ArrayList<>();
    protected BaseRVAdapter<PersonItem> travelerAdapter;

    @Override protected int getContentType() {
        return 256;
    }

    @Override protected int getIconRes() {
        return R.drawable.add_contact;
    }

    @Override protected String getTitle() {
        return "新增游客";
    }

    @Override protected View.OnClickListener createAddClickListener() {
        return new AddTravelerClickListener(this);
    }

    @Override protected BaseRVAdapter createAdapter() {
        travelerAdapter = new MineTravelerAdapter(this, context, travelers, R.layout.mine_common_traver_item);
        travelerAdapter.setItemListener(new CommonTravelerItemListener(this));
        return travelerAdapter;
    }

    @Override protected int getLayoutRes() {
        return R.layout.fragment_mine_traver_info;
    }

    /**
     * Copies the result into the field list before updating the adapter, then ends the loading
     * state that loadData started.
     */
    @Override public void onTravelersLoaded(List<PersonItem> travelers) {
        this.travelers.clear();
        this.travelers.addAll(travelers);
        travelerAdapter.updateData(travelers);
        loadingLayout.loadComplete();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK answer to request code 4097 fetches the list again.
        if (requestCode == 4097 && resultCode == Activity.RESULT_OK) {
            reload();
        }
    }
}
