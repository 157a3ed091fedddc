package com.alsaria.mine.service;

import android.content.Context;

import com.alsaria.android.archmage.runtime.ServiceMarker;

/**
 * The credit account that module mine offers: opens the user's credit page.
 */
public interface CreditService extends ServiceMarker {

    void refreshCredit(Context context);
}
