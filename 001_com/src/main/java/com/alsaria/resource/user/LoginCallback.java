/*
 * Serializable no-argument callback, so it can be carried inside serialized data.
 */
package com.alsaria.resource.user;

import java.io.Serializable;

public interface LoginCallback extends Serializable {
    void callback();
}
