/*
 * Carries one goods type node as fetched values: getters expose every field, while checked alone
 * has a setter, so it is the only state a holder can change. The tree view annotations pick out id
 * as the node key, parentId as the link to its parent node and typeSpec as the shown label. As a
 * Serializable object it can be stored or passed whole.
 */
package com.wb.mdy.model;

import com.wb.mdy.treeview.TreeNodeId;
import com.wb.mdy.treeview.TreeNodeLabel;
import com.wb.mdy.treeview.TreeNodePid;
import java.io.Serializable;

/**
 * A goods type of the goods type tree (brand, model), with its serial number settings.
 */
public class BrandData implements Serializable {
    private String assistNum;
    /**
     * Starts false for every new instance and is changed only through setChecked.
     */
    private boolean checked;
    private String delFlag;
    private String goodsType;
    @TreeNodeId
    private String id;
    private String imeiFlag;
    private String isImeiAssist;
    private String isLeaf;
    @TreeNodePid
    private String parentId;
    private String spec;
    private String specLabel;
    private String type;
    @TreeNodeLabel
    private String typeSpec;
    private String level;

    public String getAssistNum() {
        return assistNum;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getId() {
        return id;
    }

    public String getImeiFlag() {
        return imeiFlag;
    }

    public String getIsImeiAssist() {
        return isImeiAssist;
    }

    public String getIsLeaf() {
        return isLeaf;
    }

    public String getParentId() {
        return parentId;
    }

    public String getSpec() {
        return spec;
    }

    public String getSpecLabel() {
        return specLabel;
    }

    public String getType() {
        return type;
    }

    public String getTypeSpec() {
        return typeSpec;
    }

    public String getLevel() {
        return level;
    }
}
