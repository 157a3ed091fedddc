/*
 * Declares an empty AppState subtype that adds no state or behavior.
 */
package com.alsaria.account;

import com.alsaria.android.foundation.business.AppState;

public final class AccountBusiness extends AppState {

}
