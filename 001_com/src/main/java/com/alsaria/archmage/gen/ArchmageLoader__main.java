/*
 * Registers the "main" module's single service with a loader registry: injectService fills one
 * ServiceMeta record binding the AppService interface to the AppServiceImpl class, and injectGroup
 * adds nothing.
 */
package com.alsaria.archmage.gen;

import com.tellevio.android.AppServiceImpl;
import com.alsaria.archmage.internal.ArchmageLoader;
import com.alsaria.archmage.meta.ServiceKeys;
import com.alsaria.archmage.meta.ServiceMeta;
import com.alsaria.base.service.AppService;

import java.util.List;
import java.util.Map;

public class ArchmageLoader__main implements ArchmageLoader {
    @Override
    public String moduleName() {
        return "main";
    }

    @Override
    public void injectService(Map<String, ServiceMeta> serviceMap) {
        ServiceMeta serviceMeta = new ServiceMeta();
        serviceMeta.setModuleName("main");
        serviceMeta.setAlias("-");
        serviceMeta.setType(2);
        serviceMeta.setServiceClass(AppService.class);
        
        serviceMeta.setImplClass(AppServiceImpl.class);
        // The key is built from the interface plus an empty name, and put replaces any record
        // already stored under that key.
        serviceMap.put(ServiceKeys.keyOf(AppService.class, ""), serviceMeta);
    }

    @Override
    public void injectGroup(Map<String, List<Object>> groupMap) {

    }
}
