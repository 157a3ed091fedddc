/*
 * Lets a requester hand the raw pop-info JSON response to whoever asked for it.
 */
package com.alsaria.route.order.group.detail.base;

public interface PopDetailCallback {
    public void onPopInfoLoaded(String json);
}
