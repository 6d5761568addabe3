/*
 * Shows a balance sheet as a drill-down tree of rows for one company. onCreate reads session
 * values from shared preferences and loads the office tree (queryOfficeTree_v2). From the tree it
 * collects company nodes for the store chooser, takes the parent of the user's own office as the
 * default company, and requests balance sheet rows (queryBalanceSheetList_v2) for it. Rows arrive
 * as a flat list linked by parent ids, the list shows the children of one node at a time, and
 * mFatherDatas records the opened path so the back key can climb one level. Picking another
 * company in ChooserStoreActivity reloads the rows for that id.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.wb.mdy.adapter.BusinessCircumstanceAdapter;
import com.wb.mdy.model.BusinessCircumstanceData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 资产负债表
 */
public class BalanceSheetActivity extends BaseActionBarActivity {
    /**
     * These fields are filled by ButterKnife.inject in onCreate, so they are null until
     * setContentView and inject have run.
     */
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_handler_title)
    TextView mTvHandlerTitle;
    @InjectView(R.id.tv_handler)
    TextView mTvHandler;
    @InjectView(R.id.iv_handler)
    ImageView mIvHandler;
    @InjectView(R.id.ll_handler)
    LinearLayout mLlHandler;
    @InjectView(R.id.de_search_list)
    ListView mDeSearchList;
    @InjectView(R.id.no_kc)
    TextView mNoKc;


    /**
     * Read once in onCreate, with "default" when a key is absent, and sent with every request.
     */
    private String userId;
    private String token;
    private String officeId;

    private LoadingDialog mDialog;

    private BusinessCircumstanceAdapter mBusinessCircumstanceAdapter;
    /**
     * Full flat row list from the last successful balance sheet response; showData finds children
     * here by matching each row's parent to a node id.
     */
    private List<BusinessCircumstanceData> mBusinessCircumstanceDatas = new ArrayList<BusinessCircumstanceData>();
    /**
     * Rows currently on screen; this same list object is cleared, refilled and handed to the
     * adapter by showData and getSuccessOk.
     */
    private List<BusinessCircumstanceData> mTempDatas = new ArrayList<>();//临时存放
    /**
     * Stack of opened nodes: the bottom is a synthetic node with id "-1" and the top is the node
     * whose children are shown. Example: tap A, then B, gives [-1, A, B]; back then shows A's
     * children and pops B.
     */
    private List<BusinessCircumstanceData> mFatherDatas = new ArrayList<>();//上级父节点

    /**
     * Every node of the last loaded office tree, both companies and other types.
     */
    private List<StoreData> mAllStoreDatas = new ArrayList<StoreData>();
    /**
     * Company nodes from the office tree; handed to the chooser as its list.
     */
    private List<StoreData> mTheSameStoreDatas = new ArrayList<StoreData>();
    private List<String> officeIdsList = new ArrayList<String>();
    private List<String> officeNamesList = new ArrayList<String>();


    /**
     * Parent of the user's own office; only the first matching node sets it, because of the null
     * check in getStoreSuccessOk.
     */
    private String parentId;
    private String officeNames;
    /**
     * Company id sent as officeId in the balance sheet query; set from parentId after the tree
     * loads, or from the chooser result.
     */
    private String officeIds;
    private List<String> mParentIds;

    private String sysToken;
    private String mTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_sheet);
        ButterKnife.inject(this);
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");

        // The back TextView doubles as the page title, and tapping it closes the activity.
        mBack.setText("资产负债表（平衡表）");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created before initLoadingData runs, because both request methods show this dialog.
        mDialog = new LoadingDialog(this);
        mTvHandlerTitle.setText("选择门店");
        mTvHandler.setHint("请选择门店");
        //呼出门店Activity
        mLlHandler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult checks; the cast holds because
                // mTheSameStoreDatas is an ArrayList.
                Intent intent = new Intent(BalanceSheetActivity.this, ChooserStoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "选择公司");
                bundle.putString("actionType", "onlineMall");
                bundle.putSerializable("list", (Serializable) mTheSameStoreDatas);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });
        // The adapter starts with the empty full list; rows appear only after the two requests
        // finish.
        mBusinessCircumstanceAdapter = new BusinessCircumstanceAdapter(this);
        mBusinessCircumstanceAdapter.setTag("资产负债表（平衡表）");
        mBusinessCircumstanceAdapter.refreshData(mBusinessCircumstanceDatas);
        mDeSearchList.setAdapter(mBusinessCircumstanceAdapter);
        mDeSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's children are shown and the row is pushed onto the path. A row
                // with no children gives an empty list, yet it is still pushed, so back returns to
                // its siblings.
                BusinessCircumstanceData businessCircumstanceData = mBusinessCircumstanceAdapter.getItem(position);
                showData(businessCircumstanceData);
                mFatherDatas.add(businessCircumstanceData);
            }
        });
        // Starts the request chain: office tree first, then balance sheet rows for the chosen
        // company.
        initLoadingData();
    }

    /**
     * Linear scan of the full list keeping rows whose parent equals the given node's id. Example:
     * X has parent "-1" and Y has parent X; showData(root) shows X and showData(X) shows Y. The
     * node's id must be non-null, since equals is called on it.
     */
    private void showData(BusinessCircumstanceData businessCircumstanceData) {
        mTempDatas.clear();
        for (int i = 0; i < mBusinessCircumstanceDatas.size(); i++) {
            BusinessCircumstanceData item = mBusinessCircumstanceDatas.get(i);
            if (businessCircumstanceData.getId().equals(item.getParent())){
                mTempDatas.add(item);
            }
        }

        if (mBusinessCircumstanceAdapter != null) {
            mBusinessCircumstanceAdapter.refreshData(mTempDatas);
        }
    }


    /**
     * 查询资产负债表数据
     */
    private void queryBalanceSheetList() {
        // Both requests post to Constants.FW_URL, and the typeclass parameter selects the
        // operation.
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only when it is not already up and the activity is not finishing, so
        // no window is opened for an activity that is going away.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryBalanceSheetList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("officeId", officeIds);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<BusinessCircumstanceData>> retData = null;
                // A parse failure leaves retData null, so after the dialog is dismissed no status
                // branch runs.
                try {
                    retData = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<BusinessCircumstanceData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retData != null) {
                    // Status 0 carries a server error message, status 2 means the session is no
                    // longer valid, and any other value is treated as success.
                    if (retData.getStatus() == 0) {//后台返回的错误信息
                        WinToast.toast(BalanceSheetActivity.this, retData.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retData.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {//成功,
                        DatamodelListBeans<BusinessCircumstanceData> datamodelBeans = retData.getMessage();
                        // getSuccessOk dismisses the dialog on both of its paths.
                        getSuccessOk(datamodelBeans);
                    }
                }
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network or HTTP failure: a generic toast is shown and the list is left as it
                // was.
                e.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Replaces the full row list and shows the top-level rows, those whose parent is "-1". When
     * the message or its data is null, both lists stay cleared, the no-data label is shown and the
     * adapter receives the empty list.
     */
    private void getSuccessOk(DatamodelListBeans<BusinessCircumstanceData> datamodelBeans) {
        mBusinessCircumstanceDatas.clear();
        mTempDatas.clear();
        if (datamodelBeans == null || datamodelBeans.getData() == null) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mNoKc.setVisibility(View.VISIBLE);
        } else {
            // Synthetic root whose id matches the top-level parent marker, so calling showData on
            // it from the back key lists the top-level rows again.
            BusinessCircumstanceData datas = new BusinessCircumstanceData();
            // Any new result resets the drill-down path to the root alone.
            mFatherDatas.clear();
            datas.setId("-1");
            mFatherDatas.add(datas);
            mNoKc.setVisibility(View.GONE);
            mBusinessCircumstanceDatas.addAll(datamodelBeans.getData());
            for (int i = 0; i < mBusinessCircumstanceDatas.size(); i++) {
                BusinessCircumstanceData businessCircumstanceData = mBusinessCircumstanceDatas.get(i);
                if ("-1".equals(businessCircumstanceData.getParent())){
                    mTempDatas.add(businessCircumstanceData);
                }
            }
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
        // Runs on both branches, so old rows vanish when nothing comes back.
        if (mBusinessCircumstanceAdapter != null) {
            mBusinessCircumstanceAdapter.refreshData(mTempDatas);
        }
    }


    /**
     * Loads the office tree without deleted entries (delFlag 0); the actionType matches the one
     * passed to the chooser.
     */
    private void initLoadingData() {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryOfficeTree_v2");
        params.addBodyParameter("delFlag", "0");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("actionType", "onlineMall");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<StoreData>> retData = null;
                try {
                    retData = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<StoreData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retData != null) {
                    if (retData.getStatus() == 0) {//后台返回的错误信息
                        ToastUtil.showToast(retData.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retData.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {//成功,
                        DatamodelListBeans<StoreData> storeDatas = retData.getMessage();
                        // getStoreSuccessOk issues the balance sheet request before this dismiss
                        // runs.
                        getStoreSuccessOk(storeDatas.getData());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }

                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Copies the tree and collects company nodes, marking each company whose parent is not "-1"
     * with isLeaf "T". It finds the user's office to set parentId, looks up that company's name,
     * and queries rows for it. With null data nothing happens here.
     */
    private void getStoreSuccessOk(List<StoreData> data) {
        if (data != null) {
            mAllStoreDatas.clear();
            mAllStoreDatas.addAll(data);
            for (int i = 0; i < mAllStoreDatas.size(); i++) {
                StoreData storeData = mAllStoreDatas.get(i);
                if ("company".equals(storeData.getDataType())) {
                    if (!"-1".equals(mAllStoreDatas.get(i).getParentId())){
                        mAllStoreDatas.get(i).setIsLeaf("T");
                    }
                    mTheSameStoreDatas.add(mAllStoreDatas.get(i));
                }
                // Example: the user's office S1 has parentId C1, so parentId becomes C1, and
                // company C1's name is shown and C1 is used as officeIds.
                if (storeData.getId().equals(officeId) && parentId == null) {
                    parentId = storeData.getParentId();
                }
            }
            // If several companies share the id, the last match supplies the name.
            for (int i = 0; i < mTheSameStoreDatas.size(); i++) {
                // If the user's officeId was not found in the tree, parentId is still null and
                // no company name is chosen.
                if (parentId != null && parentId.equals(mTheSameStoreDatas.get(i).getId())) {
                    officeNames = mTheSameStoreDatas.get(i).getName();
                }
            }

            // The default company is chosen without user input and its rows are requested right
            // away.
            officeIds = parentId;
            mTvHandler.setText(officeNames);
            queryBalanceSheetList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 1) {
                String officeName = data.getStringExtra("officeName");
                if (officeName != null) {
                    mTvHandler.setText(officeName);
                }
                officeIds = data.getStringExtra("officeId");
                // Reloading goes through getSuccessOk, which resets the drill-down path to the
                // root.
                queryBalanceSheetList();
            }

        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFatherDatas != null && mFatherDatas.size() > 1) {
                BusinessCircumstanceData businessCircumstanceData = mFatherDatas.get(mFatherDatas.size() - 2);
                showData(businessCircumstanceData);
                mFatherDatas.remove(mFatherDatas.size() - 1);
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }
}
