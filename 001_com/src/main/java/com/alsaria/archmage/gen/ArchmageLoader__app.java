/*
 * Registers the app module's single service, AppService backed by AppServiceImpl, under the key
 * built from the interface and an empty name, so a lookup with a null or empty name finds it.
 */
package com.alsaria.archmage.gen;

import com.tellevio.android.AppServiceImpl;
import com.alsaria.android.foundation.business.service.AppService;
import com.alsaria.archmage.internal.ModuleLoader;
import com.alsaria.archmage.model.ServiceInfo;
import com.alsaria.archmage.model.ServiceKeys;

import java.util.List;
import java.util.Map;

public class ArchmageLoader__app implements ModuleLoader {

    @Override
    public void injectGroup(Map<String, List<Object>> serviceMap) {
    }

    @Override
    public void injectService(Map<String, ServiceInfo> serviceInfoMap) {
        ServiceInfo serviceInfo;

        serviceInfo = new ServiceInfo();
        serviceInfo.setModule("app");
        serviceInfo.setPath("-");
        // Type 2 makes the router share one instance after the first lookup.
        serviceInfo.setType(2);
        serviceInfo.setServiceClass(AppService.class);
        serviceInfo.setImplClass(AppServiceImpl.class);
        serviceInfoMap.put(ServiceKeys.build(AppService.class, ""), serviceInfo);
    }

    @Override
    public String moduleName() {
        return "app";
    }
}
