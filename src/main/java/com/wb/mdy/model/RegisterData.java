package com.wb.mdy.model;

/**
 * Company registration form (registerCompany postDate): company name, master, province, phone with
 * its encrypted form and the password.
 */
public class RegisterData {
    private String name;
    private String master;
    private String areaId;
    /**
     * phone and aesPhone are set separately and nothing here keeps them in step, so set both from
     * the same number.
     */
    private String phone;
    private String newPassword;
    private String aesPhone;

    public void setName(String name) {
        this.name = name;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setAesPhone(String aesPhone) {
        this.aesPhone = aesPhone;
    }
}
