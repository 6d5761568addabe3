/*
 * Lets the user pick a start and end date on one DatePicker and hands both back to the caller.
 * onCreate reads optional start, end and range extras, fills in defaults, loads the start date
 * into the picker and shows both dates in two labels. Tapping a label switches mTimeType, so later
 * picker changes go to that field. onDateChanged stores the picked day as yyyy-MM-dd in
 * mSelectStartTime or mSelectEndTime and refreshes the label. Confirm checks that the start is not
 * after the end and that both fall in the same year, then returns them as createDate1 and
 * createDate2 with RESULT_OK.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cs.framework.utils.DateUtil;
import com.wb.mdy.R;
import com.wb.mdy.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SelectDoubleDateActivity extends BaseActionBarActivity implements View.OnClickListener, DatePicker.OnDateChangedListener {

    public static final String YEAR = "year";
    public static final String MONTH = "month";
    public static final String DAY = "day";


    @InjectView(R.id.back)
    TextView        mBack;
    @InjectView(R.id.tv_save)
    TextView        mTvSave;
    @InjectView(R.id.tv_tclBeginTime)
    TextView        mTvTclBeginTime;
    @InjectView(R.id.tv_tclEndTime)
    TextView        mTvTclEndTime;
    @InjectView(R.id.ll_tclTimeToTime)
    LinearLayout    mLlTclTimeToTime;
    @InjectView(R.id.tv_tishi)
    TextView        mTvTishi;
    @InjectView(R.id.date_picker)
    DatePicker      mDatePicker;
    private String mSelectStartTime; // 选择的开始时间
    private String mSelectEndTime; // 选择的结束时间
    /**
     * mStartTime and mEndTime are the values passed in or defaulted in onCreate. The mSelect
     * fields hold what the user has currently picked, and confirm returns those.
     */
    private String mStartTime;
    private String mEndTime;
    /** 当前的年月日 */
    private int                  curYear, curMonth, curDay;
    /**
     * Decides which field picker changes update, and is also read by makeFormatContent. It starts
     * on the start date to match the picker's first position.
     */
    private TIME_TYPE mTimeType     = TIME_TYPE.TYPE_START;
    /**
     * Range extra. The value "year" makes the default start January 1 of the end date's year
     * instead of the first of its month.
     */
    private String            range;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindow_bottom_layout_two);
        ButterKnife.inject(this);
        mBack.setText("选择起始时间");
        mTvSave.setText("确定");
        Intent intent = getIntent();
        // Without extras, mStartTime and mEndTime stay null, so initTextView and the else branch
        // below fall back to today.
        Bundle bundle = intent.getExtras();
        if (bundle != null){
            range  = bundle.getString("range", "");
            mStartTime = bundle.getString("mStartTime");
            mEndTime = bundle.getString("mEndTime");
            if (TextUtils.isEmpty(mEndTime)){
                mEndTime = DateUtil.getDateStr("yyyy-MM-dd");
            }

            // A missing start is derived from the end, which must be in yyyy-MM-dd form. The first
            // 8 characters of YYYY-MM-DD are YYYY-MM-, giving YYYY-MM-01. With range "year", the
            // first 4 give YYYY-01-01.
            if (TextUtils.isEmpty(mStartTime)) {
                if (!"year".equals(range)){
                    mStartTime = mEndTime.substring(0, 8) + "01";
                } else {
                    mStartTime = mEndTime.substring(0, 4) + "-01-01";
                }
            }
        }


        // Loads the start date into the picker because mTimeType begins on the start field. The
        // init call inside also registers this activity as the picker's change listener.
        initTextView(mStartTime);


        // Zero-padded parts for the fallback labels; they are used only in the else branch below.
        String monthS = String.format("%02d", curMonth);
        String dayS = String.format("%02d", curDay);
        String curYearS = String.format("%02d", curYear);

        if (!TextUtils.isEmpty(mStartTime)) {
            mSelectStartTime = mStartTime;
            // Labels show dots instead of dashes, while the mSelect fields keep the dashed form
            // that confirm parses.
            mTvTclBeginTime.setText(makeFormatContent(getString(R.string.begin_at), mStartTime.replaceAll("-", ".")));
            mSelectEndTime = mEndTime;
            mTvTclEndTime.setText(makeFormatContent(getString(R.string.end_at), mEndTime.replaceAll("-", ".")));
        } else {
            // 默认开始和结束是今天
            mSelectStartTime = curYearS + "-" + monthS + "-" + dayS;
            mTvTclBeginTime.setText(makeFormatContent(getString(R.string.begin_at), curYearS + "." + monthS + "." + dayS));
            mSelectEndTime = curYearS + "-" + monthS + "-" + dayS;
            mTvTclEndTime.setText(makeFormatContent(getString(R.string.end_at), curYearS + "." + monthS + "." + dayS));
        }

        // 初始化数据
        initData();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, so month + 1 is shown and stored. Single digits get a
        // leading zero: month 2 and day 5 give 03 and 05, matching the yyyy-MM-dd form confirm
        // parses.
        String mDates = year + "-" + ((month + 1) < 10 ? ("0" + (month + 1)) : (month + 1)) + "-" + ((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth);
        String mYear = year + "";
        String mMonth = ((month + 1) < 10 ? ("0" + (month + 1)) : (month + 1)) + "";
        String mday = ((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth) + "";
        // mTimeType, set by tapping a label, decides which selection and which label change.
        if (TIME_TYPE.TYPE_START.equals(mTimeType)) {
            mSelectStartTime = mDates;
            mTvTclBeginTime.setText(makeFormatContent(getString(R.string.begin_at), mYear + "." + mMonth + "." + mday));// 更新起始时间
        } else {
            mSelectEndTime = mDates;
            mTvTclEndTime.setText(makeFormatContent(getString(R.string.end_at), mYear + "." + mMonth + "." + mday));// 更新结束时间
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // This activity handles clicks on both labels, the back text and the save text; onClick
        // tells them apart by id.
        mTvTclBeginTime.setOnClickListener(this);
        mTvTclEndTime.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        Calendar calendar =Calendar.getInstance();
        int curyear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, hence the + 1. The parts are joined without zero padding
        // before being handed to DateUtils.getTimeLong.
        int curmonth = calendar.get(Calendar.MONTH)+1;
        int curday = calendar.get(Calendar.DAY_OF_MONTH);
        String maxDate ;
        // Below API 23 the max-date string uses the next day instead of today. Either way,
        // setMaxDate receives the millisecond value getTimeLong returns, and later days cannot be
        // picked.
        if (Build.VERSION.SDK_INT<23){
            maxDate=curyear+"-"+curmonth+"-"+(curday+1);
        }else{
            maxDate =curyear+"-"+curmonth+"-"+curday;
        }
        mDatePicker.setMaxDate(DateUtils.getTimeLong(maxDate));
        // Dates before the first day of 2016 cannot be picked.
        mDatePicker.setMinDate(DateUtils.getTimeLong("2016-01-01"));


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.tv_save:
            // Both selections are in yyyy-MM-dd form, so comparing their parsed times compares
            // whole days.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            try {
                // A start after the end shows a message and leaves the screen open; equal dates
                // pass.
                if (sdf.parse(mSelectStartTime).getTime() > sdf.parse(mSelectEndTime).getTime()) {
                    ShowMsg("开始时间不能大于结束时间");
                    return;
                } else {
                    
                    // Field 0 of the dashed string is the year. Differing years are refused, so
                    // the returned range stays within one year.
                    String[] split = mSelectStartTime.split("-");
                    String[] split1 = mSelectEndTime.split("-");
                    String startYear = split[0];
                    String endYear = split1[0];
                    if (!startYear.equals(endYear)) {
                        ShowMsg("不支持跨年查询");
                        return ;
                    }
                    // 将时间传递出去
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("createDate1", mSelectStartTime);
                    bundle.putString("createDate2", mSelectEndTime);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            break;
        case R.id.tv_tclBeginTime:
            // 选择开始时间
            mTimeType = TIME_TYPE.TYPE_START;
            // Reloading the picker with this field's current selection lets the user continue from
            // it. Later picker changes then update the start field.
            initTextView(mSelectStartTime);
            mTvTclBeginTime.setBackgroundResource(R.drawable.shape_lines);
            mTvTclEndTime.setBackground(null);
            mTvTishi.setText("选择开始时间（暂不支持跨年查询）");
            mTvTclBeginTime.setTextColor(Color.parseColor("#333333"));
            mTvTclEndTime.setTextColor(Color.parseColor("#999999"));
            break;
        case R.id.tv_tclEndTime:
            // 选择结束时间
            mTimeType = TIME_TYPE.TYPE_END;
            // Mirrors the start case for the end field.
            initTextView(mSelectEndTime);
            mTvTclEndTime.setBackgroundResource(R.drawable.shape_lines);
            mTvTclBeginTime.setBackground(null);
            mTvTishi.setText("选择结束时间（暂不支持跨年查询）");
            mTvTclBeginTime.setTextColor(Color.parseColor("#999999"));
            mTvTclEndTime.setTextColor(Color.parseColor("#333333"));
            break;
        default:
            break;
        }

    }

    /**
     * Sets curYear, curMonth and curDay, then calls mDatePicker.init with them, which moves the
     * picker and registers this activity as its listener. A null date, or one with fewer than
     * three dash-separated parts, keeps today's values from Calendar. Otherwise the parsed month
     * is reduced by one to the zero-based form DatePicker takes. Anything after a space in the day
     * part is dropped, so YYYY-MM-DD HH:mm still yields the day.
     */
    private void initTextView(String date) {// 如果传过来的是空，那么就是当前的时间
        // 初始化现在的年月份
        Calendar calendar = Calendar.getInstance();
        // 设置当前的年月日
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH) + 1;
        curDay = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.clear();

        if (date != null) {
            String[] ymd = date.split("-");
            if (ymd.length > 2) {
                curYear  = Integer.parseInt(ymd[0]);
                curMonth = Integer.parseInt(ymd[1]) - 1;
                String[] dhm = ymd[2].split(" ");
                curDay   = Integer.parseInt(dhm[0]);
            }
        }
        mDatePicker.init(curYear, curMonth, curDay, this);

    }
    /**
     * 使textView里面的文字变成两个style
     * 
     * @param priFix 前缀文字
     * @param content 内容文字
     */
    private SpannableString makeFormatContent(String priFix, String content) {
        // The prefix keeps the view's own style. From priFix.length() to the end, the content is
        // coloured text_color_333333 and drawn at 1.33 times the size; with a 3-character prefix,
        // characters 3 onward are styled. Because the spans are EXCLUSIVE_INCLUSIVE, text appended
        // at the end would take the style too.
        SpannableString spannableString = new SpannableString(priFix + content);
        if (TIME_TYPE.TYPE_START.equals(mTimeType)) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_333333)), priFix.length(),
                                    spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_333333)), priFix.length(),
                                    spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        spannableString.setSpan(new RelativeSizeSpan((float) 1.33), priFix.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }
    /**
     * Which of the two dates the picker is currently editing.
     */
    private static enum TIME_TYPE {
        TYPE_START, TYPE_END
    }
}
