/*
 * Deprecated activity subclass holding a private list of strings and an empty nested callback
 * interface.
 */
package com.alsaria.comment.activity;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

import java.util.ArrayList;

@Deprecated
public class MineCommentBitmapCache extends LvmmBaseActivity {
	private ArrayList<String> items = new ArrayList<String>();

	public interface CacheCallback {
	}

}
