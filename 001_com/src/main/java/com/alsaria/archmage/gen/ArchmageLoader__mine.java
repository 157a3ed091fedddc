/*
 * Registers three services from the mine module: the customer service router, the customer dialog
 * and the wallet. All three use an empty implementation name. The two customer services are type
 * 2, so the router shares one instance of each, while the wallet is type 4 and is built afresh on
 * every lookup.
 */
package com.alsaria.archmage.gen;

import com.alsaria.android.foundation.business.service.CustomerDialogService;
import com.alsaria.android.foundation.business.service.CustomerRouterService;
import com.alsaria.archmage.internal.ModuleLoader;
import com.alsaria.archmage.model.ServiceInfo;
import com.alsaria.archmage.model.ServiceKeys;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.mine.customer_service.router.CustomerServiceRouter;

import java.util.List;
import java.util.Map;

public class ArchmageLoader__mine implements ModuleLoader {

    public ArchmageLoader__mine() {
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
        serviceInfo.setModule("mine");
        serviceInfo.setPath("-");
        serviceInfo.setType(2);
        serviceInfo.setServiceClass(CustomerRouterService.class);
        // The router class itself is the implementation and is instantiated through its
        // no-argument constructor on first lookup.
        serviceInfo.setImplClass(CustomerServiceRouter.class);
        serviceInfoMap.put(ServiceKeys.build(CustomerRouterService.class, ""), serviceInfo);

        serviceInfo = new ServiceInfo();
        serviceInfo.setModule("mine");
        serviceInfo.setPath("-");
        serviceInfo.setType(2);
        serviceInfo.setServiceClass(CustomerDialogService.class);
        serviceInfo.setImplClass(com.alsaria.mine.customer_service.ui.dialog.CustomerDialogServiceImpl.class);
        // Each put reuses the variable but stores a fresh ServiceInfo, so the entries never share
        // state.
        serviceInfoMap.put(ServiceKeys.build(CustomerDialogService.class, ""), serviceInfo);

        serviceInfo = new ServiceInfo();
        serviceInfo.setModule("mine");
        serviceInfo.setPath("-");
        // Type 4: RouteServiceImpl skips the shared cache, so each caller gets a separate
        // WalletServiceImpl after init runs.
        serviceInfo.setType(4);
        serviceInfo.setServiceClass(com.alsaria.android.foundation.business.service.WalletService.class);
        serviceInfo.setImplClass(com.alsaria.mine.wallet.service.WalletServiceImpl.class);
        serviceInfoMap.put(ServiceKeys.build(com.alsaria.android.foundation.business.service.WalletService.class, ""), serviceInfo);
    }

    @Override
    public String moduleName() {
        return "mine";
    }
}
