/*
 * Generic request callback: success gets the UrlEnum and a model of type T, error only the
 * UrlEnum.
 */
package com.tellevio.android.listener;

import com.tellevio.android.base.http.Urls.UrlEnum;

public interface RequestCallback<T> {

    /**
     * 成功之后的回调。
     * @param urlEnum
     * @param model
     */
    public void onSuccess(UrlEnum urlEnum, T model);
    public void onError(UrlEnum urlEnum);
}
