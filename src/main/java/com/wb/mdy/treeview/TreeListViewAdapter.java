/*
 * Turns arbitrary records into a tree for a ListView. The constructor builds a Node per record by
 * reflection, links each node to the node whose id equals its pId, and walks every root
 * depth-first into mAllNodes while setting expand flags. mNodes is the visible subset of
 * mAllNodes. expandOrCollapse flips a node and rebuilds mNodes, and getView indents each row by
 * depth around the subclass's getConvertView.
 */
package com.wb.mdy.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of records as a tree. The record class marks its id, parent id and label fields
 * with TreeNodeId, TreeNodePid and TreeNodeLabel; a record whose parent id matches no record is a
 * root. Levels below defaultExpandLevel start expanded.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position, View branchView);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * The nodes now shown, i.e. those whose ancestors are all expanded.
     */
    protected List<Node> mNodes;
    /**
     * Every node in depth-first order, each parent before its subtree; filled once by the
     * constructor and then only filtered into mNodes.
     */
    private final List<Node> mAllNodes = new ArrayList<>();
    private OnTreeNodeClickListener mOnTreeNodeClickListener;
    private boolean mShowCheck;

    public TreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        List<Node> nodes = new ArrayList<>();
        for (T data : datas) {
            nodes.add(toNode(data));
        }
        // Compares every pair of nodes. parent != node keeps a record whose pId equals its own id
        // from becoming its own child. A node whose pId matches several ids joins each of those
        // child lists and keeps the last one as parent.
        for (Node node : nodes) {
            for (Node parent : nodes) {
                if (parent != node && parent.getId().equals(node.getpId())) {
                    node.setParent(parent);
                    parent.getChildren().add(node);
                }
            }
        }
        for (Node node : nodes) {
            if (node.isRoot()) {
                // Starts at level 0. With defaultExpandLevel 1, roots start expanded, so roots and
                // their children show; with 0, only roots show.
                addTree(node, 0, defaultExpandLevel);
            }
        }
        mNodes = visibleNodes();
        // Click positions index mNodes, the visible rows, not mAllNodes.
        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnTreeNodeClickListener != null) {
                    mOnTreeNodeClickListener.onClick(mNodes.get(position), position, view);
                }
            }
        });
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        mOnTreeNodeClickListener = listener;
    }

    public boolean isShowCheck() {
        return mShowCheck;
    }

    public void setShowCheck(boolean showCheck) {
        mShowCheck = showCheck;
    }

    /**
     * Expands or folds the node shown at position.
     */
    public void expandOrCollapse(int position) {
        Node node = mNodes.get(position);
        // Leaves are ignored, so clicking them changes nothing.
        if (!node.isLeaf()) {
            // Folding goes through Node.setExpand, which folds every descendant too, so expanding
            // again shows only direct children.
            node.setExpand(!node.isExpand());
            updateIcon(node);
            // Rebuilt before notifyDataSetChanged so getCount and getView see the new visible
            // rows.
            mNodes = visibleNodes();
            notifyDataSetChanged();
        }
    }

    /**
     * Checks or unchecks the node with everything under it.
     */
    public void checkNode(Node node, boolean checked) {
        // Only Node flags change and nothing here notifies the list, so redrawing is left to the
        // caller; ancestors keep their flags.
        node.setIschecked(checked);
        for (Node child : node.getChildren()) {
            checkNode(child, checked);
        }
    }

    public List<Node> getSelectedNode() {
        List<Node> selected = new ArrayList<>();
        // Walks mAllNodes, so checked nodes inside folded branches count too, in display order.
        for (Node node : mAllNodes) {
            if (node.isChecked()) {
                selected.add(node);
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Node getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        View view = getConvertView(node, position, convertView, parent);
        // Replaces the row's padding: depth 2 gives 60 pixels on the left and 3 on the other
        // sides.
        view.setPadding(level(node) * 30, 3, 3, 3);
        return view;
    }

    private Node toNode(T data) throws IllegalAccessException {
        String id = null, pId = null, label = null;
        // getDeclaredFields sees only the record's own class, so annotated fields declared in a
        // superclass are not read.
        for (Field field : data.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(TreeNodeId.class)) {
                field.setAccessible(true);
                // String.valueOf turns a null field value into the text "null".
                id = String.valueOf(field.get(data));
            } else if (field.isAnnotationPresent(TreeNodePid.class)) {
                field.setAccessible(true);
                pId = String.valueOf(field.get(data));
            } else if (field.isAnnotationPresent(TreeNodeLabel.class)) {
                field.setAccessible(true);
                label = String.valueOf(field.get(data));
            }
        }
        return new Node(id, pId, label);
    }

    /**
     * Adds node and its subtree in display order.
     */
    private void addTree(Node node, int level, int defaultExpandLevel) {
        // Nodes shallower than defaultExpandLevel start expanded, deeper ones folded.
        node.setExpand(level < defaultExpandLevel);
        updateIcon(node);
        mAllNodes.add(node);
        for (Node child : node.getChildren()) {
            addTree(child, level + 1, defaultExpandLevel);
        }
    }

    private List<Node> visibleNodes() {
        List<Node> visible = new ArrayList<>();
        for (Node node : mAllNodes) {
            Node parent = node.getParent();
            // Climbs while ancestors are expanded; stopping at a folded one leaves parent non-null
            // and hides the node. A root always shows, while a grandchild shows only if its parent
            // and the root are both expanded.
            while (parent != null && parent.isExpand()) {
                parent = parent.getParent();
            }
            if (parent == null) {
                visible.add(node);
            }
        }
        return visible;
    }

    private static int level(Node node) {
        int level = 0;
        for (Node parent = node.getParent(); parent != null; parent = parent.getParent()) {
            level++;
        }
        return level;
    }

    private static void updateIcon(Node node) {
        if (node.isLeaf()) {
            node.setIcon(-1);
        } else {
            // Expanded branches show the platform up arrow, folded ones the down arrow.
            node.setIcon(node.isExpand() ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
        }
    }
}
