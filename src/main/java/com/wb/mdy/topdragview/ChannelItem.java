/*
 * Menu entry of the drag grid, built through its constructor. setOrderId changes its rank, and
 * compareTo orders entries by orderId, so sorting a list follows that rank.
 */
package com.wb.mdy.topdragview;

import java.io.Serializable;

/**
 * A menu entry of the drag grid; entries sort by orderId.
 */
public class ChannelItem implements Serializable, Comparable<ChannelItem> {
    private int id;
    private String name;
    private int orderId;
    private String menuType;
    private int imgId;
    private int selectImgId;
    /**
     * Public, so it can be read directly; setIscheked writes the same field.
     */
    public boolean ischeked;

    public ChannelItem(int id, String name, int orderId, String menuType, int imgId, int selectImgId) {
        this.id = id;
        this.name = name;
        this.orderId = orderId;
        this.menuType = menuType;
        this.imgId = imgId;
        this.selectImgId = selectImgId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setIscheked(boolean ischeked) {
        this.ischeked = ischeked;
    }

    @Override
    public int compareTo(ChannelItem another) {
        // Integer.compare avoids the overflow a subtraction could hit, such as Integer.MIN_VALUE
        // minus 1. Equal orderIds compare as 0.
        return Integer.compare(orderId, another.orderId);
    }
}
