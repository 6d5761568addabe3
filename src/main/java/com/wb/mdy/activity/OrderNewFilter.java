/*
 * Screen for editing an order filter: creation date range, confirmation date range, order number,
 * customer, coupon, salesperson and store. onCreate reads the previous filter, tag and year from
 * the intent extras and fills the widgets; if there is no previous filter, it builds a default
 * confirmation range for the year. Taps go through onViewClicked, which opens the shared date
 * range picker or starts chooser activities whose results arrive in onActivityResult. Picks are
 * kept both in private fields and in orderPostData. savaDate copies the rest into orderPostData
 * and returns it with RESULT_OK.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.cs.framework.utils.DateUtil;
import com.wb.mdy.R;
import com.wb.mdy.model.CustomerData;
import com.wb.mdy.model.OrderPostData;
import com.wb.mdy.model.StoreData;

import java.util.Calendar;

//根据下单日期,分店,销售员过滤订单
public class OrderNewFilter extends BaseActionBarActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Tag value that, when sent by the caller, makes the confirmation date row visible.
     */
    private final String TAG33 = "核销卡券";
    /**
     * Widget fields stay package-visible because OrderNewFilter$$ViewInjector assigns them
     * directly; they are null until inject runs.
     */
    TextView mBack;
    TextView mTvSave;

    TextView mCreateDateTitle;
    TextView mChooseCreateDate;
    LinearLayout mLlChooseCreateDate;
    EditText mEtOrderNumber;
    TextView mCouponName;

    TextView mCustomerName;
    LinearLayout mLlChooseCustomerName;

    TextView mCustomerPhone;
    LinearLayout mLlChooseCustomerPhone;

    TextView mTvInStore;
    TextView mEtInStore;
    LinearLayout mLlInStore;
    TextView mTvDealingsUnitsName;
    TextView mChooseEmployee;
    LinearLayout mLlChooseEmployee;
    TextView mChooseStore;
    LinearLayout mLlChooseStore;
    TextView mConfirmDateTitle;
    TextView mChooseConfirmDate;
    LinearLayout mLlChooseConfirmDate;
    TextView mTvEnter;

    /**
     * Source tag from the caller's extras; null when no extras were sent.
     */
    private String mTag;
    private CustomerData mCustomerData;
    /**
     * Filter being edited; onDateSet and the chooser results write into it as soon as a value is
     * picked, and savaDate returns it to the caller.
     */
    private OrderPostData orderPostData;
    private String customerId;
    private String couponId;
    private String createId;
    /**
     * Id of the picked salesperson; savaDate stores it as the filter's createId.
     */
    private String salerId;
    private String customerName;
    private String mobile;

    /**
     * Year the caller is filtering on, as a string compared against the first four characters of
     * yyyy-MM-dd dates.
     */
    private String year;
    private String officeIds;
    /**
     * Start and end of the creation date range; they stay null until a range is restored or
     * picked, and null means no creation date filter.
     */
    private String createDate1;
    private String createDate2;
    private String confirmDate1;//可能是空的
    private String confirmDate2;

    private DatePickerDialog mDatePickerDialog;
    /**
     * Remembers which row opened the shared picker, so onDateSet knows which range the selection
     * belongs to.
     */
    private TIME_TYPE mTimeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_new_filter);
        // Must run after setContentView and before any widget field is touched below.
        ButterKnife.inject(this);
        // 设置输入法模式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            //来源标识
            mTag = bundle.getString("tag");
            //传过来上一次过滤后的数据实体类
            orderPostData = (OrderPostData) bundle.getSerializable("orderPostData");
            //筛选的年份
            year = bundle.getString("year");
        }
        // The confirmation date row is shown only when the caller's tag equals TAG33, and is
        // hidden in every other case, including a null tag.
        if (TAG33.equals(mTag)) {
            mLlChooseConfirmDate.setVisibility(View.VISIBLE);
        } else {
            mLlChooseConfirmDate.setVisibility(View.GONE);
        }
        // No earlier filter: start a new one and default the confirmation range. Today is read as
        // yyyy-MM-dd and its first four characters give the current year.
        if (orderPostData == null) {
            orderPostData = new OrderPostData();
            String dateStr = DateUtil.getDateStr("yyyy-MM-dd");
            String y = dateStr.substring(0, 4);
            // A past year gets its full span, year-01-01 to year-12-31; the current year runs from
            // its first of January up to today.
            if (!year.equals(y)) {
                confirmDate1 = year + "-01-01";
                confirmDate2 = year + "-12-31";
                mChooseConfirmDate.setText(confirmDate1 + " 至 " + confirmDate2);
            } else {
                confirmDate2 = dateStr;
                confirmDate1 = y + "-01-01";
                mChooseConfirmDate.setText(confirmDate1 + " 至 " + confirmDate2);
            }
        } else {
            // An earlier filter exists: restore each value it carries, skipping empty ones so
            // unset criteria stay blank.
            if (!TextUtils.isEmpty(orderPostData.getCreateDate1())) {
                createDate1 = orderPostData.getCreateDate1();
            }
            if (!TextUtils.isEmpty(orderPostData.getCreateDate2())) {
                createDate2 = orderPostData.getCreateDate2();
            }
            if (createDate1 != null && createDate2 != null) {
                mChooseCreateDate.setText(createDate1 + " 至 " + createDate2);
            }
            if (!TextUtils.isEmpty(orderPostData.getConfirmDate1())) {
                // A saved confirmation date is kept only if it starts with the requested year;
                // otherwise the range is widened to that whole year, so an old filter cannot point
                // outside the year being viewed.
                if (orderPostData.getConfirmDate1().startsWith(year)) {
                    confirmDate1 = orderPostData.getConfirmDate1();
                } else {
                    confirmDate1 = year + "-01-01";
                    confirmDate2 = year + "-12-31";
                    mChooseConfirmDate.setText(confirmDate1 + " 至 " + confirmDate2);
                }
            }
            if (!TextUtils.isEmpty(orderPostData.getConfirmDate2())) {
                if (orderPostData.getConfirmDate2().startsWith(year)) {
                    confirmDate2 = orderPostData.getConfirmDate2();
                } else {
                    confirmDate1 = year + "-01-01";
                    confirmDate2 = year + "-12-31";
                    mChooseConfirmDate.setText(confirmDate1 + " 至 " + confirmDate2);
                }
            }
            // The label is shown once an end date is known; a start that is still null prints as
            // null in the text.
            if (confirmDate2 != null) {
                mChooseConfirmDate.setText(confirmDate1 + " 至 " + confirmDate2);
            }

            // Bill code and receipt code share one input; when both are set, the receipt code wins
            // because it is written second.
            if (!TextUtils.isEmpty(orderPostData.getBillCode())) {
                mEtOrderNumber.setText(orderPostData.getBillCode());
            }
            if (!TextUtils.isEmpty(orderPostData.getReceiptCode())) {
                mEtOrderNumber.setText(orderPostData.getReceiptCode());
            }
            // Ids are restored alongside their labels so savaDate can write them back even if the
            // user does not pick again.
            if (!TextUtils.isEmpty(orderPostData.getCouponId())) {
                couponId = orderPostData.getCouponId();
                mCouponName.setText(orderPostData.getCouponName());
            }
            if (!TextUtils.isEmpty(orderPostData.getCreateId())) {
                salerId = orderPostData.getCreateId();
                mChooseEmployee.setText(orderPostData.getCreateIdTagName());
            }
            if (!TextUtils.isEmpty(orderPostData.getCustomerId())) {
                customerId = orderPostData.getCustomerId();
                mCustomerName.setText(orderPostData.getCustomerName());
                mCustomerPhone.setText(orderPostData.getCustomerPhone());
            }
            if (!TextUtils.isEmpty(orderPostData.getOfficeId())) {
                mChooseStore.setText(orderPostData.getOfficeIdTagName());
                officeIds = orderPostData.getOfficeId();
            }
        }
    }

    /**
     * Single click handler for all listeners attached by the view injector; the clicked view's id
     * selects the action.
     */
    public void onViewClicked(View view) {
        // Current time, used as the default end date and as the latest date the pickers allow.
        Calendar now = Calendar.getInstance();
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_save:
                // Clears all criteria except the confirmation range, which keeps its current
                // dates. The ids held in the fields are not cleared, but savaDate only copies an
                // id when its label has text, so blanking a label drops it.
                mChooseCreateDate.setText("");
                mEtOrderNumber.setText("");
                mEtInStore.setText("");
                mCustomerName.setText("");
                mCustomerPhone.setText("");
                mCouponName.setText("");
                mChooseEmployee.setText("");
                mChooseStore.setText("");
                createId = null;
                orderPostData = null;
                // A new filter replaces the old one, and the kept confirmation range is copied
                // into it.
                orderPostData = new OrderPostData();
                createDate1 = null;
                createDate2 = null;
                orderPostData.setCreateDate1(createDate1);
                orderPostData.setCreateDate2(createDate2);
                orderPostData.setConfirmDate1(confirmDate1);
                orderPostData.setConfirmDate2(confirmDate2);
                mChooseConfirmDate.setText(confirmDate1 + " 至 " + confirmDate2);
                break;

            case R.id.choose_createDate:
                // The type must be set before the dialog opens, because onDateSet reads it when
                // the range comes back.
                mTimeType = TIME_TYPE.TYPE_CREATE;
                // The range defaults to the first of January of this year (Calendar months start
                // at 0) up to today.
                mDatePickerDialog = DatePickerDialog.newInstance(this, this,
                        now.get(Calendar.YEAR),
                        0,
                        1,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
                mDatePickerDialog.setAutoHighlight(false);
                // Dates after now cannot be picked, and the year list runs from 2016 to the
                // current year.
                mDatePickerDialog.setMaxDate(now);
                mDatePickerDialog.setYearRange(2016, now.get(Calendar.YEAR));
                mDatePickerDialog.setAccentColor(Color.parseColor("#ff6a3f")); //主色调
                mDatePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                break;

            case R.id.choose_confirmDate:
                mTimeType = TIME_TYPE.TYPE_CONFIRM;

                mDatePickerDialog = DatePickerDialog.newInstance(this, this,
                        now.get(Calendar.YEAR),
                        0,
                        1,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
                mDatePickerDialog.setAutoHighlight(false);
                mDatePickerDialog.setMaxDate(now);
                mDatePickerDialog.setYearRange(2016, now.get(Calendar.YEAR));
                mDatePickerDialog.setAccentColor(Color.parseColor("#ff6a3f")); //主色调
                mDatePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                break;

            // Name and phone open the same customer chooser with request code 1; only the key
            // extra differs, and both results are handled the same way.
            case R.id.ll_choose_customer_name:
                Intent intent2 = new Intent(this, ChooseCustomerActivity.class);
                intent2.putExtra("tag", "出库单");
                intent2.putExtra("needQuery", false);
                intent2.putExtra("key", "name");
                intent2.putExtra("type", "2");
                startActivityForResult(intent2, 1);
                break;

            case R.id.ll_choose_customer_phone:
                Intent intent3 = new Intent(this, ChooseCustomerActivity.class);
                intent3.putExtra("tag", "出库单");
                intent3.putExtra("needQuery", false);
                intent3.putExtra("key", "phone");
                intent3.putExtra("type", "2");
                startActivityForResult(intent3, 1);
                break;

            // One chooser activity serves salesperson (code 2) and store (code 3); the tag extra
            // tells it which list to show.
            case R.id.ll_choose_employee:
                Intent intent44 = new Intent(this, ChooserStoreActivity.class);
                intent44.putExtra("tag", "选择销售员");
                startActivityForResult(intent44, 2);
                break;

            case R.id.ll_choose_store:
                Intent intent4 = new Intent(this, ChooserStoreActivity.class);
                intent4.putExtra("tag", "选择门店");
                startActivityForResult(intent4, 3);
                break;

            case R.id.couponName:
                Intent intent6 = new Intent(this, ChooserCouponActivity.class);
                startActivityForResult(intent6, 4);
                break;
            case R.id.tv_enter:
                savaDate();
                break;
        }
    }

    /**
     * Builds the result: the order number text goes into both receipt and bill code. The customer,
     * coupon, salesperson and store ids are copied only when their labels are non-empty. The
     * filter and the caller's original tag are then returned with RESULT_OK, and the screen
     * closes.
     */
    private void savaDate() {
        orderPostData.setReceiptCode(mEtOrderNumber.getText().toString());
        orderPostData.setBillCode(mEtOrderNumber.getText().toString());
        if (TextUtils.isEmpty(createDate1)) {
            orderPostData.setCreateDate1(createDate1);
        }
        if (!TextUtils.isEmpty(createDate2)) {
            orderPostData.setCreateDate2(createDate2);
        }
        if (!TextUtils.isEmpty(confirmDate1)) {
            orderPostData.setConfirmDate1(confirmDate1);
        }
        if (!TextUtils.isEmpty(confirmDate2)) {
            orderPostData.setConfirmDate2(confirmDate2);
        }
        if (!TextUtils.isEmpty(mCustomerName.getText())) {
            orderPostData.setCustomerId(customerId);
            orderPostData.setCustomerName(mCustomerName.getText().toString());
            orderPostData.setCustomerPhone(mCustomerPhone.getText().toString());
        }
        if (!TextUtils.isEmpty(mCouponName.getText())) {
            orderPostData.setCouponId(couponId);
            orderPostData.setCouponName(mCouponName.getText().toString());
        }
        if (!TextUtils.isEmpty(mChooseEmployee.getText())) {
            orderPostData.setCreateId(salerId);
            orderPostData.setCreateIdTagName(mChooseEmployee.getText().toString());
        }
        if (!TextUtils.isEmpty(mChooseStore.getText())) {
            orderPostData.setOfficeId(officeIds);
            orderPostData.setOfficeIdTagName(mChooseStore.getText().toString());
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderPostData", orderPostData);
        // Echoes the tag from the launching intent so the caller can tell which screen the result
        // applies to.
        bundle.putString("tag", getIntent().getStringExtra("tag"));
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {//选择客户
            if (data != null) {
                mCustomerData = (CustomerData) data.getSerializableExtra("customerData");
                // Name and mobile replace the labels only when present, so a missing value leaves
                // the earlier text in place.
                if (mCustomerData.getName() != null) {
                    mCustomerName.setText(mCustomerData.getName());
                    customerName = mCustomerName.getText().toString();
                }
                if (mCustomerData.getMobile() != null) {
                    mCustomerPhone.setText(mCustomerData.getMobile());
                    mobile = mCustomerPhone.getText().toString();
                }
                // A customer without a uid is recorded as -1.
                if (mCustomerData.getUid() != null) {
                    customerId = mCustomerData.getUid();
                } else {
                    customerId = "-1";
                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                // Both code 2 and code 3 read the same storeData extra; the request code decides
                // whether it fills the salesperson or the store.
                StoreData mStoreData = (StoreData) data.getSerializableExtra("storeData");
                mChooseEmployee.setText(mStoreData.getName());
                salerId = mStoreData.getId();
                orderPostData.setCreateId(salerId);
                orderPostData.setCreateIdTagName(mStoreData.getName());
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                StoreData mStoreData = (StoreData) data.getSerializableExtra("storeData");
                mChooseStore.setText(mStoreData.getName());
                officeIds = mStoreData.getId();
                orderPostData.setOfficeId(officeIds);
                orderPostData.setOfficeIdTagName(mStoreData.getName());
            }
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            if (data != null) {
                // The coupon is applied only when a name is returned; the id is taken from the id
                // extra alongside it.
                if (data.getStringExtra("name") != null) {
                    mCouponName.setText(data.getStringExtra("name"));
                    couponId = data.getStringExtra("id");
                    orderPostData.setCouponId(couponId);
                    orderPostData.setCouponName(data.getStringExtra("name"));
                }
            }
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            if (data != null) {
                createDate1 = data.getStringExtra("createDate1");
                createDate2 = data.getStringExtra("createDate2");
                mChooseCreateDate.setText(createDate1 + " 至 " + createDate2);
                orderPostData.setCreateDate1(createDate1);
                orderPostData.setCreateDate2(createDate2);
            }
        } else if (requestCode == 9 && resultCode == RESULT_OK) {
            // Code 9 reads the same createDate1 and createDate2 keys as code 8, but stores them as
            // the confirmation range.
            if (data != null) {
                confirmDate1 = data.getStringExtra("createDate1");
                confirmDate2 = data.getStringExtra("createDate2");
                mChooseConfirmDate.setText(confirmDate1 + " 至 " + confirmDate2);
                orderPostData.setConfirmDate1(confirmDate1);
                orderPostData.setConfirmDate2(confirmDate2);
            }
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

    }

    @Override
    public void onDateSet(DatePickerDialog view, String startTime, String endTime) {
        if (TIME_TYPE.TYPE_CREATE.equals(mTimeType)) {
            createDate1 = startTime;
            createDate2 = endTime;
            mChooseCreateDate.setText(createDate1 + " 至 " + createDate2);
            orderPostData.setCreateDate1(createDate1);
            orderPostData.setCreateDate2(createDate2);
        } else {
            confirmDate1 = startTime;
            confirmDate2 = endTime;
            mChooseConfirmDate.setText(confirmDate1 + " 至 " + confirmDate2);
            orderPostData.setConfirmDate1(confirmDate1);
            orderPostData.setConfirmDate2(confirmDate2);
        }
    }

    /**
     * The two date ranges the shared picker can edit.
     */
    private enum TIME_TYPE {
        TYPE_CREATE, TYPE_CONFIRM;
    }

}
