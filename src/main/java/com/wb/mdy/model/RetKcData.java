/*
 * Describes one stock row for a goods item at an office and warehouse, with quantity, prices, IMEI
 * data and optional child rows in list. Besides get/set pairs it builds three display strings,
 * getTypeSpec, getNameSpec and getNameSpecColor, each joining its non-empty parts with two spaces,
 * so the label shown depends on which fields are filled. The isLeaf flag is reachable through two
 * accessor pairs that share one field, and the plan fields draftQty and useQty sit alongside the
 * text qty.
 */
package com.wb.mdy.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 库存信息-库存表
 */
public class RetKcData implements Serializable {
    private String id;//仓库ID
    private String goodsId;//商品id
    private String goodsName;//商品名称
    private String goodsType;//商品类型
    private String spec;//规格参数ID
    private String specLabel;//规格参数
    private String color;//颜色id
    private String colorLabel;//颜色名称
    /**
     * Quantity is held as text, unlike the double draftQty and useQty, so numeric work needs a
     * conversion first.
     */
    private String qty;//数量
    private long createDate;//创建时间
    private String officeId;//网点ID
    private String officeName;//网点名字
    private String warehouseId;//仓库ID
    private String warehouseName;//仓库名字
    /**
     * unitPrice (double) and costPrice (String) are separate fields with a similar meaning;
     * nothing here copies one into the other, so set whichever one the reader uses.
     */
    private double unitPrice;//成本价
    private String costPrice;//成本价
    private String salesPrice1;//销售价

    private double avgPrice;//平均采购价
    private double totalPrice;//合计

    private String imeiFlag;//是否有IMEI码
    private String imeiCodes;//IMEI码，多个逗号分隔
    private String imeiId;//入库ID 或出库ID
    private String picPath;//商品图片

    private String giveawayFlag;//是否为赠品
    private String flagnum;//出库默认标识数量

    private boolean isLeaf;

    private boolean isShow;

    /**
     * Child rows of the same type; isLeaf and isShow are separate flags, not derived from whether
     * this list is null or empty.
     */
    private List<RetKcData> list;

    //plan 采购计划需要字段
    private double draftQty;//当前草稿数量 使用草稿不为0 优先草稿
    private double useQty;//可用数量

    /**
     * Starts from goodsType when non-empty and appends two spaces plus specLabel unless spec is
     * exactly "-1" or the label is empty; TextUtils treats null as empty and its equals handles
     * null, so null fields just drop out. Example: goodsType "A", spec "3", specLabel "B" gives "A
     * B"; with spec "-1" it gives "A"; with an empty goodsType it gives "  B", keeping the leading
     * spaces.
     */
    public String getTypeSpec(){
        String typeSpec="";
        if(!TextUtils.isEmpty(goodsType)){
            typeSpec=goodsType;
        }
        if(!TextUtils.equals(spec,"-1")&&!TextUtils.isEmpty(specLabel)){
            typeSpec+="  "+specLabel;
        }
        return typeSpec;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getSpecLabel() {
        return specLabel;
    }

    public void setSpecLabel(String specLabel) {
        this.specLabel = specLabel;
    }

    /**
     * Joins goodsName and specLabel with two spaces, skipping empty parts; unlike getTypeSpec it
     * does not look at spec, so the label is shown even when spec is "-1".
     */
    public String getNameSpec(){
        String nameSpec="";
        if(!TextUtils.isEmpty(goodsName)){
            nameSpec=goodsName;
        }
        if(!TextUtils.isEmpty(specLabel)){
            nameSpec+="  "+specLabel;
        }
        return nameSpec;
    }

    /**
     * Works like getNameSpec with colorLabel appended the same way; goodsName "N", an empty
     * specLabel and colorLabel "C" give "N  C", and all three empty give an empty string.
     */
    public String getNameSpecColor(){
        String nameSpecColor="";
        if(!TextUtils.isEmpty(goodsName)){
            nameSpecColor=goodsName;
        }
        if(!TextUtils.isEmpty(specLabel)){
            nameSpecColor+="  "+specLabel;
        }
        if(!TextUtils.isEmpty(colorLabel)){
            nameSpecColor+="  "+colorLabel;
        }
        return nameSpecColor;
    }

    public String getSalesPrice1() {
        return salesPrice1;
    }

    public void setSalesPrice1(String salesPrice1) {
        this.salesPrice1 = salesPrice1;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    /**
     * isLeaf()/setLeaf and isIsLeaf()/setIsLeaf read and write the same isLeaf field, so either
     * pair can be used and both always agree.
     */
    public boolean isLeaf() {
        return isLeaf;
    }

    public void setLeaf(boolean leaf) {
        isLeaf = leaf;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public List<RetKcData> getList() {
        return list;
    }

    public void setList(List<RetKcData> list) {
        this.list = list;
    }

    public String getFlagnum() {
        return flagnum;
    }

    public void setFlagnum(String flagnum) {
        this.flagnum = flagnum;
    }

    public String getGiveawayFlag() {
        return giveawayFlag;
    }

    public void setGiveawayFlag(String giveawayFlag) {
        this.giveawayFlag = giveawayFlag;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getImeiFlag() {
        return imeiFlag;
    }

    public void setImeiFlag(String imeiFlag) {
        this.imeiFlag = imeiFlag;
    }

    public String getImeiCodes() {
        return imeiCodes;
    }

    public void setImeiCodes(String imeiCodes) {
        this.imeiCodes = imeiCodes;
    }

    public String getImeiId() {
        return imeiId;
    }

    public void setImeiId(String imeiId) {
        this.imeiId = imeiId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getQty() {
        return qty;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }


    public double getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(double avgPrice) {
        this.avgPrice = avgPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getDraftQty() {
        return draftQty;
    }

    public void setDraftQty(double draftQty) {
        this.draftQty = draftQty;
    }

    public double getUseQty() {
        return useQty;
    }

    public void setUseQty(double useQty) {
        this.useQty = useQty;
    }

    public String getColorLabel() {
        return colorLabel;
    }

    public void setColorLabel(String colorLabel) {
        this.colorLabel = colorLabel;
    }

    public boolean isIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(boolean leaf) {
        isLeaf = leaf;
    }
}
