/*
 * Builds a view that lists local tour products, each with a grid of passengers the user can tick,
 * and keeps a separate set of ticks for each product. The constructor inflates the layout and
 * attaches the product adapter. bindPersons and refreshPersons then give each non-null product its
 * own copies of the passenger list, carry over earlier ticks by receiver id, and tick everyone
 * when the product's traveller number equals the bound one. Grid taps change the same lists in
 * place, and validateSelection, getGoodsIds and getSelectedReceiverIds later read them from the
 * shared products list.
 */
package com.alsaria.route.order.business.localtour;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.route.R;
import com.alsaria.route.bean.RopTicketCheckOrderResponse.RelationLocalProductVo;
import com.alsaria.route.order.fragment.HolidayChoosePlayPeopleAbroadAndDomesticFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 当地游游玩人选择器
 */
public class LocalTourPassengerPicker {
    /**
     * Set only when initView gets past its fragment null check; refreshPersons calls
     * notifyDataSetChanged on it.
     */
    private ProductListAdapter adapter;
    private HolidayChoosePlayPeopleAbroadAndDomesticFragment fragment;
    private Context context;
    /**
     * Shared with both adapters: refreshPersons replaces each entry's person list, grid taps flip
     * check flags in those lists, and the validation and export methods read them.
     */
    private List<RelationLocalProductVo> products;
    private View rootView;
    private ListView listView;


    /**
     * Compared with each product's getTravellerNum in refreshPersons to decide whether that
     * product's passengers are all ticked by default.
     */
    private int travellerNum;

    /**
     * 绑定游玩人
     */
    public void bindPersons(List<PersonItem> newPerpons, int travellerNum) {
        // Stored before refreshing because refreshPersons reads it; with a null or empty list only
        // the number changes and products keep their current passengers.
        this.travellerNum = travellerNum;
        if (newPerpons != null && newPerpons.size() > 0) {
            refreshPersons(newPerpons);
        }
    }

    /**
     * @param fragment     当前的fragment
     * @param parentLayout 当地游当前的布局ViewGroup
     * @param products     当地游列表
     */
    public LocalTourPassengerPicker(LvmmBaseFragment fragment, ViewGroup parentLayout, List<RelationLocalProductVo> products) {
        // Assigned before initView so the adapter's getCount already sees the products when the
        // ListView is bound.
        this.products = products;
        initView(fragment, parentLayout);
    }

    /**
     * 初始化View
     */
    public void initView(LvmmBaseFragment fragment, ViewGroup parentLayout) {
        // The fragment must be this concrete type or the cast throws; a null fragment returns
        // early and leaves rootView, listView and adapter null.
        this.fragment = (HolidayChoosePlayPeopleAbroadAndDomesticFragment) fragment;
        if (this.fragment == null) return;
        this.context = this.fragment.getActivity();
        // Inflated without attaching; the caller takes it from getRootView and adds it to a parent
        // itself.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.holiday_abroad_local_tour_view_module, parentLayout, false);
        initListView();
    }

    /**
     * 初始化当地游的产品ListView
     */
    void initListView() {
        listView = (ListView) rootView.findViewById(R.id.lvLocalTour);
        adapter = new ProductListAdapter();
        listView.setAdapter(adapter);
    }

    public View getRootView() {
        return rootView;
    }

    public void refreshPersons(List<PersonItem> newPerpons) {
        List<PersonItem> tempPersons;
        if (products != null && products.size() > 0) {
            for (RelationLocalProductVo relationProduct : products) {
                // A fresh list per product, so ticking a passenger under one product does not
                // change the copies held by the others.
                tempPersons = new ArrayList<PersonItem>();
                PersonItem person;
                if (newPerpons != null && newPerpons.size() > 0) {
                    int newPersonsSize = newPerpons.size();
                    for (int i = 0; i < newPersonsSize; i++) {
                        // Each product gets its own copy; null items and items whose isNotEmpty is
                        // false are dropped.
                        person = copyPerson(newPerpons.get(i));
                        if (person == null || !person.isNotEmpty()) continue;
                        tempPersons.add(person);
                    }
                }
                // A null product is skipped after its copies are built, so nothing is assigned to
                // it.
                if (relationProduct == null) continue;
                if (tempPersons.size() > 0) {
                    PersonItem tempPerson;
                    for (int i = 0, tempLength = tempPersons.size(); i < tempLength; i++) {
                        tempPerson = tempPersons.get(i);
                        if (tempPerson == null) continue;
                        // The copy takes its tick from the product's previous list, matched by
                        // receiver id, and ignores the incoming flag. Example: the old list has A
                        // ticked and B unticked, and the new list is A, B, C; the result is A
                        // ticked, B and C unticked.
                        syncCheckState(tempPerson, relationProduct.getPersonItems());
                    }
                }
                relationProduct.setPersonItems(tempPersons);
                // When the product needs exactly the bound number, for example 2 and 2, every copy
                // is ticked, whatever the number of copies, and this overrides the carried-over
                // state.
                if (relationProduct.getTravellerNum() == travellerNum) {
                    checkAll(relationProduct.getPersonItems());
                }
            }
        }
        // Redraws the product rows, and each row builds a new grid adapter over the replaced
        // lists.
        adapter.notifyDataSetChanged();
    }


    /**
     * 如果该出行人在产品原有的出行人列表里面且已选中就设置为选中态
     */
    private void syncCheckState(PersonItem p, List<PersonItem> productPersons) {
        int pos = indexOfReceiver(productPersons, p);
        // A tick carries over only when a match is found and that old item was ticked; -1 covers a
        // null or empty old list and an id that is not found.
        if (pos == -1 || pos < 0 || pos >= productPersons.size() || !productPersons.get(pos).isCheck()) {
            p.setCheck(false);
        } else {
            p.setCheck(true);
        }
    }

    //如果可选人数和游玩人数一致，默认全选
    private List<PersonItem> checkAll(List<PersonItem> productPersons) {
        // Ticks the list in place; a null or empty list is returned as it is.
        if (productPersons == null || productPersons.size() <= 0) return productPersons;
        for (PersonItem p : productPersons) {
            p.setCheck(true);
        }
        return productPersons;
    }

    /**
     * Linear search that returns the first index whose receiver id equals p's; equals is called on
     * p's id, so that id must be non-null.
     */
    private int indexOfReceiver(List<PersonItem> persons, PersonItem p) {
        if (persons == null || persons.size() <= 0 || p == null) return -1;
        for (int i = 0, length = persons.size(); i < length; i++) {
            PersonItem person = persons.get(i);
            if (p.getReceiverId().equals(person.getReceiverId())) return i;
        }
        return -1;
    }

    /**
     * A field-by-field copy lets each product hold its own check state without changing the
     * caller's PersonItem objects; null input gives null.
     */
    private PersonItem copyPerson(PersonItem person) {
        PersonItem newPerson;
        if (person != null) {
            newPerson = new PersonItem();
            newPerson.setFirstName(person.getFirstName());
            newPerson.setLastName(person.getLastName());
            newPerson.setCertNo(person.getCertNo());
            newPerson.setCertType(person.getCertType());
            newPerson.setValidatity(person.getValidatity());
            newPerson.setIssued(person.getIssued());
            newPerson.setBirthday(person.getBirthday());
            newPerson.setReceiverGender(person.getReceiverGender());
            newPerson.setMobileNumber(person.getMobileNumber());
            newPerson.setReceiverId(person.getReceiverId());
            newPerson.setReceiverName(person.getReceiverName());
            newPerson.setEmail(person.getEmail());
            newPerson.setPeopleType(person.getPeopleType());
            newPerson.setCheck(person.isCheck());
            newPerson.setCurrentVisible(person.isCurrentVisible());
        } else {
            newPerson = null;
        }
        return newPerson;
    }

    /**
     * 校验用户是否选择了足够的游玩人
     */
    public boolean validateSelection() {
        // With no products there is nothing to check, so the selection counts as complete.
        if (products == null || products.size() <= 0) return true;
        for (int i = 0, length = products.size(); i < length; i++) {
            RelationLocalProductVo relationProduct = products.get(i);
            // Needs exact equality, so too few or too many ticks both fail and it stops at the
            // first bad product. Example: the second product needs 3 but has 2 ticked, so the
            // toast names product 2 (index 1 + 1) and false is returned.
            if (countChecked(relationProduct.getPersonItems()) != relationProduct.getTravellerNum()) {
                AppToast.showLong(context, "第" + (i + 1) + "个当地游的游玩人没有填写完整");
                return false;
            }
        }
        return true;
    }

    /**
     * Null entries are not counted, and a null or empty list gives 0.
     */
    private int countChecked(List<PersonItem> persons) {
        int count = 0;
        if (persons == null || persons.size() <= 0) return 0;
        for (int i = 0, length = persons.size(); i < length; i++) {
            PersonItem p = persons.get(i);
            if (p != null && p.isCheck()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取所有当地游产品的商品id
     *
     * @return list列表
     */
    public List<String> getGoodsIds() {
        // Gives null rather than an empty list when there are no products; null products add no
        // id.
        List<String> goodsIds = null;
        if (products != null && products.size() > 0) {
            goodsIds = new ArrayList<>();
            for (RelationLocalProductVo productVo : products) {
                if (productVo == null) continue;
                goodsIds.add(productVo.getGoodsId());
            }
        }
        return goodsIds;
    }

    /**
     * 获取所有已勾选的当地游的游玩人id，按照在产品列表中的顺序,用下划线"_"分开.
     */
    public List<String> getSelectedReceiverIds() {
        // Gives null when there are no products; each non-null product with a non-empty person
        // list adds one string, and other products add no entry.
        List<String> playPeopleIds = null;
        if (products != null && products.size() > 0) {
            playPeopleIds = new ArrayList<>();
            for (RelationLocalProductVo productVo : products) {
                if (productVo == null) continue;
                List<PersonItem> personItems = productVo.getPersonItems();
                if (personItems == null || personItems.size() <= 0) continue;
                StringBuilder ids = new StringBuilder();

                // Every item except the last appends its id followed by "_" when ticked, so a
                // separator is always left pending.
                for (int j = 0, length2 = personItems.size(); j < length2 - 1; j++) {
                    PersonItem personItem = personItems.get(j);
                    if (personItem == null || !personItem.isCheck()) continue;
                    ids.append(personItem.getReceiverId() + "_");
                }

                // The last item closes the string: if ticked its id is appended, otherwise the
                // dangling "_" is cut. Example: A and C ticked, B not gives "A_C"; only A ticked
                // gives "A_" then "A"; no ticks gives "".
                PersonItem person = personItems.get(personItems.size() - 1);
                if (person != null && person.isCheck()) {
                    ids.append(person.getReceiverId());
                } else if (ids.length() > 0) {
                    ids.setLength(ids.length() - 1);
                }
                playPeopleIds.add(ids.toString());
            }
        }
        return playPeopleIds;
    }

    /**
     * 当地游的产品列表
     */
    class ProductListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return products == null ? 0 : products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ProductViewHolder holder;
            if (convertView == null) {
                holder = new ProductViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_local_tour_item, null);
                holder.divider = convertView.findViewById(R.id.divideView);
                holder.productName = (TextView) convertView.findViewById(R.id.tvProductName);
                holder.adultCount = (TextView) convertView.findViewById(R.id.tvAdultNum);
                holder.childCount = (TextView) convertView.findViewById(R.id.tvChildNum);
                holder.personGrid = (WrapHeightGridView) convertView.findViewById(R.id.gvPlayPeople);
                convertView.setTag(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }
            // Hides the divider on the first row so separators appear only between products.
            if (position == 0) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.productName.setText(products.get(position).getProductName());
            // The labels put the Chinese words for adult and child in front of the product's
            // quantities.
            holder.adultCount.setText("成人" + products.get(position).getAdultQuantity());
            holder.childCount.setText("儿童" + products.get(position).getChildQuantity());
            // A new grid adapter is made on every getView, bound to the product's own list, so
            // taps change the product state directly.
            final PersonGridAdapter gridAdapter = new PersonGridAdapter(products.get(position).getPersonItems());
            holder.personGrid.setAdapter(gridAdapter);
            holder.personGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int gridPosition, long id) {
                    // Reads the product's current list at click time.
                    List<PersonItem> gridList = products.get(position).getPersonItems();
                    if (gridList != null && gridList.size() > 0) {
                        PersonItem item = gridList.get(gridPosition);
                        if (item != null) {
                            // Unticking is always allowed; ticking is allowed only while the
                            // ticked count is below the product's traveller number. Example: with
                            // a limit of 2 and 2 already ticked, a tap on an unticked person only
                            // shows the toast.
                            if (item.isCheck()) {
                                item.setCheck(!item.isCheck());
                                gridAdapter.notifyDataSetChanged();
                            } else {
                                if (countCheckedItems(gridList) < products.get(position).getTravellerNum()) {
                                    item.setCheck(!item.isCheck());
                                    gridAdapter.notifyDataSetChanged();
                                } else {
                                    AppToast.showLong(context, "已超过需选择的当地游人数");
                                }
                            }
                        }
                    }
                    // Runs on every click, including rejected ones, after the tick state is
                    // handled.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, gridPosition);
                }
            });
            return convertView;
        }

        class ProductViewHolder {
            View divider;// 分割线
            TextView productName;// 产品名称
            TextView adultCount;// 成人人数
            TextView childCount;// 儿童人数
            WrapHeightGridView personGrid;// 游玩人列表
        }
    }

    class PersonGridAdapter extends BaseAdapter {

        /**
         * The product's own list rather than a copy, so the check flags shown here are the ones
         * the picker validates and exports.
         */
        private List<PersonItem> persons;

        /**
         * 适配出行人列表
         */
        public PersonGridAdapter(List<PersonItem> persons) {
            this.persons = persons;
        }

        @Override
        public int getCount() {
            return persons == null ? 0 : persons.size();
        }

        @Override
        public Object getItem(int position) {
            return persons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PersonViewHolder holder;
            if (convertView == null) {
                holder = new PersonViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_play_people_item, null);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_play_people);
                holder.nameView = (TextView) convertView.findViewById(R.id.tvPlayPeople);

                convertView.setTag(holder);
            } else {
                holder = (PersonViewHolder) convertView.getTag();
            }
            PersonItem item = persons.get(position);

            // Ticked style: the padding is read first and set again because setting a background
            // drawable can replace the view's padding with the drawable's padding.
            if (item.isCheck()) {
                int paddingBottom = holder.layout.getPaddingBottom();
                int paddingTop = holder.layout.getPaddingTop();
                int paddingRight = holder.layout.getPaddingRight();
                int paddingLeft = holder.layout.getPaddingLeft();
                holder.layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_play_people_choosed_2));
                holder.layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_d30775));
            } else {
                holder.layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_with_color_aaaaaa_stroke_and_radius));
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
            holder.nameView.setText(item.getReceiverName());
            return convertView;
        }

        class PersonViewHolder {
            LinearLayout layout;
            TextView nameView;
        }
    }

    /**
     * 统计当前产品被选中的游玩人数
     */
    private int countCheckedItems(List<PersonItem> personItems) {
        int i = 0;
        if (personItems == null || personItems.size() <= 0) {
            return 0;
        }
        // Counts ticked entries the same way as countChecked; the tap handler uses it to enforce
        // the per-product limit.
        for (int j = 0, size = personItems.size(); j < size; j++) {
            PersonItem item = personItems.get(j);
            if (item != null && item.isCheck()) {
                i++;
            }
        }
        return i;
    }
}
