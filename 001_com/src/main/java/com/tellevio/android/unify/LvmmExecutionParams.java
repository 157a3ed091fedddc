/*
 * Holds parsed entry parameters; the public field and getParams expose the same mutable map.
 */
package com.tellevio.android.unify;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一入口解析参数类
 */
public class LvmmExecutionParams
{
    public Map<Object, Object> params = new HashMap<Object, Object>();

    public Map<Object, Object> getParams()
    {
        return params;
    }
    
}
