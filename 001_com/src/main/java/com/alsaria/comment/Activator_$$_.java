/*
 * When the module is configured, registers a CommentServiceImpl as the CommentView2 service and
 * adds the comment class locator.
 */
package com.alsaria.comment;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;
import com.alsaria.android.comment.pbc.presenter.CommentView2;
import com.alsaria.comment.util.CommentServiceImpl;

public final class Activator_$$_ extends ArchmageModule {

	@Override
	protected void configure(final Application application) {

		registerService(CommentView2.class, new CommentServiceImpl());
		registerLocator(new CommentClassLocator());
	}

}
