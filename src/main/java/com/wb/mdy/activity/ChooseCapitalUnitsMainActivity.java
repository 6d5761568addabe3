/*
 * Shows a list of recently picked business units, kept in shared preferences under
 * "CapitalUnitsData", and lets the user pick one. onCreate loads that cache into the list.
 * Depending on the "tag" extra, a tap either posts the unit's id to the server and returns the
 * unit from the reply as the activity result, or opens AddCooperationUnitsActivity to edit it.
 * Each unit picked or returned passes through putSPList, which places it at the front of the cache
 * and writes the cache back. mCacheUnitsDatas is the ordered cache and mTempUnitsDatas a set copy
 * used for membership checks; both are filled in onCreate before any tap is handled.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cs.framework.core.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.DataPage;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.adapter.UnitsAdapter;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChooseCapitalUnitsMainActivity extends BaseActionBarActivity implements View.OnClickListener {
    TextView mBack;
    TextView mTvSave;
    EditText mEtInput;
    LinearLayout mSearchUnits;
    LinearLayout mChooseUnitsLay;
    TextView mTvMaybe;
    ListView mResultListView;
    LinearLayout mRl;
    /**
     * Alias of mResultListView, set right after injection in onCreate.
     */
    private ListView mCodeList;
    private TestArrayAdapter mTestArrayAdapter;
    private String userId;
    private String sysToken;
    private String token;
    private List<GoodsUnit> mGoodsUnits;
    private String mTag;
    private String delFlag;
    /**
     * A fresh DataPage whose page size is sent as the "lines" parameter.
     */
    private DataPage dataPage = new DataPage();
    private LoadingDialog mDialog;
    private boolean flag = false;
    private UnitsAdapter mUnitsListAdapter;
    /**
     * Sent along as "unitsDatas" whenever the edit screen is opened.
     */
    private List<UnitsData> mAllUnitsDatas = new ArrayList<>();
    /**
     * Recent units, newest first, mirrored to shared preferences under "CapitalUnitsData".
     */
    private List<UnitsData> mCacheUnitsDatas = new ArrayList<>();
    /**
     * The unit last tapped or returned; its type is copied onto the unit in the server's reply.
     */
    private UnitsData mChooserUnitsData;
    /**
     * Set copy of the cache, used only for contains checks in putSPList; as a HashSet it matches
     * entries through UnitsData's equals and hashCode.
     */
    private Set<UnitsData> mTempUnitsDatas = new HashSet<>();
    private final String TAG1 = "选择";
    private final String TAG2 = "查看";
    private boolean hasNoCache = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_capital_units_main);
        ButterKnife.inject(this);
        mCodeList = mResultListView;
        // The three credentials fall back to "default" when absent and are sent with every
        // request.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // mTag decides what a tap does: "选择" fetches and returns the unit, while any other
            // value, including null when no extras were given, opens the edit screen.
            mTag = bundle.getString("tag");
        }
        // When nothing is stored, hasNoCache is set and the list stays empty.
        List<UnitsData> unitsData = SPUtils.getList(ChooseCapitalUnitsMainActivity.this,
                "CapitalUnitsData");
        if (unitsData != null) {
            mCacheUnitsDatas.clear();
            mTempUnitsDatas.clear();
            // Each cached unit has its payable and receivable amounts reset to 0.0 and its leaf
            // flag set to "T" before display, so the list shows zero amounts rather than the saved
            // ones.
            for (int i = 0; i < unitsData.size(); i++) {
                unitsData.get(i).setAccountsPayable(0.0);
                unitsData.get(i).setReceivables(0.0);
                unitsData.get(i).setIsLeaf("T");
            }
            mCacheUnitsDatas.addAll(unitsData);
            mTempUnitsDatas.addAll(mCacheUnitsDatas);
        } else {
            hasNoCache = true;
        }
        // The anonymous subclass gives setTitleView an empty body, leaving the title view
        // untouched for every row.
        mUnitsListAdapter = new UnitsAdapter(ChooseCapitalUnitsMainActivity.this) {
            @Override
            protected void setTitleView(TextView titleTv, UnitsData item) {

            }
        };
        // The hint label only becomes visible when there are cached units to show.
        if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 0) {
            mTvMaybe.setVisibility(View.VISIBLE);
            mUnitsListAdapter.refreshData(mCacheUnitsDatas);
        }
        mCodeList.setAdapter(mUnitsListAdapter);
        mCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted by the number of header rows the list carries.
                mChooserUnitsData = mUnitsListAdapter.getItem(position - mCodeList.getHeaderViewsCount());
                if ("选择".equals(mTag)) {
                    queryDealingsUnitsPrice(mChooserUnitsData);
                } else {
                    putSPList(mChooserUnitsData);
                    Intent intent = new Intent(ChooseCapitalUnitsMainActivity.this, AddCooperationUnitsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("unitsData", mChooserUnitsData);
                    bundle.putSerializable("unitsDatas", (Serializable) mAllUnitsDatas);
                    bundle.putString("tag", "修改");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Posts the unit's id and the stored credentials to Constants.FW_URL as a
     * "queryDealingsUnitsPrice_v2" request for the first page only. A successful reply is handed
     * to getDealingsUnitsSuccessOk. The loading dialog is shown only if one exists, is hidden and
     * the activity is not finishing.
     */
    private void queryDealingsUnitsPrice(UnitsData unitsData) {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                if (!isFinishing()) {
                    mDialog.show();
                }
            }
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryDealingsUnitsPrice_v2");
        params.addBodyParameter("id", unitsData.getId());
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // An empty or null type falls back to "units".
        if (!TextUtils.isEmpty(unitsData.getType())) {
            params.addBodyParameter("type", unitsData.getType());
        } else {
            params.addBodyParameter("type", "units");
        }
        params.addBodyParameter("page", "1");
        params.addBodyParameter("lines", "" + dataPage.getPagesize());
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<UnitsData>> retBase = null;
                // A malformed body leaves retBase null, so after the dialog is dismissed nothing
                // else happens and the screen stays open.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<UnitsData>>>() {
                    }.getType());

                } catch (Exception e) {
                    flag = false;
                    if(mDialog!=null){
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info text, 2 asks the user to log in again, and
                    // 40015 passes the info to backSApp; any other status counts as success.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        flag = false;
                        if (mDialog != null)
                            mDialog.dismiss();
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        String info = retBase.getInfo();
                        backSApp(info);
                    } else {
                        getDealingsUnitsSuccessOk(retBase.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                flag = false;
                if (mDialog != null)
                    mDialog.dismiss();
            }
        });
    }

    /**
     * Only a reply that carries a unit closes the screen. That unit gets the tapped row's type, is
     * pushed into the recent cache and is sent back as RESULT_OK under "unitsData". With no data,
     * the dialog is just hidden.
     */
    private void getDealingsUnitsSuccessOk(DatamodelBeans<UnitsData> data) {
        if (mDialog != null)
            mDialog.dismiss();
        if (data != null && data.getData() != null) {
            UnitsData unitsData = data.getData();
            unitsData.setType(mChooserUnitsData.getType());
            putSPList(unitsData);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("unitsData", unitsData);
            intent.putExtras(bundle);
            this.setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles request code 1 with RESULT_OK. The unit under "unitsData" hides the hint and
        // goes into the recent cache. Then, as with a tap, it is either returned to the caller in
        // "选择" mode or opened in the edit screen with tag "修改". A null data intent is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                mTvMaybe.setVisibility(View.GONE);
                mChooserUnitsData = (UnitsData) data.getSerializableExtra("unitsData");
                putSPList(mChooserUnitsData);
                if ("选择".equals(mTag)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("unitsData", mChooserUnitsData);
                    intent.putExtras(bundle);
                    this.setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, AddCooperationUnitsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("unitsData", mChooserUnitsData);
                    bundle.putSerializable("unitsDatas", (Serializable) mAllUnitsDatas);
                    bundle.putString("tag", "修改");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Keeps the recent list capped. With ten or more entries, a unit already in the set is moved
     * to the front by id and the size is unchanged, while a new one drops the last entry and goes
     * first, so ten stays ten. With none cached, the unit becomes the only entry. With one to nine
     * entries, a new unit is inserted first (nine becomes ten) and a known one stays where it is.
     * Every branch writes the whole list back under "CapitalUnitsData".
     */
    private void putSPList(final UnitsData mChooserUnitsData) {
        if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 9) {
            if (mTempUnitsDatas.contains(mChooserUnitsData)) {
                // Scanning from the end removes just one entry with a matching id before the unit
                // is reinserted at index 0.
                for (int i = mCacheUnitsDatas.size() - 1; i >= 0; i--) {
                    if (mChooserUnitsData.getId().equals(mCacheUnitsDatas.get(i).getId())) {
                        mCacheUnitsDatas.remove(i);
                        break;
                    }
                }
                mCacheUnitsDatas.add(0, mChooserUnitsData);
                SPUtils.putList(ChooseCapitalUnitsMainActivity.this, "CapitalUnitsData", mCacheUnitsDatas);
                return;
            }
            mCacheUnitsDatas.remove(mCacheUnitsDatas.size() - 1);
            mCacheUnitsDatas.add(0, mChooserUnitsData);
            // The set is rebuilt after the list changes, so later contains checks see the new
            // contents.
            mTempUnitsDatas.clear();
            mTempUnitsDatas.addAll(mCacheUnitsDatas);
            SPUtils.putList(ChooseCapitalUnitsMainActivity.this, "CapitalUnitsData", mCacheUnitsDatas);
        } else if (mCacheUnitsDatas.size() == 0) {
            mCacheUnitsDatas.add(0, mChooserUnitsData);
            SPUtils.putList(ChooseCapitalUnitsMainActivity.this, "CapitalUnitsData", mCacheUnitsDatas);
        } else {
            // The set is refreshed from the list before the check, because the empty-cache branch
            // adds to the list without updating the set.
            mTempUnitsDatas.clear();
            mTempUnitsDatas.addAll(mCacheUnitsDatas);
            //如果不包含，则添加到第一个位置
            if (!mTempUnitsDatas.contains(mChooserUnitsData)) {
                mCacheUnitsDatas.add(0, mChooserUnitsData);
            }
            SPUtils.putList(ChooseCapitalUnitsMainActivity.this, "CapitalUnitsData", mCacheUnitsDatas);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Target of the injected click listeners. Only back finishes the activity; the save button and
     * both unit layouts reach default and do nothing here.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
