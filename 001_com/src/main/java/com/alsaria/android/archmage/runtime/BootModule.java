package com.alsaria.android.archmage.runtime;

import android.app.Application;
import android.os.Bundle;

/**
 * A task group with its own boot tasks: configureTasks adds them (BootTask or SimpleBootTask)
 * before the runtime orders and runs them; onAttach and then onInstall run when the group runs.
 */
public abstract class BootModule extends TaskGroup {

	protected abstract void configureTasks();

	protected void onAttach(Application application) {
	}

	protected void onInstall(Application application, Bundle options) {
	}

	final void configure() {
		configureTasks();
	}

	protected final void addTasks(Object... tasks) {
		for (Object task : tasks) {
			if (task instanceof BootTask) {
				BootTaskRegistry.getInstance().register(((BootTask) task).getNodeClass(), task);
			} else if (task instanceof SimpleBootTask) {
				SimpleBootTaskRegistry.getInstance().register(((SimpleBootTask) task).getNodeClass(), task);
			} else {
				throw new IllegalArgumentException("Not a boot task: " + task);
			}
		}
	}

	@Override
	protected void execute(Application application, Bundle options) {
		onAttach(application);
		onInstall(application, options);
	}
}
