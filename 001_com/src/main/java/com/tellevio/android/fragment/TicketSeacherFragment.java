/*
 * Lets the user type or speak a place name, shows recently chosen places on opening and server
 * suggestions after a search, and opens the ticket list or a ticket detail for the tapped entry.
 * Chosen places are kept in an access-ordered map keyed by name hash. onCreate loads that map from
 * shared preferences through readHistory, onActivityCreated copies it into the adapter through
 * refreshHistoryList, onItemClick adds to it, and onPause writes at most MAXSIZE entries back.
 * Suggestions are requested by searchPlace and arrive in requestFinished or requestFailure, which
 * append to or redraw the same adapter list. The isComeFind argument decides whether a chosen
 * place starts the ticket list or is handed back to the calling activity.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.S;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.activity.TicketActivity;
import com.tellevio.android.activity.TicketDetailActivity;
import com.tellevio.android.adapter.TicketSearcherAdapter;
import com.tellevio.android.cache.PageDataCache;
import com.tellevio.android.dialog.VoiceDialog;
import com.tellevio.android.model.TicketSearcherPlaceItem;
import com.tellevio.android.model.TicketSearcherPlaceResponse;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class TicketSeacherFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ActionBarView actionBar;

    /**
     * 历史纪录显示的最大个数
     */
    private final static int MAXSIZE = 20;


    EditText searchEditText;

    View searchView;

    TextView emptyView;

    private ImageView clearButton;

    private ListView listView;

    TicketSearcherAdapter adapter;

    private LoadingLayout loadingLayout;//加载层

    /**
     * 记录上次的搜索记录
     */
    private LinkedHashMap<String, TicketSearcherPlaceItem> placeHistory = new LinkedHashMap<String, TicketSearcherPlaceItem>(MAXSIZE, 0.75f, true);

    /**
     * 为true时直接打开门票列表，否则把结果返回给上一页
     */
    boolean isComeFind = false;

    private boolean fromVoice = false;

    VoiceDialog voiceDialog;

    Context context;

    private TextWatcher textWatcher = new SearchTextWatcher3(this);

    public View.OnKeyListener keyListener = new SearchKeyListener2(this);

    private View.OnClickListener clickListener = new ClearClickListener2(this);

    /**
     * Application-wide cache taken in onActivityCreated; onItemClick stores a chosen stage-1 place
     * in it before the ticket list is started or returned to.
     */
    PageDataCache pageDataCache;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // onCreateView has already run, so listView exists, and onCreate has already filled
        // placeHistory, so refreshHistoryList has entries to show.
        pageDataCache = ((LvmmApplication) getActivity().getApplicationContext()).pageDataCache;
        adapter = new TicketSearcherAdapter(getActivity());
        listView.setAdapter(adapter);
        refreshHistoryList();
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        context = getActivity();
        // 获取参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            isComeFind = bundle.getBoolean("isComeFind");

            fromVoice = bundle.getBoolean("from_yuyin");

            // A voice launch opens the recognition dialog at once, before the search bar is built.
            if (fromVoice) {

                showVoiceDialog();
            }
        }
        actionBar = new ActionBarView((BaseFragMentActivity) getActivity(), true);
        searchView = getActivity().getLayoutInflater().inflate(R.layout.searchbar, null);
        searchEditText = (EditText) searchView.findViewById(R.id.ETsearch);
        searchEditText.setHint(getResources().getString(R.string.hint_ticket_seacher));
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnKeyListener(keyListener);
        searchEditText.setFocusable(true);
        clearButton = (ImageView) searchView.findViewById(R.id.clearButton);
        clearButton.setOnClickListener(clickListener);
        LinearLayout.LayoutParams inparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        actionBar.getLeftButton().setOnClickListener(new ActionBarClickListener2(this));
        actionBar.getCenterLayout().addView(searchView, inparams);

        // Fills placeHistory here so that onActivityCreated can render it into the adapter.
        readHistory();
    }

    final void showVoiceDialog() {
        // 显示语音对话框
        voiceDialog = new VoiceDialog(getActivity(), getString(R.string.voice_recognition),
                getString(R.string.voice_recognition_gosearch));
        voiceDialog.show();
        voiceDialog.setResultListener(new VoiceResultListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.search_list, null);
        loadingLayout = (LoadingLayout) v.findViewById(R.id.loadinglayout);
        emptyView = (TextView) v.findViewById(R.id.becomeempty);
        listView = (ListView) v.findViewById(R.id.currentlist);
        listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(
                R.color.searchDivider)));
        listView.setDividerHeight(1);
        listView.setPadding(0, 0, 0, 0);
        listView.setCacheColorHint(getActivity().getResources().getColor(R.color.color_null));
        listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        return v;
    }

    /**
     * 初始化历史记录
     */
    private void readHistory() {

        // Starts empty so that a repeated call keeps no entries from before.
        placeHistory.clear();

        // Slots are read from MAXSIZE down to 1 because onPause writes the oldest kept entry to
        // slot MAXSIZE and newer ones to lower numbers, so this order rebuilds the map oldest
        // first. Example: if A, B, C sit in slots 20, 19, 18, they are put back as A, B, C.
        for (int i = MAXSIZE; i > 0; i--) {

            String id = SharedPrefencesHelper.readString(getActivity(), "id" + i);
            String name = SharedPrefencesHelper.readString(getActivity(), "name" + i);
            String stage = SharedPrefencesHelper.readString(getActivity(), "stage" + i);
            S.p("TicketSeacherFragment readPrefence:" + id + "  " + name + "  " + stage);
            // A slot counts as used if any of its three values is present. The key is the name's
            // hash code as a string, so entries with equal names collapse into one.
            if (id != null || name != null || stage != null) {

                TicketSearcherPlaceItem tmpItem = new TicketSearcherPlaceItem();
                tmpItem.setId(id);
                tmpItem.setName(name);
                tmpItem.setStage(stage);
                placeHistory.put(name.hashCode() + "", tmpItem);
            }
        }
    }

    /**
     * 刷新历史记录列表
     */
    public final void refreshHistoryList() {

        // With reverse order on, onItemClick treats the last adapter position as the clear-history
        // row.
        adapter.setReverseOrder(true);// 设置逆序输出

        Iterator<TicketSearcherPlaceItem> iterator = placeHistory.values().iterator();

        int i = 0, size;

        size = placeHistory.size();

        // Cleared first, so an empty history leaves no rows and adds no placeholder.
        adapter.places.clear();

        // 放一个空的对象先
        if (size > 0) {

            // This empty item supplies the extra row that onItemClick treats as the clear-history
            // entry.
            adapter.places.add(new TicketSearcherPlaceItem());

            while (iterator.hasNext()) {
                // Keeps only the newest MAXSIZE entries of the access-ordered map, which iterates
                // from least to most recently used. Example: with 25 entries, indexes 0 to 4 are
                // skipped because 4 + 20 < 25, and entries 5 to 24 are added, giving 21 rows
                // including the placeholder.
                if (i + MAXSIZE >= size)
                    ((ArrayList<TicketSearcherPlaceItem>) adapter.places).add(iterator.next());
                else
                    iterator.next();
                i++;
            }
            System.out.println("TicketSeacherFragment editTextNOstringRequest:" + adapter.places.size());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存搜索记录
     * 
     * @param place
     */
    public final void saveHistory(TicketSearcherPlaceItem place) {

        S.p("TicketSeacherFragment SaveMap:" + place);

        // A null place is ignored. Entries are keyed by the name's hash code as a string, the same
        // scheme readHistory uses.
        if (place != null) {
            if (!placeHistory.containsKey(place.getName().hashCode())) {
                placeHistory.put(place.getName().hashCode() + "", place);
            } else if (placeHistory.containsKey(place.getName().hashCode())) {

                placeHistory.get(place.getName().hashCode() + "");

            }
        }
        return;
    }

    /**
     * 搜索地点
     */
    public final void searchPlace(String keyword) {
        // keyword goes into the parameter string encoded, and a null keyword sends nothing.
        // Results come back through requestFinished or requestFailure with this fragment as
        // callback.
        if (keyword != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.requestPost("api.com.search.placeAutoComplete",
                    String.format("&keyword=%s", Uri.encode(keyword)), this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

        // Hides the keyboard before any clearing or navigation.
        hideInput(searchEditText);

        // 如果是放在history上最后一个的"清空搜索历史"
        if (this.adapter.places.size() - 1 == position && this.adapter.isReverseOrder()) {

            // Empties the in-memory map, the stored preference slots and the visible list, so
            // onPause has nothing to write back.
            placeHistory.clear();
            SharedPrefencesHelper.clear(getActivity());
            this.adapter.places.clear();
            this.adapter.notifyDataSetChanged();
            return;
        }
        // The tapped place is recorded before navigation so that onPause can persist it.
        saveHistory(this.adapter.getPlace(position));

        // Stage must be a numeric string. A value of 1 is a place, sent as the keyword to
        // TicketActivity. A value of 2 is a product, opened by id in TicketDetailActivity. Any
        // other value only saves history.
        if (Integer.parseInt(this.adapter.getPlace(position).getStage()) == 1) {

            pageDataCache.setSearcherItem(this.adapter.getPlace(position));

            Intent intent = new Intent(getActivity(), TicketActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("keyword", this.adapter.getPlace(position).getName());
            intent.putExtra("bundle", bundle);
            // When opened from the find entry, the ticket list is started; otherwise the intent
            // goes back to the caller with result code 0x001. In both cases this activity then
            // finishes.
            if (isComeFind)
                startActivity(intent);
            else
                getActivity().setResult(0x001, intent);
            getActivity().finish();
        } else if (Integer.parseInt(this.adapter.getPlace(position).getStage()) == 2) {

            Intent intent = new Intent(getActivity(), TicketDetailActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("productId", this.adapter.getPlace(position).getId());
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPrefencesHelper.clear(getActivity());
        Iterator iterator = placeHistory.values().iterator();

        int count = MAXSIZE;
        // skip drops the oldest entries beyond MAXSIZE, and count numbers the rest downward.
        // Example: 23 entries give skip 3, so the fourth oldest goes to slot 20 and the newest to
        // slot 1. With 5 entries, skip is negative and slots 20 down to 16 are written.
        int skip = placeHistory.size() - count;

        while (iterator.hasNext()) {

            if (skip > 0) {
                iterator.next();
                skip--;
                continue;
            }

            // 把最近的MAXSIZE个搜索记录写到本地
            TicketSearcherPlaceItem item = (TicketSearcherPlaceItem) iterator.next();

            SharedPrefencesHelper.saveString(getActivity(), "id" + count, item.getId());
            SharedPrefencesHelper.saveString(getActivity(), "name" + count, item.getName());
            SharedPrefencesHelper.saveString(getActivity(), "stage" + count, item.getStage());
            count--;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // searchEditText is created in onCreate; once it exists, the keyboard is shown on every
        // resume.
        if(searchEditText != null){
            showInput(searchEditText);
        }
    }

    public void requestFailure(Throwable error, String content) {

        // Only redraws the current rows and dismisses the dialog; the list content stays as it
        // was.
        adapter.notifyDataSetChanged();
        dialogDismiss();
    }

    public void requestFinished(String response, String content) {

        Log.i("----TICKETSEACHER:", response + "--");
        Gson gson = new Gson();
        try {
            TicketSearcherPlaceResponse res = gson.fromJson(response,
                    TicketSearcherPlaceResponse.class);

            // Code 1 marks success. Results are appended to whatever the adapter already holds,
            // history rows included, because nothing clears the list in this method.
            if (res.getCode() == 1) {
                List<TicketSearcherPlaceItem> datas = res.getDatas();
                if (datas != null && datas.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter.places.addAll(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    // 没有搜索到结果
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // A parse failure is only printed; dialogDismiss below still runs.
            e.printStackTrace();
        }
        dialogDismiss();
    }
}
