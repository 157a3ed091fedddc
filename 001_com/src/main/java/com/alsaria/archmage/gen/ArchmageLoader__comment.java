/*
 * Adds the comment module's one service entry, which maps CommentService to CommentServiceImpl by
 * fully qualified names, to the router's service table.
 */
package com.alsaria.archmage.gen;

import com.alsaria.archmage.internal.ModuleLoader;
import com.alsaria.archmage.model.ServiceInfo;
import com.alsaria.archmage.model.ServiceKeys;
import com.alsaria.base.util.ClassVerifier;

import java.util.List;
import java.util.Map;

public class ArchmageLoader__comment implements ModuleLoader {

    public ArchmageLoader__comment() {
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
        serviceInfo.setModule("comment");
        serviceInfo.setPath("-");
        // Type 2, so RouteServiceImpl creates this implementation once and stores it among the
        // shared services.
        serviceInfo.setType(2);
        serviceInfo.setServiceClass(com.alsaria.android.comment.pbc.api.service.CommentService.class);
        serviceInfo.setImplClass(com.alsaria.comment.util.CommentServiceImpl.class);
        // A later put with the same key would replace this entry, so each interface holds one
        // registration per name.
        serviceInfoMap.put(ServiceKeys.build(com.alsaria.android.comment.pbc.api.service.CommentService.class, ""), serviceInfo);
    }

    @Override
    public String moduleName() {
        return "comment";
    }
}
