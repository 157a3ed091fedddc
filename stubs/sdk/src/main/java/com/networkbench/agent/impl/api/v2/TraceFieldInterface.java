// Stand-in for the Tingyun (NetworkBench) APM agent, which no registry serves: its bytecode plugin
// left these hooks in the app. Marker interface of instrumented activities; nothing is traced here.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
