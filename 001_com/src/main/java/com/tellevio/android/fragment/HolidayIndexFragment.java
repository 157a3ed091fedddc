/*
 * Holiday search entry screen where the user picks a destination keyword and a holiday type, then
 * starts a search that opens the holiday list activity. onCreateView wires the keyword row, type
 * row and search button to listeners and requests the route filter cache. fillTypeList turns the
 * cached filter items into parallel title, value and key arrays. showTypeDialog offers those
 * titles as a single-choice list, and startSearch reads the arrays at selectedIndex. The keyword
 * is set in onActivityResult from results with request code 3.
 */
package com.tellevio.android.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.HolidayListActivity;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.model.FilterItemModel;

import java.util.List;

public class HolidayIndexFragment extends BaseFragment {
    private View rootView;
    private View keyWordLayout;
    private View typeLayout;
    private TextView keyWordView;
    private View searchButton;
    // holiday type, default is 0.
    int selectedIndex = 0;
    TextView typeView;
    String[] typeTitles;
    String[] typeValues;
    String[] typeKeys;
    /**
     * Reset to false each time the type dialog is built.
     */
    boolean dialogShown;
    String keyWord;
    AlertDialog typeDialog;

    // 根据筛选缓存填充类型列表
    static void fillTypeList(HolidayIndexFragment fragment, List list) {
        // The arrays are parallel: index i of titles, values and keys comes from the same filter
        // item, and the first item's title becomes the shown type. An empty or null list leaves
        // only a one-entry title array reading 全部类型 (all types) and leaves values and keys
        // unchanged; startSearch falls back to empty strings when those are null.
        if (list != null && list.size() > 0) {
            int size = list.size();
            fragment.typeTitles = new String[size];
            fragment.typeValues = new String[size];
            fragment.typeKeys = new String[size];
            for (int i = 0; i < size; i++) {
                FilterItemModel model = (FilterItemModel) list.get(i);
                fragment.typeTitles[i] = model.getTitle();
                fragment.typeValues[i] = model.getValue();
                fragment.typeKeys[i] = model.getType();
                if (i == 0) {
                    fragment.typeView.setText(model.getTitle());
                }
            }
        } else {
            fragment.typeTitles = new String[1];
            fragment.typeTitles[0] = "全部类型";
        }
    }

    static void showTypeDialog(HolidayIndexFragment fragment) {
        fragment.dialogShown = false;
        // The dialog preselects selectedIndex; the cancel and select listeners both receive this
        // fragment.
        fragment.typeDialog = new AlertDialog.Builder(fragment.getActivity()).setTitle("类型")
                .setNegativeButton("取消", new TypeCancelListener(fragment))
                .setSingleChoiceItems(fragment.typeTitles, fragment.selectedIndex, new TypeSelectListener(fragment)).create();
        fragment.typeDialog.show();
    }

    static void startSearch(HolidayIndexFragment fragment) {
        // A null or empty keyword only shows a toast; no activity starts.
        if (StringUtils.equalsNullOrEmpty(fragment.keyWord)) {
            Utils.showToast(fragment.getActivity(), 2130838288, "请输入目的地", 0);
        } else {
            // The bounds checks turn a null or too-short array into an empty subProductType or
            // searchType instead of an exception.
            String subProductType = fragment.typeValues != null && fragment.typeValues.length > fragment.selectedIndex ? fragment.typeValues[fragment.selectedIndex] : "";
            String searchType = fragment.typeKeys != null && fragment.typeKeys.length > fragment.selectedIndex ? fragment.typeKeys[fragment.selectedIndex] : "";
            Intent intent = new Intent(fragment.getActivity(), HolidayListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("toDest", fragment.keyWord);
            bundle.putString("subProductType", subProductType);
            bundle.putString("searchType", searchType);
            bundle.putString("from", "holidayIndex");
            // The search values travel in a nested bundle under the extra key "bundle", with
            // "from" set to holidayIndex.
            intent.putExtra("bundle", bundle);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        S.p("requestCode is:" + requestCode + " resultCode is:" + resultCode);
        switch (requestCode) {
            case 3:
                if (data != null) {
                    // keyWord and the label are only updated when the result carries a keyword.
                    String newKeyWord = data.getStringExtra("keyWord");
                    S.p("keyWord is:" + newKeyWord);
                    if (!StringUtils.equalsNullOrEmpty(newKeyWord)) {
                        keyWord = newKeyWord;
                        keyWordView.setText(keyWord);
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.holiday_typepages, container, false);

        keyWordLayout = rootView.findViewById(R.id.keyword_layout);
        typeLayout = rootView.findViewById(R.id.type_layout);
        
        keyWordView = (TextView)rootView.findViewById(R.id.keyword_tv);
        typeView = (TextView)rootView.findViewById(R.id.type_tv);
        searchButton = rootView.findViewById(R.id.search_btn);

        keyWordLayout.setOnClickListener(new KeywordClickListener(this));
        typeLayout.setOnClickListener(new TypeClickListener(this));
        searchButton.setOnClickListener(new SearchClickListener2(this));

        // The filter cache request is sent with no parameters on every view creation; its handler
        // receives this fragment.
        LvmmBusiness.sendRequest(getActivity(), "http://api3g.travel.example/clutter/router/rest.do?method=api.com.cache.getRouteFilterCache", null, new FilterCacheResponseHandler(this));

        return rootView;
    }
}
