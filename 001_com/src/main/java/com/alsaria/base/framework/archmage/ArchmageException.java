/*
 * Unchecked exception visible only in this package, carrying a message and optionally a cause.
 */
package com.alsaria.base.framework.archmage;

final class ArchmageException extends RuntimeException {

    public ArchmageException(String detailMessage) {
        super(detailMessage);
    }

    public ArchmageException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
