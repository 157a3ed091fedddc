/*
 * Resolves a service interface plus an implementation name to a live instance, using the tables in
 * ServiceRegistry. A shared instance is returned from sharedServices without locking. Otherwise
 * the registration is looked up, the class is instantiated and given the stored Context through
 * init, and a type 2 result is cached for later calls.
 */
package com.alsaria.archmage.internal;

import android.content.Context;

import com.alsaria.archmage.IService;
import com.alsaria.archmage.internal.log.Logger;
import com.alsaria.archmage.model.ServiceInfo;
import com.alsaria.archmage.model.ServiceKeys;

import java.util.Map;

public class RouteServiceImpl implements RouteService {

    private final Logger logger = new Logger("Archmage2::RouteServiceImpl", false);
    private final Object lock = new Object();

    private Context context;

    public RouteServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public <T extends IService> T getService(Class<T> serviceClazz, String implName) throws ServiceNotFoundException {
        // Null is treated as the empty name, which is the name the module loaders register under.
        if(implName==null)
            implName="";

        // 单例的服务
        Map<String, IService> sharedServiceMap = ServiceRegistry.sharedServices;

        String sharedMapKey = ServiceKeys.build(serviceClazz, implName);

        IService iService = sharedServiceMap.get(sharedMapKey);
        if (iService != null) {
            return (T) iService;
        }

        // DCL单例
        synchronized (lock) {
            // Checked again under the lock so that two threads that both missed above don't each
            // create a shared instance.
            iService = sharedServiceMap.get(sharedMapKey);
            if (iService != null) {
                return (T) iService;
            }
            ServiceInfo info = findComponentInfo(serviceClazz, implName, sharedMapKey);
            Class<T> implClazz = (Class<T>) info.getImplClass();

            try {
                iService = implClazz.newInstance();
                iService.init(context);
            } catch (Exception e) {
                throw new ArchmageException("impl:" + implClazz + " can't create", e);
            }
            // Only type 2 is cached; type 4 and any other type yield a new instance per call.
            if (info.getType() == 2) {
                sharedServiceMap.put(sharedMapKey, iService);
            }
            return (T) iService;
        }

    }

    private <T extends IService> ServiceInfo findComponentInfo(Class<T> serviceClazz, String implName, String mapKey) throws ServiceNotFoundException {
        Map<String, ServiceInfo> serviceMapping= ServiceRegistry.serviceInfos;
        ServiceInfo info = serviceMapping.get(mapKey);
        // A matching key is not enough: the stored name must equal implName exactly, or
        // ServiceNotFoundException is thrown.
        if(info!=null&&implName.equals(info.getName()))
            return info;
        throw new ServiceNotFoundException(serviceClazz+"not have impl named "+implName);
    }
}
