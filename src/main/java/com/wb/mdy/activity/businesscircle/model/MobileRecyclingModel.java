/*
 * Read-only holder for one recycling bill: each of its sixteen fields is private and exposed only
 * through a getter. With no setters or constructor logic, nothing in the class changes a value
 * after construction.
 */
package com.wb.mdy.activity.businesscircle.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 回收单: a published second-hand phone with its photos, video and the recyclers' offers.
 * orderId is the offer the shop matched; status runs new, confirm, paid, shipped, received (or cancel).
 */
public class MobileRecyclingModel {
    private String id;
    private String orderId;
    private String status;
    private String imei;
    private String itemBrand;
    private String itemModel;
    private String itemCapacity;
    private String createDate;
    private String remarks;
    private String imgFront;
    private String imgBack;
    private String imgPhoneDetail;
    /**
     * The image array, detail list and offer list start empty, so a bill without images, details
     * or offers yields empty collections rather than null, as long as no null is stored over them.
     */
    private String[] imgArr = new String[0];
    private String videoPhone;
    private List<String> detailArr = new ArrayList<>();
    private List<OrderModel> orderModels = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public String getImei() {
        return imei;
    }

    public String getItemBrand() {
        return itemBrand;
    }

    public String getItemModel() {
        return itemModel;
    }

    public String getItemCapacity() {
        return itemCapacity;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getImgFront() {
        return imgFront;
    }

    public String getImgBack() {
        return imgBack;
    }

    public String getImgPhoneDetail() {
        return imgPhoneDetail;
    }

    public String[] getImgArr() {
        return imgArr;
    }

    public String getVideoPhone() {
        return videoPhone;
    }

    public List<String> getDetailArr() {
        return detailArr;
    }

    /**
     * Returns the list itself, not a copy, so a change one caller makes is seen by every other
     * holder of this bill.
     */
    public List<OrderModel> getOrderModels() {
        return orderModels;
    }
}
