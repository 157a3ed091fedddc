/*
 * Binder IPC contract with two calls: getClientInfo returns a Bundle, and sendBundle passes a
 * Bundle and returns a boolean. Stub is the receiving side. Its asInterface returns the local
 * object when the binder lives in the same process, and otherwise wraps it in Proxy2, which
 * marshals each call into Parcels. Both sides must write and read in the same order: the interface
 * token, a 1 or 0 presence flag before any Bundle, then the Bundle. Every reply starts with the
 * exception header.
 */
package com.alsaria.android.foundation.statistic.network;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INSClient extends IInterface {
    abstract class Stub extends Binder implements INSClient {
        /**
         * Interface token written by the proxy and checked by enforceInterface on the stub, so
         * both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.alsaria.android.foundation.statistic.network.INSClient";
        /**
         * Transaction codes shared by proxy and stub; the proxy passes the literal values 1 and 2
         * to transact.
         */
        static final int TRANSACTION_getClientInfo = 1;
        static final int TRANSACTION_sendBundle = 2;

        /**
         * Wrapper used when the binder belongs to another process. With flags 0, each transact
         * call waits for the remote reply.
         */
        private static class Proxy2 implements INSClient {
            private IBinder remote;

            Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Bundle getClientInfo() throws RemoteException {
                Bundle bundle = null;
                // Parcels come from the pool and are recycled in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception reported by the remote side before any payload is
                    // read.
                    reply.readException();
                    // A 0 flag means the remote returned null, so bundle stays null.
                    if (reply.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(reply);
                    }
                    return bundle;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean sendBundle(Bundle bundle) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 followed by the Bundle, or 0 alone for null. The stub reads the
                    // same flag to rebuild the Bundle or pass null.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // The stub writes 1 for true and 0 for false.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder, the object itself when queryLocalInterface finds a local
         * INSClient, and a new Proxy2 otherwise.
         */
        public static INSClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof INSClient)) {
                return (INSClient) iin;
            }
            return new Proxy2(binder);
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface can find it within the
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getClientInfo /*1*/:
                    // Rejects parcels whose interface token is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    Bundle clientInfo = getClientInfo();
                    reply.writeNoException();
                    if (clientInfo != null) {
                        reply.writeInt(1);
                        // The constant here only supplies the value 1, passed as the write flags.
                        clientInfo.writeToParcel(reply, TRANSACTION_getClientInfo);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_sendBundle /*2*/:
                    Bundle bundle;
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    boolean sendBundle = sendBundle(bundle);
                    reply.writeNoException();
                    // Again the constant only supplies 1. The result is encoded as 1 for true and
                    // 0 for false, which Proxy2.sendBundle decodes.
                    int result = TRANSACTION_getClientInfo;
                    if (!sendBundle) {
                        result = 0;
                    }
                    reply.writeInt(result);
                    return true;
                // Answers with the descriptor string, without an exception header.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Any other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    Bundle getClientInfo() throws RemoteException;

    boolean sendBundle(Bundle bundle) throws RemoteException;
}
