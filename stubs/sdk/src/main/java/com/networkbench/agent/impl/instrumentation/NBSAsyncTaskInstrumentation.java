// Stand-in for the Tingyun (NetworkBench) APM agent, which no registry serves: its bytecode plugin
// left these hooks in the app. Runs the task as AsyncTask.execute would.
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

public class NBSAsyncTaskInstrumentation {
    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.execute(params);
    }
}
