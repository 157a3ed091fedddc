// Stand-in for the Tingyun (NetworkBench) APM agent, which no registry serves: its bytecode plugin
// left these hooks in the app. Type of the _nbs_trace field of instrumented fragments; it holds
// nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
