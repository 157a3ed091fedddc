/*
 * Drives a destination search screen. When the box is empty it lists saved search history plus a
 * trailing blank row that works as a "clear all" entry. When text is typed it asks the server for
 * up to 20 matching places and shows those instead. Typing goes through the TextWatcher to either
 * loadHistory or requestAutoComplete, and both paths end in showResults refilling the one shared
 * adapter. Pressing Enter or tapping a row opens TravelSearchResultActivity with the chosen Place,
 * and the adapter's showClear flag tells click handlers which of the two modes is showing.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.dialog.VoiceDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.TravelSearchResultActivity;
import com.alsaria.travelnote.fuck.adapter.PlaceAdapter;
import com.alsaria.travelnote.fuck.bean.Place;
import com.alsaria.travelnote.fuck.bean.TravelDestinationPlaceMode;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.fuck.view.ActionBarViewSearch;
import com.alsaria.travelnote.fuck.view.AlertWindow;
import com.alsaria.travelnote.fuck.view.AlertWindow2;

import java.util.List;

/**
 * Acts as its own item click and long-click listener; both are registered on resultListView in
 * onActivityCreated, after the adapter exists.
 */
public class TravelSearchFragment extends BaseTravelFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ImageView voiceButton;
    private TextView clearTextButton;
    private ImageView clearHistoryButton;
    private ActionBarViewSearch actionBarView;
    private PlaceAdapter adapter;
    private Context context;
    private EditText searchEditText;
    private TextView emptyView;
    private ListView resultListView;
    private LoadingLayout1 loadingLayout5;
    private VoiceDialog voiceDialog;
    /**
     * Popup used by onItemLongClick to delete a single history entry; alertWindow below handles
     * clearing all of it.
     */
    private AlertWindow2 longPressWindow = null;
    /**
     * Bound to the action bar's cancel view. setText("") fires onTextChanged, which reloads
     * history and sets cancel visible; the calls after it then hide cancel again, so they must
     * stay after setText.
     */
    View.OnClickListener clearTextListener = new View.OnClickListener() {

        public void onClick(View v) {
            searchEditText.clearFocus();
            searchEditText.setText("");
            DisplayUtils.hideSoftInput(getActivity());
            actionBarView.setShowDelete(false);
            actionBarView.setShowCancel(false);
            actionBarView.disableVoice(true);
            actionBarView.updateVisibility();
            loadingLayout5.hideLoading();
        }
    };
    /**
     * Bound to the action bar's delete view. It empties only the typed text, not stored history;
     * the emptied text makes the TextWatcher reload history, and cancel stays visible.
     */
    View.OnClickListener clearHistoryListener = new View.OnClickListener() {

        public void onClick(View v) {
            searchEditText.clearFocus();
            searchEditText.setText("");
            actionBarView.setShowDelete(false);
            actionBarView.setShowCancel(true);
            actionBarView.updateVisibility();
        }
    };
    /**
     * Last list read from TravelUtils by loadHistory; the clear-all confirmation empties it
     * together with the adapter.
     */
    private List<Place> historyList;
    private TextWatcher textWatcher = new TextWatcher() {

        // Every change clears the adapter first, then picks a mode on the trimmed text. "   "
        // trims to empty and reloads history, as does text equal to the ticket_find_edit string;
        // "Rome" sends requestAutoComplete("Rome").
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            adapter.clear();
            // 如果用户输入框为空，加载新历史
            if (StringUtils.isEmpty(s.toString().trim())
                    || getActivity().getResources().getString(R.string.ticket_find_edit).equals(s.toString().trim())) {

                actionBarView.setShowDelete(false);
                actionBarView.setShowCancel(true);
                actionBarView.updateVisibility();
                loadHistory();
            } else {
                // Marks suggestion mode, so the last row is not treated as the clear-all entry by
                // the click handlers.
                adapter.setShowClear(false);
                requestAutoComplete(s.toString().trim());
                actionBarView.setShowDelete(true);
                actionBarView.setShowCancel(true);
                actionBarView.disableVoice(false);
                actionBarView.updateVisibility();
            }
            adapter.notifyDataSetChanged();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {

        }
    };
    private AlertWindow alertWindow = null;
    /**
     * Acts only on Enter's key-up, so one press does not search twice through both down and up
     * events. It returns true to consume the key only when a search is started; an empty box shows
     * a toast and lets the key through.
     */
    public View.OnKeyListener keyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER &&
                    KeyEvent.ACTION_UP == event.getAction()) {
                DisplayUtils.hideSoftInput(getActivity());
                String s = searchEditText.getText().toString();
                if (!StringUtils.isEmpty(s)) {
                    String a = s.trim();
                    Place b = new Place();
                    b.name = a;
                    // 当列表有数据时才添加历史
                    if (adapter.getCount() != 0) {
                        TravelUtils.saveTravelHistory(context, b);
                    }
                    Intent i = new Intent(getActivity(), TravelSearchResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("place", b);
                    i.putExtra("bundle", bundle);
                    startActivity(i);
                    return true;
                } else {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, "请输入搜索条件哦", 0);
                }
            }
            return false;
        }
    };
    private View rootView;
    /**
     * Set from outside before the fragment starts; onStart opens the voice dialog once and resets
     * it.
     */
    private boolean pendingVoice = false;
    private View.OnClickListener voiceClickListener = new View.OnClickListener() {

        public void onClick(View view) {
            showVoiceDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the TravelUtils history calls, which receive this context rather than
        // getActivity().
        context = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.ticket_seacher_fragment, null);
        initSearchBar();
        loadingLayout5 = (LoadingLayout1) rootView.findViewById(R.id.loading_layout);
        emptyView = (TextView) rootView.findViewById(R.id.nodata_hite);
        resultListView = (ListView) rootView.findViewById(R.id.ticket_seacher_listview);
        resultListView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.color_c5c5c5)));
        resultListView.setDividerHeight(1);
        resultListView.setPadding(0, 0, 0, 0);
        resultListView.setCacheColorHint(getResources().getColor(R.color.color_00000000));
        resultListView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        // The confirm branch passes -1 to removeTravelHistory, then empties the in-memory list and
        // the adapter so the screen matches without reloading.
        longPressWindow = new AlertWindow2(getActivity());
        alertWindow = new AlertWindow(getActivity());
        alertWindow.setClickListener(new AlertWindow.OnAlertClickListener() {
            @Override
            public void onClick(View v, AlertWindow.ClickType type) {
                if (type == AlertWindow.ClickType.CONFIRM) {
                    TravelUtils.removeTravelHistory(getActivity(), -1);
                    historyList.clear();
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onCreateView, so loadHistory and the TextWatcher rely on this
        // having run before they touch the adapter.
        adapter = new PlaceAdapter(getActivity());
        resultListView.setAdapter(adapter);
        loadHistory();
        resultListView.setOnItemClickListener(this);
        resultListView.setOnItemLongClickListener(this);
    }

    public void setPendingVoice(boolean pendingVoice) {
        this.pendingVoice = pendingVoice;
    }

    @Override
    public void onStart() {
        // The flag is cleared after showing, so returning to the fragment later does not reopen
        // the dialog.
        if (pendingVoice) {
            showVoiceDialog();
            pendingVoice = false;
        }
        super.onStart();
    }

    private void initSearchBar() {
        // The layout supplies its own search bar, so the host's support action bar is hidden when
        // the host is an LvmmBaseActivity.
        if (context instanceof LvmmBaseActivity) {
            ((LvmmBaseActivity) context).getSupportActionBar().hide();
        }
        actionBarView = (ActionBarViewSearch) rootView.findViewById(R.id.v5_search_actionbar);
        actionBarView.getBarIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                DisplayUtils.hideSoftInput(getActivity());
                getActivity().onBackPressed();
            }
        });
        searchEditText = actionBarView.getSearchEdit();
        searchEditText.setHint(getResources().getString(R.string.travel_search_hint));
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnKeyListener(keyListener);
        searchEditText.setFocusable(true);
        voiceButton = actionBarView.getVoiceView();
        actionBarView.disableVoice(true);
        voiceButton.setOnClickListener(voiceClickListener);
        clearTextButton = actionBarView.getCancelView();
        clearTextButton.setOnClickListener(clearTextListener);
        clearHistoryButton = actionBarView.getDeleteView();
        clearHistoryButton.setOnClickListener(clearHistoryListener);
    }

    /**
     * Returns early on null; otherwise it shows the loading layout and asks the server for at most
     * 20 places matching the keyword. The callbacks read s, the trimmed text at request time, to
     * tell stale replies from current ones.
     */
    public void requestAutoComplete(String s) {
        if (s == null) {
            return;
        }
        loadingLayout5.setVisibility(View.VISIBLE);
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("keyword", s);
        params.addParam("num", "20");
        loadingLayout5.fetchData(Urls.UrlEnum.TRIP_AUTO_COMPLETE, params, new ApiCallback() {
            @Override
            public void onSuccess(String responeJson) {
                // A reply for an earlier word is dropped, so it does not replace the current suggestions.
                if (!s.equals(searchEditText.getText().toString().trim())) {
                    return;
                }
                handleAutoCompleteResult(responeJson);
            }

            @Override
            public void onFailure(int errorType, Throwable error) {
                handleAutoCompleteFailure(error);
            }
        });
    }

    /**
     * A new dialog is made on each call and kept in voiceDialog so onDestroy can dismiss it; the
     * listener it gets overrides nothing.
     */
    private void showVoiceDialog() {
        voiceDialog = new VoiceDialog(getActivity(), R.style.voiceDialogTheme, getString(R.string.voice_ticket_top),
                getString(R.string.voice_ticket_bottom));
        voiceDialog.show();
        voiceDialog.setListener(new VoiceDialog.VoiceDialogListener() {
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because searchEditText only exists once onCreateView has run initSearchBar.
        if (searchEditText != null) {
            DisplayUtils.showSoftInput(searchEditText, getActivity());
        }
    }

    /**
     * In history mode the last row is the blank Place added by loadHistory. For example, with
     * three saved entries the count is 4, so tapping position 3 opens the clear-all confirmation.
     * Any other row opens the result screen and saves the chosen place to history.
     */
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
        DisplayUtils.hideSoftInputFromView(searchEditText, getActivity());
        if (adapter.getCount() - 1 == position && adapter.getShowClear()) {
            alertWindow.setConfirmText("清除");
            alertWindow.setMessage("是否清除所有浏览记录？");
            alertWindow.show(view);
        } else {
            Intent intent = new Intent(getActivity(), TravelSearchResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("place", adapter.getItem(position));
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            TravelUtils.saveTravelHistory(getActivity(), adapter.getItem(position));
            // 当前item为最后一个 或者 当前无历史，此时不需要刷新
            if (adapter.getCount() - 1 != position && adapter.getShowClear()) {
                loadHistory();
            }
        }
    }

    /**
     * Returns false, leaving the event unconsumed, for the clear-all row and for every row in
     * suggestion mode. Otherwise the adapter position equals the index in historyList, since
     * showResults adds history in order with the blank row after it, and that position is passed
     * straight to removeTravelHistory.
     */
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // 当前item为最后一个 或者 当前无历史
        if (adapter.getCount() - 1 == position && adapter.getShowClear() || !adapter.getShowClear()) {
            return false;
        } else {
            Place m = adapter.getItem(position);
            longPressWindow.setTitle(m.name);
            longPressWindow.setConfirmText("删除这条浏览记录");
            longPressWindow.setOnConfirmListener(new View.OnClickListener() {

                public void onClick(View v) {
                    TravelUtils.removeTravelHistory(context, position);
                    // 重新刷新历史
                    loadHistory();
                }
            });
            // Anchored to the fragment's root view, not to the pressed row.
            longPressWindow.show(rootView);
            return true;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // A dialog left showing past destruction would outlive its activity's window, so it is
        // closed before super.onDestroy.
        if (voiceDialog != null && voiceDialog.isShowing()) {
            voiceDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Parses the reply into TravelDestinationPlaceMode. Code 1 shows data.list; any other code, or
     * an exception while parsing, shows the empty view. If the box has been emptied meanwhile,
     * nothing is replaced, so history shown by the TextWatcher stays.
     */
    public void handleAutoCompleteResult(String responeJson) {

        try {
            TravelDestinationPlaceMode destinationPlaces = JsonUtils.fromJson(responeJson, TravelDestinationPlaceMode.class);
            String keyword = searchEditText.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                if (destinationPlaces.getCode() == 1) {
                    showResults(destinationPlaces.data.list, keyword);
                } else {
                    showResults(null, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                showResults(null, null);
            }
        }
        dialogDismiss();
    }

    /**
     * onTextChanged already cleared the adapter before the request, so this redraw leaves the list
     * with no rows.
     */
    public void handleAutoCompleteFailure(Throwable error) {
        adapter.notifyDataSetChanged();
        dialogDismiss();
    }

    /**
     * Switches to history mode and shows saved places, then appends a blank Place as the clear-all
     * row. Two saved entries give an adapter count of 3. With no history the empty view shows and
     * no clear-all row is added.
     */
    public void loadHistory() {
        historyList = TravelUtils.getTravelHistory(context);
        adapter.setShowClear(true);
        if (historyList != null && historyList.size() != 0) {
            showResults(historyList, null);
            adapter.add(new Place());
        } else {
            showResults(null, null);
        }

    }

    /**
     * Always clears the adapter, so each call replaces the rows. Only the non-empty branch hides
     * the loading layout; on null or empty input the list is hidden and the empty view shown.
     */
    public void showResults(List<Place> places, String keyword) {
        adapter.clear();
        if (places != null && places.size() > 0) {
            resultListView.setVisibility(View.VISIBLE);
            loadingLayout5.hideLoading();
            emptyView.setVisibility(View.GONE);
            adapter.addAll(places);
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
        }
    }


}
