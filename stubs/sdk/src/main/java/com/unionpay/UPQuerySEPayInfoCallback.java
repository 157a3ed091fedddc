// Stand-in for the UnionPay payment SDK, which no registry serves: receives whether a device wallet
// (SE pay) can pay.
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {
    void onResult(String seName, String seType, int cardNumbers, Bundle reserved);

    void onError(String seName, String seType, String errorCode, String errorDesc);
}
