/*
 * Base for the INSClient callback object. sendBundle takes the "data" string from the incoming
 * Bundle and hands it to the subclass's upload, whose boolean becomes the binder reply. The static
 * insertData helper writes an NSData row through the content resolver on one shared background
 * thread.
 */
package com.alsaria.android.foundation.statistic.network;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.alsaria.android.foundation.statistic.network.data.NSData;
import com.alsaria.android.foundation.statistic.network.data.NSDataProvider;
import com.alsaria.android.foundation.statistic.network.internal.Logger;
import com.alsaria.android.foundation.statistic.network.internal.NamedThreadFactory;
import com.alsaria.android.foundation.statistic.network.internal.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class NSAbstractClient extends INSClient.Stub {

  protected final Context appContext;
  /**
   * Single thread shared by all instances, so inserts run one at a time in submission order.
   */
  protected static final ExecutorService insertExecutor = Executors.newSingleThreadExecutor(
      new NamedThreadFactory("insertNSData"));

  public NSAbstractClient(Context context) {
    Utils.requireNonNull(context, "Context");
    // Keeps the application context instead of the one passed in.
    this.appContext = context.getApplicationContext();
  }

  @Override
  public boolean sendBundle(final Bundle bundle) throws RemoteException {
    // Expects a non-null bundle; a missing "data" key passes null to upload.
    return upload(bundle.getString("data"));
  }

  public abstract boolean upload(String data);

  public static void insertData(NSData data, Context context) {
    // Null arguments are dropped without a log.
    if (data == null || context == null) {
      return;
    }
    final NSData ns = data;
    final Context ctx = context;
    insertExecutor.execute(new Runnable() {
      @Override
      public void run() {
        ContentValues values = ns.toContentValues();
        // Insert errors are logged and caught, so the executor thread keeps serving later inserts.
        try {
          ctx.getContentResolver().insert(NSDataProvider.CONTENT_URI, values);
        } catch (Exception e) {
          Logger.error("ns.lib.client", "insert ns data err", e);
        }
      }
    });
  }
}
