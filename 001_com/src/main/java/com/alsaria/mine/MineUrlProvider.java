/*
 * Answers the "url" operation by passing the first argument, which must be a String, to
 * MineUrls.valueOf. Every other operation returns null.
 */
package com.alsaria.mine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.archmage.ArchmageService;
import com.alsaria.mine.base.MineUrls;

public final class MineUrlProvider extends ArchmageService {
    @Override
    public Object invoke(@NonNull String operation, @Nullable Object... args) {
        if ("url".equals(operation)) {
            return MineUrls.valueOf((String) args[0]); // 获取某个页面的实际地址
        }
        return null;
    }
}
