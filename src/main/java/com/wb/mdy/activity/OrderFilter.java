/*
 * Lets the user edit the filter for one kind of order list and returns the result to the caller.
 * onCreate reads the order kind (tag), an earlier OrderPostData and a year from the starting
 * intent. It then shapes the form for that kind and fills it either from the old filter or from a
 * default confirm-date range. A click either opens a date-range dialog, answered in onDateSet, or
 * starts a picker activity, answered in onActivityResult under its request code; both write into
 * orderPostData and the matching field. The enter button runs savaDate, which copies the remaining
 * form values, sets RESULT_OK and then finishes.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.cs.framework.utils.DateUtil;
import com.wb.mdy.R;
import com.wb.mdy.activity.menu.GoodsNameActivity;
import com.wb.mdy.model.BrandData;
import com.wb.mdy.model.GoodsNameDataBean;
import com.wb.mdy.model.OrderPostData;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.model.UnitsData;

import java.util.Calendar;

/**
 * 订单筛选
 */
public class OrderFilter extends BaseActionBarActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.createDate_title)
    TextView mCreateDateTitle;
    @InjectView(R.id.choose_createDate)
    TextView mChooseCreateDate;
    @InjectView(R.id.ll_choose_createDate)
    LinearLayout mLlChooseCreateDate;
    @InjectView(R.id.textView4)
    TextView mTextView4;
    @InjectView(R.id.et_order_number)
    EditText mEtOrderNumber;
    @InjectView(R.id.spinner_status)
    Spinner mSpinnerStatus;
    @InjectView(R.id.textView5)
    TextView mTextView5;
    @InjectView(R.id.et_order_creator)
    TextView mEtOrderCreator;
    @InjectView(R.id.tv_officeId)
    TextView mTvOfficeId;
    @InjectView(R.id.et_store)
    TextView mEtStore;
    @InjectView(R.id.tv_in_store)
    TextView mTvInStore;
    @InjectView(R.id.et_in_store)
    TextView mEtInStore;
    @InjectView(R.id.ll_in_store)
    LinearLayout mLlInStore;
    @InjectView(R.id.tv_dealingsUnitsName)
    TextView mTvDealingsUnitsName;
    @InjectView(R.id.et_dealingsUnits)
    TextView mEtDealingsUnits;
    @InjectView(R.id.textView3)
    TextView mTextView3;
    @InjectView(R.id.brand)
    TextView mEtBrand;
    @InjectView(R.id.et_goods_type)
    TextView mEtGoodsType;
    @InjectView(R.id.et_confirm)
    TextView mEtConfirm;
    @InjectView(R.id.confirmDate_title)
    TextView mConfirmDateTitle;
    @InjectView(R.id.choose_confirmDate)
    TextView mChooseConfirmDate;
    @InjectView(R.id.ll_choose_confirmDate)
    LinearLayout mLlChooseConfirmDate;
    @InjectView(R.id.tv_enter)
    TextView mTvEnter;
    /**
     * Order kind taken from the "tag" extra. It is compared with fixed strings throughout to show
     * or hide rows and to skip confirm dates, and it is null when the intent carries no extras.
     */
    private String mTag;
    /**
     * The filter being built. Picker results and date choices are written straight into it,
     * savaDate returns it, and a reset replaces it with a fresh object.
     */
    private OrderPostData orderPostData;
    /**
     * Ends of the create-date range. When the dialog opens they are split on '-' into year, month
     * and day, so they must hold three numeric parts; null or empty means the end is unset.
     */
    private String createDate1;
    private String createDate2;
    /**
     * Ends of the confirm-date range. Outside the 销售审核/高级审核 tags they default to a span inside
     * year, and a reset keeps them.
     */
    private String confirmDate1;
    private String confirmDate2;
    /**
     * Year passed in as an extra. The default and restored confirm ranges are kept inside it.
     */
    private String year;
    /**
     * Chosen creator ids. They stay here and reach orderPostData only in savaDate, and they are
     * sent back to the seller picker so it can preselect them.
     */
    private String createId;


    @InjectView(R.id.ll_status)
    LinearLayout mLlStatus;
    @InjectView(R.id.ll_creator)
    LinearLayout mLlCreator;
    @InjectView(R.id.ll_store)
    LinearLayout mLlStore;
    @InjectView(R.id.ll_units)
    LinearLayout mLlUnits;
    @InjectView(R.id.ll_brand)
    LinearLayout mLlBrand;
    @InjectView(R.id.ll_goods_type)
    LinearLayout mLlGoodsType;
    @InjectView(R.id.ll_confirm)
    LinearLayout mLlConfirm;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Which range the open date dialog is editing. It is set just before the dialog is shown and
     * read in onDateSet.
     */
    private TIME_TYPE mTimeType;


    // 创建日期、确认日期
    private enum TIME_TYPE {
        TYPE_CREATE,
        TYPE_CONFIRM
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_filter);
        // Must run after setContentView and before any listener setup below, because every view
        // field is null until then.
        ButterKnife.inject(this);

        mBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mTvEnter.setOnClickListener(this);
        mEtOrderCreator.setOnClickListener(this);
        mEtStore.setOnClickListener(this);
        mEtDealingsUnits.setOnClickListener(this);
        mEtBrand.setOnClickListener(this);
        mEtGoodsType.setOnClickListener(this);
        mEtConfirm.setOnClickListener(this);
        mChooseCreateDate.setOnClickListener(this);
        mChooseConfirmDate.setOnClickListener(this);

        // Keeps the keyboard closed on entry, even though mEtOrderNumber can be typed into.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras, mTag, orderPostData and year all stay null.
        if (extras != null) {
            mTag = extras.getString("tag");                 // 订单名字

            orderPostData = (OrderPostData) extras.getSerializable("orderPostData");
            year = extras.getString("year");
        }

        // Only these two kinds show the extra store row and relabel mTvOfficeId. The click
        // listener for mEtInStore is registered only here, so the field does nothing for other
        // kinds.
        if ("接收入库".equals(mTag) || "调拨出库".equals(mTag)) {
            mLlInStore.setVisibility(View.VISIBLE);
            mTvOfficeId.setText("出库仓库");
            mEtInStore.setOnClickListener(this);
        } else {
            mLlInStore.setVisibility(View.GONE);
            mTvOfficeId.setText("所属门店");
            if ("收款单".equals(mTag) || "付款单".equals(mTag) || "资金分布调整单".equals(mTag)) {
                mTvDealingsUnitsName.setText("往来单位");
            }
            // Only the label TextView is hidden here; the mLlUnits row itself stays visible.
            if ("职员奖励单".equals(mTag) || "职员扣款单".equals(mTag) || "工资（付款单）".equals(mTag)) {
                mTvDealingsUnitsName.setVisibility(View.GONE);
            }
        }

        if (orderPostData == null) {
            orderPostData = new OrderPostData();
            // curTime uses the yyyy-MM-dd pattern, so its first four characters are the current
            // year.
            String curTime = DateUtil.getDateStr("yyyy-MM-dd");
            String sb = curTime.substring(0, 4);
            // For the 销售审核/高级审核 tags, confirm dates stay unset here; the block at the end of
            // onCreate also clears them.
            if ("销售审核".equals(mTag) || "高级审核".equals(mTag)) {
            } else if (year.equals(sb)) {
                confirmDate2 = curTime;
                confirmDate1 = sb + "-01-01";
                mChooseConfirmDate.setText(confirmDate1 + " 至 " + confirmDate2);
            } else if (!"销售审核".equals(mTag) && !"高级审核".equals(mTag)) {
                confirmDate1 = year + "-01-01";
                confirmDate2 = year + "-12-31";
                mChooseConfirmDate.setText(confirmDate1 + " 至 " + confirmDate2);
            }
        } else {
            // Spinner positions 1 to 3 match the status strings that the listener below writes
            // back, and position 0 means no status. An unknown status leaves the spinner at its
            // default.
            if (!TextUtils.isEmpty(orderPostData.getStatus())) {
                if ("new".equals(orderPostData.getStatus())) {
                    mSpinnerStatus.setSelection(1, true);
                } else if ("auditing".equals(orderPostData.getStatus())) {
                    mSpinnerStatus.setSelection(2, true);
                } else if ("audited".equals(orderPostData.getStatus())) {
                    mSpinnerStatus.setSelection(3, true);
                }
            }

            if (!TextUtils.isEmpty(orderPostData.getCreateDate1())) {
                createDate1 = orderPostData.getCreateDate1();
            }
            if (!TextUtils.isEmpty(orderPostData.getCreateDate2())) {
                createDate2 = orderPostData.getCreateDate2();
            }
            // The create range is shown only when both of its ends are present.
            if (createDate1 != null && createDate2 != null) {
                mChooseCreateDate.setText(createDate1 + " 至 " + createDate2);
            }
            if ("销售审核".equals(mTag) || "高级审核".equals(mTag)) {
            } else {
                if (!TextUtils.isEmpty(orderPostData.getConfirmDate1())) {
                    // A saved confirm end that does not start with year is discarded, and the
                    // whole year is used in its place. So a filter saved under another year snaps
                    // to that year's 01-01 to 12-31, unless the later check below then restores a
                    // matching saved end.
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
                // The text is shown only when an end date exists. If only a start was restored,
                // confirmDate2 is null and the field stays blank.
                if (!TextUtils.isEmpty(confirmDate2)) {
                    mChooseConfirmDate.setText(confirmDate1 + " 至 " + confirmDate2);
                }
            }
            // Bill code and receipt code share one input. If both were saved, the receipt code
            // wins because it is set last.
            if (!TextUtils.isEmpty(orderPostData.getBillCode())) {
                mEtOrderNumber.setText(orderPostData.getBillCode());
            }
            if (!TextUtils.isEmpty(orderPostData.getReceiptCode())) {
                mEtOrderNumber.setText(orderPostData.getReceiptCode());
            }
            // The creator names are restored only together with their ids, so createId and the
            // displayed text stay paired.
            if (!TextUtils.isEmpty(orderPostData.getCreateIds())) {
                createId = orderPostData.getCreateIds();
                mEtOrderCreator.setText(orderPostData.getCreateIdTagName());
            }
            if (!TextUtils.isEmpty(orderPostData.getOfficeIdTagName())) {
                mEtStore.setText(orderPostData.getOfficeIdTagName());
            }
            if (!TextUtils.isEmpty(orderPostData.getWarehouseName())) {
                mEtInStore.setText(orderPostData.getWarehouseName());
            }
            if (!TextUtils.isEmpty(orderPostData.getDealingsUnitsName())) {
                mEtDealingsUnits.setText(orderPostData.getDealingsUnitsName());
            }
            if (!TextUtils.isEmpty(orderPostData.getGoodsType())) {
                mEtBrand.setText(orderPostData.getGoodsType());
            }
            if (!TextUtils.isEmpty(orderPostData.getGoodsIdsTagName())) {
                mEtGoodsType.setText(orderPostData.getGoodsIdsTagName());
            }
            if (!TextUtils.isEmpty(orderPostData.getConfirmName())) {
                mEtConfirm.setText(orderPostData.getConfirmName());
            }
        }

        mSpinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // The view can be null when the spinner has not laid out a row yet, hence the
                // check.
                TextView tv = (TextView) view;        //内容显示
                if (tv != null) {
                    // Restyles the selected row's view on each selection, so the closed spinner
                    // shows small, grey, centred text.
                    tv.setTextColor(Color.parseColor("#cccccc"));      //字体颜色
                    tv.setTextSize(12.0f);          //字体大小
                    tv.setGravity(Gravity.CENTER);           //居中模式
                }
                // Positions outside 0 to 3 leave the status unchanged.
                switch (pos) {
                    // Position 0 clears any earlier status in orderPostData.
                    case 0:
                        orderPostData.setStatus(null);
                        break;
                    case 1:
                        orderPostData.setStatus("new");
                        break;

                    case 2:
                        orderPostData.setStatus("auditing");
                        break;

                    case 3:
                        orderPostData.setStatus("audited");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // This runs after the date setup above, so for these tags any confirm range set earlier is
        // wiped and its row is hidden. savaDate and reset also skip confirm dates for them.
        if ("销售审核".equals(mTag) || "高级审核".equals(mTag)) {
            mLlStatus.setVisibility(View.GONE);
            mLlChooseConfirmDate.setVisibility(View.GONE);

            mLlStore.setVisibility(View.GONE);
            mLlUnits.setVisibility(View.GONE);
            mLlBrand.setVisibility(View.GONE);
            mLlGoodsType.setVisibility(View.GONE);
            mLlConfirm.setVisibility(View.GONE);

            mChooseConfirmDate.setText("");
            confirmDate1 = "";
            confirmDate2 = "";
        }
    }

    @Override
    public void onClick(View v) {
        // now is read once per click. It serves as the dialogs' default value, their maximum date
        // and the last year they offer.
        Calendar now = Calendar.getInstance();
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Clears every input and starts a new OrderPostData, but keeps confirmDate1/2 and puts
            // them back. Outside the 销售审核/高级审核 tags the confirm range therefore survives a reset,
            // while createId and the create range are dropped.
            case R.id.tv_save: // 重置
                mChooseCreateDate.setText("");
                mChooseConfirmDate.setText("");

                mEtOrderNumber.setText("");
                mEtOrderCreator.setText("");
                mEtStore.setText("");
                mEtInStore.setText("");
                mEtDealingsUnits.setText("");
                mEtBrand.setText("");
                mEtGoodsType.setText("");
                mEtConfirm.setText("");
                // Position 0 is the no-status entry.
                mSpinnerStatus.setSelection(0, true);

                createId = null;

                orderPostData = null;
                orderPostData = new OrderPostData();

                createDate1 = null;
                createDate2 = null;
                orderPostData.setCreateDate1(null);
                orderPostData.setCreateDate2(null);
                if ("销售审核".equals(mTag) || "高级审核".equals(mTag)) {

                } else {
                    orderPostData.setConfirmDate1(confirmDate1);
                    orderPostData.setConfirmDate2(confirmDate2);
                    mChooseConfirmDate.setText(confirmDate1 + " 至 " + confirmDate2);

                }

                break;
            // savaDate sets the result before finish, so the caller receives it. The back button
            // finishes without setting a result.
            case R.id.tv_enter: // 确定
                savaDate();
                finish();
                break;

            case R.id.choose_createDate:  // 创建日期
                // 创建日期
                mTimeType = TIME_TYPE.TYPE_CREATE;
                // Each end is split on '-' into year, month and day. Calendar months run 0 to 11,
                // hence the minus one: an end whose middle part is 03 opens on month index 2. An
                // unset start defaults to day 1 of the current month, and an unset end defaults to
                // today.
                mDatePickerDialog = DatePickerDialog.newInstance(this, this,
                        TextUtils.isEmpty(createDate1) ? now.get(Calendar.YEAR) : Integer.parseInt(createDate1.split("-")[0]),
                        TextUtils.isEmpty(createDate1) ? now.get(Calendar.MONTH) : Integer.parseInt(createDate1.split("-")[1]) - 1, // 注意这里月份减1
                        TextUtils.isEmpty(createDate1) ? 1 : Integer.parseInt(createDate1.split("-")[2]),
                        TextUtils.isEmpty(createDate2) ? now.get(Calendar.YEAR) : Integer.parseInt(createDate2.split("-")[0]),
                        TextUtils.isEmpty(createDate2) ? now.get(Calendar.MONTH) : Integer.parseInt(createDate2.split("-")[1]) - 1, //注意这里月份减1
                        TextUtils.isEmpty(createDate2) ? now.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(createDate2.split("-")[2]));
                mDatePickerDialog.setAutoHighlight(false); // 是否让现在时间高亮
                // The maximum of now and the year range from 2016 to this year keep every pick in
                // the past.
                mDatePickerDialog.setMaxDate(now); // 只能选择小于当前日期范围
                mDatePickerDialog.setYearRange(2016, now.get(Calendar.YEAR));
                mDatePickerDialog.setAccentColor(Color.parseColor("#ff6a3f"));
                mDatePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                break;
            case R.id.choose_confirmDate: // 确认日期
                // 确认日期
                mTimeType = TIME_TYPE.TYPE_CONFIRM;

                // Unlike the create dialog, an unset confirm start defaults to month 0, day 1 of
                // the current year.
                mDatePickerDialog = DatePickerDialog.newInstance(this, this,
                        TextUtils.isEmpty(confirmDate1) ? now.get(Calendar.YEAR) : Integer.parseInt(confirmDate1.split("-")[0]),
                        TextUtils.isEmpty(confirmDate1) ? 0 : Integer.parseInt(confirmDate1.split("-")[1]) - 1, // 注意这里月份减1
                        TextUtils.isEmpty(confirmDate1) ? 1 : Integer.parseInt(confirmDate1.split("-")[2]),
                        TextUtils.isEmpty(confirmDate2) ? now.get(Calendar.YEAR) : Integer.parseInt(confirmDate2.split("-")[0]),
                        TextUtils.isEmpty(confirmDate2) ? now.get(Calendar.MONTH) : Integer.parseInt(confirmDate2.split("-")[1]) - 1, //注意这里月份减1
                        TextUtils.isEmpty(confirmDate2) ? now.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(confirmDate2.split("-")[2]));
                mDatePickerDialog.setAutoHighlight(false); // 是否让现在时间高亮
                mDatePickerDialog.setMaxDate(now); // 只能选择小于当前日期范围
                mDatePickerDialog.setYearRange(2016, now.get(Calendar.YEAR));
                mDatePickerDialog.setAccentColor(Color.parseColor("#ff6a3f"));
                mDatePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                break;


            // Request codes 1 to 7 each name one picker, and onActivityResult routes the answers
            // by the same numbers.
            case R.id.et_goods_type: // 货品
                intent = new Intent(OrderFilter.this, GoodsNameActivity.class);
                intent.putExtra("tag", "选择");
                startActivityForResult(intent, 4);
                break;
            case R.id.et_in_store: // 出入库 仓库
                intent = new Intent(OrderFilter.this, ChooserStoreActivity.class);
                intent.putExtra("tag", "选择门店");
                startActivityForResult(intent, 7);
                break;
            case R.id.et_order_creator: // 经手人
                intent = new Intent(OrderFilter.this, ChooseSellerActivity.class);
                intent.putExtra("tag", "选择经手人多选");
                // Passes the current ids so the multi-select picker can show them as already
                // chosen.
                if (!TextUtils.isEmpty(createId)) {
                    intent.putExtra("chooseIds", createId);
                }

                startActivityForResult(intent, 1);
                break;
            case R.id.et_confirm: // 确认人
                intent = new Intent(OrderFilter.this, ChooserStoreActivity.class);
                intent.putExtra("tag", "选择经手人");
                startActivityForResult(intent, 5);
                break;
            case R.id.et_dealingsUnits: // 往来单位
                intent = new Intent(OrderFilter.this, AllUnitsTreeFormActivity.class);
                startActivityForResult(intent, 6);
                break;
            case R.id.et_store: // 所属门店
                intent = new Intent(OrderFilter.this, ChooserStoreActivity.class);
                // Any non-null tag asks for the 选择权限门店 variant of the store list.
                if (mTag != null) {
                    intent.putExtra("tag", "选择权限门店");
                } else {
                    intent.putExtra("tag", "选择门店");
                }
                startActivityForResult(intent, 2);
                break;
            case R.id.brand: // 品牌
                intent = new Intent(OrderFilter.this, ChooserGoodsTypeActivity.class);
                intent.putExtra("tag", "选择品牌");
                startActivityForResult(intent, 3);
                break;

        }
    }

    /**
     * Copies the form parts that the pickers have not already written into orderPostData, then
     * sets the result. An empty creator field gives createId "my"; otherwise createId is blanked
     * and the chosen ids and names are used. createDate2 and the confirm ends are copied only when
     * non-empty, so an unset end keeps whatever orderPostData already holds.
     */
    private void savaDate() {
        // Both codes get the same text, since one input serves both.
        orderPostData.setReceiptCode(mEtOrderNumber.getText().toString());
        orderPostData.setBillCode(mEtOrderNumber.getText().toString());
        if (TextUtils.isEmpty(mEtOrderCreator.getText())) {
            orderPostData.setCreateId("my");
        } else {
            orderPostData.setCreateId("");
            orderPostData.setCreateIds(createId);
            orderPostData.setCreateIdTagName(mEtOrderCreator.getText().toString());
        }

        if (TextUtils.isEmpty(createDate1)) {
            orderPostData.setCreateDate1(createDate1);
        }
        if (!TextUtils.isEmpty(createDate2)) {
            orderPostData.setCreateDate2(createDate2);
        }
        if ("销售审核".equals(mTag) || "高级审核".equals(mTag)) {

        } else {
            if (!TextUtils.isEmpty(confirmDate1)) {
                orderPostData.setConfirmDate1(confirmDate1);
            }
            if (!TextUtils.isEmpty(confirmDate2)) {
                orderPostData.setConfirmDate2(confirmDate2);
            }
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderPostData", orderPostData);
        // Echoes the tag from the starting intent, so the caller can tell which order kind the
        // result belongs to.
        bundle.putString("tag", getIntent().getStringExtra("tag"));
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }

    /**
     * 处理各选择页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch needs RESULT_OK and non-null data, so a cancelled picker leaves the form as
        // it was. Apart from code 1, each branch updates the visible text and the matching id and
        // name in orderPostData together.
        if (requestCode == 1 && RESULT_OK == resultCode) {
            if (data != null) {
                // Creator ids stay in createId until savaDate copies them.
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                mEtOrderCreator.setText(name);
                createId = id;
            }
        } else if (requestCode == 2 && RESULT_OK == resultCode) {
            if (data != null) {
                StoreData storeData = (StoreData) data.getSerializableExtra("storeData");
                mEtStore.setText(storeData.getName());
                orderPostData.setOfficeId(storeData.getId());
                orderPostData.setOfficeIdTagName(storeData.getName());
            }
        } else if (requestCode == 3 && RESULT_OK == resultCode) {
            if (data != null) {
                BrandData brandData = (BrandData) data.getSerializableExtra("brandData");
                mEtBrand.setText(brandData.getGoodsType());
                orderPostData.setGoodsTypeIds(brandData.getId());
                orderPostData.setGoodsType(brandData.getGoodsType());
            }
        } else if (requestCode == 4 && RESULT_OK == resultCode) {
            if (data != null) {
                GoodsNameDataBean goodsNameDataBean = (GoodsNameDataBean) data.getSerializableExtra("goodsNameDataBean");
                mEtGoodsType.setText(goodsNameDataBean.getTypePath());
                orderPostData.setGoodsIds(goodsNameDataBean.getId());
                orderPostData.setGoodsIdsTagName(goodsNameDataBean.getTypePath());
            }
        } else if (requestCode == 5 && RESULT_OK == resultCode) {
            if (data != null) {
                StoreData storeData = (StoreData) data.getSerializableExtra("storeData");
                mEtConfirm.setText(storeData.getName());
                orderPostData.setConfirmId(storeData.getId());
                orderPostData.setConfirmName(storeData.getName());
            }
        } else if (requestCode == 6 && RESULT_OK == resultCode) {
            if (data != null) {
                UnitsData unitsData = (UnitsData) data.getSerializableExtra("unitsData");
                mEtDealingsUnits.setText(unitsData.getName());
                orderPostData.setDealingsUnitsId(unitsData.getId());
                orderPostData.setDealingsUnitsName(unitsData.getName());
            }
        } else if (requestCode == 7 && RESULT_OK == resultCode) {
            if (data != null) {
                StoreData storeData = (StoreData) data.getSerializableExtra("storeData");
                mEtInStore.setText(storeData.getName());
                orderPostData.setWarehouseId(storeData.getId());
                orderPostData.setWarehouseName(storeData.getName());
            }
        } else if (requestCode == 8 && RESULT_OK == resultCode) {
            if (data != null) {
                // Codes 8 and 9 both read a range from the createDate1/createDate2 extras. For
                // code 9 those extras fill the confirm range.
                createDate1 = data.getStringExtra("createDate1");
                createDate2 = data.getStringExtra("createDate2");
                mChooseCreateDate.setText(createDate1 + " 至 " + createDate2);
                orderPostData.setCreateDate1(createDate1);
                orderPostData.setCreateDate2(createDate2);

            }
        } else if (requestCode == 9 && RESULT_OK == resultCode) {
            if (data != null) {
                confirmDate1 = data.getStringExtra("createDate1");
                confirmDate2 = data.getStringExtra("createDate2");
                mChooseConfirmDate.setText(confirmDate1 + " 至 " + confirmDate2);
                orderPostData.setConfirmDate1(confirmDate1);
                orderPostData.setConfirmDate2(confirmDate2);
            }
        }
    }

    /**
     * This int-based callback does nothing; ranges arrive through the String overload below.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

    }

    @Override
    public void onDateSet(DatePickerDialog view, String startTime, String endTime) {
        // mTimeType, set in onClick, decides which range is updated; any value other than
        // TYPE_CREATE, including null, goes to the confirm range. Both ends are written into
        // orderPostData at once, so they are already in the filter before savaDate runs.
        if (TIME_TYPE.TYPE_CREATE.equals(mTimeType)) { // 选择创建日期
            createDate1 = startTime;
            createDate2 = endTime;
            mChooseCreateDate.setText(createDate1 + " 至 " + createDate2);
            orderPostData.setCreateDate1(createDate1);
            orderPostData.setCreateDate2(createDate2);
        } else { // 选择确认日期
            confirmDate1 = startTime;
            confirmDate2 = endTime;
            mChooseConfirmDate.setText(confirmDate1 + " 至 " + confirmDate2);
            orderPostData.setConfirmDate1(confirmDate1);
            orderPostData.setConfirmDate2(confirmDate2);
        }

    }
}
