/*
 * Registers ShareService with ShareServiceImpl as its implementation for the share module, in the
 * same table and key format the router uses for lookups.
 */
package com.alsaria.archmage.gen;

import com.alsaria.android.foundation.business.service.ShareService;
import com.alsaria.archmage.internal.ModuleLoader;
import com.alsaria.archmage.model.ServiceInfo;
import com.alsaria.archmage.model.ServiceKeys;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.share.ShareServiceImpl;

import java.util.List;
import java.util.Map;

public class ArchmageLoader__share implements ModuleLoader {

    public ArchmageLoader__share() {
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
        serviceInfo.setModule("share");
        serviceInfo.setPath("-");
        // Type 2 means one shared instance, created and initialised with the router's Context on
        // first lookup.
        serviceInfo.setType(2);
        serviceInfo.setServiceClass(ShareService.class);
        serviceInfo.setImplClass(ShareServiceImpl.class);
        // The empty name in the key matches getService calls that pass null or an empty name.
        serviceInfoMap.put(ServiceKeys.build(ShareService.class, ""), serviceInfo);
    }

    @Override
    public String moduleName() {
        return "share";
    }
}
