/*
 * Builds the adapter chain for the hotel booking page. The constructor appends eleven
 * AdapterChainNode instances, created with the integers 0 to 10, to the list returned by the
 * inherited getTypes(). It then indexes each node in a SparseArray under every type that node's
 * own getTypes() reports. Each typed getter reads that SparseArray with a fixed key and casts the
 * result, so it finds a node only if some node reported that key; otherwise SparseArray.get
 * returns null.
 */
package com.alsaria.route.ns.book.hotelSceneBook;

import android.util.SparseArray;

import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode;
import com.alsaria.route.ns.base.NsRouteTypeConst;
import com.alsaria.route.ns.book.base.holderLike.CouponItemHolder;
import com.alsaria.route.ns.book.base.holderLike.InsuranceTextHolder;
import com.alsaria.route.ns.book.base.holderLike.OrderAddressHolder;
import com.alsaria.route.ns.book.base.holderLike.OrderInvoiceItem;
import com.alsaria.route.ns.book.base.holderLike.OrderProtocolItem;
import com.alsaria.route.ns.book.base.holderLike.OrdererContactHolder;
import com.alsaria.route.ns.book.base.holderLike.TopBgFlipperAdapter;
import com.alsaria.route.ns.book.base.holderLike.TravellerInfoItem;
import com.alsaria.route.ns.book.base.holderLike.TypeOfInsurance;
import com.alsaria.route.ns.book.base.holderLike.TypeOfRemark;
import com.alsaria.route.ns.book.hotelSceneBook.holderLike.HotelOrderProductChain;

import java.util.ArrayList;

public class HotelSceneBookChain extends NsRouteTypeConst {

    /**
     * Maps each type key to the node that handles it; filled once in the constructor and only read
     * afterwards by the getters.
     */
    private SparseArray<AdapterChainNode> adapters = new SparseArray<>();

    public HotelSceneBookChain() {
        // The list comes from NsRouteTypeConst and is appended to directly, so the add order below
        // is the order the inherited list holds the nodes in.
        ArrayList<AdapterChainNode> mTypes = getTypes();

        // The first constructor argument runs from 0 to 10, in step with the keys the getters
        // below look up.
        mTypes.add(new TopBgFlipperAdapter(0));
        //酒店产品信息
        mTypes.add(new HotelOrderProductChain(1));
        //保险
        mTypes.add(new TypeOfInsurance(2, true));
        //出行人信息
        mTypes.add(new TravellerInfoItem(3, true));
        //其他信息 联系人信息
        mTypes.add(new OrdererContactHolder(4, true));
        mTypes.add(new OrderAddressHolder(5, true));

        mTypes.add(new CouponItemHolder(6, false));
        //发票
        mTypes.add(new OrderInvoiceItem(7));
        //备注
        mTypes.add(new TypeOfRemark(8));
        //预定协议
        mTypes.add(new OrderProtocolItem(9, true));
        mTypes.add(new InsuranceTextHolder(10));


        // A node reporting several types is stored under each of them; if two nodes report the
        // same type, the later node in mTypes replaces the earlier one, since SparseArray.put
        // overwrites.
        for (AdapterChainNode adapter : mTypes) {
            for (Integer t : adapter.getTypes()) {
                adapters.put(t, adapter);
            }
        }
    }

    public InsuranceTextHolder getHolder10() {
        // The cast is unchecked at compile time, so a node of another class stored under key 10
        // would throw ClassCastException here rather than return null.
        return (InsuranceTextHolder) adapters.get(10);
    }

    public HotelOrderProductChain getHolder1() {
        return (HotelOrderProductChain) adapters.get(1);
    }

    @Override
    public int getTypeCount() {
        // Reports 11, one for each of the keys 0 through 10 used in the constructor; adding a node
        // with a new key means raising this count too.
        return 11;
    }

    public TopBgFlipperAdapter getHolder0() {
        return ((TopBgFlipperAdapter) adapters.get(0));
    }

    public TypeOfInsurance getInsuranceHolder() {
        return (TypeOfInsurance) adapters.get(2);
    }

    public TravellerInfoItem getHolder3() {
        return (TravellerInfoItem) adapters.get(3);
    }

    public OrdererContactHolder getHolder4() {
        return (OrdererContactHolder) adapters.get(4);
    }

    public OrderAddressHolder getHolder5() {
        return (OrderAddressHolder) adapters.get(5);
    }

    public CouponItemHolder getHolder6() {
        return (CouponItemHolder) adapters.get(6);
    }

    public OrderInvoiceItem getHolder7() {
        return (OrderInvoiceItem) adapters.get(7);
    }

    public TypeOfRemark getRemarkHolder() {
        return (TypeOfRemark) adapters.get(8);
    }

    public OrderProtocolItem getHolder9() {
        return (OrderProtocolItem) adapters.get(9);
    }
}
