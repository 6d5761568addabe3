/*
 * Models a payment result in three nested levels. The outer object carries a goToPrint string and
 * one DataBean; DataBean carries coupon and office details plus a list of VoBean entries; each
 * VoBean may carry one RulesBean. All four classes are Serializable, so the whole tree can be
 * serialized as one object. A null data, vo or rules simply ends the chain, so readers must check
 * each level before descending.
 */
package com.wb.mdy.model;

import java.io.Serializable;
import java.util.List;

public class PayResultData implements Serializable {

    /**
     * goToPrint is a String, not a boolean, so callers compare its text themselves. It is null
     * until set.
     */
    private String goToPrint;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getGoToPrint() {
        return goToPrint;
    }

    public void setGoToPrint(String goToPrint) {
        this.goToPrint = goToPrint;
    }

    /**
     * Being a static nested class, a DataBean needs no PayResultData instance and can be built or
     * deserialized on its own.
     */
    public static class DataBean implements Serializable{

        private String id;
        private String couponName;
        private String couponType;
        /**
         * timeStamp and couponCount are Strings while upLoadCount is a double. A caller that needs
         * couponCount as a number parses it itself, and a malformed value fails there rather than
         * in this class.
         */
        private String timeStamp;
        private String couponCount;
        private String officeId;
        private String officeName;
        private String shareImgUrl;

        /**
         * upLoadCount is a primitive double, so it cannot be null. Before it is set it reads 0.0,
         * which cannot be told apart from a real zero.
         */
        public double getUpLoadCount() {
            return upLoadCount;
        }

        public void setUpLoadCount(double upLoadCount) {
            this.upLoadCount = upLoadCount;
        }

        private List<VoBean> vo;
        private double upLoadCount;

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public void setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
        }

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getCouponCount() {
            return couponCount;
        }

        public void setCouponCount(String couponCount) {
            this.couponCount = couponCount;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOfficeId() {
            return officeId;
        }

        public void setOfficeId(String officeId) {
            this.officeId = officeId;
        }

        public String getOfficeName() {
            return officeName;
        }

        public void setOfficeName(String officeName) {
            this.officeName = officeName;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through the
         * result changes this DataBean. It returns null if no list was set.
         */
        public List<VoBean> getVo() {
            return vo;
        }

        public void setVo(List<VoBean> vo) {
            this.vo = vo;
        }

        /**
         * One entry of the vo list. totalPrice and discountsPrice are separate doubles; the class
         * does not derive one from the other or check that the discount stays below the total.
         */
        public static class VoBean implements Serializable{

            private double totalPrice;
            private String couponCode;
            private String activityId;
            private String couponType;
            private String soldId;
            private String couponTypeName;
            private double discountsPrice;
            /**
             * rules is the only object-typed field in VoBean, so it is the one place a null must
             * be checked before reading its limits.
             */
            private RulesBean rules;
            private String goodsId;
            /**
             * createDate is a long and reads 0 when unset, unlike the String dates elsewhere in
             * this model.
             */
            private long createDate;
            private String soldType;
            private String soldItemId;
            private String summary;

            public double getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(double totalPrice) {
                this.totalPrice = totalPrice;
            }

            public String getCouponCode() {
                return couponCode;
            }

            public void setCouponCode(String couponCode) {
                this.couponCode = couponCode;
            }

            public String getActivityId() {
                return activityId;
            }

            public void setActivityId(String activityId) {
                this.activityId = activityId;
            }

            public String getCouponType() {
                return couponType;
            }

            public void setCouponType(String couponType) {
                this.couponType = couponType;
            }

            public String getSoldId() {
                return soldId;
            }

            public void setSoldId(String soldId) {
                this.soldId = soldId;
            }

            public String getCouponTypeName() {
                return couponTypeName;
            }

            public void setCouponTypeName(String couponTypeName) {
                this.couponTypeName = couponTypeName;
            }

            public double getDiscountsPrice() {
                return discountsPrice;
            }

            public void setDiscountsPrice(double discountsPrice) {
                this.discountsPrice = discountsPrice;
            }

            public RulesBean getRules() {
                return rules;
            }

            public void setRules(RulesBean rules) {
                this.rules = rules;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public long getCreateDate() {
                return createDate;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }

            public String getSoldType() {
                return soldType;
            }

            public void setSoldType(String soldType) {
                this.soldType = soldType;
            }

            public String getSoldItemId() {
                return soldItemId;
            }

            public void setSoldItemId(String soldItemId) {
                this.soldItemId = soldItemId;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            /**
             * Four limits held as primitive doubles, each 0.0 until set. termsPriceMin and
             * termsPriceMax are stored independently; nothing here checks that min is at most max
             * or applies any limit to a price.
             */
            public static class RulesBean implements Serializable{

                private double surplusAmount;
                private double termsPriceMin;
                private double termsDeductMax;
                private double termsPriceMax;

                public double getSurplusAmount() {
                    return surplusAmount;
                }

                public void setSurplusAmount(double surplusAmount) {
                    this.surplusAmount = surplusAmount;
                }

                public double getTermsPriceMin() {
                    return termsPriceMin;
                }

                public void setTermsPriceMin(double termsPriceMin) {
                    this.termsPriceMin = termsPriceMin;
                }

                public double getTermsDeductMax() {
                    return termsDeductMax;
                }

                public void setTermsDeductMax(double termsDeductMax) {
                    this.termsDeductMax = termsDeductMax;
                }

                public double getTermsPriceMax() {
                    return termsPriceMax;
                }

                public void setTermsPriceMax(double termsPriceMax) {
                    this.termsPriceMax = termsPriceMax;
                }
            }
        }
    }
}
