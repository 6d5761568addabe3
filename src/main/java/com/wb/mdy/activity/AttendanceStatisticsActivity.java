/*
 * Shows a paged list of per-employee attendance statistics for one month, optionally filtered by
 * chosen offices. onCreate binds the views, then initPicker sets the current month before init
 * builds the list and sends the first request. salerAttendanceStatistics_v2 posts the current
 * filters and page number. Its callback hands the parsed rows to getSuccessOk, which replaces or
 * extends mRetYgkqDatas and decides whether more pages may load. Changing the month or the offices
 * resets to page 1 and refetches, scrolling to the end or pulling up asks for the next page, and
 * tapping a row opens that employee's details.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hncs.ruihang.DataPage;
import com.wb.mdy.R;
import com.wb.mdy.adapter.AttendanceStatisticsAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.RetYgkqData;
import com.wb.mdy.util.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 考勤统计
 */
public class AttendanceStatisticsActivity extends BaseActionBarActivity {

    // 以下视图由 AttendanceStatisticsActivity$$ViewInjector 注入
    TextView mBack;
    TextView mDatePicker;
    TextView mChooseOffice;
    TextView mTvSearch;
    LinearLayout mLlChooseStore;
    PullToRefreshListView mPullToRefreshListView;
    TextView mNoData;
    RelativeLayout mRlListView;

    private CustomDatePicker datePicker;
    private String time, date, year;
    private String mCurTime;
    private AttendanceStatisticsAdapter mAttendanceStatisticsAdapter;
    private ListView mListView;
    private View mFootViewLayout;
    private boolean isCanLoader;
    private boolean isNotFirst;
    private DataPage dataPage = new DataPage();
    private String officeIds;
    private String userName;
    private String clockDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_statistics);
        ButterKnife.inject(this);
        // initPicker must run before init, because init fetches at once and the request reads
        // year, which initPicker fills; both need the views bound by the line above.
        initPicker();
        init();


    }

    /**
     * This one list is shared with the adapter: a page-1 response replaces its contents and later
     * pages append to it.
     */
    private List<RetYgkqData> mRetYgkqDatas = new ArrayList<>();

    private void init() {
        mListView = mPullToRefreshListView.getRefreshableView();
        mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
        mListView.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));
        mListView.setDividerHeight(1);
        LinearLayout footerParent = new LinearLayout(this);
        footerParent.addView(mFootViewLayout);
        footerParent.setGravity(Gravity.CENTER);
        // The footer is added as not selectable, so taps on it never reach the item click handler.
        // It stays hidden until getSuccessOk sees a short page.
        mListView.addFooterView(footerParent, null, false);
        mFootViewLayout.setVisibility(View.GONE);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops with the adapter's last position, the
                // footer, in view, and only while isCanLoader is set by a full previous page.
                if (scrollState == SCROLL_STATE_IDLE && isCanLoader) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) { //最后一个条目
                        if (dataPage.addOnePageIndex()) {
                            salerAttendanceStatistics_v2();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多
                if (dataPage.addOnePageIndex()) {
                    salerAttendanceStatistics_v2();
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
        mAttendanceStatisticsAdapter = new AttendanceStatisticsAdapter(this);
        mAttendanceStatisticsAdapter.setData(mRetYgkqDatas);
        mListView.setAdapter(mAttendanceStatisticsAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list reports positions that include its header at index 0,
                // so the adapter row is position minus one.
                RetYgkqData chooseItemData = mAttendanceStatisticsAdapter.getItem(position - 1);
                Intent intent = new Intent(AttendanceStatisticsActivity.this, AttendanceDescOrMyActivity.class);
                intent.putExtra("salerId", chooseItemData.getSalerId());
                intent.putExtra("saler", chooseItemData.getSaler());
                // year holds a yyyy-MM month, so adding "-01" passes the first day of the selected
                // month.
                intent.putExtra("chooseDate", year + "-01");
                startActivity(intent);
            }
        });
        salerAttendanceStatistics_v2();

    }

    /**
     * 考勤统计2.0版本
     */
    private void salerAttendanceStatistics_v2() {
        HttpNetWorkUtils<RetYgkqData> workUtils = new HttpNetWorkUtils<RetYgkqData>(this, true);
        workUtils.initParams();
        workUtils.setParams("typeclass", "salerAttendanceStatistics_v2");
        // Office and user filters are sent only when non-empty, so an unfiltered query omits them
        // rather than sending blanks.
        if (!TextUtils.isEmpty(officeIds)) {
            workUtils.setParams("officeIds", officeIds);
        }
        if (!TextUtils.isEmpty(userName)) {
            workUtils.setParams("userName", userName);
        }
        if (!TextUtils.isEmpty(year)) {
            workUtils.setParams("clockDate", year);
        }
        workUtils.setParams("page", "" + dataPage.getPageIndex());
        workUtils.setParams("lines", "" + dataPage.getPagesize());
        workUtils.post(workUtils.getParams(), new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The refresh indicator is closed on both success and failure so a pull-up
                        // never stays spinning. A null parse result leaves the list and views
                        // unchanged.
                        mPullToRefreshListView.onRefreshComplete();
                        DatamodelListBeans<RetYgkqData> dataBean = new GsonResponsePasare<DatamodelListBeans<RetYgkqData>>() {
                        }.deal(result);
                        if (dataBean != null) {
                            getSuccessOk(dataBean);
                        }

                    }

                    @Override
                    public void onFailure(String info) {
                        mPullToRefreshListView.onRefreshComplete();
                        ShowMsg(info);
                    }
                }
        );
    }

    private void getSuccessOk(DatamodelListBeans<RetYgkqData> dataBean) {
        // Page index 1 means a fresh query (first load, or a month or office change), so the old
        // rows are dropped; higher pages append.
        if (mRetYgkqDatas.size() != 0 && dataPage.getPageIndex() == 1) {
            mRetYgkqDatas.clear();
        }
        if (dataBean.getData() != null) {
            mRetYgkqDatas.addAll(dataBean.getData());
            // A page with fewer than 15 rows is treated as the last one: scroll loading stops, the
            // end footer appears and the page count becomes the rows held. A full page keeps
            // loading enabled with an unbounded count; for example, 15 rows keeps paging on, 9
            // rows shows the footer.
            if (dataBean.getData().size() < 15) {
                //当前页码全部加载完,让底部框框显示，说明加载完毕了
                isCanLoader = false;
                mFootViewLayout.setVisibility(View.VISIBLE);
                dataPage.setPagecount(mRetYgkqDatas.size());
            } else {
                isCanLoader = true;
                mFootViewLayout.setVisibility(View.GONE);
                dataPage.setPagecount(Integer.MAX_VALUE);
            }
            mNoData.setVisibility(View.GONE);
        } else {
            // Missing data shows the no-data label. On page 1 any old rows were already cleared
            // above, while on later pages the earlier rows stay.
            mNoData.setVisibility(View.VISIBLE);
        }

        if (mAttendanceStatisticsAdapter != null) {
            mAttendanceStatisticsAdapter.setData(mRetYgkqDatas);
        }
        // After a later page loads, the list is nudged 120 px over 600 ms, 150 ms later, to reveal
        // the new rows. isNotFirst starts false, so the first such load only arms the nudge and
        // skips it.
        if (dataPage.getPageIndex() > 1) {
            Handler handler = new Handler();//隔一段时间让listView滑动一点距离
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isNotFirst && dataPage.getPageIndex() != 1) {
                        mListView.smoothScrollBy(120, 600);
                    }
                    isNotFirst = true;
                }
            }, 150);
        }

    }

    private void initPicker() {
        // time is formatted as yyyy-MM-dd HH:mm. year keeps its first seven characters, the
        // yyyy-MM key sent as clockDate, and the label joins the year and month parts split on
        // "-".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = sdf.format(new Date());
        date = time.split(" ")[0];
        year = date.substring(0, 7);
        mDatePicker.setText(date.split("-")[0] + "年" + date.split("-")[1] + "月");
        // The picker ranges from the fixed start to the current time, both in the yyyy-MM-dd HH:mm
        // form it needs. A selection rewrites year and the label, resets to page 1 and refetches.
        datePicker = new CustomDatePicker(this, "请选择月份", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间

                year = time.substring(0, 7);
                mDatePicker.setText(time.split("-")[0] + "年" + time.split("-")[1] + "月");
                dataPage.setPageIndex(1);
                salerAttendanceStatistics_v2();
            }
        }, "2016-01-01 00:00", time); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行

        datePicker.onlyShowYearAndMonth(true); //只显示年月
        datePicker.setIsLoop(false); // 不允许循环滚动
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);

    }

    /**
     * One handler serves all four clickable views. The office chooser is started with request code
     * 1, which onActivityResult matches; the search screen is opened without waiting for a result.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.date_picker:
                // The picker opens on the first day of the currently selected month.
                datePicker.show(year + "-01");
                break;
            case R.id.choose_office:
                Intent intent = new Intent(this, ChooserStoreActivity.class);
                intent.putExtra("tag", "多选权限门店");
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_search:
                Intent intent1 = new Intent(this, ChooserEmloyeeToSeeAttendanceActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and non-null data is handled, so a cancelled chooser
        // leaves the filter unchanged. New office ids replace the old filter and reload from page
        // 1.
        if (data != null && requestCode == 1) {  //选择门店回来
            if (resultCode == RESULT_OK) {
                String name = data.getStringExtra("officeName");
                mChooseOffice.setText(name);
                officeIds = data.getStringExtra("officeId");
                dataPage.setPageIndex(1);
                salerAttendanceStatistics_v2();
            }
        }
    }
}
