/*
 * Declares an empty public class with no fields and no methods, so its instances hold no state.
 */
package com.tellevio.android.model;

public class RaidersChinaCityInfoFocus {

}
