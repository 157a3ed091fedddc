/*
 * Runs an invoice search screen keyed by order number, with two tabs that each host a
 * MyInvoiceSearchFragment and a persisted history of past searches. onCreate builds both fragments
 * and tags them with "invoiceTabFlag" values "1" and "2". It adds the first fragment, then wires
 * the search bar, the tabs and the history list, in that order. Submitting the keyboard search or
 * tapping a history row records the keyword and always switches to the first tab, passing it the
 * typed text through setOrderId. The tabs show one fragment and hide the other rather than
 * replacing it, so both stay attached.
 */
package com.alsaria.comminfo.invoice;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.comminfo.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MyInvoiceSearchActivity extends LvmmBaseActivity {
    private ActionBarView actionBar;
    private ImageView clearButton;
    private EditText searchEdit;
    /**
     * Tab labels; the selected one is drawn bold and the other normal.
     */
    private TextView traveledTab, travelingTab;
    /**
     * Underlines under the tabs; exactly one is visible, marking the selected tab.
     */
    private ImageView traveledLine, travelingLine;
    private LinearLayout searchHistoryLayout;
    private MyInvoiceSearchFragment traveledFragment;
    private MyInvoiceSearchFragment travelingFragment;
    /**
     * Search keywords with the oldest first; initHistory replaces this list with the one loaded
     * from shared preferences.
     */
    private List<String> searchHistory = new ArrayList<>();
    /**
     * Assigned in initHistory, which runs after initSearchBar, so the search field's click
     * listener depends on that later setup having finished.
     */
    private BaseRVAdapter historyAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invoice_search);
        // Both fragments are created up front so the tab and search handlers can check isAdded and
        // show or hide them without creating new ones.
        traveledFragment = new MyInvoiceSearchFragment();
        travelingFragment = new MyInvoiceSearchFragment();
        Bundle traveledBundle = new Bundle();
        traveledBundle.putString("invoiceTabFlag", "1");
        traveledFragment.setArguments(traveledBundle);
        Bundle travelingBundle = new Bundle();
        travelingBundle.putString("invoiceTabFlag", "2");
        travelingFragment.setArguments(travelingBundle);
        // Only the first fragment is added here; initTabs adds the second one already hidden, so
        // the first is what shows on open.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, traveledFragment).commitAllowingStateLoss();
        // These calls must stay in this order because the search bar's listeners use tab and
        // history fields that the later calls fill in, though those listeners only run after setup
        // ends.
        initSearchBar();
        initTabs();
        initHistory();
    }

    private void initSearchBar() {
        actionBar = new ActionBarView(this, true);
        actionBar.showActionBar();
        actionBar.showIcon();
        // The search view is inflated without attaching and is added to the action bar's custom
        // view at the end of this method, filling it in both directions.
        View searchBar = LayoutInflater.from(this).inflate(R.layout.comminfo_search_edit_view, actionBar.getCustomView(), false);
        clearButton = searchBar.findViewById(R.id.img_hotel_search);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                searchEdit.getText().clear();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        searchEdit = searchBar.findViewById(R.id.seacher_edit);
        searchEdit.setHint("通过订单号查找发票");
        searchEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the field has text, and it updates on every
                // edit, including text set from a history row.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed here; returning false for any
                // other action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchHistoryLayout.setVisibility(View.GONE);
                    DisplayUtils.hideKeyboard(MyInvoiceSearchActivity.this);
                    // The trimmed text goes into history, so an empty or blank search still saves
                    // an empty entry.
                    String keyWord = searchEdit.getText().toString().trim();
                    saveSearchRecord(keyWord);
                    traveledLine.setVisibility(View.VISIBLE);
                    travelingLine.setVisibility(View.GONE);
                    traveledTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    travelingTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    // The first fragment is added only if it is not attached yet, and then shown
                    // while the second is hidden, so a search always lands on the first tab.
                    if (!traveledFragment.isAdded()) {
                        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, traveledFragment).commitAllowingStateLoss();
                    }
                    // The fragment gets the untrimmed field text, while history stores the trimmed
                    // keyword.
                    traveledFragment.setOrderId(searchEdit.getText().toString());
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.show(traveledFragment);
                    transaction.hide(travelingFragment);
                    transaction.commitAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each tap on the field reopens the history panel and reloads the adapter from the
                // in-memory list, so entries saved since the last tap appear.
                searchHistoryLayout.setVisibility(View.VISIBLE);
                historyAdapter.replaceAll2(searchHistory);
                historyAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        actionBar.getCustomView().addView(searchBar, layoutParams);
    }

    private void initTabs() {
        View topLayout = findViewById(R.id.top_layout);
        topLayout.setVisibility(View.VISIBLE);
        traveledTab = findViewById(R.id.traveled);
        travelingTab = findViewById(R.id.traveling);
        traveledLine = findViewById(R.id.traveled_line);
        travelingLine = findViewById(R.id.traveling_line);
        traveledLine.setVisibility(View.VISIBLE);
        travelingLine.setVisibility(View.GONE);
        traveledTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        travelingTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // The second fragment is added hidden, so both share the container and later tab taps only
        // toggle visibility.
        if (!travelingFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, travelingFragment).hide(travelingFragment).commitAllowingStateLoss();
        }
        traveledTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                traveledLine.setVisibility(View.VISIBLE);
                travelingLine.setVisibility(View.GONE);
                traveledTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                travelingTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (!traveledFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, traveledFragment).commitAllowingStateLoss();
                }
                // Switching back to the first tab passes it the current field text, so it follows
                // whatever was typed since the last search.
                traveledFragment.setOrderId(searchEdit.getText().toString());
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.show(traveledFragment);
                transaction.hide(travelingFragment);
                transaction.commitAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        travelingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                traveledLine.setVisibility(View.GONE);
                travelingLine.setVisibility(View.VISIBLE);
                traveledTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                travelingTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (!travelingFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, travelingFragment).commitAllowingStateLoss();
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(traveledFragment);
                transaction.show(travelingFragment);
                transaction.commitAllowingStateLoss();
                // Unlike the first tab's handler, this one hands over the order id after
                // committing the show/hide transaction.
                travelingFragment.setOrderId(searchEdit.getText().toString());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initHistory() {
        searchHistoryLayout = findViewById(R.id.search_history_layout);
        ImageView deleteButton = findViewById(R.id.search_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Empties the list and writes the empty list to storage, then refreshes the
                // adapter so the panel shows no rows.
                clearSearchHistory();
                historyAdapter.replaceAll2(searchHistory);
                historyAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        RecyclerView historyList = findViewById(R.id.search_history_list);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 1dp gap below every row to act as a divider between history entries.
                outRect.set(0, 0, 0, DisplayUtils.dp2px(1));
            }
        });
        historyList.setAdapter(historyAdapter = new BaseRVAdapter<String>(this, R.layout.comminfo_single_text) {
            @Override
            public void bind(CommonViewHolder viewHolder, final int position, final String item) {
                TextView textView = (TextView) viewHolder.findView(R.id.single_textview);
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(MyInvoiceSearchActivity.this, R.color.color_333333));
                textView.setBackgroundColor(ContextCompat.getColor(MyInvoiceSearchActivity.this, R.color.color_ffffff));
                textView.setText(item);
                textView.setPadding(DisplayUtils.dp2px(15), DisplayUtils.dp2px(15), DisplayUtils.dp2px(15), DisplayUtils.dp2px(15));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Filling the field fires the text watcher, so the clear button becomes
                        // visible before the search runs.
                        searchEdit.setText(item);
                        searchHistoryLayout.setVisibility(View.GONE);
                        DisplayUtils.hideKeyboard(MyInvoiceSearchActivity.this);
                        String keyWord = searchEdit.getText().toString().trim();
                        // The tapped keyword is saved again, which moves it to the end of the
                        // history (see saveSearchRecord).
                        saveSearchRecord(keyWord);
                        traveledLine.setVisibility(View.VISIBLE);
                        travelingLine.setVisibility(View.GONE);
                        traveledTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        travelingTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        if (!traveledFragment.isAdded()) {
                            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, traveledFragment).commitAllowingStateLoss();
                        }
                        traveledFragment.setOrderId(searchEdit.getText().toString());
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.show(traveledFragment);
                        transaction.hide(travelingFragment);
                        transaction.commitAllowingStateLoss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
        // The loaded list replaces the initial empty ArrayList, so every later add, remove and
        // clear works on this list.
        searchHistory = SharedPrefsUtil.getStringList(this, "invoice_search_record");
        // The adapter is filled only when stored history exists; otherwise it keeps its empty
        // state.
        if (CollectionUtils.isNotEmpty(searchHistory)) {
            historyAdapter.replaceAll2(searchHistory);
        }
        historyAdapter.notifyDataSetChanged();
    }

    // Moves an existing keyword to the end of the history, then persists it
    private void saveSearchRecord(String keyWord) {
        // Because remove(Object) drops the first match and every save removes any match first,
        // each keyword appears at most once if the stored list had no duplicates. For example,
        // history [A, B, C] and a search for B give [A, C, B]; a new keyword D gives [A, C, B, D].
        // No size limit is applied, so the list grows with each distinct keyword.
        if (CollectionUtils.isNotEmpty(searchHistory) && searchHistory.contains(keyWord)) {
            searchHistory.remove(keyWord);
        }
        searchHistory.add(keyWord);
        // The whole list is written back under "invoice_search_record", the same key initHistory
        // reads, so history survives the screen being closed.
        SharedPrefsUtil.putStringList(this, "invoice_search_record", searchHistory);
    }

    /**
     * Clears the in-memory list and persists the empty result under the same key; the caller
     * refreshes the adapter afterward.
     */
    private void clearSearchHistory() {
        searchHistory.clear();
        SharedPrefsUtil.putStringList(this, "invoice_search_record", searchHistory);
    }
}
