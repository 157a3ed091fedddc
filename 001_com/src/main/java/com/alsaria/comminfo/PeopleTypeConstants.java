/*
 * Four passenger categories: adult, child, old man and baby. Each key string is paired with a
 * shorter value code.
 */
package com.alsaria.comminfo;

public class PeopleTypeConstants {
    public static  String PEOPLE_TYPE_ADULT = "PEOPLE_TYPE_ADULT";
    /**
     * Each *_VALUE field is the code paired with the key just above it, for example
     * PEOPLE_TYPE_CHILD with CHILD.
     */
    public static String PEOPLE_TYPE_ADULT_VALUE = "ADULT";
    public static  String  PEOPLE_TYPE_CHILD= "PEOPLE_TYPE_CHILD";
    public static String  PEOPLE_TYPE_CHILD_VALUE="CHILD";
    public static String PEOPLE_TYPE_OLD_MAN= "PEOPLE_TYPE_OLD_MAN";
    public static String PEOPLE_TYPE_OLD_MAN_VALUE="OLD_MAN";
    public static String PEOPLE_TYPE_BABY= "PEOPLE_TYPE_BABY";
    public static String PEOPLE_TYPE_BABY_VALUE="BABY";

}
