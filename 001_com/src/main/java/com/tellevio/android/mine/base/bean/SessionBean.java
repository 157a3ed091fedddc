/*
 * Response model whose data payload carries a single session identifier string.
 */
package com.tellevio.android.mine.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class SessionBean extends BaseModel{
    public Session data;
    public static class Session{
        public String lvsessionid;
    }
}
