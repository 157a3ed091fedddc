/*
 * Builds and drives the traveller-picker panel of a tour order, connecting a grid of saved
 * travellers with a list of the people chosen so far. The grid (SlotAdapter) shows up to seven
 * saved people plus a trailing action slot, and tapping a person toggles them in chosenPersons.
 * The list (ItemAdapter) shows chosenPersons in order and lets each row be edited or deleted.
 * Selection and page-return paths all end by recounting the title hint, refreshing both adapters
 * and pushing chosenPersons to the fragment's local-tour helper. validateChosen and
 * fillRequestParams read the final selection at submit time.
 */
package com.alsaria.route.order.business.localtour;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.common.CERT_TYPE;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.fragment.HolidayChoosePlayPeopleAbroadAndDomesticFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayPeopleSelector extends BasePlayPeopleModule{

    /**
     * Inflated in bindFragment without attaching it to the container, so the caller must add
     * getRootView() to the layout itself.
     */
    private View rootView;
    /**
     * Held as the concrete fragment type because its page source, route type, sale flags and
     * local-tour helper are read throughout.
     */
    private HolidayChoosePlayPeopleAbroadAndDomesticFragment fragment;

    /**
     * The fragment's activity at bind time; it is cast to Activity when starting pages for a
     * result.
     */
    private Context context;
    private WrapHeightListView peopleList;
    private TextView titleView;
    private TextView promptView;
    private WrapHeightGridView peopleGrid;
    private ItemAdapter listAdapter;
    private SlotAdapter gridAdapter;
    //所有的游玩人
    private List<PersonItem> allPersons;
    //已选择的游玩人
    private List<PersonItem> chosenPersons = new ArrayList<>();
    //需要填写的游玩人
    private List<ClientCheckPerson> requiredPersons;
    /**
     * Decides whether required-field specs use passport ("HUZHAO") or ID card, and whether the
     * special inbound submit path applies.
     */
    private String routeCategory = "";
    private String promptText;

    public PlayPeopleSelector(LvmmBaseFragment theFragment, ViewGroup container, List<ClientCheckPerson> requiredPersons,
            List<PersonItem> allPersons, List<PersonItem> chosenPersons,String promptText,String routeCategory){

        this.routeCategory = routeCategory;
        this.requiredPersons = requiredPersons;
        this.allPersons = allPersons;
        if(chosenPersons != null && chosenPersons.size() > 0){
            this.chosenPersons = chosenPersons;
        }
        this.promptText = promptText;
        // bindFragment must run before initViews, because initViews looks up every child view
        // inside rootView.
        bindFragment(theFragment, container);
        initViews();
    }

    public List<PersonItem> getChosenPersons(){
        return chosenPersons;
    }

    @Override
    public void bindFragment(LvmmBaseFragment theFragment, ViewGroup container) {

        fragment = (HolidayChoosePlayPeopleAbroadAndDomesticFragment) theFragment;
        if(fragment == null){
            return;
        }
        context = fragment.getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_choose_play_people_view_module,
                container, false);
    }

    @Override
    void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.tvPlayPeopleTitle);
        peopleGrid = (WrapHeightGridView) rootView.findViewById(R.id.gvPlayPeople);
        peopleList = (WrapHeightListView) rootView.findViewById(R.id.lvPlayPeople);
        promptView = (TextView) rootView.findViewById(R.id.tvTravellerPrompt);
        // The first count hint reflects the prefilled selection as passed in, before any stale
        // entries are dropped.
        promptView.setText(promptText);

        setCountHint(requiredPersons, chosenPersons, titleView);

        // 根据预填的游玩人初始化选中状态
        if(chosenPersons != null && chosenPersons.size() > 0
                && allPersons != null && allPersons.size() > 0){
            // The loop uses the iterator's own remove so that prefilled people can be dropped
            // while iterating. A person is kept only if allPersons has an entry with the same
            // receiverId, and that entry is then marked checked so the grid highlights it.
            Iterator<PersonItem> iterator = chosenPersons.iterator();
            while(iterator.hasNext()){
                PersonItem chosenPerson = iterator.next();
                if(chosenPerson !=  null){
                    int index = findPersonIndex(chosenPerson.getReceiverId(), allPersons);
                    if(index != -1){
                        allPersons.get(index).setCheck(true);
                    }else{
                        iterator.remove();// 预填的游玩人在本地数据中不存在，则去掉。
                    }
                }
            }
            setCountHint(requiredPersons, chosenPersons, titleView);// 去掉不存在的游玩人后，重新设置文字提示

        }

        // Both adapters are created only here, so refreshGrid and refreshList do nothing if they
        // are called before initViews.
        peopleGrid.setAdapter(gridAdapter = new SlotAdapter());
        peopleList.setAdapter(listAdapter = new ItemAdapter());

        peopleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last grid position is always the action slot. With more than seven saved
                // people it is "More", which opens the full picker (request 0). Otherwise it is
                // "Add", which opens the new-traveller page (request 3). Any other position maps
                // directly to the same index in allPersons.
                if(position == gridAdapter.getCount() - 1){
                    if(allPersons.size() > 7){
                        openMineInfoPage();
                    } else {
                        openTraverInfoPage();
                    }
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                } else {
                    PersonItem item = allPersons.get(position);
                    toggleChosen(item);
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            }
        });
    }

    /**
     * 新增常用游玩人
     */
    private void openTraverInfoPage() {

        // Opens the add-traveller page with request code 3, which onActivityResult handles by
        // inserting or updating the person in allPersons. It reads requiredPersons.get(0), so at
        // least one required person must exist.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("from",fragment.getFromPage());
        bundle.putParcelable("TraverRequired",HolidayUtils.isOutboundLine(routeCategory) ?
                HolidayUtils.buildTraverRequired(requiredPersons.get(0),"HUZHAO"):
                HolidayUtils.buildTraverRequired(requiredPersons.get(0),"ID_CARD"));
        // 用于是否显示 英文名 控制
        bundle.putBoolean("transfer_chose_to_show_eng_name", true);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openActivityForResult((Activity) context, "comminfo/CommonTraverActivity", intent, 3);
    }

    /**
     * Matches by receiverId rather than object identity, because the chosen entry and the grid
     * entry can be different instances after a page returns. When the id is already chosen, the
     * person is deselected. Otherwise the person is added only while the count is below the
     * required size. For example, with 2 required and 2 already chosen, a third tap only shows the
     * toast.
     */
    private void toggleChosen(PersonItem item) {
        if(item != null){
            int index = findPersonIndex(item.getReceiverId(), chosenPersons);
            if(index != -1){// 点击要取消选择的游玩人
                // The flag is cleared on the tapped grid object, which is the one SlotAdapter
                // reads when it draws the highlight.
                item.setCheck(false);
                if(index >= chosenPersons.size() || index <=-1){
                } else {
                    chosenPersons.remove(index);
                    setCountHint(requiredPersons, chosenPersons, titleView); // 去掉选中的游玩人
                }
                refreshGrid(); // 刷新九宫格选中的游玩人
                refreshList(); // 刷新选中的游玩人列表
                if(fragment.getLocalTourHelper() != null)
                    fragment.getLocalTourHelper().refreshPersons(chosenPersons);

            }else{// 点击要新增选择的游玩人
                // Selection is capped at the number of required people. Once the count reaches it,
                // further taps only show a toast.
                boolean isOver = chosenPersons.size() >= requiredPersons.size() ? true : false;
                if( !isOver ){//没有超过需要填写的个数
                    chosenPersons.add(item);
                    setCountHint(requiredPersons, chosenPersons, titleView);
                    item.setCheck(true); // 新增选中的游玩人
                    refreshGrid();//更新九宫格
                    refreshList();
                    if(fragment.getLocalTourHelper() != null)
                        fragment.getLocalTourHelper().refreshPersons(chosenPersons);
                }else{
                    AppToast.showLong(context, "超过所需选择的游玩人");
                }
            }
        }
    }

    /**
     * Opens the full selection page with request code 0. It passes the required count, the
     * currently chosen ids (null when none are chosen), the route type and a required-field spec
     * for every slot. The result replaces both lists through setPersonLists.
     */
    private void openMineInfoPage() {
        fragment.trackSubmitClick(true,false);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("sum", requiredPersons.size()); // 所需游玩人数量
        bundle.putBoolean("getTraverInfo", true);
        List<String> selectedIds = getChosenReceiverIds();
        bundle.putSerializable("selectedList", (Serializable)selectedIds);
        bundle.putString("from",fragment.getFromPage());
        bundle.putString("routeType", fragment.getRouteType()); // 传线路类型

        bundle.putParcelableArrayList("TraverRequiredS", HolidayUtils.isOutboundLine(routeCategory) ?
                HolidayUtils.buildTraverRequiredList(requiredPersons, "HUZHAO"):
                HolidayUtils.buildTraverRequiredList(requiredPersons, "ID_CARD"));
        // 用于是否显示 英文名 控制
        bundle.putBoolean("transfer_chose_to_show_eng_name", true);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openActivityForResult(fragment.getActivity(), "comminfo/SelectMineCommonInfoActivity", intent, 0);
    }

    /**
     * Passes when no people are required. Otherwise it first checks the count: with 3 required and
     * 1 chosen, the toast asks for 2 more and the method returns false. It then runs checkPerson
     * on each non-null chosen person against the required entry at the same index, and stops at
     * the first failure.
     */
    public boolean validateChosen(){

        if(requiredPersons != null && requiredPersons.size()>0){
            int required = requiredPersons.size();
            if(chosenPersons.size() < required){
                AppToast.showLong(context, "还需添加" + (required-chosenPersons.size()) + "位游玩人");
                return false;
            }else{
                int size = chosenPersons.size();
                for(int i =0;i<size;i++){
                    PersonItem item = chosenPersons.get(i);
                    if(item != null && !checkPerson(context, item,i, requiredPersons,routeCategory)){
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void fillRequestParams(HttpRequestParams requestParams) {

        // getChosenReceiverIds returns null when nothing is chosen, so the result is passed
        // through replaceNullWithEmpty before it becomes the travellerIds list param.
        requestParams.addListParam("travellerIds", HolidayOrderUtils.replaceNullWithEmpty(this.getChosenReceiverIds()));
        if(chosenPersons != null && chosenPersons.size() > 0){// 列表显示的角色类型给后台
            // The all-travellers fill is used only for a regular (non-special) sale on an inbound
            // route whose sub-category equals the traffic-wine category key. Every other case
            // fills against the required-person list.
            boolean isSpeial = !fragment.specialSell
                    && HolidayUtils.isInboundLine(routeCategory)
                    && EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(Long.valueOf(fragment.subCategoryId));
            if(isSpeial){
                fillTravellerParamsAll(requestParams, chosenPersons);
            }else
                fillTravellerParams(requestParams, requiredPersons, chosenPersons);
        }

    }

    /**
     * Returns null rather than an empty list when nothing is chosen. Null people are skipped, so
     * the id count can be lower than chosenPersons.size().
     */
    private List<String> getChosenReceiverIds() {

        List<String> selectedIds = null;
        if(chosenPersons != null && chosenPersons.size() > 0){
            selectedIds = new ArrayList<String>();
            for(PersonItem item: chosenPersons){
                if(item != null)
                    selectedIds.add(item.getReceiverId());
            }
        } return selectedIds;
    }

    public View getRootView() {
        return rootView;
    }

    public void refreshGrid() {
        if(gridAdapter != null)
            gridAdapter.notifyDataSetChanged();
    }

    public void refreshList() {
        if(listAdapter != null)
            listAdapter.notifyDataSetChanged();
    }

    /**
     * Only RESULT_OK results are handled, and data must be non-null then, because its bundle is
     * read before the switch. The request codes match the pages started here: 0 is the full
     * picker, 1 is a row edit, and 3 is the add slot.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != Activity.RESULT_OK)
            return;
        Bundle bundle = data.getBundleExtra("bundle");
        switch (requestCode) {
            case 0:
                if(bundle == null) return;
                // The picker returns both the refreshed full list and the chosen sublist, and
                // setPersonLists rebuilds all check flags from them.
                List<PersonItem> personItems = (List<PersonItem>) bundle.getSerializable("all_person_item_list");
                List<PersonItem> chosens = (List<PersonItem>) bundle.getSerializable("list");
                setPersonLists(personItems, chosens);
                break;
            case 1:
                if(bundle == null) return;
                PersonItem item = (PersonItem) bundle.getSerializable("personItem");
                boolean isDelete = bundle.getBoolean("isDelete");
                if(item != null){
                    // The edited person came from the chosen list, so it is re-marked checked
                    // before it replaces the matching grid entry.
                    item.setCheck(true);
                    int index = findPersonIndex(item.getReceiverId(), allPersons);
                    if(index!=-1){
                        if(isDelete){
                            allPersons.remove(index);
                        }else{
                            allPersons.set(index, item);
                        }
                    }
                    // Both lists are located by receiverId. Depending on isDelete, the match is
                    // removed from, or replaced in, each list where it is found.
                    index = findPersonIndex(item.getReceiverId(), chosenPersons);
                    if(index > -1 && index < chosenPersons.size()){
                        if(isDelete) chosenPersons.remove(index);
                        else chosenPersons.set(index, item);
                    }
                    setCountHint(requiredPersons, chosenPersons, titleView);// 刷新面板上要选的游玩人数
                    refreshGrid();
                    refreshList();
                    if(fragment.getLocalTourHelper() != null)
                        fragment.getLocalTourHelper().refreshPersons(chosenPersons);
                }
                break;
            case 3:
                if(bundle == null) return;
                // A person from the add page is appended to allPersons when its id is new. It is
                // not added to chosenPersons, so the count hint is left unchanged here.
                item = (PersonItem) bundle.getSerializable("personItem");
                isDelete = bundle.getBoolean("isDelete");
                if(item != null){
                    int index = findPersonIndex(item.getReceiverId(), allPersons);
                    if(index!=-1){
                        if(isDelete){
                            allPersons.remove(index);
                        }else{
                            allPersons.set(index, item);
                        }
                    }else{
                        allPersons.add(item); // 新增常用游玩人放到列表中
                    }
                    refreshGrid();
                    refreshList();
                    if(fragment.getLocalTourHelper() != null)
                        fragment.getLocalTourHelper().refreshPersons(chosenPersons);
                }
                break;
        }
    }

    /**
     * Replaces the grid source, with null becoming an empty list. It then clears every check flag
     * and re-marks each person whose receiverId appears in chosens. Entries in allPersons must be
     * non-null, since each one is dereferenced.
     */
    public void setPersonLists(List<PersonItem> personItems, List<PersonItem> chosens) {

        this.allPersons = personItems;
        if(allPersons == null) allPersons =  new ArrayList<PersonItem>();
        if(allPersons.size() > 0){
            for(PersonItem item: allPersons){
                item.setCheck(false);
            }
        }
        // A null chosen list is treated as empty, which clears the current selection instead of
        // keeping the old one.
        if(chosens == null) chosens = new ArrayList<PersonItem>(); // 此处没有数据，也要清空选中的
        if(chosens.size() > 0){
            for(PersonItem item: chosens){
                if(item != null){
                    int index = findPersonIndex(item.getReceiverId(), allPersons);
                    if(index > -1 && index < allPersons.size()){
                        allPersons.get(index).setCheck(true);
                    }
                }
            }
        }
        updatePersons(chosens);
        refreshGrid();
        refreshList();
        if(fragment.getLocalTourHelper() != null)
            fragment.getLocalTourHelper().refreshPersons(chosenPersons);
    }

    /**
     * A non-empty list is adopted as chosenPersons directly. An empty or null list clears the
     * existing list in place, so chosenPersons itself never becomes null here.
     */
    private void updatePersons(List<PersonItem> chosens) {
        if(chosens != null && chosens.size() > 0){
            chosenPersons = chosens;
            setCountHint(requiredPersons, chosenPersons, titleView);
        } else {
            chosenPersons.clear();
            setCountHint(requiredPersons, chosenPersons, titleView);
        }
    }

    /**
     * Lists chosenPersons in order, and each row's position also selects the required-person entry
     * used to validate and edit that row.
     */
    class ItemAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return chosenPersons == null ? 0 : chosenPersons.size();
        }

        @Override
        public Object getItem(int position) {
            return chosenPersons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position,final View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = null;
            // Rows are recycled through the holder, so every bind below must reset all visibility
            // and text states.
            if(convertView == null){
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_play_people_choosed_item,
                        null);
                holder.indexView = (TextView) view.findViewById(R.id.tvPlayPeople);
                holder.nameView = (TextView) view.findViewById(R.id.tvName);
                holder.mobileView = (TextView) view.findViewById(R.id.tvMobile);
                holder.certView = (TextView) view.findViewById(R.id.tvId);
                holder.editLayout = (RelativeLayout) view.findViewById(R.id.llEdit);
                holder.deleteLayout = (LinearLayout) view.findViewById(R.id.ll_delete);
                holder.deleteIcon = (ImageView) view.findViewById(R.id.ivDelete);
                holder.warningView = (TextView) view.findViewById(R.id.tvWarning);
                holder.deleteText = (TextView) view.findViewById(R.id.tvDelete);
                holder.editIcon = (ImageView) view.findViewById(R.id.ivEdit);
                view.setTag(holder);
            }else{
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            final PersonItem person = chosenPersons.get(position);
            // Shows a 1-based number, so position 0 appears as "1".
            holder.indexView.setText( (position+1)+"");
            if(StringUtils.isEmpty(person.getReceiverName())){
                holder.nameView.setVisibility(View.GONE);
            }else{
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(person.getReceiverName());
            }
            if(StringUtils.isEmpty(person.getMobileNumber())){
                holder.mobileView.setVisibility(View.GONE);
            }else{
                holder.mobileView.setVisibility(View.VISIBLE);
                holder.mobileView.setText("手机号:" +
                        HolidayOrderUtils.formatPhone(StringUtils.nullToEmpty(person.getMobileNumber())));
            }
            // When the cert type's display name equals the fixed text compared here, the cert line
            // is cleared and hidden. Otherwise the line shows only when a cert number exists.
            String certNameText = CERT_TYPE.getCnName(person.getCertType());
            if("客服联系我提供".equals(certNameText)){
                holder.certView.setText("");
                holder.certView.setVisibility(View.GONE);
            }else{
                if(StringUtils.isEmpty(person.getCertNo()))
                    holder.certView.setVisibility(View.GONE);
                else{
                    holder.certView.setVisibility(View.VISIBLE);
                    holder.certView.setText(certNameText + ":" +
                            HolidayOrderUtils.formatIdCard(StringUtils.nullToEmpty(person.getCertNo())));
                }
            }
            // getPersonError returns the sentinel "OK" when this person meets the required entry
            // at this position; any other string is shown as the warning.
            String error = getPersonError(person, position,requiredPersons,routeCategory);
            if("OK".equals(error)){
                holder.warningView.setVisibility(View.GONE);
            }else{
                holder.warningView.setVisibility(View.VISIBLE);
                holder.warningView.setText(error);
            }
            // Each bind collapses the row back to icon mode, so a recycled view does not keep a
            // delete button revealed for another person.
            holder.deleteText.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.editIcon.setVisibility(View.VISIBLE);

            final ViewHolder boundHolder = holder;
            holder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The same area does two things. When the delete text is showing, a tap only
                    // collapses it. Otherwise it opens the edit page with request code 1.
                    if(boundHolder.deleteText.getVisibility() == View.VISIBLE){// 关闭删除按钮
                        boundHolder.deleteText.setVisibility(View.GONE);
                        boundHolder.deleteIcon.setVisibility(View.VISIBLE);
                        boundHolder.editIcon.setVisibility(View.VISIBLE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }else{
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isEdit", true);
                        bundle.putSerializable("contact", person);
                        bundle.putString("from",fragment.getFromPage());

                        // 游玩人必填字段
                        if(position > -1 && position < requiredPersons.size()){
                            bundle.putParcelable("TraverRequired", HolidayUtils.isOutboundLine(routeCategory) ?
                                    HolidayUtils.buildTraverRequired(requiredPersons.get(position),"HUZHAO") :
                                    HolidayUtils.buildTraverRequired(requiredPersons.get(position),"ID_CARD"));
                        }
                        // 用于是否显示 英文名 控制
                        bundle.putBoolean("transfer_chose_to_show_eng_name", true);
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openActivityForResult((Activity) context, "comminfo/CommonTraverActivity", intent, 1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
            });

            // The first step of a two-step delete reveals the delete text and hides the icons.
            // Only a tap on that text then removes the person.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    boundHolder.deleteText.setVisibility(View.VISIBLE);
                    boundHolder.deleteIcon.setVisibility(View.GONE);
                    boundHolder.editIcon.setVisibility(View.GONE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The check flag is cleared on both the row's object and the grid entry with
                    // the same id, because they can be different instances after a page result.
                    if(person != null){
                        person.setCheck(false);
                    }
                    int index = findPersonIndex(person.getReceiverId(), allPersons);
                    if(index > -1 && index < allPersons.size()){
                        allPersons.get(index).setCheck(false);
                    }
                    // The captured position stays valid because refreshList rebinds every row, and
                    // so re-captures positions, right after each removal.
                    chosenPersons.remove(position);
                    setCountHint(requiredPersons, chosenPersons, titleView);

                    refreshGrid();
                    refreshList();
                    if(fragment.getLocalTourHelper() != null)
                        fragment.getLocalTourHelper().refreshPersons(chosenPersons);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            return view;
        }

        class ViewHolder{
            TextView indexView;
            TextView nameView;
            TextView mobileView;
            TextView certView;
            TextView warningView;
            RelativeLayout editLayout;
            LinearLayout deleteLayout;
            ImageView deleteIcon;
            TextView deleteText;
            ImageView editIcon;
        }
    }

    /**
     * Maps the first allPersons entries to slots and adds one action slot. Null gives 0 slots; 3
     * people give 4 slots with the action at index 3; 8 or more people give 8 slots, with people
     * at 0 to 6 and "More" at 7.
     */
    class SlotAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if(allPersons == null) return 0;
            if(allPersons.size() > 7) return 8;// 当超过七个的时候，只显示0--6 ，最后一个为更多
            return allPersons.size()+1;
        }

        @Override
        public Object getItem(int position) {
            return allPersons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if(convertView == null){

                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_play_people_item, null);
                holder.container = (LinearLayout) convertView.findViewById(R.id.ll_play_people);
                holder.labelView = (TextView) convertView.findViewById(R.id.tvPlayPeople);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // The action slot's label and icon depend on the same more-than-seven rule that the
            // grid click handler uses.
            if(position == getCount()-1){
                if(allPersons.size() > 7){
                    holder.container.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.shape_with_color_aaaaaa_stroke_and_radius));
                    holder.labelView.setText("更多");
                    Drawable triangleIcon = context.getResources().getDrawable(R.drawable.holiday_order_play_people_more);
                    // setCompoundDrawables draws using the drawable's bounds, so the bounds are
                    // set to its minimum size first.
                    triangleIcon.setBounds(0, 0, triangleIcon.getMinimumWidth(), triangleIcon.getMinimumHeight());
                    holder.labelView.setCompoundDrawables(triangleIcon, null, null, null);
                    holder.labelView.setCompoundDrawablePadding(5);
                    holder.labelView.setTextColor(context.getResources().getColor(R.color.color_666666));
                } else {
                    holder.container.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.shape_with_color_aaaaaa_stroke_and_radius));
                    holder.labelView.setText("新增");
                    Drawable triangleIcon = context.getResources().getDrawable(
                            R.drawable.holiday_order_play_people_add);
                    triangleIcon.setBounds(0, 0, triangleIcon.getMinimumWidth(), triangleIcon.getMinimumHeight());
                    holder.labelView.setCompoundDrawables(triangleIcon, null, null, null);
                    holder.labelView.setCompoundDrawablePadding(5);
                    holder.labelView.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
            } else {
                PersonItem person = allPersons.get(position);
                holder.labelView.setText(person.getReceiverName());
                // Person slots clear the compound drawable so that a recycled action-slot view
                // does not keep its icon.
                holder.labelView.setCompoundDrawables(null, null, null, null);

                if(person.isCheck()){
                    // The padding is saved and restored around the background change, because
                    // setting a background drawable can replace the view's padding with the
                    // drawable's own padding.
                    int bottom = holder.container.getPaddingBottom();
                    int top = holder.container.getPaddingTop();
                    int right = holder.container.getPaddingRight();
                    int left = holder.container.getPaddingLeft();
                    holder.container.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.holiday_play_people_choosed_2));
                    holder.container.setPadding(left, top, right, bottom);
                    holder.labelView.setTextColor(context.getResources().getColor(R.color.color_d30775));
                }else{
                    holder.container.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.shape_with_color_aaaaaa_stroke_and_radius));
                    holder.labelView.setTextColor(context.getResources().getColor(R.color.color_666666));
                }

            }
            return convertView;
        }

        class ViewHolder{
            LinearLayout container;
            TextView labelView;
        }
    }
}
