/*
 * Holds one employee record for both reading and saving. Most fields have a getter and a setter,
 * so a form can load a record, change values in place and send the same object back. The display
 * names goodsTypeNames, officeName, officeNames and roleNames, and also loginName and userId, have
 * only getters, while id has only a setter; changing an id field therefore never updates the name
 * shown beside it. Every value, money and dates included, is a String, so nothing here checks
 * format or range.
 */
package com.wb.mdy.model;

import java.io.Serializable;

/**
 * An employee (职员) as queryUserInfoList_v2/queryUserInfoDetails_v2 send it and saveUserInfo_v2 takes it;
 * dates as text, money as text.
 */
public class EmloyeeData implements Serializable {
    private String address;
    private String bankAccount;
    private String bankAccountName;
    private String bankName;
    /**
     * basicSalary and the allowances are text; a caller doing sums must parse each, and
     * Double.parseDouble throws on null or an empty string.
     */
    private String basicSalary;
    private String birthday;
    /**
     * delFlag has a setter, so the flag can be changed on a loaded record before it is saved.
     */
    private String delFlag;
    private String email;
    /**
     * entryDate, quitDate and birthday are stored exactly as given, with no date parsing or check.
     */
    private String entryDate;
    /**
     * goodsTypeIds pairs with the read-only goodsTypeNames; the ids can be set, the names cannot.
     */
    private String goodsTypeIds;
    private String goodsTypeNames;
    private String id;
    private String idCode;
    /**
     * isAttendance and isCommission are text flags, not booleans; no boolean is derived from them
     * here.
     */
    private String isAttendance;
    private String isCommission;
    private String loginName;
    private String mealAllowance;
    private String mobile;
    private String name;
    private String nickName;
    private String no;
    /**
     * officeId and officeIds are separate fields with separate setters; setting one leaves the
     * other as it was.
     */
    private String officeId;
    private String officeIds;
    private String officeName;
    private String officeNames;
    private String otherAllowance;
    private String postAllowance;
    private String qq;
    private String quitDate;
    private String remarks;
    /**
     * roleIds can be set while roleNames has only a getter, so after setRoleIds the names on this
     * object still describe the old roles.
     */
    private String roleIds;
    private String roleNames;
    private String seniorityAllowance;
    private String sex;
    private String starId;
    private String telAllowance;
    /**
     * totalAllowance is its own field, not a sum: changing mealAllowance from "100" to "150"
     * leaves totalAllowance as it was unless setTotalAllowance is also called.
     */
    private String totalAllowance;
    private String trafficeAllowance;
    /**
     * userId differs from id: id has only a setter and userId only a getter, so neither can stand
     * in for the other through this class.
     */
    private String userId;
    private String vacationDays;
    private String vacationType;
    private String wechatCode;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBasicSalary() {
        return basicSalary;
    }

    public void setBasicSalary(String basicSalary) {
        this.basicSalary = basicSalary;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getGoodsTypeIds() {
        return goodsTypeIds;
    }

    /**
     * Changes only the ids; goodsTypeNames keeps its earlier text, so ids and names can disagree
     * on this object.
     */
    public void setGoodsTypeIds(String goodsTypeIds) {
        this.goodsTypeIds = goodsTypeIds;
    }

    public String getGoodsTypeNames() {
        return goodsTypeNames;
    }

    /**
     * The only way to set id; there is no getter for it here.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getIsAttendance() {
        return isAttendance;
    }

    public void setIsAttendance(String isAttendance) {
        this.isAttendance = isAttendance;
    }

    public String getIsCommission() {
        return isCommission;
    }

    public void setIsCommission(String isCommission) {
        this.isCommission = isCommission;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMealAllowance() {
        return mealAllowance;
    }

    public void setMealAllowance(String mealAllowance) {
        this.mealAllowance = mealAllowance;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getOfficeIds() {
        return officeIds;
    }

    /**
     * Sets the plural office ids; officeNames is left unchanged.
     */
    public void setOfficeIds(String officeIds) {
        this.officeIds = officeIds;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getOfficeNames() {
        return officeNames;
    }

    public String getOtherAllowance() {
        return otherAllowance;
    }

    public void setOtherAllowance(String otherAllowance) {
        this.otherAllowance = otherAllowance;
    }

    public String getPostAllowance() {
        return postAllowance;
    }

    public void setPostAllowance(String postAllowance) {
        this.postAllowance = postAllowance;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQuitDate() {
        return quitDate;
    }

    public void setQuitDate(String quitDate) {
        this.quitDate = quitDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(String roleIds) {
        this.roleIds = roleIds;
    }

    public String getRoleNames() {
        return roleNames;
    }

    public String getSeniorityAllowance() {
        return seniorityAllowance;
    }

    public void setSeniorityAllowance(String seniorityAllowance) {
        this.seniorityAllowance = seniorityAllowance;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStarId() {
        return starId;
    }

    /**
     * starId is stored as given; nothing here ties it to a range.
     */
    public void setStarId(String starId) {
        this.starId = starId;
    }

    public String getTelAllowance() {
        return telAllowance;
    }

    public void setTelAllowance(String telAllowance) {
        this.telAllowance = telAllowance;
    }

    public String getTotalAllowance() {
        return totalAllowance;
    }

    public void setTotalAllowance(String totalAllowance) {
        this.totalAllowance = totalAllowance;
    }

    public String getTrafficeAllowance() {
        return trafficeAllowance;
    }

    public void setTrafficeAllowance(String trafficeAllowance) {
        this.trafficeAllowance = trafficeAllowance;
    }

    public String getUserId() {
        return userId;
    }

    public String getVacationDays() {
        return vacationDays;
    }

    /**
     * vacationDays is text as well, so a count such as "3" must be parsed before arithmetic.
     */
    public void setVacationDays(String vacationDays) {
        this.vacationDays = vacationDays;
    }

    public String getVacationType() {
        return vacationType;
    }

    public void setVacationType(String vacationType) {
        this.vacationType = vacationType;
    }

    public String getWechatCode() {
        return wechatCode;
    }

    /**
     * wechatCode, like qq, is free text with a setter and is kept as given.
     */
    public void setWechatCode(String wechatCode) {
        this.wechatCode = wechatCode;
    }
}
