/*
 * Builds the adapter chain for the pre-booking page: four nodes created with the integers 0 to 3
 * are appended to the inherited getTypes() list. Each node is then stored in a SparseArray under
 * every type its getTypes() reports, and the typed getters read that array with a fixed key and
 * cast the result.
 */
package com.alsaria.route.ns.book.preBook;

import android.util.SparseArray;

import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode;
import com.alsaria.route.ns.base.NsRouteTypeConst;
import com.alsaria.route.ns.book.base.holderLike.CouponItemHolder;
import com.alsaria.route.ns.book.base.holderLike.OrdererContactHolder;
import com.alsaria.route.ns.book.base.holderLike.TopBgFlipperAdapter;
import com.alsaria.route.ns.book.hotelPackageBook.holderLike.HotelPackageHolder2;

import java.util.ArrayList;

public class PreBookChain extends NsRouteTypeConst {
    private SparseArray<AdapterChainNode> adapters = new SparseArray<>();

    public PreBookChain() {
        ArrayList<AdapterChainNode> mTypes = getTypes();
        //预订类动画
        mTypes.add(new TopBgFlipperAdapter(0));
        mTypes.add(new HotelPackageHolder2(1));

        //其他信息 联系人信息
        mTypes.add(new OrdererContactHolder(2, true));
        mTypes.add(new CouponItemHolder(3, false));

        // Nodes sharing a type key overwrite one another in list order, so the last one added owns
        // that key.
        for (AdapterChainNode adapter : mTypes) {
            for (Integer t : adapter.getTypes()) {
                adapters.put(t, adapter);
            }
        }
    }

    public HotelPackageHolder2 getHotelPackageHolder() {
        return (HotelPackageHolder2) adapters.get(1);
    }

    @Override
    public int getTypeCount() {
        // Reports 4, one for each key 0 through 3 registered above.
        return 4;
    }

    public TopBgFlipperAdapter getHolder0() {
        return (TopBgFlipperAdapter) adapters.get(0);
    }

    public OrdererContactHolder getHolder2() {
        return (OrdererContactHolder) adapters.get(2);
    }

    public CouponItemHolder getHolder3() {
        return (CouponItemHolder) adapters.get(3);
    }

}
