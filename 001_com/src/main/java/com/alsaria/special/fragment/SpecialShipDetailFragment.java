/*
 * Ship detail section that binds exactly as its parent does, overriding bindContent only to call
 * super.
 */
package com.alsaria.special.fragment;

import android.view.View;

public class SpecialShipDetailFragment extends SpecialDetailBaseMidFragment {

    @Override
    public void bindContent(View view) {
        super.bindContent(view);
    }
}
