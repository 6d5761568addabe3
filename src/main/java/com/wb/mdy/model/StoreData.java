/*
 * Record of one store or staff node. TreeListViewAdapter reads the fields marked @TreeNodeId,
 * @TreeNodePid and @TreeNodeLabel by reflection to build its tree Node. It is Serializable, and
 * apart from the id constructor only checked, hasChildrenChecked and isLeaf can be changed after
 * binding.
 */
package com.wb.mdy.model;

import com.wb.mdy.treeview.TreeNodeId;
import com.wb.mdy.treeview.TreeNodeLabel;
import com.wb.mdy.treeview.TreeNodePid;
import java.io.Serializable;

/**
 * A store (office) or staff node of the store tree.
 */
public class StoreData implements Serializable {
    private String address;
    private String areaName;
    private String canReviseType;
    /**
     * A UI flag of this record alone; the adapter's checkNode marks Node objects and does not
     * touch it.
     */
    private boolean checked;
    private String createDate;
    private String createName;
    private String dataType;
    private String delFlag;
    private String endDate;
    private String fax;
    private boolean hasChildrenChecked;
    /**
     * Read into Node through String.valueOf, so a null id becomes the text "null".
     */
    @TreeNodeId
    private String id;
    /**
     * A String, unlike Node.isLeaf(), which the tree computes from whether a node has children.
     */
    private String isLeaf;
    private String latitude;
    private String longitude;
    private String master;
    /**
     * Becomes the Node's name.
     */
    @TreeNodeLabel
    private String name;
    private String name2Spec;
    /**
     * A store whose parentId equals another record's id becomes that record's child; one that
     * matches no record becomes a root of the tree.
     */
    @TreeNodePid
    private String parentId;
    private String parentIds;
    private String parentName;
    private String phone;
    private String remarks;
    private String type;
    private String updateDate;
    private String updateName;
    private String warehouseName;

    public StoreData() {
    }

    /**
     * Sets only id; every other field stays null or false.
     */
    public StoreData(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCanReviseType() {
        return canReviseType;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only the record changes; redrawing any list that shows it is left to the caller.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateName() {
        return createName;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFax() {
        return fax;
    }

    public boolean isHasChildrenChecked() {
        return hasChildrenChecked;
    }

    public void setHasChildrenChecked(boolean hasChildrenChecked) {
        this.hasChildrenChecked = hasChildrenChecked;
    }

    public String getId() {
        return id;
    }

    public String getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(String isLeaf) {
        this.isLeaf = isLeaf;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMaster() {
        return master;
    }

    public String getName() {
        return name;
    }

    public String getName2Spec() {
        return name2Spec;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentIds() {
        return parentIds;
    }

    public String getParentName() {
        return parentName;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateName() {
        return updateName;
    }

    public String getWarehouseName() {
        return warehouseName;
    }
}
