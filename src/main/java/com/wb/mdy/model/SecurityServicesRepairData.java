/*
 * Public-field record of a security service bill, holding its customer, salespeople, offices and
 * red-reversal details, with its content lines in items. It has no logic, so every field is read
 * and written directly.
 */
package com.wb.mdy.model;

import java.util.List;

public class SecurityServicesRepairData {
    public String securityName;
    public String createDate;
    public String customerMobile;
    public String customerName;
    /**
     * salerLevel and companyLevel are doubles, while points is kept as a String.
     */
    public double salerLevel;
    public String remarks;
    public String status;
    public String securitySummary;
    public String securitySoldId;
    public String backFlag;
    public String customerId;
    public String companyCode;
    public String delFlag;
    public String printImei;
    public String saler1;
    public String saler2;
    public String officeName;
    public String officeId;
    public String id;//': 'ID',
    public String goodsId;
    public String imei;
    public String maintainType;
    public String warehouseId;
    public String confirmId;
    /**
     * The redRecoil fields hold the reversal's own creation, confirmation and remarks, apart from
     * createDate, confirmDate and remarks.
     */
    public String redRecoilcreateDate;
    public String recoilFlag;
    public String confirmer;
    public String goodsName;
    public String bugRemarks;
    public String redRecoilRemarks;
    public String createName;
    public String redRecoilconfirmer;
    public double companyLevel;
    public String redRecoilcreateName;
    public String points;
    public String salerId1;

    public String createId;
    public String summary;
    public String salerOfficeId;
    public String salerOfficeName;
    public String redRecoilconfirmDate;
    public String warehouseName;
    public String salerId2;




    public String confirmDate;
    public String theBug;
    public String billCode;//': '订单号',
    public String billType;
    public double totalPrice;//': '合计金额'
    public int year;


    /**
     * Null until assigned, since nothing here creates the list.
     */
    public List<SecurityContentItems> items;

    /**
     * One content line. Its createDate is a long, unlike the outer record's String createDate, so
     * the two cannot be compared without conversion.
     */
    public static class SecurityContentItems{


        public String id;
        public String securitySoldId;
        public String securitySoldItemId;
        public long createDate;
        public String companyCode;
        public String delFlag;
        public String securityContent;
        public String backFlag;
        public String printImei;
        public String billId;
        public String status;
        public String billType;
        public int year;
        public double unitPrice;

    }

}
