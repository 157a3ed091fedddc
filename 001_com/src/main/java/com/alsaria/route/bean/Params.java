/*
 * Gathers the state for one package item being configured: a count, a package detail or goods sale
 * record depending on the constructor, quantities, dates, amounts and a traffic order model. Each
 * constructor sets count and at most one of detailVo or goodsSaleVo. Everything else is filled
 * through setters or public fields afterwards. No method derives one value from another, so
 * callers must keep quantities and amounts consistent themselves.
 */
package com.alsaria.route.bean;

public class Params {

    private SuppGoodsSaleReVo goodsSaleVo;

    private ProdPackageDetailVo detailVo;

    private GoodsBaseVo goodsBaseVo;
    private String groupType;
    private String endDate;
    private String goodsType;

    /**
     * comTicket defaults to "N" rather than null, so getComTicket returns "N" until setComTicket
     * replaces it, and returns null if null is passed in.
     */
    private String comTicket="N";

    public HolidayNewTrafficOrderModel getHolidayNewTrafficOrderModel() {
        return holidayNewTrafficOrderModel;
    }

    public void setHolidayNewTrafficOrderModel(HolidayNewTrafficOrderModel holidayNewTrafficOrderModel) {
        this.holidayNewTrafficOrderModel = holidayNewTrafficOrderModel;
    }

    private HolidayNewTrafficOrderModel holidayNewTrafficOrderModel;

    private String visitDate;

    private int index;

    /**
     * gapQuantitie has only a plain getter and setter; nothing in this class computes it from the
     * adult or child counts.
     */
    private int gapQuantitie;

    private int adultQuantitie;

    /**
     * 儿童数量
     */
    private int childQuantitie;

    /**
     * 成人金额
     */
    public long adultAmt;

    /**
     * 儿童金额
     */
    public long childAmt;

    /**
     * Every constructor takes count, so each instance starts with a caller-chosen count. adultAmt
     * and childAmt above have no accessors and start at 0.
     */
    private int count;

    /**
     * Public field with no accessors; it stays null until assigned directly.
     */
    public String circusActInfo;

    /**
     * Leaves both detailVo and goodsSaleVo null; set them later with setDetailVo or setGoodsSaleVo
     * if needed.
     */
    public Params(int count){

        this.count=count;

    }

    /**
     * Sets count and detailVo only, leaving goodsSaleVo null.
     */
    public Params(int count, ProdPackageDetailVo detailVo ){

        this.count=count;
        this.detailVo=detailVo;

    }

    /**
     * Sets count and goodsSaleVo only, leaving detailVo null. Code reading either object must
     * allow for the other being unset.
     */
    public Params(int count, SuppGoodsSaleReVo goodsSaleVo ){

        this.count=count;
        this.goodsSaleVo=goodsSaleVo;

    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getGapQuantitie() {
        return gapQuantitie;
    }

    public void setGapQuantitie(int gapQuantitie) {
        this.gapQuantitie = gapQuantitie;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public int getAdultQuantitie() {
        return adultQuantitie;
    }

    public void setAdultQuantitie(int adultQuantitie) {
        this.adultQuantitie = adultQuantitie;
    }

    public int getChildQuantitie() {
        return childQuantitie;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setChildQuantitie(int childQuantitie) {
        this.childQuantitie = childQuantitie;
    }

    public ProdPackageDetailVo getDetailVo() {
        return detailVo;
    }

    public void setDetailVo(ProdPackageDetailVo detailVo) {
        this.detailVo = detailVo;
    }

    public SuppGoodsSaleReVo getGoodsSaleVo() {
        return goodsSaleVo;
    }

    public void setGoodsSaleVo(SuppGoodsSaleReVo goodsSaleVo) {
        this.goodsSaleVo = goodsSaleVo;
    }


    public GoodsBaseVo getGoodsBaseVo() {
        return goodsBaseVo;
    }

    public void setGoodsBaseVo(GoodsBaseVo goodsBaseVo) {
        this.goodsBaseVo = goodsBaseVo;
    }

    public void setComTicket(String comTicket){

        this.comTicket=comTicket;
    }

    public String getComTicket(){
        return comTicket;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }
}
