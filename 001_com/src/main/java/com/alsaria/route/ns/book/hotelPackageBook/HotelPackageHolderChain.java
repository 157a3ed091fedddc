/*
 * Assembles the adapter chain nodes for a hotel package booking page and indexes them by view
 * type. The constructor appends twelve nodes, numbered 0 through 11, to the list inherited from
 * NsRouteTypeConst. It then maps every type each node reports through getTypes() to that node in a
 * SparseArray. The getters read single nodes back by fixed key and cast them, so each key and the
 * class added under it must stay in step.
 */
package com.alsaria.route.ns.book.hotelPackageBook;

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
import com.alsaria.route.ns.book.hotelPackageBook.holderLike.HotelPackageHolder;
import com.alsaria.route.ns.book.hotelPackageBook.holderLike.TypeOfAddition;

import java.util.ArrayList;

public class HotelPackageHolderChain extends NsRouteTypeConst {

    /**
     * Keyed by view type. If two nodes report the same type, the one visited later wins, because
     * put replaces the earlier entry.
     */
    private SparseArray<AdapterChainNode> holdersByType = new SparseArray<>();

    public HotelPackageHolderChain() {
        super();
        ArrayList<AdapterChainNode> types= getTypes();
        types.add(new TopBgFlipperAdapter(0));
        types.add(new HotelPackageHolder(1));
        types.add(new TypeOfAddition(2));
        types.add(new TypeOfInsurance(3, false));
        types.add(new TravellerInfoItem(4, false));
        types.add(new OrdererContactHolder(5, false));
        types.add(new OrderAddressHolder(6, false));
        types.add(new CouponItemHolder(7, true));
        types.add(new OrderInvoiceItem(8));
        types.add(new TypeOfRemark(9));
        types.add(new OrderProtocolItem(10, false));
        types.add(new InsuranceTextHolder(11));

        // Walks the whole inherited list, so any nodes already in it before this constructor also
        // get entries.
        for (AdapterChainNode eachType : types) {
            for (Integer integer : eachType.getTypes()) {
                holdersByType.put(integer, eachType);
            }
        }
    }

    /**
     * Every getter here returns null if no node reported its key, and fails with
     * ClassCastException if a node of another class did. This one reads key 11.
     */
    public InsuranceTextHolder getAmountHolder() {
        return (InsuranceTextHolder) holdersByType.get(11);
    }

    public HotelPackageHolder getPriceHolder() {
        return (HotelPackageHolder) holdersByType.get(1);
    }

    public TypeOfAddition getInfoHolder() {
        return (TypeOfAddition) holdersByType.get(2);
    }

    public TypeOfInsurance getInsuranceHolder() {
        return (TypeOfInsurance) holdersByType.get(3);
    }

    public TravellerInfoItem getContactHolder() {
        return (TravellerInfoItem) holdersByType.get(4);
    }

    public TopBgFlipperAdapter getHeaderHolder() {
        return (TopBgFlipperAdapter) holdersByType.get(0);
    }

    /**
     * Returns the node for key 5, which the constructor fills with an OrdererContactHolder.
     */
    public OrdererContactHolder getInvoiceHolder() {
        return (OrdererContactHolder) holdersByType.get(5);
    }

    /**
     * Returns the node for key 6, an OrderAddressHolder.
     */
    public OrderAddressHolder getCouponHolder() {
        return (OrderAddressHolder) holdersByType.get(6);
    }

    /**
     * Returns the node for key 7, a CouponItemHolder.
     */
    public CouponItemHolder getServiceHolder() {
        return (CouponItemHolder) holdersByType.get(7);
    }

    /**
     * Returns the node for key 8, an OrderInvoiceItem.
     */
    public OrderInvoiceItem getExtraHolder() {
        return (OrderInvoiceItem) holdersByType.get(8);
    }

    public TypeOfRemark getRemarkHolder() {
        return (TypeOfRemark) holdersByType.get(9);
    }

    /**
     * Returns the node for key 10, an OrderProtocolItem.
     */
    public OrderProtocolItem getDiscountHolder() {
        return (OrderProtocolItem) holdersByType.get(10);
    }


    /**
     * Fixed at 12, matching the twelve nodes numbered 0 to 11 that the constructor adds.
     */
    @Override
    public int getTypeCount() {
        return 12;
    }
}
