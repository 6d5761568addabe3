/*
 * Models a service as a three-level tree: the service, its content entries in items, and under
 * each entry the grade price rows in lstPaid. A separate gradeItems list of an outside type sits
 * alongside. All classes are plain beans whose setters assign without checks and whose list
 * getters return the stored lists, so edits made through them change this object. Each level keeps
 * its own id and companyCode strings, and nothing here keeps those in step between levels.
 */
package com.wb.mdy.model;

import com.xys.libzxing.zxing.utils.GradeItemsBean;

import java.io.Serializable;
import java.util.List;

/**
 * Service detail with its content items and grade items. Serializable, as are the nested ItemsBean
 * and LstPaidBean.
 */
public class SecurityServiceContentData implements Serializable {

    private String id;
    private String companyCode;
    /**
     * A raw long, stored and returned unchanged. No conversion to a date happens in this class.
     */
    private long createDate;
    private String securityName;
    private String summary;
    /**
     * Held as a String with no restricted set of values, so callers must compare its text with
     * equals.
     */
    private String isUpdatePrice;
    private List<ItemsBean> items;
    /**
     * Java serialization of this object also writes each GradeItemsBean in the list. That type
     * must therefore be Serializable for the write to succeed once the list has elements.
     */
    private List<GradeItemsBean> gradeItems;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getIsUpdatePrice() {
        return isUpdatePrice;
    }

    public void setIsUpdatePrice(String isUpdatePrice) {
        this.isUpdatePrice = isUpdatePrice;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through getItems.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public List<GradeItemsBean> getGradeItems() {
        return gradeItems;
    }

    public void setGradeItems(List<GradeItemsBean> gradeItems) {
        this.gradeItems = gradeItems;
    }

    /**
     * One content entry of the service. Its securityServiceId is a plain string that nothing here
     * checks against the enclosing object's id.
     */
    public static class ItemsBean implements Serializable {
        private String id;
        private String companyCode;
        private String securityServiceId;
        private String contentName;
        /**
         * The three warranty fields are ints that default to 0, so an unset value looks the same
         * as a real 0.
         */
        private int warrantyDate; //保修期限
        private int warrantyNum;//保修次数
        private int warrantyEffectNum;//保修保内次数
        private String summary;
        /**
         * Begin and end dates are kept as text exactly as supplied. Nothing here parses them or
         * checks that beginDate comes before endDate.
         */
        private String beginDate;
        private String endDate;

        /**
         * Grade price rows for this entry. The list is null until setLstPaid runs, so check for
         * null before iterating.
         */
        private List<LstPaidBean> lstPaid;

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        public String getSecurityServiceId() {
            return securityServiceId;
        }

        public void setSecurityServiceId(String securityServiceId) {
            this.securityServiceId = securityServiceId;
        }

        public String getContentName() {
            return contentName;
        }

        public void setContentName(String contentName) {
            this.contentName = contentName;
        }

        public int getWarrantyDate() {
            return warrantyDate;
        }

        public void setWarrantyDate(int warrantyDate) {
            this.warrantyDate = warrantyDate;
        }

        public int getWarrantyNum() {
            return warrantyNum;
        }

        public void setWarrantyNum(int warrantyNum) {
            this.warrantyNum = warrantyNum;
        }

        public int getWarrantyEffectNum() {
            return warrantyEffectNum;
        }

        public void setWarrantyEffectNum(int warrantyEffectNum) {
            this.warrantyEffectNum = warrantyEffectNum;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }


        public List<LstPaidBean> getLstPaid() {
            return lstPaid;
        }

        public void setLstPaid(List<LstPaidBean> lstPaid) {
            this.lstPaid = lstPaid;
        }

        /**
         * One grade price row: it names its service and its content entry by id strings, plus a
         * grade id and name and three double prices. Its ids are not checked against the ItemsBean
         * that holds it.
         */
        public static class LstPaidBean implements Serializable {
            private String id;
            private String companyCode;
            private String securityServiceId;
            private String securityServiceItemId;
            private String gradeId;
            private String gradeName;
            /**
             * The three prices default to 0.0 and are stored as given. No relation among
             * gradePriceLt, gradePriceGt and gradePrice is enforced here.
             */
            private double gradePriceLt;
            private double gradePriceGt;
            private double gradePrice;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCompanyCode() {
                return companyCode;
            }

            public void setCompanyCode(String companyCode) {
                this.companyCode = companyCode;
            }

            public String getSecurityServiceId() {
                return securityServiceId;
            }

            public void setSecurityServiceId(String securityServiceId) {
                this.securityServiceId = securityServiceId;
            }

            public String getSecurityServiceItemId() {
                return securityServiceItemId;
            }

            public void setSecurityServiceItemId(String securityServiceItemId) {
                this.securityServiceItemId = securityServiceItemId;
            }

            public String getGradeId() {
                return gradeId;
            }

            public void setGradeId(String gradeId) {
                this.gradeId = gradeId;
            }

            public double getGradePriceLt() {
                return gradePriceLt;
            }

            public void setGradePriceLt(double gradePriceLt) {
                this.gradePriceLt = gradePriceLt;
            }

            public double getGradePriceGt() {
                return gradePriceGt;
            }

            public void setGradePriceGt(double gradePriceGt) {
                this.gradePriceGt = gradePriceGt;
            }

            public double getGradePrice() {
                return gradePrice;
            }

            public void setGradePrice(double gradePrice) {
                this.gradePrice = gradePrice;
            }

            public String getGradeName() {
                return gradeName;
            }

            public void setGradeName(String gradeName) {
                this.gradeName = gradeName;
            }
        }
    }
}
