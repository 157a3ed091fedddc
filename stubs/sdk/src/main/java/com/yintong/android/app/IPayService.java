// Stand-in for the LianLian (yintong) secure pay SDK, which no registry serves: the pay service's
// interface. Only a service in this process can be reached (no remote one exists here).
package com.yintong.android.app;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPayService extends IInterface {
    String DESCRIPTOR = "com.yintong.android.app.IPayService";

    void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

    void pay(String orderInfo, Handler callback, int what) throws RemoteException;

    abstract class Stub extends Binder implements IPayService {
        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind the binder when it lives in this process, else null. */
        public static IPayService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPayService ? (IPayService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
