/*
 * Pairs one AtteInfoVo with a list of RetPaperCardClassesDate. getData hands back the stored list
 * itself, so edits through it change this object.
 */
package com.wb.mdy.model;

import java.io.Serializable;
import java.util.List;

public class RetClassInfoList implements Serializable {

    private AtteInfoVo vo;
    private List<RetPaperCardClassesDate> data;

    public AtteInfoVo getVo() {
        return vo;
    }

    public void setVo(AtteInfoVo vo) {
        this.vo = vo;
    }

    public List<RetPaperCardClassesDate> getData() {
        return data;
    }

    public void setData(List<RetPaperCardClassesDate> data) {
        this.data = data;
    }


}
