package com.alsaria.base.archmage;

import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.base.http.ApiEndpoint;

/**
 * A module's service by its key and name ("ticket/url", "TICKET_ORDER_CREATE"), through the
 * modules' archmage services; a module's endpoint comes as a base-layer endpoint, which the base
 * request client sends.
 */
public class ServiceRegistry {

    public static Object get(String key, String name) {
        Object service = ArchmageRouter.resolve(key, name);
        if (service instanceof com.alsaria.android.foundation.network.ApiEndpoint && !(service instanceof ApiEndpoint)) {
            final com.alsaria.android.foundation.network.ApiEndpoint endpoint = (com.alsaria.android.foundation.network.ApiEndpoint) service;
            return new ApiEndpoint() {
                @Override
                public String getUrl() {
                    return endpoint.getUrl();
                }

                @Override
                public String getMethod() {
                    return endpoint.getMethod();
                }

                @Override
                public String getVersion() {
                    return endpoint.getVersion();
                }
            };
        }
        return service;
    }
}
