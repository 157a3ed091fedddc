/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.tellevio.android.home.http;

public class HttpFactory {

}
