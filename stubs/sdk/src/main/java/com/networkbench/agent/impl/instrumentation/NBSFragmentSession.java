// Stand-in for the Tingyun (NetworkBench) APM agent, which no registry serves: its bytecode plugin
// left these hooks in the app. Fragment lifecycle hooks; they record nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

public class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public static void fragmentOnCreateEnd(String name) {
    }

    public static void fragmentOnCreateViewBegin(String name, String fragmentClass) {
    }

    public static void fragmentOnCreateViewEnd(String name, ViewGroup container, String fragmentClass) {
    }

    public static void fragmentSessionResumeBegin(String name, String fragmentClass) {
    }

    public static void fragmentSessionResumeEnd(String name, String fragmentClass) {
    }

    public static void fragmentStartEnd(String name, String fragmentClass) {
    }

    public void fragmentSessionStarted(String name) {
    }

    public void fragmentSessionStarted(String name, String fragmentClass) {
    }

    public void fragmentSessionPause(String name, boolean visible) {
    }

    public void fragmentSessionStopped(String name, boolean visible) {
    }
}
