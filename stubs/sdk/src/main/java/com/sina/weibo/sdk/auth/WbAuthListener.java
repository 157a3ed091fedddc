// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: receives the answer of an
// authorization (4.x form).
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
