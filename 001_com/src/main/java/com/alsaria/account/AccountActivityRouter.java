/*
 * Maps simple activity names to their classes for the module locator that the runtime knows as
 * "account"; every lookup goes through resolveClass.
 */
package com.alsaria.account;

import com.alsaria.account.cancellation.CancellationActivity;
import com.alsaria.account.login.LoginActivity;
import com.alsaria.account.register.RegisterActivity;
import com.alsaria.account.retrieve.GetBackPasswordActivity;
import com.alsaria.android.archmage.runtime.ClassLocator;

public final class AccountActivityRouter implements ClassLocator {

    @Override
    public String getName() {
        return "account";
    }

    @Override
    public Class<?> resolveClass(String name) {
        // Matching is exact and case-sensitive, and the constant sits on the left, so a null name
        // falls through to the null return.
        if ("CancellationActivity".equals(name)) {
            return CancellationActivity.class;
        } else if ("LoginActivity".equals(name)) {
            return LoginActivity.class;
        } else if ("RegisterActivity".equals(name)) {
            return RegisterActivity.class;
        } else if ("GetBackPasswordActivity".equals(name)) {
            return GetBackPasswordActivity.class;
        }
        return null;
    }
}
