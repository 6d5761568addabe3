/*
 * Shows one person's monthly attendance: days attended, late, early-leave and leak counts, the
 * assigned store, three collapsible exception lists and a list of daily records. onCreate binds
 * the views, picks whose record to show and attaches the adapters. It then calls initPicker to set
 * the starting month in year, and myAttendanceRecord to post a request for that month.
 * getmyAttendanceRecordOk fills the counts and adapters from the response and decides what is
 * visible. Choosing a month in the picker updates year and sends the request again, while
 * onViewClicked handles back, the picker and the expand/collapse state kept in isShow1, isShow2
 * and isShow3.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.adapter.AttendanceExceptionAdapter;
import com.wb.mdy.adapter.AttendanceRecordAdapter;
import com.wb.mdy.model.AttendanceDescData;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.ui.widget.MyListView;
import com.wb.mdy.util.CustomDatePicker;
import com.wb.mdy.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AttendanceDescOrMyActivity extends BaseActionBarActivity {

    /**
     * These fields are package-private so the view injector can assign them. They are only usable
     * after ButterKnife.inject in onCreate.
     */
    TextView mBack;
    TextView mDatePicker;
    TextView mNormalTimes;
    TextView mAbnormalTimes;
    TextView mForgetTimes;
    LinearLayout mLlChooseStore;
    MyListView mListView1;
    LinearLayout mListView1Lay;
    MyListView mListView2;
    LinearLayout mListView2Lay;
    MyListView mListView3;
    LinearLayout mListView3Lay;
    TextView mOfficeName;
    MyListView mListView4;
    TextView mNoData;
    RelativeLayout mRlListView;
    ImageView mNoDataImage;
    ScrollView mScrollView;
    RelativeLayout mLateLay;
    RelativeLayout mLeaveLay;
    RelativeLayout mLoudaLay;
    TextView mLateTitle;
    TextView mLeaveTitle;
    TextView mLoudaTitle;
    ImageView mLateIv;
    ImageView mLeaveIv;
    ImageView mLoudaIv;
    private AttendanceExceptionAdapter mAttendanceExceptionAdapter1;
    private AttendanceExceptionAdapter mAttendanceExceptionAdapter2;
    private AttendanceExceptionAdapter mAttendanceExceptionAdapter3;
    private AttendanceRecordAdapter mAttendanceRecordAdapter;
    /**
     * salerId is sent as a request parameter; saler is only used in the title text.
     */
    private String salerId;
    private String saler;
    /**
     * chooseDate is an optional extra in yyyy-MM-dd form; initPicker relies on that shape when it
     * splits and takes substrings.
     */
    private String chooseDate;
    private CustomDatePicker datePicker;
    /**
     * time is the picker's starting value in yyyy-MM-dd HH:mm form. year holds yyyy-MM, which is
     * sent as clockDate. date is set only when no chooseDate is given.
     */
    private String time;
    private String date;
    private String year;
    /**
     * These flags record whether each exception list is expanded. They start false (collapsed).
     */
    private boolean isShow1;
    private boolean isShow2;
    private boolean isShow3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_desc_or_my_activity);
        ButterKnife.inject(this);
        // Falls back to the literal "default" when no user id is stored.
        String useId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The content stays hidden until a response with a summary arrives.
        mScrollView.setVisibility(View.GONE);
        if (extras != null) {
            // getString with a default covers a missing key. The null check below covers an intent
            // with no extras at all.
            salerId = extras.getString("salerId", useId);
            saler = extras.getString("saler");
            chooseDate = extras.getString("chooseDate");
        }
        if (salerId == null) {
            salerId = useId;
        }

        // A non-empty saler means someone else's record, so the title shows that name with "的考勤";
        // otherwise it shows "我的考勤".
        if (!TextUtils.isEmpty(saler)) {
            mBack.setText(saler + "的考勤");
        } else {
            mBack.setText("我的考勤");
        }
        // Types 1, 2 and 3 match the late, leave and leakage item lists that
        // getmyAttendanceRecordOk passes to these adapters in that order.
        mAttendanceExceptionAdapter1 = new AttendanceExceptionAdapter(this);
        mAttendanceExceptionAdapter1.setType(1);
        mAttendanceExceptionAdapter2 = new AttendanceExceptionAdapter(this);
        mAttendanceExceptionAdapter2.setType(2);
        mAttendanceExceptionAdapter3 = new AttendanceExceptionAdapter(this);
        mAttendanceExceptionAdapter3.setType(3);
        mListView1.setAdapter(mAttendanceExceptionAdapter1);
        mListView2.setAdapter(mAttendanceExceptionAdapter2);
        mListView3.setAdapter(mAttendanceExceptionAdapter3);

        mAttendanceRecordAdapter = new AttendanceRecordAdapter(this);
        mListView4.setAdapter(mAttendanceRecordAdapter);

        // initPicker must run first because it sets year. Without it, the request would go out
        // with no clockDate.
        initPicker();
        myAttendanceRecord();

    }

    private void initPicker() {
        if (chooseDate != null) {
            // " 00:00" is appended so the value matches the yyyy-MM-dd HH:mm form of the other
            // branch. substring(0, 7) turns yyyy-MM-dd into yyyy-MM.
            time = chooseDate + " 00:00";
            year = chooseDate.substring(0, 7);
            // The label becomes year + "年" + month + "月", with the two fields taken from splitting
            // on "-".
            mDatePicker.setText(chooseDate.split("-")[0] + "年" + chooseDate.split("-")[1] + "月");
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                    Locale.CHINA);
            // When no month was passed, the current time is used, formatted with a fixed pattern
            // and Locale.CHINA.
            time = sdf.format(new Date());
            date = time.split(" ")[0];
            year = date.substring(0, 7);
            mDatePicker.setText(date.split("-")[0] + "年" + date.split("-")[1] + "月");
        }

        datePicker = new CustomDatePicker(this, "请选择月份", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The handler's time parameter hides the field. Only year and the label change
                // before the data is reloaded for the chosen month.
                year = time.substring(0, 7);
                mDatePicker.setText(time.split("-")[0] + "年" + time.split("-")[1] + "月");
                myAttendanceRecord();
            }
        }, "2016-01-01 00:00", time);
        datePicker.onlyShowYearAndMonth(true);
        datePicker.setIsLoop(false); // 不允许循环滚动
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    /**
     * 考勤记录
     */
    private void myAttendanceRecord() {
        // A new client and parameter set is built on each call, so a reload never reuses the
        // previous month's parameters.
        HttpNetWorkUtils<AttendanceDescData> mclient = new HttpNetWorkUtils<>(this, true);
        mclient.initParams();
        mclient.setParams("typeclass", "userPastAttendanceDetail_v2");
        // Null values are left out rather than sent.
        if (salerId != null) {
            mclient.setParams("salerId", salerId);
        }
        if (year != null) {
            mclient.setParams("clockDate", year);
        }
        mclient.post(mclient.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DatamodelBeans<AttendanceDescData> data;
                data = new GsonResponsePasare<DatamodelBeans<AttendanceDescData>>() {
                }.deal(result);
                // If parsing yields nothing or has no data, the content is hidden, the no-data
                // image is shown and a message is displayed.
                if (data != null && data.getData() != null) {
                    getmyAttendanceRecordOk(data.getData());
                } else {
                    mScrollView.setVisibility(View.GONE);
                    mNoDataImage.setVisibility(View.VISIBLE);
                    ShowMsg("服务请求失败");
                }
            }

            @Override
            public void onFailure(String info) {
                // A failure only shows the info text and leaves the current visibility unchanged.
                ToastUtil.showToast(info);
            }
        });
    }

    /**
     * Fills the screen from one month's data. The summary decides whether the scroll content or
     * the no-data image shows, and each list is shown only when it has items.
     */
    private void getmyAttendanceRecordOk(AttendanceDescData data) {
        AttendanceDescData.ImAttendanceBean imAttendance = data.getImAttendance();
        if (imAttendance != null) {
            mNormalTimes.setText(imAttendance.getAttendanceCount() + "天");
            // Abnormal counts late plus early-leave; leaks are shown on their own. For example,
            // late 2, early 1 and leak 3 show "3次" for abnormal and "3次" for forget.
            int abnormal = imAttendance.getLateCount() + imAttendance.getEarlyLeaveCount();
            // A header title changes only for a count above zero, so a zero count keeps whatever
            // text it had before.
            if (imAttendance.getLateCount() > 0)
                mLateTitle.setText("迟到（"+imAttendance.getLateCount()+"次）");
            if (imAttendance.getEarlyLeaveCount() > 0)
                mLeaveTitle.setText("早退（"+imAttendance.getEarlyLeaveCount()+"次）");
            if (imAttendance.getLeakCount() > 0)
                mLoudaTitle.setText("漏打（"+imAttendance.getLeakCount()+"次）");
            mAbnormalTimes.setText(abnormal + "次");
            mForgetTimes.setText(imAttendance.getLeakCount() + "次");
            mOfficeName.setText("归属门店：" + imAttendance.getOfficeName());
            mScrollView.setVisibility(View.VISIBLE);
            mNoDataImage.setVisibility(View.GONE);
        } else {
            mScrollView.setVisibility(View.GONE);
            mNoDataImage.setVisibility(View.VISIBLE);
        }

        // A null or empty list hides the whole wrapper, including its header.
        if (data.getLateItems() != null && data.getLateItems().size() > 0) {
            mListView1Lay.setVisibility(View.VISIBLE);
            mAttendanceExceptionAdapter1.setData(data.getLateItems());
        } else {
            mListView1Lay.setVisibility(View.GONE);
        }
        if (data.getLeaveItems() != null && data.getLeaveItems().size() > 0) {
            mListView2Lay.setVisibility(View.VISIBLE);
            mAttendanceExceptionAdapter2.setData(data.getLeaveItems());
        } else {
            mListView2Lay.setVisibility(View.GONE);
        }
        if (data.getLeakageItems() != null && data.getLeakageItems().size() > 0) {
            mListView3Lay.setVisibility(View.VISIBLE);
            mAttendanceExceptionAdapter3.setData(data.getLeakageItems());
        } else {
            mListView3Lay.setVisibility(View.GONE);
        }
        // With no records, the adapter is replaced by an empty one and the no-data label signals
        // the empty month.
        if (data.getImAttendanceItems() != null && data.getImAttendanceItems().size() > 0) {
            // Existing records replace the adapter's data and hide the no-data label.
            if (mAttendanceRecordAdapter != null)
                mAttendanceRecordAdapter.setData(data.getImAttendanceItems());
            mNoData.setVisibility(View.GONE);
        } else {
            mAttendanceRecordAdapter = new AttendanceRecordAdapter(this);
            mListView4.setAdapter(mAttendanceRecordAdapter);
            mNoData.setVisibility(View.VISIBLE);
        }
        // Every load ends with all three exception lists hidden. Only header clicks in
        // onViewClicked show them again.
        mListView1.setVisibility(View.GONE);
        mListView2.setVisibility(View.GONE);
        mListView3.setVisibility(View.GONE);
    }

    /**
     * Receives every click bound by the view injector and branches on the view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.date_picker:
                // Appending "-01" gives the picker a full yyyy-MM-dd starting value for the
                // currently chosen month.
                datePicker.show(year + "-01");
                break;
            case R.id.late_lay:
                // Each header toggles its flag. Going from false to true sets the up arrow and
                // shows the list; going back sets the down arrow and hides it.
                if (isShow1){
                    isShow1 = !isShow1;
                    mLateIv.setImageResource(R.drawable.arrow_down);
                    mListView1.setVisibility(View.GONE);
                }else {
                    isShow1 = !isShow1;
                    mLateIv.setImageResource(R.drawable.arrow_up);
                    mListView1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.leave_lay:
                if (isShow2){
                    isShow2 = !isShow2;
                    mLeaveIv.setImageResource(R.drawable.arrow_down);
                    mListView2.setVisibility(View.GONE);
                }else {
                    isShow2 = !isShow2;
                    mLeaveIv.setImageResource(R.drawable.arrow_up);
                    mListView2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.louda_lay:
                if (isShow3){
                    isShow3 = !isShow3;
                    mLoudaIv.setImageResource(R.drawable.arrow_down);
                    mListView3.setVisibility(View.GONE);
                }else {
                    isShow3 = !isShow3;
                    mLoudaIv.setImageResource(R.drawable.arrow_up);
                    mListView3.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
