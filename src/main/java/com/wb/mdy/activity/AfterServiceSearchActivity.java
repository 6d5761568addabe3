/*
 * A search form that collects after-sales filters (customer, goods, IMEI, start and end date) into
 * a PostDate and returns them to the calling screen. onCreate restores earlier filter state from
 * the launching intent's extras. After that, each row opens a picker screen or a date dialog
 * through onViewClicked. Picker answers arrive in onActivityResult and dates arrive in
 * positiveListener, and each one updates a label, a cached field and the matching PostDate setter.
 * Search packs the PostDate and the cached strings into a result bundle under the keys onCreate
 * reads, so the caller can pass it back to reopen the form as it was left.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cs.framework.utils.DateUtil;
import com.wb.mdy.R;
import com.wb.mdy.model.CustomerData;
import com.wb.mdy.model.PostDate;
import com.wb.mdy.util.TimePickerDialog;
import com.xys.libzxing.zxing.activity.CaptureActivity;

public class AfterServiceSearchActivity extends BaseActionBarActivity implements TimePickerDialog.TimePickerDialogInterface {
    /**
     * Cached filter strings are kept beside the labels so that search can return them as plain
     * strings as well as inside mPostDate.
     */
    private String customerId;
    private String customerName;
    TextView mBack;
    private String mCreateDate1;
    private String mCreateDate2;
    ImageView mIvSaomiao;
    LinearLayout mLlAddGoodsName;
    LinearLayout mLlCustomerName;
    LinearLayout mLlCustomerPhone;
    LinearLayout mLlGoodsImei;
    private String mobile;
    private String sex;
    TextView mTvChooseEndTime;
    TextView mTvChooseStartTime;
    TextView mTvClear;
    TextView mTvCustomerName;
    TextView mTvCustomerPhone;
    TextView mTvGoodsImei;
    TextView mTvGoodsName;
    TextView mTvSearch;
    /**
     * Holds the filters that search returns. It is taken from the launching extras when present
     * and otherwise created in onCreate.
     */
    private PostDate mPostDate = null;
    /**
     * Two separate pickers let each one keep its own chosen date: mTimePickerDialog feeds the
     * start date and mTimePickerDialog2 feeds the end date.
     */
    private TimePickerDialog mTimePickerDialog = null;
    private TimePickerDialog mTimePickerDialog2 = null;
    private String mGoodsName = null;
    private String mGoodsId = null;
    private String mGoodsImei = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_service_search);
        ButterKnife.inject(this);
        // positiveListener takes no argument saying which picker was confirmed, so it has to
        // inspect both pickers created here.
        this.mTimePickerDialog = new TimePickerDialog(this);
        this.mTimePickerDialog2 = new TimePickerDialog(this);
        // Without extras, the end date shows today's date in yyyy-MM-dd form and the start date is
        // blank.
        this.mCreateDate2 = DateUtil.getDateStr("yyyy-MM-dd");
        this.mTvChooseStartTime.setText("");
        this.mTvChooseEndTime.setText(this.mCreateDate2);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The keys read here match the ones search writes, so a bundle returned earlier
            // restores the same form. mGoodsName travels under "mReceivables" on both sides, and
            // mGoodsId is written by search but not read back here.
            this.mPostDate = (PostDate) bundle.getSerializable("postDate");
            this.customerName = bundle.getString("customerName");
            this.mobile = bundle.getString("mobile");
            this.mGoodsName = bundle.getString("mReceivables");
            this.mGoodsImei = bundle.getString("mGoodsImei");
            this.mCreateDate1 = bundle.getString("mCreateDate1");
            this.mCreateDate2 = bundle.getString("mCreateDate2");
            // A label is overwritten only by a non-empty value, so an absent or empty key leaves
            // the label's default text in place.
            if (!TextUtils.isEmpty(this.customerName)) {
                this.mTvCustomerName.setText(this.customerName);
            }
            if (!TextUtils.isEmpty(this.mobile)) {
                this.mTvCustomerPhone.setText(this.mobile);
            }
            if (!TextUtils.isEmpty(this.mGoodsName)) {
                this.mTvGoodsName.setText(this.mGoodsName);
            }
            if (!TextUtils.isEmpty(this.mGoodsImei)) {
                this.mTvGoodsImei.setText(this.mGoodsImei);
            }
            if (!TextUtils.isEmpty(this.mCreateDate1)) {
                this.mTvChooseStartTime.setText(this.mCreateDate1);
            }
            if (!TextUtils.isEmpty(this.mCreateDate2)) {
                this.mTvChooseEndTime.setText(this.mCreateDate2);
            }
        }
        // When the extras carry no PostDate, one is created here so that the clear listener,
        // positiveListener and onActivityResult always have an object to write to.
        if (this.mPostDate == null) {
            this.mPostDate = new PostDate();
        }
        // Clear resets the labels, the cached fields and the matching PostDate entries together.
        // If any one is left out, the search would still send a filter the user can no longer see.
        // mGoodsName and mGoodsId are reset here too, so they are not returned on search.
        this.mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AfterServiceSearchActivity.this.mTvCustomerName.setText("");
                AfterServiceSearchActivity.this.customerName = "";
                AfterServiceSearchActivity.this.mTvCustomerPhone.setText("");
                AfterServiceSearchActivity.this.mobile = "";
                AfterServiceSearchActivity.this.customerId = "";
                AfterServiceSearchActivity.this.mPostDate.setCustomerId(AfterServiceSearchActivity.this.customerId);
                AfterServiceSearchActivity.this.mTvGoodsName.setText("");
                AfterServiceSearchActivity.this.mGoodsName = "";
                AfterServiceSearchActivity.this.mGoodsId = "";
                AfterServiceSearchActivity.this.mPostDate.setGoodsId("");
                AfterServiceSearchActivity.this.mTvGoodsImei.setText("");
                AfterServiceSearchActivity.this.mPostDate.setImei("");
                AfterServiceSearchActivity.this.mCreateDate1 = "";
                AfterServiceSearchActivity.this.mCreateDate2 = "";
                AfterServiceSearchActivity.this.mTvChooseStartTime.setText(AfterServiceSearchActivity.this.mCreateDate1);
                AfterServiceSearchActivity.this.mTvChooseEndTime.setText(AfterServiceSearchActivity.this.mCreateDate2);
                AfterServiceSearchActivity.this.mPostDate.setBeforeDate(AfterServiceSearchActivity.this.mCreateDate1);
                AfterServiceSearchActivity.this.mPostDate.setAfterDate(AfterServiceSearchActivity.this.mCreateDate2);
            }
        });
    }

    @Override
    public void positiveListener() {
        // Both pickers are checked on every confirm. A picker without a dialog or a chosen year is
        // skipped, and a picker that already holds a year writes its value again, so confirming
        // one date can rewrite the other with its unchanged value.
        if (this.mTimePickerDialog.mAlertDialog != null && this.mTimePickerDialog.getYear() != null) {
            // Year, month and day are joined with hyphens exactly as the picker returns them. The
            // start date goes to setBeforeDate and the end date goes to setAfterDate.
            this.mCreateDate1 = this.mTimePickerDialog.getYear() + "-" + this.mTimePickerDialog.getMonth() + "-" + this.mTimePickerDialog.getDay();
            this.mTvChooseStartTime.setText(this.mCreateDate1);
            this.mPostDate.setBeforeDate(this.mCreateDate1);
        }
        if (this.mTimePickerDialog2.mAlertDialog != null && this.mTimePickerDialog2.getYear() != null) {
            this.mCreateDate2 = this.mTimePickerDialog2.getYear() + "-" + this.mTimePickerDialog2.getMonth() + "-" + this.mTimePickerDialog2.getDay();
            this.mTvChooseEndTime.setText(this.mCreateDate2);
            this.mPostDate.setAfterDate(this.mCreateDate2);
        }
    }

    @Override
    public void negativeListener() {
    }

    /**
     * Handles every click bound by the view injector, by view id. Each picker screen uses its own
     * request code (1 customer, 2 goods, 3 scanner, 4 IMEI search) so that onActivityResult can
     * tell the answers apart.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                return;
            case R.id.iv_saomiao:
                Intent captureIntent = new Intent(this, CaptureActivity.class);
                captureIntent.putExtra("tag", "单次");
                startActivityForResult(captureIntent, 3);
                return;
            case R.id.ll_add_goods_name:
                Intent intent = new Intent(this, ChooseGoodsTypeActivity.class);
                startActivityForResult(intent, 2);
                return;
            // The name and phone rows open the same customer chooser with request code 1 and
            // differ only in the "key" extra. Either route fills both name and phone from the
            // chosen customer.
            case R.id.ll_customer_name:
                Intent intent2 = new Intent(this, ChooseCustomerActivity.class);
                intent2.putExtra("tag", "积分兑换单");
                intent2.putExtra("needQuery", false);
                intent2.putExtra("key", "name");
                intent2.putExtra("type", "2");
                startActivityForResult(intent2, 1);
                return;
            case R.id.ll_customer_phone:
                Intent intent3 = new Intent(this, ChooseCustomerActivity.class);
                intent3.putExtra("tag", "积分兑换单");
                intent3.putExtra("needQuery", false);
                intent3.putExtra("key", "phone");
                intent3.putExtra("type", "2");
                startActivityForResult(intent3, 1);
                return;
            case R.id.ll_goods_imei:
                Intent imeiIntent = new Intent(this, SearchAfterSaleImeiActivity.class);
                startActivityForResult(imeiIntent, 4);
                return;
            // The end label opens mTimePickerDialog2 and the start label opens mTimePickerDialog,
            // the same pairing positiveListener uses when it reads them back.
            case R.id.tv_choose_end_time:
                this.mTimePickerDialog2.showDatePickerDialog();
                return;
            case R.id.tv_choose_start_time:
                this.mTimePickerDialog.showDatePickerDialog();
                return;
            case R.id.tv_search:
                if (TextUtils.isEmpty(this.mTvGoodsImei.getText())) {
                    this.mGoodsImei = this.mTvGoodsImei.getText().toString();
                    this.mPostDate.setImei(this.mGoodsImei);
                }
                // The result carries mPostDate together with the display strings, is sent with
                // RESULT_OK, and closes this screen. The back case finishes without setting a
                // result.
                Intent intent4 = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("postDate", this.mPostDate);
                bundle.putString("customerName", this.customerName);
                bundle.putString("mobile", this.mobile);
                bundle.putString("mReceivables", this.mGoodsName);
                bundle.putString("mGoodsImei", this.mGoodsImei);
                bundle.putString("mGoodsId", this.mGoodsId);
                bundle.putString("mCreateDate1", this.mCreateDate1);
                bundle.putString("mCreateDate2", this.mCreateDate2);
                intent4.putExtras(bundle);
                setResult(RESULT_OK, intent4);
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // spec holds the suffix shown after the goods name in the goods label.
        String spec;
        super.onActivityResult(requestCode, resultCode, data);
        // A null data leaves every filter unchanged, and each branch also requires RESULT_OK
        // before it writes anything.
        if (data != null) {
            if (requestCode == 1 && resultCode == RESULT_OK) {
                CustomerData cusData = (CustomerData) data.getSerializableExtra("customerData");
                if (cusData.getName() != null) {
                    this.customerName = cusData.getName();
                    this.mTvCustomerName.setText(this.customerName);
                }
                if (cusData.getMobile() != null) {
                    this.mobile = cusData.getMobile();
                    this.mTvCustomerPhone.setText(this.mobile);
                }
                // A customer without a uid still sets customerId, to "-1", so mPostDate never
                // keeps the id of a customer chosen earlier. sex is recorded only when a uid
                // exists.
                if (cusData.getUid() != null) {
                    this.customerId = cusData.getUid();
                    this.sex = cusData.getSex() + "";
                } else {
                    this.customerId = "-1";
                }
                this.mPostDate.setCustomerId(this.customerId);
            }
            if (requestCode == 2 && resultCode == RESULT_OK) {
                this.mGoodsId = data.getExtras().getString("id");
                this.mGoodsName = data.getExtras().getString("name");
                String specLabel = data.getExtras().getString("specLabel");
                StringBuilder goodsText = new StringBuilder().append(this.mGoodsName);
                // Example: name "Phone" with specLabel "Black" is shown as "Phone  Black" with two
                // spaces, while an empty spec shows just the name. Only the id, not this text,
                // goes into mPostDate.
                if (TextUtils.isEmpty(specLabel)) {
                    spec = "";
                } else {
                    spec = "  " + specLabel;
                }
                this.mTvGoodsName.setText(goodsText.append(spec).toString());
                this.mPostDate.setGoodsId(this.mGoodsId);
            }
            // Request codes 3 and 4 write the IMEI to the same three places, so whichever answer
            // arrives last wins.
            if (requestCode == 3 && resultCode == RESULT_OK) {
                this.mGoodsImei = data.getStringExtra("result");
                this.mTvGoodsImei.setText(this.mGoodsImei);
                this.mPostDate.setImei(this.mGoodsImei);
            }
            if (requestCode == 4 && resultCode == RESULT_OK) {
                this.mGoodsImei = data.getStringExtra("imei");
                this.mTvGoodsImei.setText(this.mGoodsImei);
                this.mPostDate.setImei(this.mGoodsImei);
            }
        }
    }
}
