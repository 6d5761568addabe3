package com.wb.mdy.model;

/**
 * App version: the version file (verCode, companycode and companyappurl for test builds) and the
 * isAndroidUpgrade_v2 reply (status "T" when an update is due, its notes in info, the apk at
 * urlReplace saved as lastName).
 */
public class RetUpdata {
    /**
     * status is a string, so compare it with "T" rather than treating it as a boolean.
     */
    private String status;
    private String info;
    /**
     * verCode is a string, so parse it before comparing versions, since "10" sorts before "9" as
     * text.
     */
    private String verCode;
    private String urlReplace;
    private String lastName;
    private String companycode;
    private String companyappurl;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public String getVerCode() {
        return verCode;
    }

    public String getUrlReplace() {
        return urlReplace;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCompanycode() {
        return companycode;
    }

    public String getCompanyappurl() {
        return companyappurl;
    }
}
