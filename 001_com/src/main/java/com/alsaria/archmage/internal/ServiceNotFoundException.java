/*
 * Checked exception, a subtype of ClassNotFoundException, thrown when no registration matches the
 * requested service and implementation name.
 */
package com.alsaria.archmage.internal;

public class ServiceNotFoundException extends ClassNotFoundException {
    public ServiceNotFoundException() {
    }

    public ServiceNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public ServiceNotFoundException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
