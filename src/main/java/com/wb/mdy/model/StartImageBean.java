package com.wb.mdy.model;

import java.io.Serializable;
import java.util.List;

/**
 * Start-screen pictures (queryAPPStartimgDate_v2): img are always shown, dataImg only between their
 * beginDate and endDate (milliseconds).
 */
public class StartImageBean {
    /**
     * ImgBean is not Serializable, unlike DataImgBean, so only dataImg can be saved that way.
     */
    private List<ImgBean> img;
    private List<DataImgBean> dataImg;

    public List<ImgBean> getImg() {
        return img;
    }

    public List<DataImgBean> getDataImg() {
        return dataImg;
    }

    public static class ImgBean {
        private String path;

        public String getPath() {
            return path;
        }
    }

    /** Kept in SPUtils as a serialized list. */
    public static class DataImgBean implements Serializable {
        /**
         * With no explicit serialVersionUID, changing these fields can make lists already saved
         * fail to read back.
         */
        private String path;
        private long beginDate;
        private long endDate;

        public String getPath() {
            return path;
        }

        public long getBeginDate() {
            return beginDate;
        }

        public long getEndDate() {
            return endDate;
        }
    }
}
