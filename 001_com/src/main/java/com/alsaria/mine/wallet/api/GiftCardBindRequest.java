/*
 * Binds a gift card by posting the card number as given, together with the password encrypted
 * using a fixed RSA public key.
 */
package com.alsaria.mine.wallet.api;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.RsaUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.base.MineUrls;

public class GiftCardBindRequest {
    /**
     * 绑定 礼品卡 请求
     *
     * @param context
     * @param cardNo   卡号
     * @param password 密码
     * @param callback 回调
     */
    public void bindGiftCard(Context context, String cardNo, String password, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("cardNo", cardNo);

        // The embedded public key is passed to RsaUtils as is; if it is replaced, the server must
        // be able to decrypt with its matching private key.
        String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCBl4ligHcceVUSI7C2bftGRGikrK3fMnMCNIBmF2WFixoC8LhqSJXVMoYdB4BjD3ivpBpvy+Vb94GP3Yri6kTryCgjyaI7DdUyPxzZV2PP5jRYnl416hCbeD0Ytv1ggDzLKA3bJ7zTYmqNuGKNMH7y6fCsBiPKfIoOPgbyuB1brQIDAQAB";

        String encodedPassword = RsaUtils.rsaEncrypt(publicKey, password);

        // The key is spelled "passWord", so it must match exactly what the bind endpoint reads.
        params.addParam("passWord", encodedPassword);
        ApiProvider.postUrl(context, MineUrls.BINDING_GIFT_CARD, params, callback);
    }
}
