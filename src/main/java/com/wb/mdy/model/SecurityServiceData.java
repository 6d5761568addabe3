/*
 * Describes one service record: id, company code, a long creation time, name and summary. It also
 * holds the strings isUpdatePrice, printImei and backFlag, an int year and a gradeItems list. It
 * repeats most fields of SecurityServiceContentData but has no content entry list. All members are
 * plain properties stored without checks.
 */
package com.wb.mdy.model;

import com.xys.libzxing.zxing.utils.GradeItemsBean;

import java.io.Serializable;
import java.util.List;

public class SecurityServiceData implements Serializable {
    private String id;
    private String companyCode;
    private long createDate;
    private String securityName;
    private String summary;
    private String isUpdatePrice;
    /**
     * These flag-like fields are Strings, so compare them with equals. Nothing here limits them to
     * fixed values.
     */
    private String printImei;
    private String backFlag;//是否赠送
    /**
     * Defaults to 0 until setYear runs, so 0 can mean unset or an actual value of 0.
     */
    private int year;

    /**
     * Serializing this object also serializes each GradeItemsBean in the list, so that type must
     * be Serializable for the write to succeed.
     */
    private List<GradeItemsBean> gradeItems;

    public String getBackFlag() {
        return backFlag;
    }

    public void setBackFlag(String backFlag) {
        this.backFlag = backFlag;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getPrintImei() {
        return printImei;
    }

    public void setPrintImei(String printImei) {
        this.printImei = printImei;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsUpdatePrice() {
        return isUpdatePrice;
    }

    public void setIsUpdatePrice(String isUpdatePrice) {
        this.isUpdatePrice = isUpdatePrice;
    }

    public String getSecurityName() {
        return securityName;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<GradeItemsBean> getGradeItems() {
        return gradeItems;
    }

    public void setGradeItems(List<GradeItemsBean> gradeItems) {
        this.gradeItems = gradeItems;
    }
}
