/*
 * A boot step with a single runTask body that is not deferred by default. Its aliases are recorded
 * in SimpleBootTaskRegistry, keyed by its node class.
 */
package com.alsaria.android.archmage.runtime;

import android.app.Application;
import android.os.Bundle;

public abstract class SimpleBootTask extends BootNode {

	@Override
	protected Class<? extends Object> getNodeClass() {
		return super.getNodeClass();
	}

	protected abstract void runTask(Application application, Bundle options);

	protected boolean isDeferred() {
		return false;
	}

	/**
	 * Returns this so alias calls can chain.
	 */
	public final SimpleBootTask withAlias(Class<? extends Object> alias) {
		ProcessUtils.requireNonNull(alias, "Alias");
		SimpleBootTaskRegistry.getInstance().register(getNodeClass(), alias);
		return this;
	}
}
