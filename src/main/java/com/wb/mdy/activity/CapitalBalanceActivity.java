/*
 * Shows a drill-down tree of capital balances. onCreate binds the views, sets a date range from
 * three months back to today (clamped to the start of the current year), loads the store list and
 * queries the root level. Every query goes through queryOfficeCashTree, which builds its
 * parameters from the shared fields officeIds, parentId and showZero; getCashData then writes the
 * result into the header, the total and the list. Drilling down pushes onto mParentIds and
 * mHeaderStack, the back key pops them and queries again, and choosing stores resets both stacks
 * to the root. Taps on items or on the header open the distribution or flow-record screens with
 * the same date range.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import com.wb.mdy.adapter.CapitalBalanceAdapter;
import com.wb.mdy.model.CapitalItemData;
import com.wb.mdy.model.CodeListData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 资金余额 Activity
 */
public class CapitalBalanceActivity extends BaseActionBarActivity implements View.OnClickListener {

    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_store_name)
    TextView mTvStoreName;
    @InjectView(R.id.tv_totalPrice)
    TextView mTvTotalPrice;
    @InjectView(R.id.listView)
    ListView listView;
    @InjectView(R.id.choose_store)
    TextView mChooseStore;
    @InjectView(R.id.iv_total_capital_balance)
    ImageView mIvTotalCapitalBalance;
    @InjectView(R.id.tv_see_self)
    TextView mTvSeeSelf;
    @InjectView(R.id.tb_new_message)
    ToggleButton mTbNewMessage;
    /**
     * One list instance is reused for every query; getCashData clears and refills it, then hands
     * it to the adapter.
     */
    private List<CapitalItemData> mCapitalItemDatas = new ArrayList<CapitalItemData>();
    private String mParentName;//最上面显示的总价的名字
    /**
     * Id of the node whose name is in the header; the total-balance button sends it as officeId
     * when no stores are chosen.
     */
    private String mParentId;
    private DecimalFormat df;
    private LoadingDialog mDialog;
    private CapitalBalanceAdapter mCapitalBalanceAdapter;
    /**
     * Start and end of the query range as yyyy-MM-dd strings; both are passed to every detail
     * screen opened from here.
     */
    private String mCreateDate1;
    private String mCreateDate2;
    /**
     * Ids returned by the store chooser; null means no store selection, and then parentId alone
     * drives the query.
     */
    private String officeIds;
    /**
     * "-1" at the root, null right after a store selection, otherwise the id of the item drilled
     * into.
     */
    private String parentId;
    /**
     * The first entry is always the root "-1", so a size of 1 means the root level is shown; the
     * back key never removes that entry.
     */
    private List<String> mParentIds;//商品数据的父节点Id集合
    /**
     * Holds one entry per drill-down step, popped in step with mParentIds on back.
     */
    private List<String[]> mHeaderStack = new ArrayList<String[]>();//进入下一层前的表头名称和Id
    /**
     * Null until the toggle is first changed, so the first queries omit the parameter.
     */
    private String showZero;
    private String token;
    private String userId;
    private String sysToken;
    /**
     * Filled by initLoadingData; onClick reads it to build the list of leaf store ids.
     */
    private List<StoreData> mAllStoreDatas = new ArrayList<StoreData>();
    /**
     * While true, a root-level result may overwrite the header name and mParentId; a store
     * selection sets it to false.
     */
    private boolean notChooseStore = true;
    private boolean isFirest = true;//是否初次加载数据
    @InjectView(R.id.no_kc1)
    TextView mNoKc1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_balance);
        ButterKnife.inject(this);
        //读取SharedPreferences中需要的数据
        SharedPreferences preferences = MdyContext.getInstance().getSharedPreferences();
        //使用getString方法获得value,注意第2个参数是value的默认值
        token = preferences.getString("DEMO_TOKEN", "default");
        userId = preferences.getString("DEMO_USERID", "default");
        //获取全局的sysToken
        sysToken = preferences.getString("SYSTOKEN", "default");

        // Prints at most two decimals and drops trailing zeros, e.g. 10 as "10" and 1234.5 as
        // "1234.5".
        df = new DecimalFormat("#.##");
        mDialog = new LoadingDialog(this);
        mParentIds = new ArrayList<String>();
        mBack.setText("资金余额");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mChooseStore.setText("请选择门店");
        //初始化日历并获得当前系统时间
        Date dNow = new Date();      //当前时间
        Date dBefore = new Date();

        Calendar calendar = Calendar.getInstance(); //得到日历
        calendar.setTime(dNow);//把当前时间赋给日历
        calendar.add(Calendar.MONTH, -3);  //设置为前3月
        dBefore = calendar.getTime();   //得到前3月的时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //设置时间格式
        mCreateDate1 = sdf.format(dBefore);
        mCreateDate2 = sdf.format(dNow);

        // If going back three months crosses into the previous year, the start is replaced by
        // January 1 of the current year. For example, a current month of February gives a start in
        // the previous November, which becomes January 1.
        int year_two = Integer.parseInt(mCreateDate2.split("-")[0]);
        int year_one = Integer.parseInt(mCreateDate1.split("-")[0]);

        if (year_one < year_two) {
            mCreateDate1 = mCreateDate2.split("-")[0] + "-01-01";
        }
        // Each flip sets showZero to "T" or "F" and re-queries the level at the current parentId.
        mTbNewMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showZero = "T";
                } else {
                    showZero = "F";
                }
                //查询班群资金
                queryOfficeCashTree();
            }
        });

        // Opens the chooser with request code 1 and the current officeIds as chooseIds;
        // onActivityResult handles the answer.
        mChooseStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CapitalBalanceActivity.this, ChooserStoreActivity.class);
                intent.putExtra("tag", "多选权限门店");
                intent.putExtra("actionType", "onlineMall");//默认是指定的门店
                intent.putExtra("chooseIds", officeIds);
                startActivityForResult(intent, 1);
            }
        });

        //加载门店的数据
        initLoadingData();
        //适配器
        mCapitalBalanceAdapter = new CapitalBalanceAdapter(this) {
            @Override
            protected void setSeeCapitalBalanceListener(CapitalItemData data) {
                String officeId = data.getId();
                String officeName = data.getName();
                Intent intent = new Intent(CapitalBalanceActivity.this, CapitalDistributionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "资金分布");
                bundle.putString("isCapital", "isCapital"); //isCapital 是判断是否走同步资金流水接口
                if ("1".equals(data.getType())) {//班群的流水
                    intent.putExtra("isCompany", "isCompany");
                }
                bundle.putString("officeId", officeId);
                bundle.putString("officeName", officeName);
                bundle.putString("createDate1", mCreateDate1);
                bundle.putString("createDate2", mCreateDate2);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            protected void setImeiListListener(CapitalItemData data) {
                String officeId = data.getId();
                String officeName = data.getName();
                Intent intent = new Intent(CapitalBalanceActivity.this, ImeiListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "资金类型流水记录");
                bundle.putString("isCapital", "isCapital");
                bundle.putString("officeId", officeId);
                bundle.putString("officeName", officeName);
                bundle.putString("createDate1", mCreateDate1);
                bundle.putString("createDate2", mCreateDate2);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void mNextLevelClickListenner(CapitalItemData data) {
                // The header name and mParentId are pushed before any change, so back can restore
                // them. An item of type "1" also drops the store selection and becomes the new
                // header.
                parentId = data.getId();
                if (parentId != null) {
                    mParentIds.add(parentId);//parentId 这个Id是下一层节点的父节点
                    mHeaderStack.add(new String[]{mTvStoreName.getText().toString(), mParentId});
                }
                if ("1".equals(data.getType())) {
                    notChooseStore = true;//表示未选择门店
                    officeIds = null;
                    mTvStoreName.setText(data.getName());
                    mParentId = data.getId();
                }
                //点击下一层，调用接口获取数据,并刷新数据
                queryOfficeCashTree();
            }
        };
        //加载默认的数据
        mCapitalBalanceAdapter.refreshData(mCapitalItemDatas);
        // The root query uses parentId "-1" with no officeIds; the adapter must exist first so
        // getCashData can refresh it.
        listView.setAdapter(mCapitalBalanceAdapter);
        officeIds = null;
        parentId = "-1";
        mParentIds.add(parentId);//用于退出功能
        queryOfficeCashTree();
        mIvTotalCapitalBalance.setOnClickListener(this);
    }
    /**
     * 加载门店的数据
     */
    private void initLoadingData() {
        // Requests the store tree (delFlag "0") and keeps it for the leaf-id list built in
        // onClick.
        String url_login = Constants.FW_URL;
        com.lidroid.xutils.HttpUtils http = new MyHttpUtils();
        com.lidroid.xutils.http.RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryOfficeTree_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("delFlag", "0");// （delFlag：0 表示可用，1 表示不可用）
        params.addBodyParameter("actionType", "onlineMall");//默认是指定的门店
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);//全局token
        params.addBodyParameter("userId", userId);
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, url_login, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;//根据实际的接口来设计接受json消息的实体类
                //解析数据
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<StoreData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<StoreData>>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Status 0 shows the server text, 2 asks for a new login, 40015 goes to backSApp,
                // and any other status is taken as success. A response that fails to parse leaves
                // retBase null and is ignored.
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {//当sysToken为空的时候
                        backSApp(retBase.getInfo());
                    } else {
                        // Only a non-null data list replaces the stored stores, so a null list
                        // keeps the previous ones.
                        getSuccessOk(retBase.getMessage().getData());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
            }
        });
    }
    /**
     * 初始化门店的数据
     *
     * @param data 门店的所有数据
     */
    private void getSuccessOk(List<StoreData> data) {
        if (data != null) {
            mAllStoreDatas.clear();
            mAllStoreDatas.addAll(data);
        }
    }

    /**
     * 查询班群资金
     */
    private void queryOfficeCashTree() {
        String url_login = Constants.FW_URL;
        // The dialog is not shown a second time if it is already up, nor once the activity is
        // finishing.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();//显示进度框
        }
        com.lidroid.xutils.HttpUtils http = new MyHttpUtils();
        com.lidroid.xutils.http.RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryOfficeCashTree_v2");// queryOfficeCashTree_v2
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);

        // Each optional parameter is sent only when non-null. After a store selection parentId is
        // null, so only officeIds scopes the query.
        if (officeIds != null) {//多选的id
            params.addBodyParameter("officeIds", officeIds);
        }
        if (parentId != null) {//父节点的id
            params.addBodyParameter("parentId", parentId);
        }
        if (showZero != null) {//是否显示为零的
            params.addBodyParameter("showZero", showZero);
        }
        http.send(HttpRequest.HttpMethod.POST, url_login, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;//根据实际的接口来设计接受json消息的实体类
                //解析数据
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<CapitalItemData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<CapitalItemData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();//隐藏进度框
                    }
                    e.printStackTrace();
                }
                // The dialog is dismissed on status 0, on success and on failure; onStop also
                // dismisses any dialog still showing.
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        if (mDialog != null) {
                            mDialog.dismiss();//隐藏进度框
                        }
                        ToastUtil.showToast(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {//当sysToken为空的时候
                        backSApp(retBase.getInfo());
                    } else {
                        if (mDialog != null) {
                            mDialog.dismiss();//隐藏进度框
                        }
                        getCashData(retBase.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                if (mDialog != null) {
                    mDialog.dismiss();//隐藏进度框
                }
                ToastUtil.showToast("服务请求失败");
            }
        });
    }
    /**
     * 加载数据
     *
     * @param data 商品的数据
     */
    private void getCashData(DatamodelListBeans<CapitalItemData> data) {
        // A null data object leaves the list untouched but still refreshes the adapter with it.
        if (data != null) {
            if (data.getVo() != null) {
                CodeListData codeListData = data.getVo();
                // The server's root node sets the header only at the root level and only while no
                // store is chosen. Deeper levels keep the header set by the drill-down click.
                if (mParentIds.size() == 1) {
                    if (notChooseStore) {
                        mParentName = codeListData.getName();
                        mTvStoreName.setText(mParentName);
                        mParentId = codeListData.getId();
                    }
                }

                mTvTotalPrice.setText("￥ " + df.format(codeListData.getPrice()));
            }
            // Cleared before adding, so a null or empty result empties the list shown.
            mCapitalItemDatas.clear();
            if (data.getData() != null && data.getData().size() > 0) {
                mCapitalItemDatas.addAll(data.getData());
            }
        }
        if (mCapitalBalanceAdapter != null) {
            mCapitalBalanceAdapter.refreshData(mCapitalItemDatas);
        }
    }
    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with more than one entry goes up one level. For example, ["-1","A","B"] queries
        // parentId "A" and leaves ["-1","A"]; the next back queries "-1", or null if stores are
        // chosen. With only the root left, the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mParentIds != null && mParentIds.size() > 1) {
                int index = mParentIds.size() - 2;
                if (index >= 0) {
                    parentId = (index == 0 && officeIds != null) ? null : mParentIds.get(index);
                    mParentIds.remove(mParentIds.size() - 1);
                    if (!mHeaderStack.isEmpty()) {
                        String[] header = mHeaderStack.remove(mHeaderStack.size() - 1);
                        mTvStoreName.setText(header[0]);
                        mParentId = header[1];
                    }
                    queryOfficeCashTree();
                }
            } else {
                finish();
            }
            // Returns false after handling back itself, so the default back handling does not run.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A store selection resets navigation to the root: both stacks are cleared and "-1" is
        // re-added. The header shows "合计" and the chooser label shows the name, cut to 10
        // characters plus "..." when longer.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                String officeName = data.getStringExtra("officeName");
                if (officeName != null) {
                    if (officeName.length() > 10) {
                        mChooseStore.setText(officeName.substring(0, 10) + "...");
                    } else {
                        mChooseStore.setText(officeName);
                    }

                }
                notChooseStore = false;//表示已经选择了门店，则不需要对mTvStoreName重新赋值
                mTvStoreName.setText("合计");//点击重新选择门店之后，让其显示合计
                officeIds = data.getStringExtra("officeId");
                parentId = null;
                mParentIds.clear();
                mHeaderStack.clear();
                mParentIds.add("-1");//用于退出功能

                //查询班群资金
                queryOfficeCashTree();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Joins the ids of stores whose isLeaf is "T" with commas and no trailing separator. For
        // example, stores a, b and c where only b is not a leaf give "a,c".
        DecimalFormat df = new DecimalFormat("#.##");
        StringBuilder sb = new StringBuilder();
        boolean isNext = false;
        for (int i = 0; i < mAllStoreDatas.size(); i++) {
            if ("T".equals(mAllStoreDatas.get(i).getIsLeaf())) {
                if (isNext) {
                    sb.append(",");
                } else {
                    isNext = true;
                }
                sb.append(mAllStoreDatas.get(i).getId());//只添加末级门店
            }
        }
        String chooseStoreIds = sb.toString();
        switch (v.getId()) {
            case R.id.iv_total_capital_balance:
                // Nothing opens until a root result has set mParentName. The chosen officeIds take
                // priority over the header node's id.
                if (mParentName != null) {
                    Intent intent = new Intent(CapitalBalanceActivity.this, CapitalDistributionActivity.class);
                    intent.putExtra("isCapital", "isCapital"); //isCapital 是判断是否走同步资金流水接口
                    intent.putExtra("isCompany", "isCompany"); //班群的流水
                    intent.putExtra("tag", "资金分布");//资金分布
                    if (officeIds != null) {
                        intent.putExtra("officeId", officeIds);
                    } else {
                        intent.putExtra("officeId", mParentId);
                    }
                    intent.putExtra("officeName", mParentName);
                    intent.putExtra("createDate1", mCreateDate1);
                    intent.putExtra("createDate2", mCreateDate2);
                    startActivity(intent);
                }
                break;
            case R.id.tv_totalPrice:
                if (mParentName != null) {
                    Intent intent = new Intent(this, ImeiListActivity.class);
                    intent.putExtra("tag", "资金类型流水记录");
                    intent.putExtra("isCapital", "isCapital");
                    intent.putExtra("officeId", chooseStoreIds);
                    intent.putExtra("officeName", mParentName);
                    intent.putExtra("createDate1", mCreateDate1);
                    intent.putExtra("createDate2", mCreateDate2);
                    startActivity(intent);
                }
                break;
        }
    }
}
