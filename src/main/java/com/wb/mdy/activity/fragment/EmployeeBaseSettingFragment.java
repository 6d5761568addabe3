/*
 * Fragment holding the base-data form for an employee, used by AddEmployeeActivity. onCreateView
 * inflates the layout, injects the views and reads the "tag" argument into mTag. onViewCreated
 * wires the spinner, the chooser fields and two date dialogs. When mTag equals TAG2, an
 * EmployeeEvent posted on EventBus fills the form. Chooser results arrive in onActivityResult and
 * update officeId, officeIds and roleIds alongside the visible names. setValue then copies the
 * form into the activity's shared EmloyeeData.
 */
package com.wb.mdy.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cs.framework.utils.DateUtil;
import com.wb.mdy.R;
import com.wb.mdy.activity.AddEmployeeActivity;
import com.wb.mdy.activity.ChooserRolesActivity;
import com.wb.mdy.activity.ChooserStoreActivity;
import com.wb.mdy.activity.EmployeeEvent;
import com.wb.mdy.model.EmloyeeData;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.util.TimePickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements TimePickerDialogInterface so that both date dialogs report confirm and cancel back to
 * this fragment.
 */
public class EmployeeBaseSettingFragment extends Fragment implements View.OnClickListener, TimePickerDialog.TimePickerDialogInterface {
	@InjectView(R.id.et_name)
	EditText mEtName;
	@InjectView(R.id.Spinner_sex)
	Spinner mSpinnerSex;
	@InjectView(R.id.et_loginName)
	EditText mEtLoginName;
	@InjectView(R.id.et_officeName)
	EditText mEtOfficeName;
	/**
	 * Set from an incoming event or from chooser result code 1; setValue writes it as the office
	 * id.
	 */
	private String officeId;//门店Id
	@InjectView(R.id.et_officeNames)
	EditText mEtOfficeNames;
	/**
	 * Set from an incoming event or from chooser result code 2, which supplies the id of the one
	 * store picked.
	 */
	private String officeIds;//权限门店
	@InjectView(R.id.et_roleNames)
	EditText mEtRoleNames;
	/**
	 * Used only to show the chooser result in mEtRoleNames; setValue does not write it.
	 */
	private String roleNames;
	/**
	 * Set from an incoming event or from chooser result code 3; the visible role names are not
	 * written back.
	 */
	private String roleIds;//角色Id
	@InjectView(R.id.et_entryDate)
	TextView mEtEntryDate;//开始日期
	/**
	 * Filled only inside setValue, from the entry-date text.
	 */
	private String entryDate;
	@InjectView(R.id.et_nickName)
	EditText mEtNickName;//昵称
	@InjectView(R.id.et_birthday)
	TextView mEtBirthday;//出生日期
	@InjectView(R.id.et_idCode)
	EditText mEtIdCode;//身份证号
	@InjectView(R.id.et_no)
	EditText mEtNo;//编号
	@InjectView(R.id.et_remarks)
	EditText mEtRemarks;//备注
	@InjectView(R.id.et_qq)
	EditText mEtQq;//QQ
	@InjectView(R.id.et_wechatCode)
	EditText mEtWechatCode;//微信号
	@InjectView(R.id.et_email)
	EditText mEtEmail;//电子邮箱
	@InjectView(R.id.et_address)
	EditText mEtAddress;//地址
	/**
	 * Written only by ItemSelectedListenerImpl, as "0" or "1". It stays null until the spinner
	 * reports a selection.
	 */
	private String sex;
	/**
	 * Dialog for the entry date; mTimePickerDialog2 serves the birthday.
	 */
	private TimePickerDialog mTimePickerDialog;
	private TimePickerDialog mTimePickerDialog2;
	/**
	 * Null when the fragment has no arguments. In that case the event handler never fills the
	 * form.
	 */
	private String mTag;
	private EmloyeeData emloyeeData;
	private final String TAG1 = "添加";
	/**
	 * Only when mTag equals this value does onEventMainThread copy event data into the views.
	 */
	private final String TAG2 = "修改";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus throws if a subscriber registers twice, hence the guard. onViewCreated repeats
		// it, because onDestroyView unregisters and a recreated view must subscribe again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 指定fragment的布局文件
		View rootView = inflater.inflate(R.layout.employee_base_set, container, false);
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
		// Only the chooser and date fields get click handling. The other EditTexts are typed into
		// directly and read back in setValue.
		mSpinnerSex.setOnItemSelectedListener(new ItemSelectedListenerImpl());
		mEtOfficeName.setOnClickListener(this);
		mEtOfficeNames.setOnClickListener(this);
		mEtRoleNames.setOnClickListener(this);
		mEtEntryDate.setOnClickListener(this);
		mEtBirthday.setOnClickListener(this);

		// Each date field has its own dialog, so positiveListener can read each field's picked
		// date separately.
		mTimePickerDialog = new TimePickerDialog(getContext());
		mTimePickerDialog2 = new TimePickerDialog(getContext());
	}

	@Override
	public void positiveListener() {
		// Writes a dialog's picked date into its field only if that dialog has been built and has
		// a year. A dialog never shown leaves its field untouched. The parts are joined with
		// hyphens as year-month-day.
		if (mTimePickerDialog.mAlertDialog != null && mTimePickerDialog.getYear() != null) {
			mEtEntryDate.setText(mTimePickerDialog.getYear() + "-" + mTimePickerDialog.getMonth() + "-" + mTimePickerDialog.getDay());
		}
		if (mTimePickerDialog2.mAlertDialog != null && mTimePickerDialog2.getYear() != null) {
			mEtBirthday.setText(mTimePickerDialog2.getYear() + "-" + mTimePickerDialog2.getMonth() + "-" + mTimePickerDialog2.getDay());
		}
	}

	@Override
	public void negativeListener() {

	}

	/**
	 * 注解订阅事件，当有事件发布时，该订阅方法会执行
	 * ThreadMode.MAIN（UI主线程）
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EmployeeEvent event) {
		// The payload is stored even when not in edit mode. Views change only when mTag equals
		// TAG2 and the data is non-null.
		emloyeeData = event.getMsg();
		if (TAG2.equals(mTag) && emloyeeData != null) {
			mEtName.setText(emloyeeData.getName() + "");
			// A sex of "1" selects spinner position 1. Any other value, including null, selects
			// position 0.
			if ("1".equals(emloyeeData.getSex())) {
				mSpinnerSex.setSelection(1);
			} else {
				mSpinnerSex.setSelection(0);
			}
			if (emloyeeData.getLoginName() != null) {
				mEtLoginName.setText(emloyeeData.getLoginName());
			}
			if (emloyeeData.getOfficeName() != null) {
				mEtOfficeName.setText(emloyeeData.getOfficeName());
			}
			// The ids are copied without a null check, so a null id in the event replaces any
			// earlier chooser pick.
			officeId=emloyeeData.getOfficeId();
			if (emloyeeData.getOfficeNames() != null) {
				mEtOfficeNames.setText(emloyeeData.getOfficeNames());
			}
			officeIds=emloyeeData.getOfficeIds();
			if (emloyeeData.getRoleNames() != null) {
				mEtRoleNames.setText(emloyeeData.getRoleNames() + "");
			}
			roleIds=emloyeeData.getRoleIds();
			// The dates are formatted by DateUtil.getDateStr with this pattern, and unlike most
			// fields are set with no null check.
			mEtEntryDate.setText(DateUtil.getDateStr(emloyeeData.getEntryDate(),"yyyy-MM-dd HH:mm:ss"));
			if (emloyeeData.getNickName() != null) {
				mEtNickName.setText(emloyeeData.getNickName());
			}
			mEtBirthday.setText(DateUtil.getDateStr(emloyeeData.getBirthday(),"yyyy-MM-dd HH:mm:ss"));
			if (emloyeeData.getIdCode() != null) {
				mEtIdCode.setText(emloyeeData.getIdCode());
			}
			if (emloyeeData.getNo() != null) {
				mEtNo.setText(emloyeeData.getNo() + "");
			}
			if (emloyeeData.getRemarks() != null) {
				mEtRemarks.setText(emloyeeData.getRemarks());
			}
			if (emloyeeData.getQq() != null) {
				mEtQq.setText(emloyeeData.getQq());
			}
			if (emloyeeData.getWechatCode() != null) {
				mEtWechatCode.setText(emloyeeData.getWechatCode());
			}
			if (emloyeeData.getEmail() != null) {
				mEtEmail.setText(emloyeeData.getEmail());
			}
			if (emloyeeData.getAddress() != null) {
				mEtAddress.setText(emloyeeData.getAddress());
			}
		}
	}

	//将输入的值写入员工数据
	public void setValue() {
		// The host activity must be AddEmployeeActivity, or the cast throws. The values go into
		// the activity's shared object, so call this before that object is read. The login-name
		// field is stored as the mobile number.
		EmloyeeData emloyeeData = ((AddEmployeeActivity)getActivity()).getEmloyeeDatas();
		emloyeeData.setName(mEtName.getText().toString() + "");
		emloyeeData.setSex(sex);
		emloyeeData.setMobile(mEtLoginName.getText().toString() + "");
		// Office and role ids come from the fields kept by the choosers and events, not from the
		// text in those boxes.
		emloyeeData.setOfficeId(officeId);
		emloyeeData.setOfficeIds(officeIds);
		emloyeeData.setRoleIds(roleIds);
		entryDate = mEtEntryDate.getText().toString() + "";
		emloyeeData.setEntryDate(entryDate);
		emloyeeData.setNickName(mEtNickName.getText().toString() + "");
		// The birthday is stored as displayed: either the picker's year-month-day text or the
		// event's formatted date.
		emloyeeData.setBirthday(mEtBirthday.getText().toString() + "");
		emloyeeData.setIdCode(mEtIdCode.getText().toString() + "");
		emloyeeData.setNo(mEtNo.getText().toString() + "");
		emloyeeData.setRemarks(mEtRemarks.getText().toString() + "");
		emloyeeData.setQq(mEtQq.getText().toString() + "");
		emloyeeData.setWechatCode(mEtWechatCode.getText().toString() + "");
		emloyeeData.setEmail(mEtEmail.getText().toString() + "");
		emloyeeData.setAddress(mEtAddress.getText().toString() + "");
	}

	@Override
	public void onClick(View v) {
		// Request codes 1, 2 and 3 tie each chooser to its branch in onActivityResult. Codes 1 and
		// 2 open the same store chooser and differ only by the "tag" extra.
		switch (v.getId()) {
			case R.id.et_officeName:
				Intent intent = new Intent(getContext(), ChooserStoreActivity.class);
				intent.putExtra("tag", "选择门店");
				startActivityForResult(intent, 1);
				break;
			case R.id.et_officeNames:
				Intent intent2 = new Intent(getContext(), ChooserStoreActivity.class);
				intent2.putExtra("tag", "选择权限门店");
				startActivityForResult(intent2, 2);
				break;
			case R.id.et_entryDate:
				mTimePickerDialog.showDatePickerDialog();
				break;
			case R.id.et_birthday:
				mTimePickerDialog2.showDatePickerDialog();
				break;
			case R.id.et_roleNames:
				Intent intent3 = new Intent(getContext(), ChooserRolesActivity.class);
				intent3.putExtra("tag", "选择职务");
				startActivityForResult(intent3, 3);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code is checked on its own. A result is used only when it is RESULT_OK and
		// carries data.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (null != data) {
				// The store chooser returns a Serializable StoreData under "storeData". Its name
				// is shown and its id kept.
				StoreData storeData = (StoreData) data.getSerializableExtra("storeData");
				mEtOfficeName.setText(storeData.getName() + "");
				officeId = storeData.getId();
			}
		}
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			if (null != data) {
				StoreData storeData = (StoreData) data.getSerializableExtra("storeData");
				mEtOfficeNames.setText(storeData.getName() + "");
				officeIds = storeData.getId();
			}
		}
		if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			if (null != data) {
				// The role chooser returns names and ids as separate string extras. The names are
				// shown and the ids kept for setValue.
				roleNames = data.getStringExtra("roleNames");
				roleIds = data.getStringExtra("roleIds");
				mEtRoleNames.setText(roleNames + "");
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering in onDestroyView, not onDestroy, pairs with the isRegistered guard in
		// onViewCreated. Events after this point would otherwise reach views that reset has nulled.
		ButterKnife.reset(this);
		EventBus.getDefault().unregister(this);// 取消订阅者
	}

	/**
	 * Maps spinner position 0 to "0" and position 1 to "1". Any other position, or no selection,
	 * leaves sex unchanged.
	 */
	private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
		@Override
		// 每当选择一个项目时调用
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
				case 0:
					sex = "0";
					break;
				case 1:
					sex = "1";
					break;
			}
		}

		@Override
		// 没有选择任何物品时调用
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
