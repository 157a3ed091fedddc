/*
 * Reports the lifecycle of a plain Activity to an imported performance tracing agent. Events are
 * keyed by the runtime class's simple name, so each subclass that calls through to super is traced
 * under its own name.
 */
package com.alsaria.hotel.activity;

import android.app.Activity;
import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class BaseMapActivity extends Activity implements TraceFieldInterface {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tracing starts only after the framework's onCreate has finished.
		NBSTraceEngine.startTracing(this.getClass().getSimpleName());
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// Post-create and post-resume events are recorded before the framework call runs.
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		// Start and stop are sent to the agent's application state monitor singleton, again before
		// the framework call.
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
		super.onStop();
	}
}
