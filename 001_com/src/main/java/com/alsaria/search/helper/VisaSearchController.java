/*
 * Provides the visa search fragment's AutoSearchCallback: it loads hint words, wires the search
 * action on the input box, builds or reuses the suggestion adapter, and runs searches. Each search
 * first records the keyword through SearchServiceImpl, then either hands the keyword back to the
 * calling screen (when the fragment's from_result argument is true) or runs an index search. The
 * fragment must have arguments, since both subChannel and from_result are read from them.
 */
package com.alsaria.search.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.resource.holiday.RopRouteAutoCompleteResponse;
import com.alsaria.search.R;
import com.alsaria.search.SearchServiceImpl;
import com.alsaria.search.activity.VisaListActivity;
import com.alsaria.search.adapter.AutoAdapter;
import com.alsaria.search.autocomplete.AutoSearchCallback;
import com.alsaria.search.fragment.VisaSearchFragment;
import com.alsaria.search.util.IndexSearchRequestUtil;

public class VisaSearchController implements AutoSearchCallback<String> {

    private VisaSearchFragment fragment;
    private IndexSearchRequestUtil searchUtil;
    private Activity activity;
    /**
     * Resource strings and preferences are read through this component-level context; the activity
     * is used to launch screens and build views.
     */
    private Context context = ComponentManager2.getInstance().getContext();
    private String subChannel;

    public VisaSearchController(VisaSearchFragment fragment) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        searchUtil = new IndexSearchRequestUtil(activity);
        loadSubChannel();
    }

    private void loadSubChannel() {
        // Falls back to "visa" when the fragment arguments have no subChannel.
        subChannel = fragment.getArguments().getString("subChannel", "visa");
    }


    public void searchFromInput(EditText searchEdit) {
        // The hint request always uses the code "QZ" and the fixed input text returned by
        // getInputText.
        searchUtil.loadHintWord("QZ", getInputText(), searchEdit);
    }

    @Override
    public HttpRequestParams getRequestParams() {
        return new HttpRequestParams();
    }


    @Override
    public void clearText(final EditText text) {
        // Forces the search IME action so the listener's comparison with getImeActionId matches
        // the keyboard's search key.
        text.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchFromInput(text);
        text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == v.getImeActionId()) && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    DisplayUtils.hideKeyboard(activity);
                    String keyword = text.getText().toString().trim();
                    if (!StringUtils.isEmpty(keyword)) {
                        startSearch(keyword, -1, true);
                    } else if (v.getTag() != null) {
                        startSearch(v.getTag().toString(), -1, true);
                    }
                    return true;
                }
                return false;

            }
        });
    }

    @Override
    public void bindAdapter(BaseAdapter adapter, final EditText searchEdit) {

    }

    public void recordKeyword(String suggestion, String label) {
        if (suggestion != null) {
            RopRouteAutoCompleteResponse.RopAutoCompleteBean bean = new RopRouteAutoCompleteResponse.RopAutoCompleteBean();
            bean.setId("123");
            bean.setName(suggestion);
            bean.setState("state");
            // The bean's id and state are fixed values; only the name comes from the keyword.
            new SearchServiceImpl().onAutoCompleteSelected(context, 10, "from_visa", bean);
        } else if (!StringUtils.isEmpty(label)) {
            // Only reached when suggestion is null, which startSearch never passes because its
            // label argument is null.
            new SearchServiceImpl().jumpToRouteResult(context, 10, "from_visa", "0", label, "state");
        }

    }

    @Override
    public void startSearch(String keyword, int position, boolean liShow) {
        recordKeyword(keyword, null);
        // When true the keyword is returned as a RESULT_OK intent and this screen closes;
        // otherwise a new index search starts here.
        boolean result = fragment.getArguments().getBoolean("from_result");
        if (result) {
            Intent intent = new Intent(activity, VisaListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("keyword", keyword);
            bundle.putString("from", "visa");
            intent.putExtra("bundle", bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            searchKeyword(keyword);
        }

    }


    public void searchKeyword(String keyword) {
        searchUtil.search(keyword, "from_visa", subChannel, false);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return null;
    }

    @Override
    public void applySuggestion(AutoAdapter<String> adapter, int position, EditText searchEdit) {
        String item = adapter.getItem(position);
        DisplayUtils.hideSoftInput(searchEdit, context);
        if (item == null)
            return;
        // Only the last row, when it equals the clear text, clears the stored history and hides
        // the list; any other row, including a matching row elsewhere, is searched.
        if (adapter.getItems().size() - 1 == position && item.equals(context.getString(R.string.clear_holiday))) {
            SharedPrefsUtil.putStringValue(context, "from_visa", "");
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
            fragment.setSuggestVisibility(View.GONE);
        } else {
            EventTracker.trackEvent(context, EventIdsVo.MP016);
            startSearch(item, position, true);
        }

    }


    @Override
    public com.alsaria.android.foundation.uikit.dialog.VoiceDialog getDialog() {
        String topText = context.getString(R.string.voice_visa_top);
        String bottomTex = context.getString(R.string.voice_visa_bottom);
        return new com.alsaria.android.foundation.uikit.dialog.VoiceDialog(activity, R.style.voiceDialogTheme, topText, bottomTex);
    }

    @Override
    public AutoAdapter<String> getAdapter() {
        // Reuses the fragment's existing adapter so its items survive; a new one shows each string
        // as both name and label.
        AutoAdapter<String> adapter = fragment.getSuggestAdapter();
        if (adapter == null) {
            adapter = new AutoAdapter<String>(activity) {
                @Override
                public String getItemName(int i) {
                    return getItem(i);
                }

                @Override
                public SpannableStringBuilder getItemLabel(int i) {
                    return new SpannableStringBuilder(getItem(i));
                }

                @Override
                public void resetItemView(TextView textView, int i) {
                    textView.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
                    textView.setText("");
                }
            };
        }
        return adapter;
    }


    @Override
    public String getInputText() {
        // Always "ROOT", whatever is typed; searchFromInput sends this fixed value with each hint
        // request.
        return "ROOT";
    }

}
