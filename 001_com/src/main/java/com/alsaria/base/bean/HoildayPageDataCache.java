/*
 * Adds one static person list to PageDataCache, so every instance and caller in the process shares
 * the same ArrayList.
 */
package com.alsaria.base.bean;

import com.alsaria.android.foundation.bean.PersonItem;

import java.util.ArrayList;

public class HoildayPageDataCache extends PageDataCache{

    public static ArrayList<PersonItem> personItemList = new ArrayList<PersonItem>();
}
