/*
 * On activation, registers a new CommentHelper instance as the implementation of the
 * CommentPbcService interface through the base activator.
 */
package com.alsaria.comment;

import android.app.Application;

import com.alsaria.android.archmage.runtime.BaseActivator;
import com.alsaria.android.comment.pbc.service.api.CommentPbcService;
import com.alsaria.comment.util.CommentHelper;

public class Activator extends BaseActivator {
    @Override
    protected void onActivate(Application application) {
        registerService(CommentPbcService.class, new CommentHelper());
    }
}
