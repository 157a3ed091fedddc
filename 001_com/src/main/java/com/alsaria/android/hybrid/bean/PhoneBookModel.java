/*
 * Status, message and a list of entries, each a name with a list of phone numbers that starts
 * empty rather than null.
 */
package com.alsaria.android.hybrid.bean;

import java.util.ArrayList;
import java.util.List;

public class PhoneBookModel {

    public String status;
    public String message;
    public List<PhoneBookBase> returnValue;


    public static class PhoneBookBase {
        public String name;
        public List<String> phone = new ArrayList<>();

    }

}
