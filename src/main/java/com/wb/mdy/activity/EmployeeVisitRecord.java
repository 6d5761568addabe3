/*
 * Shows one employee's return-visit plans in a paged pull-to-refresh list, filtered by a
 * customer-status tab and a creation-date range. onCreate reads the employee id, name, optional
 * date range and plansStatus from the intent extras, wires the tabs, date pickers and search
 * button, and loads page 1. Every load goes through getTodayAgency, which posts the stored
 * credentials, current filters, page index and page size; on success getSuccessOk replaces or
 * appends rows in listItem1, the list the adapter reads, and refreshes the tab counts. Tab clicks
 * and search reset dataPage to page 1, while a pull up advances it by one page.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cs.framework.utils.StrUtil;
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
import com.wb.mdy.model.RetDBData;
import com.wb.mdy.model.RetDBList;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StatusType;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.Workspace;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.TimePickerDialog;
import com.wb.mdy.util.WinToast;

import java.util.ArrayList;
import java.util.List;

/*
 * 员工下的回访计划
 * */
public class EmployeeVisitRecord extends BaseActionBarActivity implements TimePickerDialog.TimePickerDialogInterface {

    /**
     * Filter tab views, filled in onCreate; index i here, in typeId and in type all describe the
     * same tab.
     */
    private TextView[] tx_type;
    /**
     * Status code sent for each tab; the empty code of the first tab means no status parameter is
     * sent at all.
     */
    private String[] typeId = {"", "11", "12", "13", "14"};
    private String[] typeValue = {"全部", "咨询", "预订","已购机","售后"};
    /**
     * Resource ids of the tabs in the same order as typeId, used both to find each tab and in
     * textBackground.
     */
    private int type[] = {R.id.all, R.id.gkzx, R.id.ydgk, R.id.ygjgk,R.id.shhk};
    private String objUserId;
    /**
     * Paging state shared by the first load, tab clicks, search and pull-up; its page index and
     * page size go into every request.
     */
    private DataPage dataPage = new DataPage();
    /**
     * Status code of the selected tab, starting empty so the first load asks for all statuses.
     */
    private String mCustomerStatus = "";
    /**
     * The one list instance the adapter was built on; loads change its contents in place rather
     * than replacing it, so notifyDataSetChanged is enough to redraw.
     */
    private List<RetDBData> listItem1;
    private MyAdapter mAdapter1;
    private ListView mAllPlansListView;
    private LoadingDialog mDialog;
    private TimePickerDialog mTimePickerDialog, mTimePickerDialog2;
    /**
     * Optional start and end dates from the intent, used only to prefill the date fields; requests
     * read the fields' text instead.
     */
    private String createDate1, createDate2;
    private String mEmployeeName;
    /**
     * Sent to the server only when it equals "2"; any other value is ignored.
     */
    private String plansStatus;

    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.gkzx)
    TextView mGkzx;
    @InjectView(R.id.ydgk)
    TextView mYdgk;
    @InjectView(R.id.ygjgk)
    TextView mYgjgk;
    @InjectView(R.id.shhk)
    TextView mShhk;
    @InjectView(R.id.type_lay)
    LinearLayout mTypeLay;
    @InjectView(R.id.pull_to_refresh_list_view)
    PullToRefreshListView mPullToRefreshListView;
    @InjectView(R.id.et_rlay2)
    RelativeLayout mEtRlay2;
    @InjectView(R.id.work)
    Workspace mWork;
    @InjectView(R.id.all)
    TextView mAll;
    @InjectView(R.id.no_kc1)
    TextView mNoKc1;
    @InjectView(R.id.tv_data_title)
    TextView mTvDataTitle;
    @InjectView(R.id.tv_create_time_from)
    TextView mTvCreateTimeFrom;
    @InjectView(R.id.tv_to)
    TextView mTvTo;
    @InjectView(R.id.tv_create_time_to)
    TextView mTvCreateTimeTo;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.ll_date)
    LinearLayout mLlDate;

    /**
     * Caches a row's child views on the row through setTag, so recycled rows skip the findViewById
     * lookups.
     */
    public final class ViewHolder {
        public TextView date;
        public TextView time;
        public TextView name;
        public TextView type;
        public ImageView ivHf;
        public TextView num;
        public TextView bz;
    }

    /**
     * Renders each RetDBData in listItem as one plan row; the count comes straight from the shared
     * list.
     */
    private class MyAdapter extends BaseAdapter {
        private Context context;
        private List<RetDBData> listItem;
        private LayoutInflater mInflater;

        /**
         * The list is kept by reference, so later changes to listItem1 show up after
         * notifyDataSetChanged.
         */
        public MyAdapter(Context context, List<RetDBData> list) {
            this.mInflater = LayoutInflater.from(context);
            this.listItem = list;
            this.context = context;
        }

        public int getCount() {
            return this.listItem.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0L;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            Log.v("MyListViewBase", "getView " + position + " " + itemView);
            // Read before inflating, so an index beyond the list throws here, whether or not a row
            // view is being reused.
            RetDBData date = listItem.get(position);
            // 获取data
            if (itemView == null) {
                // A new row is inflated only when no recycled view is offered; its holder is
                // stored as the view's tag.
                itemView = mInflater.inflate(R.layout.mdy_item_jrdb, null);
                ViewHolder newHolder = new ViewHolder();
                newHolder.date = (TextView) itemView
                        .findViewById(R.id.date);
                newHolder.time = (TextView) itemView
                        .findViewById(R.id.time);
                newHolder.name = ((TextView) itemView
                        .findViewById(R.id.name));
                newHolder.num = ((TextView) itemView
                        .findViewById(R.id.num));
                newHolder.type = (TextView) itemView
                        .findViewById(R.id.type);
                newHolder.bz = (TextView) itemView
                        .findViewById(R.id.bz);
                // ivHf is never assigned, so it stays null in every holder.
                itemView.setTag(newHolder);
            }
            // Works for new and recycled rows alike, since both carry a holder in their tag.
            ViewHolder holder = (ViewHolder) itemView.getTag();
            holder.name.setText(date.getCustomername());
            holder.num.setText(date.getCustomerphone());
            // Fields with a null value are cleared, so a recycled row does not keep the previous
            // row's time, date label, status or remark.
            if (date.getPlanDate() != null) {
                // planDate is a numeric string parsed as a long; a non-numeric value makes
                // parseLong throw.
                String data_now = DateUtils.getTimeStr(Long.parseLong(date.getPlanDate()));
                // Shows the formatted time without its first five characters.
                holder.time.setText(data_now.substring(5));

                // An empty label hides the date view; any other label is shown in it.
                String data_xs = DateUtils.getTimeStateNew(date.getPlanDate());

                if (!"".equals(data_xs)) {
                    holder.date.setText(data_xs);

                    holder.date.setVisibility(View.VISIBLE);
                } else {
                    holder.date.setVisibility(View.GONE);
                }
            } else {
                holder.time.setText("");
                holder.date.setVisibility(View.GONE);
            }

            if (date.getPlanStatusName() != null) {
                holder.type.setText(date.getPlanStatusName());
            } else {
                holder.type.setText("");
            }
            // Status text always uses the same grey, whatever the status.
            holder.type.setTextColor(Color.parseColor("#999999"));
            if (date.getDescription() != null) {
                holder.bz.setText(date.getDescription());
            } else {
                holder.bz.setText("");
            }
            return itemView;
        }
    }

    // 点击条目进入该顾客的回访记录
    private AdapterView.OnItemClickListener listItemCheck1 = new AdapterView.OnItemClickListener() {
        // The clicked position is treated as one past the data index, so position 1 opens the
        // first item.
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Rejects positions past the data, which covers the blank footer view added in
            // onCreate.
            if (position - 1 >= listItem1.size()) {
                return;
            }
            String customerid = listItem1.get(position - 1).getCustomerid();
            String name = listItem1.get(position - 1).getCustomername();
            String phone = listItem1.get(position - 1).getCustomerphone();
            listItem1.get(position - 1).getStatus();

            // Passes the customer's id, name and phone to ReturnVisitPlansRecord under the keys it
            // reads.
            Intent intent = new Intent(EmployeeVisitRecord.this,
                    ReturnVisitPlansRecord.class);
            intent.putExtra("customerid", customerid);
            intent.putExtra("name", name);
            intent.putExtra("phone", phone);

            startActivity(intent);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_visit_record);
        // Must follow setContentView so the annotated fields can be found in the inflated layout.
        ButterKnife.inject(this);

        mDialog = new LoadingDialog(EmployeeVisitRecord.this);

        // getExtras is dereferenced directly, so the launching intent has to carry an extras
        // bundle.
        objUserId = getIntent().getExtras().getString("objUserId");

        mEmployeeName = getIntent().getExtras().getString("name");

        createDate1 = getIntent().getExtras().getString("createDate1");
        createDate2 = getIntent().getExtras().getString("createDate2");

        // Read once here and then sent by getTodayAgency only when it equals "2".
        plansStatus = getIntent().getExtras().getString("plansStatus");

        // 时间选择器
        mTimePickerDialog = new TimePickerDialog(EmployeeVisitRecord.this);
        // Two pickers, one for each date field; positiveListener copies each picker's result into
        // its own field.
        mTimePickerDialog2 = new TimePickerDialog(EmployeeVisitRecord.this);

        // A null extra leaves the layout's own text in the field.
        if (createDate1 != null) {
            mTvCreateTimeFrom.setText(createDate1);
        }

        if (createDate2 != null) {
            mTvCreateTimeTo.setText(createDate2);
        }

        mTvCreateTimeFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTimePickerDialog.showDatePickerDialog();
            }
        });
        mTvCreateTimeTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTimePickerDialog2.showDatePickerDialog();
            }
        });

        // Title is the employee name plus a suffix, or the suffix text alone when no name was
        // passed.
        if (mEmployeeName != null)  {
            mBack.setText(mEmployeeName + "的回访计划");
        } else {
            mBack.setText("回访计划");
        }

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tabs are looked up by id in the order of the type array, so their indexes line up with
        // typeId.
        tx_type = new TextView[type.length];
        for (int i = 0; i < type.length; i++) {
            tx_type[i] = (TextView) findViewById(type[i]);
            // Only the first tab, All, is drawn as selected at start, matching the initially empty
            // mCustomerStatus.
            tx_type[0].setBackgroundResource(R.color.actionbar_bgcolor);
            tx_type[0].setTextColor(getResources().getColor(R.color.white));
            // The tag holds the tab's status code, which the click handler reads back.
            tx_type[i].setTag(typeId[i]);
            tx_type[i].setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    TextView textView = (TextView) findViewById(v.getId());
                    // A click on the All tab yields the empty code, which drops the status filter.
                    mCustomerStatus = v.getTag().toString();
                    // Highlights the tab whose code matches and resets the rest before the reload.
                    textBackground(mCustomerStatus);
                    // 切换类型后从第一页重新加载
                    dataPage.setPageIndex(1);
                    getTodayAgency("0",mCustomerStatus);
                }

            });
        }

        // The inner ListView is what takes the footer, item clicks and the adapter.
        mAllPlansListView = mPullToRefreshListView.getRefreshableView();
        // An empty footer row; clicks on it are ignored by the bounds check in listItemCheck1.
        mAllPlansListView.addFooterView(new View(this));

        dataPage.setPageIndex(1);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Loads the next page only when addOnePageIndex reports one is available;
                // otherwise the spinner is stopped after 500 ms without a request.
                if (dataPage.addOnePageIndex()) {
                    getTodayAgency("0",mCustomerStatus);
                } else {
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });


        mAllPlansListView.setOnItemClickListener(listItemCheck1);

        // Created before the first load, since getSuccessOk reads and clears this list.
        listItem1 = new ArrayList<RetDBData>();

        mAdapter1 = new MyAdapter(this, listItem1);
        mAllPlansListView.setAdapter(mAdapter1);

        // First load: page 1, no status filter, and any dates prefilled from the intent.
        getTodayAgency("0",mCustomerStatus);

        mTvSearch.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新查询从第一页开始
                dataPage.setPageIndex(1);
                getTodayAgency("0",mCustomerStatus);
            }
        });
    }

    /**
     * 获取回访计划列表
     */
    private void getTodayAgency(String scan_type,String status) {
        // Session values come from shared preferences, with "default" when a key is missing.
        final String retToken = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_TOKEN", "default");
        final String userId = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_USERID", "default");
        final String companyCode = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_COMPANY_CODE", "default");

        String systoken = MdyContext.getInstance().getSharedPreferences()
                .getString("SYSTOKEN", "default");

        String url_login = Constants.FW_URL;

        // Shows the loading dialog only when it is not already showing and the activity is still
        // alive.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();

        RequestParams params = HttpUtilsHelp.initRequestParams();

        // scan_type is always "0" in the calls made by this activity.
        params.addBodyParameter("typeclass", "queryTodayAgency_v2");
        params.addBodyParameter("token", retToken);
        params.addBodyParameter("sysToken", systoken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("objUserId", objUserId);
        params.addBodyParameter("scan_type", scan_type);
        params.addBodyParameter("company_code", companyCode);

        // An empty status means no filter, so the parameter is omitted rather than sent blank.
        if (!"".equals(status)) {
            params.addBodyParameter("status", status);
        }

        // Dates are taken from the visible fields, so dates picked by the user or passed in the
        // intent both apply.
        if (!TextUtils.isEmpty(mTvCreateTimeFrom.getText())) {
            params.addBodyParameter("createDate1", mTvCreateTimeFrom.getText().toString());
        }

        if (!TextUtils.isEmpty(mTvCreateTimeTo.getText())) {
            params.addBodyParameter("createDate2", mTvCreateTimeTo.getText().toString());
        }

        if ("2".equals(plansStatus)) {
            params.addBodyParameter("plansStatus", plansStatus);
        }

        // page and lines are sent as strings built from the paging state, for example "1" and the
        // page size.
        params.addBodyParameter("page", ""+dataPage.getPageIndex());
        params.addBodyParameter("lines", ""+dataPage.getPagesize());

        // The callbacks below stop the refresh spinner and dismiss the dialog on every path except
        // cancellation, which only stops the spinner, and status 40015, which only calls backSApp.
        http.send(HttpRequest.HttpMethod.POST, url_login, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;

                        Gson gson = new Gson();
                        RetMessageList<RetDBList> retBase = null;

                        // If parsing throws, retBase stays null, so after this cleanup none of the
                        // status branches run.
                        try {
                            retBase = gson.fromJson(result,
                                    new TypeToken<RetMessageList<RetDBList>>() {
                                    }.getType());
                        } catch (Exception e) {
                            mPullToRefreshListView.onRefreshComplete();
                            if (null != mDialog) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }

                        if (retBase != null) {
                            // Status 0 shows the server's info text as a toast and keeps the
                            // current rows.
                            if (retBase.getStatus() == 0) {
                                WinToast.toast(EmployeeVisitRecord.this, retBase.getInfo());
                                mPullToRefreshListView.onRefreshComplete();
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                }
                                // Status 2 asks the user to log in again through ShowMsg.
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                // Status 40015 hands the server's info text to backSApp.
                                backSApp(retBase.getInfo());
                            } else {
                                mPullToRefreshListView.onRefreshComplete();
                                // Any other status counts as success, and the message body holds
                                // the page of plans.
                                getSuccessOk(retBase.getMessage());
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                        mPullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        WinToast.toast(EmployeeVisitRecord.this, "服务请求失败");
                        mPullToRefreshListView.onRefreshComplete();
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                    }
                });

    }

    /**
     * Merges one page of results into listItem1: page 1 replaces the rows, any later page is added
     * after them.
     */
    private void getSuccessOk(RetDBList data) {
        // For example, after a tab click the page index is 1, so old rows are removed; a pull up
        // to page 2 keeps them and appends.
        if ((listItem1.size() != 0 && dataPage.getPageIndex() == 1)|| (listItem1.size() == 0)) {
            listItem1.clear();
        }

        // An empty or missing page shows the empty-view text and leaves the rows from earlier
        // pages in place.
        if (data.getData() != null && data.getData().size() > 0) {

            // The total from the response becomes the page count that addOnePageIndex checks
            // before the next pull up.
            int pagecount = StrUtil.nullToInt(data.getTotal());
            dataPage.setPagecount(pagecount);

            listItem1.addAll(data.getData());
            StatusType vo = data.getVo();
            // Counts per status are read from the vo block, one getter for each of the four status
            // codes.
            if (vo != null) {
                int consultingCount = vo.get_$11();
                int bookedCount = vo.get_$12();
                int purchasedCount = vo.get_$13();
                int afterSaleCount = vo.get_$14();

                // The All tab shows the sum of the four counts; for example 3, 0, 2 and 1 give "全部
                // (6)".
                int all =  consultingCount + bookedCount + purchasedCount + afterSaleCount;

                // Each tab shows its count in parentheses only when it is above zero, otherwise
                // the bare label.
                if (all > 0) {
                    tx_type[0].setText("全部 ("+ all +")");
                } else {
                    tx_type[0].setText("全部");
                }

                if (consultingCount > 0) {
                    tx_type[1].setText("咨询顾客" +"(" + consultingCount + ")");
                } else {
                    tx_type[1].setText("咨询顾客");
                }

                if (bookedCount > 0) {
                    tx_type[2].setText("已预定" + "("+ bookedCount +")");
                } else {
                    tx_type[2].setText("已预定");
                }

                if (purchasedCount > 0) {
                    tx_type[3].setText("已购机" + "(" + purchasedCount + ")");
                } else {
                    tx_type[3].setText("已购机");
                }

                if (afterSaleCount > 0) {
                    tx_type[4].setText("售后顾客" + "(" + afterSaleCount + ")");
                } else {
                    tx_type[4].setText("售后顾客");
                }
            }

            mNoKc1.setVisibility(View.GONE);
        } else {
            mNoKc1.setVisibility(View.VISIBLE);
        }
        // Redraws the list after the rows in listItem1 change.
        if (mAdapter1 != null) {
            mAdapter1.notifyDataSetChanged();
        }
    }

    @Override
    public void positiveListener() {
        // Called when a picker is confirmed; each field is filled from its own picker only if that
        // picker has a dialog and a chosen year, as year-month-day.
        if (mTimePickerDialog.mAlertDialog != null && mTimePickerDialog.getYear() != null) {
            mTvCreateTimeFrom.setText(mTimePickerDialog.getYear() + "-" +
                    mTimePickerDialog.getMonth() + "-" + mTimePickerDialog.getDay());

        }
        if (mTimePickerDialog2.mAlertDialog != null && mTimePickerDialog2.getYear() != null) {
            mTvCreateTimeTo.setText(mTimePickerDialog2.getYear() + "-" +
                    mTimePickerDialog2.getMonth() + "-" + mTimePickerDialog2.getDay());

        }
    }

    @Override
    public void negativeListener() {

    }

    /**
     * Gives the tab whose code equals tt the selected colours and every other tab the plain ones;
     * if no code matches, no tab stays selected.
     */
    private void textBackground(String tt) {
        for (int i = 0; i < typeId.length; i++) {
            // findViewById on a view whose own id matches returns that view, so each call here
            // acts on the tab itself.
            if (tt.equals(typeId[i])) {
                ((TextView) tx_type[i].findViewById(type[i])).setBackgroundResource(R.color.actionbar_bgcolor);
                ((TextView) tx_type[i].findViewById(type[i])).setTextColor(getResources().getColor(R.color.white));
            } else {
                ((TextView) tx_type[i].findViewById(type[i])).setBackgroundResource(R.color.white);
                ((TextView) tx_type[i].findViewById(type[i])).setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
