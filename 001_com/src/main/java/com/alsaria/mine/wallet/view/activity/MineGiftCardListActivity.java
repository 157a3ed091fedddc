/*
 * Concrete gift card list screen that supplies the available and unavailable fragments in tab
 * order, plus a layout holding the tab indicator and the pager.
 */
package com.alsaria.mine.wallet.view.activity;

import com.alsaria.mine.R;
import com.alsaria.mine.wallet.view.fragment.BaseGiftCardListFragment;
import com.alsaria.mine.wallet.view.fragment.MineGiftCardListFragment;
import com.alsaria.mine.wallet.view.fragment.UnavailableGiftCardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼品卡有可用不可用两个Fragment.
 */
public class MineGiftCardListActivity extends GiftCardListActivity {

    @Override
    protected List<BaseGiftCardListFragment> createFragments() {
        List<BaseGiftCardListFragment> fragments = new ArrayList<>();
        MineGiftCardListFragment availableGiftCardFragment = new MineGiftCardListFragment();
        UnavailableGiftCardFragment unavailableGiftCardFragment = new UnavailableGiftCardFragment();
        // Both fragments report to this activity as their MessageCallback, so their counts and
        // help URL update the base class's titles and help link.
        availableGiftCardFragment.setCallback(this);
        unavailableGiftCardFragment.setCallback(this);
        // The order is the tab order: the first fragment belongs to title index 0, "可用卡", and the
        // second to index 1.
        fragments.add(availableGiftCardFragment);
        fragments.add(unavailableGiftCardFragment);
        return fragments;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_gift_card_list;
    }
}
