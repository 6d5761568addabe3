/*
 * Lists the items a customer has bought, the customer being the "customerid" extra of the
 * launching intent. onCreate sets page 1 and calls queryCustomerSoldItem. Each pull-up advances
 * dataPage and requests again. getGdSuccessOK merges each response into mResultList, which
 * SearchAdapter reads directly. Page 1 replaces the list, later pages add to it, an empty list
 * shows the no_kc view, and pull-down does nothing.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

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
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.CustomerInfoItems;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetXfgdList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MdyXhjlActivity extends BaseApiActivity {
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListSearch;
    private List<CustomerInfoItems> mResultList;
    private SearchAdapter adapter;
    private LoadingDialog mDialog;
    private ImageButton back;
    private TextView no_kc;
    /**
     * Paging state shared by the pull-up handler, the page parameter of each request and
     * getGdSuccessOK.
     */
    private DataPage dataPage = new DataPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdy_xfjl);
        no_kc = (TextView) findViewById(R.id.no_kc);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.de_search_list);
        mListSearch = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (dataPage.addOnePageIndex()) {
                    // The request sends the page index that dataPage now holds.
                    queryCustomerSoldItem(getIntent().getExtras().getString("customerid"));
                } else {
                    // No request is made on this path, so onRefreshComplete is called directly
                    // after 500 ms to end the pull gesture instead of leaving the list in its
                    // loading state.
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 500);

                }
            }
        });
        // The adapter keeps this same list instance, so getGdSuccessOK changes it in place and
        // only needs notifyDataSetChanged.
        mResultList = new ArrayList<>();
        mDialog = new LoadingDialog(MdyXhjlActivity.this);
        adapter = new SearchAdapter(mResultList, MdyXhjlActivity.this);
        mListSearch.setAdapter(adapter);
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Page 1 must be set before the first request so that getGdSuccessOK treats the response
        // as a fresh load and clears old rows.
        dataPage.setPageIndex(1);
        queryCustomerSoldItem(getIntent().getExtras().getString("customerid"));
    }

    //查询会员消费商品信息
    private void queryCustomerSoldItem(final String customerId) {
        // Credentials are read from preferences again on every request, falling back to the
        // literal "default" when a key is missing.
        String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        String company_code = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        String sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        String urlLogin = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryCustomerSoldItem");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", company_code);
        params.addBodyParameter("customerId", customerId);
        // The page sent is the current dataPage index; with lines set to 100000, a single page can
        // hold the whole history.
        params.addBodyParameter("page", String.valueOf(dataPage.getPageIndex()));
        params.addBodyParameter("lines", "100000");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The pull indicator is closed before parsing so it stops even when the body
                // cannot be parsed.
                mPullToRefreshListView.onRefreshComplete();
                String result = responseInfo.result;
                RetMessageList<RetXfgdList> retBase = null;
                Gson gson = new Gson();
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetXfgdList>>() {
                    }.getType());
                } catch (Exception e) {
                    if (null != mDialog) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (null != retBase) {
                    // Status 0 shows the server info, status 2 asks for a new login, and any other
                    // status is treated as data.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        getGdSuccessOK(retBase.getMessage());
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                mPullToRefreshListView.onRefreshComplete();
                ToastUtil.showToast("服务请求失败");
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Merges one page into mResultList. Only a response for page 1 clears the list first, so later
     * pages append: page 1 with 5 rows then page 2 with 3 rows leaves 8. data.getTotal() is stored
     * as dataPage's page count for the next pull-up. A null data or null row list adds nothing,
     * but the empty view and adapter are still updated.
     */
    private void getGdSuccessOK(RetXfgdList data) {
        if (mResultList.size() != 0 && dataPage.getPageIndex() == 1) {
            mResultList.clear();
        }
        if (data != null) {
            int pagecount = data.getTotal();
            dataPage.setPagecount(pagecount);
            if (data.getData() != null) {
                mResultList.addAll(data.getData());
            }
        }
        if (mResultList.size() > 0) {
            no_kc.setVisibility(View.GONE);
        } else {
            no_kc.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly; the returned false lets every other key fall through.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

            finish();
        }
        return false;
    }

    /**
     * The BaseApiActivity callbacks are left empty; this screen's data arrives through the xUtils
     * callback in queryCustomerSoldItem.
     */
    @Override
    public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {

    }

    @Override
    public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds each CustomerInfoItems to a row showing its getNameSpec text, a ￥-prefixed unit price,
     * the sale date and the giveaway flag.
     */
    public class SearchAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private List<CustomerInfoItems> mResults;


        public SearchAdapter(List<CustomerInfoItems> results, Context context) {
            mResults = results;
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mResults.size();
        }

        @Override
        public Object getItem(int position) {
            return mResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the empty item click handler never reads it.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // A recycled view without a ViewHolder tag is inflated again instead of reused, so a
            // holder is always available below.
            if (null == convertView || null == convertView.getTag()) {
                convertView = mLayoutInflater.inflate(R.layout.mdy_xfjl_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.jg = (TextView) convertView.findViewById(R.id.jg);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                viewHolder.sl = (TextView) convertView.findViewById(R.id.sl);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (null != viewHolder) {
                viewHolder.name.setText(mResults.get(position).getNameSpec());
                viewHolder.jg.setText("￥"+mResults.get(position).getUnitPrice());
                // getCreateDate() is passed to the Date constructor and printed as yyyy-MM-dd
                // after the 成交时间 label.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(new Date(mResults.get(position).getCreateDate()));
                viewHolder.time.setText("成交时间:" + date);
                viewHolder.sl.setText(mResults.get(position).getGiveawayFlag());
            }
            return convertView;
        }

        class ViewHolder {
            TextView name, jg, time, sl;

        }
    }

}
