/*
 * Holds a user's basic profile: identity, contact handles, a QR code path, flags for attendance,
 * tasks and notices, a saved allowance total and a login type. It is a plain holder of get/set
 * pairs with no logic or checks.
 */
package com.wb.mdy.model;

/**
 * 我的-基本信息
 */
public class RetMyData {
    private String userId;
    private String userName;
    private String sex;

    /**
     * Only a path string is stored; no image is loaded or built here.
     */
    private String qrcodePath;
    /**
     * The flags isAttendance, startLevel and gs are Strings, not booleans; their values are not
     * set or checked here, so readers compare text.
     */
    private String isAttendance;//是否上下班考勤
    private String mobile;

    private String startLevel;//是否有做任务 如有勾选限制条件
    private String gs;//是否有公告

    private String nickName;
    private String qq;
    private String wechatCode;
    /**
     * A double that defaults to 0.0, so an unset allowance reads as zero.
     */
    private double totalAllowance;//已存钱额度 任务结果
    /**
     * Held as text, so a check for the employee type compares with the string "2", not the int 2.
     */
    private String userType;//登陆类型 员工2 区长 1 不用

    public String getGs() {
        return gs;
    }

    public void setGs(String gs) {
        this.gs = gs;
    }

    public String getStartLevel() {
        return startLevel;
    }

    public void setStartLevel(String startLevel) {
        this.startLevel = startLevel;
    }

    public String getIsAttendance() {
        return isAttendance;
    }

    public void setIsAttendance(String isAttendance) {
        this.isAttendance = isAttendance;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getWechatCode() {
        return wechatCode;
    }

    public void setWechatCode(String wechatCode) {
        this.wechatCode = wechatCode;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setQrcodePath(String qrcodePath) {
        this.qrcodePath = qrcodePath;
    }

    public String getQrcodePath() {
        return qrcodePath;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setTotalAllowance(double totalAllowance) {
        this.totalAllowance = totalAllowance;
    }

    public double getTotalAllowance() {
        return totalAllowance;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserType() {
        return userType;
    }
}
