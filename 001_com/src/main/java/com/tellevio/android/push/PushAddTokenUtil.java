package com.tellevio.android.push;

import android.content.Context;

import com.alsaria.base.util.ClassVerifier;

import java.util.concurrent.TimeUnit;

import rx.d_2;
import rx.i;

public class PushAddTokenUtil {
	static String clientId = "";
	static String pushAlias = "";
	static i subscription;
	static String huaweiToken="";

	public PushAddTokenUtil() {
		// intentionally empty; only references ClassVerifier
		if (ClassVerifier.PREVENT_VERIFY) {
		}
	}

	/**
	 * Null arguments keep the previous static value, so each push channel can update just its own
	 * token.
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
		// The subscription is created only while it is null; later calls change only the stored
		// strings.
		if (subscription == null) {
			subscription = d_2.a(20L, TimeUnit.SECONDS).b(rx.e.a_2.a()).a(rx.a.b.a_2.a())
					.b(new PushTokenSubscriber(applicationContext));
            
        }
	}
}
