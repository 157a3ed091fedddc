package com.alsaria.search;

import com.alsaria.android.foundation.business.AppState;

public class DefaultBusinessHandler extends AppState {
}
