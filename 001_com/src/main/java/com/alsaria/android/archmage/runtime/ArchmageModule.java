/*
 * Base for modules whose configure method publishes services, task groups and class locators into
 * the shared singleton registries. Each registration is reported to the init monitor that was
 * taken from ModuleRegistry when the module was created.
 */
package com.alsaria.android.archmage.runtime;

import android.app.Application;

public abstract class ArchmageModule {

	/**
	 * Read once, when the module instance is built, so a monitor that ModuleRegistry hands out
	 * later is not used by this module.
	 */
	private InitMonitor monitor = ModuleRegistry.getInstance().getInitMonitor();

	protected abstract void configure(Application application);

	protected final <Service extends ServiceMarker> void registerService(
			Class<Service> key, Service service) {
		ServiceRegistry.getInstance().register(key, service);
		monitor.onServiceRegistered(key);
	}

	protected final void registerTaskGroup(TaskGroup taskGroup) {
		SimpleBootTaskRegistry reg = SimpleBootTaskRegistry.getInstance();
		reg.register(taskGroup.getNodeClass(), taskGroup);
		monitor.onClassResolved(taskGroup.getNodeClass());
	}

	protected final void registerLocator(ClassLocator locator) {
		LocatorRegistry.getInstance().register(locator.getName(), locator);
		monitor.onComplete(locator.getName());
	}
}
