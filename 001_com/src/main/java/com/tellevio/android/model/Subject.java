/*
 * Declares an empty public class with no fields or methods.
 */
package com.tellevio.android.model;

public class Subject {
}
