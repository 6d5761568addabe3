/*
 * Serializable set of permission lists, one List<String> field per bill kind, each named by a
 * short code. Checking an operation means taking the list for its kind and testing whether it
 * contains the operation string. A list may be null when its kind was absent, so test for null
 * before calling contains. There are 31 lists and only getters, with no setters. No
 * serialVersionUID is declared, so adding or removing a list changes the serial id and breaks
 * reading older serialized forms.
 */
package com.wb.mdy.model;

import java.io.Serializable;
import java.util.List;

/**
 * The operations the user may do per bill kind, such as "costprice", "readoffice" or "other".
 */
public class MdyPermission implements Serializable {
    /**
     * Fields and getters follow the alphabetical order of the codes; each getter returns the field
     * of the same code.
     */
    private List<String> bsd;
    private List<String> byd;
    private List<String> cmgz;
    private List<String> coupon;
    private List<String> dbck;
    private List<String> dxqfd;
    private List<String> fkd;
    private List<String> gzzfd;
    private List<String> hzd;
    private List<String> jfdhd;
    private List<String> jhd;
    private List<String> jhth;
    private List<String> jsrk;
    private List<String> kccx;
    private List<String> klfx;
    private List<String> lsd;
    private List<String> lshh;
    private List<String> lsth;
    private List<String> pfd;
    private List<String> pfth;
    private List<String> qtsrd;
    private List<String> sdcbdj;
    private List<String> sjd;
    private List<String> skd;
    private List<String> sskcpd;
    private List<String> xssh;
    private List<String> ybfyd;
    private List<String> zjfbtzd;
    private List<String> zsd;
    private List<String> zycfd;
    private List<String> zyjld;

    /**
     * Getters return the stored list itself, so changes made through the returned list show in
     * this object.
     */
    public List<String> getBsd() {
        return bsd;
    }

    public List<String> getByd() {
        return byd;
    }

    public List<String> getCmgz() {
        return cmgz;
    }

    public List<String> getCoupon() {
        return coupon;
    }

    public List<String> getDbck() {
        return dbck;
    }

    public List<String> getDxqfd() {
        return dxqfd;
    }

    public List<String> getFkd() {
        return fkd;
    }

    public List<String> getGzzfd() {
        return gzzfd;
    }

    public List<String> getHzd() {
        return hzd;
    }

    public List<String> getJfdhd() {
        return jfdhd;
    }

    public List<String> getJhd() {
        return jhd;
    }

    public List<String> getJhth() {
        return jhth;
    }

    public List<String> getJsrk() {
        return jsrk;
    }

    public List<String> getKccx() {
        return kccx;
    }

    public List<String> getKlfx() {
        return klfx;
    }

    public List<String> getLsd() {
        return lsd;
    }

    public List<String> getLshh() {
        return lshh;
    }

    public List<String> getLsth() {
        return lsth;
    }

    public List<String> getPfd() {
        return pfd;
    }

    public List<String> getPfth() {
        return pfth;
    }

    public List<String> getQtsrd() {
        return qtsrd;
    }

    public List<String> getSdcbdj() {
        return sdcbdj;
    }

    public List<String> getSjd() {
        return sjd;
    }

    public List<String> getSkd() {
        return skd;
    }

    public List<String> getSskcpd() {
        return sskcpd;
    }

    public List<String> getXssh() {
        return xssh;
    }

    public List<String> getYbfyd() {
        return ybfyd;
    }

    public List<String> getZjfbtzd() {
        return zjfbtzd;
    }

    public List<String> getZsd() {
        return zsd;
    }

    public List<String> getZycfd() {
        return zycfd;
    }

    public List<String> getZyjld() {
        return zyjld;
    }
}
