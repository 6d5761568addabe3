/*
 * Shows a credit grade panel for a company and for the user, plus a list of security services, and
 * lets the user pick an item to hand back to the caller. onCreate binds views and installs a list
 * adapter whose callbacks either open a service's description or return the chosen item. It then
 * fills the screen from a stored object or from a network request. Both sources end in
 * getSuccessData, which sets each progress bar, builds one grid cell per grade step through
 * CreditAdapter and refreshes the service list.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.adapter.SecurityServiceListAdapter;
import com.wb.mdy.model.CreditgradeBean;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.SecurityServiceData;
import com.wb.mdy.model.SecurityServiceListData;
import com.wb.mdy.ui.widget.MyGridView;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.GradeItemsBean;

import java.util.ArrayList;
import java.util.List;

public class SecurityServiceListActivity extends BaseActionBarActivity {


    TextView mBack;
    ProgressBar mCompanyCreditPb;
    MyGridView mCompanyGv;
    ProgressBar mMyCreditPb;
    MyGridView mMyGv;
    LinearLayout mLlCreditLay;
    ListView mListView;
    /**
     * Company level kept as a field; getSuccessData overwrites it only when the data carries a
     * company grade.
     */
    private int mCompanyLevel = 0;
    private CreditAdapter mMyCreditAdapter;
    private CreditAdapter mCompanyCreditAdapter;
    private List<CreditgradeBean> mMyCreditgradeBeen;
    private List<CreditgradeBean> mCompanyCreditgradeBeen;
    /**
     * Handed to the list adapter and reused: it is cleared and refilled on every getSuccessData
     * call rather than replaced.
     */
    private List<SecurityServiceData> mSecurityServiceDatas = new ArrayList<>();
    private SecurityServiceListAdapter mSecurityServiceListAdapter;
    private SecurityServiceListData mSecurityServiceListData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_service_activity);
        ButterKnife.inject(this);
        mBack.setText("选择保障服务");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When an object is stored under this key it is shown directly and no request is sent;
        // otherwise querySecurityList_v2 loads the data.
        mSecurityServiceListData = (SecurityServiceListData) SPUtils.getObject(SecurityServiceListActivity.this, "BrokenScreenListData");
        mSecurityServiceListAdapter = new SecurityServiceListAdapter(SecurityServiceListActivity.this) {
            @Override
            protected void getCapitalStream(SecurityServiceData item) {
                Intent intent = new Intent(SecurityServiceListActivity.this, SecurityContentDescActivity.class);
                intent.putExtra("securityId", item.getId());
                intent.putExtra("securityName",item.getSecurityName());
                startActivity(intent);
            }

            @Override
            protected void chooseSecurityItem(GradeItemsBean item) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", item);
                bundle.putString("num",getIntent().getExtras().getString("num"));
                intent.putExtras(bundle);
                SecurityServiceListActivity.this.setResult(RESULT_OK,intent);
                SecurityServiceListActivity.this.finish();
            }
        };
        // The adapter is attached before any data is loaded, so getSuccessData only needs to
        // refresh it.
        mListView.setAdapter(mSecurityServiceListAdapter);
        if (mSecurityServiceListData != null) {
            getSuccessData(mSecurityServiceListData);
        } else {
            querySecurityList_v2();
        }
    }

    private void querySecurityList_v2() {
        HttpNetWorkUtils<SecurityServiceListData> httpNetWorkUtils = new HttpNetWorkUtils<SecurityServiceListData>(SecurityServiceListActivity.this, false);

        httpNetWorkUtils.initParams();
        httpNetWorkUtils.setParams("typeclass", "querySecurityList_v2");
        httpNetWorkUtils.post(httpNetWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String messageList) {
                // The response string is parsed by GsonResponsePasare; a null result leaves the
                // screen as it was.
                SecurityServiceListData beans = new GsonResponsePasare<SecurityServiceListData>() {
                }.deal(messageList);
                if (beans != null) {
                    getSuccessData(beans);
                }
            }

            @Override
            public void onFailure(String info) {
                ToastUtil.showToast("get BrokenScreenListData false");
                } });
    }

    private void getSuccessData(SecurityServiceListData dataBean) {
        // Level and total stay 0 when the matching grade object is absent, which gives an empty
        // progress bar and, through CreditAdapter, five blank cells.
        int mCompanyTotalLevel = 0;
        if (dataBean.getCompanyCreditgrade() != null) {
            mCompanyLevel = dataBean.getCompanyCreditgrade().getLevel();
            mCompanyTotalLevel = dataBean.getCompanyCreditgrade().getTotalLevel();
        }
        int myLevel = 0;
        int myTotalLevel = 0;
        if (dataBean.getUserCreditgrade() != null) {
            myLevel = dataBean.getUserCreditgrade().getLevel();
            myTotalLevel =  dataBean.getUserCreditgrade().getTotalLevel();
        }
        // Progress is the level as a percentage of the total, using integer division: level 3 of 5
        // gives 300 / 5 = 60, and level 2 of 3 gives 66. A level of 0 skips the division.
        if (mCompanyLevel == 0) {
            mCompanyCreditPb.setProgress(0);
        } else {
            mCompanyCreditPb.setProgress((mCompanyLevel * 100) / mCompanyTotalLevel);
        }
        if (myLevel == 0) {
            mMyCreditPb.setProgress(0);
        } else {
            mMyCreditPb.setProgress((myLevel * 100) / myTotalLevel);
        }
        // When the total is positive, the column count equals the number of cells built below, so
        // the cells fill exactly one row.
        mCompanyGv.setNumColumns(mCompanyTotalLevel);
        mMyGv.setNumColumns(myTotalLevel);
        if (mCompanyCreditgradeBeen == null) {
            mCompanyCreditgradeBeen = new ArrayList<>();
        }
        if (mMyCreditgradeBeen == null) {
            mMyCreditgradeBeen = new ArrayList<>();
        }
        // Both lists are emptied before rebuilding, so repeated calls do not append duplicate
        // cells.
        mMyCreditgradeBeen.clear();
        mCompanyCreditgradeBeen.clear();
        // Only the cell at index level - 1 carries the grade name and is marked shown. For level 3
        // of 5 this gives blank, blank, named, blank, blank, and a level of 0 marks none.
        for (int i = 0; i < mCompanyTotalLevel; i++) {
            if (i == mCompanyLevel - 1) {
                mCompanyCreditgradeBeen.add(new CreditgradeBean(dataBean.getCompanyCreditgrade().getName(), true));
            } else {
                mCompanyCreditgradeBeen.add(new CreditgradeBean("", false));
            }
        }
        for (int i = 0; i < myTotalLevel; i++) {
            if (i == myLevel - 1) {
                mMyCreditgradeBeen.add(new CreditgradeBean(dataBean.getUserCreditgrade().getName(), true));
            } else {
                mMyCreditgradeBeen.add(new CreditgradeBean("", false));
            }
        }
        // New adapters are made on each call, and each wraps the list it is given rather than a
        // copy.
        mCompanyCreditAdapter = new CreditAdapter(mCompanyCreditgradeBeen);
        mMyCreditAdapter = new CreditAdapter(mMyCreditgradeBeen);
        mCompanyGv.setAdapter(mCompanyCreditAdapter);
        mMyGv.setAdapter(mMyCreditAdapter);
        mSecurityServiceDatas.clear();
        // A null service list leaves the service rows empty.
        if (dataBean.getData() != null) {
            mSecurityServiceDatas.addAll(dataBean.getData());
        }
        if (mSecurityServiceListAdapter != null) {
            mSecurityServiceListAdapter.refreshData(mSecurityServiceDatas);
        }
    }
    /**
     * Grid adapter for the grade cells. A shown cell displays its icon and name; any other cell
     * keeps its space but draws nothing.
     */
    class CreditAdapter extends BaseAdapter {
        private List<CreditgradeBean> mCreditgradeBeens = new ArrayList<>();

            public CreditAdapter(List<CreditgradeBean> mCreditgradeBeens) {
                // A non-empty list is kept by reference, so later clear() calls on it show up
                // here. An empty list is replaced by this adapter's own five blank cells.
                if (mCreditgradeBeens.size() > 0) {
                this.mCreditgradeBeens = mCreditgradeBeens;
            } else {
                // No grades: show five blank cells
                this.mCreditgradeBeens.add(new CreditgradeBean("",false));
                this.mCreditgradeBeens.add(new CreditgradeBean("",false));
                this.mCreditgradeBeens.add(new CreditgradeBean("",false));
                this.mCreditgradeBeens.add(new CreditgradeBean("",false));
                this.mCreditgradeBeens.add(new CreditgradeBean("",false));
            }
        }

        @Override
        public int getCount() {
            // Returns the list size, which is never zero after construction because an empty input
            // becomes five blank cells.
            return mCreditgradeBeens.size() > 0 ? mCreditgradeBeens.size() : 0;
        }

        @Override
        public CreditgradeBean getItem(int position) {
            return mCreditgradeBeens.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell's ViewHolder when a cell is passed in, and inflates
            // credit_item only for new cells.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(SecurityServiceListActivity.this).inflate(R.layout.credit_item, null);
                viewHolder = new ViewHolder();
                viewHolder.ivCredit = (ImageView) convertView.findViewById(R.id.iv_credit);
                viewHolder.tvCredit = (TextView) convertView.findViewById(R.id.tv_credit);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final CreditgradeBean item = getItem(position);
            if (item.isShow()) {
                viewHolder.ivCredit.setVisibility(View.VISIBLE);
                viewHolder.tvCredit.setVisibility(View.VISIBLE);
                viewHolder.tvCredit.setText(item.getName());
            } else {
                // INVISIBLE rather than GONE keeps each blank cell's size, so the named cell stays
                // in its column.
                viewHolder.ivCredit.setVisibility(View.INVISIBLE);
                viewHolder.tvCredit.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
        class ViewHolder{
            ImageView ivCredit;
            TextView tvCredit;
        }
    }
}
