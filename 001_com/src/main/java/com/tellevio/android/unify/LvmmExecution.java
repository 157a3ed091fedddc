/*
 * Contract for classes that run a dispatched action with parsed parameters.
 */
package com.tellevio.android.unify;

/**
 * 统一入口分发Executor用 所有分发执行类必须实现该接口
 */
public interface LvmmExecution
{
    public void execute(LvmmExecutionParams params);
}
