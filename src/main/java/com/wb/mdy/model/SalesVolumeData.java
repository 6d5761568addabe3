/*
 * Describes one row of a sales-volume report that can hold child rows of the same type in items,
 * forming a tree. Besides the figures, type (one of SECTION or ITEM) and isShow hold display
 * state. getNameSpec is the only derived value: it joins goodsName and specLabel. Because the
 * class is Serializable, every field and the nested items subtree are written together when a row
 * is serialized.
 */
package com.wb.mdy.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class SalesVolumeData implements Serializable {
    private String officeId;//机构ID
    private String officeName;//机构名称
    private double totalQty;//总销售量
    private double totalPrice;//总销售价
    private double costTotalPrice;//总成本
    private String goodsId; //产品Id
    private String goodsName; //产品名称
    private String spec; //规格
    private double grossProfit; //毛利
    /**
     * Kept as a String, so check it with equals, not ==, against the values noted beside it.
     */
    private String isLeaf;// 0 父 1 子
    private String parentId;
    /**
     * Only a flag stored here. Nothing in this class changes costTotalPrice or grossProfit based
     * on it.
     */
    private boolean securityCostType; //true 计算服务费成本

    private boolean isShow;//控制是否展示子列表
    /**
     * Values for type: SECTION is 0 and ITEM is 1. A new instance has type 0, which reads as
     * SECTION until setType is called.
     */
    public static final int SECTION = 0;
    public static final int ITEM = 1;
    /**
     * Public as well as exposed through getType and setType, so code can write it directly and
     * bypass the setter.
     */
    public int type;


    /**
     * 毛利比率
     */
    private double profitProportion;
    /**
     * 销售比率
     */
    private double salesProportion;
    /**
     * 赠送金额
     */
    private double giveAwayPrice;
    /**
     * 赠送比率
     */
    private double giveAwayProportion;
    /**
     * 营业额比率
     */
    private double sortProportion;

    private String salerId1;
    private String saler1;

    /**
     * Child rows of the same type. Serializing a row also serializes this whole subtree. getItems
     * hands back the stored list, so changes to it affect this row.
     */
    private List<SalesVolumeData> items;

    public String getSpecLabel() {
        return specLabel;
    }

    public void setSpecLabel(String specLabel) {
        this.specLabel = specLabel;
    }

    /**
     * Label read by getNameSpec. The spec field above is separate, and getNameSpec does not use
     * it.
     */
    private String specLabel;


    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    /**
     * Starts from an empty string and takes goodsName if it is non-empty. It then appends two
     * spaces and specLabel if that is non-empty; TextUtils.isEmpty treats null and zero length
     * alike. Example: goodsName "A" with specLabel "B" gives "A  B", and a null goodsName with
     * specLabel "B" gives "  B" with the leading spaces. The result is never null.
     */
    public String getNameSpec() {
        String nameSpec = "";
        if (!TextUtils.isEmpty(goodsName)) {
            nameSpec = goodsName;
        }
        if (!TextUtils.isEmpty(specLabel)) {
            nameSpec = nameSpec + "  " + specLabel;
        }
        return nameSpec;
    }



    public boolean isSecurityCostType() {
        return securityCostType;
    }

    public void setSecurityCostType(boolean securityCostType) {
        this.securityCostType = securityCostType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getCostTotalPrice() {
        return costTotalPrice;
    }

    public void setCostTotalPrice(double costTotalPrice) {
        this.costTotalPrice = costTotalPrice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getGrossProfit() {
        return grossProfit;
    }

    public void setGrossProfit(double grossProfit) {
        this.grossProfit = grossProfit;
    }

    public String getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(String isLeaf) {
        this.isLeaf = isLeaf;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(double totalQty) {
        this.totalQty = totalQty;
    }


    public List<SalesVolumeData> getItems() {
        return items;
    }

    public void setItems(List<SalesVolumeData> items) {
        this.items = items;
    }

    /**
     * The ratio fields are doubles stored as given. No getter here computes them from the amounts,
     * so they can disagree with totalPrice or grossProfit unless set together.
     */
    public double getSalesProportion() {
        return salesProportion;
    }

    public void setSalesProportion(double salesProportion) {
        this.salesProportion = salesProportion;
    }

    public double getProfitProportion() {
        return profitProportion;
    }

    public void setProfitProportion(double profitProportion) {
        this.profitProportion = profitProportion;
    }

    public double getGiveAwayPrice() {
        return giveAwayPrice;
    }

    public void setGiveAwayPrice(double giveAwayPrice) {
        this.giveAwayPrice = giveAwayPrice;
    }

    public double getGiveAwayProportion() {
        return giveAwayProportion;
    }

    public void setGiveAwayProportion(double giveAwayProportion) {
        this.giveAwayProportion = giveAwayProportion;
    }

    public double getSortProportion() {
        return sortProportion;
    }

    public void setSortProportion(double sortProportion) {
        this.sortProportion = sortProportion;
    }

    public String getSalerId1() {
        return salerId1;
    }

    public void setSalerId1(String salerId1) {
        this.salerId1 = salerId1;
    }

    public String getSaler1() {
        return saler1;
    }

    public void setSaler1(String saler1) {
        this.saler1 = saler1;
    }

}
