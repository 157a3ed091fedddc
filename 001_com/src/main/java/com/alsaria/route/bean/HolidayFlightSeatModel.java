/*
 * Holds one seat class entry for a holiday flight as a serializable bean: passenger counts, fees,
 * taxes, several prices, inventory, profit figures and seat class labels, plus a nested price
 * record for the same seat. Each method is a plain getter or setter, so no invariants are kept and
 * callers fill and read every field themselves. The nested static types supply status flags, the
 * price record and fixed-plus-scale profit pairs. All of them implement Serializable, which Java
 * serialization of the outer object needs because each is reachable from its fields. None declares
 * a serialVersionUID, so the runtime derives one from the class shape and any field change alters
 * it.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class HolidayFlightSeatModel implements Serializable{

    /**
     * Kept apart from activeStatus, which carries its own active flag and status text; no setter
     * here keeps the two in step, so code that needs them to agree must set both.
     */
    private boolean active;
    private ActiveStatusEntity activeStatus;
    /**
     * Whole-number passenger count with no range check, so zero or negative values are stored as
     * given. HolidayNewTrafficOrderModel keeps the same counts as double, so copying from it needs
     * an (int) cast that drops any fraction: (int) 2.0 gives 2 and (int) 2.9 also gives 2.
     */
    private int adultAmt;
    /**
     * Int here and int in FlightTicketPriceDtoEntity, so it copies across unchanged; the children
     * airport fee exists only in the nested record.
     */
    private int airportFee;
    private int childAmt;
    private int differentPrice;
    /**
     * Any double is accepted; nothing here checks it against a range or applies it to a price.
     */
    private double discount;
    /**
     * Nested price record for the same seat. Many names repeat here as int while the record holds
     * them as double, so the two copies are independent and can drift apart.
     */
    private FlightTicketPriceDtoEntity flightTicketPriceDto;
    /**
     * Int here but double in the nested record, so moving a value up from it needs a cast that
     * truncates toward zero; for example, (int) 58.9 yields 58.
     */
    private int fuelsurTax;
    private int index;
    /**
     * No floor is enforced, so a negative count is stored as given; inventoryStatus is a separate
     * string and is not derived from this number.
     */
    private int inventoryCount;
    private String inventoryStatus;
    /**
     * Same int-versus-double split as fuelsurTax: parPrice, salesParPrice, totalParPrice and
     * yParPrice are double in the nested record, so (int) 1299.5 stores 1299.
     */
    private int parPrice;
    private String passengerType;
    /**
     * ProfitEntityX and the nested record's ProfitEntity have identical fields but are unrelated
     * types, so one cannot be assigned to the other. Copying a profit across means building a new
     * object and setting fixed and scale by hand.
     */
    private ProfitEntityX profit;
    /**
     * Double in both places, unlike most amounts here, so it copies to or from the nested record
     * without rounding.
     */
    private double profitAmount;
    private int promotion;
    private int salesParPrice;
    private String seatClassCode;
    private String seatClassDesc;
    private String seatClassName;
    private String seatClassType;
    private String seatClassTypeName;
    private int seatId;
    private double settlePrice;
    private String suppPolicyId;
    private int totalParPrice;
    private int yParPrice;
    /**
     * Public with no getter or setter, unlike every other field here, so tools that read beans
     * through accessors do not see it.
     */
    public String seatClass;

    public int getChildAmt() {
        return childAmt;
    }

    public void setChildAmt(int childAmt) {
        this.childAmt = childAmt;
    }

    public int getAdultAmt() {
        return adultAmt;
    }

    public void setAdultAmt(int adultAmt) {
        this.adultAmt = adultAmt;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public ActiveStatusEntity getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(ActiveStatusEntity activeStatus) {
        this.activeStatus = activeStatus;
    }

    public int getAirportFee() {
        return airportFee;
    }

    public void setAirportFee(int airportFee) {
        this.airportFee = airportFee;
    }

    public int getDifferentPrice() {
        return differentPrice;
    }

    public void setDifferentPrice(int differentPrice) {
        this.differentPrice = differentPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public FlightTicketPriceDtoEntity getFlightTicketPriceDto() {
        return flightTicketPriceDto;
    }

    public void setFlightTicketPriceDto(FlightTicketPriceDtoEntity flightTicketPriceDto) {
        this.flightTicketPriceDto = flightTicketPriceDto;
    }

    public int getFuelsurTax() {
        return fuelsurTax;
    }

    public void setFuelsurTax(int fuelsurTax) {
        this.fuelsurTax = fuelsurTax;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getInventoryCount() {
        return inventoryCount;
    }

    public void setInventoryCount(int inventoryCount) {
        this.inventoryCount = inventoryCount;
    }

    public String getInventoryStatus() {
        return inventoryStatus;
    }

    public void setInventoryStatus(String inventoryStatus) {
        this.inventoryStatus = inventoryStatus;
    }

    public int getParPrice() {
        return parPrice;
    }

    public void setParPrice(int parPrice) {
        this.parPrice = parPrice;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public ProfitEntityX getProfit() {
        return profit;
    }

    public void setProfit(ProfitEntityX profit) {
        this.profit = profit;
    }

    public double getProfitAmount() {
        return profitAmount;
    }

    public void setProfitAmount(double profitAmount) {
        this.profitAmount = profitAmount;
    }

    public int getPromotion() {
        return promotion;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    public int getSalesParPrice() {
        return salesParPrice;
    }

    public void setSalesParPrice(int salesParPrice) {
        this.salesParPrice = salesParPrice;
    }

    public String getSeatClassCode() {
        return seatClassCode;
    }

    public void setSeatClassCode(String seatClassCode) {
        this.seatClassCode = seatClassCode;
    }

    public String getSeatClassDesc() {
        return seatClassDesc;
    }

    public void setSeatClassDesc(String seatClassDesc) {
        this.seatClassDesc = seatClassDesc;
    }

    public String getSeatClassName() {
        return seatClassName;
    }

    public void setSeatClassName(String seatClassName) {
        this.seatClassName = seatClassName;
    }

    public String getSeatClassType() {
        return seatClassType;
    }

    public void setSeatClassType(String seatClassType) {
        this.seatClassType = seatClassType;
    }

    public String getSeatClassTypeName() {
        return seatClassTypeName;
    }

    public void setSeatClassTypeName(String seatClassTypeName) {
        this.seatClassTypeName = seatClassTypeName;
    }

    public int getSeatId() {
        return seatId;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public double getSettlePrice() {
        return settlePrice;
    }

    public void setSettlePrice(double settlePrice) {
        this.settlePrice = settlePrice;
    }

    public String getSuppPolicyId() {
        return suppPolicyId;
    }

    public void setSuppPolicyId(String suppPolicyId) {
        this.suppPolicyId = suppPolicyId;
    }

    public int getTotalParPrice() {
        return totalParPrice;
    }

    public void setTotalParPrice(int totalParPrice) {
        this.totalParPrice = totalParPrice;
    }

    /**
     * Bean introspection lowercases a property name only when its second letter is lower case, so
     * this getter maps to property YParPrice, not yParPrice. Tools matching by field name and
     * tools matching by accessor therefore use different keys.
     */
    public int getYParPrice() {
        return yParPrice;
    }

    public void setYParPrice(int yParPrice) {
        this.yParPrice = yParPrice;
    }

    /**
     * Status pair of a flag and free-form text. It has the same shape as ActiveStatusEntityX but
     * is a different class, so values move between them only field by field.
     */
    public static class ActiveStatusEntity implements Serializable{

        private boolean active;
        private String activeStatus;

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public String getActiveStatus() {
            return activeStatus;
        }

        public void setActiveStatus(String activeStatus) {
            this.activeStatus = activeStatus;
        }
    }

    /**
     * Price record holding most amounts as double, plus children fees, originalSalesPrice and
     * salesPrice that the outer seat does not carry. Being static, it keeps no link to an
     * enclosing seat and can be built and serialized on its own.
     */
    public static class FlightTicketPriceDtoEntity implements Serializable{

        private boolean active;
        private ActiveStatusEntityX activeStatus;
        private int airportFee;
        /**
         * Children fees are int while the matching adult fuelsurTax below is double, so summing
         * them promotes the result to double.
         */
        private int childrenAirportFee;
        private int childrenFuelsurTax;
        private double discount;
        private double fuelsurTax;
        private int inventoryCount;
        private double originalSalesPrice;
        private double parPrice;
        private String passengerType;
        private ProfitEntity profit;
        private double profitAmount;
        private int promotion;
        private double salesParPrice;
        private double salesPrice;
        private double settlePrice;
        private double totalParPrice;
        private double yParPrice;

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public ActiveStatusEntityX getActiveStatus() {
            return activeStatus;
        }

        public void setActiveStatus(ActiveStatusEntityX activeStatus) {
            this.activeStatus = activeStatus;
        }

        public int getAirportFee() {
            return airportFee;
        }

        public void setAirportFee(int airportFee) {
            this.airportFee = airportFee;
        }

        public int getChildrenAirportFee() {
            return childrenAirportFee;
        }

        public void setChildrenAirportFee(int childrenAirportFee) {
            this.childrenAirportFee = childrenAirportFee;
        }

        public int getChildrenFuelsurTax() {
            return childrenFuelsurTax;
        }

        public void setChildrenFuelsurTax(int childrenFuelsurTax) {
            this.childrenFuelsurTax = childrenFuelsurTax;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public double getFuelsurTax() {
            return fuelsurTax;
        }

        public void setFuelsurTax(double fuelsurTax) {
            this.fuelsurTax = fuelsurTax;
        }

        public int getInventoryCount() {
            return inventoryCount;
        }

        public void setInventoryCount(int inventoryCount) {
            this.inventoryCount = inventoryCount;
        }

        public double getOriginalSalesPrice() {
            return originalSalesPrice;
        }

        public void setOriginalSalesPrice(double originalSalesPrice) {
            this.originalSalesPrice = originalSalesPrice;
        }

        public double getParPrice() {
            return parPrice;
        }

        public void setParPrice(double parPrice) {
            this.parPrice = parPrice;
        }

        public String getPassengerType() {
            return passengerType;
        }

        public void setPassengerType(String passengerType) {
            this.passengerType = passengerType;
        }

        public ProfitEntity getProfit() {
            return profit;
        }

        public void setProfit(ProfitEntity profit) {
            this.profit = profit;
        }

        public double getProfitAmount() {
            return profitAmount;
        }

        public void setProfitAmount(double profitAmount) {
            this.profitAmount = profitAmount;
        }

        public int getPromotion() {
            return promotion;
        }

        public void setPromotion(int promotion) {
            this.promotion = promotion;
        }

        public double getSalesParPrice() {
            return salesParPrice;
        }

        public void setSalesParPrice(double salesParPrice) {
            this.salesParPrice = salesParPrice;
        }

        public double getSalesPrice() {
            return salesPrice;
        }

        public void setSalesPrice(double salesPrice) {
            this.salesPrice = salesPrice;
        }

        public double getSettlePrice() {
            return settlePrice;
        }

        public void setSettlePrice(double settlePrice) {
            this.settlePrice = settlePrice;
        }

        public double getTotalParPrice() {
            return totalParPrice;
        }

        public void setTotalParPrice(double totalParPrice) {
            this.totalParPrice = totalParPrice;
        }

        public double getYParPrice() {
            return yParPrice;
        }

        public void setYParPrice(double yParPrice) {
            this.yParPrice = yParPrice;
        }

        public static class ActiveStatusEntityX implements Serializable{

            private boolean active;
            private String activeStatus;

            public boolean isActive() {
                return active;
            }

            public void setActive(boolean active) {
                this.active = active;
            }

            public String getActiveStatus() {
                return activeStatus;
            }

            public void setActiveStatus(String activeStatus) {
                this.activeStatus = activeStatus;
            }
        }

        /**
         * Two doubles with no rule tying them; nothing in these types combines fixed and scale, so
         * how they are applied is up to the code that reads them.
         */
        public static class ProfitEntity implements Serializable{

            private double fixed;
            private double scale;

            public double getFixed() {
                return fixed;
            }

            public void setFixed(double fixed) {
                this.fixed = fixed;
            }

            public double getScale() {
                return scale;
            }

            public void setScale(double scale) {
                this.scale = scale;
            }
        }
    }

    /**
     * Outer-level twin of ProfitEntity with the same two doubles and the same lack of checks.
     */
    public static class ProfitEntityX implements Serializable{

        private double fixed;
        private double scale;

        public double getFixed() {
            return fixed;
        }

        public void setFixed(double fixed) {
            this.fixed = fixed;
        }

        public double getScale() {
            return scale;
        }

        public void setScale(double scale) {
            this.scale = scale;
        }
    }
}
