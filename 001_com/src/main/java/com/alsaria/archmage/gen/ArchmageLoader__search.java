/*
 * Registers the search module's service so the router can resolve SearchService to
 * SearchServiceImpl, found by the interface plus an empty implementation name.
 */
package com.alsaria.archmage.gen;

import com.alsaria.android.search.pbc.api.service.SearchService;
import com.alsaria.archmage.internal.ModuleLoader;
import com.alsaria.archmage.model.ServiceInfo;
import com.alsaria.archmage.model.ServiceKeys;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.search.SearchServiceImpl;

import java.util.List;
import java.util.Map;

public class ArchmageLoader__search implements ModuleLoader {

    public ArchmageLoader__search() {
        if (ClassVerifier.PREVENT_VERIFY) {
        }
    }

    @Override
    public void injectGroup(Map<String, List<Object>> serviceMap) {
    }

    @Override
    public void injectService(Map<String, ServiceInfo> serviceInfoMap) {
        ServiceInfo serviceInfo;

        serviceInfo = new ServiceInfo();
        serviceInfo.setModule("search");
        serviceInfo.setPath("-");
        // Type 2 marks the service as shared: after the first getService call, the same
        // initialised instance is returned.
        serviceInfo.setType(2);
        serviceInfo.setServiceClass(SearchService.class);
        // The implementation needs a public no-argument constructor, because the router creates it
        // with newInstance.
        serviceInfo.setImplClass(SearchServiceImpl.class);
        serviceInfoMap.put(ServiceKeys.build(SearchService.class, ""), serviceInfo);
    }

    @Override
    public String moduleName() {
        return "search";
    }
}
