/*
 * Groups a loading layout, a date view, a switch image view, a ticket resource and a goods id,
 * with circusShowAll starting false.
 */
package com.alsaria.route.ns.bean;

import android.view.View;
import android.widget.ImageView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;

import java.io.Serializable;

public class NsDateCircusVo implements Serializable {

    public LoadingLayout1 mLoadingLayout1;
    public View dateLayout;
    public boolean circusShowAll = false;
    public TicketResourceDTO mTicketResourceDTO;
    public ImageView switchView;
    public String goodsId;
}
