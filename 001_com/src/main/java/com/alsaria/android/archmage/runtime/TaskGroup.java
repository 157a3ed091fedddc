package com.alsaria.android.archmage.runtime;

import android.app.Application;
import android.os.Bundle;

/**
 * A module's boot work, registered by its activator and run once when the runtime starts.
 * Subclasses override execute or run.
 */
public abstract class TaskGroup extends SimpleBootTask {

	@Override
	protected final void runTask(Application application, Bundle options) {
		execute(application, options);
	}

	protected void execute(Application application, Bundle options) {
		run(application, options);
	}

	protected void run(Application application, Bundle options) {
	}
}
