/*
 * Holds one service object per key class in a singleton that is created on first use. Registration
 * and lookup are synchronized on that instance. find returns null for an unknown key, while
 * getService and get turn that null into ServiceNotFoundException.
 */
package com.alsaria.android.archmage.runtime;

import java.util.HashMap;
import java.util.Map;

/**
 * The services the modules register, one implementation per service interface.
 */
public final class ServiceRegistry {

	private final Map<Class<?>, Object> services = new HashMap<>();

	private static final class InstanceHolder {
		private static final ServiceRegistry INSTANCE = new ServiceRegistry();
	}

	public static ServiceRegistry getInstance() {
		return InstanceHolder.INSTANCE;
	}

	synchronized <Service> void register(Class<Service> key, Service service) {
		ProcessUtils.requireNonNull(key, "Service key");
		ProcessUtils.requireNonNull(service, "Service");
		// Registering the same key again replaces the earlier service.
		services.put(key, service);
	}

	synchronized <Service> Service find(Class<Service> key) {
		// key.cast checks the stored object against the key type and passes a null through.
		return key.cast(services.get(key));
	}

	/**
	 * @throws ServiceNotFoundException if no module registered key
	 */
	public static <Service> Service getService(Class<Service> key) {
		Service service = getInstance().find(key);
		if (service == null)
			throw new ServiceNotFoundException("No service registered for " + key.getName());
		return service;
	}

	public static <Service> Service get(Class<Service> key) {
		return getService(key);
	}
}
