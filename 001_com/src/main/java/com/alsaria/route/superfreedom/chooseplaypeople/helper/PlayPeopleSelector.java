/*
 * Lets the user pick the travellers for an order from a list of saved persons, one per entry in
 * clientPersons, then validates them and writes them into request parameters. A grid shows at most
 * seven saved persons plus a trailing add or more button. A list below shows the chosen persons in
 * order, with edit and delete actions. personItems holds all saved persons with their check flags,
 * chosenItems holds the picked ones in order, and the two are kept in step by receiver id through
 * findPersonIndex. Screens opened with request codes 0, 1 and 4 report back through
 * onActivityResult, which the hosting activity has to forward; after each change the count title
 * is updated and both adapters are refreshed.
 */
package com.alsaria.route.superfreedom.chooseplaypeople.helper;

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
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
	出游人选择器
 */
public class PlayPeopleSelector extends TravellerValidator {
    /**
     * Starts as an empty list, so it is never null. The constructor and setChosenItems may replace
     * it with a caller's list object, which is then mutated in place.
     */
    private List<PersonItem> chosenItems = new ArrayList();
    /**
     * One entry per traveller the order requires. Its size is the selection limit, and its order
     * supplies the requirement for each chosen position.
     */
    private List<ClientCheckPerson> clientPersons;
    private Context context;
    private WrapHeightGridView gridView;
    private PeopleGridAdapter gridAdapter;
    private WrapHeightListView listView;
    private ChosenListAdapter listAdapter;
    /**
     * All saved persons; the check flag on each item drives the grid highlighting.
     */
    private List<PersonItem> personItems;
    private String promptText;
    private View rootView;
    private TextView titleView;
    private TextView promptView;

    public PlayPeopleSelector(Context context, ViewGroup parent, List<ClientCheckPerson> clientPersons, List<PersonItem> personItems, List<PersonItem> chosenItems, String promptText) {
        this.clientPersons = clientPersons;
        this.personItems = personItems;
        // A null or empty chosen list keeps the default empty list, so later add and remove calls
        // always have a list to work on.
        if (chosenItems != null && chosenItems.size() > 0) {
            this.chosenItems = chosenItems;
        }

        this.promptText = promptText;
        // Inflation must come before initViews, which looks up widgets in rootView.
        this.inflateView(context, parent);
        this.initViews();
    }

    public List<PersonItem> getChosenItems() {
        return this.chosenItems;
    }

    public void inflateView(Context context, ViewGroup parent) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.super_free_choose_play_people_view_module, parent, false);
    }

    void initViews() {
        this.titleView = (TextView) this.rootView.findViewById(R.id.tvPlayPeopleTitle);
        this.gridView = (WrapHeightGridView) this.rootView.findViewById(R.id.gvPlayPeople);
        this.listView = (WrapHeightListView) this.rootView.findViewById(R.id.lvPlayPeople);
        this.promptView = (TextView) this.rootView.findViewById(R.id.tvTravellerPrompt);
        this.promptView.setText(this.promptText);
        // Shows the count once with the list as given, and again below after entries missing from
        // personItems have been dropped.
        updateCountText(this.clientPersons, this.chosenItems, this.titleView);
        // Reconciles the preselected persons with the saved ones. Each chosen person found by
        // receiver id gets its saved copy checked, and one not found is removed through the
        // iterator, which avoids a ConcurrentModificationException. Null entries are skipped and
        // stay in the list.
        if (this.chosenItems != null && this.chosenItems.size() > 0 && this.personItems != null && this.personItems.size() > 0) {
            Iterator iterator = this.chosenItems.iterator();

            while (iterator.hasNext()) {
                PersonItem item = (PersonItem) iterator.next();
                if (item != null) {
                    int index = this.findPersonIndex(item.getReceiverId(), this.personItems);
                    if (index != -1) {
                        ((PersonItem) this.personItems.get(index)).setCheck(true);
                    } else {
                        iterator.remove();
                    }
                }
            }

            updateCountText(this.clientPersons, this.chosenItems, this.titleView);
        }

        this.gridAdapter = new PeopleGridAdapter();
        this.gridView.setAdapter(this.gridAdapter);
        this.listAdapter = new ChosenListAdapter();
        this.listView.setAdapter(this.listAdapter);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                // The last cell is the button from PeopleGridAdapter. With more than seven saved
                // persons it opens the full picker (request code 0); otherwise it opens the
                // new-traveller form (request code 4). For example, with 5 saved persons the grid
                // has 6 cells and position 5 is the add button.
                if (position == PlayPeopleSelector.this.gridAdapter.getCount() - 1) {
                    if (PlayPeopleSelector.this.personItems.size() > 7) {
                        PlayPeopleSelector.this.openSelectMineInfo();
                    } else {
                        PlayPeopleSelector.this.openCommonTraverForm();
                    }
                    SensorsDataAutoTrackHelper.trackListView(adapterView, itemView, position);
                } else {
                    // Any other position maps directly to personItems, since the grid shows
                    // persons from index 0 onward.
                    PersonItem item = (PersonItem) PlayPeopleSelector.this.personItems.get(position);
                    PlayPeopleSelector.this.toggleSelection(item);
                    SensorsDataAutoTrackHelper.trackListView(adapterView, itemView, position);
                }
            }
        });
    }

    private void openCommonTraverForm() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Uses only the first traveller requirement for the new-person form, so clientPersons must
        // be non-empty here.
        bundle.putParcelable("TraverRequired", HolidayUtils.buildTraverRequired(clientPersons.get(0), ""));
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaForResult(this.context, "comminfo/CommonTraverActivity", intent, 4);
    }

    /**
     * A tap on a person who is already chosen unselects them. Otherwise the person is added only
     * while fewer persons are chosen than clientPersons holds. For example, with 2 required and 2
     * chosen, tapping a third person shows a toast and changes nothing.
     */
    private void toggleSelection(PersonItem item) {
        if (item != null) {
            int index = this.findPersonIndex(item.getReceiverId(), this.chosenItems);
            boolean full;
            if (index != -1) {
                item.setCheck(false);
                if (index < this.chosenItems.size() && index > -1) {
                    this.chosenItems.remove(index);
                    updateCountText(this.clientPersons, this.chosenItems, this.titleView);
                }

                this.refreshGridAdapter();
                this.refreshListAdapter();
            } else {
                if (this.chosenItems.size() >= this.clientPersons.size()) {
                    full = true;
                } else {
                    full = false;
                }

                if (!full) {
                    // The grid's own item object is appended, so later check-flag changes on it
                    // show in both adapters.
                    this.chosenItems.add(item);
                    updateCountText(this.clientPersons, this.chosenItems, this.titleView);
                    item.setCheck(true);
                    this.refreshGridAdapter();
                    this.refreshListAdapter();
                } else {
                    AppToast.showLong(this.context, "超过所需选择的游玩人");
                }
            }

        }
    }

    /**
     * Passes the required count, the ids already chosen and the per-traveller requirements to the
     * full picker. Its reply comes back under request code 0 and is applied by updateData.
     */
    private void openSelectMineInfo() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("sum", this.clientPersons.size());
        bundle.putBoolean("getTraverInfo", true);
        // getSelectedIds returns null when nothing is chosen, so in that case the picker receives
        // a null list.
        bundle.putSerializable("selectedList", (Serializable) this.getSelectedIds());
        bundle.putParcelableArrayList("TraverRequiredS", HolidayUtils.buildTraverRequiredList(this.clientPersons, ""));
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaForResult(this.context, "comminfo/SelectMineCommonInfoActivity", intent, 0);
    }

    /**
     * With no traveller requirements the selection always passes. Otherwise, having fewer chosen
     * than required fails with a toast naming the shortfall; for example, 3 required and 1 chosen
     * asks for 2 more. After that, each chosen person is checked by validatePerson against the
     * requirement at its own index, stopping at the first failure. Null entries are skipped, and
     * having more chosen than required is not rejected by the count check.
     */
    public boolean validateSelection() {
        if (this.clientPersons != null && this.clientPersons.size() > 0) {
            int required = this.clientPersons.size();
            if (this.chosenItems.size() < required) {
                AppToast.showLong(this.context, "还需添加" + (required - this.chosenItems.size()) + "位游玩人");
                return false;
            }

            for (int index = 0; index < this.chosenItems.size(); ++index) {
                PersonItem item = (PersonItem) this.chosenItems.get(index);
                if (item != null) {
                    if (!validatePerson(this.context, item, index, this.clientPersons)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public void fillRequestParams(HttpRequestParams param) {
        if (this.chosenItems != null && this.chosenItems.size() > 0) {
            // Delegates to the inherited two-argument overload; nothing is written when no person
            // is chosen.
            fillRequestParams(param, this.chosenItems);
        }

    }

    /**
     * Collects the receiver ids of the non-null chosen persons in order, or returns null for an
     * empty selection.
     */
    private List<String> getSelectedIds() {
        Object selectedIds;
        if (this.chosenItems != null && this.chosenItems.size() > 0) {
            selectedIds = new ArrayList();
            Iterator iterator = this.chosenItems.iterator();

            while (iterator.hasNext()) {
                PersonItem item = (PersonItem) iterator.next();
                if (item != null) {
                    ((List) selectedIds).add(item.getReceiverId());
                }
            }
        } else {
            selectedIds = null;
        }

        return (List<String>) selectedIds;
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * Both refresh helpers tolerate being called before initViews has created the adapters.
     */
    public void refreshGridAdapter() {
        if (this.gridAdapter != null) {
            this.gridAdapter.notifyDataSetChanged();
        }

    }

    public void refreshListAdapter() {
        if (this.listAdapter != null) {
            this.listAdapter.notifyDataSetChanged();
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result leaves all lists unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        } else {
            // Each result carries its payload in a Bundle under the key "bundle"; without it, the
            // switch makes no change.
            Bundle bundle = data.getBundleExtra("bundle");
            PersonItem item;
            switch (requestCode) {
                // Result of the full picker: replaces the saved list and the selection wholesale.
                case 0:
                    if (bundle != null) {
                        this.updateData((List<PersonItem>) bundle.getSerializable("all_person_item_list"), (List<PersonItem>) bundle.getSerializable("list"));
                    }
                    break;
                // Result of editing a chosen person from the list. The returned item is marked
                // checked, then it replaces the entry with the same receiver id in both lists, or
                // removes that entry from both when isDelete is set.
                case 1:
                    if (bundle != null) {
                        item = (PersonItem) bundle.getSerializable("personItem");
                        boolean isDelete = bundle.getBoolean("isDelete");
                        if (item != null) {
                            item.setCheck(true);
                            int idx = this.findPersonIndex(item.getReceiverId(), this.personItems);
                            if (idx != -1) {
                                if (isDelete) {
                                    this.personItems.remove(idx);
                                } else {
                                    this.personItems.set(idx, item);
                                }
                            }

                            int chosenIndex = this.findPersonIndex(item.getReceiverId(), this.chosenItems);
                            if (chosenIndex > -1 && chosenIndex < this.chosenItems.size()) {
                                if (isDelete) {
                                    this.chosenItems.remove(chosenIndex);
                                } else {
                                    this.chosenItems.set(chosenIndex, item);
                                }
                            }

                            updateCountText(this.clientPersons, this.chosenItems, this.titleView);
                            this.refreshGridAdapter();
                            this.refreshListAdapter();
                        }
                    }
                    break;
                // Result of the new-traveller form. A known receiver id is replaced or removed,
                // and an unknown one is appended to personItems; the selection and the count are
                // not touched.
                case 4:
                    if (bundle != null) {
                        item = (PersonItem) bundle.getSerializable("personItem");
                        boolean isDelete = bundle.getBoolean("isDelete");
                        if (item != null) {
                            int idx = this.findPersonIndex(item.getReceiverId(), this.personItems);
                            if (idx != -1) {
                                if (isDelete) {
                                    this.personItems.remove(idx);
                                } else {
                                    this.personItems.set(idx, item);
                                }
                            } else {
                                this.personItems.add(item);
                            }

                            this.refreshGridAdapter();
                            this.refreshListAdapter();
                        }
                    }
                default:
                    break;
            }

        }
    }

    /**
     * A null saved list becomes an empty list. Every saved item is unchecked first, then each
     * selected person found by receiver id is checked, so the flags mirror the new selection.
     * Selected persons that are not found are still kept in the selection.
     */
    public void updateData(List<PersonItem> allItems, List<PersonItem> selected) {
        this.personItems = allItems;
        if (this.personItems == null) {
            this.personItems = new ArrayList();
        }

        Iterator iterator;
        if (this.personItems.size() > 0) {
            iterator = this.personItems.iterator();

            while (iterator.hasNext()) {
                ((PersonItem) iterator.next()).setCheck(false);
            }
        }

        if (selected == null) {
            selected = new ArrayList();
        }

        if (((List) selected).size() > 0) {
            iterator = ((List) selected).iterator();

            while (true) {
                PersonItem item;
                while (iterator.hasNext()) {
                    item = (PersonItem) iterator.next();
                    if (item != null) {
                        int index = this.findPersonIndex(item.getReceiverId(), this.personItems);
                        if (index > -1 && index < this.personItems.size()) {
                            ((PersonItem) this.personItems.get(index)).setCheck(true);
                        }
                    }
                }
                break;
            }
        }

        this.setChosenItems((List<PersonItem>) selected);
        this.refreshGridAdapter();
        this.refreshListAdapter();
    }

    /**
     * A non-empty list replaces chosenItems by reference. An empty or null one clears the current
     * list instead, so chosenItems never becomes null.
     */
    private void setChosenItems(List<PersonItem> items) {
        if (items != null && items.size() > 0) {
            this.chosenItems = items;
            updateCountText(this.clientPersons, this.chosenItems, this.titleView);
        } else {
            this.chosenItems.clear();
            updateCountText(this.clientPersons, this.chosenItems, this.titleView);
        }

    }

    /**
     * Shows the saved persons followed by one button cell, capped at eight cells. Up to seven
     * persons give size plus one cells; more than seven give seven persons and a more button. For
     * example, 10 saved persons show indices 0 to 6, with the more button at position 7.
     */
    class PeopleGridAdapter extends BaseAdapter {
        public int getCount() {
            if (PlayPeopleSelector.this.personItems == null) {
                return 0;
            } else {
                return PlayPeopleSelector.this.personItems.size() > 7 ? 8 : PlayPeopleSelector.this.personItems.size() + 1;
            }
        }

        /**
         * Not valid for the button position, which may equal personItems.size().
         */
        public Object getItem(int position) {
            return PlayPeopleSelector.this.personItems.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            PlayPeopleSelector.PeopleGridAdapter.GridCellHolder holder;
            if (convertView == null) {
                holder = new PlayPeopleSelector.PeopleGridAdapter.GridCellHolder();
                convertView = LayoutInflater.from(PlayPeopleSelector.this.context)
                        .inflate(R.layout.holiday_abroad_play_people_item, null);
                holder.container = (LinearLayout) convertView.findViewById(R.id.ll_play_people);
                holder.label = (TextView) convertView.findViewById(R.id.tvPlayPeople);
                convertView.setTag(holder);
            } else {
                holder = (PlayPeopleSelector.PeopleGridAdapter.GridCellHolder) convertView.getTag();
            }

            // The button cell gets the same background and text colour as an unchecked person;
            // only the label and the icon differ between more and add.
            if (position == this.getCount() - 1) {
                Drawable buttonIcon;
                if (PlayPeopleSelector.this.personItems.size() > 7) {
                    holder.container.setBackgroundDrawable(PlayPeopleSelector.this.context.getResources().getDrawable(R.drawable.shape_with_color_aaaaaa_stroke_and_radius));
                    holder.label.setText("更多");
                    buttonIcon = PlayPeopleSelector.this.context.getResources().getDrawable(R.drawable.holiday_order_play_people_more);
                    buttonIcon.setBounds(0, 0, buttonIcon.getMinimumWidth(), buttonIcon.getMinimumHeight());
                    // setCompoundDrawables needs bounds set on the drawable first, hence the
                    // setBounds call just above.
                    holder.label.setCompoundDrawables(buttonIcon, (Drawable) null, (Drawable) null, (Drawable) null);
                    holder.label.setCompoundDrawablePadding(5);
                    holder.label.setTextColor(PlayPeopleSelector.this.context.getResources().getColor(R.color.color_666666));
                } else {
                    holder.container.setBackgroundDrawable(PlayPeopleSelector.this.context.getResources().getDrawable(R.drawable.shape_with_color_aaaaaa_stroke_and_radius));
                    holder.label.setText("新增");
                    buttonIcon = PlayPeopleSelector.this.context.getResources().getDrawable(R.drawable.holiday_order_play_people_add);
                    buttonIcon.setBounds(0, 0, buttonIcon.getMinimumWidth(), buttonIcon.getMinimumHeight());
                    holder.label.setCompoundDrawables(buttonIcon, (Drawable) null, (Drawable) null, (Drawable) null);
                    holder.label.setCompoundDrawablePadding(5);
                    holder.label.setTextColor(PlayPeopleSelector.this.context.getResources().getColor(R.color.color_666666));
                }
            } else {
                PersonItem person = (PersonItem) PlayPeopleSelector.this.personItems.get(position);
                holder.label.setText(person.getReceiverName());
                // Clears any icon left over when a recycled button cell is reused for a person.
                holder.label.setCompoundDrawables((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                if (person.isCheck()) {
                    // keep the original padding, setting a background drawable resets it
                    int paddingBottom = holder.container.getPaddingBottom();
                    int paddingTop = holder.container.getPaddingTop();
                    int paddingRight = holder.container.getPaddingRight();
                    int paddingLeft = holder.container.getPaddingLeft();
                    holder.container.setBackgroundDrawable(PlayPeopleSelector.this.context.getResources().getDrawable(R.drawable.holiday_play_people_choosed_2));
                    holder.container.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    holder.label.setTextColor(PlayPeopleSelector.this.context.getResources().getColor(R.color.color_d30775));
                } else {
                    holder.container.setBackgroundDrawable(PlayPeopleSelector.this.context.getResources().getDrawable(R.drawable.shape_with_color_aaaaaa_stroke_and_radius));
                    holder.label.setTextColor(PlayPeopleSelector.this.context.getResources().getColor(R.color.color_666666));
                }
            }

            return convertView;
        }

        class GridCellHolder {
            LinearLayout container;
            TextView label;
        }
    }

    /**
     * Lists chosenItems in order. Each row's position is also its index in clientPersons for
     * requirements and warnings.
     */
    class ChosenListAdapter extends BaseAdapter {
        public int getCount() {
            return PlayPeopleSelector.this.chosenItems == null ? 0 : PlayPeopleSelector.this.chosenItems.size();
        }

        public Object getItem(int position) {
            return PlayPeopleSelector.this.chosenItems.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            PlayPeopleSelector.ChosenListAdapter.ChosenItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(PlayPeopleSelector.this.context).inflate(R.layout.holiday_abroad_play_people_choosed_item, null);
                holder = new PlayPeopleSelector.ChosenListAdapter.ChosenItemHolder();
                holder.indexView = (TextView) convertView.findViewById(R.id.tvPlayPeople);
                holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
                holder.mobileView = (TextView) convertView.findViewById(R.id.tvMobile);
                holder.idView = (TextView) convertView.findViewById(R.id.tvId);
                holder.editLayout = (RelativeLayout) convertView.findViewById(R.id.llEdit);
                holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_delete);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.ivDelete);
                holder.warningView = (TextView) convertView.findViewById(R.id.tvWarning);
                holder.deleteText = (TextView) convertView.findViewById(R.id.tvDelete);
                holder.editIcon = (ImageView) convertView.findViewById(R.id.ivEdit);
                convertView.setTag(holder);
            } else {
                holder = (PlayPeopleSelector.ChosenListAdapter.ChosenItemHolder) convertView.getTag();
            }

            PersonItem person = (PersonItem) PlayPeopleSelector.this.chosenItems.get(position);
            // Numbering is one-based, so position 0 shows 1.
            holder.indexView.setText(position + 1 + "");
            String text;
            if (StringUtils.isEmpty(person.getReceiverName())) {
                holder.nameView.setVisibility(View.GONE);
            } else {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(person.getReceiverName());
            }

            if (StringUtils.isEmpty(person.getMobileNumber())) {
                holder.mobileView.setVisibility(View.GONE);
            } else {
                holder.mobileView.setVisibility(View.VISIBLE);
                text = HolidayOrderUtils
                        .formatPhone(StringUtils.normalize(person.getMobileNumber()));
                holder.mobileView.setText("手机号:" + text);
            }

            // When the certificate type maps to the special name checked here, the id line is
            // cleared and hidden. Otherwise it shows only when a certificate number exists, as the
            // type name, a colon and the formatted number.
            text = CERT_TYPE.getCnName(person.getCertType());
            if (!"客服联系我提供".equals(text)) {
                if (StringUtils.isEmpty(person.getCertNo())) {
                    holder.idView.setVisibility(View.GONE);
                } else {
                    holder.idView.setVisibility(View.VISIBLE);
                    text = text + ":" + HolidayOrderUtils.formatIdCard(StringUtils.normalize(person.getCertNo()));
                    holder.idView.setText(text);
                }
            } else {
                holder.idView.setText("");
                holder.idView.setVisibility(View.GONE);
            }

            // getValidationError returns the literal "OK" for a valid person; any other text is
            // shown as a warning under the row.
            text = PlayPeopleSelector.this.getValidationError(person, position, PlayPeopleSelector.this.clientPersons);
            if ("OK".equals(text)) {
                holder.warningView.setVisibility(View.GONE);
            } else {
                holder.warningView.setVisibility(View.VISIBLE);
                holder.warningView.setText(text);
            }

            // Every rebind resets the row to its normal state, hiding the delete confirmation text
            // and showing both icons.
            holder.deleteText.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.editIcon.setVisibility(View.VISIBLE);
            // Listeners are recreated on each bind and capture this row's holder, person and
            // position.
            ChosenListAdapter.ChosenItemHolder finalHolder = holder;
            holder.editLayout.setOnClickListener(new View.OnClickListener() {

                @SensorsDataInstrumented
                public void onClick(View clickedView) {
                    // Two-step delete: while the confirmation text shows, a tap on the edit area
                    // cancels it. Otherwise the tap opens the edit form for this person, with the
                    // requirement for its position when one exists, and the reply comes back with
                    // request code 1.
                    if (finalHolder.deleteText.getVisibility() == View.VISIBLE) {
                        finalHolder.deleteText.setVisibility(View.GONE);
                        finalHolder.deleteIcon.setVisibility(View.VISIBLE);
                        finalHolder.editIcon.setVisibility(View.VISIBLE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        PersonItem item = person;
                        bundle.putBoolean("isEdit", true);
                        bundle.putSerializable("contact", item);
                        if (position > -1 && position < PlayPeopleSelector.this.clientPersons.size()) {
                            bundle.putParcelable("TraverRequired", HolidayUtils.buildTraverRequired((ClientCheckPerson) PlayPeopleSelector.this.clientPersons.get(position), ""));
                        }

                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaForResult(PlayPeopleSelector.this.context,
                                "comminfo/CommonTraverActivity", intent, 1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                    }
                }
            });
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {

                @SensorsDataInstrumented
                public void onClick(View clickedView) {
                    // The first step of deletion only reveals the confirmation text; nothing is
                    // removed until that text is tapped.
                    finalHolder.deleteText.setVisibility(View.VISIBLE);
                    finalHolder.deleteIcon.setVisibility(View.GONE);
                    finalHolder.editIcon.setVisibility(View.GONE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                }
            });
            holder.deleteText.setOnClickListener(new View.OnClickListener() {

                @SensorsDataInstrumented
                public void onClick(View clickedView) {
                    // Unchecks the chosen object and its saved copy found by receiver id, then
                    // removes the row by its bound position and refreshes the count and both
                    // adapters.
                    PersonItem item = person;
                    if (item != null) {
                        item.setCheck(false);
                    }

                    int index = PlayPeopleSelector.this.findPersonIndex(item.getReceiverId(), PlayPeopleSelector.this.personItems);
                    if (index > -1 && index < PlayPeopleSelector.this.personItems.size()) {
                        ((PersonItem) PlayPeopleSelector.this.personItems.get(index)).setCheck(false);
                    }

                    PlayPeopleSelector.this.chosenItems.remove(position);
                    updateCountText(PlayPeopleSelector.this.clientPersons, PlayPeopleSelector.this.chosenItems, PlayPeopleSelector.this.titleView);
                    PlayPeopleSelector.this.refreshGridAdapter();
                    PlayPeopleSelector.this.refreshListAdapter();
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                }
            });
            return convertView;
        }

        class ChosenItemHolder {
            RelativeLayout editLayout;
            LinearLayout deleteLayout;
            ImageView deleteIcon;
            TextView deleteText;
            TextView idView;
            TextView indexView;
            TextView mobileView;
            TextView nameView;
            TextView warningView;
            ImageView editIcon;

        }
    }
}
