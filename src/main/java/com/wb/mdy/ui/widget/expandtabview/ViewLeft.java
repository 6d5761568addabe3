/*
 * A store picker panel that shows the stores from a StoreData list as a tree. While the search box
 * holds text, a flat list of stores whose name matches replaces the tree. refreshData must run
 * before the user types or presses the add button, because both paths read the list and the tree
 * adapter that it creates. Picks reach the single OnSelectListener in three ways: a tapped tree
 * node when checkboxes are off, a tapped search row, or the add button, which gathers every
 * checked store. Each pick also updates showText, which getShowText returns as the current label.
 */
package com.wb.mdy.ui.widget.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.adapter.MyAdapter;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.treeview.Node;
import com.wb.mdy.treeview.SimpleTreeAdapter;
import com.wb.mdy.treeview.TreeListViewAdapter;
import com.wb.mdy.util.TextTools;

import java.util.ArrayList;
import java.util.List;

/*
 * 为了方便对界面的管理，需要把每个标签下的界面定制成一个界面，实现ViewBaseAction，完善对界面的管理
 * */

public class ViewLeft extends RelativeLayout implements ViewBaseAction {

    /**
     * Receives the label to show and an office ID string. When the add button fires it, that
     * string can hold several comma-separated IDs.
     */
    public interface OnSelectListener {
        void getValue(String showText, String officeId);
    }

    private Context mContext;

    private String mDistance;

    private String officeId;

    private LinearLayout mAdd;


    private EditText mEtGoodsName;


    private OnSelectListener mOnSelectListener;

    /**
     * Holds the current label. Each pick replaces it, and the add button clears it to empty before
     * rebuilding it from the checked nodes.
     */
    private String showText = "选择门店";

    public String getShowText() {
        return showText;
    }

    /**
     * mCodeList holds the store tree and mAutoList holds the search matches. The search text
     * decides which of the two is visible.
     */
    private ListView mCodeList;
    private ListView mAutoList;

    private List<StoreData> mStoreDatas;//门店数据
    private TreeListViewAdapter mTreeListViewAdapter;
    private MyAdapter mMyAdapter;
    /**
     * Holds the leaf IDs gathered by the add button. It is cleared at the start of every press, so
     * earlier picks don't carry over.
     */
    private List<String> officeIds = new ArrayList<>();//分店ID集合


    /**
     * Every constructor runs init, so the layout and listeners exist however the view is created.
     */
    public ViewLeft(Context context) {
        super(context);
        init(context);
    }

    public ViewLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewLeft(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * @param storeDatas 门店数据
     */
    private void initDate(List<StoreData> storeDatas) {
        mStoreDatas = storeDatas;
    }

    /**
     * 初始化组件
     *
     * @param context
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates the layout into this view, so the findViewById calls below find its children.
        mInflater.inflate(R.layout.view_distance, this, true);
        this.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.choosearea_bg_left));
        mCodeList = (ListView) findViewById(R.id.code_list);
        mAutoList = (ListView) findViewById(R.id.auto_list);
        mEtGoodsName = (EditText) findViewById(R.id.et_search_keywords);
        mAdd = (LinearLayout) findViewById(R.id.add);
        mAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set nothing is collected, so showText and officeIds keep their
                // last values.
                if (mOnSelectListener != null) {

                    showText = "";
                    officeIds.clear();
                    // The tree adapter is created in refreshData, so that method must have run
                    // before this button is pressed.
                    List<Node> selectedNode = mTreeListViewAdapter.getSelectedNode();
                    if (selectedNode != null && selectedNode.size() > 0) {

                        for (int i = 0; i < selectedNode.size(); i++) {
                            // Each checked node appends its name to showText with no separator.
                            // Only leaf nodes add an ID, so a checked parent adds to the label but
                            // not to the IDs.
                            if (selectedNode.get(i).isChecked()) {
                                if (selectedNode.get(i).isLeaf()) {
                                    officeIds.add(selectedNode.get(i).getId());
                                }
                                showText += selectedNode.get(i).getName();
                            }
                        }
                    }
                    // Joins the IDs with commas and leaves no trailing comma, because the flag
                    // skips the separator before the first item. IDs 12 and 15 give "12,15"; no
                    // IDs give an empty string.
                    StringBuilder sb = new StringBuilder();
                    boolean flag = false;
                    for (String string : officeIds) {
                        if (flag) {
                            sb.append(",");
                        } else {
                            flag = true;
                        }
                        sb.append(string);
                    }
                    officeId = sb.toString();

                    mOnSelectListener.getValue(showText, officeId);
                }
            }
        });


        // Match buffer shared by every edit: each edit clears and refills it, and it is handed to
        // the search adapter.
        final List<StoreData> storeDatas = new ArrayList<>();
        mEtGoodsName.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads mStoreDatas, which is set by refreshData.
                storeDatas.clear();
                for (int i = 0; i < mStoreDatas.size(); i++) {
                    // Matches a case-sensitive substring of getName, and empty text matches
                    // nothing. Before each add, any earlier match with the same name is removed,
                    // so the buffer never holds two equal names and the inner loop removes at most
                    // one entry. For example, entries 0, 1 and 2, where 0 and 2 share a name, give
                    // the buffer [1, 2].
                    if (!"".equals(s.toString()) && mStoreDatas.get(i).getName().contains(s.toString())) {
                        StoreData storeData = new StoreData();
                        storeData = mStoreDatas.get(i);
                        for (int j = 0; j < storeDatas.size(); j++) {
                            if (storeDatas.get(j).getName().equals(mStoreDatas.get(i).getName())) {
                                storeDatas.remove(j);
                            }
                        }
                        storeDatas.add(storeData);
                    }
                }

                // When nothing matches, the lists keep their previous visibility and the auto list
                // is emptied, so no stale rows stay on screen.
                if (storeDatas != null && storeDatas.size() > 0) {
                    // A new adapter and a new item listener are built on every edit that has
                    // matches.
                    mAutoList.setVisibility(View.VISIBLE);//显示自动补全ListView
                    mCodeList.setVisibility(View.GONE);//隐藏编码ListView
                    mMyAdapter = new MyAdapter<StoreData>(getContext(), storeDatas) {
                        @Override
                        public String getContent(StoreData storeData) {
                            return storeData.getName();
                        }

                        @Override
                        protected void setTitleView(TextView titleTv, StoreData item) {

                            // Rows with delFlag "1" are greyed out.
                            if ("1".equals(item.getDelFlag())) {
                                titleTv.setTextColor(Color.parseColor("#999999"));
                            } else {
                                titleTv.setTextColor(Color.parseColor("#333333"));
                            }
                            // 高亮搜索字体
                            Spanned temp;
                            // Rows are filtered by getName but show getName2Spec. The search text
                            // is highlighted when it appears in getName2Spec, either as typed or
                            // ignoring case; otherwise the text is shown plain. A null
                            // getName2Spec skips the highlight.
                            if (item.getName2Spec() != null && (item.getName2Spec().contains(mEtGoodsName.getText().toString()) || item.getName2Spec().toLowerCase().contains(mEtGoodsName.getText().toString().toLowerCase()))) {
                                temp = TextTools.matcherSearchTitle(item.getName2Spec(), mEtGoodsName.getText().toString());
                                titleTv.setText(temp);
                            } else {
                                titleTv.setText(item.getName2Spec());
                            }

                        }

                        // The edit-icon callback does nothing in this panel.
                        @Override
                        public void mIvEditOnClickListenner(int position) {

                        }
                    };
                    mMyAdapter.refreshData(storeDatas);
                    mAutoList.setAdapter(mMyAdapter);
                    mAutoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A search row reports a single store, giving its name and its own ID
                            // rather than a joined list.
                            StoreData storeData = (StoreData) mMyAdapter.getItem(position);
                            showText = storeData.getName();
                            officeId = storeData.getId();
                            if (mOnSelectListener != null) {
                                mOnSelectListener.getValue(showText, officeId);
                            }
                        }
                    });

                } else if (mMyAdapter != null) {
                    mMyAdapter.refreshData(storeDatas);
                }
                // Runs after the branches above, so an empty search always ends with the tree
                // shown and redrawn, whatever those branches did.
                if ("".equals(s.toString())) {
                    mAutoList.setVisibility(View.GONE);//隐藏自动补全的中的listView
                    mCodeList.setVisibility(View.VISIBLE);//显示编码ListView
                    mTreeListViewAdapter.notifyDataSetChanged();
                }
            }

        });

    }

    /***
     * @param storeDatas 门店数据
     */
    public void refreshData(List<StoreData> storeDatas, boolean isShow) {
        // Each call replaces the data and builds a new tree adapter.
        mStoreDatas = storeDatas;

        try {
            mTreeListViewAdapter = new SimpleTreeAdapter(mCodeList, getContext(), mStoreDatas, 1) {
                @Override
                public void setTitleView(TextView label, int position) {
                    // Tree rows show only the node name, without the highlighting that search rows
                    // use.
                    Node node = mTreeListViewAdapter.getItem(position);
                    label.setText(node.getName());
                }
            };
            // isShow decides what a tap does. With checkboxes, a tap toggles the node and waits
            // for the add button; without them, a tap reports the node at once.
            mTreeListViewAdapter.setShowCheck(isShow);

            mTreeListViewAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position, View branchView) {
                    if (mTreeListViewAdapter.isShowCheck()) {
                        // Keeps the row's CheckBox in step with the node's new checked state
                        // before the tree is redrawn.
                        CheckBox box = (CheckBox) branchView.findViewById(R.id.check_box);
                        if (node.isChecked()) {
                            mTreeListViewAdapter.checkNode(node, false);
                            box.setChecked(false);
                        } else {
                            mTreeListViewAdapter.checkNode(node, true);
                            box.setChecked(true);
                        }
                        mTreeListViewAdapter.notifyDataSetChanged();
                    } else {
                        if (mOnSelectListener != null) {
                            showText = node.getName();
                            // Reports the tapped node's own ID even when it is not a leaf, unlike
                            // the add button, which keeps only leaf IDs.
                            mOnSelectListener.getValue(showText, node.getId());
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building the adapter is only logged. mTreeListViewAdapter then keeps
            // its earlier value, which is null on a first call, and that value is attached below.
            e.printStackTrace();
        }

        mCodeList.setAdapter(mTreeListViewAdapter);
    }

    /**
     * Only one listener is kept: a later call replaces it, and null stops every pick from being
     * reported.
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    /**
     * Both ViewBaseAction hooks are empty in this panel.
     */
    public void show() {
    }

    public void hide() {
    }

}
