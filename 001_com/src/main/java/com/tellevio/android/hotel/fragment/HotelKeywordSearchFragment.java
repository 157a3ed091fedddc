/*
 * Provides a keyword search screen that asks the server for suggestions as the user types and
 * returns one of them to the calling activity. The "isFromHotelCitySelect" argument, read into
 * fromCitySelect, fixes the mode for the screen's lifetime: destination suggestions returned with
 * result code 42 ("cityId", "cityName", "showKeyWord"), or city keyword suggestions returned with
 * result code 41 ("keyWordSearch"). EditTextWatcher sends a request on each text change, and
 * parseAutoCompleteResponse refills the adapter of the active mode and switches between the list
 * and the no-data hint. Tapping a suggestion returns that suggestion, while Enter or the search
 * icon returns the first one. A voice dialog can start speech input, either on demand or at once
 * when "from_yuyin" is set.
 */
package com.tellevio.android.hotel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.hotel.adapter.HotelDestinationAutoCompleteAdapter;
import com.tellevio.android.hotel.adapter.HotelKeywordSearchAutoCompleteAdapter;
import com.tellevio.android.hotel.model.HotelDestinationAutoCompleteModel;
import com.tellevio.android.hotel.model.HotelKeyWordModel;
import com.tellevio.android.hotel.model.HotelSearchKeyWordAutoCompleteModel;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.constant.RequestCode;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.http.RopHttpResponseHandler;
import com.alsaria.base.util.VoiceTools;
import com.alsaria.base.view.ParentCallBack;
import com.alsaria.base.view.TitleBar;
import com.alsaria.base.view.VoiceDialog;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class HotelKeywordSearchFragment extends BaseFragment {
    Context context;
    private TitleBar titleBar;
    private HotelKeywordSearchAutoCompleteAdapter keywordAdapter;
    private HotelDestinationAutoCompleteAdapter destinationAdapter;
    private ListView keywordListView;
    LinearLayout rootView;
    EditText searchEdit;
    ImageView voiceIcon;
    ImageView searchIcon;
    TextView noDataHint;

    private String cityId;
    private String cityName;
    String history;
    private String hintInfo;
    /**
     * When set from the arguments, the voice dialog opens as soon as the arguments are read.
     */
    private boolean fromVoice;

    private View line1;
    private View line2;

    /**
     * The search box's text when the screen opened; onKeyDown compares the current text with it.
     */
    private List<HotelKeyWordModel.HotelKeyWordItem> keywordItems = new ArrayList<HotelKeyWordModel.HotelKeyWordItem>();

    /** 语音弹框 **/
    VoiceDialog voiceDialog;
    
    boolean fromCitySelect;
    
    private long lastTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Arguments are read first, and after context is set, because the city fallback reads
        // shared preferences through context. initSearchView and initListView then rely on
        // history, hintInfo and fromCitySelect.
        readArguments();
        rootView = (LinearLayout)inflater.inflate(R.layout.hotel_keyword_search, container, false);
        noDataHint = (TextView) rootView.findViewById(R.id.nodata_hite);
        line1 = rootView.findViewById(R.id.line1);
        line2 = rootView.findViewById(R.id.line2);        
        initSearchView(inflater);
        initListView(rootView);
        return rootView;
    }

    /**
     * Picks the endpoint from the mode. Destination search sends the keyword plus the current city
     * name, while keyword search adds either cityCode or cityName. Each response is passed to
     * parseAutoCompleteResponse with the endpoint key as a tag. No earlier request is cancelled,
     * so each response replaces the list when it arrives.
     */
    private void requestAutoComplete(String keyword) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("keyword", keyword);
        if (fromCitySelect) {
            httpParams.put("curDestination", cityName);
            RequestSender.request(getActivity(), CmsConstants.ApiEndpointType.HOTEL_SEARCH_DESTINATION_AUTO_COMPLETE, httpParams, new RopHttpResponseHandler() {
                @Override
                public void onSuccess(int code, String result) {
                    super.onSuccess(code, result);
                    parseAutoCompleteResponse(result, CmsConstants.ApiEndpointType.HOTEL_SEARCH_DESTINATION_AUTO_COMPLETE.getKey());
                }
            });
        } else {
            if (!StringUtils.isEmpty(cityId)) {
                httpParams.put("cityCode", cityId);
            } else {
                httpParams.put("cityName", cityName);
            }
            RequestSender.request(getActivity(), CmsConstants.ApiEndpointType.HOTEL_SEARCH_KEYWORD_AUTO_COMPLETE, httpParams, new RopHttpResponseHandler() {
                @Override
                public void onSuccess(int code, String result) {
                    super.onSuccess(code, result);
                    parseAutoCompleteResponse(result, CmsConstants.ApiEndpointType.HOTEL_SEARCH_KEYWORD_AUTO_COMPLETE.getKey());
                }
            });
        }
    }
    
    /**
     * The tag chooses the model class and the adapter. For example, a keyword response with code 1
     * and three items shows the list and both divider lines, hides the hint and leaves three
     * suggestions. Any other code, or an empty data list, empties the adapter and shows the hint.
     * An empty keyword response string skips the whole update, while the destination branch parses
     * its response without that check.
     */
    private void parseAutoCompleteResponse(String response, String successMsg) {
        if (successMsg.equals(CmsConstants.ApiEndpointType.HOTEL_SEARCH_KEYWORD_AUTO_COMPLETE.getKey())) {
            if (!StringUtils.isEmpty(response)) {
                HotelSearchKeyWordAutoCompleteModel keywordModel = JsonUtil.fromJson(response, HotelSearchKeyWordAutoCompleteModel.class);
                // The list is cleared before the code check, so a failed response leaves no stale
                // suggestions behind.
                keywordAdapter.getKeyWords().clear();
                if (keywordModel != null && keywordModel.getCode() == 1 && keywordModel.getData() != null && keywordModel.getData().size() > 0) {
                    keywordListView.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    noDataHint.setVisibility(View.GONE);
                    keywordAdapter.getKeyWords().addAll(keywordModel.getData());
                    
                } else {
                    keywordListView.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    noDataHint.setVisibility(View.VISIBLE);
                }
                keywordAdapter.notifyDataSetChanged();
            }
        } else if (successMsg.equals(CmsConstants.ApiEndpointType.HOTEL_SEARCH_DESTINATION_AUTO_COMPLETE.getKey())) {
            HotelDestinationAutoCompleteModel destinationModel = JsonUtil.fromJson(response, HotelDestinationAutoCompleteModel.class);
            destinationAdapter.getDestinations().clear();
            if (destinationModel != null && destinationModel.getCode() == 1 && destinationModel.getData() != null
                    && destinationModel.getData().size() > 0) {
                keywordListView.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                noDataHint.setVisibility(View.GONE);
                
                destinationAdapter.getDestinations().addAll(destinationModel.getData());
                
            } else {
                keywordListView.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                noDataHint.setVisibility(View.VISIBLE);
            }
            destinationAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 获取传过来的参数
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromVoice = arguments.getBoolean("from_yuyin");
            history = arguments.getString("history");
            hintInfo = arguments.getString("hint_info");
            fromCitySelect = arguments.getBoolean("isFromHotelCitySelect");
            // The stored "gpsCity" value is used only when the argument is absent or null. If that
            // is also empty, a fixed default city name is used, so cityName is never empty after
            // this.
            cityName = arguments.getString("cityName", SharedPrefsUtil.getString(context, "gpsCity"));
            if (StringUtils.isEmpty(cityName)) {
                cityName = "上海";
            }
            cityId = arguments.getString("cityId");
        }

        // The dialog can be shown before the views exist, since it uses only the activity and
        // string resources.
        if (fromVoice) {
            showVoiceDialog();
        }
    }

    /**
     * 搜索框初始化
     */
    private void initSearchView(LayoutInflater inflater) {
        titleBar = new TitleBar((BaseActivity) getActivity(), true);
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getActivity().finish();
            }
        });
        View serachView = inflater.inflate(R.layout.seacher_edit_new, null);
        searchEdit = (EditText) serachView.findViewById(R.id.seacher_edit);
        voiceIcon = (ImageView) serachView.findViewById(R.id.voice);
        searchIcon = (ImageView) serachView.findViewById(R.id.img_hotel_search);
        if (!StringUtils.isEmpty(history)) {
            searchEdit.setText(history);
        } else {
            searchEdit.setHint(hintInfo);
        }
        // Unlike the keyword picker's box, this one takes typing; the IME action is set to search
        // so the keyboard offers a search key.
        searchEdit.setFocusable(true);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.addTextChangedListener(new EditTextWatcher());
        searchEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down half of Enter, so one press submits once. It returns
                // false in every case, so the key still reaches default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A visible list means the last response had results, so the adapter of the
                    // active mode holds at least one item.
                    if (keywordListView.getVisibility() == View.VISIBLE) {
                        if (fromCitySelect) {
                            if (destinationAdapter.getDestinations() != null && destinationAdapter.getDestinations().size() > 0) {
                                Intent intent = new Intent();
                                HotelDestinationAutoCompleteModel.HotelDestinationInfo destination = null;
                                String string = "";
                                destination = destinationAdapter.getDestinations().get(0);
                                // The first suggestion's resultType sets "showKeyWord": "keyWord"
                                // sends its resultWords, while "destCity" or any other type sends
                                // an empty string.
                                if (destination.getResultType().equals("destCity")) {
                                    intent.putExtra("showKeyWord", string);
                                } else if (destination.getResultType().equals("keyWord")) {
                                    intent.putExtra("showKeyWord", destination.getResultWords());
                                } else{
                                    intent.putExtra("showKeyWord", string);
                                }
                                if (destination != null) {
                                    intent.putExtra("cityId", destination.getCode());
                                    intent.putExtra("cityName", destination.getCityName());
                                    // Result code 42 marks a destination choice, as opposed to 41
                                    // for a keyword.
                                    getActivity().setResult(42, intent);
                                    getActivity().finish();
                                }

                            }
                        } else {

                            if (keywordAdapter.getKeyWords() != null && keywordAdapter.getKeyWords().size() > 0) {
                                Intent intent = new Intent();
                                // Returns the first suggestion's tip, not the text the user typed.
                                intent.putExtra("keyWordSearch", keywordAdapter.getKeyWords().get(0).getKeyWordTip());
                                getActivity().setResult(41, intent);
                                getActivity().finish();
                            }
                        }
                    }
                }
                return false;
            }
        });

        voiceIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showVoiceDialog();
            }
        });
        
        // Same submission as Enter, but with no check on list visibility; an empty adapter makes
        // the tap do nothing.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                if (fromCitySelect) {
                    if (destinationAdapter.getDestinations() != null && destinationAdapter.getDestinations().size() > 0) {
                        Intent intent = new Intent();
                        HotelDestinationAutoCompleteModel.HotelDestinationInfo destination = null;
                        String string = "";
                        destination = destinationAdapter.getDestinations().get(0);
                        if (destination.getResultType().equals("destCity")) {
                            intent.putExtra("showKeyWord", string);
                        } else if (destination.getResultType().equals("keyWord")) {
                            intent.putExtra("showKeyWord", destination.getResultWords());
                        } else{
                            intent.putExtra("showKeyWord", string);
                        }
                        if (destination != null) {
                            intent.putExtra("cityId", destination.getCode());
                            intent.putExtra("cityName", destination.getCityName());
                            getActivity().setResult(42, intent);
                            getActivity().finish();
                        }
                    }
                } else {
                    if (keywordAdapter.getKeyWords() != null && keywordAdapter.getKeyWords().size() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("keyWordSearch", keywordAdapter.getKeyWords().get(0).getKeyWordTip());
                        getActivity().setResult(41, intent);
                        getActivity().finish();
                    }
                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        titleBar.getCenterLayout().addView(serachView, params);
    }

    /**
     * Both adapters are created, but only the one for the current mode is attached, so the single
     * ListView shows either destinations or keywords.
     */
    private void initListView(LinearLayout rootView) {
        keywordListView = (ListView) rootView.findViewById(R.id.ll_keyword);
        keywordListView.setFooterDividersEnabled(true);
        if (keywordAdapter == null) {
            keywordAdapter = new HotelKeywordSearchAutoCompleteAdapter(getActivity());
        }
        if (destinationAdapter == null) {
            destinationAdapter = new HotelDestinationAutoCompleteAdapter(getActivity());
        }
        if (fromCitySelect) {
            keywordListView.setAdapter(destinationAdapter);
        } else {
            keywordListView.setAdapter(keywordAdapter);
        }
        keywordListView.setOnItemClickListener(new ListItemClickListener());
    }

    /** 显示语音弹框 **/
    public void showVoiceDialog() {
        voiceDialog = new VoiceDialog(getActivity(), R.style.voiceDialogTheme, this.getString(R.string.voice_hotel_top), this
                .getString(R.string.voice_hotel_bottom));
        voiceDialog.show();
        voiceDialog.setCallBack(new VoiceDialogBtnListener());
    }

    public class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HotelSearchKeyWordAutoCompleteModel.HotelKeyWordInfo keyWord = null;
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
            HotelDestinationAutoCompleteModel.HotelDestinationInfo destination = null;
            if (fromCitySelect) {
                destination = destinationAdapter.getDestination(position);
            } else {
                keyWord = keywordAdapter.getKeyWord(position);
            }

            Intent intent = new Intent();
            if (fromCitySelect) {
                if (destination.getResultType().equals("destCity")) {
                    intent.putExtra("showKeyWord", "");
                } else if (destination.getResultType().equals("keyWord")) {
                    intent.putExtra("showKeyWord", destination.getResultWords());
                }
                intent.putExtra("cityId", destination.getCode());
                intent.putExtra("cityName", destination.getCityName());
                getActivity().setResult(42, intent);

            } else {
                intent.putExtra("keyWordSearch", keyWord.getKeyWordTip());
                getActivity().setResult(41, intent);
            }
            getActivity().finish();
            NBSEventTraceEngine.onItemClickExit();
        }

    }

    /** 语音弹框按钮监听 **/
    class VoiceDialogBtnListener implements ParentCallBack {

        @Override
        public void onClickLeftBtn() {
            voiceDialog.dismiss();
        }

        @Override
        public void onClickRightBtn() {
            // Starts speech input with RequestCode.SPEEK and then closes the dialog.
            VoiceTools.startSpeek(getActivity(), RequestCode.SPEEK);
            voiceDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!StringUtils.isEmpty(history) && !this.searchEdit.getText().toString().trim().equals(history)) {
            Intent intent = new Intent();
            intent.putExtra("keyWordSearch", "");
            if (fromCitySelect) {
                getActivity().setResult(42, intent);
            } else {
                getActivity().setResult(41, intent);
            }
            getActivity().finish();
        }
        return true;
    }

    public class EditTextWatcher implements TextWatcher {

        int textCount = 0;

        @Override
        public void afterTextChanged(Editable s) {

            // Any non-empty text swaps the voice icon for the search icon and requests suggestions
            // for the trimmed text. Empty text brings the voice icon back and sends no request, so
            // the list keeps its last contents.
            if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
                noDataHint.setVisibility(View.GONE);
                voiceIcon.setVisibility(View.GONE);
                searchIcon.setVisibility(View.VISIBLE);
                requestAutoComplete(searchEdit.getText().toString().trim());
            } else {
                voiceIcon.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }
    }
}
