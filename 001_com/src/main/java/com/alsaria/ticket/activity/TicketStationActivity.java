/*
 * Lets the user pick a city or station for tickets through two tabs, each backed by its own
 * SelecteCityFragment in one shared container. The launching intent's "bundle" extra sets city or
 * station result mode and is handed to the fragments as their arguments. A search box in the
 * action bar feeds its text to the current fragment through a TextWatcher that the fragment
 * creates, and the watcher is swapped on each tab change. Tapping the action bar icon returns a
 * value read from shared preferences under a key chosen by the mode, then closes the screen.
 */
package com.alsaria.ticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.ticket.R;
import com.alsaria.ticket.fragment.SelecteCityFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

/**
 * @description 选择站点页面
 */
@Target(path = "/ticket/TicketStationActivity")
public class TicketStationActivity extends LvmmBaseActivity {
    /**
     * Both flags come from the launching extras and pick which result the action bar icon returns.
     * When both are true, city mode wins.
     */
    private boolean chooseCityMode;
    private boolean chooseStationMode;
    private EditText searchEdit;

    /**
     * Maps each fragment to the watcher now attached for it, so a tab switch can detach exactly
     * the watcher that onTabChanged added.
     */
    private HashMap<Fragment, TextWatcher> textWatchers;
    /**
     * Each is created the first time its tab is selected and afterwards only hidden and shown, so
     * it keeps its state across switches.
     */
    private SelecteCityFragment insideFragment, outsideFragment;
    /**
     * Holds the fragment of the selected tab. It is null until initRadioGroup checks the first
     * tab.
     */
    private SelecteCityFragment currentFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_station_layout);
        // Order matters: readArguments creates textWatchers and initActionBar creates searchEdit,
        // and the tab listener that initRadioGroup fires at once uses both.
        readArguments();
        initActionBar();
        initRadioGroup();
    }

    private void readArguments(){
            Intent intent = getIntent();
            // Expects the launching intent to carry a "bundle" extra. A missing boolean reads as
            // false.
            Bundle bundle = intent.getBundleExtra("bundle");
            chooseCityMode= bundle.getBoolean("setChooseCityResult");
            chooseStationMode= bundle.getBoolean("setChooseStationResult");
        textWatchers =new HashMap <>();
    }
    private void initActionBar(){
        ActionBarView actionBarView=new ActionBarView(this,true);
        View searero=View.inflate(this,R.layout.ticket_seacher_edit_new,null);
        actionBarView.getCustomView().addView(searero,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // The result is set before finish() so the caller receives it. When neither mode flag is
        // set, the activity finishes without setting a result.
        actionBarView.showIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if(chooseCityMode){
                    setCityResult();
                }else if(chooseStationMode){
                    setStationResult();
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
       searchEdit= (EditText) searero.findViewById(R.id.seacher_edit);

         searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-up of Enter is acted on: it hides the keyboard and warns when
                    // the trimmed text is empty. Every path returns false, so the key still goes
                    // on to default handling.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            DisplayUtils.hideSoftInput(TicketStationActivity.this);
                            String edit = ((TextView) v).getText().toString().trim();
                            if (TextUtils.isEmpty(edit) || edit.equals("")) {
                                Toast.makeText(TicketStationActivity.this, "请输入出发地", Toast.LENGTH_SHORT).show();
                                return false;
                            }

                        }
                    }
                    return false;
                }
            });
    }
    private void initRadioGroup(){
        RadioGroup group = (RadioGroup) findViewById(R.id.select_group);

        // The listener is registered before the first tab is checked, so that check builds the
        // first fragment and attaches its watcher.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if(currentFragment !=null){
                    transaction.hide(currentFragment);
                    // Detaching the old watcher keeps the hidden fragment from reacting to text
                    // typed for the new tab.
                    searchEdit.removeTextChangedListener(textWatchers.get(currentFragment));
                }
                Intent intent = getIntent();
                Bundle bundle = intent.getBundleExtra("bundle");
                if (checkedId == R.id.inside_view) {
                 if (insideFragment == null) {
                      insideFragment = new SelecteCityFragment();
                         insideFragment.setArguments(bundle);
                      transaction.add(R.id.fragment_container, insideFragment);
                 } else {
                   transaction.show(insideFragment);
                 }
                    // Both tabs use the same intent bundle, and "type" and "outSideTicket" are
                    // rewritten on every switch to describe the selected tab.
                    bundle.putString("type", "JDMP");
                    bundle.putBoolean("outSideTicket", false);
                    currentFragment = insideFragment;
                }else {
                    if (outsideFragment == null) {
                     outsideFragment = new SelecteCityFragment();
                        outsideFragment.setArguments(bundle);
                      transaction.add(R.id.fragment_container,  outsideFragment);
                 } else {
                      transaction.show( outsideFragment);
                     }
                    bundle.putString("type", "OUTSIDE_JDMP");
                    bundle.putBoolean("outSideTicket", true);
                    currentFragment =  outsideFragment;
                }
                transaction.commit();
                // This runs after currentFragment is updated, because onTabChanged attaches the
                // watcher of the new current fragment.
                onTabChanged(checkedId);
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        ((RadioButton) findViewById(R.id.inside_view)).setChecked(true);
    }
    private void onTabChanged(int checkedId) {
        if(checkedId == R.id.inside_view){
         searchEdit.setHint("请输入省份名或城市名，如北京/beijing");
     } else {
           searchEdit.setHint("请输入国家名，如日本/riben");
      }
        // The text is cleared while no watcher is attached, so the reset reaches no fragment. A
        // fresh watcher replaces any earlier one stored for the same fragment.
        searchEdit.setText("");
        textWatchers.put(currentFragment,currentFragment.createSearchWatcher());
        searchEdit.addTextChangedListener(textWatchers.get(currentFragment));
     }

    /**
     * Returns the stored "outsetCity" value under "chooseCityResult" with result code 19.
     * setStationResult does the same with "ticketStationName", "chooseStationResult" and code 20.
     */
    private void setCityResult(){
        Intent in = new Intent();
        Bundle bl = new Bundle();
        String tmpCityInfo = SharedPrefsUtil.getStringValue(TicketStationActivity.this, "outsetCity");
        AppLogger.logInfo("setResult tmp city is:"+tmpCityInfo);
        bl.putString("chooseCityResult", tmpCityInfo);
        in.putExtra("bundle",bl);
        setResult(19,in);
    }
    private void setStationResult(){
        Intent in = new Intent();
        Bundle bl = new Bundle();
        String tmpStationName=SharedPrefsUtil.getStringValue(TicketStationActivity.this, "ticketStationName");
        AppLogger.logInfo("stationResult tmp tmName:"+tmpStationName);
        bl.putString("chooseStationResult", tmpStationName);
        in.putExtra("bundle",bl);
        setResult(20,in);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key-down is passed to the current fragment and reported as handled, so the
        // activity's own handling runs only before a fragment exists.
        if(currentFragment!=null){
            currentFragment.onKeyDown(keyCode,event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
