/*
 * Serializable holders for a package-detail response. The top-level model wraps one ComboInfo,
 * which groups the sell package, the per-day route list, group dates, property entries and
 * notices. The sell package carries client quantity limits and a list of related items, each of
 * which may hold a hotel branch detail. Only the top-level data has a setter; the nested classes
 * expose getters for their private parts and public fields for the rest.
 */
package com.alsaria.special.model;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.special.model.ClientProdProductPropBaseVos;
import com.alsaria.resource.holiday.ProdLineRouteDetailVoList;
import com.alsaria.resource.other.GroupDateVoInFive;
import com.alsaria.resource.other.ListNotice;

import java.io.Serializable;
import java.util.List;

public class SpecialComboModel extends BaseModel implements Serializable {

    /**
     * Null until setData is called.
     */
    private ComboInfo data;

    public ComboInfo getData() {
        return data;
    }


    public void setData(ComboInfo data) {
        this.data = data;
    }

    /**
     * Getter names do not match the fields they return: the property getter returns urlBaseVos,
     * the group-date getter returns prodGroupDateVoList, getSellPackage returns ropSellPackage and
     * getListNotice returns baseVos.
     */
    public static class ComboInfo implements Serializable {
        private SellPackageList ropSellPackage;
        private List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList;
        private List<GroupDateVoInFive> prodGroupDateVoList;
        private List<ClientProdProductPropBaseVos> urlBaseVos;
        private List<ListNotice> baseVos;

        public List<ClientProdProductPropBaseVos> getClientProdProductPropBaseVos() {
            return urlBaseVos;
        }
        public List<ProdLineRouteDetailVoList> getProdLineRouteDetailVoList() {
            return prodLineRouteDetailVoList;
        }

        public List<GroupDateVoInFive> getGroupDateVoInFive() {
            return prodGroupDateVoList;
        }

        public SellPackageList getSellPackage() {
            return ropSellPackage;
        }

        public List<ListNotice> getListNotice() {
            return baseVos;
        }
    }


    public static class SellPackageList implements Serializable {
        /**
         * A fixed serialVersionUID keeps serialized instances readable after compatible changes.
         * ComboInfo and ClientQuantity declare none, so theirs is computed from the class shape
         * and changes whenever a field is added or removed.
         */
        private static final long serialVersionUID = -8283579055263627514L;
        public String tntSellPackageId;
        public String productId;
        public String packageName;
        public String sellPrice;
        public String marketPrice;
        public String alsariaPackageType;
        public String packageType;
        public String productName;
        /**
         * Primitive counts default to 0 when never assigned, unlike the String fields, which
         * default to null.
         */
        public int baseAdultQuantity;
        public int baseChildQuantity;
        /**
         * Unlike the base quantities, the guest limit is held as a String.
         */
        public String maxGuests;
        public boolean combHotelFlag;
        private ClientQuantity clientQuantity;
        /**
         * Private, readable only through getRelationList, and may be null.
         */
        private List<RelationList> relationList;
        public ClientQuantity getClientQuantity() {
            return clientQuantity;
        }

        public List<RelationList> getRelationList() {
            return relationList;
        }
    }

    /**
     * Minimum and maximum bounds on adults, children and the total; each is 0 unless assigned.
     */
    public static class ClientQuantity implements Serializable {
        public int maxAdultQuantity;
        public int maxChildQuantity;
        public int maxQuantity;
        public int minAdultQuantity;
        public int minChildQuantity;
        public int minQuantity;
    }

    public static class RelationList implements Serializable {
        private static final long serialVersionUID = -167937056245090442L;
        public String typeName;
        public String goodsId;
        public String productId;
        public String productName;
        public String productType;
        /**
         * Reached through getHotelBranchDetail; may be null.
         */
        private HotelBranchDetail hotelBranchDetail;
        public HotelBranchDetail getHotelBranchDetail() {
            return hotelBranchDetail;
        }
    }

    public static class HotelBranchDetail implements Serializable {
        private static final long serialVersionUID = 1137359504962500553L;
        private String goodsId;
        private String supplierId;
        private String productId;
        private String productBranchId;
        private String sellPrice;
        public String branchName;
        private String guaranteeFlag;
        private String guaranteePrice;
        public String goodsName;
        private String cashBackDesc;
        private String cashBackRemark;
        private String description;
        private String payType;
        private String guaranteeType;
        private String icon;
        private String cashBack;
        private String avgScore;
        private String successFlag;
        private String floor;
        public String broadband;
        private String hasBreakfast;
        /**
         * Image list for the branch; null unless assigned.
         */
        public List<String> images;
        public String bedType;
        public String roomArea;
        private boolean bookLimitType;
    }

}
