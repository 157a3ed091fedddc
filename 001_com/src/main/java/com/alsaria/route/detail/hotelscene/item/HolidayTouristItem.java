/*
 * Sign-order section for picking travellers: it shows the selected people, opens a chooser or an
 * edit screen for them, and turns them into order request fields. setClientChecks must run before
 * getExtraView because initViews ends with refreshView, and the empty state reads
 * clientChecks.size(). The chooser returns the whole selection under request code 19. A row tap
 * opens an edit screen under 289, and the edited person replaces the entry at editingIndex.
 * addRequestParams writes one list parameter per traveller field, with the lists aligned by person
 * index.
 */
package com.alsaria.route.detail.hotelscene.item;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.common.CERT_TYPE;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.common.util.RouteDialogs;
import com.alsaria.route.order.activity.HolidayChoosePlayPeopleAroundActivity;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;
import com.alsaria.route.order.group.signorder.mvp.BaseSignOrderView;
import com.alsaria.route.order.group.signorder.mvp.SignOrderContract;
import com.alsaria.route.superfreedom.RecylerViewDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class HolidayTouristItem extends BaseSignOrderView {

    private TextView titleView;
    private TextView tipView;
    private RecyclerView contentList;
    private RelativeLayout buttonLayout;
    private TextView actionButton;
    private View contentListLine;

    /**
     * One check entry per required traveller; its size sets how many people the chooser asks for
     * and the completeness threshold.
     */
    private List<ClientCheckPerson> clientChecks;
    /**
     * 已选游玩人
     */
    private List<PersonItem> selectedPersons = new ArrayList<>();

    public HolidayTouristItem(SignOrderContract presenter) {
        super(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_hs_tourist_item;
    }

    @Override
    public View getExtraView() {
        View itemView = inflateView();
        initViews(itemView);
        return itemView;
    }

    /**
     * 保存clientChecks
     *
     * @param clientChecks
     */
    public void setClientChecks(List<ClientCheckPerson> clientChecks) {
        this.clientChecks = clientChecks;
    }

    /**
     * Adapter created in initViews; refreshView pushes selectedPersons into it.
     */
    private BaseRVAdapter personAdapter;

    private void initViews(View itemView) {
        titleView = (TextView) findView(itemView, R.id.title);
        tipView = (TextView) findView(itemView, R.id.tip);
        contentList = (RecyclerView) findView(itemView, R.id.content_list);
        buttonLayout = (RelativeLayout) findView(itemView, R.id.btn_layout);
        actionButton = (TextView) findView(itemView, R.id.btn);
        contentListLine = findView(itemView, R.id.content_list_line);
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                openPeopleChooser();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        contentList.setLayoutManager(new LinearLayoutManager(context));
        contentList.addItemDecoration(new RecylerViewDecoration());

        personAdapter = new BaseRVAdapter<PersonItem>(context, R.layout.holiday_hs_tourist_layout) {

            @Override
            public void bind(CommonViewHolder holder, int position, final PersonItem day) {
                holder.setText2(R.id.index, "游玩人" + (position + 1));
                holder.setText2(R.id.name, day.getReceiverName());
                holder.setText2(R.id.mobile_txt, "手机号");
                holder.setText2(R.id.mobile_num, HolidayOrderUtils.formatPhone(StringUtils.nullToEmpty(day.getMobileNumber())));
                if (StringUtils.isNotEmpty(day.getCertNo())) {
                    holder.setText2(R.id.id_card, CERT_TYPE.getCnName(day.getCertType()));
                    holder.setText2(R.id.id_card_num, HolidayOrderUtils.formatIdCard(StringUtils.nullToEmpty(day.getCertNo())));
                }
                holder.setVisible(R.id.id_card, StringUtils.isNotEmpty(day.getCertNo())).setVisible(R.id.id_card_num, StringUtils.isNotEmpty(day.getCertNo()));
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("allowUnLogin", true);
                        bundle.putBoolean("isEdit", true);
                        bundle.putSerializable("contact", day);
                        bundle.putString("from", "HOLIDAY_NEARBY");
                        bundle.putBoolean("isHideDelete", true);
                        // editingIndex and the traveller requirement are set only when a check
                        // exists at this position; otherwise editingIndex keeps its previous
                        // value.
                        if (CollectionUtils.isNotEmpty(clientChecks) && position > -1 && position < clientChecks.size()) {
                            editingIndex = position;
                            bundle.putParcelable("TraverRequired", HolidayUtils.buildTraverRequired(clientChecks.get(position), ""));
                        }
                        intent.putExtra("bundle", bundle);
                        // Request code 289 selects the single-person replacement branch in
                        // onActivityResult.
                        SchemaRouter.openSchemaForResult(HolidayTouristItem.this.context, "comminfo/CommonTraverActivity", intent, 289);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        };


        contentList.setAdapter(personAdapter);

        refreshView();
    }


    /**
     * 选人页面
     */
    private void openPeopleChooser() {
        Intent intent = new Intent();
        intent.setClass(context, HolidayChoosePlayPeopleAroundActivity.class);
        Bundle bundle = new Bundle();
        // The chooser is told how many travellers to pick; clientChecks must be non-null here.
        bundle.putInt("count", clientChecks.size());
        if (CollectionUtils.isNotEmpty(selectedPersons)) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < selectedPersons.size(); i++) {
                PersonItem personItem = selectedPersons.get(i);
                // Ids are receiver ids for a logged-in user, otherwise the local key as a string,
                // so the chooser can preselect from the matching source.
                if (UserManager.isLoggedIn(context)) {
                    ids.add(personItem.getReceiverId());
                } else {
                    ids.add("" + personItem.key + "");
                }
            }
            bundle.putSerializable("selectedList", (Serializable) ids);
        }
        bundle.putSerializable("clientChecks", (Serializable) clientChecks);

        List<Integer> indexList = new ArrayList<>();// 下标关联
        // indexList is 0..n-1, where n is the current selection count, not clientChecks; with 2
        // selected it is [0, 1].
        int clientChecksSize = selectedPersons.size();
        if (clientChecksSize > 0) {
            for (int i = 0; i < clientChecksSize; i++) {
                indexList.add(i);
            }
        }
        bundle.putSerializable("indexList", (Serializable) indexList);
        // Started with request code 19; the result replaces the whole selection in
        // onActivityResult.
        intent.putExtra("bundle", bundle);
        (((LvmmBaseActivity) presenter.getContext2())).startActivityForResult(intent, 19);
    }

    private int editingIndex;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results or a missing intent leave the selection unchanged for both request
        // codes.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return;
        }
        if (requestCode == 19) {
            Bundle traverBundle = intent.getBundleExtra("bundle");
            if (traverBundle == null) return;
            // The chooser's list replaces selectedPersons entirely rather than merging with it.
            selectedPersons = (List<PersonItem>) traverBundle.getSerializable("list");
            refreshView();
        }

        if (requestCode == 289) {
            Bundle traverBundle = intent.getBundleExtra("bundle");
            if (traverBundle == null) return;
            PersonItem personItem = (PersonItem) traverBundle.getSerializable("personItem");
            // Insert then remove the shifted old entry to replace in place. With [A, B, C] and
            // editingIndex 1, adding X gives [A, X, B, C], and removing index 2 gives [A, X, C].
            selectedPersons.add(editingIndex, personItem);
            selectedPersons.remove(editingIndex + 1);
            refreshView();
        }
    }

    /**
     * Every key gets one list, and each person appends exactly one value to each list, so index i
     * across all lists describes person i.
     */
    private String[] travellerKeys = {"travellerNames", "travellerLastNames", "travellerFirstNames", "travellerGenders", "travellerBirths",
            "travellerMobiles", "travellerEmails", "travellerIdTypes", "travellerIdNos"};

    @Override
    public void addRequestParams(HttpRequestParams httpRequestParams, ParamOptions options) {
        // Traveller fields are sent only when the options ask for the action-name set, and only if
        // at least one person is selected.
        if (options.includeActionName) {
            if (selectedPersons == null || selectedPersons.size() <= 0) {
                return;
            }
            List<PersonItem> itemList = selectedPersons;
            putTravellerParams(httpRequestParams, itemList);
        }
    }

    protected void putTravellerParams(HttpRequestParams httpRequestParams, List<PersonItem> list) {
        HashMap<String, ArrayList<String>> filterForOrder = new HashMap<>();
        for (String key : travellerKeys) {
            filterForOrder.put(key, new ArrayList<String>());
        }
        // Missing values are still appended as an entry, so the lists never fall out of step
        // between people.
        for (int i = 0, len = list.size(); i < len; i++) {
            PersonItem item = list.get(i);
            String certType = item.getCertType();
            filterForOrder.get("travellerNames").add(item.getReceiverName());
            filterForOrder.get("travellerLastNames").add(item.getLastName());
            filterForOrder.get("travellerFirstNames").add(item.getFirstName());
            // 性别: M -> MAN, 其他 -> FEMAN
            String gender = item.getReceiverGender();
            if (StringUtils.isNotEmpty(gender)) {
                // Any non-empty gender other than "M" maps to "FEMAN"; an empty gender becomes an
                // empty string.
                gender = "M".equals(gender) ? "MAN" : "FEMAN";
                filterForOrder.get("travellerGenders").add(gender);
            } else {
                filterForOrder.get("travellerGenders").add("");
            }

            filterForOrder.get("travellerBirths").add(StringUtils.nullToEmpty(item.getBirthday()));
            filterForOrder.get("travellerMobiles").add(item.getMobileNumber());
            filterForOrder.get("travellerEmails").add(item.getEmail());
            // An ID card type with an empty or invalid number sends empty type and number. Other
            // certificate types are sent as stored without validation.
            if (PersonItem.PersonType.ID_CARD.name().equals(certType)) {
                if (StringUtils.isNotEmpty(item.getCertNo()) && StringUtils.isValidIdCard(item.getCertNo())) {
                    filterForOrder.get("travellerIdTypes").add(item.getCertType());
                    filterForOrder.get("travellerIdNos").add(item.getCertNo());
                } else {
                    filterForOrder.get("travellerIdTypes").add("");
                    filterForOrder.get("travellerIdNos").add("");
                }
            } else {
                filterForOrder.get("travellerIdTypes").add(item.getCertType());
                filterForOrder.get("travellerIdNos").add(item.getCertNo());
            }
        }
        Set<HashMap.Entry<String, ArrayList<String>>> entries = filterForOrder.entrySet();
        // HashMap iteration order is unspecified, so parameters are added in no fixed key order.
        for (HashMap.Entry<String, ArrayList<String>> entry : entries) {
            httpRequestParams.addListParam(entry.getKey(), HolidayOrderUtils.replaceNullWithEmpty(entry.getValue()));
        }
    }

    public void refreshView() {
        // Non-empty selection shows the list and a change button. Otherwise the tip asks for
        // clientChecks.size() people and the button offers to choose.
        if (CollectionUtils.isNotEmpty(selectedPersons)) {
            contentList.setVisibility(View.VISIBLE);
            contentListLine.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            personAdapter.replaceAll2(selectedPersons);
            actionButton.setText("更换游玩人");
            actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.holiday_hs_tourist_exchange, 0, 0, 0);
        } else {
            contentList.setVisibility(View.GONE);
            contentListLine.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
            tipView.setText("请选择1位游玩人");
            String tip = "请选择" + clientChecks.size() + "位游玩人";
            // The span from index 3 to length minus 4 covers just the count. For "请选择2位游玩人" (8
            // characters) that is 3 to 4, and a two-digit count widens it to 3 to 5.
            TextSpanHelper.getInstance().setColorSpanRange(tipView, tip, 3, tip.length() - 4, ContextCompat.getColor(context, R.color.color_ff6600));
            actionButton.setText("选择游玩人");
            actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.holiday_hs_tourist_add, 0, 0, 0);
        }
    }

    public boolean checkSelectionComplete() {
        // Complete only when at least as many people are selected as there are client checks.
        // Otherwise a dialog offers to reopen the chooser and the method returns false.
        if (CollectionUtils.isEmpty(selectedPersons) || selectedPersons.size() < clientChecks.size()) {
            RouteDialogs.showDialog(context, null, "您还未选择游玩人", "取消", null, "选择游玩人", new RouteDialogs.DialogAction() {
                @Override
                public void execute() {
                    openPeopleChooser();
                }
            });
            return false;
        }
        return true;
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }
}
