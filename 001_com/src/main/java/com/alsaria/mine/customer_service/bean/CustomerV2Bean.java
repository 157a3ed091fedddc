/*
 * Describes one row of the customer-service list. The private constructor forces every row to come
 * from the static factories, and each factory fixes itemType to one of the six TYPE_ constants.
 * Only title and main rows carry a groupName, and only main rows carry a category. Other rows
 * leave both null, so readers must check getItemType before using them.
 */
package com.alsaria.mine.customer_service.bean;

public class CustomerV2Bean {

    public final static int TYPE_SEARCH = 1;
    public final static int TYPE_TITLE = 2;
    public final static int TYPE_MAIN = 3;
    public final static int TYPE_SUGGESTION = 4;
    public final static int TYPE_DIVIDER = 5;
    public final static int TYPE_SPACE = 6;

    /**
     * itemType is set once by the constructor, and no setter exists.
     */
    private int itemType;
    private CustomerCategoryBean.CategoryBean category;

    private String groupName;

    private CustomerV2Bean(int itemType) {
        this.itemType = itemType;
    }

    public static CustomerV2Bean newSearchInstance() {
        return new CustomerV2Bean(TYPE_SEARCH);
    }

    public static CustomerV2Bean newSuggestionInstance() {
        return new CustomerV2Bean(TYPE_SUGGESTION);
    }

    public static CustomerV2Bean newTitleInstance(String groupName) {
        CustomerV2Bean bean = new CustomerV2Bean(TYPE_TITLE);
        bean.groupName = groupName;
        return bean;
    }

    /**
     * The category reference is stored as given, without copying.
     */
    public static CustomerV2Bean newMainInstance(String groupName, CustomerCategoryBean.CategoryBean category) {
        CustomerV2Bean bean = new CustomerV2Bean(TYPE_MAIN);
        bean.groupName = groupName;
        bean.category = category;
        return bean;
    }

    public static CustomerV2Bean newDividerInstance() {
        return new CustomerV2Bean(TYPE_DIVIDER);
    }


    public static CustomerV2Bean newSpaceInstance() {
        return new CustomerV2Bean(TYPE_SPACE);
    }

    public int getItemType() {
        return itemType;
    }

    public CustomerCategoryBean.CategoryBean getCategory() {
        return category;
    }


    public String getGroupName() {
        return groupName;
    }
}
