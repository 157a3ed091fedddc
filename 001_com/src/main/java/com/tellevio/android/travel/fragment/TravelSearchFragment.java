/*
 * Runs the travel search screen: a search box in its own action bar drives one list that shows
 * either the saved browse history or autocomplete suggestions from the server. Text changes go
 * through textWatcher, which calls loadBrowseHistory when the box is empty and loadSuggestions
 * otherwise, and both paths end in showResults, which refills the shared adapter. The adapter's
 * showClear flag marks history mode, in which a blank Place is appended as the last row and serves
 * as the clear-history entry. Item clicks and long clicks test that flag and that row to decide
 * what a tapped row means. latestKeyword lets replies to superseded suggestion requests be
 * dropped.
 */
package com.tellevio.android.travel.fragment;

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

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.TravelSearchResultActivity;
import com.tellevio.android.travel.adapter.TravelSearcherAdapter;
import com.tellevio.android.travel.bean.TravelDestinationPlaceMode;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.tellevio.android.travel.view.AlertWindow;
import com.tellevio.android.travel.view.DeleteWindow;
import com.tellevio.android.travel.view.OnClickButtonListener;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.BrowseHistoryUtil;
import com.alsaria.base.view.ActionBarViewSearch;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.VoiceDialog;
import com.alsaria.resource.other.Place;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
@NBSInstrumented
public class TravelSearchFragment extends BaseTravelFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{

    /**
     * Set from getActivity() in onCreate; initActionBar and loadBrowseHistory read it, so onCreate
     * must have run before the view is built.
     */
    Context context;
    ActionBarViewSearch actionBar;
    /**
     * Shared by history and suggestion modes; showClear is set true by loadBrowseHistory and false
     * by requestFinished, and in history mode a blank Place is appended as the clear row.
     */
    TravelSearcherAdapter adapter;
    /**
     * Made visible when a suggestion request starts; hideLoading is called only when showResults
     * has rows, and dismissLoading runs at the end of requestFinished and requestFailure.
     */
    LoadingLayout1 loadingLayout5;

    /** 没有数据 */
    TextView noDataText;
    private ListView listView;
    View footerView;
    /** 搜索文本框 */
    EditText searchEdit;
    private ImageView voiceImage;
    private ImageView clearImage;
    private TextView cancelText;
    private View rootView;

    /** 是否在启动时弹出语音输入框 */
    private boolean voiceRequested = false;

    /** 最近一次请求联想的关键字 */
    private String latestKeyword = null;

    /** 清除历史记录确认框 */
    private AlertWindow clearAlert = null;
    /** 删除历史记录悬浮窗 */
    private DeleteWindow deleteWindow = null;

    /**
     * 历史搜索
     */
    List<Place> places;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Cached before onCreateView so that initActionBar can check whether the host is an
        // LvmmBaseActivity.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent; initActionBar must run after this because it looks up the
        // search bar inside rootView.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.ticket_seacher_fragment, null);
        initActionBar();
        loadingLayout5 = (LoadingLayout1) rootView.findViewById(R.id.loading_layout);
        noDataText = (TextView) rootView.findViewById(R.id.nodata_hite);
        listView = (ListView) rootView.findViewById(R.id.ticket_seacher_listview);
        listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.color_c5c5c5)));
        listView.setDividerHeight(1);
        listView.setPadding(0, 0, 0, 0);
        listView.setCacheColorHint(getResources().getColor(R.color.color_00000000));
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Both popups are created once per view; the delete window receives a new listener on each
        // long click, while the clear alert keeps the single listener set below.
        deleteWindow = new DeleteWindow(getActivity());
        clearAlert = new AlertWindow(getActivity());
        clearAlert.setOnClickButtonListener(new OnClickButtonListener()
        {

            @Override
            public void onClick(int which)
            {
                // Only the confirm button clears; the list is then emptied with showResults(null,
                // null), which shows the no-data text without re-reading the now empty history.
                if (which == AlertWindow.CONFIRM)
                {
                    BrowseHistoryUtil.clearPlaces(getActivity());
                    showResults(null, null);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here, after the views exist, and loadBrowseHistory fills it, so
        // the history can only be loaded after setAdapter.
        adapter = new TravelSearcherAdapter(getActivity());
        listView.setAdapter(adapter);
        loadBrowseHistory();
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }


    /**
     * Takes effect only if called before onStart, which consumes the flag once.
     */
    public void setVoiceRequested(boolean isRequested)
    {
        voiceRequested = isRequested;
    }

    @Override
    public void onStart()
    {
        // Reset after showing, so a later return to this fragment does not open the voice dialog
        // again.
        if (voiceRequested)
        {
            showVoiceDialog();
            voiceRequested = false;
        }
        super.onStart();

    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar()
    {
        // The screen supplies its own search action bar, so the host's support action bar is
        // hidden when the host is an LvmmBaseActivity.
        if (context instanceof LvmmBaseActivity)
        {
            ((LvmmBaseActivity) context).getSupportActionBar().hide();
        }
        actionBar = (ActionBarViewSearch) rootView.findViewById(R.id.v5_search_actionbar);
        //返回按钮
        actionBar.getBackButton().setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });
        // The text watcher attached here drives most of the screen, switching between history and
        // suggestions on every change of the text.
        searchEdit = actionBar.getEditText();
        searchEdit.setHint(getResources().getString(R.string.travel_search_hint));//设置默认提示信息
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnKeyListener(keyListener);
        searchEdit.setFocusable(true);
        voiceImage = actionBar.getVoiceImage();
        actionBar.showVoice(true);
        voiceImage.setOnClickListener(voiceClickListener);//语音输入
        cancelText = actionBar.getCancelText();
        // One view serves as both search and cancel; the textWatcher sets its label and the click
        // listener branches on that label.
        cancelText.setOnClickListener(cancelClickListener);// 搜索
        clearImage = actionBar.getClearImage();
        clearImage.setOnClickListener(searchClearListener);
    }


    /** 点击“语音输入” */
    private View.OnClickListener voiceClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            showVoiceDialog();
        }
    };

    /** 点击“搜索”或“取消” */
    View.OnClickListener cancelClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            DisplayUtils.hideKeyboard(searchEdit, getActivity());
            searchEdit.clearFocus();
            // Branches on the label the textWatcher last set: 搜索 while the box has text, 取消 when
            // it is empty. A box holding only spaces shows 搜索 but trims to empty, so nothing is
            // requested.
            if ("搜索".equals(cancelText.getText().toString()))
            {
                String editTextTxt = searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(editTextTxt))
                {
                    loadSuggestions(editTextTxt);
                }
            }
            else if ("取消".equals(cancelText.getText().toString()))
            {
                getActivity().finish();
            }
        }
    };


    /** 清空搜索输入框 */
    View.OnClickListener searchClearListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Clearing the text fires the textWatcher with an empty string, which hides this
            // button and reloads the history.
            searchEdit.setText("");
        }
    };

    /** 监听输入框输入的内容 */
    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Runs on every keystroke, so each change sends a new suggestion request and stale
            // replies are dropped in loadSuggestions; the voice icon is hidden as soon as text
            // appears.
            if (s.length() == 0)
            {
                clearImage.setVisibility(View.GONE);
                loadBrowseHistory();
                cancelText.setText("取消");
            }
            else
            {
                actionBar.showVoice(false);
                clearImage.setVisibility(View.VISIBLE);
                cancelText.setText("搜索");
                loadSuggestions(s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }
    };

    /**
     * 加载建议的关键字
     */
    public void loadSuggestions(String suggestName)
    {
        // A null keyword does nothing. latestKeyword is updated before the request is sent, so
        // only the reply to the most recent call reaches requestFinished.
        if (suggestName != null)
        {
            loadingLayout5.setVisibility(View.VISIBLE);
            final String requestKeyword = suggestName;
            latestKeyword = suggestName;
            RequestParams params = new RequestParams();
            params.put("keyword", suggestName);
            params.put("num", "20");
            // Sends the keyword with num set to 20 through loadingLayout5, which was made visible
            // just above.
            loadingLayout5.get(Urls.UrlEnum.TRIP_AUTO_COMPLETE, params, new HttpCallback()
            {
                @Override
                public void onSuccess(String response)
                {
                    // Example: typing a then ab sends two requests and leaves latestKeyword as ab;
                    // if the reply for a arrives last, a differs from ab and it is ignored.
                    // Failures are not filtered this way.
                    if (!requestKeyword.equals(latestKeyword))
                    {
                        return;
                    }
                    requestFinished(response);
                }

                @Override
                public void onFailure(Throwable error)
                {
                    requestFailure(error);
                }
            });
        }
    }

    /**显示联想列表**/
    public void showResults(List<Place> datas, String keyword)
    {

        // The adapter is cleared first in every case, so null or empty data leaves the list empty,
        // hides it and shows noDataText instead.
        adapter.clear();
        if (datas != null && datas.size() > 0)
        {
            listView.setVisibility(View.VISIBLE);
            loadingLayout5.hideLoading();
            noDataText.setVisibility(View.GONE);
            adapter.addItems(datas);
            adapter.notifyDataSetChanged();
        }
        else
        {
            noDataText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }

    /** 显示语音对话框 */
    final void showVoiceDialog()
    {
        // A new dialog is built on each call; the field keeps only the latest one, which onDestroy
        // dismisses if it is still showing.
        voiceDialog = new VoiceDialog(getActivity(), R.style.voiceDialogTheme, getString(R.string.voice_ticket_top), getString(R.string.voice_ticket_bottom));
        voiceDialog.show();
        voiceDialog.setOnDialogListener(new VoiceDialog.OnDialogListener()
        {

            @Override
            public void onResult(String result)
            {
                // 将识别出的文字填入搜索框
                searchEdit.setText(result);
                // Setting the recognised text fires the textWatcher, which starts a suggestion
                // request; the cursor is then moved to the end of the text.
                searchEdit.setSelection(searchEdit.getText().length());
            }
        });
    }

    /** 语音输入框 */
    VoiceDialog voiceDialog;

    @Override
    public void onResume()
    {
        super.onResume();
        if (searchEdit != null)
        {
            // The keyboard is shown on every resume once initActionBar has set searchEdit.
            DisplayUtils.showKeyboard(searchEdit, getActivity());
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        DisplayUtils.hideKeyboard((View) searchEdit, (Context) getActivity());
        // In history mode the last row is the blank Place appended by loadBrowseHistory. Example:
        // three saved places give a count of 4, so position 3 opens the clear alert and positions
        // 0 to 2 open results.
        if (adapter.getCount() - 1 == position && adapter.getShowClear())
        {//清空历史记录
            clearAlert.setConfirmText("清除");
            clearAlert.setMessage("是否清除所有浏览记录？");
            clearAlert.show(view);
        }
        else
        {
            Intent intent = new Intent(getActivity(), TravelSearchResultActivity.class);
            Bundle bundle = new Bundle();
            // The chosen place travels to the result screen inside a Bundle stored under the extra
            // name bundle, and is then saved to history.
            bundle.putSerializable("place", adapter.getItem(position));
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            BrowseHistoryUtil.savePlace(getActivity(), adapter.getItem(position));


            // In history mode the list is reloaded so it reflects the place just saved; in
            // suggestion mode showClear is false and the list stays as it is.
            if (adapter.getCount() - 1 != position && adapter.getShowClear())
            {
                loadBrowseHistory();
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
    {
        // Only real history rows qualify: showClear must be true and the row must not be the
        // trailing clear row. Returning false elsewhere leaves the long press unconsumed.
        if (!(adapter.getCount() - 1 == position && adapter.getShowClear()) && adapter.getShowClear())
        {
            //增加删除浮动窗口
            Place place = adapter.getItem(position);
            deleteWindow.setTitle(place.name);
            deleteWindow.setOperaterText("删除这条浏览记录");
            deleteWindow.setOnClickListener(new OnClickButtonListener()
            {
                @Override
                public void onClick(int which)
                {
                    // position is captured at the long press and read again when the delete button
                    // is pressed.
                    if (which == DeleteWindow.DELETE)
                    {
                        List<Place> data = new ArrayList<Place>();
                        data.add(adapter.getItem(position));
                        BrowseHistoryUtil.deletePlaces(getActivity(), data);
                        // The count includes the clear row, so 2 or less means the last saved
                        // place was just deleted. Example: one place plus the clear row gives 2,
                        // and the empty state is shown without reloading.
                        if (adapter.getCount() <= 2)
                        {
                            showResults(null, null);
                        }
                        else
                        {
                            loadBrowseHistory();
                        }
                    }
                }
            });
            deleteWindow.show(rootView);
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        if (voiceDialog != null && voiceDialog.isShowing())
        {
            voiceDialog.dismiss();
        }
        super.onDestroy();
    }

    /** 回车监听 */
    public View.OnKeyListener keyListener = new View.OnKeyListener()
    {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            // Only the key-down of Enter acts, so one press searches once; false is returned so
            // the key still reaches the editor's default handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
            {
                // 点击搜索按钮时，隐藏输入法，并且搜索关键字
                DisplayUtils.hideKeyboard(searchEdit, getActivity());
                String editTextTxt = searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(editTextTxt))
                {
                    loadSuggestions(editTextTxt);
                }
            }
            return false;
        }
    };

    public void requestFinished(String response)
    {
        try
        {
            // The reply is applied only while the box still has text; if it was emptied meanwhile,
            // the history shown by the textWatcher is left alone. A code of 1 is the only success
            // value handled.
            TravelDestinationPlaceMode mode = JsonUtils.fromJson(response, TravelDestinationPlaceMode.class);
            String keyword = searchEdit.getText().toString();
            if (!TextUtils.isEmpty(keyword))
            {
                // Puts the adapter into suggestion mode, so item clicks and long clicks treat
                // every row as a place.
                adapter.setShowClear(false);
                if (mode.getCode() == 1)
                {
                    showResults(mode.data.list, keyword);
                }
                else
                {
                    showResults(null, null);
                }
            }
        }
        catch (Exception e)
        {
            // A parse error, or a null mode whose getCode call throws, shows the empty state,
            // again only while text remains.
            e.printStackTrace();
            if (!TextUtils.isEmpty(searchEdit.getText().toString()))
            {
                showResults(null, null);
            }
        }
        // Runs after both the handled and the failed parse.
        dismissLoading();
    }

    public void requestFailure(Throwable error)
    {
        // On failure the current rows are kept; the list is only refreshed and the loading view
        // dismissed.
        adapter.notifyDataSetChanged();
        dismissLoading();
    }

    /**
     * load搜索历史
     */
    public void loadBrowseHistory()
    {
        // Reads the saved places on every call, so the list reflects the latest save or delete.
        places = BrowseHistoryUtil.getPlaces(context);
        adapter.setShowClear(true);
        if (places == null || places.size() == 0)
        {
            showResults(null, null);
        }
        else
        {
            showResults(places,null);
            // Added after showResults has filled the adapter, so the blank Place becomes the last
            // row, which item clicks and long clicks test for.
            adapter.addItem(new Place());
        }
    }
}
