/*
 * Shows per-employee follow-up counts for chosen stores over a date range, loaded from the server
 * page by page. onCreate binds the views and reads the login values from shared preferences. It
 * sets the range to run from the first of the current month through today, then opens the store
 * chooser straight away. A store result (request 1), a date result (request 3) or a tap on search
 * resets the page to 1 and calls queryCustomerByUser, which posts the filters and the page number.
 * A successful reply goes to getCustomerInfoListSuccess, which replaces the rows on page 1 and
 * appends them on later pages, and pulling up asks for the next page.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cs.framework.core.AppManager;
import com.cs.framework.utils.DateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.wb.mdy.adapter.EmployeeStatisticsAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.EmployeeStatisticsBean;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：统计员工跟单数
 */
public class EmployeeDocumentaryStatisticsActivity extends BaseActionBarActivity implements View.OnClickListener {
    TextView mBack;
    TextView mTvHandlerTitle;
    TextView mTvHandler;
    ImageView mIvHandler;
    LinearLayout mLlHandler;
    TextView mConfirmDateTitle;
    TextView mChooseConfirmDate;
    LinearLayout mLlChooseConfirmDate;
    EditText mEtSearchKeywords;
    ImageView mDelete;
    TextView mSearchName;
    TextView mNoKc;
    PullToRefreshListView mPullToRefreshListView;

    /**
     * token, userId and sysToken are read once in onCreate, fall back to "default" when absent,
     * and are sent with every request.
     */
    private String token;
    private String userId;
    private String sysToken;

    /**
     * Tracks the current page index, page size and page count. Every new query sets the index back
     * to 1, and pull-up advances it.
     */
    private DataPage dataPage = new DataPage();
    private ListView mListSearch;//员工集合
    private EmployeeStatisticsAdapter mCustomerAdapter;//工人跟单跟踪器

    /**
     * Rows gathered across pages, passed to the adapter after each successful reply.
     */
    private List<EmployeeStatisticsBean> mEmployeeStatisticsBeen = new ArrayList<EmployeeStatisticsBean>();//工人跟单集合
    private LoadingDialog mDialog;
    /**
     * Stays null until the store chooser returns a result, and queryCustomerByUser sends nothing
     * while it is null.
     */
    private String officeId; //门店ID
    private String officeName;//门店Name
    /**
     * Both dates use the yyyy-MM-dd form set in onCreate and are replaced by the date picker's
     * result.
     */
    private String mCreateDate1;//默认为当月1号
    private String mCreateDate2;//默认为当前时间

    /**
     * 初始化参数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_statistics);
        ButterKnife.inject(this);

        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
        mDialog = new LoadingDialog(this);

        mBack.setText("职员跟单统计");
        mTvHandlerTitle.setText("选择门店：");
        mTvHandler.setHint("请先选择门店");
        mLlChooseConfirmDate.setVisibility(View.VISIBLE);

        mBack.setOnClickListener(this);
        mLlHandler.setOnClickListener(this);
        mSearchName.setOnClickListener(this);
        /**
         * 日期选择器
         */
        mCreateDate2= DateUtil.getDateStr("yyyy-MM-dd");
        // Dropping the last two characters (the day) of the yyyy-MM-dd string and appending 01
        // gives the first of the same month, so a day of 17 becomes 01.
        mCreateDate1=mCreateDate2.substring(0,mCreateDate2.length()-2)+"01";
        mChooseConfirmDate.setText(mCreateDate1+" 至 "+mCreateDate2);
        mLlChooseConfirmDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets the current start date and a "year" range, and its answer comes
                // back in onActivityResult under request code 3.
                Intent intent=new Intent(EmployeeDocumentaryStatisticsActivity.this,SelectDoubleDateActivity.class);
                intent.putExtra("mStartTime",mCreateDate1);
                intent.putExtra("range","year");
                startActivityForResult(intent,3);

            }
        });

        //第二部分，普通列表组件初始化
        mListSearch =mPullToRefreshListView.getRefreshableView();
        mListSearch.addFooterView(new View(this));
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // When no further page remains, no request is sent. The refresh state is then
                // closed after 500 ms here, because no reply will arrive to close it.
                if (dataPage.addOnePageIndex())//是否还有下一页
                {
                    queryCustomerByUser();//有下一页，则去请求加载更多
                } else {//没有下一页，则不去请求加载更多

                    //结束刷新状态
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 500);

                }
            }
        });

        //管理请求后的数据
        mCustomerAdapter = new EmployeeStatisticsAdapter(this) {
            @Override
            protected void gotoEmployeeVisitRecord(EmployeeStatisticsBean item,String ignoreRemind) {
                Intent intent=new Intent(EmployeeDocumentaryStatisticsActivity.this,EmployeeVisitRecord.class);
                intent.putExtra("name",item.getName());
                intent.putExtra("objUserId",item.getId());
                intent.putExtra("createDate1",mCreateDate1);
                intent.putExtra("createDate2",mCreateDate2);
                if("1".equals(ignoreRemind)){
                    intent.putExtra("plansStatus","2");
                }
                startActivity(intent);


            }


        };
        // The still-empty list is bound before setAdapter, so the adapter starts with no rows.
        mCustomerAdapter.refreshData(mEmployeeStatisticsBeen);
        mListSearch.setAdapter(mCustomerAdapter);
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
        /**
         *
         * 默认进入选择门店
         */
        Intent intent=new Intent(this, ChooserStoreActivity.class);
        intent.putExtra("tag","多选权限门店");
        intent.putExtra("chooseIds",officeId);

        startActivityForResult(intent, 1);

    }

    //根据跟单查询客户信息
    private void queryCustomerByUser() {


        // Guards every entry point (search, pull-up, date result) against running before a store
        // has been chosen.
        if(officeId==null){
            ShowMsg("请选选择门店");
            return;
        }
        String url = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();

        // The dialog is shown only when it is not already up and the activity is not finishing, so
        // repeated calls do not stack dialogs.
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryCustomerByUser_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("officeId", officeId);
        // The name, createDate1 and createDate2 filters are optional. Each is sent only when
        // non-empty; the other parameters are always sent.
        if (!TextUtils.isEmpty(mEtSearchKeywords.getText())) {//搜索关键字
            params.addBodyParameter("name", mEtSearchKeywords.getText().toString());
        }
        if(!TextUtils.isEmpty(mCreateDate1)){//开始时间
            params.addBodyParameter("createDate1",mCreateDate1);
        }

        if(!TextUtils.isEmpty(mCreateDate2)){//结束时间
            params.addBodyParameter("createDate2",mCreateDate2);
        }
        // The page index and size are sent as strings. A fresh query sends page 1, and each
        // pull-up sends the next index.
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");


        // The reply is parsed into a status-coded wrapper. Status 0 toasts the server's info, 2
        // shows the login-expired message, and 40015 hands the info to backSApp. Every other
        // status is treated as success.
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelListBeans<EmployeeStatisticsBean>> retBase = null;
                Gson gson = new Gson();
                // If parsing fails, retBase stays null. In that case the refresh spinner and
                // dialog are dismissed below and a message is shown.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<EmployeeStatisticsBean>>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus()==0) {//请求错误
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast(retBase.getInfo());
                    }else if(retBase.getStatus()==2){//登录失效
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());//返回错误信息
                    } else {
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // getMessage holds the page payload with its rows and total.
                        getCustomerInfoListSuccess(retBase.getMessage());//业务处理
                    }
                } else {
                    mPullToRefreshListView.onRefreshComplete();
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    WinToast.toast(EmployeeDocumentaryStatisticsActivity.this, "服务请求失败");
                }

            }


            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                mPullToRefreshListView.onRefreshComplete();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                WinToast.toast(EmployeeDocumentaryStatisticsActivity.this, "服务请求失败");
            }
        });
    }

    //客户信息请求回调
    private void getCustomerInfoListSuccess(DatamodelListBeans<EmployeeStatisticsBean> data) {


        // The list is cleared only on page 1, so a new search, store or date replaces the old
        // rows. Pull-up pages 2, 3 and so on are appended after them.
        if (mEmployeeStatisticsBeen.size() != 0 && dataPage.getPageIndex() == 1) {
            mEmployeeStatisticsBeen.clear();
        }
        // With a null payload only the page-1 clear above has happened, and the adapter is not
        // refreshed.
        if (data != null) {//请求成功
            if (data != null && data.getData() != null) {
                // The reply's total is stored as dataPage's page count, which decides whether
                // pull-up may load another page.
                int pagecount = data.getTotal();
                dataPage.setPagecount(pagecount);
                if (data.getData() != null) {
                    mEmployeeStatisticsBeen.addAll(data.getData());
                }
                mNoKc.setVisibility(View.GONE);
            } else {//没数据
                // A payload without rows shows the empty label, while a page with rows hides it
                // again.
                mNoKc.setVisibility(View.VISIBLE);
            }
            //刷新数据/无数据
            if (mCustomerAdapter != null) {
                mCustomerAdapter.refreshData(mEmployeeStatisticsBeen);
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //返回
            case R.id.back:
                finish();
                break;
            //选择门店
            case R.id.ll_handler:
                Intent intent=new Intent(this, ChooserStoreActivity.class);
                intent.putExtra("tag","多选权限门店");
                intent.putExtra("chooseIds",officeId);

                startActivityForResult(intent, 1);
                break;
            //搜索
            case R.id.search_name:
                // Search restarts at page 1, so its reply replaces the listed rows instead of
                // appending to them.
                dataPage.setPageIndex(1);
                queryCustomerByUser();
                break;



        }
    }

    //触发结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                // This local officeName hides the field, so the field keeps the value read from
                // preferences; only the label shows the chosen name.
                String officeName = data.getStringExtra("officeName");
                mTvHandler.setText(officeName);
                // The chosen store ids replace officeId and are passed back to the chooser the
                // next time it opens.
                officeId=data.getStringExtra("officeId");
                dataPage.setPageIndex(1);
                queryCustomerByUser();

            }
        }else if(requestCode==3&&resultCode==RESULT_OK){
            if(data!=null){
                mCreateDate1=data.getStringExtra("createDate1");//开始时间
                mCreateDate2=data.getStringExtra("createDate2");//结束时间
                mChooseConfirmDate.setText(mCreateDate1+" 至 "+mCreateDate2);
                dataPage.setPageIndex(1);
                queryCustomerByUser();
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Closes a still-showing dialog when the activity stops, so it is not left attached while
        // the screen is hidden.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }

        }
    }
}
