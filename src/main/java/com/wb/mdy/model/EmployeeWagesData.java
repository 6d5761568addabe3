/*
 * Node of a two-level wage tree: store entries carry items, a list of the same type, while
 * salesperson entries carry the wage split into basic wages, commission, cost and total. Only
 * type, show and the saler flag have setters, so view code can retag and expand nodes while the
 * amounts stay as read. Both booleans start false.
 */
package com.wb.mdy.model;

import java.util.List;

/**
 * A store node (type as in the store tree) or a salesperson's wages for a month; items are a store's salespeople.
 */
public class EmployeeWagesData {
    private String id;
    private String name;
    private int type;
    private String officeName;
    private double price;
    private String salerId;
    private String saler;
    private double basicWages;
    private double commission;
    private double costPrice;
    private double totalPrice;
    /**
     * Child nodes of this entry; it may be null when never assigned, so check before iterating.
     */
    private List<EmployeeWagesData> items;
    private boolean show;
    private boolean isSaler;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOfficeName() {
        return officeName;
    }

    public double getPrice() {
        return price;
    }

    public String getSalerId() {
        return salerId;
    }

    public String getSaler() {
        return saler;
    }

    public double getBasicWages() {
        return basicWages;
    }

    public double getCommission() {
        return commission;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public List<EmployeeWagesData> getItems() {
        return items;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isSaler() {
        return isSaler;
    }

    /**
     * Named setSaler, but it writes the boolean isSaler, not the String saler that getSaler
     * returns; the two are separate fields.
     */
    public void setSaler(boolean isSaler) {
        this.isSaler = isSaler;
    }
}
