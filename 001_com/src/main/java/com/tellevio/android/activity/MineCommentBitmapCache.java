/*
 * An activity subclass holding a list of string keys, a Handler and an empty ImageCallback
 * interface.
 */
package com.tellevio.android.activity;

import android.os.Handler;

import com.alsaria.base.app.BaseActivity;

import java.util.ArrayList;

public class MineCommentBitmapCache extends BaseActivity{
	private ArrayList<String> imageKeys = new ArrayList<String>();
	private Handler handler = new Handler();
	public interface ImageCallback {
	}
}
