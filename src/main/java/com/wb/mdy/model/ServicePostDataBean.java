/*
 * Carries one after-sale case in both directions. Fields with getters are read from the case,
 * fields with setters are filled before posting, and some have both. The step bill in use sits in
 * item and all steps in items, both of the imported ItemsBean type. Nothing here links fields to
 * one another: setting serviceType does not change serviceTypeName, and setting item does not
 * touch items, so each change must be made explicitly.
 */
package com.wb.mdy.model;

import com.xys.libzxing.zxing.utils.ItemsBean;

import java.util.List;

/**
 * An after-sale case as the server sends it and a step bill as the app posts it: customer, device, fault,
 * service type, the chosen step bill (item) and every step of the case in order (items).
 */
public class ServicePostDataBean {
    /**
     * billCode and id are separate settable Strings, and neither is derived from the other here.
     */
    private String billCode;
    private String bug;
    private String color;
    private String colorLabel;
    /**
     * createDate is a String, unlike the long dates in some other models, so it is handled as
     * text.
     */
    private String createDate;
    private String customerId;
    private String customerName;
    private String customerPhone;
    /**
     * degree, points, goodsId, goodsName and imei have getters but no setters, so code cannot
     * change them after they are filled.
     */
    private String degree;
    private String goodsId;
    private String goodsName;
    private String id;
    private String imei;
    /**
     * isReplace is a String flag rather than a boolean, so comparisons are by text.
     */
    private String isReplace;
    /**
     * This ItemsBean is the type imported from com.xys.libzxing.zxing.utils, not the nested
     * SecurityServiceDescData.ItemsBean of the same simple name; item holds the single entry the
     * caller sets.
     */
    private ItemsBean item;
    /**
     * items has a getter but no setter, so the list is only read here, and it stays null if never
     * filled.
     */
    private List<ItemsBean> items;
    private String nameSpec;
    /**
     * nameSpecColor is held alongside nameSpec and color and is not built from them here.
     */
    private String nameSpecColor;
    private String officeId;
    private String officeName;
    private String points;
    private String processType;
    private String provideFlag;
    /**
     * receiveDate, redRecoilRemarks and remarks have setters but no getters, so once set they
     * cannot be read back through this class.
     */
    private String receiveDate;
    /**
     * receivePrice is a String, so callers must parse it before any arithmetic and must handle
     * empty or non-numeric text themselves.
     */
    private String receivePrice;
    private String redRecoilRemarks;
    private String remarks;
    /**
     * serviceType and serviceTypeName are set independently, so changing one leaves the other
     * stale until it is set too.
     */
    private String serviceType;
    private String serviceTypeName;
    /**
     * The spare colour, goods name and serial are read-only and are kept apart from the main
     * device fields color, goodsName and imei.
     */
    private String spareColor;
    private String spareGoodsName;
    private String spareImei;
    private String spec;
    /**
     * stageStatus and status are two separate settable Strings, and updating one does not update
     * the other.
     */
    private String stageStatus;
    private String status;
    /**
     * takeBackFlag and provideFlag are String flags with both getters and setters, compared as
     * text.
     */
    private String takeBackFlag;

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getBug() {
        return bug;
    }

    public void setBug(String bug) {
        this.bug = bug;
    }

    public String getColor() {
        return color;
    }

    public String getColorLabel() {
        return colorLabel;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getDegree() {
        return degree;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public String getIsReplace() {
        return isReplace;
    }

    public void setIsReplace(String isReplace) {
        this.isReplace = isReplace;
    }

    public ItemsBean getItem() {
        return item;
    }

    public void setItem(ItemsBean item) {
        this.item = item;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public String getNameSpec() {
        return nameSpec;
    }

    public String getNameSpecColor() {
        return nameSpecColor;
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

    public String getPoints() {
        return points;
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public String getProvideFlag() {
        return provideFlag;
    }

    public void setProvideFlag(String provideFlag) {
        this.provideFlag = provideFlag;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public String getReceivePrice() {
        return receivePrice;
    }

    public void setReceivePrice(String receivePrice) {
        this.receivePrice = receivePrice;
    }

    public void setRedRecoilRemarks(String redRecoilRemarks) {
        this.redRecoilRemarks = redRecoilRemarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    public String getSpareColor() {
        return spareColor;
    }

    public String getSpareGoodsName() {
        return spareGoodsName;
    }

    public String getSpareImei() {
        return spareImei;
    }

    public String getSpec() {
        return spec;
    }

    public String getStageStatus() {
        return stageStatus;
    }

    public void setStageStatus(String stageStatus) {
        this.stageStatus = stageStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTakeBackFlag() {
        return takeBackFlag;
    }

    public void setTakeBackFlag(String takeBackFlag) {
        this.takeBackFlag = takeBackFlag;
    }
}
