/*
 * Contract for sending feedback text and a contact phone number, with the outcome reported through
 * an ApiCallback.
 */
package com.alsaria.mine.about.feedback;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;

public interface FeedbackService {
    void submit(Context mContext, String content, String mobileNumber, ApiCallback callback);
}
