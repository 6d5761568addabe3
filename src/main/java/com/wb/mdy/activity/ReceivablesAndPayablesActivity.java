/*
 * Loads receivables and payables from the server and lists them with totals. onCreate reads the
 * session values from shared preferences and runs the first query. Picking stores through
 * ChooserStoreActivity (request code 1) replaces officeIds and officeNames and queries again.
 * queryReceivablePayableList posts to Constants.FW_URL, parses the reply with Gson and branches on
 * its status. showUnits replaces mUnits, recomputes the totals and refreshes UnitsAdapter, which
 * reads mUnits directly.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.framework.core.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.Units;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Receivables and payables (应收应付) of every dealings unit for all stores or the chosen ones, with
 * their totals. A unit opens its account; the search opens ReceivablesAndPayablesBySearchActivity.
 */
public class ReceivablesAndPayablesActivity extends BaseActionBarActivity implements View.OnClickListener {

    private TextView mBack;
    private TextView mTvStoreName;
    private TextView mTvTotal;
    private String mTag;
    /**
     * "-1" means all stores, as ReceivablesAndPayablesBySearchActivity reads it.
     */
    private String officeIds = "-1";
    /**
     * Null until stores are chosen, so while officeIds is still "-1" the search and account
     * screens receive a null name.
     */
    private String officeNames;
    /**
     * token, userId and sysToken are read once in onCreate and sent with every query.
     */
    private String token;
    private String userId;
    private String sysToken;
    private LoadingDialog mDialog;
    private final DecimalFormat df = new DecimalFormat("#.##");
    /**
     * Shared by the adapter and the row-click handler. showUnits rebuilds it in full, so a clicked
     * position always matches the row shown.
     */
    private final List<Units> mUnits = new ArrayList<>();
    private UnitsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivables_and_payables);
        // A missing preference falls back to the literal "default", which is then sent as is.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mDialog = new LoadingDialog(this);
        mTag = getIntent().getStringExtra("tag");
        mBack = (TextView) findViewById(R.id.back);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mTvTotal = (TextView) findViewById(R.id.tv_total_num);
        ListView listView = (ListView) findViewById(R.id.lv_result);
        mBack.setText(mTag);
        mBack.setOnClickListener(this);
        mTvStoreName.setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        mAdapter = new UnitsAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Units item = mUnits.get(position);
                // Group rows (isLeaf not "T") do nothing when tapped; the adapter marks them with
                // the right arrow instead.
                if ("T".equals(item.getIsLeaf())) {
                    Intent intent = new Intent(ReceivablesAndPayablesActivity.this, UnitsBillActivity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("name", item.getName());
                    intent.putExtra("officeNames", officeNames);
                    intent.putExtra("officeIds", officeIds);
                    intent.putExtra("actionType", item.getDealingsUnitsType());
                    startActivity(intent);
                }
            }
        });
        queryReceivablePayableList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_store_name:
                Intent store = new Intent(this, ChooserStoreActivity.class);
                store.putExtra("tag", "选择上级");
                // Request code 1 is the one matched in onActivityResult.
                startActivityForResult(store, 1);
                break;
            case R.id.tv_search:
                Intent search = new Intent(this, ReceivablesAndPayablesBySearchActivity.class);
                search.putExtra("tag", mTag);
                search.putExtra("name", officeNames);
                search.putExtra("id", officeIds);
                startActivity(search);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, or one that returns no data, keeps the current stores and list.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            officeIds = data.getStringExtra("officeId");
            officeNames = data.getStringExtra("officeName");
            mTvStoreName.setText(officeNames);
            queryReceivablePayableList();
        }
    }

    private void queryReceivablePayableList() {
        // Not shown again if already visible, so a repeat query does not stack dialogs. It is also
        // not shown while the activity is finishing.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryReceivablePayableListAllByOfficeId_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // For "-1" no officeId parameter is sent at all; otherwise the chosen ids go as one value.
        if (!"-1".equals(officeIds)) {
            params.addBodyParameter("officeId", officeIds);
        }
        // An empty name and type "1" go with every query; only the store filter changes between
        // calls.
        params.addBodyParameter("name", "");
        params.addBodyParameter("type", "1");
        http.send(HttpRequest.HttpMethod.POST, Constants.FW_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Dismissed before parsing, so the dialog goes away even when the reply cannot be
                // parsed.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                RetMessageList<DatamodelListBeans<Units>> retBase = null;
                try {
                    retBase = new Gson().fromJson(responseInfo.result, new TypeToken<RetMessageList<DatamodelListBeans<Units>>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An unparseable reply leaves the current list and totals untouched, with no
                // message.
                if (retBase == null) {
                    return;
                }
                // Status 0 shows the server's info, 2 asks the user to log in again, and 40015
                // goes through backSApp. Any other status is treated as success and its data is
                // shown.
                if (retBase.getStatus() == 0) {
                    ToastUtil.showToast(retBase.getInfo());
                } else if (retBase.getStatus() == 2) {
                    ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                } else if (retBase.getStatus() == 40015) {
                    backSApp(retBase.getInfo());
                } else {
                    showUnits(retBase.getMessage().getData());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Totals count the units themselves, not their groups, whose rows already sum them.
     */
    private void showUnits(List<Units> data) {
        mUnits.clear();
        // Null data empties the list, and both totals then show 0.
        if (data != null) {
            mUnits.addAll(data);
        }
        double receivables = 0, payables = 0;
        for (Units unit : mUnits) {
            // Example: a group of 100 whose leaves hold 60 and 40 adds 100 to the total, not 200.
            if ("T".equals(unit.getIsLeaf())) {
                receivables += unit.getReceivables();
                payables += unit.getAccountsPayable();
            }
        }
        // #.## drops trailing zeros and keeps at most two decimals, so 100.0 shows as 100 and 12.5
        // as 12.5.
        mTvTotal.setText("应收合计：" + df.format(receivables) + "  应付合计：" + df.format(payables));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads mUnits directly, so any change to mUnits must be followed by notifyDataSetChanged, as
     * showUnits does.
     */
    private class UnitsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mUnits.size();
        }

        @Override
        public Units getItem(int position) {
            return mUnits.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; it is not the unit's id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ReceivablesAndPayablesActivity.this)
                        .inflate(R.layout.receivables_and_payables_item, parent, false);
                // Hidden once, when the view is inflated. Recycled views keep that state, so it
                // stays hidden on every row.
                convertView.findViewById(R.id.tv_next_level).setVisibility(View.GONE);
            }
            Units item = getItem(position);
            ((TextView) convertView.findViewById(R.id.units_name)).setText(item.getName());
            ((TextView) convertView.findViewById(R.id.receivables)).setText("应收：" + df.format(item.getReceivables()));
            ((TextView) convertView.findViewById(R.id.payables)).setText("应付：" + df.format(item.getAccountsPayable()));
            // The right arrow marks group rows; leaf rows, which open an account, show none.
            convertView.findViewById(R.id.jiantou_right).setVisibility("T".equals(item.getIsLeaf()) ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
