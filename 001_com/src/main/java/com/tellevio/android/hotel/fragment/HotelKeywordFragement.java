/*
 * Loads the landmark keyword categories for one city and shows one tab per category above a list
 * of that category's entries. onCreateView sets things up in a fixed order. initParams reads
 * cityId and history, initActionBar builds the search field, and initList binds the list and the
 * loading view. prepareDate then sends the request, and requestFinished passes the reply to
 * fillData, which builds keyWordMap and totleDetails and then builds the tabs and the first list.
 * The two inner listeners reach back into the fragment's keyWordMap, keywordDetailList and
 * adapter. Picking an entry or running a search ends the host activity with a result.
 */
package com.tellevio.android.hotel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.adapter.HotelKeyWordListAdapter;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.hotel.activity.HotelKeywordSearchActivity;
import com.tellevio.android.hotel.model.HotelKeyWordModel;
import com.tellevio.android.hotel.model.HotelKeyWordModel.ClassesInfo.ClassDetail;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class HotelKeywordFragement extends BaseFragment
{
    private Context context;
    LinearLayout rootView;
    private LinearLayout hotel_header;
    private ListView listview;
    private RadioGroup radioGroup;
    private ActionBarView actionBarView;
    /**
     * Flat list of every entry across all categories, in server order. It is cleared and refilled
     * by each fillData call and handed to the search screen, where it is still empty if the
     * request has not finished.
     */
    ArrayList<ClassDetail> totleDetails = new ArrayList<ClassDetail>();
    ArrayList<ClassDetail> keywordDetailList;
    /**
     * Maps a category name to its entries. LinkedHashMap keeps insertion order, so the Nth tab
     * built from entrySet() matches the Nth category; a repeated category name replaces the
     * earlier entry.
     */
    Map<String, ArrayList<ClassDetail>> keyWordMap;
    HotelKeyWordListAdapter adapter;
    EditText seacher_edit;
    private String cityId;
    private LoadingLayout loadView;
    /**
     * Text of a previous search; it is shown in the search field and passed on when the field is
     * tapped.
     */
    private String history;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        context = getActivity();
        // The group is created here but only attached to the header once data has arrived, in
        // initTabAndList.
        radioGroup = new RadioGroup(context);
        rootView = (LinearLayout) inflater.inflate(
                R.layout.fragment_hotel_keyword_list, container, false);
        // Created before the request is sent so that fillData always has a map to fill.
        keyWordMap = new LinkedHashMap<String, ArrayList<ClassDetail>>();
        // Order matters: initActionBar reads history and prepareDate reads cityId, both set by
        // initParams, and prepareDate uses loadView, which initList looks up.
        initParams();
        initActionBar(inflater);
        initList(rootView);
        prepareDate();
        return rootView;
    }

    private void prepareDate()
    {
        String params = "&cityCode=" + cityId;
        // This fragment is passed as the listener; requestFinished checks the same action name
        // before handling the reply.
        loadView.requestGetWithUrl(null, "api.com.hotel.getLandMarks", 0,
                params, this);
    }

    private void initParams()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            cityId = bundle.getString("cityId");
            history = bundle.getString("history");
        }
    }

    private void initActionBar(LayoutInflater inflater)
    {
        actionBarView = new ActionBarView((BaseFragMentActivity) getActivity(),
                true);
        actionBarView.initBar();
        View view = inflater.inflate(R.layout.buddy_seach_edit, null);
        seacher_edit = (EditText) view.findViewById(R.id.serach_edit);
        // Not focusable, so the field takes no typing here; a tap goes to the click listener
        // below, which opens the separate search screen.
        seacher_edit.setFocusable(false);

        if (!StringUtils.equalsNullOrEmpty(history))
        {
            seacher_edit.setText(history);
        }
        seacher_edit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getActivity(),
                        HotelKeywordSearchActivity.class);
                Bundle bundle = new Bundle();
                // Sends every entry plus the current field text so the search screen can work from
                // the loaded data.
                bundle.putParcelableArrayList("hotel_keyword_list", totleDetails);
                bundle.putString("history", seacher_edit.getText().toString());
                intent.putExtras(bundle);
                // Request code 41 is the one onActivityResult handles.
                startActivityForResult(intent, 41);
            }
        });
        seacher_edit.setHint("输入酒店名或位置");

        View radioView = view.findViewById(R.id.radio_catergroy);
        radioView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getActivity(),
                        HotelKeywordSearchActivity.class);
                Bundle bundle = new Bundle();
                // This entry point sets the from_yuyin flag and sends no history text.
                bundle.putBoolean("from_yuyin", true);
                bundle.putParcelableArrayList("hotel_keyword_list", totleDetails);
                intent.putExtras(bundle);
                startActivityForResult(intent, 41);
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The inflated search view fills the action bar's custom container.
        actionBarView.getCustomContainer().addView(view, layoutParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        S.p("requestCode is:" + requestCode + " resultCode is:"
                + resultCode);
        // Only request code 41 is handled. A null data Intent means the search screen closed
        // without a result, so this screen stays open.
        switch (requestCode)
        {
        case 41:
            if (data != null)
            {
                Intent intent = new Intent();
                intent.putExtra("keyWordSearch",
                        data.getStringExtra("keyWordSearch"));
                // Relays keyWordSearch to this activity's own caller under result code 41 and
                // closes, so the search text passes back through both screens.
                getActivity().setResult(41, intent);
                getActivity().finish();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 初始化列表
     */
    private void initList(LinearLayout rootView2)
    {
        // Only runs after rootView has been inflated; the adapter is created once and reused if
        // this method runs again on the same instance.
        loadView = (LoadingLayout) rootView2.findViewById(R.id.load_view);
        listview = (ListView) rootView2.findViewById(R.id.hotel_listview);
        if (adapter == null)
        {
            adapter = new HotelKeyWordListAdapter(getActivity());
        }
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new ListItemClickListener(this));
        // Reads from the rootView field, which onCreateView set to the same view passed in as
        // rootView2.
        hotel_header = (LinearLayout) rootView
                .findViewById(R.id.hotel_keyword_tab_head);
    }

    public void requestFailure(Throwable arg0, String arg1)
    {
        arg0.printStackTrace();
        NetworkUtils.isNetworkAvailable(getActivity());
        Utils.showToast(getActivity(), R.drawable.toast_fall, "哎呀，网络不给力"
                + "\n请稍后再试试吧", Toast.LENGTH_SHORT);
    }

    public void requestFinished(String response, String action)
    {
        if (action.equals("api.com.hotel.getLandMarks"))
        {
            try
            {
                // A code of "1" counts as success and the raw response goes to fillData, which
                // parses it again. Any other code shows the server's message. Parse errors are
                // caught and only printed.
                HotelKeyWordModel model = HotelKeyWordModel.parseFromJson(response);
                if (model != null)
                {
                    if (model.code.equals("1"))
                    {
                        fillData(response);
                    }
                    else
                    {
                         Utils.showToast(getActivity(), R.drawable.toast_fall,
                                 model.message, Toast.LENGTH_LONG);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void fillData(String response)
    {
        try
        {
            HotelKeyWordModel model = HotelKeyWordModel.parseFromJson(response);
            // Clearing first keeps repeated replies from doubling the flat list; keyWordMap is not
            // cleared, but matching names are replaced.
            totleDetails.clear();
            if (model.classes.size() > 0)
            {
                for (int position = 0; position < model.classes.size(); position++)
                {
                    String key = model.classes.get(position).name;
                    // Each category gets its own list, so categories with no entries still get a
                    // tab. For example, classes A with 2 entries and B with 0 give the map {A:[2
                    // items], B:[]}, a flat list of 2, and two tabs.
                    keywordDetailList = new ArrayList<ClassDetail>();
                    if (model.classes.get(position).details.size() > 0)
                    {
                        for (int j = 0; j < model.classes.get(position).details.size(); j++)
                        {
                            keywordDetailList.add(model.classes.get(position).details.get(j));
                        }
                        totleDetails.addAll(keywordDetailList);
                    }
                    keyWordMap.put(key, keywordDetailList);
                }
                initTabAndList();
            }
            else
            {
                // No categories at all: the loading view shows a message and no tabs are built.
                loadView.showMessage("没有合适的关键字选项");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initTabAndList()
    {
        if ((keyWordMap != null) && keyWordMap.size() > 0)
        {
            radioGroup.setOrientation(RadioGroup.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
            // Weight 1 with full-size params lets the tab group take the header's space.
            hotel_header.addView(radioGroup, params);
            radioGroup
                    .setOnCheckedChangeListener(new TabCheckedChangedListener(
                            this));
            S.p("2:" + keyWordMap.toString());
            // The running index is used as both the tag and the view id, so the checkedId that
            // reaches TabCheckedChangedListener equals the tab's index (0, 1, 2...).
            int position = 0;
            for (Map.Entry<String, ArrayList<ClassDetail>> entry : keyWordMap.entrySet())
            {
                RadioButton button = (RadioButton) LayoutInflater.from(getActivity())
                        .inflate(R.layout.hotel_category_tab, null);
                button.setText(entry.getKey());
                button.setTag(position);
                button.setId(position);
                // Each tab gets an equal share of the root's measured width, e.g. 720 px across 3
                // categories gives 240 px each; the weight of 1 on every tab also splits any
                // remaining space evenly.
                LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(
                        (int) (rootView.getMeasuredWidth() / keyWordMap.size()),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                radioParams.weight = 1f;
                radioGroup.addView(button, radioParams);
                position++;
            }
            // Fills the list for the first tab straight away, since nothing is checked yet to
            // trigger the change listener.
            showDefaultListView(radioGroup);
            rootView.invalidate();
        }
    }

    private void showDefaultListView(RadioGroup radioGroup)
    {
        S.p("3:" + keyWordMap.toString());
        // setSelected only changes the drawn state and does not check the button, so no
        // checked-change event fires; the adapter is fed here instead.
        RadioButton button = (RadioButton) radioGroup.getChildAt(0);
        button.setSelected(true);
        for (Map.Entry<String, ArrayList<ClassDetail>> entry : keyWordMap.entrySet())
        {
            // Category names are unique map keys, so at most one entry matches the first tab's
            // text.
            if (entry.getKey().equals(button.getText()))
            {
                keywordDetailList = new ArrayList<ClassDetail>();
                // The adapter gets the map's own list object, not a copy.
                keywordDetailList = keyWordMap.get(entry.getKey());
                adapter.setClassDetails(keywordDetailList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Ends the host activity when an entry is tapped. A ClassDetail row returns its locationName
     * under result code 4; any other row object closes the activity without setting a result.
     */
    public class ListItemClickListener implements AdapterView.OnItemClickListener
    {
        final HotelKeywordFragement fragment;
        public ListItemClickListener(HotelKeywordFragement fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id)
        {
            HotelKeyWordListAdapter adapter = (HotelKeyWordListAdapter) parent.getAdapter();
            Object object = adapter.getClassDetail(position);
            if (object instanceof ClassDetail)
            {
                Intent intent = new Intent();
                intent.putExtra("hotel_keyword",
                        ((ClassDetail) object).locationName);
                fragment.getActivity().setResult(4, intent);
            }
            fragment.getActivity().finish();
        }
    }

    public class TabCheckedChangedListener implements RadioGroup.OnCheckedChangeListener
    {
        final HotelKeywordFragement fragment;
        public TabCheckedChangedListener(HotelKeywordFragement fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(RadioGroup arg0, int arg1)
        {
            // Clears the selected state on every tab, then re-selects the one whose id equals the
            // checked id and whose text is a category key, and swaps that category's list into the
            // adapter.
            for (int i = 0; i < arg0.getChildCount(); i++)
            {
                RadioButton button = (RadioButton) arg0.getChildAt(i);
                button.setSelected(false);
                if (button.getId() == arg1)
                {
                    for (Map.Entry<String, ArrayList<ClassDetail>> entry : fragment.keyWordMap.entrySet())
                    {
                        if (entry.getKey().equals(button.getText()))
                        {
                            button.setSelected(true);
                            fragment.keywordDetailList = new ArrayList<ClassDetail>();
                            fragment.keywordDetailList = fragment.keyWordMap.get(entry.getKey());
                            fragment.adapter.setClassDetails(fragment.keywordDetailList);
                            fragment.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }
}
