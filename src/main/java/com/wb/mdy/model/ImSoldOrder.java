/*
 * Serializable holder with public mutable fields and no accessors; callers read and write com, nu
 * and the courier details directly.
 */
package com.wb.mdy.model;

import java.io.Serializable;

/**
 * Express delivery details of a retail bill.
 */
public class ImSoldOrder implements Serializable {
    public String com;
    public String comName;
    public String nu;
    public String courierName;
    public String courierPhone;
    public String courierAddress;
    public String remarks;
    public String createDate;
}
