/*
 * Maps the command "url" to the CommentUrlEnum constant named by the first argument. valueOf
 * throws for an unknown name, and any other command returns null.
 */
package com.alsaria.comment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.comment.pbc.bean.CommentUrlEnum;
import com.alsaria.android.foundation.framework.archmage.ArchmageService;

public class CommentUrlHandler extends ArchmageService {
    @Override
    public Object invoke(@NonNull String s, @Nullable Object... objects) {
        Object obj = null;
        if("url".equals(s)){
            obj = CommentUrlEnum.valueOf((String)objects[0]);
        }

        return obj;
    }
}
