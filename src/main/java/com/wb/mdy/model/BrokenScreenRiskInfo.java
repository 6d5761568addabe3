/*
 * Serializable container with three parts: upload counters in UploadInfoBean, a list of
 * BrokenScreenRiskDataBean entries, and an OSSInfo object, each stored and returned by reference
 * with no logic.
 */
package com.wb.mdy.model;

import java.io.Serializable;
import java.util.List;

public class BrokenScreenRiskInfo implements Serializable {

    private UploadInfoBean uploadInfo;
    private List<BrokenScreenRiskDataBean> data;
    /**
     * Java serialization of the outer object also writes this field, so when it is non-null its
     * OSSInfo value must itself be serializable.
     */
    private OSSInfo OSS;

    public UploadInfoBean getUploadInfo() {
        return uploadInfo;
    }

    public void setUploadInfo(UploadInfoBean uploadInfo) {
        this.uploadInfo = uploadInfo;
    }

    public List<BrokenScreenRiskDataBean> getData() {
        return data;
    }

    public void setData(List<BrokenScreenRiskDataBean> data) {
        this.data = data;
    }

    public OSSInfo getOSS() {
        return OSS;
    }

    public void setOSS(OSSInfo OSS) {
        this.OSS = OSS;
    }



    /**
     * Static and Serializable so it is written along with the outer object; the three counters are
     * independent ints, and nothing checks that count equals notUploadCount plus uploadCount, as
     * it does in the sample where 33 = 0 + 33.
     */
    public static class UploadInfoBean implements Serializable {
        /**
         * count : 33
         * notUploadCount : 0
         * uploadCount : 33
         */

        private int count;
        private int notUploadCount;
        private int uploadCount;

        public int getUploadCount() {
            return uploadCount;
        }

        public void setUploadCount(int uploadCount) {
            this.uploadCount = uploadCount;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getNotUploadCount() {
            return notUploadCount;
        }

        public void setNotUploadCount(int notUploadCount) {
            this.notUploadCount = notUploadCount;
        }

    }


}
