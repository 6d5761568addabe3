/*
 * Shows and edits the device codes of one stock-count bill, identified by the "id" extra. Without
 * an "mResult" extra it opens the scanner at once; otherwise it loads the bill's saved codes page
 * by page into mResultList. A scanner result replaces the whole list, and a row's delete icon
 * removes that row and sends a delete request. The confirm button posts all shown codes joined by
 * commas. Every request sends the same credentials and branches on status: 0 shows info, 2 asks
 * for a new login, 40015 goes to backSApp, and any other value is success.
 */
package com.wb.mdy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cs.framework.core.AppManager;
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
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.TakeStockDetailsModel;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles its own clicks for the back label, the confirm label, the search field and the scan
 * icon.
 */
public class SeeImeiActivity extends BaseActionBarActivity implements View.OnClickListener{
    private LoadingDialog mDialog;
    /**
     * Rows shown by the adapter. Server pages, scanner results and row deletions all change this
     * list in place.
     */
    private List<TakeStockDetailsModel> mResultList;
    private ListAdapter myAdapter;
    /**
     * Paging state: its index is sent as "page", and getBillImei stores the server total into it.
     */
    private DataPage dataPage = new DataPage();
    /**
     * Read from shared preferences in onCreate, with "default" used for a missing key, and sent
     * with every request.
     */
    private String token, userId, sysToken;
    private ListView mListSearch;
    /**
     * Bill id from the launching intent's "id" extra; sent as "id" in the query, save and delete
     * requests.
     */
    private String billId;
    /**
     * Only tested against null: when it is set, saved codes are loaded from the server instead of
     * opening the scanner first.
     */
    private String hasData;
    /**
     * Holds the raw scanned codes split from mResult. Only onActivityResult fills it;
     * server-loaded rows never enter it.
     */
    private List<String> mTempResultList = new ArrayList<>();
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.de_search_list)
    PullToRefreshListView mDeSearchList;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.et_search_keywords)
    EditText mEtGoodsName;
    @InjectView(R.id.iv_saomiao)
    ImageView mIvSaomiao;
    @InjectView(R.id.delete)
    ImageView mDelete;

    /**
     * Keeps a row's text view and delete icon in the row's tag, so recycled rows skip the view
     * lookups.
     */
    class ViewHolder {
        TextView textView;
        ImageView mDel;
    }

    /**
     * Reads mResultList directly, so any code that changes that list must call
     * notifyDataSetChanged afterwards.
     */
    class ListAdapter extends BaseAdapter {
        public ListAdapter() {
        }

        @Override
        public int getCount() {
            return mResultList.size();
        }

        @Override
        public TakeStockDetailsModel getItem(int position) {
            return mResultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams") @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SeeImeiActivity.this).inflate(R.layout.see_imei_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_code);
                holder.mDel = (ImageView) convertView.findViewById(R.id.iv_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TakeStockDetailsModel model = mResultList.get(position);
            // Rows are numbered from 1, so position 0 holding code A shows "1、A".
            holder.textView.setText((position + 1) + "、" + model.getImei());
            // The listener captures this bind's position and model.
            holder.mDel.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The delete request is sent for the model's code, then the row at the
                    // captured position is removed locally without waiting for the reply; the list
                    // is redrawn in both cases.
                    if (SeeImeiActivity.this.mResultList != null && SeeImeiActivity.this.mResultList.size() > 0) {
                        delRealtimeBill(model.getImei());
                        SeeImeiActivity.this.mResultList.remove(position);
                    }
                    myAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_imei_list);
        ButterKnife.inject(this);
        mBack.setText("实录串码列表");
        mTvSave.setText("确定");
        mBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mEtGoodsName.setOnClickListener(this);
        mIvSaomiao.setOnClickListener(this);
        // The credentials must be loaded before any request below, because every request sends
        // them.
        SharedPreferences settings = MdyContext.getInstance().getSharedPreferences();
        token = settings.getString("DEMO_TOKEN", "default");
        userId = settings.getString("DEMO_USERID", "default");
        sysToken = settings.getString("SYSTOKEN", "default");
        mDialog = new LoadingDialog(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();//得到传过来的bundle
        // A missing bundle leaves hasData and billId null, which also sends the user straight to
        // the scanner.
        if (bundle != null) {
            hasData = bundle.getString("mResult");
            billId = bundle.getString("id");
        }
        // The list is created before the first query is started, because getBillImei reads its
        // size.
        mResultList = new ArrayList<TakeStockDetailsModel>();
        mListSearch = mDeSearchList.getRefreshableView();
        mListSearch.addFooterView(new View(this));
        // Request code 1 is the value onActivityResult checks for.
        if (hasData == null) {
            Intent queryImei = new Intent(this,CaptureActivity.class);
            queryImei.putExtra("tag","库存盘点");
            startActivityForResult(queryImei,1);
        } else {
            queryRealtimeBillImei();
        }
        mDeSearchList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the next page when addOnePageIndex returns true. Otherwise no
                // request would end the refresh, so the indicator is closed after 500 ms.
                // Pull-down does nothing.
                if (dataPage.addOnePageIndex()) {
                    queryRealtimeBillImei();
                } else {
                    mDeSearchList.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mDeSearchList.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
        // The adapter is attached after the first query has started; getBillImei checks myAdapter
        // for null before notifying it.
        myAdapter = new ListAdapter();
        mListSearch.setAdapter(myAdapter);
    }

    /**
     * Posts queryRealtimeBillImei_v2 for the current page of billId. A reply that fails to parse
     * leaves retBase null, so only the dialog is closed. A successful status passes the message
     * payload to getBillImei.
     */
    private void queryRealtimeBillImei() {
        String URL_LOGIN = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryRealtimeBillImei_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", billId);
        params.addBodyParameter("page", dataPage.getPageIndex() + "");

        // 显示加载框
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        http.send(HttpRequest.HttpMethod.POST,
                URL_LOGIN, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Gson解析
                        String json = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<TakeStockDetailsModel>> retBase = null;
                        // The refresh indicator is closed before parsing, so it also ends when the
                        // JSON is malformed.
                        mDeSearchList.onRefreshComplete();
                        try {
                            // The TypeToken keeps the nested generic type, so Gson builds
                            // TakeStockDetailsModel items rather than plain maps.
                            Type classtype = (new TypeToken<RetMessageList<DatamodelListBeans<TakeStockDetailsModel>>>() {
                            }).getType();
                            retBase = gson.fromJson(json, classtype);
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                getBillImei(retBase.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        mDeSearchList.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                    }
                });
    }

    /**
     * Merges one page into the rows. On page index 1 the old rows are cleared first, so a reload
     * replaces them; later pages are appended. For example, 20 rows on page 1 and then 5 on page 2
     * give 25 rows. A null payload or null data list changes neither the rows beyond that clear
     * nor the page count.
     */
    private void getBillImei(DatamodelListBeans<TakeStockDetailsModel> data) {
        if (mResultList.size() != 0 && dataPage.getPageIndex() == 1) {
            mResultList.clear();
        }

        if (data != null && data.getData() != null) {
            // The server's total is handed to dataPage as its page count, which addOnePageIndex
            // then checks during pull-up.
            int pagecount = data.getTotal();
            dataPage.setPagecount(pagecount);

            if (data.getData() != null)
            mResultList.addAll(data.getData());
        }

        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // A tap on the search field and a tap on the scan icon both open the scanner.
            case R.id.et_search_keywords:
                case R.id.iv_saomiao:
                    // The current rows, comma-joined, go out as "alldataList" with an empty
                    // "dataList". This happens only once mResult is non-null, that is after a scan
                    // result or a save attempt.
                    alldataList = getAllImeiList();
                    Intent queryImei = new Intent(this,CaptureActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("tag", "库存盘点");
                    if (mResult != null) {
                        mBundle.putString("dataList","");
                        mBundle.putString("alldataList",alldataList);
                    }
                    queryImei.putExtras(mBundle);
                    startActivityForResult(queryImei,1);
                    break;
            case R.id.tv_save:
                // Sends the codes of the rows currently shown, joined with commas.
                mResult = getAllImeiList();
                // mResult is also what is returned to the caller as "result" when the save
                // succeeds.
                saveRealtimeBillImei(mResult);
                break;
            default:
                break;
        }
    }

    /**
     * Joins the codes with commas and no trailing comma: rows A, B and C give "A,B,C", and an
     * empty list gives an empty string. The flag starts false and turns true after the first code,
     * so every later code gets a leading comma.
     */
    private String getAllImeiList() {
        StringBuilder sb = new StringBuilder();
        boolean isFirst = false;
        for (TakeStockDetailsModel bean : mResultList) {
            if (isFirst) {
                sb.append(",");
            } else {
                isFirst = true;
            }
            sb.append(bean.getImei());
        }
        return sb.toString();
    }
    /**
     * Last comma-joined code string, set from the scanner's "dataList" or by getAllImeiList on
     * save.
     */
    private String mResult;
    /**
     * Rebuilt from the current rows each time the scanner is opened.
     */
    private String alldataList;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1 && resultCode==RESULT_OK && data!=null){
            mResult = data.getStringExtra("dataList");
            mTempResultList.clear();
            if (mResult != null) {
                // String.split drops trailing empty strings, so "A,B," yields two rows, A and B.
                String[] split = mResult.split(",");
                mTempResultList.addAll(Arrays.asList(split));
                mResultList.clear();
                for (int i = 0; i < mTempResultList.size(); i++) {
                    TakeStockDetailsModel s = new TakeStockDetailsModel();
                    s.setImei(mTempResultList.get(i));
                    mResultList.add(s);
                }
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts saveRealtimeBillImei_v2 with the comma-joined codes. On a successful status it shows
     * the server's info, returns mResult to the caller as "result" with RESULT_OK and finishes. On
     * a network failure it also finishes, but sets no result.
     */
    private void saveRealtimeBillImei(String imeiCode) {
        String URL_LOGIN = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveRealtimeBillImei_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", billId);
        params.addBodyParameter("imeiCode", imeiCode);

        // 显示加载框
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        http.send(HttpRequest.HttpMethod.POST,
                URL_LOGIN, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Gson解析
                        String json = responseInfo.result;
                        Gson gson = new Gson();
                        // Used raw, since only the status and info are read from this reply.
                        RetMessageList retBase = null;
                        try {
                            Type classtype = (new TypeToken<RetMessageList>() {
                            }).getType();
                            retBase = gson.fromJson(json, classtype);
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                    ToastUtil.showToast(retBase.getInfo());
                                    Intent intent = new Intent();
                                    intent.putExtra("result",mResult);
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                            // The screen closes on failure only inside the mDialog check; onCreate
                            // always creates mDialog.
                            finish();
                        }
                    }
                });
    }

    /**
     * 删除盘点单中的串码
     */
    private void delRealtimeBill(String imeiCode) {
        // Unlike save, a successful delete only shows the server's info and keeps the screen open.
        // The row was already removed by the adapter before this reply arrives.
        String URL_LOGIN = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "delRealtimeBill_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", billId);
        params.addBodyParameter("imeiCode", imeiCode);

        // 显示加载框
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        http.send(HttpRequest.HttpMethod.POST,
                URL_LOGIN, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Gson解析
                        String json = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList retBase = null;
                        try {
                            Type classtype = (new TypeToken<RetMessageList>() {
                            }).getType();
                            retBase = gson.fromJson(json, classtype);
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                    ToastUtil.showToast(retBase.getInfo());
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                            // A failed delete closes the screen without setting a result.
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
        // Closes the loading dialog if a request is still pending when the screen stops.
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
