package com.alsaria.route;

import com.alsaria.android.foundation.business.AppState;

/**
 * Declares no members of its own; all behaviour comes from AppState.
 */
public class RouteBusinessService extends AppState {
}
