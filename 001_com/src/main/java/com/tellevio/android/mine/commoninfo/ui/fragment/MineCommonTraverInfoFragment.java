/*
 * Fills in the traveller variant of MineCommonInfoBaseFragment: type 256 makes the base class
 * request contacts, and this class supplies the add button's title and icon, the layout and the
 * adapter. showPersonList replaces the persons list and the adapter data with the returned list,
 * then hides the loading layout. A RESULT_OK from a child activity under request code 4097 reloads
 * the list.
 */
package com.tellevio.android.mine.commoninfo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.util.ClassVerifier;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 个人（游客）信息
 * 
 */
public class MineCommonTraverInfoFragment extends MineCommonInfoBaseFragment {
    /**
     * The adapter and the selecting subclass look items up in this list by position, so it is
     * refilled in place rather than replaced.
     */
    protected List<PersonItem> persons = new ArrayList<>();
    protected BaseRVAdapter<PersonItem> adapter;

    public MineCommonTraverInfoFragment() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected int getType() {
        return 256;
    }

    @Override
    protected int getTitleIcon() {
        return R.drawable.add_contact;
    }

    @Override
    protected String getTitle() {
        return "新增游客";
    }

    @Override
    protected View.OnClickListener getAddClickListener() {
        return new TraverAddClickListener(this);
    }

    @Override
    protected BaseRVAdapter createAdapter() {
        adapter = new TraverAdapter(this, context, persons, R.layout.mine_common_traver_item);
        adapter.setOnItemClickListener(new TraverItemListener(this));
        return adapter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine_traver_info;
    }

    @Override
    public void showPersonList(List<PersonItem> list) {
        persons.clear();
        persons.addAll(list);
        // persons already holds the same items before the adapter is updated, so the two stay
        // aligned position for position.
        adapter.updateData(list);
        loadingLayout.hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4097 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }
}
