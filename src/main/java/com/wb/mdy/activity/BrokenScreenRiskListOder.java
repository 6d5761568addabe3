/*
 * Shows the screen-breakage insurance items of one bill. onCreate reads the bill id, bill code and
 * creator id from the intent extras, binds the views and posts a queryInuserItem_v2 request when a
 * bill id is present. The parsed response is copied into the activity-owned list and handed to the
 * adapter, while the "no data" view is shown or hidden. Row taps open an edit screen or a
 * read-only screen, and the adapter buttons open the repair or claims screens. Screens started
 * with request code 101 trigger a reload when they return RESULT_OK.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.adapter.BrokenRiskListAdapter;
import com.wb.mdy.model.BrokenScreenRiskListItemData;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.ScreenBreakingRiskRepairData;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BrokenScreenRiskListOder extends BaseActionBarActivity {

    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_id)
    TextView mTvId;
    @InjectView(R.id.lv_result)
    ListView mLvResult;
    @InjectView(R.id.no_kc)
    TextView mNoKc;

    private String mBillId;
    private String mBillCode;
    private String createId;
    private String userId;

    private BrokenRiskListAdapter mBrokenRiskListAdapter;

    private List<BrokenScreenRiskListItemData> mBrokenScreenRiskListItemDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.broken_screen_risk_list);
        // Must follow setContentView so the four injected fields are looked up in the inflated
        // layout; mBack is used on the very next line.
        ButterKnife.inject(this);
        mBack.setText("碎屏保列表");
        // This stored id is compared with createId on row taps to decide whether an item can be
        // edited.
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");

        Intent mIntent = getIntent();
        Bundle bundle = mIntent.getExtras();
        if (bundle != null) {
            mBillId = bundle.getString("billId");
            mBillCode = bundle.getString("billCode");
            createId = bundle.getString("createId");
        }
        mTvId.setText(mBillCode);
        // The anonymous subclass supplies both button callbacks; each starts its screen with
        // request code 101, so onActivityResult reloads the list when that screen returns
        // RESULT_OK.
        mBrokenRiskListAdapter = new BrokenRiskListAdapter(this) {
            @Override
            public void mButtonRepairOnClick(BrokenScreenRiskListItemData item) {
                Intent intent = new Intent(BrokenScreenRiskListOder.this, UpDataScreenBreakingRiskRepair.class);
                intent.putExtra("billId", item.getId());
                intent.putExtra("billItemId", item.getBillItemId());
                startActivityForResult(intent, 101);
            }

            @Override
            public void mButtonSeeClaimsInfoOnClick(BrokenScreenRiskListItemData item) {
                Intent intent = new Intent(BrokenScreenRiskListOder.this, RepairDetailsActivity.class);
                intent.putExtra("id", item.getInsureItemClaims().getId());
                intent.putExtra("billType", item.getBillType());
                startActivityForResult(intent, 101);
            }
        };
        mLvResult.setAdapter(mBrokenRiskListAdapter);

        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BrokenScreenRiskListItemData item = mBrokenRiskListAdapter.getItem(position);
                // Editing is offered only when the item status is "new" and the bill's creator is
                // the stored user; for example, a "new" item on another user's bill falls through
                // to the read-only screen.
                if ("new".equals(item.getStatus()) && createId.equals(userId)) {
                    Intent intent = new Intent(BrokenScreenRiskListOder.this, EditBrokenScreenRiskInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("billId", item.getId());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 101);

                } else {
                    Intent intent = new Intent(BrokenScreenRiskListOder.this, BrokenScreenRiskInfoDescActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("billId", item.getId());
                    intent.putExtras(bundle);
                    // Started without a request code, so returning from the read-only screen does
                    // not reload the list.
                    startActivity(intent);
                }
            }
        });

        // Without a bill id no request is sent, the list stays empty and the "no data" view keeps
        // its layout visibility.
        if (mBillId != null) {
            queryInuserItem_v2();
        }

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts typeclass and billId to the backend; it is called from onCreate and again after a
     * code-101 screen returns OK.
     */
    private void queryInuserItem_v2() {
        HttpNetWorkUtils<DatamodelBeans<ScreenBreakingRiskRepairData>> httpNetWorkUtils = new HttpNetWorkUtils<>(this, true);
        httpNetWorkUtils.initParams();
        httpNetWorkUtils.setParams("typeclass", "queryInuserItem_v2");
        httpNetWorkUtils.setParams("billId", mBillId);
        httpNetWorkUtils.post(httpNetWorkUtils.getParams(), new RequestListener() {

            @Override
            public void onSuccess(String result) {
                // The empty anonymous subclass keeps the full generic list type available to
                // deal() when it parses the response.
                DatamodelListBeans<BrokenScreenRiskListItemData> dataBean = new GsonResponsePasare<DatamodelListBeans<BrokenScreenRiskListItemData>>() {
                }.deal(result);
                getDataSuccessOk(dataBean);
            }

            @Override
            public void onFailure(String info) {
                ToastUtil.showToast(info);
                // Any failed load, including a reload after an edit, shows the message and closes
                // this screen.
                finish();
            }
        });
    }

    /**
     * A null dataBean leaves the current rows and the "no data" view untouched.
     */
    private void getDataSuccessOk(DatamodelListBeans<BrokenScreenRiskListItemData> dataBean) {
        if (dataBean != null) {
            // On an empty response the old rows are cleared, so only the "no data" view remains.
            if (dataBean.getData() != null && dataBean.getData().size() > 0) {
                mBrokenScreenRiskListItemDatas.clear();
                mBrokenScreenRiskListItemDatas.addAll(dataBean.getData());
                mNoKc.setVisibility(View.GONE);
            } else {
                mBrokenScreenRiskListItemDatas.clear();
                mNoKc.setVisibility(View.VISIBLE);
            }

            // The activity's own list is passed, so the adapter shows exactly the rows just copied
            // in.
            if (mBrokenRiskListAdapter != null)
                mBrokenRiskListAdapter.refreshData(mBrokenScreenRiskListItemDatas);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other codes, or cancelled returns, keep the rows already shown.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            queryInuserItem_v2();
        }
    }
}
