/*
 * Application subclass holding a linked list of Activity objects; its only constructor is private
 * and touches AntilazyLoad when ClassVerifier's flag is set.
 */
package com.tellevio.android.activity;

import android.app.Activity;
import android.app.Application;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.util.LinkedList;
import java.util.List;

public class ExitApplication extends Application{
	/**
	 * activity集合
	 */
	private List<Activity> activities = new LinkedList<Activity>();

	private ExitApplication(){
		// references AntilazyLoad when the verifier flag is set
		if (ClassVerifier.preventVerify) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
