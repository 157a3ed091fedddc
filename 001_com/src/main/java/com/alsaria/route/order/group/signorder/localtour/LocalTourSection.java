/*
 * Builds the local-tour block of an order form: it inflates its layout and shows the products
 * through a LocalTourAdapter that shares this product list. bindPersons gives every product its
 * own copies of the supplied people. Earlier check marks are kept by receiver id, and everyone is
 * checked when the product's traveller number equals the one passed in. After the user picks
 * people, isAllComplete compares each product's checked count with its traveller number, and
 * getGoodsIds and getReceiverIdGroups read ids out of the products.
 */
package com.alsaria.route.order.group.signorder.localtour;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.route.R;
import com.alsaria.route.bean.RopTicketCheckOrderResponse;
import com.alsaria.route.order.group.signorder.mvp.SignOrderContract;

import java.util.ArrayList;
import java.util.List;

public class LocalTourSection {

    private View rootView;
    private List<RopTicketCheckOrderResponse.RelationLocalProductVo> products;
    private ListView listView;
    private LocalTourAdapter adapter;
    /**
     * Set by bindPersons; a direct fillPersons call uses the last value bound, or 0 before any
     * bind.
     */
    private int travellerNum;

    private SignOrderContract host;

    public LocalTourSection(SignOrderContract host, ViewGroup rootView,List<RopTicketCheckOrderResponse.RelationLocalProductVo> products) {
        this.products = products;
        this.host = host;
        // Inflated without attaching, so the parent only supplies layout params; the caller must
        // add getRootView() itself.
        this.rootView = LayoutInflater.from(host.getContext2()).inflate(R.layout.holiday_group_local_tour_view_module, rootView, false);
        initView();
    }

    void initView() {
        listView = rootView.findViewById(R.id.lvLocalTour);
        adapter = new LocalTourAdapter(host.getContext2(), products);
        listView.setAdapter(adapter);
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * A null or empty person list stores the traveller number but leaves the products and their
     * current people untouched.
     */
    public void bindPersons(List<PersonItem> persons,int travellerNum) {
        this.travellerNum = travellerNum;
        if (persons != null && persons.size() > 0) {
            fillPersons(persons);
        }
    }

    public void fillPersons(List<PersonItem> persons) {
        if (products != null && products.size() > 0) {
            for (RopTicketCheckOrderResponse.RelationLocalProductVo product : products) {
                // The copies are made inside the product loop, so each product owns separate
                // PersonItem objects and a check in one product's grid does not check anyone in
                // another.
                List<PersonItem> personItems = new ArrayList<>();
                if (persons != null && persons.size() > 0) {
                    for (PersonItem person : persons) {
                        PersonItem localTourPlayPeople = copyPerson(person);
                        if (localTourPlayPeople != null && localTourPlayPeople.isNotEmpty()) {
                            personItems.add(localTourPlayPeople);
                        }
                    }
                }
                if (product != null) {
                    if (personItems.size() > 0) {
                        for (PersonItem localTourPlayPeople : personItems) {
                            if (localTourPlayPeople != null) {
                                // copyPerson carries the caller's check flag, but markCheck
                                // overwrites it with the flag the same receiver had in this
                                // product's previous list, so a user's earlier picks survive
                                // rebinding.
                                markCheck(localTourPlayPeople, product.getPersonItems());
                            }
                        }
                    }
                    product.setPersonItems(personItems);
                    // When the product needs exactly as many travellers as were bound, everyone is
                    // preselected, overriding the restored marks.
                    if (product.getTravellerNum() == travellerNum) {
                        checkAll(product.getPersonItems());
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 标记勾选
     */
    private void markCheck(PersonItem sourcePerson, List<PersonItem> markedPersons) {
        // A person ends up checked only if their receiver is found in the old list and was checked
        // there.
        int index = indexOfPerson(markedPersons, sourcePerson);
        if (index == -1 || index < 0 || index >= markedPersons.size() || !markedPersons.get(index).isCheck()) {
            sourcePerson.setCheck(false);
        } else {
            sourcePerson.setCheck(true);
        }
    }

    private List<PersonItem> checkAll(List<PersonItem> persons){
        if(persons != null && persons.size() > 0){
            for(PersonItem personItem : persons){
                personItem.setCheck(true);
            }
        }
        return persons;
    }

    /**
     * Matches on receiver id and returns the first hit, or -1 for a null or empty list or a null
     * person.
     */
    private int indexOfPerson(List<PersonItem> persons, PersonItem markedPerson) {
        if (persons != null && persons.size() > 0 && markedPerson != null) {
            for (int i = 0, len = persons.size(); i < len; i++) {
                PersonItem personItem = persons.get(i);
                if (markedPerson.getReceiverId().equals(personItem.getReceiverId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A null person gives null, which fillPersons skips.
     */
    private PersonItem copyPerson(PersonItem person) {
        PersonItem copy = null;
        if (person != null) {
            copy = new PersonItem();
            copy.setFirstName(person.getFirstName());
            copy.setLastName(person.getLastName());
            copy.setCertNo(person.getCertNo());
            copy.setCertType(person.getCertType());
            copy.setValidatity(person.getValidatity());
            copy.setIssued(person.getIssued());
            copy.setBirthday(person.getBirthday());
            copy.setReceiverGender(person.getReceiverGender());
            copy.setMobileNumber(person.getMobileNumber());
            copy.setReceiverId(person.getReceiverId());
            copy.setReceiverName(person.getReceiverName());
            copy.setEmail(person.getEmail());
            copy.setPeopleType(person.getPeopleType());
            copy.setCheck(person.isCheck());
            copy.setCurrentVisible(person.isCurrentVisible());
        }
        return copy;
    }

    /**
     * Returns true for a null or empty product list. Otherwise it stops at the first product whose
     * checked count differs from its traveller number and names it by 1-based position in the
     * toast, so a failing second product is reported as 2.
     */
    public boolean isAllComplete() {
        if (products != null && products.size() > 0) {
            for (int i = 0, len = products.size(); i < len; i++) {
                RopTicketCheckOrderResponse.RelationLocalProductVo product = products.get(i);
                if(countChecked(product.getPersonItems()) != product.getTravellerNum()){
                    AppToast.showLong(host.getContext2(),"第"+(i+1)+"个当地游的游玩人没有填写完整");
                    return false;
                }
            }
        }
        return true;
    }

    private int countChecked(List<PersonItem> personItems) {
        int count = 0;
        if (personItems != null && personItems.size() > 0) {
            for (PersonItem personItem : personItems) {
                if (personItem != null && personItem.isCheck()) {
                    count++;
                }
            }
        }
        return count;
    }

    public List<String> getGoodsIds() {
        // Stays null, not empty, when there are no products.
        List<String> goodIds = null;
        if (products != null && products.size() > 0) {
            goodIds = new ArrayList<>();
            for (RopTicketCheckOrderResponse.RelationLocalProductVo product : products) {
                if (product != null) {
                    goodIds.add(product.getGoodsId());
                }
            }
        }
        return goodIds;
    }

    /**
     * Adds one string per non-null product that has a non-empty person list, joining the checked
     * receiver ids with underscores. A product with people but none checked adds an empty string.
     */
    public List<String> getReceiverIdGroups() {
        List<String> receiverIdGroups = null;
        if (products != null && products.size() > 0) {
            receiverIdGroups = new ArrayList<>();
            for (RopTicketCheckOrderResponse.RelationLocalProductVo product : products) {
                if (product != null) {
                    List<PersonItem> personItemList = product.getPersonItems();
                    if (personItemList != null && personItemList.size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        // Every entry but the last is appended with a trailing underscore; the
                        // last is handled separately so a fully checked list ends without one.
                        for (int i = 0, end = personItemList.size() - 1; i < end; i++) {
                            PersonItem p = personItemList.get(i);
                            if (p != null && p.isCheck()) {
                                builder.append(p.getReceiverId() + "_");
                            }
                        }
                        PersonItem p = personItemList.get(personItemList.size() - 1);
                        if (p != null && p.isCheck()) {
                            builder.append(p.getReceiverId());
                        } else if (builder.length() > 0) {
                            builder.setLength(builder.length() - 1);
                        }
                        receiverIdGroups.add(builder.toString());
                    }
                }
            }
        }
        return receiverIdGroups;
    }
}
