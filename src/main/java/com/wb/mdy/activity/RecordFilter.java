/*
 * Collects filter conditions (order number, IMEI, goods brand/model and a confirmation date range)
 * and hands them back to the calling screen as the activity result. onCreate prefills the fields
 * from the caller's extras and, when no end date arrived, builds a default range ending today; the
 * date label opens a range picker whose string callback rewrites both dates. Picking a brand
 * starts GoodsNameActivity, and its reply sets goodsId and goodsName. The confirm button packs the
 * non-empty values into a result bundle under the same keys read on input, then closes the screen.
 */
package com.wb.mdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.wb.mdy.R;
import com.wb.mdy.activity.menu.GoodsNameActivity;
import com.wb.mdy.model.GoodsNameDataBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RecordFilter extends BaseActionBarActivity implements View.OnClickListener
		, DatePickerDialog.OnDateSetListener {

	/* 标题栏 */
	TextView mBack;
	TextView mTvSave;

	/* 商品品牌 */
	TextView mBrand;
	LinearLayout mLlGoodsBrand;

	/* 单号 */
	EditText mEtOrderNumber;

	/* 确认日期 */
	TextView mConfirmDateTitle;
	TextView mTvChooseDate;
	LinearLayout mLlChooseConfirmDate;


	EditText mEtGoodsImei;
	LinearLayout mLlGoodsImei;

	TextView mTvEnter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_filter);
		// ButterKnife.inject must come after setContentView, because the generated injector
		// searches the layout just set and throws if an id is missing.
		ButterKnife.inject(this);
		mBack.setOnClickListener(this);
		mBack.setText("条件筛选");
		mBack.setText("条件筛选");
		mTvSave.setOnClickListener(this);
		mBrand.setOnClickListener(this);
		mTvEnter.setOnClickListener(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The fields are filled, the default date range is built and the date label gets its click
		// listener only when the caller passed extras; without extras the label stays empty and
		// does nothing when tapped.
		if (bundle != null) {
			// 单号
			billCode = bundle.getString("billCode");
			mEtOrderNumber.setText(TextUtils.isEmpty(billCode) ? "" : billCode);

			// IMEI标识号
			imeiCode = bundle.getString("imeiCode");
			mEtGoodsImei.setText(TextUtils.isEmpty(imeiCode) ? "" : imeiCode);

			// 商品品牌和型号
			goodsName = bundle.getString("goodsName");
			goodsId = bundle.getString("goodsId");
			mBrand.setText(TextUtils.isEmpty(goodsName) ? "" : goodsName);

			// 确认日期
			confirmDate1 = bundle.getString("confirmDate1");
			confirmDate2 = bundle.getString("confirmDate2");
			// 如果确认日期的时间为空，默认设置显示当前时间往前三个月的时间
			if (TextUtils.isEmpty(confirmDate2)) {
				Date dNow = new Date(); //当前时间
				Date dBefore = new Date();
				Calendar calendar = Calendar.getInstance(); //得到日历
				calendar.setTime(dNow);//把当前时间赋给日历
				calendar.add(Calendar.MONTH, -3);  //设置为前三月
				dBefore = calendar.getTime();   //得到前三个月的时间
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //设置时间格式
				confirmDate1 = sdf.format(dBefore);    //格式化前三个月的时间
				confirmDate2 = sdf.format(dNow); //格式化当前时间
				// 统一成只显示某一年的
				int yearNow = Integer.parseInt(confirmDate2.split("-")[0]);
				int year1 = Integer.parseInt(confirmDate1.split("-")[0]);
				if(year1 < yearNow)
				{
					confirmDate1 = confirmDate2.split("-")[0] + "-01-01";
				}
			}

			if (confirmDate2 != null) {
				// The label shows start and end joined by 至, the same format onDateSet writes.
				mTvChooseDate.setText(confirmDate1 + " 至 " + confirmDate2);
			}

			mTvChooseDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 初始化时间
					Calendar calendar = Calendar.getInstance();
					// Each date is split on '-' into year, month and day, and the month is reduced
					// by one because Calendar months count from zero, so 03 becomes 2. An empty
					// start falls back to day 1 of the current month and an empty end to today.
					// Both listener arguments are this activity, which receives the picker
					// callbacks.
					mDatePickerDialog = DatePickerDialog.newInstance(
							RecordFilter.this,
							RecordFilter.this,
							// 开始时间
							TextUtils.isEmpty(confirmDate1) ? calendar.get(Calendar.YEAR) : Integer.parseInt(confirmDate1.split("-")[0]),
							TextUtils.isEmpty(confirmDate1) ? calendar.get(Calendar.MONTH) : Integer.parseInt(confirmDate1.split("-")[1]) - 1,
							TextUtils.isEmpty(confirmDate1) ? 1 : Integer.parseInt(confirmDate1.split("-")[2]),
							// 结束时间
							TextUtils.isEmpty(confirmDate2) ? calendar.get(Calendar.YEAR) : Integer.parseInt(confirmDate2.split("-")[0]),
							TextUtils.isEmpty(confirmDate2) ? calendar.get(Calendar.MONTH) : Integer.parseInt(confirmDate2.split("-")[1]) - 1,
							TextUtils.isEmpty(confirmDate2) ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(confirmDate2.split("-")[2])
					);
					mDatePickerDialog.setAutoHighlight(false);
					mDatePickerDialog.setOnlyThreeMonth(true);
					// The picker cannot go past the current moment, and its year range runs from
					// 2016 up to the current year.
					mDatePickerDialog.setMaxDate(calendar);
					mDatePickerDialog.setYearRange(2016, calendar.get(Calendar.YEAR));
					mDatePickerDialog.setAccentColor(Color.parseColor("#ff6a3f"));
					mDatePickerDialog.show(getFragmentManager(), "Datepickerdialog"); //根据TAG识别弹出

				}
			});


		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; onCreate registers this activity as listener only on back, brand,
		// tv_enter and tv_save.
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.brand:
				Intent intent = new Intent(RecordFilter.this, GoodsNameActivity.class);
				intent.putExtra("tag", "选择");
				// Request code 1 ties the reply to the brand branch in onActivityResult.
				startActivityForResult(intent, 1);
				break;
			//选择确认日期
			case R.id.choose_confirmDate:
				Intent intent1 = new Intent(RecordFilter.this, SelectDoubleDateActivity.class);
				intent1.putExtra("mStartTime", confirmDate1);
				intent1.putExtra("mEndTime", confirmDate2);
				intent1.putExtra("range","year");
				startActivityForResult(intent1, 8);
				break;

			// 确定
			case R.id.tv_enter:
				// savaDate must run before finish so the result intent is already set when the
				// screen closes and returns to the caller.
				savaDate();
				finish();
				break;
			// 清空条件
			case R.id.tv_save:
				// Clears order number, IMEI and the goods choice both in the fields and on screen,
				// but leaves the date range unchanged.
				billCode = "";
				mEtOrderNumber.setText("");

				// IMEI标识号
				imeiCode = "";
				mEtGoodsImei.setText("");
				goodsName = "";
				goodsId = "";

				mBrand.setText("");
				break;
		}
	}

	/**
	 * Puts each condition into the result only when it is present, so an empty input yields no key
	 * at all rather than an empty string. The keys match those read in onCreate, so the caller can
	 * pass the same bundle back next time. Order number and IMEI are read from the inputs at this
	 * point, while goods and dates come from the stored fields.
	 */
	private void savaDate() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		// 保存录入编号
		if (!TextUtils.isEmpty(mEtOrderNumber.getText())) {
			billCode = mEtOrderNumber.getText().toString();
			bundle.putString("billCode", billCode);
		}

		// 保存IMEI标识号
		if (!TextUtils.isEmpty(mEtGoodsImei.getText())) {
			imeiCode = mEtGoodsImei.getText().toString();
			bundle.putString("imeiCode", imeiCode);
		}

		// 保存品牌选择
		if (!TextUtils.isEmpty(mBrand.getText())) {
			// The check reads the label text, but the values saved are the stored goodsId and
			// goodsName.
			bundle.putString("goodsId", goodsId);
			bundle.putString("goodsName", goodsName);
		}

		// 保存确认日期
		if (!TextUtils.isEmpty(confirmDate1)) {
			bundle.putString("confirmDate1", confirmDate1);
		}

		if (!TextUtils.isEmpty(confirmDate2)) {
			bundle.putString("confirmDate2", confirmDate2);
		}



		intent.putExtras(bundle);
		// RESULT_OK is returned even when no condition was added, in which case the reply carries
		// an empty bundle.
		setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * Current filter values shared by onCreate, the click handlers, savaDate and the picker
	 * callbacks; dates are held as yyyy-MM-dd strings.
	 */
	private String billCode;
	private String imeiCode;
	private String goodsId;
	private String goodsName;
	private String year;
	///确认日期
	private String confirmDate1;
	private String confirmDate2;
	private static final String DATEPICKER_TAG = "OrderFilter";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply to the brand request with RESULT_OK and data updates the goods choice; a
		// cancelled pick keeps the previous selection.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				GoodsNameDataBean goodsNameDataBean = (GoodsNameDataBean) data.getSerializableExtra("goodsNameDataBean");
				goodsId = goodsNameDataBean.getId();
				// The type path returned by the picker is stored as goodsName and shown on the
				// label.
				goodsName = goodsNameDataBean.getTypePath();

				mBrand.setText(goodsName);
			}
		}
	}


	/* 选择确认日期 */
	private DatePickerDialog mDatePickerDialog;
	int mYear;
	int mMonth;
	int mDay;
	int mHour;
	int mMinute;

	/**
	 * The numeric range callback is left empty; the chosen range arrives through the string
	 * overload below.
	 */
	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

	}

	@Override
	public void onDateSet(DatePickerDialog view, String startTime, String endTime) {
		// Replaces both dates with the picker's strings and refreshes the label; savaDate later
		// passes them on unchanged.
		confirmDate1 = startTime;
		confirmDate2 = endTime;
		mTvChooseDate.setText(confirmDate1 + " 至 " + confirmDate2);
	}
}
