/*
 * Models one product record as a tree of plain data holders: ClientRouteProductVo wraps a single
 * ClientRouteProductVoData, and that object points to single instances and lists of the other
 * nested classes declared here, such as the traffic, line-route, refund, visa and package holders.
 * No method computes anything; each getter hands back the stored reference and each setter
 * replaces it, so a list returned by a getter is the same object the model keeps, and changes made
 * through it are seen by every other reader. Every nested class is a non-static inner class, so
 * code outside this file must create one from an existing outer object, as in outer.new
 * ClientProdRefundVo(). Fields not filled keep the Java defaults: null for references, false for
 * booleans and 0 for numbers, so readers must check for null before walking any list or nested
 * object.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.uikit.lvbaitiao.InstalmentDesc;
import com.alsaria.base.bean.ClientTagModel;
import com.alsaria.base.bean.base.PlaceCmtScoreVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Root of the tree: it holds at most one ClientRouteProductVoData in data, and every other value
 * in this file is reached through it. data stays null until setData runs or the field is filled by
 * other means, so callers must null-check getData before reading anything from the product.
 */
public class ClientRouteProductVo extends BaseModel {

    /**
     * The only instance field of the root; replacing it swaps the whole product payload at once.
     */
    private ClientRouteProductVoData data;

    /**
     * Fixed stream identifier for Java serialization of this type; changing it makes streams
     * written with the old value fail to read back into this class.
     */
    private static final long serialVersionUID = 3123224611038011103L;

    /**
     * Returns the stored reference, not a copy, so edits to the returned object change this model
     * directly.
     */
    public ClientRouteProductVoData getData() {
        return data;
    }

    /**
     * Replaces the whole payload; passing null clears it, and nothing else on this object is
     * touched.
     */
    public void setData(ClientRouteProductVoData data) {
        this.data = data;
    }


    /**
     * Four-value record used by ClientRouteProductVoData in two separate lists, rimNotice and
     * listNotice. Its fields are public and also have accessors, so a direct field write and a
     * setter call reach the same storage. productId is an int here while every other nested class
     * in this file holds productId as a String, so matching a notice to those records needs a
     * conversion.
     */
    public class RimNotice {
        /**
         * Public like the three fields declared after the accessors; Java lets members be used
         * before their declaration in the class body, so that ordering has no effect.
         */
        public String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns 0 when the value was never set, which cannot be told apart from a value of 0
         * that was set on purpose.
         */
        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * These three declarations belong to the same record as code above; being public, they can
         * be assigned without the setters.
         */
        public String name;
        public int productId;
        public String value;
    }


    /**
     * One bus-stop entry; ClientProdTrafficVo keeps two lists of these, frontBusStops and
     * backBusStops. It implements Serializable, and as a non-static inner class each instance
     * holds a hidden reference to its enclosing ClientRouteProductVo, which Java serialization
     * writes along with it, so that outer object must be serializable as well for writing to
     * succeed.
     */
    public class ClientProdTrafficBusVo implements Serializable {

        /**
         * Keeps the serialized form stable; leave it unchanged when adding fields, or streams
         * written earlier will be rejected on reading.
         */
        private static final long serialVersionUID = -8964727526813853080L;
        /**
         * Its accessors are getAdress and setAdress, matching this field name, so renaming the
         * field also changes the bean property name those accessors expose.
         */
        private String adress;
        private String busId;
        /**
         * Held as text rather than a boolean, so the caller decides which strings count as set; it
         * is null when never filled.
         */
        private String cancelFlag;
        private String groupId;
        private String memo;
        /**
         * Text, like productId on the other nested holders in this file, unlike the int productId
         * of RimNotice.
         */
        private String productId;
        /**
         * Raw text with no parsing or format check on set, so a caller needing a time value must
         * parse it and handle null.
         */
        private String startTime;
        private String tripType;

        public String getAdress() {
            return adress;
        }

        public void setAdress(String adress) {
            this.adress = adress;
        }

        public String getBusId() {
            return busId;
        }

        public void setBusId(String busId) {
            this.busId = busId;
        }

        public String getCancelFlag() {
            return cancelFlag;
        }

        public void setCancelFlag(String cancelFlag) {
            this.cancelFlag = cancelFlag;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getTripType() {
            return tripType;
        }

        public void setTripType(String tripType) {
            this.tripType = tripType;
        }


    }

    /**
     * Six String fields with plain accessors; ClientRouteProductVoData keeps a list of these in
     * prodDestReList. There is no logic here, so any check on, say, mainFlag is left to the code
     * that reads it.
     */
    public class ClientProdDestReVo {
        private String destId;
        private String destName;
        private String destTypeCnName;
        /**
         * ClientDestVo has a mainFlag of the same String type; both are stored exactly as given,
         * with no normalisation.
         */
        private String mainFlag;
        private String productId;
        /**
         * An id kept apart from destId; nothing here checks that it is unique within
         * prodDestReList.
         */
        private String reId;

        public String getDestId() {
            return destId;
        }

        public void setDestId(String destId) {
            this.destId = destId;
        }

        public String getDestName() {
            return destName;
        }

        public void setDestName(String destName) {
            this.destName = destName;
        }

        public String getDestTypeCnName() {
            return destTypeCnName;
        }

        public void setDestTypeCnName(String destTypeCnName) {
            this.destTypeCnName = destTypeCnName;
        }

        public String getMainFlag() {
            return mainFlag;
        }

        public void setMainFlag(String mainFlag) {
            this.mainFlag = mainFlag;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getReId() {
            return reId;
        }

        public void setReId(String reId) {
            this.reId = reId;
        }

    }


    /**
     * Nine String fields, listed in ClientRouteProductVoData.prodContractDetailList. The nDays
     * property uses accessors named getnDays and setnDays, with a lowercase n right after get and
     * set.
     */
    public class ClientProdContractDetailVo {
        private String address;
        private String detailId;
        private String detailName;
        private String detailType;
        private String detailValue;
        /**
         * Text, not a number; a caller doing day arithmetic must parse it, and Integer.parseInt
         * throws NumberFormatException on null or on text like "abc".
         */
        private String nDays;
        private String other;
        private String productId;
        private String stay;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDetailId() {
            return detailId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public String getDetailName() {
            return detailName;
        }

        public void setDetailName(String detailName) {
            this.detailName = detailName;
        }

        public String getDetailType() {
            return detailType;
        }

        public void setDetailType(String detailType) {
            this.detailType = detailType;
        }

        public String getDetailValue() {
            return detailValue;
        }

        public void setDetailValue(String detailValue) {
            this.detailValue = detailValue;
        }

        public String getnDays() {
            return nDays;
        }

        public void setnDays(String nDays) {
            this.nDays = nDays;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getStay() {
            return stay;
        }

        public void setStay(String stay) {
            this.stay = stay;
        }

    }


    /**
     * Destination entry held in ClientRouteProductVoData.clientDestVos. Besides four String fields
     * it owns a list of ClientComCoordinateVo, which is the only place that coordinate type is
     * reached in this file.
     */
    public class ClientDestVo {

        private static final long serialVersionUID = 5741937375707483951L;
        /**
         * May be null or empty; the getter returns this same list, so adding to the result changes
         * the destination entry itself.
         */
        private List<ClientComCoordinateVo> clientComCoordinateVos;
        private String destName;
        private String mainFlag;
        /**
         * Free text, passed through untouched by both accessors.
         */
        private String openingTime;
        /**
         * Stored as one string; no structure inside it is parsed here.
         */
        private String trafficInfo;

        public List<ClientComCoordinateVo> getClientComCoordinateVos() {
            return clientComCoordinateVos;
        }

        public void setClientComCoordinateVos(
                List<ClientComCoordinateVo> clientComCoordinateVos) {
            this.clientComCoordinateVos = clientComCoordinateVos;
        }

        public String getDestName() {
            return destName;
        }

        public void setDestName(String destName) {
            this.destName = destName;
        }

        public String getMainFlag() {
            return mainFlag;
        }

        public void setMainFlag(String mainFlag) {
            this.mainFlag = mainFlag;
        }

        public String getOpeningTime() {
            return openingTime;
        }

        public void setOpeningTime(String openingTime) {
            this.openingTime = openingTime;
        }

        public String getTrafficInfo() {
            return trafficInfo;
        }

        public void setTrafficInfo(String trafficInfo) {
            this.trafficInfo = trafficInfo;
        }

    }


    /**
     * Eight String fields, reached in this file only through
     * ClientDestVo.getClientComCoordinateVos. Latitude and longitude are text, so any map or
     * distance computation must parse both first, and a null or unparsable value has to be handled
     * before that step.
     */
    public class ClientComCoordinateVo {
        private static final long serialVersionUID = -6285570926338951008L;
        private String address;
        private String coordId;
        private String coordType;
        /**
         * For example, the text "31.2" becomes the double 31.2 only through a call such as
         * Double.parseDouble, which throws NumberFormatException on text like "abc" and
         * NullPointerException on null.
         */
        private String latitude;
        private String longitude;
        private String objectId;
        /**
         * objectId and objectType are independent strings; setting one leaves the other as it was.
         */
        private String objectType;
        private String searchKey;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCoordId() {
            return coordId;
        }

        public void setCoordId(String coordId) {
            this.coordId = coordId;
        }

        public String getCoordType() {
            return coordType;
        }

        public void setCoordType(String coordType) {
            this.coordType = coordType;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public String getObjectType() {
            return objectType;
        }

        public void setObjectType(String objectType) {
            this.objectType = objectType;
        }

        public String getSearchKey() {
            return searchKey;
        }

        public void setSearchKey(String searchKey) {
            this.searchKey = searchKey;
        }

    }


    /**
     * Route header held once as ClientRouteProductVoData.prodLineRouteVo. It nests its own list of
     * ClientProdLineRouteDetailVo, while ClientRouteProductVoData also keeps a separate list of
     * the same type in prodLineRouteDetailVoList; these are distinct fields and nothing in this
     * file keeps them in step.
     */
    public class ClientProdLineRouteVo {

        private static final long serialVersionUID = 6103802601128950110L;
        private String lineRouteId;
        /**
         * Null until set; the getter returns the live list, so sorting or filtering it in place
         * changes this header for all readers.
         */
        private List<ClientProdLineRouteDetailVo> prodLineRouteDetailVoList;
        private String productId;
        /**
         * routeNum, stayNum and trafficNum are all text; adding two of them as numbers needs
         * parsing first, since "3" + "2" in Java gives "32", while Integer.parseInt on each gives
         * 3 + 2 = 5.
         */
        private String routeNum;
        private String stayNum;
        private String trafficNum;

        public String getLineRouteId() {
            return lineRouteId;
        }

        public void setLineRouteId(String lineRouteId) {
            this.lineRouteId = lineRouteId;
        }

        public List<ClientProdLineRouteDetailVo> getProdLineRouteDetailVoList() {
            return prodLineRouteDetailVoList;
        }

        public void setProdLineRouteDetailVoList(
                List<ClientProdLineRouteDetailVo> prodLineRouteDetailVoList) {
            this.prodLineRouteDetailVoList = prodLineRouteDetailVoList;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getRouteNum() {
            return routeNum;
        }

        public void setRouteNum(String routeNum) {
            this.routeNum = routeNum;
        }

        public String getStayNum() {
            return stayNum;
        }

        public void setStayNum(String stayNum) {
            this.stayNum = stayNum;
        }

        public String getTrafficNum() {
            return trafficNum;
        }

        public void setTrafficNum(String trafficNum) {
            this.trafficNum = trafficNum;
        }

    }


    /**
     * Eight String fields, held once as ClientRouteProductVoData.prodProductAddtionalVo. The
     * accessors on the data object use the same spelling, getProdProductAddtionalVo and
     * setProdProductAddtionalVo.
     */
    public class ClientProdProductAddtionalVo {
        private static final long serialVersionUID = 3955498457978186243L;

        private String backTraffic;
        /**
         * changeHotelFlag and changeTrafficFlag are text rather than booleans; the holder puts no
         * limit on which strings appear in them.
         */
        private String changeHotelFlag;
        private String changeTrafficFlag;
        private String hotel;
        /**
         * Both lowest prices are text, so comparing them as strings orders by character:
         * "90".compareTo("100") is positive because '9' follows '1'. A numeric comparison must
         * parse them first, for example with BigDecimal.
         */
        private String lowestMarketPrice;
        private String lowestSaledPrice;
        private String productId;
        /**
         * toTraffic and backTraffic are plain strings here, unrelated in code to the lists of the
         * same name stem on ClientProdTrafficVo.
         */
        private String toTraffic;

        public String getBackTraffic() {
            return backTraffic;
        }

        public void setBackTraffic(String backTraffic) {
            this.backTraffic = backTraffic;
        }

        public String getChangeHotelFlag() {
            return changeHotelFlag;
        }

        public void setChangeHotelFlag(String changeHotelFlag) {
            this.changeHotelFlag = changeHotelFlag;
        }

        public String getChangeTrafficFlag() {
            return changeTrafficFlag;
        }

        public void setChangeTrafficFlag(String changeTrafficFlag) {
            this.changeTrafficFlag = changeTrafficFlag;
        }

        public String getHotel() {
            return hotel;
        }

        public void setHotel(String hotel) {
            this.hotel = hotel;
        }

        public String getLowestMarketPrice() {
            return lowestMarketPrice;
        }

        public void setLowestMarketPrice(String lowestMarketPrice) {
            this.lowestMarketPrice = lowestMarketPrice;
        }

        public String getLowestSaledPrice() {
            return lowestSaledPrice;
        }

        public void setLowestSaledPrice(String lowestSaledPrice) {
            this.lowestSaledPrice = lowestSaledPrice;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getToTraffic() {
            return toTraffic;
        }

        public void setToTraffic(String toTraffic) {
            this.toTraffic = toTraffic;
        }

    }


    /**
     * Fifteen String fields for one entry of the route lists; instances appear both in
     * ClientProdLineRouteVo.prodLineRouteDetailVoList and in
     * ClientRouteProductVoData.prodLineRouteDetailVoList. Breakfast, lunch and dinner each have a
     * Flag and a Desc field stored independently, so the holder allows a description without a set
     * flag, or the reverse.
     */
    public class ClientProdLineRouteDetailVo {
        private static final long serialVersionUID = 4030538305191362435L;

        private String breakfastDesc;
        private String breakfastFlag;
        private String content;
        private String detailId;
        private String dinnerDesc;
        private String dinnerFlag;
        private String lunchDesc;
        private String lunchFlag;
        /**
         * Stored apart from the lineRouteId of any enclosing ClientProdLineRouteVo; nothing here
         * checks that the two match.
         */
        private String routeId;
        private String stayDesc;
        private String stayType;
        private String title;
        private String trafficOther;
        private String trafficType;
        /**
         * trafficType and trafficTypeZh have no link in code; setting one never updates the other,
         * so whoever fills the entry must set both if both are read.
         */
        private String trafficTypeZh;

        public String getTrafficTypeZh() {
            return trafficTypeZh;
        }

        public void setTrafficTypeZh(String trafficTypeZh) {
            this.trafficTypeZh = trafficTypeZh;
        }

        public String getBreakfastDesc() {
            return breakfastDesc;
        }

        public void setBreakfastDesc(String breakfastDesc) {
            this.breakfastDesc = breakfastDesc;
        }

        public String getBreakfastFlag() {
            return breakfastFlag;
        }

        public void setBreakfastFlag(String breakfastFlag) {
            this.breakfastFlag = breakfastFlag;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDetailId() {
            return detailId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public String getDinnerDesc() {
            return dinnerDesc;
        }

        public void setDinnerDesc(String dinnerDesc) {
            this.dinnerDesc = dinnerDesc;
        }

        public String getDinnerFlag() {
            return dinnerFlag;
        }

        public void setDinnerFlag(String dinnerFlag) {
            this.dinnerFlag = dinnerFlag;
        }

        public String getLunchDesc() {
            return lunchDesc;
        }

        public void setLunchDesc(String lunchDesc) {
            this.lunchDesc = lunchDesc;
        }

        public String getLunchFlag() {
            return lunchFlag;
        }

        public void setLunchFlag(String lunchFlag) {
            this.lunchFlag = lunchFlag;
        }

        public String getRouteId() {
            return routeId;
        }

        public void setRouteId(String routeId) {
            this.routeId = routeId;
        }

        public String getStayDesc() {
            return stayDesc;
        }

        public void setStayDesc(String stayDesc) {
            this.stayDesc = stayDesc;
        }

        public String getStayType() {
            return stayType;
        }

        public void setStayType(String stayType) {
            this.stayType = stayType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTrafficOther() {
            return trafficOther;
        }

        public void setTrafficOther(String trafficOther) {
            this.trafficOther = trafficOther;
        }

        public String getTrafficType() {
            return trafficType;
        }

        public void setTrafficType(String trafficType) {
            this.trafficType = trafficType;
        }

    }


    /**
     * Twelve String fields, kept in ClientRouteProductVoData.prodPackageGroupVoList. Fields whose
     * names end in Vo or Details are still single strings here, not nested objects, so any
     * structure inside them is not parsed by this class.
     */
    public class ProdPackageGroupVo {

        private static final long serialVersionUID = -8341730415483632919L;
        private String categoryId;
        private String dateType;
        private String groupId;
        private String groupName;
        private String groupType;
        /**
         * A single String like the four fields after it; neither get nor set changes its content.
         */
        private String prodPackageDetails;
        private String prodPackageGroupHotelVo;
        private String prodPackageGroupLineVo;
        private String prodPackageGroupTicketVo;
        private String prodPackageGroupTransportVo;
        private String productId;
        /**
         * selectType and dateType are free text; no set of allowed values is enforced here.
         */
        private String selectType;


        public String getCategoryId() {
            return categoryId;
        }


        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }


        public String getDateType() {
            return dateType;
        }


        public void setDateType(String dateType) {
            this.dateType = dateType;
        }


        public String getGroupId() {
            return groupId;
        }


        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }


        public String getGroupName() {
            return groupName;
        }


        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }


        public String getGroupType() {
            return groupType;
        }


        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }


        public String getProdPackageDetails() {
            return prodPackageDetails;
        }


        public void setProdPackageDetails(String prodPackageDetails) {
            this.prodPackageDetails = prodPackageDetails;
        }


        public String getProdPackageGroupHotelVo() {
            return prodPackageGroupHotelVo;
        }


        public void setProdPackageGroupHotelVo(
                String prodPackageGroupHotelVo) {
            this.prodPackageGroupHotelVo = prodPackageGroupHotelVo;
        }


        public String getProdPackageGroupLineVo() {
            return prodPackageGroupLineVo;
        }


        public void setProdPackageGroupLineVo(
                String prodPackageGroupLineVo) {
            this.prodPackageGroupLineVo = prodPackageGroupLineVo;
        }


        public String getProdPackageGroupTicketVo() {
            return prodPackageGroupTicketVo;
        }


        public void setProdPackageGroupTicketVo(
                String prodPackageGroupTicketVo) {
            this.prodPackageGroupTicketVo = prodPackageGroupTicketVo;
        }


        public String getProdPackageGroupTransportVo() {
            return prodPackageGroupTransportVo;
        }


        public void setProdPackageGroupTransportVo(
                String prodPackageGroupTransportVo) {
            this.prodPackageGroupTransportVo = prodPackageGroupTransportVo;
        }


        public String getProductId() {
            return productId;
        }


        public void setProductId(String productId) {
            this.productId = productId;
        }


        public String getSelectType() {
            return selectType;
        }


        public void setSelectType(String selectType) {
            this.selectType = selectType;
        }
    }


    /**
     * Five String fields, listed in ClientRouteProductVoData.prodRefundList. specDate and
     * specDateStr are independent fields; the class never derives one from the other, so whoever
     * fills the object must set both if both are read.
     */
    public class ClientProdRefundVo {
        private static final long serialVersionUID = 5124775621223488011L;

        /**
         * Kept as one string; any rule text or structure within it is not parsed here.
         */
        private String cancelStrategy;
        private String productId;
        private String refundId;
        private String specDate;
        private String specDateStr;

        public String getCancelStrategy() {
            return cancelStrategy;
        }

        public void setCancelStrategy(String cancelStrategy) {
            this.cancelStrategy = cancelStrategy;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getRefundId() {
            return refundId;
        }

        public void setRefundId(String refundId) {
            this.refundId = refundId;
        }

        public String getSpecDate() {
            return specDate;
        }

        public void setSpecDate(String specDate) {
            this.specDate = specDate;
        }

        public String getSpecDateStr() {
            return specDateStr;
        }

        public void setSpecDateStr(String specDateStr) {
            this.specDateStr = specDateStr;
        }

    }


    /**
     * Three String ids, listed in ClientRouteProductVoData.prodVisaReList; nothing in code links
     * them to the boolean visa or to visaUrl on the data object.
     */
    public class ClientProdVisaReVo {
        private static final long serialVersionUID = 4416198034219960970L;

        private String lineVisaId;
        private String productId;
        private String visaId;

        public String getLineVisaId() {
            return lineVisaId;
        }

        public void setLineVisaId(String lineVisaId) {
            this.lineVisaId = lineVisaId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getVisaId() {
            return visaId;
        }

        public void setVisaId(String visaId) {
            this.visaId = visaId;
        }

    }


    /**
     * Three String fields, listed in ClientProdTrafficVo.prodTrafficGroupList. It implements
     * Serializable and, as a non-static inner class, serializes together with its hidden reference
     * to the enclosing ClientRouteProductVo.
     */
    public class ClientProdTrafficGroupVo implements Serializable {
        /**
         * Stable identifier for this type's serialized form; keep it unchanged across compatible
         * field edits.
         */
        private static final long serialVersionUID = 8353461271169154463L;
        private String groupId;
        private String groupName;
        private String productId;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

    }


    /**
     * Held once as ClientRouteProductVoData.prodTraffic. It stores data in parallel pairs, such as
     * toType and backType, toTypeZh and backTypeZh, toTraffics and backTraffics, frontBusStops and
     * backBusStops, and nothing in the class ties the two halves of a pair together. As a
     * Serializable type, every element reachable from its lists must also be serializable, or
     * writing it fails with NotSerializableException.
     */
    public class ClientProdTrafficVo implements Serializable {
        /**
         * Identifier Java serialization checks when reading this type back; changing it breaks
         * earlier streams.
         */
        private static final long serialVersionUID = -6793621701944547978L;

        /**
         * Public with no accessor, so it is read and written directly; it starts false and is not
         * derived from frontBusStops, which can hold entries while this stays false.
         */
        public boolean showFrontBus;
        private String backType;
        /**
         * Text value exposed through getCheseFlag2 and setCheseFlag2 under the same name.
         */
        private String cheseFlag2;
        private String endDistrict;
        private String memo;
        /**
         * List of group entries; null until set, and the getter returns this same list.
         */
        private List<ClientProdTrafficGroupVo> prodTrafficGroupList;
        private String productId;
        private String referFlag;
        private String startDistrict;
        private String toType;
        private String trafficId;
        /**
         * backTraffics and toTraffics are separate lists of the same element type; setting one
         * leaves the other null if it was never filled.
         */
        private List<TrafficsItem> backTraffics;
        private String backTypeZh;
        private String endDistrictName;
        private String startDistrictName;
        private List<TrafficsItem> toTraffics;
        private String toTypeZh;
        /**
         * Both bus-stop lists have getters but no setters: no code in this file assigns them, and
         * from outside ClientRouteProductVo only reflection can, so their getters return null
         * until that happens.
         */
        private List<ClientProdTrafficBusVo> frontBusStops;
        private List<ClientProdTrafficBusVo> backBusStops;
        /**
         * Like showFrontBus, a public field that starts false and is never computed from
         * backBusStops.
         */
        public boolean showBackBus;

        /**
         * Returns null when the list was never assigned, so iterate only after a null check.
         */
        public List<ClientProdTrafficBusVo> getFrontBusStops() {
            return frontBusStops;
        }

        public List<ClientProdTrafficBusVo> getBackBusStops() {
            return backBusStops;
        }

        public List<TrafficsItem> getBackTraffics() {
            return backTraffics;
        }

        public void setBackTraffics(List<TrafficsItem> backTraffics) {
            this.backTraffics = backTraffics;
        }

        public String getBackTypeZh() {
            return backTypeZh;
        }

        public void setBackTypeZh(String backTypeZh) {
            this.backTypeZh = backTypeZh;
        }

        public String getEndDistrictName() {
            return endDistrictName;
        }

        public void setEndDistrictName(String endDistrictName) {
            this.endDistrictName = endDistrictName;
        }

        public String getStartDistrictName() {
            return startDistrictName;
        }

        public void setStartDistrictName(String startDistrictName) {
            this.startDistrictName = startDistrictName;
        }

        public List<TrafficsItem> getToTraffics() {
            return toTraffics;
        }

        public void setToTraffics(
                List<TrafficsItem> toTraffics) {
            this.toTraffics = toTraffics;
        }

        public String getToTypeZh() {
            return toTypeZh;
        }

        public void setToTypeZh(String toTypeZh) {
            this.toTypeZh = toTypeZh;
        }

        public String getBackType() {
            return backType;
        }

        public void setBackType(String backType) {
            this.backType = backType;
        }

        public String getCheseFlag2() {
            return cheseFlag2;
        }

        public void setCheseFlag2(String cheseFlag2) {
            this.cheseFlag2 = cheseFlag2;
        }

        public String getEndDistrict() {
            return endDistrict;
        }

        public void setEndDistrict(String endDistrict) {
            this.endDistrict = endDistrict;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }


        public List<ClientProdTrafficGroupVo> getProdTrafficGroupList() {
            return prodTrafficGroupList;
        }

        public void setProdTrafficGroupList(
                List<ClientProdTrafficGroupVo> prodTrafficGroupList) {
            this.prodTrafficGroupList = prodTrafficGroupList;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getReferFlag() {
            return referFlag;
        }

        public void setReferFlag(String referFlag) {
            this.referFlag = referFlag;
        }

        public String getStartDistrict() {
            return startDistrict;
        }

        public void setStartDistrict(String startDistrict) {
            this.startDistrict = startDistrict;
        }

        public String getToType() {
            return toType;
        }

        public void setToType(String toType) {
            this.toType = toType;
        }

        public String getTrafficId() {
            return trafficId;
        }

        public void setTrafficId(String trafficId) {
            this.trafficId = trafficId;
        }

    }


    /**
     * Payload for one product. It mixes public fields, which callers read and write directly, with
     * private fields behind accessors, and a group of private fields that have only a getter.
     * routeBizType and saleByCopiesFlag are public yet also have accessors, so both paths reach
     * the same value. Every list, map and nested object starts null, every boolean false and every
     * number 0, and nothing here fills a default, so readers must handle each of those starting
     * states.
     */
    public class ClientRouteProductVoData {

        private static final long serialVersionUID = -4163817504614641431L;

        /**
         * Stored as one string; not parsed or split here.
         */
        private String announcement;
        /**
         * Public int with no accessor; 0 when unset, which cannot be told apart from a real 0.
         */
        public int bizCategoryId;
        private String bizDistrictId;
        /**
         * Held separately from buName; setting one leaves the other unchanged.
         */
        private String bu;
        private String buName;
        private String categoryCode;
        private String categoryName;
        /**
         * Getter only: no code in this file assigns it, and as a private field without a setter it
         * can be filled from outside ClientRouteProductVo only by reflection.
         */
        private String childPriceDesc;
        /**
         * Destination entries; each may carry its own coordinate list, so walking them needs a
         * null check at both levels.
         */
        private List<ClientDestVo> clientDestVos;
        private List<ClientImageBaseVo> clientImageBaseVos;
        private List<ClientProdProductPropBaseVos> clientProdProductPropBaseVos;
        /**
         * A single object kept apart from the int fields baseAdultQuantity and baseChildQuantity
         * and the long fields defaultAdultBook and defaultChildBook; no code here keeps these in
         * agreement.
         */
        private ClientQuantity clientQuantity;
        private List<ClientServiceEnsure> clientServiceEnsures;
        private List<ClientTagModel> clientTagVos;
        /**
         * Public boolean starting false; read and written directly with no accessor.
         */
        public boolean selfSupport;
        private String commentGood;
        private String countComment;
        /**
         * Public long, 0 unless assigned; its partner defaultChildBook on the next line behaves
         * the same way.
         */
        public long defaultAdultBook;
        public long defaultChildBook;

        /**
         * Private boolean with isDefaultTwo and setDefaultTwo; false until set.
         */
        private boolean defaultTwo;
        /**
         * Getter only, with no setter; stays null unless filled by reflection from outside
         * ClientRouteProductVo.
         */
        private List<ClientDestinationAnnouncementVo> destinationAnnouncementList;
        /**
         * firstTagItems, secondTagItems and promotionTags are three lists of the same
         * ProductTagModel type in separate fields; nothing checks for a tag appearing in more than
         * one.
         */
        private List<ProductTagModel> firstTagItems;
        private String fromDest;
        /**
         * Four booleans with is-prefixed getters such as isHasDeduction; each starts false, so a
         * payload that omits one reads as false.
         */
        private boolean hasDeduction;
        private boolean hasDiscountCoupon;
        private boolean hasIn;
        private boolean hasPromotion;
        private String lineRouteNumOfDays;
        /**
         * listNotice and rimNotice are two distinct lists of RimNotice with their own accessors;
         * filling one never fills the other.
         */
        private List<RimNotice> listNotice;
        /**
         * Text like sellPrice; numeric use requires parsing, and string comparison orders by
         * characters rather than value.
         */
        private String marketPrice;
        private String mobileRebate;
        /**
         * Declared as ArrayList rather than List, and getMultipleDeparture returns that type; with
         * no setter, anything assigning it must supply an ArrayList or a subclass of it.
         */
        private ArrayList<ClientSimpleDistrictVo> multipleDeparture;
        /**
         * packageType text and packageTypeFlag boolean are separate fields; neither is derived
         * from the other.
         */
        private String packageType;
        private boolean packageTypeFlag;
        /**
         * List of a type from another package; null until set, and the getter returns the same
         * list.
         */
        private List<PlaceCmtScoreVO> pcsVoList;
        private boolean phoneFlag;

        /**
         * URL kept as plain text; it is not validated or built here.
         */
        private String priRefundUrl;
        private List<ClientProdContractDetailVo> prodContractDetailList;
        private List<ClientProdDestReVo> prodDestReList;
        /**
         * Element type GroupDateVoInFive is held as given; the list is returned live by its
         * getter.
         */
        private List<GroupDateVoInFive> prodGroupDateVoList;
        /**
         * Getter only: no setter exists, so it stays null unless filled by reflection from outside
         * ClientRouteProductVo.
         */
        private List<ProdGroupVo> prodGroupVos;
        /**
         * A separate list from the one inside prodLineRouteVo, even though both hold
         * ClientProdLineRouteDetailVo; updating one leaves the other unchanged.
         */
        private List<ClientProdLineRouteDetailVo> prodLineRouteDetailVoList;
        private ClientProdLineRouteVo prodLineRouteVo;
        /**
         * Holds ProdLineRouteVoList elements, a different type from the single
         * ClientProdLineRouteVo kept in prodLineRouteVo.
         */
        private List<ProdLineRouteVoList> prodLineRouteVoList;
        private List<ProdPackageGroupVo> prodPackageGroupVoList;
        private ClientProdProductAddtionalVo prodProductAddtionalVo;
        private List<ClientProdRefundVo> prodRefundList;
        /**
         * Single traffic holder; when null, chained reads such as getProdTraffic().getToTraffics()
         * throw NullPointerException.
         */
        private ClientProdTrafficVo prodTraffic;
        private List<ClientProdVisaReVo> prodVisaReList;
        /**
         * Getter only, with no assignment anywhere in this file.
         */
        private String productGrade;
        /**
         * Text here, while RimNotice.productId is an int, so matching them needs a conversion:
         * Integer.parseInt("1001") gives 1001 to compare against the int field.
         */
        private String productId;
        private String productName;

        private List<ProductTagModel> promotionTags;
        private List<RimNotice> rimNotice;
        /**
         * Public and also exposed by getRouteBizType and setRouteBizType; both paths read and
         * write this one field.
         */
        public String routeBizType;
        /**
         * Getter only; stays null unless assigned by reflection from outside ClientRouteProductVo.
         */
        private RoutePositionVo routePositionVo;
        private String routeTravelUrl;
        private List<ProductTagModel> secondTagItems;
        /**
         * Price held as text; a caller doing arithmetic must parse it and handle null or
         * unparsable input.
         */
        private String sellPrice;
        private List<String> serviceTypeList;
        private String shareContent;
        private String shareImageUrl;
        /**
         * A list kept alongside the separate shareContent, shareImageUrl and shareTitle strings;
         * no code here fills one from the others.
         */
        private List<ClientShareInfoVo> shareInfoVos;
        private String shareTitle;

        /**
         * cmProductType, productType, producType and producTourtType are distinct public fields
         * despite similar names; writing one never changes another.
         */
        public String cmProductType;

        public String productType;

        /**
         * producTourtType and producTourtTypeName sit side by side but are filled independently.
         */
        public String producTourtType;
        public String producTourtTypeName;

        public String cmProductRangeType;

        public String producType;

        /**
         * Public boolean starting false, with no accessor.
         */
        public boolean autoPackTransport;

        /**
         * stampGroupsUrl, trafficGroupsUrl and remindShavePriceUrl are public text fields with no
         * accessor; none is checked or built here.
         */
        public String stampGroupsUrl;
        public String trafficGroupsUrl;
        public String remindShavePriceUrl;
        /**
         * Public boolean, false until assigned; no code here links it to stampGroupsUrl.
         */
        public boolean hasStamp;
        /**
         * Public list, null until assigned; read directly, so callers must null-check it.
         */
        public List<HolidayTravelTag> travelTags;
        public String shoppingUuid;
        /**
         * Public boolean starting false.
         */
        public boolean hasApiFlight;
        public String payPlanUrl;
        public String cmCategoryName;
        /**
         * A public field whose name begins with is; it is read as data.isManyProductDest, a field
         * access, not a method call.
         */
        public boolean isManyProductDest;
        public String productDestId;
        /**
         * Public boolean starting false, with no accessor.
         */
        public boolean suppChildOnSaleFlag;

        // 商品类型
        public String subCategoryId;
        /**
         * Getter only; no setter, so it stays null unless assigned by reflection from outside
         * ClientRouteProductVo.
         */
        private String subTitle;
        /**
         * List of plain strings; the getter returns it live.
         */
        private List<String> subjectIdList;
        /**
         * Public boolean lineFlag has no accessor, whereas trafficFlag below is private behind
         * isTrafficFlag and setTrafficFlag.
         */
        public boolean lineFlag;
        private boolean trafficFlag;

        private String toDest;
        /**
         * Getter only, and of type ClientTrafficGroupVo, which differs from the
         * ClientProdTrafficGroupVo list inside prodTraffic.
         */
        private List<ClientTrafficGroupVo> trafficGroups;
        /**
         * Getter only; null unless assigned by reflection from outside ClientRouteProductVo.
         */
        private List<MediaVideoVo> videos;
        /**
         * Boolean kept apart from visaUrl and prodVisaReList; a true value does not guarantee
         * either is set.
         */
        private boolean visa;
        private String visaUrl;
        private String wapUrl;
        /**
         * Map from String keys to lists of strings; null until set, and the getter returns the
         * same map, so adding keys through it changes this object. Map.get returns null for a
         * missing key, so each looked-up list also needs a null check.
         */
        private Map<String, List<String>> productIncludes;
        /**
         * Free text with plain accessors.
         */
        private String tips;

        /**
         * weiChatUrl and weiChatNumber are public text fields with no accessors.
         */
        public String weiChatUrl;
        public String weiChatNumber;

        /**
         * wxMiniPath and wxMiniUserName have getters only; both stay null unless assigned by
         * reflection from outside ClientRouteProductVo.
         */
        private String wxMiniPath;
        private String wxMiniUserName;

        /**
         * Public text with no accessor.
         */
        public String remarks;

        /**
         * Public text with no accessor; not validated as a URL.
         */
        public String companyUrl;

        /**
         * Public list, null until assigned; not tied in code to instalmentDisplayFlag.
         */
        public List<InstalmentDesc> instalmentDescList;

        /**
         * Public boolean starting false.
         */
        public boolean lineStructure;

        /**
         * Public boolean starting false.
         */
        public boolean hasManyNightGroupProds;

        /**
         * Stored apart from instalmentDescList and instalmentPrice; a true flag does not mean the
         * list is non-null.
         */
        public boolean instalmentDisplayFlag;

        // 分期实际支付金额
        public String instalmentPrice;

        /**
         * feeTips and guessToDest are public text fields with no accessors.
         */
        public String feeTips;
        public String guessToDest;
        //是否支持单份售卖
        public boolean saleByCopiesFlag = false;
        /**
         * The explicit null initializer gives the same value the field would get by default.
         */
        public String trafficReach = null;

        /**
         * Text, separate from instalmentPrice and payPlanUrl; none is derived from another.
         */
        public String payPlanPrice;

        /**
         * One of several getters with no matching setter; it returns whatever value was placed in
         * the field directly.
         */
        public String getProductGrade() {
            return productGrade;
        }

        public String getChildPriceDesc() {
            return childPriceDesc;
        }

        /**
         * Returns the live list or null; there is no setter to replace it.
         */
        public List<ClientTrafficGroupVo> getTrafficGroups() {
            return trafficGroups;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getBuName() {
            return buName;
        }

        public void setBuName(String buName) {
            this.buName = buName;
        }

        public String getBu() {
            return bu;
        }

        public void setBu(String bu) {
            this.bu = bu;
        }

        public List<MediaVideoVo> getVideos() {
            return videos;
        }

        public List<ProdGroupVo> getProdGroupVos() {
            return prodGroupVos;
        }

        /**
         * Returns the stored map itself, so changes through it stay on this object.
         */
        public Map<String, List<String>> getProductIncludes() {
            return productIncludes;
        }

        public void setProductIncludes(
                Map<String, List<String>> productIncludes) {
            this.productIncludes = productIncludes;
        }

        public List<ProductTagModel> getPromotionTags() {
            return promotionTags;
        }

        public void setPromotionTags(List<ProductTagModel> promotionTags) {
            this.promotionTags = promotionTags;
        }

        public List<ClientTagModel> getClientTagVos() {
            return clientTagVos;
        }

        public void setClientTagVos(List<ClientTagModel> clientTagVos) {
            this.clientTagVos = clientTagVos;
        }

        public List<RimNotice> getRimNotice() {
            return rimNotice;
        }

        public void setRimNotice(List<RimNotice> rimNotice) {
            this.rimNotice = rimNotice;
        }

        public List<RimNotice> getListNotice() {
            return listNotice;
        }

        public void setListNotice(List<RimNotice> listNotice) {
            this.listNotice = listNotice;
        }

        public List<GroupDateVoInFive> getProdGroupDateVoList() {
            return prodGroupDateVoList;
        }

        public void setProdGroupDateVoList(
                List<GroupDateVoInFive> prodGroupDateVoList) {
            this.prodGroupDateVoList = prodGroupDateVoList;
        }

        /**
         * Reads the same public field that callers may also assign directly.
         */
        public String getRouteBizType() {
            return routeBizType;
        }

        public void setRouteBizType(String routeBizType) {
            this.routeBizType = routeBizType;
        }

        public boolean isPackageTypeFlag() {
            return packageTypeFlag;
        }

        public void setPackageTypeFlag(boolean packageTypeFlag) {
            this.packageTypeFlag = packageTypeFlag;
        }

        public boolean isPhoneFlag() {
            return phoneFlag;
        }

        public void setPhoneFlag(boolean phoneFlag) {
            this.phoneFlag = phoneFlag;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public String getShareImageUrl() {
            return shareImageUrl;
        }

        public void setShareImageUrl(String shareImageUrl) {
            this.shareImageUrl = shareImageUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getWapUrl() {
            return wapUrl;
        }

        public void setWapUrl(String wapUrl) {
            this.wapUrl = wapUrl;
        }

        public boolean isTrafficFlag() {
            return trafficFlag;
        }

        public void setTrafficFlag(boolean trafficFlag) {
            this.trafficFlag = trafficFlag;
        }

        public boolean isVisa() {
            return visa;
        }

        public void setVisa(boolean visa) {
            this.visa = visa;
        }


        public String getAnnouncement() {
            return announcement;
        }

        public void setAnnouncement(String announcement) {
            this.announcement = announcement;
        }

        public String getBizDistrictId() {
            return bizDistrictId;
        }

        /**
         * Replaces the stored text; null is accepted and clears it.
         */
        public void setBizDistrictId(String bizDistrictId) {
            this.bizDistrictId = bizDistrictId;

        }

        public boolean isDefaultTwo() {
            return defaultTwo;
        }

        public void setDefaultTwo(boolean defaultTwo) {
            this.defaultTwo = defaultTwo;
        }

        /**
         * Returns the int declared after these accessors; 0 when never set.
         */
        public int getBaseAdultQuantity() {
            return baseAdultQuantity;
        }

        public void setBaseAdultQuantity(int baseAdultQuantity) {
            this.baseAdultQuantity = baseAdultQuantity;
        }

        public int getBaseChildQuantity() {
            return baseChildQuantity;
        }

        public void setBaseChildQuantity(int baseChildQuantity) {
            this.baseChildQuantity = baseChildQuantity;
        }

        public ClientQuantity getClientQuantity() {
            return clientQuantity;
        }

        public void setClientQuantity(ClientQuantity clientQuantity) {
            this.clientQuantity = clientQuantity;
        }

        /**
         * Declared after their accessors; position in the class body does not affect access in
         * Java.
         */
        private int baseAdultQuantity;
        private int baseChildQuantity;

        public String getCategoryCode() {
            return categoryCode;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        /**
         * false unless set, since categorySupported is a primitive with no initializer.
         */
        public boolean isCategorySupported() {
            return categorySupported;
        }

        public void setCategorySupported(boolean categorySupported) {
            this.categorySupported = categorySupported;
        }

        /**
         * Declared after its accessors; starts false, so a payload that omits it reads as false.
         */
        private boolean categorySupported;

        public boolean isCombHotelFlag() {
            return combHotelFlag;
        }

        public void setCombHotelFlag(boolean combHotelFlag) {
            this.combHotelFlag = combHotelFlag;
        }

        /**
         * Declared after its accessors; starts false.
         */
        private boolean combHotelFlag;


        /**
         * Returns the raw text; parsing it is up to the caller.
         */
        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public List<PlaceCmtScoreVO> getPcsVoList() {
            return pcsVoList;
        }

        public void setPcsVoList(List<PlaceCmtScoreVO> pcsVoList) {
            this.pcsVoList = pcsVoList;
        }


        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }


        public List<ClientImageBaseVo> getClientImageBaseVos() {
            return clientImageBaseVos;
        }

        public void setClientImageBaseVos(
                List<ClientImageBaseVo> clientImageBaseVos) {
            this.clientImageBaseVos = clientImageBaseVos;
        }


        public List<ClientProdProductPropBaseVos> getClientProdProductPropBaseVos() {
            return clientProdProductPropBaseVos;
        }

        public void setClientProdProductPropBaseVos(
                List<ClientProdProductPropBaseVos> clientProdProductPropBaseVos) {
            this.clientProdProductPropBaseVos = clientProdProductPropBaseVos;
        }


        public String getCountComment() {
            return countComment;
        }

        public void setCountComment(String countComment) {
            this.countComment = countComment;
        }


        public List<ProductTagModel> getFirstTagItems() {
            return firstTagItems;
        }

        public void setFirstTagItems(List<ProductTagModel> firstTagItems) {
            this.firstTagItems = firstTagItems;
        }

        public String getFromDest() {
            return fromDest;
        }

        public void setFromDest(String fromDest) {
            this.fromDest = fromDest;
        }

        public boolean isHasDeduction() {
            return hasDeduction;
        }

        public void setHasDeduction(boolean hasDeduction) {
            this.hasDeduction = hasDeduction;
        }

        public boolean isHasDiscountCoupon() {
            return hasDiscountCoupon;
        }

        public void setHasDiscountCoupon(boolean hasDiscountCoupon) {
            this.hasDiscountCoupon = hasDiscountCoupon;
        }

        public boolean isHasIn() {
            return hasIn;
        }

        public void setHasIn(boolean hasIn) {
            this.hasIn = hasIn;
        }

        public boolean isHasPromotion() {
            return hasPromotion;
        }

        public void setHasPromotion(boolean hasPromotion) {
            this.hasPromotion = hasPromotion;
        }

        public String getLineRouteNumOfDays() {
            return lineRouteNumOfDays;
        }

        public void setLineRouteNumOfDays(String lineRouteNumOfDays) {
            this.lineRouteNumOfDays = lineRouteNumOfDays;
        }


        public String getMobileRebate() {
            return mobileRebate;
        }

        public void setMobileRebate(String mobileRebate) {
            this.mobileRebate = mobileRebate;

        }


        /**
         * Returns the top-level route-detail list, not the one inside prodLineRouteVo.
         */
        public List<ClientProdLineRouteDetailVo> getProdLineRouteDetailVoList() {
            return prodLineRouteDetailVoList;
        }

        public void setProdLineRouteDetailVoList(
                List<ClientProdLineRouteDetailVo> prodLineRouteDetailVoList) {
            this.prodLineRouteDetailVoList = prodLineRouteDetailVoList;
        }

        public List<ProdLineRouteVoList> getProdLineRouteVoList() {
            return prodLineRouteVoList;
        }

        public void setProdLineRouteVoList(
                List<ProdLineRouteVoList> prodLineRouteVoList) {
            this.prodLineRouteVoList = prodLineRouteVoList;
        }


        /**
         * May return null; check before calling any method on the result.
         */
        public ClientProdTrafficVo getProdTraffic() {
            return prodTraffic;
        }

        public void setProdTraffic(ClientProdTrafficVo prodTraffic) {
            this.prodTraffic = prodTraffic;
        }


        public List<ClientProdVisaReVo> getProdVisaReList() {
            return prodVisaReList;
        }

        public void setProdVisaReList(List<ClientProdVisaReVo> prodVisaReList) {
            this.prodVisaReList = prodVisaReList;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        /**
         * No setter pairs with this getter.
         */
        public String getSubTitle() {
            return subTitle;
        }

        public String getPriRefundUrl() {
            return priRefundUrl;
        }

        public void setPriRefundUrl(String priRefundUrl) {
            this.priRefundUrl = priRefundUrl;
        }

        public String getRouteTravelUrl() {
            return routeTravelUrl;
        }

        public void setRouteTravelUrl(String routeTravelUrl) {
            this.routeTravelUrl = routeTravelUrl;

        }

        public String getVisaUrl() {
            return visaUrl;
        }

        public void setVisaUrl(String visaUrl) {
            this.visaUrl = visaUrl;
        }

        public List<ProductTagModel> getSecondTagItems() {
            return secondTagItems;
        }

        public void setSecondTagItems(List<ProductTagModel> secondTagItems) {
            this.secondTagItems = secondTagItems;
        }

        public String getToDest() {
            return toDest;
        }

        public void setToDest(String toDest) {
            this.toDest = toDest;
        }

        public List<ClientDestVo> getClientDestVos() {
            return clientDestVos;
        }

        public void setClientDestVos(List<ClientDestVo> clientDestVos) {
            this.clientDestVos = clientDestVos;
        }


        public String getPackageType() {
            return packageType;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }


        public List<ClientProdContractDetailVo> getProdContractDetailList() {
            return prodContractDetailList;
        }

        public void setProdContractDetailList(
                List<ClientProdContractDetailVo> prodContractDetailList) {
            this.prodContractDetailList = prodContractDetailList;
        }


        public List<ClientProdDestReVo> getProdDestReList() {
            return prodDestReList;
        }

        public void setProdDestReList(List<ClientProdDestReVo> prodDestReList) {
            this.prodDestReList = prodDestReList;
        }


        public ClientProdLineRouteVo getProdLineRouteVo() {
            return prodLineRouteVo;
        }

        public void setProdLineRouteVo(ClientProdLineRouteVo prodLineRouteVo) {
            this.prodLineRouteVo = prodLineRouteVo;
        }


        public List<ProdPackageGroupVo> getProdPackageGroupVoList() {
            return prodPackageGroupVoList;
        }

        public void setProdPackageGroupVoList(
                List<ProdPackageGroupVo> prodPackageGroupVoList) {
            this.prodPackageGroupVoList = prodPackageGroupVoList;
        }


        public ClientProdProductAddtionalVo getProdProductAddtionalVo() {
            return prodProductAddtionalVo;
        }

        public void setProdProductAddtionalVo(
                ClientProdProductAddtionalVo prodProductAddtionalVo) {
            this.prodProductAddtionalVo = prodProductAddtionalVo;

        }


        public List<ClientProdRefundVo> getProdRefundList() {
            return prodRefundList;
        }

        public void setProdRefundList(List<ClientProdRefundVo> prodRefundList) {
            this.prodRefundList = prodRefundList;
        }


        public List<String> getSubjectIdList() {
            return subjectIdList;
        }

        public void setSubjectIdList(List<String> subjectIdList) {
            this.subjectIdList = subjectIdList;
        }

        public List<ClientShareInfoVo> getShareInfoVos() {
            return shareInfoVos;
        }

        public void setShareInfoVos(List<ClientShareInfoVo> shareInfoVos) {
            this.shareInfoVos = shareInfoVos;
        }

        /**
         * Reads the public saleByCopiesFlag field, which starts false through its explicit
         * initializer.
         */
        public boolean isSaleByCopiesFlag() {
            return saleByCopiesFlag;
        }

        /**
         * Writes the same public field a caller could assign directly.
         */
        public void setSaleByCopiesFlag(boolean saleByCopiesFlag) {
            this.saleByCopiesFlag = saleByCopiesFlag;
        }
        public String getCommentGood() {
            return commentGood;
        }

        public void setCommentGood(String commentGood) {
            this.commentGood = commentGood;
        }


        public List<ClientServiceEnsure> getClientServiceEnsures() {
            return clientServiceEnsures;
        }

        public void setClientServiceEnsures(List<ClientServiceEnsure> clientServiceEnsures) {
            this.clientServiceEnsures = clientServiceEnsures;
        }
        public List<String> getServiceTypeList() {
            return serviceTypeList;
        }

        public void setServiceTypeList(List<String> serviceTypeList) {
            this.serviceTypeList = serviceTypeList;
        }

        public RoutePositionVo getRoutePositionVo() {
            return routePositionVo;
        }
        /**
         * Returns the concrete ArrayList, null until the field is assigned.
         */
        public ArrayList<ClientSimpleDistrictVo> getMultipleDeparture() {
            return multipleDeparture;
        }

        public List<ClientDestinationAnnouncementVo> getDestinationAnnouncementList() {
            return destinationAnnouncementList;
        }

        /**
         * Returns the field declared just below; null unless assigned by reflection from outside
         * ClientRouteProductVo.
         */
        public ClientRecommendDateVo getClientRecommendDate() {
            return clientRecommendDate;
        }

        /**
         * Getter only, with no setter in this class.
         */
        private ClientRecommendDateVo clientRecommendDate;

        /**
         * Returns null unless the field was assigned directly.
         */
        public String getWxMiniPath() {
            return wxMiniPath;
        }

        /**
         * Returns null unless the field was assigned directly.
         */
        public String getWxMiniUserName() {
            return wxMiniUserName;
        }
    }
}
