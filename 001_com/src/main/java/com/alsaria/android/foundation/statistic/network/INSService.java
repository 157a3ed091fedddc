/*
 * Binder IPC contract with a single call, registerClient, which hands an INSClient callback binder
 * to the other side and gets back an int. It has the same shape as INSClient: Stub.asInterface
 * picks the local object or a Proxy2, and the proxy writes the token and then the client's binder.
 * onTransact turns that binder back into an INSClient with INSClient.Stub.asInterface before
 * calling the implementation.
 */
package com.alsaria.android.foundation.statistic.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INSService extends IInterface {
    abstract class Stub extends Binder implements INSService {
        private static final String DESCRIPTOR = "com.alsaria.android.foundation.statistic.network.INSService";
        static final int TRANSACTION_registerClient = 1;

        private static class Proxy2 implements INSService {
            private IBinder remote;

            Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int registerClient(INSClient client) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null client is sent as a null binder, which asInterface turns into null on
                    // the receiving side.
                    data.writeStrongBinder(client != null ? client.asBinder() : null);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    // The int is passed through unchanged from the implementation.
                    int readInt = reply.readInt();
                    return readInt;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Same lookup as INSClient.Stub.asInterface: null, then the local object, then a proxy.
         */
        public static INSService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof INSService)) {
                return (INSService) iin;
            }
            return new Proxy2(binder);
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerClient /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The wrapped client lets the implementation call getClientInfo and sendBundle
                    // back, across processes if needed.
                    int registerClient = registerClient(com.alsaria.android.foundation.statistic.network.INSClient.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(registerClient);
                    return true;
                // Replies with the descriptor string.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    int registerClient(INSClient client) throws RemoteException;
}
