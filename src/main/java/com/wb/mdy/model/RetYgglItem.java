/*
 * Carries one saler's pay figures: name, id, office, base wage and commission. All are plain
 * properties with no checks, and nothing adds the two amounts together.
 */
package com.wb.mdy.model;

public class RetYgglItem {
    private String saler;   // 业务人名字
    private String salerId; // 业务人Id
    private String officeId;            // 机构Id
    /**
     * Both amounts default to 0.0 until set, so an unset value cannot be told apart from a real
     * zero.
     */
    private double basicWages;  // 基本工资
    private double commission;  // 提成
    public void setSalerId(String salerId) {
        this.salerId = salerId;
    }
    public String getSalerId() {
        return salerId;
    }

    public void setSaler(String saler) {
        this.saler = saler;
    }
    public String getSaler() {
        return saler;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }
    public String getOfficeId() {
        return officeId;
    }

    public void setBasicWages(double basicWages) {
        this.basicWages = basicWages;
    }
    public double getBasicWages() {
        return basicWages;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }
    public double getCommission() {
        return commission;
    }
}
