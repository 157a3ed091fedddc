/*
 * Orders RaidersChinaCityInfo objects by their letter string, in the order of String.compareTo.
 */
package com.tellevio.android.Utils;

import com.tellevio.android.model.RaidersChinaCityInfo;

import java.util.Comparator;

/**
 *
 * 排序
 */
public class ComparatorLetter implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {

        // Any other element type throws ClassCastException, and a null letter on the first object
        // throws NullPointerException.
        RaidersChinaCityInfo user1 = (RaidersChinaCityInfo) o1;
        RaidersChinaCityInfo user2 = (RaidersChinaCityInfo) o2;

        String letter1 = user1.getLetter();
        String letter2 = user2.getLetter();
        int index = letter1.compareTo(letter2);
        return index == 0 ? 0 : index;
    }

}
