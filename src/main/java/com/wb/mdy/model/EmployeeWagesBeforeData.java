/*
 * Read-only record of a salesperson id and a month label with that month's wage total. totalWages
 * reads 0.0 when it was never filled.
 */
package com.wb.mdy.model;

/**
 * One past month of an employee's wages.
 */
public class EmployeeWagesBeforeData {
    private String salerId;
    private String statisticsMonth;
    private double totalWages;

    public String getSalerId() {
        return salerId;
    }

    public String getStatisticsMonth() {
        return statisticsMonth;
    }

    public double getTotalWages() {
        return totalWages;
    }
}
