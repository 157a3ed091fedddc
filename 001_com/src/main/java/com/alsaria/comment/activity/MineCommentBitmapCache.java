package com.alsaria.comment.activity;

import com.alsaria.base.app.LvmmBaseActivity;

import java.util.ArrayList;

@Deprecated
public class MineCommentBitmapCache extends LvmmBaseActivity {
	private ArrayList<String> items = new ArrayList<String>();

	public interface CacheCallback {
	}

}
