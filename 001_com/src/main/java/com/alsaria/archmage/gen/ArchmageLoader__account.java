/*
 * Registers the account module's two services in the service table, each keyed by its interface
 * with an empty implementation name. Each entry records the module, path, a type code and the
 * class to instantiate. RouteServiceImpl keeps one shared instance of a type 2 service and builds
 * a fresh type 4 instance on every lookup.
 */
package com.alsaria.archmage.gen;

import com.alsaria.account.AccountPrototypeServiceImpl;
import com.alsaria.account.AccountServiceImpl;
import com.alsaria.android.account.pbc.api.service.AccountPrototypeService;
import com.alsaria.android.account.pbc.api.service.AccountService;
import com.alsaria.archmage.internal.ModuleLoader;
import com.alsaria.archmage.model.ServiceInfo;
import com.alsaria.archmage.model.ServiceKeys;
import com.alsaria.base.util.ClassVerifier;

import java.util.List;
import java.util.Map;

public class ArchmageLoader__account implements ModuleLoader {

    public ArchmageLoader__account() {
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
        serviceInfo.setModule("account");
        serviceInfo.setPath("-");
        // Type 2: the router keeps the first instance it creates and returns it on later lookups.
        serviceInfo.setType(2);
        serviceInfo.setServiceClass(AccountService.class);
        serviceInfo.setImplClass(AccountServiceImpl.class);
        serviceInfoMap.put(ServiceKeys.build(AccountService.class, ""), serviceInfo);

        serviceInfo = new ServiceInfo();
        serviceInfo.setModule("account");
        serviceInfo.setPath("-");
        // Type 4 is never cached, so each getService call builds and initialises a new instance.
        serviceInfo.setType(4);
        serviceInfo.setServiceClass(AccountPrototypeService.class);
        serviceInfo.setImplClass(AccountPrototypeServiceImpl.class);
        serviceInfoMap.put(ServiceKeys.build(AccountPrototypeService.class, ""), serviceInfo);
    }

    @Override
    public String moduleName() {
        return "account";
    }
}
