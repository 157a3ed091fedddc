/*
 * Hand-written Binder interface with two calls. Stub is the receiving side: it decodes a
 * transaction by its code and calls the local method. Proxy is the sending side: it writes the
 * same layout and transacts. Both sides must agree on DESCRIPTOR, the codes and the parcel order.
 * A Bundle travels as an int flag (1 = present, 0 = null) followed by the Bundle, in both
 * directions.
 */
package com.alsaria.android.networkstatistic;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The statistics service's view of an app client: it hands the client records to upload
 * (insertBundle, the record under "data") and asks it for device facts (collectData). Code 1 is
 * insertBundle, code 2 collectData.
 */
public interface NSAidl extends IInterface {
    boolean insertBundle(Bundle data) throws RemoteException;

    Bundle collectData() throws RemoteException;

    abstract class Stub extends Binder implements NSAidl {
        private static final String DESCRIPTOR = "com.alsaria.android.networkstatistic.NSAidl";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static NSAidl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Within the same process the Stub object itself is returned, so calls are direct.
            // Otherwise calls go through a Proxy over the binder.
            return local instanceof NSAidl ? (NSAidl) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes 1 and 2 are handled here. enforceInterface rejects a caller whose
            // interface token differs from DESCRIPTOR.
            if (code == 1 || code == 2) {
                data.enforceInterface(DESCRIPTOR);
                if (code == 1) {
                    // Reads the presence flag first. A flag of 0 passes a null Bundle to
                    // insertBundle.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    boolean ok = insertBundle(bundle);
                    reply.writeNoException();
                    // writeNoException must come before the result, because the Proxy reads the
                    // exception header first and then the boolean as an int.
                    reply.writeInt(ok ? 1 : 0);
                } else {
                    Bundle result = collectData();
                    reply.writeNoException();
                    // The flag lets the Proxy tell a null result from an empty Bundle.
                    reply.writeInt(result != null ? 1 : 0);
                    if (result != null) {
                        result.writeToParcel(reply, 0);
                    }
                }
                return true;
            }
            // Other codes, such as the interface descriptor query, go to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements NSAidl {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean insertBundle(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Mirrors the flag-then-Bundle layout that the Stub reads for code 1.
                    data.writeInt(bundle != null ? 1 : 0);
                    if (bundle != null) {
                        bundle.writeToParcel(data, 0);
                    }
                    remote.transact(1, data, reply, 0);
                    // Rethrows a remote exception here before the result is read. Both parcels are
                    // recycled in finally on every path.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle collectData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // A flag of 0 gives null, matching what collectData returned remotely.
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
