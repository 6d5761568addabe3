/*
 * Tree node with id, parent id, label, icon resource, expand and check flags, and parent and child
 * links. TreeListViewAdapter fills the links after construction, so until then every node is both
 * a root and a leaf.
 */
package com.wb.mdy.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the tree list, built from a record's @TreeNodeId, @TreeNodePid and @TreeNodeLabel fields.
 */
public class Node {
    private String id;
    private String pId;
    private String name;
    private int icon;
    private boolean expand;
    private boolean checked;
    private Node parent;
    /**
     * getChildren returns this list itself, so children are added to it directly.
     */
    private List<Node> children = new ArrayList<Node>();

    public Node(String id, String pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isExpand() {
        return expand;
    }

    /**
     * Collapsing a node collapses its whole subtree.
     */
    public void setExpand(boolean expand) {
        // Expanding sets only this node; children keep their own flags.
        this.expand = expand;
        if (!expand) {
            for (Node node : children) {
                node.setExpand(false);
            }
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setIschecked(boolean checked) {
        this.checked = checked;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        // Also true for a node whose parent id matched no other node.
        return parent == null;
    }

    public boolean isLeaf() {
        // Computed from the linked children, not from any leaf flag of the record.
        return children.isEmpty();
    }
}
