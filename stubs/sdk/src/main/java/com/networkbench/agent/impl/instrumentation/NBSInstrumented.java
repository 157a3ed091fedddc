// Stand-in for the Tingyun (NetworkBench) APM agent, which no registry serves: its bytecode plugin
// left these hooks in the app. Annotation that marks an instrumented class.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
