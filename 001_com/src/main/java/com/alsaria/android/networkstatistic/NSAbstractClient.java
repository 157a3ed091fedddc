/*
 * Binder-side base that takes statistic data two ways. Over IPC, insertBundle unwraps the "data"
 * string and hands it to the subclass's insertData. In-process, insert queues an InsertTask and
 * drops null data or context silently. All queued tasks share one static single-thread executor,
 * so inserts from every client run one at a time in submission order.
 */
package com.alsaria.android.networkstatistic;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.alsaria.android.networkstatistic.data.NSData;
import com.alsaria.android.foundation.statistic.network.internal.Utils;
import com.alsaria.android.foundation.statistic.network.internal.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class NSAbstractClient extends NSAidl.Stub {
	protected static final ExecutorService executor = Executors
			.newSingleThreadExecutor(new NamedThreadFactory("insertNSData"));
	protected final Context context;

	public NSAbstractClient(Context context) {
		Utils.requireNonNull(context, "Context");
		this.context = context.getApplicationContext();
	}

	@Override
	public boolean insertBundle(Bundle data) throws RemoteException {
		return insertData(data.getString("data"));
	}

	public static void insert(NSData data, Context context) {
		if (data == null || context == null) return;
		executor.execute(new InsertTask(data, context));
	}

	public abstract boolean insertData(String data);
}
