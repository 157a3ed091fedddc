/*
 * Hosts the order-filling fragment. The caller's "bundle" extra becomes the fragment's arguments,
 * and activity results are passed on to the fragment explicitly. When the back key is pressed, the
 * activity reads the people chosen in the fragment's selector section and posts them on the
 * default EventBus as a PersonItemList. This happens before normal back handling runs, so a
 * subscriber can restore the selection. onResume logs a page-view statistic.
 */
package com.alsaria.route.superfreedom.chooseplaypeople;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.route.R;
import com.alsaria.route.order.person.PersonItemList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 玩乐超自由-填写订单
 */
public class HolidaySuperFreeChoosePlayPeopleActivity extends SsoActivity {

    private HolidaySuperFreeChoosePlayPeopleFragment passengerFragment;

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getBundleExtra("bundle");
        passengerFragment = new HolidaySuperFreeChoosePlayPeopleFragment();
        passengerFragment.setArguments(bundle);
        super.showFragment(savedInstanceState, passengerFragment,R.layout.activity_container);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(passengerFragment !=null)
            passengerFragment.onActivityResult(requestCode, resultCode, data);
    }

    // 返回上一页面，事件回调
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ensureDelegate();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts only when the fragment built a selector section, which it does when the user has saved
     * contacts. A null chosen list is replaced with an empty one, so subscribers always receive a
     * list.
     */
    private void ensureDelegate(){
        if(passengerFragment ==null) return;
        if(passengerFragment.getPassengerSection()!=null){
            List<PersonItem> chosenItems = passengerFragment.getPassengerSection().getChosenItems();
            if (chosenItems == null) {
                chosenItems = new ArrayList<>();
            }

            EventBus.getDefault().post(new PersonItemList(chosenItems));
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        StatisticFacade.logEvent(null, "forward", "3tqxxiax");
    }
}
