/*
 * Carries one insured item as read-only values: bill links, status and step codes, the insured
 * goods and policy code, and a nested claim holding just its id.
 */
package com.wb.mdy.model;

/**
 * 碎屏保: one insured item of a bill. step "0" draft, "1" rejected, "2" in audit, "10" posted;
 * insureItemClaims is its claim once one is filed.
 */
public class BrokenScreenRiskListItemData {
    private String id;
    private String billItemId;
    private String billType;
    private String status;
    /**
     * step is a String, so text order differs from the codes' numeric order: as text "10" sorts
     * before "2".
     */
    private String step;
    private String insuranceName;
    private String nameSpec;
    private String imei;
    private String policyCode;
    /**
     * Stays null unless the object is filled with a claim.
     */
    private InsureItemClaims insureItemClaims;

    public String getId() {
        return id;
    }

    public String getBillItemId() {
        return billItemId;
    }

    public String getBillType() {
        return billType;
    }

    public String getStatus() {
        return status;
    }

    public String getStep() {
        return step;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public String getNameSpec() {
        return nameSpec;
    }

    public String getImei() {
        return imei;
    }

    public String getPolicyCode() {
        return policyCode;
    }

    public InsureItemClaims getInsureItemClaims() {
        return insureItemClaims;
    }

    /**
     * Only the claim's id is kept here.
     */
    public static class InsureItemClaims {
        private String id;

        public String getId() {
            return id;
        }
    }
}
