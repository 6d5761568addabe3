/*
 * Fragment holding an employee's departure status for AddEmployeeActivity. A toggle shows or hides
 * the quit-date row, and tapping the date opens a DatePickerDialog seeded with the last date
 * picked, or today's. When mTag equals TAG2, an EmployeeEvent on EventBus sets the toggle, the row
 * and the date. setValue writes delFlag, and the quit date when the toggle is checked, into the
 * activity's shared EmloyeeData.
 */
package com.wb.mdy.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.wb.mdy.R;
import com.wb.mdy.activity.AddEmployeeActivity;
import com.wb.mdy.activity.EmployeeEvent;
import com.wb.mdy.model.EmloyeeData;
import com.wb.mdy.util.DateUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmployeeDimissionSettingFragment extends Fragment {
	@InjectView(R.id.tb_new_message)
	ToggleButton mTbNewMessage;
	@InjectView(R.id.tv_quitDate)
	TextView mTvQuitDate;
	@InjectView(R.id.ll_quitDate)
	LinearLayout mLlQuitDate;
	private String mTag;
	/**
	 * Set only in setValue: "1" when the toggle is checked, otherwise "0".
	 */
	private String delFlag;
	private EmloyeeData emloyeeData;
	private final String TAG1 = "添加";
	private final String TAG2 = "修改";
	/**
	 * Tag under which the date dialog is added to the fragment manager.
	 */
	private static final String DATEPICKER_TAG = "EmployeeDimissionSettingFragment";
	private DatePickerDialog mDatePickerDialog;
	/**
	 * Date the next dialog opens on. mMonth is zero-based, as Calendar.MONTH is.
	 */
	int mYear;
	int mMonth;
	int mDay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 指定fragment的布局文件
		View rootView = inflater.inflate(R.layout.employee_dimission_set, container, false);
		ButterKnife.inject(this, rootView);// 注入View到对象中
		Bundle bundle = getArguments();
		if (bundle != null) {
			mTag = bundle.getString("tag");
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Keeps the quit-date row visible exactly while the toggle is checked.
		mTbNewMessage.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mLlQuitDate.setVisibility(View.VISIBLE);
				} else {
					mLlQuitDate.setVisibility(View.GONE);
				}
			}
		});
		// Get current date by calendar.
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		mTvQuitDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Initialize DatePickerDialog and set its listener.
				mDatePickerDialog = DatePickerDialog.newInstance(
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
								// mMonth keeps the zero-based month for the next dialog, while the
								// local copy is raised by one for display. For example, month
								// index 2 is shown as 3, without zero padding, followed by a fixed
								// midnight time.
								mMonth = month;
								month = month + 1;
								mYear = year;
								mDay = day;
								mTvQuitDate.setText(mYear + "-" + month + "-" + mDay + " 00:00:00");
							}
						}, mYear, mMonth, mDay, false
				);
				mDatePickerDialog.setVibrate(true);
				mDatePickerDialog.setYearRange(1985, 2028);
				mDatePickerDialog.setCloseOnSingleTapDay(true);
				mDatePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
			}
		});
	}

	/**
	 * 注解订阅事件，当有事件发布时，该订阅方法会执行
	 * ThreadMode.MAIN（UI主线程）
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EmployeeEvent event) {
		emloyeeData = event.getMsg();
		if (TAG2.equals(mTag) && emloyeeData != null) {
			// A delFlag of "1" checks the toggle and shows the row. Any other value, including
			// null, unchecks it and hides the row.
			if ("1".equals(emloyeeData.getDelFlag())) {
				mTbNewMessage.setChecked(true);
				mLlQuitDate.setVisibility(View.VISIBLE);
			} else {
				mTbNewMessage.setChecked(false);
				mLlQuitDate.setVisibility(View.GONE);
			}
			// The quit date is formatted by DateUtils.getTime whatever the delFlag.
			mTvQuitDate.setText(DateUtils.getTime(emloyeeData.getQuitDate()));
		}
	}

	//将离职状态写入员工数据
	public void setValue() {
		// The host activity must be AddEmployeeActivity, or the cast throws. The quit date is
		// written only when the toggle is checked; otherwise the shared object keeps whatever quit
		// date it already had.
		EmloyeeData emloyeeData = ((AddEmployeeActivity)getActivity()).getEmloyeeDatas();
		if (mTbNewMessage.isChecked()) {
			delFlag = "1";
			emloyeeData.setQuitDate(mTvQuitDate.getText().toString() + "");
		} else {
			delFlag = "0";
		}
		emloyeeData.setDelFlag(delFlag);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
		EventBus.getDefault().unregister(this);// 取消订阅者
	}
}
