/*
 * Lets an input section ask its host for contacts permission, using the section's own request
 * code.
 */
package com.alsaria.route.superfreedom.chooseplaypeople;

/** 请求通讯录权限 */
public interface ContactPermissionCallback {
	void requestContactsPermission(int requestCode);
}
