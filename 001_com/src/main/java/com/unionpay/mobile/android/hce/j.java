package com.unionpay.mobile.android.hce;

import android.os.Bundle;

final class j implements Runnable {
    final f a;

    j(f newOwner) {
        this.a = newOwner;
    }

    @Override
    public final void run() {
        // Runs the query and posts the result (message 2001) to the owner's handler.
        Bundle queryRsp = this.a.d(this.a.l);
        f.access$7300(this.a);
        if (this.a.y != null) {
            // A null result is still posted; only a missing handler skips the message.
            this.a.y.sendMessage(this.a.y.obtainMessage(2001, queryRsp == null ? null : queryRsp));
        }
    }
}
