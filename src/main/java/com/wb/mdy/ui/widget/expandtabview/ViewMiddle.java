/*
 * A brand picker panel that shows the brands from a BrandData list as a tree. While the search box
 * holds text, a flat list of matching brands replaces the tree. A pick from either a tree node or
 * a search row sends the brand's getGoodsType text and the BrandData to the single
 * OnSelectListener, and stores that text in showText for getShowText. Tree nodes are tied back to
 * their BrandData by comparing node IDs with brand IDs. refreshData supplies the list and the tree
 * adapter that the search handling reads; until it runs, edits only show a toast.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.adapter.MyAdapter;
import com.wb.mdy.model.BrandData;
import com.wb.mdy.treeview.Node;
import com.wb.mdy.treeview.SimpleTreeAdapter;
import com.wb.mdy.treeview.TreeListViewAdapter;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 为了方便对界面的管理，需要把每个标签下的界面定制成一个界面，实现ViewBaseAction，完善对界面的管理
 * */

public class ViewMiddle extends LinearLayout implements ViewBaseAction {

    /**
     * Receives the label and the chosen BrandData. From a tree tap, the BrandData is a blank new
     * instance when the node's ID matches no brand.
     */
    public interface OnSelectListener {
        void getValue(String showText, BrandData brandData);
    }

    private Context mContext;

    private String mDistance;

    private EditText mEtGoodsName;
    private OnSelectListener mOnSelectListener;
    /**
     * Default label, kept until a pick replaces it.
     */
    private String showText = "选择品牌";

    public String getShowText() {
        return showText;
    }


    /**
     * mCodeList holds the brand tree and mAutoList holds the search matches. The search text
     * decides which of the two is visible.
     */
    private ListView mCodeList;
    private ListView mAutoList;

    private List<BrandData> mBrandDatas;//品牌的数据

    private TreeListViewAdapter mTreeListViewAdapter;

    private MyAdapter mMyAdapter;

    /**
     * Every constructor runs init, so the layout and the search listener exist however the view is
     * created.
     */
    public ViewMiddle(Context context) {
        super(context);
        init(context);
    }

    public ViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewMiddle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /***
     * @param datas 品牌的数据
     */
    public void refreshData(List<BrandData> datas) {
        // Each call replaces the list and builds a new tree adapter.
        mBrandDatas = datas;


        try {
            mTreeListViewAdapter = new SimpleTreeAdapter<BrandData>(mCodeList, getContext(), mBrandDatas, 0) {
                @Override
                public void setTitleView(TextView label, int position) {
                    // Finds this row's brand by ID. The scan covers the whole list, so the last
                    // match wins; with no match, a blank BrandData is used.
                    Node node = mTreeListViewAdapter.getItem(position);
                    BrandData brandData = new BrandData();
                    for (int i = 0; i < mBrandDatas.size(); i++) {
                        if (node.getId().equals(mBrandDatas.get(i).getId())) {
                            brandData = mBrandDatas.get(i);
                        }
                    }
                    // Rows whose brand has delFlag "1" are greyed out; the others use the normal
                    // text colour.
                    if ("1".equals(brandData.getDelFlag())) {
                        label.setTextColor(Color.parseColor("#999999"));
                    } else {
                        label.setTextColor(Color.parseColor("#333333"));
                    }
                    // 高亮搜索字体
                    Spanned temp;
                    // Tree rows highlight the current search text inside getGoodsType, matching it
                    // either as typed or ignoring case. A null getGoodsType is shown without a
                    // highlight.
                    if (brandData.getGoodsType() != null && (brandData.getGoodsType().contains(mEtGoodsName.getText().toString()) || brandData.getGoodsType().toLowerCase().contains(mEtGoodsName.getText().toString().toLowerCase()))) {
                        temp = TextTools.matcherSearchTitle(brandData.getGoodsType(), mEtGoodsName.getText().toString());
                        label.setText(temp);
                    } else {
                        label.setText(brandData.getGoodsType());
                    }

                }
            };
            mTreeListViewAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position, View branchView) {

                    // The scan stops at the first brand with the node's ID, while row drawing
                    // takes the last one.
                    BrandData brandData = new BrandData();
                    for (int i = 0; i < mBrandDatas.size(); i++) {
                        if (node.getId().equals(mBrandDatas.get(i).getId())) {
                            brandData = mBrandDatas.get(i);
                            break;
                        }
                    }
                    // With no listener, a tap changes nothing, not even showText.
                    if (mOnSelectListener != null) {
                        showText = brandData.getGoodsType();
                        mOnSelectListener.getValue(showText, brandData);
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building the adapter is only logged. mTreeListViewAdapter keeps its
            // earlier value, which is null on a first call, and that value is attached below.
            e.printStackTrace();
        }

        mCodeList.setAdapter(mTreeListViewAdapter);

    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout into this view, so the findViewById calls below find its children.
        mInflater.inflate(R.layout.view_distance, this, true);
        this.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.choosearea_bg_mid));

        mCodeList = (ListView) findViewById(R.id.code_list);
        mAutoList = (ListView) findViewById(R.id.auto_list);
        mEtGoodsName = (EditText) findViewById(R.id.et_search_keywords);


        // Match buffer shared by every edit: each edit clears and refills it, and it is handed to
        // the search adapter.
        final List<BrandData> brandDatas = new ArrayList<>();
        mEtGoodsName.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Until refreshData supplies data, each edit only shows a toast and leaves both
                // lists as they are.
                if (mBrandDatas == null) {
                    ToastUtil.showToast("品牌数据无");
                    return;
                }
                brandDatas.clear();
                // Matches a case-sensitive substring of getGoodsType, and empty text matches
                // nothing. Brands that share a getGoodsType collapse to the last one, which moves
                // to the end, so the inner loop removes at most one entry.
                for (int i = 0; i < mBrandDatas.size(); i++) {
                    // Brands with a null getGoodsType are skipped.
                    if (!"".equals(s.toString()) && mBrandDatas.get(i).getGoodsType() != null && mBrandDatas.get(i).getGoodsType().contains(s.toString())) {
                        BrandData brandData = new BrandData();
                        brandData = mBrandDatas.get(i);

                        for (int j = 0; j < brandDatas.size(); j++) {
                            if (brandDatas.get(j).getGoodsType().equals(mBrandDatas.get(i).getGoodsType())) {
                                brandDatas.remove(j);
                            }
                        }
                        brandDatas.add(brandData);
                    }
                }

                // A new adapter and a new item listener are built on every edit that has matches.
                // When nothing matches, the previous adapter gets the empty buffer.
                if (brandDatas != null && brandDatas.size() > 0) {
                    mAutoList.setVisibility(View.VISIBLE);//显示自动补全ListView
                    mCodeList.setVisibility(View.GONE);//隐藏编码ListView
                    mMyAdapter = new MyAdapter<BrandData>(getContext(), brandDatas) {
                        @Override
                        public String getContent(BrandData brandData) {
                            return brandData.getGoodsType();
                        }

                        @Override
                        protected void setTitleView(TextView titleTv, BrandData item) {

                            // Search rows are filtered by getGoodsType but show getTypeSpec, and
                            // they are greyed when delFlag is "1".
                            if ("1".equals(item.getDelFlag())) {
                                titleTv.setTextColor(Color.parseColor("#999999"));
                            } else {
                                titleTv.setTextColor(Color.parseColor("#333333"));
                            }
                            // 高亮搜索字体
                            Spanned temp;
                            // The search text is highlighted inside getTypeSpec, matching it
                            // either as typed or ignoring case. A null getTypeSpec is shown
                            // without a highlight.
                            if (item.getTypeSpec() != null && (item.getTypeSpec().contains(mEtGoodsName.getText().toString()) || item.getTypeSpec().toLowerCase().contains(mEtGoodsName.getText().toString().toLowerCase()))) {
                                temp = TextTools.matcherSearchTitle(item.getTypeSpec(), mEtGoodsName.getText().toString());
                                titleTv.setText(temp);
                            } else {
                                titleTv.setText(item.getTypeSpec());
                            }

                        }

                        // The edit-icon callback does nothing in this panel.
                        @Override
                        public void mIvEditOnClickListenner(int position) {

                        }
                    };
                    mMyAdapter.refreshData(brandDatas);
                    mAutoList.setAdapter(mMyAdapter);
                    mAutoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A search row reports the same pair as a tree tap: the goods type
                            // text and the BrandData.
                            BrandData brandData = (BrandData) mMyAdapter.getItem(position);
                            if (mOnSelectListener != null) {
                                showText = brandData.getGoodsType();
                                mOnSelectListener.getValue(showText, brandData);
                            }

                        }
                    });
                } else if (mMyAdapter != null) {
                    mMyAdapter.refreshData(brandDatas);
                }
                // Runs after the branches above, so clearing the text always returns to the tree.
                // The tree is also redrawn, so its highlights follow the now-empty search text.
                if ("".equals(s.toString())) {
                    mAutoList.setVisibility(View.GONE);//隐藏自动补全的中的listView
                    mCodeList.setVisibility(View.VISIBLE);//显示编码ListView
                    mTreeListViewAdapter.notifyDataSetChanged();
                }
            }

        });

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
