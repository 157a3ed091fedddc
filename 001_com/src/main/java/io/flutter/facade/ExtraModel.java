/*
 * Single-field holder referenced by NativeToFlutterModel's extraDic field.
 */
package io.flutter.facade;

public class ExtraModel {

    public String futterProxy;
}
