/*
 * Keeps the latest push client id, alias and vendor token in static fields, and on the first
 * update starts one 20-second timer, run on the io scheduler, whose result goes to
 * PushTokenSubscriber on the main thread.
 */
package com.tellevio.android.push;

import android.content.Context;

import com.alsaria.base.util.ClassVerifier;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class PushAddTokenUtil {
	static String clientId = "";
	static String pushAlias = "";
	static Subscription subscription;
	static String huaweiToken="";

	public PushAddTokenUtil() {
		// intentionally empty; only references ClassVerifier
		if (ClassVerifier.PREVENT_VERIFY) {
		}
	}

	/**
	 * A null argument keeps the stored value, so each caller passes only its own token. Once
	 * subscription is set, later calls only update the fields.
	 */
	public static void updatePushTokens(Context applicationContext,
			String clientId, String pushAlias, String huaweiToken) {
		if (clientId != null) {
			PushAddTokenUtil.clientId = clientId;
		}
		if (pushAlias != null) {
			PushAddTokenUtil.pushAlias = pushAlias;
		}

		if (huaweiToken != null) {
			PushAddTokenUtil.huaweiToken = huaweiToken;
		}
		if (subscription == null) {
			subscription = Observable.timer(20L, TimeUnit.SECONDS).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new PushTokenSubscriber(applicationContext));
            
        }
	}
}
