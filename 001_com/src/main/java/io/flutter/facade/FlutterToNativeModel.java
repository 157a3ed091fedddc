/*
 * Fields parsed from Flutter call arguments; pageName selects the native page.
 */
package io.flutter.facade;

public class FlutterToNativeModel {
    String productId;
    String suppGoodsId;
    String pageName;
    String branchType;
    String msg;
    String url;
    String urlName;
}
