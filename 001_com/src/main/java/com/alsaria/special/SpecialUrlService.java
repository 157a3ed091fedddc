/*
 * Serves the "url" action by passing the first argument, cast to String, to SpecialUrls.valueOf.
 * Every other action returns null.
 */
package com.alsaria.special;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.archmage.ArchmageService;
import com.alsaria.special.http.SpecialUrls;

/**
 * 按名称提供专题URL
 * <p/>
 */
public class SpecialUrlService extends ArchmageService {
    @Override
    public Object invoke(@NonNull String action, @Nullable Object... args) {
        if ("url".equals(action)){
            return SpecialUrls.valueOf((String)args[0]);
        }
        return null;
    }
}
