/*
 * Lists after-sales service records for one customer, whose customerId comes from the launching
 * intent. Records are filtered by a status tab and loaded page by page from Constants.DK_URL. A
 * RadioGroup and a swipeable Workspace stay in step: swiping checks the matching radio, and
 * checking a radio snaps the Workspace, resets paging to page 1 and fetches with that tab's
 * status. queryCustomerService posts the request, and getSuccessOk merges the reply into listItem,
 * which MyAdapter shares by reference. Pulling up fetches the next page for the same status, and
 * returning from MdyShfwQxActivity with request code 10 reloads page 1.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetShfwData;
import com.wb.mdy.model.RetShfwList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.Workspace;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.util.ArrayList;
import java.util.List;

public class MdyShfwActivity extends BaseActionBarActivity implements
        View.OnClickListener {

    private ListView lv1;

    private TextView no1;
    private TextView ss_lay;
    private Workspace work;
    private ImageButton back;

    private PullToRefreshListView ptrlv1;
    /**
     * Rows shown by the list; the same object is handed to MyAdapter, so it must be mutated in
     * place rather than reassigned.
     */
    private List<RetShfwData> listItem;

    private RadioGroup groupType;


    private LoadingDialog mDialog;

    private MyAdapter mAdapter;

    /**
     * Paging state shared by tab switches, pull-up and reloads. A page index of 1 makes the next
     * reply replace listItem instead of appending to it.
     */
    private DataPage dataPage = new DataPage();

    /**
     * Position of the checked tab in groupType, 0 to 4. onActivityResult checks this radio again
     * so the tab matches the reloaded list.
     */
    private int index = 0;
    /**
     * Status filter sent as the status parameter: empty for tab 0 and "1" to "4" for tabs 1 to 4.
     * Pull-up and reloads reuse it so they keep the current filter.
     */
    private String tt = "";
    private String customerId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdy_shfw);

        mDialog = new LoadingDialog(this);
        // getExtras() must be non-null here, or onCreate throws before any view is set up.
        customerId = getIntent().getExtras().getString("customerId");
        work = (Workspace) findViewById(R.id.work);

        // Swiping the Workspace to a page checks the radio at the same index, which in turn runs
        // the checked-change listener below. groupType is assigned before any swipe can happen.
        work.setOnScroll(new Workspace.OnScroll() {
            @Override
            public void scroll(int page) {
                View v = groupType.getChildAt(page);
                RadioButton rb = (RadioButton) v;
                rb.setChecked(true);
            }
        });

        groupType = (RadioGroup) findViewById(R.id.groupType);
        // Finds the index of the newly checked radio and maps it to a status. Tab 2, for example,
        // sets tt to "2", fetches page 1 of that status and records index 2. Any index other than
        // 1 to 4 falls back to tab 0 with an empty status.
        groupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i).getId() == checkedId) {
                        work.snapToScreen(i);
                        // Resetting to page 1 makes getSuccessOk clear the previous tab's rows
                        // before adding the new ones.
                        dataPage.setPageIndex(1);
                        if (i == 1) {
                            tt = "1";
                            queryCustomerService(tt);


                            index = 1;
                        } else if (i == 2) {
                            tt = "2";
                            queryCustomerService(tt);

                            index = 2;
                        } else if (i == 3) {
                            tt = "3";
                            queryCustomerService(tt);

                            index = 3;
                        } else if (i == 4) {
                            tt = "4";
                            queryCustomerService(tt);

                            index = 4;
                        } else {
                            tt = "";
                            queryCustomerService(tt);
                            index = 0;
                        }
                        break;
                    }
                }
            }
        });
        ((RadioButton) groupType.getChildAt(index)).setChecked(true);
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        ss_lay = (TextView) findViewById(R.id.ss_lay);
        ss_lay.setOnClickListener(this);
        no1 = (TextView) findViewById(R.id.no_kc1);
        ptrlv1 = (PullToRefreshListView) findViewById(R.id.list1);
        lv1 = ptrlv1.getRefreshableView();

        View view = new View(this);

        lv1.addFooterView(view);

        // Only pull-up is handled; pull-down does nothing.
        ptrlv1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                // When addOnePageIndex reports another page, that page is fetched with the current
                // status and appended. Otherwise the refresh indicator is closed after 500 ms so
                // the pull gesture still ends visibly.
                if (dataPage.addOnePageIndex()) {
                    queryCustomerService(tt);
                } else {
                    ptrlv1.postDelayed(new Runnable() {
                        public void run() {
                            ptrlv1.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });

        lv1.setOnItemClickListener(listItemCheck);
        listItem = new ArrayList<RetShfwData>();
        mAdapter = new MyAdapter(this, listItem);

        lv1.setAdapter(mAdapter);

    }

    /**
     * The back button closes the screen. ss_lay opens MdyShfwQxActivity with an empty billId and
     * type "1", using request code 10 so onActivityResult reloads the list when it returns OK.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.ss_lay:
                Intent intent = new Intent(MdyShfwActivity.this, MdyShfwQxActivity.class);

                intent.putExtra("billId", "");
                intent.putExtra("type", "1");
                startActivityForResult(intent, 10);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the activity. Returning false for every key, including back, reports the
        // event as not consumed.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
        }

        return false;
    }

    /**
     * Credentials come from shared preferences, each falling back to "default" when absent. The
     * loading dialog is shown only if it is not already visible. Page and line count are read from
     * dataPage at call time, so callers set the page index before calling.
     */
    private void queryCustomerService(String type) {

        String token = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_USERID", "default");
        String company_code = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_COMPANY_CODE", "default");
        String urlLogin = Constants.DK_URL;

        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryCustomerService");
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("sysToken", MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default"));
        params.addBodyParameter("companyCode", company_code);
        params.addBodyParameter("customerId", customerId);
        params.addBodyParameter("status", type);
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<RetShfwList> retBase = null;

                        // If parsing throws, retBase stays null, so the status checks below are
                        // skipped and only this block closes the refresh indicator and the dialog.
                        try {
                            retBase = gson.fromJson(result,
                                    new TypeToken<RetMessageList<RetShfwList>>() {
                                    }.getType());
                        } catch (Exception e) {
                            ptrlv1.onRefreshComplete();
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 carries an error text shown as a toast, and 40015 hands its
                            // info to backSApp. Any other status is treated as success, and its
                            // message body is merged into the list.
                            if (retBase.getStatus() == 0) {

                                ToastUtil.showToast(retBase.getInfo());

                                ptrlv1.onRefreshComplete();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());

                            } else {
                                getSuccessOk(retBase.getMessage());
                                ptrlv1.onRefreshComplete();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        }

                    }

                    // Cancellation closes the pull-to-refresh indicator.
                    @Override
                    public void onCancelled() {

                        super.onCancelled();
                        ptrlv1.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        error.printStackTrace();
                        WinToast.toast(MdyShfwActivity.this, "服务请求失败");
                        ptrlv1.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });

    }

    /**
     * Replaces or extends listItem depending on the page. With page index 1, existing rows are
     * cleared first; with page 2 or later, new rows are appended after them. The total from the
     * reply is passed to dataPage.setPagecount.
     */
    private void getSuccessOk(RetShfwList list) {

        if (listItem.size() != 0) {
            if (dataPage.getPageIndex() == 1) {
                listItem.clear();
            }
        }
        // no1 is the empty-state label. It is hidden when the reply has rows and shown when its
        // data is null or empty.
        if (list.getData() != null && list.getData().size() > 0) {
            int pagecount = 0;

            pagecount = list.getTotal();

            dataPage.setPagecount(pagecount);
            listItem.addAll(list.getData());
            no1.setVisibility(View.GONE);
        } else {
            no1.setVisibility(View.VISIBLE);
        }
        // notifyDataSetChanged is enough because mAdapter holds this same listItem object.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 10 that come back OK with an Intent trigger a reload. Page
        // 1 of the current status tt is fetched again, and the current tab is checked again.
        if (data != null && requestCode == 10 && resultCode == RESULT_OK) {
            dataPage.setPageIndex(1);
            queryCustomerService(tt);
            ((RadioButton) groupType.getChildAt(index)).setChecked(true);

        }

    }


    /**
     * Maps the clicked position to listItem by subtracting one, treating position 0 as a row ahead
     * of the data; position 3, for example, reads listItem index 2. It then opens
     * MdyShfwQxActivity for that record's billId and status code under request code 10.
     */
    private AdapterView.OnItemClickListener listItemCheck = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            String billId = listItem.get(arg2 - 1).getBillId();

            String type = listItem.get(arg2 - 1).getStatusCode();
            Intent intent = new Intent(MdyShfwActivity.this, MdyShfwQxActivity.class);
            intent.putExtra("billId", billId);
            intent.putExtra("type", type);
            startActivityForResult(intent, 10);


        }
    };


    /**
     * Renders listItem rows. It keeps the reference passed in, the activity's own list, so changes
     * made in getSuccessOk show after notifyDataSetChanged. getItem returns null and getItemId
     * returns 0, so the click listener reads listItem directly.
     */
    private class MyAdapter extends BaseAdapter {

        private Context context;

        private List<RetShfwData> listItem;

        private LayoutInflater mInflater;

        public MyAdapter(Context context, List<RetShfwData> itemList) {
            super();
            this.mInflater = LayoutInflater.from(context);
            this.listItem = itemList;
            this.context = context;
        }

        public int getCount() {
            return listItem.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid
            // unneccessary calls
            // to findViewById() on each row.

            Log.v("MyListViewBase", "getView " + position + " " + convertView);
            RetShfwData date = listItem.get(position);

            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is
            // no need
            // to reinflate it. We only inflate a new View when the
            // convertView supplied
            // by ListView is null.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.mdy_item_shfw, null);
                // Creates a ViewHolder and store references to the
                // children views
                // we want to bind data to.
                holder = new ViewHolder();

                holder.name = (TextView) convertView.findViewById(R.id.name);

                holder.sp = (TextView) convertView.findViewById(R.id.sp);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.time = (TextView) convertView.findViewById(R.id.time);

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.

            holder.name.setText(date.getCustomerName());
            // The create date is formatted by DateUtils.getTimeStr, and type shows the record's
            // status text.
            holder.time.setText(DateUtils.getTimeStr(date.getCreateDate()));
            holder.sp.setText(date.getNameSpec());
            holder.type.setText(date.getStatus());

            return convertView;
        }

    }

    /**
     * Caches the four row TextViews. It is stored as the row view's tag so that recycled rows skip
     * findViewById.
     */
    public final class ViewHolder {
        public TextView name;
        public TextView sp;
        public TextView time;
        public TextView type;
    }


}
